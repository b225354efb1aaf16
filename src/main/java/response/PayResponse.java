/*
 * A serializable pay answer that BeanResponse callers treat as valid only when order_no is neither
 * null nor zero-length; storeResponse keeps nothing.
 */
package response;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import beans.BeanResponse;

/**
 * The server's answer to a pay request: the order it paid.
 */
public class PayResponse implements BeanResponse, Serializable {

    public String order_no;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(order_no);
    }

    @Override
    public void storeResponse(Context context) {
    }
}
