/*
 * Builds a search history view model from the activity's application and reads its stored history
 * at once. searchHistoryVM stays unset until initialize runs.
 */
package com.stream.cz.app.viewmodel.view2

import android.app.Application

import androidx.appcompat.app.AppCompatActivity

import com.stream.cz.app.utils.checkApplication
import com.stream.cz.app.viewmodel.BaseViewmodel
import com.stream.cz.app.viewmodel.sp.SearchHistorySPViewModel

class SearchDropdownViewmodel(app: Application) : BaseViewmodel(app) {

    lateinit var searchHistoryVM: SearchHistorySPViewModel



    fun initialize(act: AppCompatActivity) {
        searchHistoryVM = SearchHistorySPViewModel(act.checkApplication())
        searchHistoryVM.repositoryRead()
    }
}
