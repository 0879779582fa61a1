/*
 * Data-binding adapters that load images into ImageViews with Glide, optionally with rounded
 * corners. glideChain loads a first URL, and GlideListenerChained then starts a second load once
 * the first is ready, using the first image as its placeholder. URLs pass through schemed before
 * loading. The listeners return false, so Glide still delivers each image to its view.
 */
package com.stream.cz.app.utils

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.stream.cz.app.R
import kotlin.jvm.JvmStatic

object GlideUtil {

    /**
     * Main-thread handler that starts the chained second load after the first load's callback
     * returns.
     */
    private val HANDLER = Handler(Looper.getMainLooper())

    @BindingAdapter("glide")
    @JvmStatic
    fun glide(view: ImageView, res: Int): ViewTarget<ImageView, Drawable?> = Glide.with(view)
        .load(res)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(view)

    @BindingAdapter(value = ["glide", "cornerRadius"], requireAll = false)
    @JvmStatic
    fun glide(view: ImageView, url: String? = null, radius: Float? = null) {
        // A null url shows the placeholder and starts no request.
        if (url == null) {
            view.setImageResource(R.drawable.placeholder)
        }
        url?.let {
            val builder = Glide.with(view)
                .load(url.schemed())
                .placeholder(R.drawable.placeholder)
            radius?.let {
                // The radius is truncated to whole pixels, so 8.7 becomes 8.
                val rad = RoundedCorners(radius.toInt())
                val opt = RequestOptions().transform(rad)
                builder.apply(opt)
            }
            builder
                .addListener(GlideListener())
                .into(view)
        }
    }

    /**
     * Because requireAll is true, binding calls this only when all three attributes are set on the
     * view.
     */
    @BindingAdapter(value = ["cornerRadius", "glideFirst", "glideSecond"], requireAll = true)
    @JvmStatic
    fun glideChain(view: ImageView, radius: Float?, first: String?, second: String?) {
        first?.let {
            val builder = Glide.with(view)
                .load(it.schemed())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.placeholder)
            radius?.let {
                val rad = RoundedCorners(radius.toInt())
                val opt = RequestOptions().transform(rad)
                builder.apply(opt)
            }
            builder.addListener(GlideListenerChained(second, view, radius)).into(view)
        }
    }

    class GlideListenerChained(
        val second: String?,
        val img: ImageView,
        val radius: Float?
    ) : RequestListener<Drawable?> {

        /**
         * When the first load fails, nothing is chained and the second URL is never requested.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>?,
            isFirstResource: Boolean
        ): Boolean = false

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable?>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            second?.let {
                val builder = Glide.with(img).load(it.schemed())
                    .placeholder(resource)
                radius?.let {
                    val rad = RoundedCorners(radius.toInt())
                    val opt = RequestOptions().transform(rad)
                    builder.apply(opt)
                }
                // The second load is skipped if Glide passes no target. Posting it keeps the new
                // into() on the same view from starting while the first request is still
                // delivering its result.
                target?.run {
                    HANDLER.post {
                        builder
                            .addListener(GlideListener())
                            .into(img)
                    }
                }
            }
            // Returning false lets Glide set the first image on the view as usual.
            return false
        }
    }

    /**
     * Both callbacks return false, so attaching this listener leaves Glide's default handling
     * unchanged.
     */
    class GlideListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }
}
