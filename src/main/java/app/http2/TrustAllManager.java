package app.http2;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    private static TrustManager[] trustManagers;

    private final static X509Certificate[] acceptedIssuers = new X509Certificate[] {};

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return acceptedIssuers;
    }

    // Installs process-wide defaults that accept any certificate and any host name.
    public static void trustAllCertificates() {
        HttpsURLConnection.setDefaultHostnameVerifier(new AcceptAllHostnameVerifier());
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
