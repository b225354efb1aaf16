/*
 * Holds card details from a response; it counts as valid only when a card number is present, and
 * storing it into a context does nothing.
 */
package app.pay;

import android.content.Context;
import android.text.TextUtils;

import beans.BeanResponse;

public class BankCard implements BeanResponse {

    public String cardNumber;
    public int cardKind;
    public String bankCode;
    public String phone;

    public String expiry;
    public String holderName;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(cardNumber);
    }

    @Override
    public void storeResponse(Context context) {
    }
}
