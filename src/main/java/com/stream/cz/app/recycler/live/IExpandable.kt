/*
 * Contract for items that switch between expanded and collapsed and report which.
 */
package com.stream.cz.app.recycler.live

interface IExpandable {

    fun expand()

    fun collapse()

    val expanded: Boolean

}
