/*
 * Request model holding the typed password; storeRequest puts it in BeanDataCache under a fixed
 * key.
 */
package app.pay;

import base.BeanRequest;

/**
 * The pay password the user typed, kept under "key_pwd_request" for the requests that send it.
 */
public class KeyPwdRequest extends BeanRequest {

    public String password;

    @Override
    public String getRequestKey() {
        return "key_pwd_request";
    }
}
