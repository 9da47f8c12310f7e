/*
 * Creates HTTPS sockets from its own TLS context instead of the parent's. The constructor takes
 * the platform's default X509TrustManager, wraps it, and initialises the context with that wrapper
 * and no key managers. Both createSocket overrides take their sockets from that context's factory,
 * so certificate checks on them go through the wrapped system manager.
 */
package com.alsadex.requesters.ssl;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS socket factory for the requesters. The trust store handed in is empty, so the sockets use
 * their own TrustManager, which checks server certificates against the system's trusted
 * certificates.
 */
public class GoomeoSSLSocketFactory extends SSLSocketFactory {

    /**
     * This initialiser runs after super(truststore) and before the rest of the constructor. A
     * missing TLS provider surfaces as NoSuchAlgorithmException from the constructor.
     */
    private final SSLContext mSslContext = SSLContext.getInstance("TLS");

    public GoomeoSSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore selects the system's trusted certificates.
        factory.init((KeyStore) null);
        X509TrustManager systemTrustManager = null;
        // The first X509TrustManager found is used, and other kinds are skipped.
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                systemTrustManager = (X509TrustManager) tm;
                break;
            }
        }
        // Without one no context can be set up, so construction fails here rather than at the
        // first connection.
        if (systemTrustManager == null) {
            throw new KeyStoreException("No X509TrustManager");
        }
        // Null key managers mean no client certificate is offered; a null SecureRandom uses the
        // default source.
        mSslContext.init(null, new TrustManager[] { new GoomeoTrustManager(systemTrustManager) }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        // Layers TLS over an already connected socket; when autoClose is true, closing the TLS
        // socket also closes the underlying one.
        return mSslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return mSslContext.getSocketFactory().createSocket();
    }

    /**
     * Trusts what the system trusts.
     */
    private static class GoomeoTrustManager implements X509TrustManager {

        /**
         * Every check is passed unchanged to this manager.
         */
        private final X509TrustManager mSystem;

        GoomeoTrustManager(X509TrustManager system) {
            mSystem = system;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            mSystem.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            mSystem.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return mSystem.getAcceptedIssuers();
        }
    }
}
