/*
 * Contract for items exposing an identity, a position and a settable nullable state.
 */
package com.stream.cz.app.recycler.live

interface IStateFull<out T : State> {

    val id: Any

    val idx: Int

    var state: @UnsafeVariance T?

}
