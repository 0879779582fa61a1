/*
 * Holds an Application and returns it cast to whichever subtype the caller requests.
 */
package com.stream.cz.app.viewmodel

import android.app.Application

abstract class RepositoryProvider(private val ctx: Application) {
    fun <T: Application> getApplication()= ctx as T
}
