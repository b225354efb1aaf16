/*
 * Takes a snapshot of the system proxy properties and the active network type when constructed, so
 * an existing instance never sees later changes to either.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import app.util.NetworkUtils;

/**
 * The HTTP proxy the system names (http.proxyHost / http.proxyPort) and the active network's type.
 */
public class ProxySettings {

    /** Type name of the active network, "wifi" or "mobile"; "" when there is none. */
    public final String networkType;

    private final String proxyHost;

    private final String proxyPort;

    public ProxySettings(Context context) {
        this.networkType = NetworkUtils.getNetworkType(context);
        // System.getProperty returns null for an unset property, so both proxy fields may be null.
        this.proxyHost = System.getProperty("http.proxyHost");
        this.proxyPort = System.getProperty("http.proxyPort");
    }

    public boolean isProxyEnabled() {
        // Only the host is checked. A host with no port still reports the proxy as enabled.
        return !TextUtils.isEmpty(proxyHost);
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }
}
