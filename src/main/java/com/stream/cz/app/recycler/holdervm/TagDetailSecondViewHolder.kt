/*
 * Binds a tag-detail header item to its view, shows its HTML perex as plain text, and binds the
 * item again whenever the item's detail LiveData changes. Each bind first drops the observer left
 * by the previous bind, so a recycled holder listens to at most one LiveData. A delayed post trims
 * the perex to the whole lines that fit its height. A tap on a truncated perex opens the full text
 * in a bottom sheet over MainActivity.
 */
package com.stream.cz.app.recycler.holdervm

import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer

import com.stream.cz.app.R
import com.stream.cz.app.databinding.ViewDescModalDialogBinding
import com.stream.cz.app.databinding.ViewHolderSecondTagDetailBinding
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.utils.DialogUtils
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel

import cz.obrirel.kommons.kexts.fromApi
import cz.obrirel.kommons.kexts.getActivity

class TagDetailSecondViewHolder(v: View):
    BaseViewHolder<TagDetailHeaderViewmodel, ViewHolderSecondTagDetailBinding>(v) {

    /**
     * Removes the observer registered by the last bind, and is null when no observer is
     * registered.
     */
    private var removeDetailObserver: (() -> Unit)? = null

    override fun bind(viewmodel: TagDetailHeaderViewmodel?) {
        binding.item = viewmodel
        binding.executePendingBindings()
        viewmodel?.detailLiveData?.value?.perex?.let {
            // The first lambda uses the flagged Html.fromHtml overload added in API 24, and the
            // second uses the older single-argument call. Both reduce the HTML to a plain string.
            fromApi(
                24,
                { binding.textPerex.text = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString() },
                { binding.textPerex.text = Html.fromHtml(it).toString() }
            )
        }

        // This must run before a new observer is added, or a reused holder would keep binding
        // items when the previous item's LiveData changes.
        removeDetailObserver?.invoke()
        removeDetailObserver = null
        // Without a lifecycle owner no observer is added, so the view shows only the state read
        // during this bind.
        binding.lifecycleOwner?.let { lifecycleOwner ->
            val observer = Observer<Any?> { data ->
                binding.item = viewmodel
                binding.executePendingBindings()

            }
            viewmodel?.detailLiveData?.let { liveData ->
                liveData.observe(lifecycleOwner, observer)
                removeDetailObserver = { liveData.removeObserver(observer) }
            }
        }

        // Fit the perex to the lines that fully fit its laid-out height
        binding.textPerex.postDelayed({
            // Integer division drops a partial line: a height of 200 px with a line height of 48
            // px gives 4 lines.
            val lines = binding.textPerex.height / binding.textPerex.lineHeight
            binding.textPerex.ellipsize = TextUtils.TruncateAt.END
            binding.textPerex.setLines(lines)
            binding.textPerex.postInvalidate()
        }, 100)

        // Show the full perex in a bottom sheet when it is ellipsized
        binding.textPerex.setOnClickListener {
            binding.textPerex.layout?.let { text ->
                val lineCount = text.lineCount
                if (lineCount > 0) {
                    // The last line has ellipsized characters only when the text was cut, so a tap
                    // on a perex that fits does nothing.
                    if (text.getEllipsisCount(lineCount - 1) > 0) {
                        (binding.root.getActivity() as? MainActivity)?.let { activity ->
                            val dialogBinding = ViewDescModalDialogBinding.inflate(
                                activity.layoutInflater,
                                activity.findViewById<CoordinatorLayout>(R.id.main_coordinator),
                                false
                            )
                            // The perex is read when the tap happens, so the sheet shows the
                            // current LiveData value.
                            viewmodel?.detailLiveData?.value?.perex?.let {
                                fromApi(24,
                                    { dialogBinding.descText.text = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString() },
                                    { dialogBinding.descText.text = Html.fromHtml(it).toString() }
                                )
                            }
                            DialogUtils.bottomSheetDialog(dialogBinding)

                        }
                    }
                }
            }
        }
    }
}
