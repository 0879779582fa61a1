/*
 * Callback contract that receives a finished response of type I.
 */
package com.stream.cz.app.repository

interface IResponseHandler<I> {
   fun handle(response: I)
}
