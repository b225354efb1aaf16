/*
 * Tests Retrofit's RxJava call adapter against a small HTTP server on a free local port that
 * always answers the same JSON body, with status 200 for /ok and 404 for every other path. Gson
 * turns the body into a Map. The adapter is created without a scheduler, so each call runs on
 * subscribe and the log can be checked right afterwards.
 */
package rx;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class RetrofitAdapterTest {

    interface Api {
        @GET("ok")
        Observable<Map<String, String>> ok();

        @GET("missing")
        Observable<Map<String, String>> missing();
    }

    private static HttpServer server;
    private static Api api;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when
        // building the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"Success\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            // The declared length must match the bytes written; the same body is sent with 404
            // too.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(Api.class);
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Test
    public void bodyIsEmittedThenCompletedAndEachSubscriptionCallsAgain() {
        List<Object> log = new CopyOnWriteArrayList<>();
        // The Observable is cold: each subscribe sends a new request, so two subscriptions log two
        // bodies, each followed by completion.
        Observable<Map<String, String>> call = api.ok();
        call.subscribe(log::add, log::add, () -> log.add("completed"));
        call.subscribe(log::add, log::add, () -> log.add("completed"));
        assertEquals("[{Success=1}, completed, {Success=1}, completed]", log.toString());
    }

    @Test
    public void httpErrorCodeBecomesHttpException() {
        List<Object> log = new CopyOnWriteArrayList<>();
        // A 404 reaches onError as an HttpException carrying the status code; no body is emitted
        // and completion never runs. Any other error type would make the cast throw.
        api.missing().subscribe(log::add, e -> log.add(((HttpException) e).code()), () -> log.add("completed"));
        assertEquals("[404]", log.toString());
    }
}
