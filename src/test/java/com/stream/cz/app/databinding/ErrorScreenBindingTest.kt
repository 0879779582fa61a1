/*
 * Inflates the error screen's view binding under Robolectric and checks that its fields point at
 * the layout's views and that its animator switches from the network error to the general error.
 */
package com.stream.cz.app.databinding

import android.view.LayoutInflater
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.stream.cz.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorScreenBindingTest {

    @Test
    fun errorScreenBindsItsViewsAndSwitchesErrors() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val binding = ErrorScreenBinding.inflate(inflater)
        val root = binding.root

        assertSame(root, binding.errorRoot)
        assertEquals("error", binding.errorRoot.tag)
        assertSame(root.findViewById<View>(R.id.error_retry), binding.errorRetry)
        assertSame(binding.networkError, binding.errorAnimator.currentView)
        // Child 0 is the network error, shown first; child 1 is the general error.
        binding.errorAnimator.displayedChild = 1
        assertSame(binding.generalError, binding.errorAnimator.currentView)
    }
}
