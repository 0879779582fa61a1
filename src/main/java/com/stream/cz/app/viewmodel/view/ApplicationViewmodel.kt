/*
 * Turns bottom navigation taps into an int screen choice published through navigationData, and
 * lets callers switch the outer frame through splashData. Each tap also reports the choice to
 * StatUtil. The companion holds the int constants and the source-only IntDef annotations that
 * limit which ints these calls accept.
 */
package com.stream.cz.app.viewmodel.view

import android.app.Application
import android.view.MenuItem

import androidx.annotation.IntDef

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stream.cz.app.R
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.viewmodel.BaseViewmodel
import com.stream.cz.app.viewmodel.livedata.NavigationLiveData
import com.stream.cz.app.viewmodel.livedata.SplashScreenLiveData

import kotlin.annotation.AnnotationRetention

class ApplicationViewmodel(app : Application)
    :
    BaseViewmodel(app), BottomNavigationView.OnNavigationItemSelectedListener
{

    val navigationData : NavigationLiveData = NavigationLiveData()
    val splashData: SplashScreenLiveData = SplashScreenLiveData()

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Any menu id other than the three known items throws, so a new menu entry needs its own
        // branch here.
        val valueSelected = when(item.itemId) {
            R.id.main_menu_timeline -> TIMELINE
            R.id.main_menu_guide -> GUIDE
            R.id.main_menu_personal -> PERSONAL
            else -> throw IllegalArgumentException("Unknown item id!!!")
        }
        navigationData.value = valueSelected
        StatUtil.bottomMenu(valueSelected)
        // Returning true tells the BottomNavigationView to show the item as selected.
        return true
    }

    fun selectOuterFrame(@OuterFrame frame : Int) {
        splashData.value = frame
    }

        companion object {
            const val MAIN_CONTENT = 0
            const val GUIDE = 1
            const val PERSONAL = 2
            /**
             * TIMELINE and MAIN_CONTENT share 0, and GUIDE and FULLSCREEN_PLAYER share 1, so only
             * the IntDef annotations tell these values apart, and only at compile time.
             */
            const val TIMELINE = 0

            const val FULLSCREEN_PLAYER = 1

            /**
             * Zvoleny screeen
             */
            @IntDef(TIMELINE, GUIDE, PERSONAL)
            @Retention(AnnotationRetention.SOURCE)
            annotation class Frame

            @IntDef(MAIN_CONTENT, FULLSCREEN_PLAYER)
            @Retention(AnnotationRetention.SOURCE)
            annotation class OuterFrame
        }
}
