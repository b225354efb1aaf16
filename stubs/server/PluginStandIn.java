// Stand-in for the Wallet SDK's plugin-list and pay endpoints (under the wallet host AppConfig
// names), answered from what was sent. Added to SteelServer by register(); the wallet code reaches
// it when the system property wallet.baseUrl points at it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PluginStandIn {

    private static final AtomicInteger nextCode = new AtomicInteger(100001);

    private PluginStandIn() {
    }

    public static void register(SteelServer s) {
        s.addContext("/plugin/list", PluginStandIn::pluginList);
        s.addContext("/_u/o2o/b2c/pay", ex -> pay(ex, "order_no", "sp_no", "pay_code"));
        s.addContext("/_u/o2o/b2c/open", ex -> pay(ex));
        s.addContext("/_u/otp/createo2otoken/", ex -> pay(ex));
        s.addContext("/o2o/0/b2c/0/create_code/0", PluginStandIn::createCode);
        s.addContext("/o2o/0/b2c/0/query_trans_by_paycode/0", PluginStandIn::queryTrans);
    }

    /** Each plugin_info[name]=version sent comes back as a record with update flag "0". */
    private static void pluginList(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex);
        JsonArray plugins = new JsonArray();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().startsWith("plugin_info[") && e.getKey().endsWith("]")) {
                JsonObject one = new JsonObject();
                one.addProperty("name", e.getKey().substring(12, e.getKey().length() - 1));
                one.addProperty("version", e.getValue());
                one.addProperty("update", "0");
                plugins.add(one);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("cpuinfo", q.containsKey("cpuinfo") ? q.get("cpuinfo") : "");
        reply.add("plugins", plugins);
        send(ex, reply);
    }

    /**
     * A request carrying the encrypted password (mobile_pwd, seed, key) is accepted and answered with
     * the named fields it sent; one without them gets error_code 1.
     */
    private static void pay(HttpExchange ex, String... echo) throws IOException {
        Map<String, String> q = form(ex);
        JsonObject reply = new JsonObject();
        if (q.get("mobile_pwd") == null || q.get("seed") == null || q.get("key") == null) {
            reply.addProperty("error_code", 1);
            reply.addProperty("error_msg", "password missing");
        } else {
            reply.addProperty("error_code", 0);
            for (String name : echo) {
                reply.addProperty(name, q.get(name));
            }
        }
        send(ex, reply);
    }

    /** A new pay code for the sent pay_type and card_no. */
    private static void createCode(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 0);
        reply.addProperty("pay_code", String.valueOf(nextCode.getAndIncrement()));
        reply.addProperty("pay_type", q.get("pay_type"));
        reply.addProperty("card_no", q.get("card_no"));
        send(ex, reply);
    }

    /** Names the sent pay_code; no trade was made with it here. */
    private static void queryTrans(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 0);
        reply.addProperty("pay_code", q.get("pay_code"));
        reply.addProperty("trans_state", "none");
        send(ex, reply);
    }

    /** The query parameters, plus the form fields of the body. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        String raw = ex.getRequestURI().getRawQuery();
        String all = (raw == null ? "" : raw + "&") + new String(body.toByteArray(), StandardCharsets.UTF_8);
        for (String pair : all.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, JsonObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
