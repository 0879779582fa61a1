/*
 * Exposes one SheetLiveData that lives as long as this viewmodel.
 */
package com.stream.cz.app.viewmodel.view

import android.app.Application

import com.stream.cz.app.viewmodel.BaseViewmodel
import com.stream.cz.app.viewmodel.livedata.SheetLiveData

class SheetViewmodel(app: Application) : BaseViewmodel(app) {
    val liveData = SheetLiveData()
}
