/*
 * Request contract that carries a query of type Q, builds its response from raw input of type I,
 * and exposes that response.
 */
package com.stream.cz.app.repository

interface IRequest<I, O, Q> {
   fun buildResponse(input: I)
   fun get(): O?
   fun getQuery(): Q?
}
