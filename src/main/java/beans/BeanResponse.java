/*
 * Contract for parsed responses: BaseBean calls storeResponse only when isValid returns true.
 */
package beans;

import android.content.Context;

/**
 * A response read from a bean request: whether it is usable, and how it keeps itself.
 */
public interface BeanResponse {

    boolean isValid();

    void storeResponse(Context context);
}
