/*
 * Wraps a single bind token from a response; it is valid only when the token is non-empty, and
 * storing it does nothing.
 */
package app.pay;

import android.content.Context;
import android.text.TextUtils;

import beans.BeanResponse;

public class BindToken implements BeanResponse {

    public String bindToken;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(bindToken);
    }

    @Override
    public void storeResponse(Context context) {
    }
}
