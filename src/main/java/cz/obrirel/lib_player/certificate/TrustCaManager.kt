/*
 * Builds a TLS trust manager that accepts a peer chain if the platform's default trust manager
 * accepts it or, failing that, a trust manager built from an app-private key store. Construction
 * reads the given raw certificate resources, loads or creates the persisted key store, and wraps
 * everything in an SSLContext whose only trust manager is this object. The key store, the
 * trustedIssuers list and the cached fallback factory are shared state: adding a certificate
 * updates all three and rewrites the file. Companion extensions attach the resulting socket
 * factory to an OkHttpClient builder.
 */
package cz.obrirel.lib_player.certificate

import android.annotation.SuppressLint
import android.content.Context
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.PKIXParameters
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * TrustCaManager is used for loading the CA using accessible source
 * 1. Read CA from raw source
 * 2. Create SSLContext to be setup with custom TrustManagerFactory
 * 3. Extension functions to set it up on an OkHttpClient
 */
@SuppressLint("CustomX509TrustManager")
class TrustCaManager(
    context: Context,
    rawcerts: IntArray,
) : X509TrustManager {
    /**
     * Only the application context is held, so saving and loading stop silently once it is
     * collected.
     */
    var contextRef: WeakReference<Context>
    var keyStore: KeyStore?
    var keyManagerFactory: KeyManagerFactory
    var sslContext: SSLContext?

    private var trustedIssuers: MutableList<X509Certificate?> = rawcerts.map { id -> readCert(context, id) }.toMutableList()

    /**
     * Runs after trustedIssuers is filled from the raw resources, so readKeyStore can copy those
     * certificates into the store.
     */
    init {
        contextRef = WeakReference(context.applicationContext)
        // keyStore is still null at this point, so readKeyStore creates and loads a fresh store
        // rather than returning a cached one.
        keyStore = readKeyStore()
        keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
            init(keyStore, SERVER_KS_PASSWORD.toCharArray())
        }

        sslContext = createSslContext()
    }

    private fun createSslContext(): SSLContext {
        // Passing this object as the sole trust manager routes every handshake check through
        // checkServerTrusted and checkClientTrusted below.
        return SSLContext.getInstance("SSL").apply { init(keyManagerFactory.keyManagers, arrayOf(this@TrustCaManager), SecureRandom()) }
    }

    private var builtTrustManagerFactory: TrustManagerFactory? = null
    private val trustManagerFactory: TrustManagerFactory
        get() = builtTrustManagerFactory ?: TrustManagerFactory.getInstance("X509").apply {
            // Created on the first fallback check, and again after a certificate is added. By then
            // keyStore is set, so readKeyStore returns that same instance.
            init(readKeyStore())
        }.also { builtTrustManagerFactory = it }

    override fun checkClientTrusted(c: Array<X509Certificate>, authType: String?) {
        // Same decision as checkServerTrusted: the chain is rejected only when the platform check
        // fails and no fallback manager accepts it.
        var originalFailed: Boolean = false
        var failure: CertificateException? = null
        try {
            originalTrustManager?.checkClientTrusted(c, authType)
        } catch (e: CertificateException) {
            failure = e
            originalFailed = true
            // Fall back to the certificates kept in the app key store
            trustManagerFactory.trustManagers?.filterIsInstance<X509TrustManager>()?.forEach { t ->
                try {
                    t.checkClientTrusted(c, authType)
                    originalFailed = false
                } catch (e2: CertificateException) {
                    failure = e2
                }
            }
        }
        // Throws the last recorded failure, so with no fallback acceptance the caller sees the
        // fallback's error rather than the platform's.
        failure?.let { if (originalFailed) throw it }
    }

    override fun checkServerTrusted(c: Array<X509Certificate>, authType: String?) {
        // originalFailed is cleared by any one accepting fallback and never set again, e.g.
        // platform rejects, first fallback rejects, second accepts, so nothing is thrown.
        var originalFailed: Boolean = false
        var failure: CertificateException? = null
        try {
            originalTrustManager?.checkServerTrusted(c, authType)
        } catch (e: CertificateException) {
            failure = e
            originalFailed = true
            // Fall back to the certificates kept in the app key store
            trustManagerFactory.trustManagers?.filterIsInstance<X509TrustManager>()?.forEach { t ->
                try {
                    t.checkServerTrusted(c, authType)
                    originalFailed = false
                } catch (e2: CertificateException) {
                    failure = e2
                }
            }
        }
        failure?.let { if (originalFailed) throw it }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> =
        trustedIssuers.filterNotNull().union((originalTrustManager?.acceptedIssuers ?: emptyArray()).toList()).toTypedArray()

    @Throws(CertificateException::class, IOException::class)
    private fun readCert(context: Context, certResourceId: Int): X509Certificate? {
        val certificate = context.resources.openRawResource(certResourceId).use { caInput ->
            CertificateFactory.getInstance("X.509").generateCertificate(caInput)
        }
        // Returns null for a non-X.509 certificate; callers drop nulls with filterNotNull.
        return certificate as? X509Certificate
    }

    /**
     * When the file is missing or unreadable, the catch branch starts an empty store, fills it
     * with trustedIssuers and writes it out, so the next start loads it.
     */
    private fun readKeyStore(): KeyStore = keyStore ?: KeyStore.getInstance(KeyStore.getDefaultType()).apply {
        contextRef.get()?.let { ctx ->
            try {
                ctx.openFileInput(SERVER_CERTIFICATE_STORE).use { inStream ->
                    load(inStream, SERVER_KS_PASSWORD.toCharArray())
                }
                // PKIXParameters throws if the loaded store has no trusted certificate entries,
                // which also sends control to the rebuild branch.
                PKIXParameters(this).apply {
                    for (p in getTrustAnchors()) {
                        trustedIssuers.add(p.trustedCert)
                    }
                }
                trustedIssuers.filterNotNull().forEach {
                    // Aliases come from hashCode, so re-adding an equal certificate overwrites its
                    // entry instead of creating a second one.
                    setCertificateEntry(it.hashCode().toString(), it)
                }
            } catch (e: Exception) {
                load(null, null)
                trustedIssuers.filterNotNull().forEach {
                    setCertificateEntry(it.hashCode().toString(), it)
                }
                saveKeyStore(storeToSave = this)
            }
        }
    }

    @Throws(IOException::class)
    fun addValidCertificateToKeyStore(cert: X509Certificate) {
        // keyStore is non-null after construction, so this branch runs unless it was set to null
        // from outside.
        keyStore?.let {
            trustedIssuers.add(cert)
            it.setCertificateEntry(cert.hashCode().toString(), cert)
            // Clearing the cache makes the next fallback check rebuild its trust managers from the
            // store that now holds cert.
            builtTrustManagerFactory = null
            saveKeyStore(storeToSave = it)
        }
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    private fun saveKeyStore(storeToSave: KeyStore) {
        contextRef.get()?.let {
            val stream = it.openFileOutput(SERVER_CERTIFICATE_STORE, Context.MODE_PRIVATE)
            storeToSave.store(stream, SERVER_KS_PASSWORD.toCharArray())
            stream.close()
        }
    }

    companion object {
        private const val SERVER_CERTIFICATE_STORE = "ServerKeyStore.keystore"
        private const val SERVER_KS_PASSWORD = "keystore_pass"

        var originalTrustManager: X509TrustManager? = null

        init {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            val trustManagers = factory.trustManagers
            // A factory initialised with a null key store uses the platform's default CA set; the
            // first manager it returns is taken as the primary check.
            originalTrustManager = (trustManagers[0] as X509TrustManager)
        }

        fun OkHttpClient.Builder.withCertificate(context: Context, vararg rawcerts: Int): OkHttpClient.Builder {
            // Falls back to the unchanged builder when no socket factory is available.
            return TrustCaManager(context = context, rawcerts = rawcerts).let {
                it.sslContext?.socketFactory?.let { s ->
                    sslSocketFactory(s, it)
                }
            } ?: this
        }

        fun OkHttpClient.Builder.withTrustCaManager(trustManager: TrustCaManager): OkHttpClient.Builder {
            return trustManager.let {
                it.sslContext?.socketFactory?.let { s ->
                    sslSocketFactory(s, it)
                }
            } ?: this
        }

        fun OkHttpClient.acceptCertificate(context: Context, vararg rawcerts: Int): OkHttpClient {
            // Derives a new client from this one's configuration; the receiver keeps its old trust
            // settings.
            return newBuilder().withCertificate(context, *rawcerts).build()
        }
    }
}
