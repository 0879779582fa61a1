/*
 * Base type for mutable LiveData holders restricted to BaseModel values.
 */
package com.stream.cz.app.viewmodel.livedata

import com.stream.cz.app.model.BaseModel

abstract class ApiLiveData<T : BaseModel> : BaseLiveData<T>()
