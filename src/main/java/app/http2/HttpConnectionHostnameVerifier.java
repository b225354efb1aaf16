/*
 * Host name verifier that HttpConnection installs on every https connection; it keeps a reference
 * to that connection and hands each check to the process-wide default verifier.
 */
package app.http2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class HttpConnectionHostnameVerifier implements HostnameVerifier {

    final HttpConnection httpConnection;

    HttpConnectionHostnameVerifier(HttpConnection httpUrlConnection) {
        this.httpConnection = httpUrlConnection;
    }

    @Override
    public boolean verify(String hostName, SSLSession sslSession) {
        // Defer to the process-wide verifier, the platform's, so host names are checked.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
    }

}
