package com.stream.cz.app.viewmodel.livedata

/**
 * Int-valued mutable LiveData type, kept as its own class.
 */
class SheetLiveData : BaseLiveData<Int>()
