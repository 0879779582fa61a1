/*
 * Contract for building a model of type O from an input of type I, which get then returns,
 * possibly null.
 */
package com.stream.cz.app.repository

interface IData<I, O> {
   fun buildPOJO(input: I)
   fun get(): O?
}
