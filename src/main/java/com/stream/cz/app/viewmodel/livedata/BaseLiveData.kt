/*
 * Common mutable LiveData base that every holder here extends.
 */
package com.stream.cz.app.viewmodel.livedata

import androidx.lifecycle.MutableLiveData

abstract class BaseLiveData<T> : MutableLiveData<T>()
