/*
 * Extension helpers for ViewModel lookup in activities and fragments, URL scheme completion,
 * accessibility and attachment checks, list scrolling, user id comparison and touch-area
 * enlargement. The functions are independent, except that schemed uses solve to pick the scheme
 * suffix.
 */
package com.stream.cz.app.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.view.BindingActivity
import cz.obrirel.auth.SznUser
import kotlin.reflect.KClass

fun <T : ViewModel> BindingActivity<*>.initVM(clazz: KClass<T>) = initVM(clazz.java)
fun <T : ViewModel> BindingActivity<*>.initVM(clazz: Class<T>) = ViewModelProviders.of(this).get(clazz)

fun BindingActivity<*>.viewModelFactory(): ViewModelProvider.AndroidViewModelFactory =
    ViewModelProvider.AndroidViewModelFactory.getInstance(application)

fun <T : ViewModel> BindingActivity<*>.initAVM(clazz: KClass<T>) = initAVM(clazz.java)
/**
 * Uses the application-scoped AndroidViewModelFactory, so ViewModels whose constructor takes an
 * Application can be created. initVM uses the default factory.
 */
fun <T : ViewModel> BindingActivity<*>.initAVM(clazz: Class<T>) = ViewModelProviders.of(this, viewModelFactory()).get(clazz)

fun <T : ViewModel> Fragment.initVM(clazz: KClass<T>) = ViewModelProviders.of(this).get(clazz.java)
fun <T : ViewModel> Fragment.initAVM(clazz: KClass<T>) = ViewModelProviders.of(this).get(clazz.java)

fun String.schemed(): String = if (startsWith("http:") || startsWith("https:") || startsWith("file:")) {
    this
} else {
    String.format("http%s:%s", ("prod" in "storeProd".toLowerCase()).solve("s", ""), this)
}

fun Context.isAccessibilityOn(): Boolean {
    val am = this.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Requires both the service and touch exploration, so an enabled accessibility service without
    // touch exploration gives false.
    return am.isEnabled && am.isTouchExplorationEnabled
}

fun <T> Boolean.solve(ok: T, ko: T): T = if (this) ok else ko

fun Activity.checkApplication(): Application {
    return application
        ?: throw IllegalStateException("Your activity/fragment is not yet attached to "
            + "Application. You can't request App before onCreate call.")
}

fun Fragment.checkActivity(): Activity {
    return activity
        ?: throw IllegalStateException("Can't create provider from App for detached fragment")
}

fun Fragment.checkApplication(): Application {
    return checkActivity().application
        ?: throw IllegalStateException("Your activity/fragment is not yet attached to "
            + "Application. You can't request App before onCreate call.")
}

fun RecyclerView.scrollToFirst() {
    adapter?.let {
        // When the list is far down, it first jumps to position 20 so the smooth scroll covers
        // only about 20 items. For example, from item 150 it jumps to 20 and then scrolls smoothly
        // to 0. The cast throws if the layout manager is not a LinearLayoutManager.
        if (it.itemCount > 0
            && (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 20
        ) {
            scrollToPosition(20)
        }
    }
    // Posted so the smooth scroll starts after the jump has been laid out.
    post { smoothScrollToPosition(0) }
}

fun Any.LogDebug(message: String, logTag: String = this::class.java.simpleName) {
}

/**
 * Two null users, or a null user and one whose userId is null, compare as equal.
 */
fun SznUser?.idEquals(other: SznUser?): Boolean = this?.userId == other?.userId

fun View.extendTouchArea(extraPadding: Int) {
    if (parent is ViewGroup) {
        val containerView = this.parent as ViewGroup
        // Posted so the hit rect is read after layout. A 40x40 view with extraPadding 10 gets a
        // 60x60 touch area.
        containerView.post {
            val rect = Rect()
            this.getHitRect(rect)

            rect.top -= extraPadding
            rect.left -= extraPadding
            rect.right += extraPadding
            rect.bottom += extraPadding

            // A parent holds only one TouchDelegate, so extending a second child of the same
            // parent replaces the first child's extension.
            containerView.touchDelegate = TouchDelegate(rect, this)
        }
    }
}
