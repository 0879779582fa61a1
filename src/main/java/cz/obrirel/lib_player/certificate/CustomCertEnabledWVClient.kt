/*
 * Pairs a WebView client with an OkHttpClient that trusts the certificates TrustCaManager loads
 * from the given resource ids, and builds both once at construction. SSL errors in the WebView go
 * to the default WebViewClient handling. getX509Certificate turns a WebView certificate into a
 * standard X.509 Certificate.
 */
package cz.obrirel.lib_player.certificate

import android.content.Context
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import cz.obrirel.lib_player.certificate.TrustCaManager.Companion.withTrustCaManager

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory

import okhttp3.OkHttpClient

open class CustomCertEnabledWVClient(context: Context, private val rawcerts: IntArray) : WebViewClient() {
    val trustManager = TrustCaManager(context, rawcerts)
    /**
     * This is null if building the client throws, so callers must check it before use.
     */
    val client = getNewHttpClient(trustManager)

    /**
     * Takes a single certificate resource and wraps it in a one-element array.
     */
    constructor(context: Context, cert: Int) : this(context, intArrayOf(cert))

    private fun getNewHttpClient(trustManager: TrustCaManager): OkHttpClient? {
        var client: OkHttpClient? = null
        try {
            val builder = OkHttpClient.Builder()
            client = builder.withTrustCaManager(trustManager).build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return client
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Every error type falls to the else branch, so the base class decides the outcome.
        when (error.primaryError) {
            else -> super.onReceivedSslError(view, handler, error)
        }
    }

    internal fun getX509Certificate(sslCertificate: SslCertificate): Certificate? {
        // The encoded certificate is read back from the bundle that SslCertificate saves. A
        // missing key or bytes that cannot be parsed give null.
        val bundle = SslCertificate.saveState(sslCertificate)
        val bytes = bundle.getByteArray("x509-certificate")
        var cert: Certificate? = null
        if (bytes != null) {
            try {
                val certFactory = CertificateFactory.getInstance("X.509")
                val input: InputStream = ByteArrayInputStream(bytes)
                cert = certFactory.generateCertificate(input)
            } catch (_: CertificateException) {
            }
        }
        return cert
    }

    open fun onTrueSslError() {}

}
