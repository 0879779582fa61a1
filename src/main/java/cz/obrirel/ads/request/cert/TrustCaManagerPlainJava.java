/*
 * Builds a trust manager and SSL context that accept a certificate chain when either the
 * platform's default trust manager or a trust manager backed by a keystore file in the app's
 * private storage accepts it. The constructor parses certificates from raw resource ids into
 * trustedIssuers and captures the platform default manager in a static field. It then loads the
 * keystore from the app files, or creates it from those certificates and saves it, and builds the
 * key manager factory, SSL context and custom trust manager factory from it in that order. Callers
 * take sslContext for connections. addValidCertificateToKeyStore widens the trusted set at runtime
 * and persists it.
 */
package cz.obrirel.ads.request.cert;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * X509 trust manager that trusts the system certificates together with certificates
 * from raw resources and a keystore stored in the app files.
 */
public class TrustCaManagerPlainJava implements X509TrustManager {

    /**
     * File name in the app's private files, read by readKeyStore and written by saveKeyStore.
     */
    private final String SERVER_CERTIFICATE_STORE = "ServerKeyStore.keystore";

    /**
     * The same password loads and stores the keystore and initialises the key manager factory. A
     * saved file that fails to load with it sends readKeyStore down the recreate path, which
     * overwrites the file.
     */
    private final String SERVER_KS_PASSWORD = "keystore_pass";

    /*
    Reference that can be garbage collected, when memory is getting low -> reason for using WeakReference here
     */
    WeakReference<Context> contextRef;

    /**
     * Certificates from raw resources, later extended with anchors from the stored keystore and by
     * addValidCertificateToKeyStore. It may hold duplicates, which getAcceptedIssuers collapses.
     */
    ArrayList<X509Certificate> trustedIssuers;

    /**
     * Set once by the constructor. readKeyStore returns it whenever it is non-null, so
     * createTrustManagerFactory always works on this in-memory store, including entries added
     * later.
     */
    KeyStore keyStore;

    KeyManagerFactory keyManagerFactory;

    public SSLContext sslContext;

    /**
     * Consulted only after the platform default rejects a chain. It is null if creation failed or
     * the constructor returned early.
     */
    private TrustManagerFactory trustManagerFactory;

    /**
     * Static, so all instances share it and the most recently constructed one sets it. Both check
     * methods ask it first.
     */
    static X509TrustManager originalTrustManager;

    /**
     * certificateRaw holds raw resource ids. If the default trust manager cannot be created, the
     * constructor returns early, leaving keyStore, sslContext and trustManagerFactory null.
     */
    public TrustCaManagerPlainJava(Context context, int[] certificateRaw) {
        contextRef = new WeakReference<>(context);
        trustedIssuers = createInitTrustIssuers(context, certificateRaw);

        // create a default X509 trust manager
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory use the platform's system trust
            // store.
            trustManagerFactory.init((KeyStore) null);
            originalTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
            return;
        }

        KeyManagerFactory keyManagerFactory = null;

