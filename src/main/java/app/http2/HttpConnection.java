/*
 * Sends one GET or POST request over a URLConnection and wraps the reply as an HttpResponse.
 * execute stores the request, then either appends the encoded parameters to the URL or writes them
 * as the body. It copies timeouts and headers onto the connection, then reads the status, headers
 * and body stream. The proxy chosen in the constructor from ProxySettings is shared by every call
 * on the instance. A failed attempt through it is retried once without it unless the network type
 * is wifi. The request field must be set by execute before any open method runs, since
 * configureConnection reads it without a null check.
 */
package app.http2;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import config.AppConfig;
import app.http.HttpExecutor;
import app.http.ProxySettings;

public class HttpConnection implements HttpExecutor {

    private HttpRequest request;

    private Context context;

    private String userAgent;

    /**
     * Last opened connection, kept so cancel can disconnect it.
     */
    private URLConnection connection;

    private ProxySettings proxySettings;

    private boolean proxyEnabled;

    private Proxy proxy;

    private String proxyHost;

    private String proxyPort;

    /**
     * True when a proxy host is configured; execute clears it for good after a failed proxied
     * attempt, so later requests on this instance go direct.
     */
    private boolean useProxy;

    public HttpConnection(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
        proxySettings = new ProxySettings(this.context);
        proxyEnabled = proxySettings.isProxyEnabled();
        proxyHost = proxySettings.getProxyHost();
        proxyPort = proxySettings.getProxyPort();
        if (null != proxyHost && proxyHost.length() > 0) {
            useProxy = true;
            // Falls back to 443 when the port is not a number; Integer.valueOf also throws
            // NumberFormatException on null, so a missing port gives 443 too.
            int port = 443;
            try {
                port = Integer.valueOf(proxyPort);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));

        }
    }

    private app.http.HttpResponse openPostConnection(URL url) throws IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        // The proxy is used only while useProxy is still true, so the retry in execute opens a
        // direct connection.
        connection = useProxy ? url.openConnection(proxy) : url.openConnection();
        configureConnection(connection, url);
        writePostBody(connection);
        return buildResponse(url, connection, "POST");
    }


    private app.http.HttpResponse openGetConnection(URL url) throws IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        String urlWithParams = appendParams(url.toString());
        url = new URL(urlWithParams);
        connection = useProxy ? url.openConnection(proxy) : url.openConnection();
        configureConnection(connection, url);
        return buildResponse(url, connection, "GET");
    }

    private String appendParams(String url) {
        if (request != null) {
            String queryString = request.buildQueryString();
            // No parameters leaves the URL unchanged rather than adding a bare '?'.
            if (TextUtils.isEmpty(queryString)) {
                return url;
            }
            if (url.contains("?")) {
                url = url + "&" + queryString;
            } else {
                url = url + "?" + queryString;
            }
        }
        return url;
    }

    private void writePostBody(URLConnection connection) {
        if (request != null) {
            String queryString = request.buildQueryString();
            // Output must be enabled before getOutputStream is called, and on HttpURLConnection
            // this also turns the default GET into a POST.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            DataOutputStream dataOutputStream = null;
            try {
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                // writeBytes keeps only the low byte of each char, which matches the URL-encoded
                // ASCII query string.
                dataOutputStream.writeBytes(queryString);
                dataOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void configureConnection(URLConnection connection, URL url) {
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setRequestProperty("User-Agent", userAgent);
        // getRequestBody returns the request's header collection; each header must have at least
        // one value, and only the first one is sent.
        Set<Map.Entry<String, List<String>>> headers = request.getRequestBody().entrySet();
        for (Map.Entry<String, List<String>> entry : headers) {
            List<String> entryValue = Collections.unmodifiableList(entry.getValue());
            connection.setRequestProperty(entry.getKey(), entryValue.get(0));
        }
        // The cast holds because https URLs open HttpsURLConnection instances.
        if (isHttps(url)) {
            ((HttpsURLConnection) connection).setHostnameVerifier(new HttpConnectionHostnameVerifier(this));
        }
    }

    private boolean isNonProduction() {
        // Environment names QA, RD and PRELINE count as non-production; any other value, including
        // null, counts as production.
        String env = AppConfig.getInstance(context).getEnvironment();
        return "QA".equals(env) || "RD".equals(env) || "PRELINE".equals(env);
    }

    private app.http.HttpResponse buildResponse(URL url, URLConnection connection, String method) throws IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        // getResponseCode sends the request if it has not been sent yet.
        HttpURLConnection httpConnection = (HttpURLConnection) connection;
        int responseCode = httpConnection.getResponseCode();
        Map<String, List<String>> headerFields = httpConnection.getHeaderFields();
        String message = httpConnection.getResponseMessage();
        // getInputStream throws IOException for error statuses of 400 and above, which sends
        // execute into its retry path.
        BufferedInputStream stream = new BufferedInputStream(connection.getInputStream());
        return new HttpResponse(stream, responseCode, message, headerFields);
    }


    private boolean isHttps(URL url) {
        return url.getProtocol().equalsIgnoreCase("https");
    }

    @Override
    public void cancel() {
        if (connection != null) {
            // HttpsURLConnection extends HttpURLConnection, so both branches call the same
            // disconnect.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).disconnect();
            } else if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            // Cleared so that a second cancel does nothing.
            connection = null;
        }
    }

    @Override
    public app.http.HttpResponse execute(app.http.HttpRequest request) throws Exception {
        // The cast requires this package's HttpRequest; any other implementation throws
        // ClassCastException.
        this.request = (HttpRequest) request;
        URL url = request.getUri().toURL();
        // For https in a non-production environment, this replaces the process-wide default socket
        // factory before the connection opens. The change affects this request and every later
        // HttpsURLConnection.
        if (isHttps(url) && isNonProduction()) {
            TrustAllManager.trustAllCertificates();
        }

        if (this.request.isPost()) {
            try {
                return openPostConnection(url);
            } catch (Exception ex) {
                //如果是proxy的话，重试一次不用proxy
                if (useProxy && !"wifi".equalsIgnoreCase(proxySettings.networkType)) {
                    useProxy = false;
                    return openPostConnection(url);
                }
                throw ex;
            }
        } else if (this.request.isGet()) {
            try {
                return openGetConnection(url);
            } catch (Exception ex) {
                //如果是proxy的话，重试一次不用proxy
                if (useProxy && !"wifi".equalsIgnoreCase(proxySettings.networkType)) {
                    useProxy = false;
                    return openGetConnection(url);
                }
                throw ex;
            }
        }
        // Methods other than GET and POST are never sent and give null.
        return null;
    }
}
