/*
 * Holds app and merchant values with an encrypted payload; it always counts as valid, and
 * decrypt() fills decryptedData from encryptedData.
 */
package app.pay;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;

import beans.BeanResponse;

public class EncryptedPayload implements BeanResponse {

    public String appSecret;
    public String appId;
    public String encryptedData;
    public String decryptedData;
    public String merchantKey;

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void storeResponse(Context context) {
    }

    public void decrypt() {
        // decryptedData is assigned only when encryptedData is non-empty and the SafePay calls
        // return normally; if any of them throws, the exception is swallowed and decryptedData
        // keeps its earlier value.
        try {
            if (!TextUtils.isEmpty(encryptedData)) {
                decryptedData = SafePay.f(SafePay.b().d(encryptedData));
            }
        } catch (Exception ignored) {

        }
    }
}
