/*
 * Plain static fields with no synchronization or volatile, so a write on one thread is not
 * guaranteed to be seen by another.
 */
package app.flags;

/**
 * Process-wide switches for the wallet plugins. A set plugin flag means the plugin is loaded
 * without the PLUGIN_LOAD_FLAG extra (0); unset means load flag 2.
 */
public final class PluginFlags {
    /**
     * Each plugin flag defaults to false, which selects load flag 2.
     */
    public static boolean balanceFlag;
    public static boolean transferFlag;
    public static boolean scanFlag;
    public static boolean fastPayFlag;
    public static boolean personalFlag;
    public static boolean trafficFlag;

    /** Set while a wallet service page is being launched. */
    public static boolean launching;

    /** "simplify" selects the simplified login. */
    public static String simplifyFlag;

    private PluginFlags() {
    }
}
