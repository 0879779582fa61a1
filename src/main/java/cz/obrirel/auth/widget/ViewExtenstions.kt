package cz.obrirel.auth.widget

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

/**
 * Binding adapters of the account layouts.
 */
@BindingAdapter("bold")
fun TextView.setBold(bold: Boolean) {
    setTypeface(Typeface.create(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL))
}

/**
 * Loads an avatar from a URL or a local file path, round, with the placeholder while loading or on failure.
 */
@BindingAdapter("imageUrl", "placeholder")
fun ImageView.loadImageUrl(url: String?, @DrawableRes placeholder: Int) {
    Glide.with(this)
        .load(url)
        .placeholder(placeholder)
        .error(placeholder)
        .circleCrop()
        .into(this)
}
