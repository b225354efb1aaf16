/*
 * Trust manager whose server check is handed to the platform's default X509 trust manager.
 * trustAllCertificates puts it into a TLS context and makes that context's socket factory the
 * default for every later HttpsURLConnection in the process.
 */
package app.http2;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    /**
     * Created lazily and reused across calls, though each call still builds a new SSLContext.
     */
    private static TrustManager[] trustManagers;

    /**
     * Empty, so no issuers are advertised for choosing a client certificate.
     */
    private final static X509Certificate[] acceptedIssuers = new X509Certificate[] {};

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        // Checked by the platform's default trust manager.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(x509Certificates, s);
        } catch (NoSuchAlgorithmException | KeyStoreException ex) {
            throw new CertificateException(ex);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return acceptedIssuers;
    }

    // Installs a process-wide TLS default whose server certificates the platform's trust manager
    // checks; the platform's host name verifier stays in place.
    public static void trustAllCertificates() {
        // Calling this again only replaces the default factory with an equivalent new one.
        if (trustManagers == null) {
            trustManagers = new TrustManager[] { new TrustAllManager() };
        }
        SSLContext tlsContext = null ;
        try {
            tlsContext = SSLContext.getInstance("TLS");
            tlsContext.init(null, trustManagers, null);
        } catch (NoSuchAlgorithmException | KeyManagementException ex) {
            ex.printStackTrace();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(tlsContext.getSocketFactory());
    }
}
