/*
 * Wraps a platform X509 trust manager built from a chosen key store. All three trust checks are
 * delegated to it, so certificate decisions are exactly those of the underlying manager.
 */
package com.miroro.FastTvLitePlus.network;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the given key store trusts; a null key store means the system's default trust.
 */
public class CustomTrustManager implements X509TrustManager {
    private final X509TrustManager trustManager;

    public CustomTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        // Uses the platform's default trust algorithm. Passing null to init makes the factory use
        // the system's default certificates.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // Takes the first X509 manager the factory returns.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                trustManager = (X509TrustManager) manager;
                return;
            }
        }
        // Thrown when the factory offers no X509 manager, so the final field never stays unset.
        throw new KeyStoreException("no X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Delegates, so an untrusted chain throws CertificateException from the wrapped manager.
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
