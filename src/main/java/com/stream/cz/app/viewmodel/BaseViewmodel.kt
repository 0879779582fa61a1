/*
 * Empty abstract AndroidViewModel base that takes the Application.
 */
package com.stream.cz.app.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

abstract class BaseViewmodel(app:Application) : AndroidViewModel(app) {
}
