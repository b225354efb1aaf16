/*
 * Host name verifier whose verify method returns true for any host name and session.
 */
package app.http2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostName, SSLSession sslSession) {
        return true;
    }
}
