/*
 * Contract for viewmodels publishing a model that is both a BaseModel and an origin-list holder,
 * plus optional LiveData carrying playlist status.
 */
package com.stream.cz.app.viewmodel.view2

import androidx.lifecycle.MutableLiveData
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.model.be.PlaylistModels

interface INavigation<T> where T : BaseModel, T : INavigation.IOrigins {

    val originsLiveData: MutableLiveData<T>
    val tagIdStatus: MutableLiveData<MessageModel<PlaylistModels>>?

    interface IOrigins {
        val origins: List<OriginModel>
    }
}
