/*
 * Callback that receives an Android context and an outgoing request.
 */
package app.http;

import android.content.Context;

public interface HttpConfigurer {
    void configure(Context context, HttpRequest request);
}
