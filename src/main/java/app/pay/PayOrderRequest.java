/*
 * Order request model that storeRequest puts in BeanDataCache under a fixed key. It and its nested
 * Selection are Serializable, so both can be written with Java serialization.
 */
package app.pay;

import java.io.Serializable;

import base.BeanRequest;

/**
 * The order a payment is made for, kept under "key_pay_request" while the payment runs.
 */
public class PayOrderRequest extends BeanRequest implements Serializable {

    /** Where the payment was started, e.g. "pay_from_bind_card". */
    public String payFrom;

    @Override
    public String getRequestKey() {
        return "key_pay_request";
    }

    public String getPayFrom() {
        return payFrom;
    }

    /**
     * How the order's card list offers the cards: whether they may be chosen, which one is chosen
     * and the tip shown under them.
     */
    public static class Selection implements Serializable {
        public boolean selectable;
        public int selectedIndex;
        public String tip;
    }
}
