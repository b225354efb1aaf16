/*
 * Request configurer that writes the device's cuid into the request body before a statistics
 * request is sent.
 */
package app.stats;

import android.content.Context;

import app.http.HttpConfigurer;
import app.http.HttpRequest;

/**
 * Adds the device id header ("cuid") to a statistics request.
 */
class HeaderInterceptor implements HttpConfigurer {

    @Override
    public void configure(Context context, HttpRequest request) {
        request.getRequestBody().set("cuid", DeviceInfo.getInstance().getCuid(context));
    }
}
