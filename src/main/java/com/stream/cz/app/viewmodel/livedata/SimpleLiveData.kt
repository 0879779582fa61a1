package com.stream.cz.app.viewmodel.livedata

import com.stream.cz.app.model.be.SimpleModel

/**
 * Mutable LiveData type holding a SimpleModel, bounded through ApiLiveData.
 */
class SimpleLiveData : ApiLiveData<SimpleModel>()
