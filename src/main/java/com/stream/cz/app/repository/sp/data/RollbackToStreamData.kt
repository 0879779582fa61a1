/*
 * Wraps the DIALOG_SHOWN flag in a RollbackToStreamModel and always replaces the model. A null
 * input, a missing key or a non-Boolean value yields false.
 */
package com.stream.cz.app.repository.sp.data

import com.stream.cz.app.model.app.RollbackToStreamModel

class RollbackToStreamData: SPData<RollbackToStreamModel> {

    private var model: RollbackToStreamModel? = null

    override fun buildPOJO(input: Map<String, Any?>?) {
        model = RollbackToStreamModel(
            ((input?.get("DIALOG_SHOWN")) as? Boolean) ?: false
        )
    }

    override fun get(): RollbackToStreamModel? {
        return model
    }
}
