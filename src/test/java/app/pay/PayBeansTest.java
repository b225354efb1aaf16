/*
 * Exercises the pay beans through their getters: PaymentInfo turns a numeric status into pay type
 * and action codes, TransStateQuery signs a fixed query string, and EncryptedPayload reverses what
 * the host encrypted. OrderItems and GeoLocation render JSON, and several request and card types
 * report whether they are valid. Some checks rely on shared state: PayRequest.storeResponse and
 * PayOrderRequest.storeRequest change what later, freshly built PaymentInfo and PayRequest objects
 * report, so the order of calls inside each test matters.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.android.pay.SafePay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import paymodel.BankCardInfo;
import paymodel.OrderItem;
import util.SignUtil;

public class PayBeansTest {

    /**
     * Sets only the status, so each code getter sees defaults for every other field.
     */
    private static PaymentInfo withStatus(int status) {
        PaymentInfo info = new PaymentInfo();
        info.status = status;
        return info;
    }

    @Test
    public void paymentInfoCodesFollowStatusAndStoredPayRequest() {
        // The index is the status: status 0 expects "2", status 1 expects "11", and statuses 4 and
        // 6 expect an empty code.
        String[] typeCodes = {"2", "11", "3", "4", "", "6", ""};
        for (int status = 0; status < typeCodes.length; status++) {
            assertEquals(typeCodes[status], withStatus(status).getPayTypeCode());
        }
        assertEquals("1", withStatus(1).getActionCode());
        // A card payment (status 3) reports action "1" until a card is selected, then "0".
        PaymentInfo cardPay = withStatus(3);
        assertEquals("1", cardPay.getActionCode());
        cardPay.selectedCard = new BankCardInfo();
        assertEquals("0", cardPay.getActionCode());

        // Status 0 may pay once the pay request has been stored.
        assertEquals("1", withStatus(0).getActionCode());
        // Storing a response, even a null one, changes what a new PaymentInfo reports, so the
        // stored pay request lives beyond the PayRequest instance that stored it.
        new PayRequest().storeResponse(null);
        assertEquals("0", withStatus(0).getActionCode());
    }

    @Test
    public void transStateQueryIsSigned() {
        TransStateQuery query = new TransStateQuery();
        query.orderNo = "O1";
        // The signed text lists order_no, the fixed name, an empty bank_no and the key in that
        // order; changing the order or the encoding changes the signature.
        assertEquals(SignUtil.sign("order_no=O1&name=get_easypay_trans_state_android&bank_no=&key=YOUR_SIGN_KEY"),
                query.buildSignedQuery());
    }

    @Test
    public void encryptedPayloadDecryptsWhatTheHostEncrypted() {
        EncryptedPayload payload = new EncryptedPayload();
        // With no encrypted data set, decrypt leaves decryptedData null instead of failing.
        payload.decrypt();
        assertNull(payload.decryptedData);
        payload.encryptedData = SafePay.b().a("card=6222");
        payload.decrypt();
        assertEquals("card=6222", payload.decryptedData);
    }

    @Test
    public void orderItemsRenderJsonAndGeoLocationToJson() throws Exception {
        OrderItems order = new OrderItems();
        assertNull(order.getItemsJson());
        OrderItem steel = new OrderItem();
        steel.name = "rebar";
        steel.price = "3800";
        steel.count = 2;
        order.items = new OrderItem[]{steel, new OrderItem()};
        // The status is written only into the item at the given index: with index 1, item 0 has no
        // status key and item 1 gets "selected".
        JSONArray items = new JSONArray(order.toItemsJson(1, "selected"));
        assertEquals(2, items.length());
        assertEquals("rebar", items.getJSONObject(0).getString("name"));
        assertEquals(2, items.getJSONObject(0).getInt("count"));
        assertFalse(items.getJSONObject(0).has("status"));
        assertEquals("selected", items.getJSONObject(1).getString("status"));

        // The location type passed in is echoed as locType, and the coordinate type is reported
        // under coords.
        JSONObject geo = new JSONObject(new GeoLocation(61).toJson());
        assertEquals(61, geo.getInt("locType"));
        assertEquals("bd09ll", geo.getJSONObject("coords").getString("coordType"));
    }

    @Test
    public void responsesReportValidity() {
        assertFalse(new PayRequest().isValid());
        PayOrderRequest order = new PayOrderRequest();
        order.payFrom = "pay_from_bind_card";
        // After storing a request whose payFrom is the bind-card source, new PayRequests are
        // valid; changing payFrom on the same stored object afterwards makes them invalid again.
        order.storeRequest();
        assertTrue(new PayRequest().isValid());
        order.payFrom = "pay_from_cashier";
        assertFalse(new PayRequest().isValid());

        BankCard card = new BankCard();
        assertFalse(card.isValid());
        card.cardNumber = "6222";
        assertTrue(card.isValid());

        StatusFlags flags = new StatusFlags();
        flags.bindFlag = "1";
        // The leading space makes cardFlag differ from "1", so hasCard is false: the flags are
        // compared without trimming.
        flags.cardFlag = " 1";
        assertTrue(flags.isBound());
        assertFalse(flags.hasCard());
        assertFalse(flags.isAuthenticated());
    }
}
