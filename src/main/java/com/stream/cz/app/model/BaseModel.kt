/*
 * Common base for parcelable data-binding models: each instance keeps its own
 * PropertyChangeRegistry, and observers are added to it and removed from it.
 */
package com.stream.cz.app.model

import android.os.Parcelable

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

abstract class BaseModel : Parcelable, Observable {

    private val cbs = PropertyChangeRegistry()

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        cbs.remove(callback)
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        cbs.add(callback)
    }

}
