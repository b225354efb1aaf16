/*
 * Gives out one lazily made instance. A load failure is reported as a log line naming the plugin
 * key.
 */
package loader;

import util.DebugLog;

/**
 * Loads downloaded plugins; PluginManager tells it when a plugin failed to load.
 */
public final class PluginLoader {
    /**
     * Created on the first getInstance call, under the class lock.
     */
    private static PluginLoader instance;

    private PluginLoader() {
    }

    public static synchronized PluginLoader getInstance() {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    /** Records that the plugin with this key could not be loaded. */
    public void handleLoadFailure(String key) {
        DebugLog.log("PluginLoader", "plugin load failed: " + key);
    }
}
