package com.stream.cz.app.viewmodel.livedata

import com.stream.cz.app.model.be.IdModel

/**
 * Holds an IdModel; the ApiLiveData bound admits only BaseModel types.
 */
class NextVideTagLiveData : ApiLiveData<IdModel>()
