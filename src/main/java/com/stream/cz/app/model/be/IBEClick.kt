/*
 * Parcelable contract for clickable backend items. By default there is no destination fragment,
 * and the label is the download-unavailable string.
 */
package com.stream.cz.app.model.be

import android.os.Parcelable

import androidx.fragment.app.Fragment

import com.stream.cz.app.R

import cz.dortavo.cz.app.type.Category

interface IBEClick : Parcelable {
    val id: IdModel?
    val name: String?
    val category: Category?
    val destinationFragment: Fragment?
        get() = null
    val textLabel: Int
        get() = R.string.download_unavailable
}
