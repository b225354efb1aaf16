/*
 * Supplies one process-wide config object and the URLs built from its host. The host is read from
 * the system property on every call, so a property set later still applies to the next URL.
 */
package config;

import android.content.Context;

/**
 * Where the wallet's server lives. The host is the system property "wallet.baseUrl" when set
 * (e.g. http://127.0.0.1:8080 for the server stand-in), else the wallet's own host.
 */
public final class AppConfig {
    private static AppConfig instance;

    private AppConfig() {
    }

    /**
     * The context is neither kept nor read. The instance is created once, under the class lock.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** The wallet host without a trailing slash; request paths are appended to it. */
    public String getHost() {
        String host = System.getProperty("wallet.baseUrl", "http://m.wallet.example");
        // Dropping a trailing slash keeps paths from doubling it before /plugin/list. Only one
        // slash is removed.
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** Where the plugin list is requested. */
    public String getPluginUrl() {
        return getHost() + "/plugin/list";
    }

    /** The server environment: "ONLINE" here; "QA", "RD" and "PRELINE" name test servers. */
    public String getEnvironment() {
        return "ONLINE";
    }
}
