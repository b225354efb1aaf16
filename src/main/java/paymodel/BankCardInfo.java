package paymodel;

import java.io.Serializable;

/**
 * A bank card the user can pay with.
 */
public class BankCardInfo implements Serializable {
}
