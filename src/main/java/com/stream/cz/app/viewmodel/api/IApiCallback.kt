/*
 * Receives a call's result, which implementations may pass as null.
 */
package com.stream.cz.app.viewmodel.api

interface IApiCallback<T> {
    fun onData(data: T?)
}
