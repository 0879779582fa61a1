/*
 * Spinner adapter offering three video-quality choices, each a pair of string resources (a label
 * and a value). The collapsed view shows only the selected entry's label and reuses convertView.
 * Each dropdown row is newly inflated and shows both strings.
 */
package com.stream.cz.app.widget.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SpinnerAdapter

import com.stream.cz.app.R
import com.stream.cz.app.databinding.SpinnerPreferencesViewCollapedBinding
import com.stream.cz.app.databinding.SpinnerPreferencesViewExpandedBinding
import com.stream.cz.app.model.res.ResStringModel

class SpinnerPreferencesAdapter : BaseAdapter(), SpinnerAdapter {
    private val quality = ResStringModel(R.string.quality_preferences_view)
    /**
     * Fixed order low, medium, high; positions index this list directly and getItemId returns the
     * position itself.
     */
    private val data: MutableList<Pair<ResStringModel, ResStringModel>> = mutableListOf()

    init {
        data.add(Pair(ResStringModel(R.string.label_low_quality), ResStringModel(R.string.value_low_quality)))
        data.add(Pair(ResStringModel(R.string.label_medium_quality), ResStringModel(R.string.value_medium_quality)))
        data.add(Pair(ResStringModel(R.string.label_high_quality), ResStringModel(R.string.value_high_quality)))
    }

    /**
     * Adapter.getView -> zobrazuje aktuálně vybraný element kolabovaný
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewBinding = convertView?.let {
            // Rebinding convertView assumes it was inflated from the collapsed layout by this
            // method.
            SpinnerPreferencesViewCollapedBinding.bind(it)
        } ?: SpinnerPreferencesViewCollapedBinding.inflate(LayoutInflater.from(parent?.context), parent, false)

        // The label goes into the layout's right slot; the value string is never shown collapsed.
        viewBinding.right = data[position].first

        return viewBinding.root
    }

    override fun getItem(position: Int): Pair<ResStringModel, ResStringModel> = data[position]

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int = data.size

    /**
     * Zobrazování elementů v roletovém(dropdown) nastavení
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is ignored, so every dropdown row is inflated anew.
        val viewBinding = SpinnerPreferencesViewExpandedBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        viewBinding.left = data[position].first
        viewBinding.right = data[position].second

        return viewBinding.root
    }
}
