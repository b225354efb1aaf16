package app.pay;

import android.content.Context;

import java.io.Serializable;

import beans.BeanDataCache;
import beans.BeanResponse;
import paydata.PayDataManager;
import paymodel.BankCardInfo;

/**
 * Pay response that, when stored, becomes the shared pay request in PayDataManager.
 */
public class PayRequest implements BeanResponse, Serializable {


    public String payMode = "0";

    @Override
    public boolean isValid() {
        PayOrderRequest request = (PayOrderRequest) BeanDataCache.getInstance().getData("key_pay_request");
        // Valid only for a payment started from binding a card.
        return request != null && "pay_from_bind_card".equals(request.getPayFrom());
    }

    @Override
    public void storeResponse(Context context) {
        // Registering with PayDataManager is the only effect of storing this response.
        PayDataManager.getInstance().setPayRequest(this);
    }

    // Always throws a NullPointerException.
    public boolean isReady() {
        throw null;
    }

    /**
     * Returns null, never an empty array, so callers must check for null.
     */
    public BankCardInfo[] getSupportedCards() {
        return null;
    }

    // Always throws a NullPointerException.
    public boolean isVisible() {
        throw null;
    }

    /**
     * Returns "" rather than null.
     */
    public String getFooter() {
        return "";
    }

    public BankCardInfo[] getBankCards() {
        return null;
    }

    // Always throws a NullPointerException.
    public boolean isEnabled() {
        throw null;
    }

    public String getTip() {
        return "";
    }

    // Always throws a NullPointerException.
    public boolean isSupported() {
        throw null;
    }
}
