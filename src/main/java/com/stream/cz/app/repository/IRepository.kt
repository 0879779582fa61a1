/*
 * Contract for sending a request of type I, whose result goes to a handler of type H.
 */
package com.stream.cz.app.repository

interface IRepository<I, H> {
   fun handle(request: I, handler: H)
}
