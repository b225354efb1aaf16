/*
 * Holds cached device fields and writes the device's values into the JSON header of a statistics
 * upload.
 */
package app.stats;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import util.DebugLog;

/**
 * The device facts sent as the header of every statistics upload; DeviceInfo caches them here.
 */
class HeaderInfo {
    String ua;
    String cuid;
    String linkedWay;
    String macAddr;
    String operator;

    /** Puts the device facts into json, under json's own lock. */
    void fillHeader(Context context, JSONObject json) {
        DeviceInfo device = DeviceInfo.getInstance();
        // Locking json keeps the five puts together against any other thread that synchronizes on
        // the same object.
        synchronized (json) {
            try {
                // Each value comes from DeviceInfo, not from this object's own fields.
                json.put("dim_ua", device.getUa(context));
                json.put("dim_cuid", device.getCuid(context));
                json.put("dim_linked_way", device.getLinkedWay(context));
                json.put("dim_mac", device.getMacAddr(context));
                json.put("dim_operator", device.getOperator(context));
            } catch (JSONException e) {
                DebugLog.log("wallet_stastics", "fillHeader " + e);
            }
        }
    }
}
