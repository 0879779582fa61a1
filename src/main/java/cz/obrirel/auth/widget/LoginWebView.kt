package cz.obrirel.auth.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView of the login page that tells a listener when its content scrolls.
 */
class LoginWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private var scrollChangeListener: (() -> Unit)? = null

    fun setScrollChangeListener(listener: () -> Unit) {
        scrollChangeListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollChangeListener?.invoke()
    }
}
