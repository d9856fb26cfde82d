/*
 * Builds, once when the class loads, a TLS socket factory and an OkHttp client that trust what
 * either the runtime's trust store or the operating system's root store trusts, asking each in
 * turn through MultiTrustManager. The static block fills the three final fields. fixer installs
 * the factory as the default for HttpsURLConnection, and other code can take SOCKET_FACTORY or
 * OK_HTTP_CLIENT directly. Any failure while reading the system store is logged, and the class
 * then relies on the runtime's trust alone.
 */
package com.pelbebex.client.utils;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Old Java runtimes (such as the Java 8 builds that launchers bundle) lack the newer root
 * certificates, so HTTPS to the game server fails on them. The socket factory here trusts the
 * certificates of the operating system's store as well as the runtime's own.
 */
public class SSLFixer {

    private static final String[] CA_BUNDLES = { "/etc/ssl/certs/ca-certificates.crt", "/etc/pki/tls/certs/ca-bundle.crt", "/etc/ssl/cert.pem" };

    private static final X509TrustManager TRUST_MANAGER;
    public static final SSLSocketFactory SOCKET_FACTORY;
    public static final OkHttpClient OK_HTTP_CLIENT;

    static {
        X509TrustManager trustManager;
        SSLSocketFactory socketFactory;
        try {
            // The runtime's manager comes first, so it is always in the list and is asked before
            // the system one.
            List<X509TrustManager> trustManagers = Lists.newArrayList(getTrustManager(null));
            KeyStore systemStore = getSystemKeyStore();
            if (systemStore != null) trustManagers.add(getTrustManager(systemStore));
            trustManager = new MultiTrustManager(trustManagers);

            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{ trustManager }, null);
            socketFactory = context.getSocketFactory();
        } catch (Exception e) {
            // Falls back to what the runtime trusts by itself.
            PelbeBexClient.LOGGER.error("Failed to load the system certificates", e);
            try {
                trustManager = getTrustManager(null);
            } catch (Exception ex) {
                // If even the runtime's own trust manager cannot be made, the class fails to
                // initialise, and every use of SSLFixer fails with it.
                throw new IllegalStateException(ex);
            }
            socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        TRUST_MANAGER = trustManager;
        SOCKET_FACTORY = socketFactory;
        // OkHttp takes the trust manager alongside the factory, so both must come from the same
        // branch above.
        OK_HTTP_CLIENT = new OkHttpClient.Builder().sslSocketFactory(SOCKET_FACTORY, TRUST_MANAGER).build();
    }

    /**
     * Makes every later HTTPS connection use the socket factory.
     */
    public static void fixer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(SOCKET_FACTORY);
    }

    /**
     * The trust manager of the given key store, or of the runtime's own trust store for null.
     */
    private static X509TrustManager getTrustManager(KeyStore keyStore) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // A factory may return managers of other kinds, so the first X509TrustManager is picked;
        // having none at all is an error.
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) return (X509TrustManager) trustManager;
        }
        throw new IllegalStateException("No X509 trust manager");
    }

    /**
     * Windows and macOS have key store types for their own stores; elsewhere the PEM bundle of the
     * system is read. Null if there is none.
     */
    private static KeyStore getSystemKeyStore() throws Exception {
        // Lowercased with Locale.ROOT so the contains checks below do not change with the user's
        // locale.
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win") || os.contains("mac")) {
            KeyStore keyStore = KeyStore.getInstance(os.contains("win") ? "Windows-ROOT" : "KeychainStore");
            keyStore.load(null, null);
            return keyStore;
        }

        // Only the first bundle path that exists is read; later paths are never consulted, however
        // few certificates that first one holds.
        for (String bundle : CA_BUNDLES) {
            File file = new File(bundle);
            if (!file.isFile()) continue;

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            try (InputStream inputStream = new FileInputStream(file)) {
                int i = 0;
                for (java.security.cert.Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(inputStream)) {
                    // Each certificate gets a numbered alias, system-0, system-1 and so on, so
                    // entries never overwrite one another. A parse error propagates up to the
                    // static block, which falls back to the runtime's trust.
                    keyStore.setCertificateEntry("system-" + i++, certificate);
                }
            }
            return keyStore;
        }
        return null;
    }

    /**
     * Trusts a chain when any of its trust managers does.
     */
    private static class MultiTrustManager implements X509TrustManager {
        private final List<X509TrustManager> trustManagers;

        private MultiTrustManager(List<X509TrustManager> trustManagers) {
            this.trustManagers = trustManagers;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Tries each manager in list order and accepts on the first one that does not throw;
            // if all reject, the last rejection is rethrown. The list always holds the runtime's
            // manager, so the loop runs at least once.
            CertificateException exception = null;
            for (X509TrustManager trustManager : this.trustManagers) {
                try {
                    trustManager.checkClientTrusted(chain, authType);
                    return;
                } catch (CertificateException e) {
                    exception = e;
                }
            }
            throw exception;
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // The same first-accepts rule as checkClientTrusted, applied to the server's chain,
            // which is the check HTTPS connections make.
            CertificateException exception = null;
            for (X509TrustManager trustManager : this.trustManagers) {
                try {
                    trustManager.checkServerTrusted(chain, authType);
                    return;
                } catch (CertificateException e) {
                    exception = e;
                }
            }
            throw exception;
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Concatenates every manager's issuers without removing duplicates, so a root that is
            // in both stores is listed twice.
            List<X509Certificate> issuers = Lists.newArrayList();
            for (X509TrustManager trustManager : this.trustManagers) {
                issuers.addAll(Lists.newArrayList(trustManager.getAcceptedIssuers()));
            }
            return issuers.toArray(new X509Certificate[0]);
        }
    }
}
