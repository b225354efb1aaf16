/*
 * Holds one card's display and status fields as public strings that are set directly, and formats
 * name and tail into the list's description line.
 */
package paymodel;

import android.content.Context;

import java.io.Serializable;

import util.ResourceUtils;

/**
 * A bank card the user can pay with.
 */
public class BankCardInfo implements Serializable {
    public String bankName;
    /** The card number's last four digits. */
    public String cardTail;
    public String logoUrl;
    /** "1" when the server lets this card pay. */
    public String enabledFlag;
    /** Why the card cannot pay now, or what to know about it; may be empty. */
    public String tip;

    /** The card as the list shows it: bank name and the number's last digits. */
    public String getDescription(Context context) {
        // The string resource ebpay_card_desc supplies the format. bankName fills its first
        // placeholder and cardTail its second.
        return String.format(ResourceUtils.getString(context, "ebpay_card_desc"), bankName, cardTail);
    }
}
