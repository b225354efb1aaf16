/*
 * Empty serializable class with no fields or behaviour.
 */
package app.pay;

import java.io.Serializable;

public class SerializableStub implements Serializable {
}
