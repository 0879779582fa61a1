/*
 * Int-valued mutable LiveData type built directly on BaseLiveData.
 */
package com.stream.cz.app.viewmodel.livedata

class NavigationLiveData : BaseLiveData<Int>()
