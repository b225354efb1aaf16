/*
 * Supplies device values for stats payloads: ua, cuid, link type, MAC and network operator. Each
 * value is cached in one static HeaderInfo shared by every caller. A getter checks the in-memory
 * field first, then StatPrefs. Only when the stored value is empty does it read the device through
 * DeviceUtil or TelephonyManager and write the result back to StatPrefs. report lets HeaderInfo
 * fill a caller's JSON object, which StatLogCache does before building each payload.
 */
package app.stats;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import util.DebugLog;
import util.DeviceUtil;

public class DeviceInfo {

    /**
     * Static, so values cached by one call are seen by every later call in the process.
     */
    private static HeaderInfo header = new HeaderInfo();
    private static DeviceInfo instance;

    private static String readMacAddress(Context context) {
        String result = DeviceUtil.getMacAddress(context);
        // Strips colons, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff; a null result passes through
        // as null.
        return result != null ? result.replaceAll(":", "") : result;
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getUa(Context context) {
        try {
            DebugLog.log("cooperation","----------getua");

            // Unlike the other getters, ua is only read from StatPrefs and never computed or
            // stored here, so it stays empty until StatPrefs holds one.
            if (TextUtils.isEmpty(header.ua)) {
                header.ua = StatPrefs.getInstance().getUa(context);
                DebugLog.log("cooperation",
                        "----------mHeadObject.channel="+ header.ua);
            }
        } catch (Exception e) {
            DebugLog.log("cooperation",
                    "exception is " + e);
        }
        return header.ua;
    }

    public String getCuid(Context context) {
        // The check is for null only, so an empty cuid left in memory after a failed device read
        // is returned as is and not retried in this process.
        if (header.cuid == null) {
            header.cuid = StatPrefs.getInstance().getCuid(context);
            if (TextUtils.isEmpty(header.cuid)) {
                try {
                    header.cuid = DeviceUtil.getCuid(context);
                    // The pattern matches runs of whitespace and also empty spans, so replaceAll
                    // removes every whitespace character; for example "ab c\n" becomes "abc".
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(header.cuid);
                    header.cuid = m.replaceAll("");
                    StatPrefs.getInstance().setCuid(context, header.cuid);
                } catch (Exception e) {
                    DebugLog.log("cooperation",
                            e.getMessage());
                }
            }
        }
        return header.cuid;
    }

    public String getLinkedWay(Context context) {
        if (header.linkedWay == null) {
            header.linkedWay = StatPrefs.getInstance().getLinkedWay(context);
            if (TextUtils.isEmpty(header.linkedWay)) {
                try {
                    header.linkedWay = DeviceUtil.getLinkedWay(context);
                    StatPrefs.getInstance().setLinkedWay(context,
                            header.linkedWay);
                } catch (Exception e) {
                    DebugLog.log("cooperation",
                            e.getMessage());
                }
            }
        }
        return header.linkedWay;
    }

    public String getMacAddr(Context context) {
        // An empty MAC counts as missing here, so an empty result is retried on every call rather
        // than kept.
        if (header.macAddr == null || "".equals(header.macAddr)) {
            String macs = StatPrefs.getInstance().getMtjSdkMacs(context);
            if (TextUtils.isEmpty(macs)) {
                macs = readMacAddress(context);
                if (macs != null) {
                    header.macAddr = macs;
                    DebugLog.log("cooperation",
                            "mHeadObject.mHeadObject.macAddr="
                                    + header.macAddr);
                    // An empty MAC is held in memory but not persisted, so the next process reads
                    // the device again.
                    if (!"".equals(header.macAddr)) {
                        StatPrefs.getInstance().setMtjSdkMacs(context,
                                header.macAddr);
                    }
                }
            } else {
                header.macAddr = macs;
            }
        }
        return header.macAddr;
    }

    public String getOperator(Context context) {
        if (header.operator == null) {
            header.operator = StatPrefs.getInstance().getOperator(context);
            if (TextUtils.isEmpty(header.operator)) {
                try {
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // getNetworkOperator returns the numeric MCC+MNC of the current network, which
                    // is stored even when empty.
                    header.operator = tm.getNetworkOperator();
                    StatPrefs.getInstance().setOperator(context,
                            header.operator);
                } catch (Exception e) {
                    DebugLog.log("cooperation",
                            e.getMessage());
                }
            }
        }
        return header.operator;
    }

    /**
     * Fills the given object in place; StatLogCache passes its shared static header here.
     */
    public void report(Context context, JSONObject json) {
        header.fillHeader(context, json);
    }

}
