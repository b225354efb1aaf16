// Stand-in for the Wallet SDK's server (the wallet host AppConfig names): the statistics upload,
// the A/B-test request and the coupon page, answered from what was sent. Added to SteelServer by
// register(); the app's wallet code reaches it when the system property wallet.baseUrl points at it.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public final class WalletStandIn {

    private WalletStandIn() {
    }

    public static void register(SteelServer s) {
        s.addContext("/mobile_stats", WalletStandIn::stats);
        s.addContext("/mobile_abtest", WalletStandIn::abTest);
        s.addContext("/content/mywallet/h5/sdk_page/sdk_quan_manager.html", WalletStandIn::couponPage);
    }

    /**
     * payload = Base64 of the stats JSON, sign = md5(payload + salt). A good upload is answered with
     * what it held; a wrong sign or unreadable payload gets an empty answer, so the app keeps its cache.
     */
    private static void stats(HttpExchange ex) throws IOException {
        Map<String, String> q = SteelServer.params(ex);
        String payload = q.get("payload");
        String answer = "";
        if (payload != null && SteelServer.md5(payload + "YOUR_SIGN_SALT").equals(q.get("sign"))) {
            try {
                JsonObject data = new JsonParser().parse(
                        new String(Base64.getDecoder().decode(payload), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject reply = new JsonObject();
                reply.addProperty("ret", 0);
                reply.addProperty("cuid", data.has("dim_cuid") ? data.get("dim_cuid").getAsString() : "");
                reply.addProperty("sessions", count(data, "session"));
                reply.addProperty("events", count(data, "events"));
                reply.addProperty("exceptions", count(data, "exception"));
                answer = reply.toString();
            } catch (JsonParseException | IllegalStateException | IllegalArgumentException e) {
                answer = "";
            }
        }
        send(ex, "application/json;charset=utf-8", answer);
    }

    private static int count(JsonObject data, String name) {
        JsonArray array = data.has(name) ? data.getAsJsonArray(name) : null;
        return array == null ? 0 : array.size();
    }

    /** Puts the device (cuid) into group A or B of the requested groupid: {"value":"group_android_A"}. */
    private static void abTest(HttpExchange ex) throws IOException {
        Map<String, String> q = SteelServer.params(ex);
        String cuid = q.containsKey("cuid") ? q.get("cuid") : "";
        String value = q.get("groupid") + "_" + ((cuid.hashCode() & 1) == 0 ? "A" : "B");
        send(ex, "application/json;charset=utf-8", "{\"value\":\"" + value + "\"}");
    }

    /** The coupon page: names the query it was opened with. */
    private static void couponPage(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        send(ex, "text/html;charset=utf-8", "<html><body><h1>Coupons</h1><p>"
                + (query == null ? "" : query.replace("&", "&amp;").replace("<", "&lt;")) + "</p></body></html>");
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        SteelServer.send(ex, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }
}
