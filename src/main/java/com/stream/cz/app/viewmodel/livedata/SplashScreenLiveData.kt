package com.stream.cz.app.viewmodel.livedata

/**
 * Int-valued mutable LiveData type adding no behavior to BaseLiveData.
 */
class SplashScreenLiveData : BaseLiveData<Int>()
