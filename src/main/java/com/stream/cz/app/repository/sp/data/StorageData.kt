/*
 * Builds a StorageModel from the storage, sdCard and sdCardRemoval entries using unchecked casts.
 * These must be present as Int, Boolean and Boolean, otherwise the cast throws. A null input keeps
 * the earlier model.
 */
package com.stream.cz.app.repository.sp.data

import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.model.app.StorageModel

class StorageData : SPData<BaseModel> {

    private var model: StorageModel? = null

    override fun buildPOJO(input: Map<String, Any?>?) {
        if(input != null) {
            model = StorageModel.run {
                StorageModel(
                    input["storage"] as Int,
                    input["sdCard"] as Boolean,
                    input["sdCardRemoval"] as Boolean
                )
            }
        }
    }

    override fun get(): StorageModel? {
        return model
    }

}
