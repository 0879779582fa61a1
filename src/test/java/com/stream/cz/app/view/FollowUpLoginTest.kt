package com.stream.cz.app.view

import android.content.Intent
import android.view.View
import com.stream.cz.app.R
import com.stream.cz.app.utils.AuthUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J5: signing in from the first-run "rollback" dialog opens its promo episode; a sign-in from elsewhere opens none. */
@RunWith(RobolectricTestRunner::class)
class FollowUpLoginTest {

    @Before
    fun servers() {
        stubs.StubServer.start()
    }

    /** Starts the app from the launcher, starts a sign-in by [login], and completes it on the login page. */
    private fun signIn(waitForEpisode: Int, login: (MainActivity) -> Unit): MainActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = controller.get()
        pumpUntil(20) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_rollback_to_stream_login) != null }
        login(main)
        val request = shadowOf(main).nextStartedActivityForResult
        controller.pause().stop() // the login screen covers the app, as on a device
        val page = signInOnTheLoginPage(request.intent)
        controller.restart()
        shadowOf(main).receiveResult(request.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        controller.resume()
        pumpUntil(20) { AuthUtil.isAuth(main) && main.userCallWrapper.liveData.value != null }
        pumpUntil(waitForEpisode) { main.episodeDetailVM.model.value?.name != null }
        return main
    }

    @Test
    fun signInFromTheRollbackDialogOpensThePromoEpisode() {
        val main = signIn(20) { ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_rollback_to_stream_login)!!.performClick() }

        assertTrue(AuthUtil.isAuth(main))
        assertEquals(BindingActivity.ROLLBACK_PROMO_VIDEO_ID, main.episodeDetailVM.model.value?.id?.id)
        assertEquals("Novinky v aplikaci", main.episodeDetailVM.model.value?.name)
    }

    @Test
    fun signInFromTheAvatarOpensNoEpisode() {
        val main = signIn(3) { it.login() }

        assertTrue(AuthUtil.isAuth(main))
        assertNull(main.episodeDetailVM.model.value)
    }
}
