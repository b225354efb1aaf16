/*
 * Response bean that always reports itself invalid and stores nothing; it is serializable, as is
 * its empty nested class, and its description is empty.
 */
package app.pay;

import android.content.Context;

import java.io.Serializable;

import beans.BeanResponse;

public class DisabledRequest implements BeanResponse, Serializable {

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void storeResponse(Context context) {
    }

    public static class NestedPlaceholder implements Serializable {
    }

    public String getDescription() {
        return "";
    }
}
