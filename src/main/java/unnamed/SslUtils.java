/*
 * Builds the socket factory and trust manager used for HTTPS connections to test servers.
 * getSslSettings picks the trust manager: one built from the given certificates by
 * certificateTrustManager, or otherwise the one passed in. It adds client keys from a BKS store
 * when one is given and initialises a TLS context from both. The two nested classes accept every
 * server certificate and every host name. The public static fields hold one shared instance of
 * each, for passing in as the trust manager and setting as the hostname verifier.
 */
package unnamed;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL set-up of the HTTP clients outside the online environment (test servers): a trust manager
 * and a hostname verifier that accept any certificate and host, or the given certificates.
 */
public class SslUtils {

    public static final X509TrustManager trustManager = new UnSafeTrustManager();

    public static final HostnameVerifier hostnameVerifier = new UnSafeHostnameVerifier();

    /**
     * Returns the factory together with the trust manager it was built from, so a caller can hand
     * both over as a matching pair.
     */
    public static class SslSettings {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param trustManager  used when no certificates are given
     * @param bksFile       a client key store (BKS), or null
     * @param password      its password
     * @param certificates  the server certificates to trust, or null
     */
    public static SslSettings getSslSettings(X509TrustManager trustManager, InputStream bksFile, String password,
                                             InputStream[] certificates) {
        try {
            X509TrustManager manager = trustManager;
            // Given certificates replace the trustManager argument; an empty array counts as none.
            if (certificates != null && certificates.length > 0) {
                manager = certificateTrustManager(certificates);
            }
            KeyManager[] keyManagers = null;
            // Client keys are loaded only when both the store and its password are present.
            // Otherwise the key managers stay null and the context has none.
            if (bksFile != null && password != null) {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientKeyStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{manager}, new SecureRandom());
            SslSettings settings = new SslSettings();
            settings.sslSocketFactory = sslContext.getSocketFactory();
            settings.trustManager = manager;
            return settings;
        } catch (Exception e) {
            // Every checked failure, from a wrong password to an unreadable certificate, surfaces
            // as an AssertionError wrapping the cause, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static X509TrustManager certificateTrustManager(InputStream[] certificates) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates the empty store that setCertificateEntry needs before any
        // entry is added.
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
            // Aliases are "0", "1" and so on, in array order. Each stream is closed here once
            // parsed, so callers must not reuse it.
            keyStore.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
            certificate.close();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        // The factory's first X509 trust manager is used; it trusts exactly the certificates
        // placed in the store.
        for (TrustManager manager : tmf.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    /**
     * Both checks return without throwing, which is how a trust manager accepts a chain, so every
     * client and server chain passes. The list of accepted issuers is empty.
     */
    public static class UnSafeTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class UnSafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Returning true accepts the session for any host name.
            return true;
        }
    }
}
