/*
 * Serializable order response that renders its order items and its cards as JSON array strings for
 * display or sending. Each render method walks its array and writes one object per entry,
 * optionally adding a "status" key to the single entry at a chosen index. It always counts as
 * valid, and storing it does nothing.
 */
package app.pay;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import beans.BeanResponse;
import paymodel.CardItem;
import paymodel.OrderItem;

public class OrderItems implements BeanResponse, Serializable {

    public OrderItem[] items;

    public CardItem[] cards;

    public String orderId;

    public String orderDesc;

    public String extraInfo;

    public String orderName;

    public String remarkText;

    public String notice;

    public String extra;

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void storeResponse(Context context) {
    }

    /**
     * Passing -1 means no index matches, so no entry gets a "status" key.
     */
    public String getCardsJson() {
        return toCardsJson(-1, null);
    }

    /**
     * Example: with three cards, toCardsJson(1, "done") gives three objects with bank_name and
     * card_no, and only the second also has status "done". Returns null rather than "[]" when
     * cards is null or empty; an index outside the array adds no status anywhere.
     */
    public String toCardsJson(int index, String status) {
        if ((cards == null) || (cards.length == 0)) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < cards.length; i++) {
            CardItem card = cards[i];
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("bank_name", card.bankName);
                jsonObj.put("card_no", card.cardNo);
                // The entry at index carries the given status.
                if (i == index) {
                    jsonObj.put("status", status);
                }
                jsonArray.put(jsonObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return jsonArray.toString();
    }

    public String getItemsJson() {
        return toItemsJson(-1, null);
    }

    /**
     * Same scheme as toCardsJson over items, writing name, price and count. Example:
     * toItemsJson(0, "x") on two items tags only the first. Returns null for a null or empty
     * array.
     */
    public String toItemsJson(int index, String status) {
        if (this.items == null || this.items.length == 0) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < this.items.length; i++) {
            OrderItem orderItem = this.items[i];
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", orderItem.name);
                jsonObject.put("price", orderItem.price);
                jsonObject.put("count", orderItem.count);
                if (i == index) {
                    jsonObject.put("status", status);
                }
                jsonArray.put(jsonObject);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return jsonArray.toString();
    }

}
