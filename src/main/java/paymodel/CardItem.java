/*
 * Plain serializable record of one card: its bank name and card number.
 */
package paymodel;

import java.io.Serializable;

/**
 * A card listed in an order response.
 */
public class CardItem implements Serializable {
    public String bankName;
    public String cardNo;
}
