package com.stream.cz.app.utils

import android.widget.ImageView

/**
 * Loads url into this view as [GlideUtil.glide] does; a null url shows the placeholder.
 */
fun ImageView.glide(url: String?) = GlideUtil.glide(this, url)
