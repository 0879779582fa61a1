package com.stream.cz.app.model.be

import com.stream.cz.app.model.MultiModel
import com.stream.cz.app.viewmodel.view2.INavigation
import kotlinx.parcelize.Parcelize

@Parcelize
data class OriginModels(override val list: List<OriginModel>) : MultiModel<OriginModel>(list), INavigation.IOrigins {

    override val origins: List<OriginModel>
        // Copies nothing; callers get this same list instance.
        get() = list


}
