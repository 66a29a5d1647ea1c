/*
 * Sets up TLS once per process, using the platform's default trusted certificates, for URLs that
 * begin with https. forUrl is the only entry point. It builds the shared instance lazily under the
 * class lock and returns that same instance to every later https caller. Any other URL gets null.
 */
package ru.fenvavo.mpos.service.network.retrofit;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS for an https server: the platform's trusted certificates and a socket factory over them.
 */
public class SSLConfiguration {

    /**
     * Written only inside the synchronized forUrl, so concurrent first calls still build a single
     * instance.
     */
    private static SSLConfiguration instance;

    private final SSLSocketFactory sslSocketFactory;
    private final X509TrustManager trustManager;

    private SSLConfiguration() throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory fall back to the platform's default trust store.
        trustManagerFactory.init((KeyStore) null);
        trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are given, so the client presents no certificate of its own; default
        // randomness is used.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
        sslSocketFactory = sslContext.getSocketFactory();
    }

    /**
     * Null for a plain http URL. The platform's certificates are loaded once and shared by every
     * https URL.
     */
    public static synchronized SSLConfiguration forUrl(String url) {
        if (url == null || !url.startsWith("https")) {
            return null;
        }
        if (instance == null) {
            try {
                instance = new SSLConfiguration();
            } catch (GeneralSecurityException e) {
                // The assignment never happened, so instance stays null and the next https call
                // retries the setup.
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
