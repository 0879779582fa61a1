/*
 * Spinner adapter that lets the user pick a storage location: internal always, plus external when
 * removable storage is present. The collapsed view reuses convertView and is styled as grey text
 * with no left margin. Each dropdown row is inflated fresh and restyled in code with a background
 * color, padding and the theme's selectable-item ripple.
 */
package com.stream.cz.app.widget.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SpinnerAdapter

import androidx.core.content.ContextCompat

import com.stream.cz.app.R
import com.stream.cz.app.databinding.LabelViewHolderBinding
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.utils.FileSystemUtil
import com.stream.cz.app.utils.SizeUtils

import cz.obrirel.kommons.kexts.getLeftMargin
import cz.obrirel.kommons.kexts.setLeftMargin
import cz.obrirel.kommons.kexts.setPaddingBottom
import cz.obrirel.kommons.kexts.setPaddingLeft
import cz.obrirel.kommons.kexts.setPaddingTop

class SpinnerStorageAdapter(ctx: Context) : BaseAdapter(), SpinnerAdapter {
    private val data: MutableList<ResStringModel> = mutableListOf()

    init {
        data.add(ResStringModel(R.string.storage_internal))

        // Checked once at construction; storage inserted or removed later does not change the list
        // until a new adapter is made.
        if(FileSystemUtil.hasRemovableStorage(ctx)) {
            data.add(ResStringModel(R.string.storage_external))
        }
    }

    /**
     * Adapter.getView -> zobrazuje aktuálně vybraný element kolabovaný
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewBinding = convertView?.let {
            LabelViewHolderBinding.bind(it)
        } ?: LabelViewHolderBinding.inflate(LayoutInflater.from(parent?.context), parent, false)

        // Styling is applied on every call, not only after inflation, so a recycled view also gets
        // the collapsed look.
        viewBinding.labelText.setTextColor(ContextCompat.getColor(viewBinding.root.context, R.color.text_preferences_grey))
        viewBinding.labelText.setLeftMargin(0)

        // Positions map directly to data, so position 0 is always internal storage and position 1
        // exists only when external storage was found.
        viewBinding.item = data[position]

        return viewBinding.root
    }

    override fun getItem(position: Int): ResStringModel = data[position]

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int = data.size

    /**
     * Zobrazování elementů v roletovém(dropdown) nastavení
     */
    override
    fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh inflate each time means the margin-to-padding move below runs on a clean layout,
        // not on one already changed.
        val viewBinding = LabelViewHolderBinding.inflate(LayoutInflater.from(parent?.context), parent, false)

        viewBinding.root.setBackgroundColor(ContextCompat.getColor(viewBinding.root.context, R.color.navigation_ball_bg_color))

        val selectableBackground = TypedValue()
        // The label's left margin becomes left padding, so the text keeps its indent while the
        // ripple background spans the full row.
        viewBinding.labelText.setPaddingLeft(viewBinding.labelText.getLeftMargin())
        viewBinding.labelText.setLeftMargin(0)

        // With resolveRefs true the theme attribute resolves to a drawable resource id that
        // setBackgroundResource can use.
        viewBinding.root.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true)
        viewBinding.labelText.setBackgroundResource(selectableBackground.resourceId)

        // Equal top and bottom padding from dp_m gives the dropdown rows a larger touch height
        // than the collapsed view.
        viewBinding.labelText.setPaddingTop(SizeUtils.dimensionSize(viewBinding.root.context, R.dimen.dp_m))
        viewBinding.labelText.setPaddingBottom(SizeUtils.dimensionSize(viewBinding.root.context, R.dimen.dp_m))

        viewBinding.item = data[position]

        return viewBinding.root
    }
}
