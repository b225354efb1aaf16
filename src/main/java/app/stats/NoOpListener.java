/*
 * Response type whose storeResponse does nothing and whose isValid always returns true, so any
 * answer is accepted.
 */
package app.stats;

import android.content.Context;

import beans.BeanResponse;

/**
 * 不解析返回结果的响应对象
 * 
 */
public class NoOpListener implements BeanResponse {
    public String value = "";

    @Override
    public void storeResponse(Context context) {
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
