/*
 * Keeps one eagerly built instance with a single slot for the pay request. Setting and checking
 * the slot share the instance lock, so a check sees the latest stored request.
 */
package paydata;

import app.pay.PayRequest;

/**
 * Holds the pay request of the payment in progress.
 */
public final class PayDataManager {
    private static final PayDataManager instance = new PayDataManager();

    private PayRequest payRequest;

    private PayDataManager() {
    }

    public static PayDataManager getInstance() {
        return instance;
    }

    public synchronized void setPayRequest(PayRequest payRequest) {
        this.payRequest = payRequest;
    }

    /** Paying is allowed once the pay request of this payment has been stored. */
    public synchronized boolean isPayAllowed() {
        return payRequest != null;
    }
}
