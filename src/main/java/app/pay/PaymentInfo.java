/*
 * Serializable request that carries one payment: user, amount, order and business numbers,
 * merchant and URL settings, signature, card tail, bank and token data and an integer status. The
 * status drives both derived codes: getPayTypeCode maps it to a type string and getActionCode
 * decides whether paying is allowed, for status 0 by asking the shared PayDataManager. isPending
 * also reads the status. The request is stored under the key "key_bind_card_request".
 */
package app.pay;

import android.text.TextUtils;

import java.io.Serializable;

import base.BeanRequest;
import paydata.PayDataManager;
import paymodel.BankCardInfo;

public class PaymentInfo extends BeanRequest implements Serializable {

    public String userId;
    public String amount;

    public String orderNo;
    private String bizNo;
    private String merchantId;
    private String callbackUrl;
    private String notifyUrl;
    private String remark;
    private String productName;
    private String signature;
    private String cardTail;
    /**
     * Held as a DisabledRequest, whose isValid() always returns false.
     */
    private DisabledRequest payType;
    private int payChannel;

    public String token;
    public String bankName;
    public String channelCode;
    private int autoPay;
    public String cardType;

    public BankCardInfo selectedCard;
    /**
     * Starts at 0, which getPayTypeCode maps to "2" and isPending treats as pending.
     */
    public int status = 0;

    public StatusFlags flags;

    public boolean confirmed = false;


    public void setCardTail(String tail) {
        this.cardTail = tail;
    }

    public boolean hasOrderNo() {
        return !TextUtils.isEmpty(orderNo);
    }

    /**
     * Maps status 1 to "11", 0 to "2", 2 to "3", 3 to "4" and 5 to "6"; any other value, such as
     * 4, gives an empty string rather than null.
     */
    public String getPayTypeCode() {
        String typeCode = "";
        if (getStatus() == 1) {
            typeCode = "11";
        } else if (getStatus() == 0) {
            typeCode = "2";
        } else if (getStatus() == 2) {
            typeCode = "3";
        } else if (getStatus() == 3) {
            typeCode = "4";
        } else if (getStatus() == 5) {
            typeCode = "6";
        }
        return typeCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayChannel() {
        return payChannel;
    }

    /**
     * Returns "" instead of null when no product name is set, as getMerchantId does for the
     * merchant id.
     */
    public String getProductName() {
        return TextUtils.isEmpty(productName) ? "" : productName;
    }

    public String getBizNo() {
        return bizNo;
    }

    /**
     * The key storeRequest() keeps this request under.
     */
    @Override
    public String getRequestKey() {
        return "key_bind_card_request";
    }

    public String getMerchantId() {
        return TextUtils.isEmpty(merchantId) ? "" : merchantId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getSignature() {
        return signature;
    }

    // "0" when the current status allows paying, "1" otherwise.
    public String getActionCode() {
        boolean allowPay;

        // Example: status 3 yields "0" only after a card is selected, and "1" while selectedCard
        // is null. Status 0 defers to PayDataManager, status 1 always yields "1", and 2 and any
        // unlisted status such as 4 or 5 yield "0".
        switch (getStatus()) {
            case 0:
                allowPay = PayDataManager.getInstance().isPayAllowed();
                break;
            case 1:
                allowPay = false;
                break;
            case 2:
                allowPay = true;
                break;
            case 3:
                allowPay = selectedCard != null;
                break;
            default:
                allowPay = true;
                break;
        }

        return allowPay ? "0" : "1";
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(DisabledRequest payType) {
        this.payType = payType;
    }

    public DisabledRequest getPayType() {
        return payType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    // Swaps the two halves of a four-character value.
    public void setCardTailSwapped(String tail) {
        String swapped = tail;
        // Example: "1234" becomes "3412". Null, empty or any length other than four is stored
        // unchanged, so cardTail can end up null.
        if (!TextUtils.isEmpty(tail) && tail.length() == 4) {
            swapped = new StringBuilder().append(tail.charAt(2)).append(tail.charAt(3)).append(tail.charAt(0)).append(tail.charAt(1)).toString();
        }
        this.cardTail = swapped;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getToken() {
        return token;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Only the value 1 counts as auto-pay; 0, 2 or any other number means off.
     */
    public boolean isAutoPay() {
        return autoPay == 1;
    }

    public void setAutoPay(int autoPay) {
        this.autoPay = autoPay;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Pending means status 0 or 2; status 3, though it can allow paying, is not pending.
     */
    public boolean isPending() {
        return (getStatus() == 0) || (getStatus() == 2);
    }

    public int getStatus() {
        return status;
    }

    public BankCardInfo getSelectedCard() {
        return selectedCard;
    }

    public String getCardTail() {
        return cardTail;
    }
}