        // This must follow the trustedIssuers assignment, because readKeyStore both adds to that
        // list and writes its entries into the store.
        keyStore = readKeyStore(this);
        try {
            keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, SERVER_KS_PASSWORD.toCharArray());
        } catch (NoSuchAlgorithmException | KeyStoreException | UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        this.keyManagerFactory = keyManagerFactory;
        // The context's only trust manager is this object, so every handshake on its sockets goes
        // through checkServerTrusted below.
        sslContext = createSslContext(this);
        trustManagerFactory = createTrustManagerFactory();
    }

    private SSLContext createSslContext(TrustCaManagerPlainJava trustManager) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(trustManager.keyManagerFactory.getKeyManagers(), new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    private TrustManagerFactory createTrustManagerFactory() {
        try {
            // Built over the same keystore, which readKeyStore returns from the field once it is
            // set.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            trustManagerFactory.init(readKeyStore(this));
            return trustManagerFactory;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A resource that fails to parse is logged and skipped, so the list can be shorter than the
     * array. An empty array yields an empty list.
     */
    private ArrayList<X509Certificate> createInitTrustIssuers(Context context,
                                                              int[] trustedCert) {
        ArrayList<X509Certificate> trustedIssuers = new ArrayList<>();
        for (int cert : trustedCert) {
            try {
                trustedIssuers.add(readCert(context, cert));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
        }

        return trustedIssuers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] originalCerts, String authType) throws CertificateException {
        // Example: the default rejects the chain and one custom X509 manager accepts it, so
        // isInvalid becomes true and the method returns normally. If every custom manager rejects,
        // the last rejection is thrown. If there are none, the default's exception is rethrown.
        CertificateException lastException = null;
        boolean isInvalid = false;

        try {
            originalTrustManager.checkClientTrusted(originalCerts, authType);
        } catch (CertificateException e) {
            if (trustManagerFactory != null && trustManagerFactory.getTrustManagers() != null) {
                for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        try {
                            ((X509TrustManager) trustManager).checkClientTrusted(originalCerts, authType);
                            isInvalid = true;
                        } catch (CertificateException ce) {
                            lastException = ce;
                        }
                    }
                }
            }
            // reject unless one of the custom trust managers accepted the chain
            if (!isInvalid)
                throw lastException != null ? lastException : e;
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] originalCerts, String authType) throws CertificateException {
        // Same decision as checkClientTrusted, applied to server chains during the handshakes of
        // connections that use sslContext.
        CertificateException lastException = null;
        boolean isInvalid = false;

        try {
            originalTrustManager.checkServerTrusted(originalCerts, authType);
        } catch (CertificateException e) {
            if (trustManagerFactory != null && trustManagerFactory.getTrustManagers() != null) {
                for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        try {
                            ((X509TrustManager) trustManager).checkServerTrusted(originalCerts, authType);
                            isInvalid = true;
                        } catch (CertificateException ce) {
                            lastException = ce;
                        }
                    }
                }
            }

            // reject unless one of the custom trust managers accepted the chain
            if (!isInvalid)
                throw lastException != null ? lastException : e;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] issuers;

        if (originalTrustManager != null && originalTrustManager.getAcceptedIssuers() != null) {
            issuers = originalTrustManager.getAcceptedIssuers();
        } else {
            issuers = new X509Certificate[0];
        }

        // The HashSet merges resource, stored and system issuers and drops duplicates, since
        // certificate equality compares encoded forms. The order of the returned array is
        // therefore unspecified.
        HashSet<X509Certificate> valid = new HashSet<>();
        for (X509Certificate x509 : trustedIssuers) {
            if (x509 != null) {
                valid.add(x509);
            }
        }

        for (X509Certificate x509 : issuers) {
            if (x509 != null) {
                valid.add(x509);
            }
        }

        // Nulls were filtered while filling the set, so the loop below fills every slot.
        X509Certificate[] accepted = new X509Certificate[valid.size()];

        int i = 0;
        for (X509Certificate x509 : valid) {
            if (x509 != null) {
                accepted[i] = x509;
                i++;
            }
        }

        return accepted;
    }

    /**
     * The stream is closed even when parsing throws. A CertificateException reaches
     * createInitTrustIssuers, which skips that resource.
     */
    private X509Certificate readCert(Context context, int certificateRes) throws CertificateException {
        Certificate cert;
        InputStream is = context.getResources().openRawResource(certificateRes);
        CertificateFactory cf;
        cf = CertificateFactory.getInstance("X.509");
        try {
            cert = cf.generateCertificate(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return (X509Certificate) cert;
    }


    /**
     * The cached store is returned first. If the context has been collected, null is returned
     * before any file access. Otherwise the saved file is loaded, its trust anchors are added to
     * trustedIssuers, and those issuers are merged back into the store.
     */
    private KeyStore readKeyStore(TrustCaManagerPlainJava trustCaManager) {
        if (keyStore != null) {
            return keyStore;
        }

        KeyStore ks;

        try {
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
        } catch (KeyStoreException e) {
            e.printStackTrace();
            return null;
        }

        char[] password = SERVER_KS_PASSWORD.toCharArray();

        Context context = contextRef.get();

        if (context == null)
            return null;

        try {
            InputStream fis = context.openFileInput(SERVER_CERTIFICATE_STORE);
            try {
                ks.load(fis, password);
            } finally {
                fis.close();
            }

            // PKIXParameters throws when the store has no trusted certificate entries. Example: a
            // saved store with zero entries lands in the catch below, which rebuilds it from
            // trustedIssuers and saves it again.
            PKIXParameters params = new PKIXParameters(ks);
            Set<TrustAnchor> trustAnchors = params.getTrustAnchors();

            for (TrustAnchor trustAnchor : trustAnchors) {
                X509Certificate anchor = trustAnchor.getTrustedCert();
                trustedIssuers.add(anchor);
            }
            // The bundled certificates join the loaded store in memory, so one added in a later
            // version is trusted too.
            for (X509Certificate certificate : trustedIssuers) {
                if (certificate != null) {
                    // The alias is the certificate's hash code as a decimal string. Adding the
                    // same certificate again overwrites the entry rather than adding a second one.
                    ks.setCertificateEntry(String.valueOf(certificate.hashCode()), certificate);
                }
            }
        } catch (Exception e) {
            // no stored keystore yet, create a new one from the trusted issuers
            try {
                // Loading from a null stream initialises an empty store, which is needed before
                // entries can be set.
                ks.load(null, null);
                for (X509Certificate certificate : trustedIssuers) {
                    if (certificate != null) {
                        ks.setCertificateEntry(String.valueOf(certificate.hashCode()), certificate);
                    }
                }

                saveKeyStore(ks);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return ks;
    }

    /**
     * Does nothing when keyStore is null, for example when the constructor returned early or the
     * context was gone during the first load.
     */
    public void addValidCertificateToKeyStore(X509Certificate certificate) {
        if (keyStore == null)
            return;

        // Added to the in-memory list too, so getAcceptedIssuers reports it at once.
        // trustManagerFactory is rebuilt below once the entry is in the keystore.
        trustedIssuers.add(certificate);

        try {
            keyStore.setCertificateEntry(String.valueOf(certificate.hashCode()), certificate);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        // sslContext is not rebuilt. It already points at this object, so the next check reads the
        // new factory through the field.
        trustManagerFactory = createTrustManagerFactory();
        saveKeyStore(keyStore);
    }

    /**
     * Overwrites the file in private mode with the current entries. It is skipped when the context
     * has been collected, and write errors are only logged.
     */
    private void saveKeyStore(KeyStore ks) {
        char[] password = SERVER_KS_PASSWORD.toCharArray();

        Context context = contextRef.get();

        if (context == null)
            return;

        FileOutputStream fos = null;

        try {
            fos = context.openFileOutput(SERVER_CERTIFICATE_STORE, Context.MODE_PRIVATE);
            ks.store(fos, password);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
