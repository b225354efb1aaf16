/*
 * Lazily created singleton holding one boolean flag, which stays false until setSimplified is
 * called.
 */
package app.config;

/**
 * Holds the simplified-login flag that decides between silent login and full authentication.
 */
public final class ConfigManager {
    private static ConfigManager instance;

    private boolean simplified;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Unlike getInstance, the flag accessors are not synchronized.
     */
    public boolean isSimplified() {
        return simplified;
    }

    public void setSimplified(boolean simplified) {
        this.simplified = simplified;
    }
}
