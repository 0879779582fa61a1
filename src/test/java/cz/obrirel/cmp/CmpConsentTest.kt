package cz.obrirel.cmp

import android.app.Activity
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.model.Consent
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ConsentService
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class CmpConsentTest {

    @Before
    fun freshDatabase() {
        // The database singleton outlives a test; each test has a new app with its own files.
        ConsentDatabase.INSTANCE = null
    }

    private fun <T> field(owner: Any?, cls: Class<*>, name: String): T? =
        @Suppress("UNCHECKED_CAST")
        (cls.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T?)

    /** Runs the main looper until [value] gives something; the provider's work runs on IO threads. */
    private fun <T> await(value: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** Calls a method of the page bridge ("Android") the way the consent page's script does. */
    private fun page(web: CmpWebView, method: String, arg: String) {
        val bridge = shadowOf(web).getJavascriptInterface("Android")
        bridge.javaClass.getDeclaredMethod(method, String::class.java).apply { isAccessible = true }.invoke(bridge, arg)
    }

    @Test
    fun signedOutUserSeesTheDialogAndTheConsentIsStoredAndShared() {
        StubServer.start()
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val received = mutableListOf<Consent>()
        // The provider holds its callback weakly, as the activity that is the callback in the app.
        val callback = object : ICmpConsentCallback {
            override fun onConsentSuccess(consent: Consent) {
                received += consent
            }

            override fun onConsentError(errorText: String) = throw AssertionError(errorText)
        }
        Cmp.init(act, "sid-4", callback)

        // No consent anywhere: the provider builds the dialog and loads the consent page for this sid.
        val cmp = field<Any>(null, Cmp::class.java, "instance")
        val provider = field<CmpProvider>(cmp, Cmp::class.java, "cmpProvider")!!
        val dialog = await { field<AlertDialog>(provider, CmpProvider::class.java, "dialog") }
        dialog.create()
        val web = dialog.findViewById<CmpWebView>(R.id.cmpWebview)!!
        assertEquals("https://h.consent.example/html/cmp-mobile.html?sid=sid-4", shadowOf(web).lastLoadedUrl)

        // The page asks for the dialog, then the user agrees: the page posts the choice to the backend
        // and hands the backend's consent to the app.
        page(web, "showDialog", "")
        await { dialog.takeIf { it.isShowing } }
        val answer = (URL("https://h.consent.example/api/v1/euconsent?sid=sid-4").openConnection() as HttpsURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("""{"consents":[{"name":"all","state":true}]}""".toByteArray()) }
            inputStream.bufferedReader().readText()
        }
        page(web, "receiveConsent", answer)

        val consent = await { received.firstOrNull() }
        val tcString = ConsentService.consent("sid:sid-4")!!.get("tcString").asString
        assertEquals(tcString, consent.tcString)
        assertEquals(Consent.ConsentType.SID, consent.type)
        assertTrue(consent.getExpiration() > Cmp.systemTimeSec)
        await { dialog.takeIf { !it.isShowing } }

        // Stored in the consent database and served to sibling apps by the ConsentProvider.
        var stored: String? = null
        var served: String? = null
        thread {
            stored = ConsentDatabase.getInstance(act).consentDao().getConsent("sid-4")?.raw
            act.contentResolver.query(Uri.parse("content://com.stream.cz.app.cmp/consent/sid-4"), null, null, null, null)!!
                .use { c -> if (c.moveToFirst()) served = c.getString(c.getColumnIndex("_RAW")) }
        }.join()
        assertNotNull(stored)
        assertEquals(tcString, Consent.create("sid-4", Consent.ConsentType.SID, served!!, null, false)!!.tcString)
    }

    @Test
    fun signedInUserGetsTheConsentTheBackendHoldsAndKeepsItLocally() {
        StubServer.start()
        // The user agreed earlier (on another device): the backend holds the consent of this account.
        val answer = (URL("https://h.consent.example/api/v1/euconsent").openConnection() as HttpsURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Authorization", "Bearer token-7")
            outputStream.use { it.write("""{"consents":[{"name":"ads","state":false},{"name":"stats","state":true}]}""".toByteArray()) }
            inputStream.bufferedReader().readText()
        }
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wrap = object : CmpWrapInterceptor(Interceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer token-7").build()) }) {
            override val oAuthToken: String? = "token-7"
            override suspend fun isUserAuthorized() = true
            override val rusId: String = "7"
            override fun getServiceName(): String? = "stream"
            override fun getUserAgent(): String = "test"
        }

        val consents = runBlocking(Dispatchers.IO) { CmpRusProvider(act, wrap, null).getConsent(act) }

        val consent = consents.single()
        assertEquals(org.json.JSONObject(answer).getJSONObject("value").getString("tcString"), consent.tcString)
        assertEquals(listOf("ads" to false, "stats" to true), consent.consentItemList!!.items.map { it.name to it.state })
        assertEquals(Consent.ConsentType.RUSID, consent.type)
        assertEquals(consent.tcString, runBlocking(Dispatchers.IO) {
            Consent.create("7", Consent.ConsentType.RUSID, ConsentDatabase.getInstance(act).consentDao().getConsent("7")!!.raw, null, false)!!.tcString
        })
    }
}
