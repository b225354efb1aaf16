/*
 * Robolectric tests that drive the app's HTTP stack against a real in-process HttpServer on a free
 * loopback port. Each test gets a fresh server whose handlers echo a GET query gzipped or a POST
 * body as JSON, send GBK text or raw bytes, or answer 204 and 304 with no body. fetch builds a
 * request through RequestFactory and reads the body with ResponseReader and the given converter.
 * Other tests run RetryPolicy and RetryingExecutor against a FlakyExecutor that fails a set number
 * of times, and check that TrustAllManager still rejects a self-signed certificate.
 */
package app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.converter.ByteArrayConverter;
import app.converter.JsonConverter;
import app.converter.StringConverter;
import app.http.model.HttpMethod;
import app.http2.RequestFactory;
import app.http2.TrustAllManager;
import http.HttpClient;
import net.NameValue;

@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {

    /** The shape the JSON converter reads the echo answer into. */
    public static class Echo {
        /**
         * The field names match the keys method and body that the POST handler writes, so the
         * converter can fill them.
         */
        public String method;
        public String body;
    }

    private HttpServer server;
    private String base;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, which is read back into base, so runs do not
        // collide on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // GET: the query, gzipped. POST: {"method":"POST","body":<form body>} as JSON.
        server.createContext("/echo", ex -> {
            if ("GET".equals(ex.getRequestMethod())) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                    // The raw query is echoed still URL-encoded, which is why the GET test
                    // compares against the encoded form.
                    gz.write(ex.getRequestURI().getRawQuery().getBytes("UTF-8"));
                }
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
                reply(ex, 200, "text/plain", zipped.toByteArray());
            } else {
                String body = new String(readAll(ex.getRequestBody()), "UTF-8");
                // The body is pasted into the JSON without escaping, so it holds only while the
                // form body has no quote or backslash; k=v%26w has neither.
                reply(ex, 200, "application/json", ("{\"method\":\"POST\",\"body\":\"" + body + "\"}").getBytes("UTF-8"));
            }
        });
        // The Content-Type names GBK, so the text comes back right only if the converter decodes
        // with the response charset and not UTF-8.
        server.createContext("/gbk", ex -> reply(ex, 200, "text/plain; charset=GBK", "钢价".getBytes("GBK")));
        server.createContext("/bytes", ex -> reply(ex, 200, "application/octet-stream", new byte[]{1, 2, 3}));
        server.createContext("/204", ex -> reply(ex, 204, "text/plain", new byte[0]));
        server.createContext("/304", ex -> reply(ex, 304, "text/plain", new byte[0]));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A zero delay stops the server at once, so each test's server is gone before the next
        // test starts its own.
        server.stop(0);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // sendResponseHeaders takes -1 to mean no body, while 0 would mean a chunked body of
        // unknown length, so empty replies use -1.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Stops at the first read that returns 0 or -1; with a non-empty buffer a blocking stream
        // returns 0 only at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private Object fetch(String path, HttpMethod method, List params, app.converter.BodyConverter converter,
                         Class type) throws Exception {
        // Everything except path, method and params is fixed; the request runs once, and the
        // response is closed even when reading the body fails.
        HttpRequest request = RequestFactory.getInstance().createRequest(context, "test", "ua", URI.create(base + path),
                method, params, "utf-8");
        HttpResponse response = request.execute();
        try {
            return new ResponseReader(type, converter).readBody(response);
        } finally {
            response.close();
        }
    }

    @Test
    public void getSendsQueryAndReadsGzippedBody() throws Exception {
        // The expected query shows that the pair with an empty name is left out and that the space
        // in x y is sent as a plus sign.
        List params = Arrays.asList(new NameValue("a", "1"), new NameValue("b", "x y"), new NameValue("", "skipped"));
        assertEquals("a=1&b=x+y", fetch("/echo", HttpMethod.GET, params, new StringConverter(), String.class));
    }

    @Test
    public void postSendsFormBodyAndJsonConverterReadsIt() {
        HttpClient client = new HttpClient(context, "ua", "test");
        client.setConverter(new JsonConverter());
        // A POST through HttpClient; the echoed body shows the & in the value percent-encoded as
        // %26, so it is not read as a pair separator.
        Echo echo = (Echo) client.request(base + "/echo", Arrays.asList(new NameValue("k", "v&w")), "utf-8", Echo.class);
        assertEquals("POST", echo.method);
        assertEquals("k=v%26w", echo.body);
    }

    @Test
    public void convertersReadCharsetAndBytesAndNoBodyGivesNull() throws Exception {
        // The charset comes from the response's Content-Type.
        assertEquals("钢价", fetch("/gbk", HttpMethod.GET, null, new StringConverter(), String.class));
        assertArrayEquals(new byte[]{1, 2, 3},
                (byte[]) fetch("/bytes", HttpMethod.GET, null, new ByteArrayConverter(), byte[].class));
        // 204 and 304 answers carry no body, and readBody gives null for both.
        assertNull(fetch("/204", HttpMethod.GET, null, new StringConverter(), String.class));
        assertNull(fetch("/304", HttpMethod.GET, null, new StringConverter(), String.class));
    }

    @Test
    public void retryPolicyRetriesNetworkErrorsUpToThreeTimes() {
        // With a limit of 3, a SocketException or plain IOException is retried on attempts 1 to 3
        // but not on attempt 4, while SSLException and InterruptedIOException are refused already
        // on attempt 1.
        RetryPolicy policy = new RetryPolicy(3, 0);
        assertTrue(policy.shouldRetry(new SocketException(), 1));
        assertTrue(policy.shouldRetry(new IOException(), 3));
        assertFalse(policy.shouldRetry(new SocketException(), 4));
        assertFalse(policy.shouldRetry(new SSLException("x"), 1));
        assertFalse(policy.shouldRetry(new InterruptedIOException(), 1));
    }

    /** Fails with the given exceptions in turn, then answers with its response. */
    private static class FlakyExecutor implements HttpExecutor {
        final Exception[] failures;
        /**
         * A single response object, so assertSame can prove that RetryingExecutor passes back
         * exactly what the executor returned.
         */
        final HttpResponse response = new app.http2.HttpResponse(null, 200, "OK", null);
        int calls;

        FlakyExecutor(Exception... failures) {
            this.failures = failures;
        }

        @Override
        public HttpResponse execute(HttpRequest request) throws Exception {
            // calls counts every attempt, failed or not, so after k failures and one success it
            // equals k+1.
            if (calls < failures.length) {
                throw failures[calls++];
            }
            calls++;
            return response;
        }

        @Override
        public void cancel() {
        }
    }

    @Test
    public void retryingExecutorFollowsThePolicy() throws Exception {
        FlakyExecutor flaky = new FlakyExecutor(new SocketException("reset"), new IOException("eof"));
        // Two retryable failures and then success make three calls in total; the request is null
        // because FlakyExecutor never reads it.
        assertSame(flaky.response, new RetryingExecutor(flaky).execute(null));
        assertEquals(3, flaky.calls);

        FlakyExecutor ssl = new FlakyExecutor(new SSLException("handshake"));
        try {
            new RetryingExecutor(ssl).execute(null);
            fail();
        } catch (SSLException expected) {
            assertEquals(1, ssl.calls);
        }

        // A first UnknownHostException is not retried; it comes back wrapped.
        FlakyExecutor dns = new FlakyExecutor(new UnknownHostException("nohost"));
        try {
            new RetryingExecutor(dns).execute(null);
            fail();
        } catch (IOException expected) {
            // The wrapping IOException's message begins with the original exception's simple class
            // name.
            assertTrue(expected.getMessage().startsWith("UnknownHostException"));
            assertEquals(1, dns.calls);
        }
    }

    /** Self-signed, so no platform trust store holds it. */
    private static final String SELF_SIGNED = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBfzCCASWgAwIBAgIUdg1odNM2GE4hGIE+3b1UMXsNYa8wCgYIKoZIzj0EAwIw\n"
            + "FDESMBAGA1UEAwwJMTI3LjAuMC4xMCAXDTI2MTIxNjA3MTUzMloYDzIxMjYxMTIy\n"
            + "MDcxNTMyWjAUMRIwEAYDVQQDDAkxMjcuMC4wLjEwWTATBgcqhkjOPQIBBggqhkjO\n"
            + "PQMBBwNCAARKlQxk3GJvoJbEPoSP/BcG4dZCNWpJI0U5HGmN2qwMnDuB8mwOJvRS\n"
            + "5PS0H+o8EFcRn5mtGpOXH48H50ZC95bEo1MwUTAdBgNVHQ4EFgQUk7/SoEPKvHf9\n"
            + "lDVLzCcxmWUvpg0wHwYDVR0jBBgwFoAUk7/SoEPKvHf9lDVLzCcxmWUvpg0wDwYD\n"
            + "VR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiEA4X8DOqOtjSSzax2VhpXO\n"
            + "YqVYg+5+L8BnIJe2eT3VgYICICV6q+bzIw0e0HJmTBzK1Ql9TVXnplroLu59tgkp\n"
            + "oArH\n"
            + "-----END CERTIFICATE-----\n";

    @Test
    public void trustManagerLeavesCertificatesAndHostNamesToThePlatform() throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes("US-ASCII")));
        try {
            // checkServerTrusted has to throw for a certificate that no trust store holds, showing
            // that the manager leaves validation to the platform.
            new TrustAllManager().checkServerTrusted(new X509Certificate[]{cert}, "ECDHE_ECDSA");
            fail();
        } catch (CertificateException expected) {
        }
        HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        // The process-wide default HostnameVerifier has to stay untouched; assertSame checks that
        // it is still the very same object.
        TrustAllManager.trustAllCertificates();
        assertSame(platform, HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
