/*
 * Response contract that builds its data from raw input and exposes it, possibly null.
 */
package com.stream.cz.app.repository

interface IResponse<I, O> {
   fun buildData(input: I)
   fun get(): O?
}
