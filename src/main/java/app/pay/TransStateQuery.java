/*
 * Request for the transaction state of one order, stored under "key_request_pay_query". It builds
 * a query string from the order number and bank number and passes it to SignUtil for signing,
 * treating a null bank number as empty.
 */
package app.pay;

import android.text.TextUtils;

import java.io.Serializable;

import base.BeanRequest;
import util.SignUtil;

public class TransStateQuery extends BeanRequest implements Serializable {
    public String apiName;
    public String bankNo;
    public String orderNo;

    public TransStateQuery() {
        this.apiName = "get_easypay_trans_state_android";
    }

    /**
     * Besides the check, this turns a null bankNo into "", so a later buildSignedQuery sees the
     * same value either way.
     */
    public boolean hasOrderNo() {
        if (bankNo == null) {
            bankNo = "";
        }
        return !TextUtils.isEmpty(orderNo);
    }

    public String buildSignedQuery() {
        if (bankNo == null) {
            bankNo = "";
        }
        // Example: orderNo "A1" with bankNo null builds
        // "order_no=A1&name=get_easypay_trans_state_android&bank_no=&key=YOUR_SIGN_KEY". The field
        // order is fixed, and changing it or the name segment changes the string that gets signed.
        String queryString = new StringBuilder()
                .append("order_no=")
                .append(orderNo)
                .append("&name=get_easypay_trans_state_android&bank_no=")
                .append(bankNo)
                .append("&key=")
                .append("YOUR_SIGN_KEY")
                .toString();
        return SignUtil.sign(queryString);
    }

    @Override
    public String getRequestKey() {
        // The key storeRequest() keeps this request under.
        return "key_request_pay_query";
    }
}
