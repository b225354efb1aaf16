/*
 * Static helpers that each read one device fact when asked: the Wi-Fi MAC through WifiManager, a
 * hashed ANDROID_ID through SignUtil, the first /proc/cpuinfo line as a NameValue, and the network
 * type from NetworkUtils. None of them caches its result.
 */
package util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import app.util.NetworkUtils;
import net.NameValue;

/**
 * Device facts reported with the wallet's statistics.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** The Wi-Fi MAC address as "aa:bb:..", or null when there is no Wi-Fi. */
    public static String getMacAddress(Context context) {
        // The service is looked up from the application context, so the WifiManager is not tied to
        // the caller's Activity.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        return info != null ? info.getMacAddress() : null;
    }

    /** The device id sent as cuid: the MD5 of ANDROID_ID in upper-case hex. */
    public static String getCuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null ANDROID_ID into the text null, so sign always receives a
        // string and the result is always 32 upper-case hex digits.
        return SignUtil.sign(String.valueOf(androidId)).toUpperCase(Locale.US);
    }

    /**
     * The first line of /proc/cpuinfo as name and value (e.g. "Processor" and "ARMv7 ..."), or
     * null when it cannot be read.
     */
    public static NameValue getCpuInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line = reader.readLine();
            int colon = line == null ? -1 : line.indexOf(':');
            // The name is the text before the first colon and the value is the rest, both trimmed;
            // a line without a colon, or an empty file, gives null.
            return colon < 0 ? null : new NameValue(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        } catch (IOException e) {
            return null;
        }
    }

    /** How the device is connected: the active network's type, "wifi" or "mobile". */
    public static String getLinkedWay(Context context) {
        return NetworkUtils.getNetworkType(context);
    }
}
