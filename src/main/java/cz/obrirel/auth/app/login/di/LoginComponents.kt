/*
 * Supplies login screen dependencies from a Context: the back key handler is the hosting activity
 * itself, and the web URL opener comes from ActivityComponents.
 */
package cz.obrirel.auth.app.login.di

import android.content.Context

import cz.obrirel.auth.app.IBackKeyHandler
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.web.IWebUrlOpener
import cz.obrirel.auth.dimodule.ActivityComponents

class LoginComponents {

    fun provideBackKeyHandler(context: Context): IBackKeyHandler {
        // Any other context, such as an application context, throws.
        if (context is SznAccountActivity) {
            return context
        } else {
            throw RuntimeException("Back key handler is not set!")
        }
    }

    fun provideWebUrlOpener(context: Context): IWebUrlOpener {
        return ActivityComponents.provideWebUrlOpener(context)
    }
}
