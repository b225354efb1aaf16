/*
 * Plain serializable record of one goods line: name, price kept as text, and count.
 */
package paymodel;

import java.io.Serializable;

/**
 * A goods line of an order response.
 */
public class OrderItem implements Serializable {
    public String name;
    public String price;
    public int count;
}
