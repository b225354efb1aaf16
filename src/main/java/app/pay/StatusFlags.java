/*
 * Serializable set of string flags where only the exact value "1" means on; null, empty or any
 * other text means off. Authentication, card and binding each read one flag, while defaultFlag
 * starts as "0" and no method here reads it.
 */
package app.pay;

import android.text.TextUtils;

import java.io.Serializable;

public class StatusFlags implements Serializable {

    public String bindFlag;
    public String cardFlag;
    public String authFlag;
    public String defaultFlag = "0";

    private boolean isFlagOn(String flag) {
        return (!TextUtils.isEmpty(flag)) && "1".equals(flag);
    }

    public boolean isAuthenticated() {
        return isFlagOn(authFlag);
    }

    public boolean hasCard() {
        return isFlagOn(cardFlag);
    }

    public boolean isBound() {
        return isFlagOn(bindFlag);
    }
}
