// Stand-in for the Wallet SDK's plugin-list and pay endpoints (under the wallet host AppConfig
// names), answered from what was sent. Added to SteelServer by register(); the wallet code reaches
// it when the system property wallet.baseUrl points at it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PluginStandIn {

    private static final AtomicInteger nextCode = new AtomicInteger(100001);

    /** Whether the pay routes answer paid; unpaid until a test's own call sets it. */
    private static volatile boolean paid;

    private PluginStandIn() {
    }

    public static void setPaid(boolean paid) {
        PluginStandIn.paid = paid;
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
        Map<String, String> q = SteelServer.params(ex);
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
     * Unpaid (the default): error_code 2 and none of the named fields. Paid (setPaid(true)): a request
     * carrying the encrypted password (mobile_pwd, seed, key) is answered with the named fields it
     * sent. One without the password gets error_code 1.
     */
    private static void pay(HttpExchange ex, String... echo) throws IOException {
        Map<String, String> q = SteelServer.params(ex);
        JsonObject reply = new JsonObject();
        if (q.get("mobile_pwd") == null || q.get("seed") == null || q.get("key") == null) {
            reply.addProperty("error_code", 1);
            reply.addProperty("error_msg", "password missing");
        } else if (!paid) {
            reply.addProperty("error_code", 2);
            reply.addProperty("error_msg", "unpaid");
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
        Map<String, String> q = SteelServer.params(ex);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 0);
        reply.addProperty("pay_code", String.valueOf(nextCode.getAndIncrement()));
        reply.addProperty("pay_type", q.get("pay_type"));
        reply.addProperty("card_no", q.get("card_no"));
        send(ex, reply);
    }

    /** Names the sent pay_code; no trade was made with it here. */
    private static void queryTrans(HttpExchange ex) throws IOException {
        Map<String, String> q = SteelServer.params(ex);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 0);
        reply.addProperty("pay_code", q.get("pay_code"));
        reply.addProperty("trans_state", "none");
        send(ex, reply);
    }

    private static void send(HttpExchange ex, JsonObject reply) throws IOException {
        SteelServer.send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
