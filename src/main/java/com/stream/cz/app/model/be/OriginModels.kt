package com.stream.cz.app.model.be

import com.stream.cz.app.model.MultiModel
import com.stream.cz.app.viewmodel.view2.INavigation
import kotlinx.parcelize.Parcelize

@Parcelize
data class OriginModels(override val list: List<OriginModel>) : MultiModel<OriginModel>(list), INavigation.IOrigins {

    @Suppress("UNCHECKED_CAST")
    override fun getOrigins(): MutableList<OriginModel?> {
        // The cast copies nothing; callers get this same list instance.
        return list as MutableList<OriginModel?>
    }


}
