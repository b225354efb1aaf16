package plugin.manager;

/**
 * Plugin lifecycle states carried by PluginEvent, each paired with a code from 0 to 6.
 */
public enum PluginState {
    ONINITCONDITION(0), ONDOWNLOADSTART(1), ONDOWNLOADONGOING(2), ONDOWNLOADFAILURE(3), ONLOADONGOING(
            4), ONLOADSUCCESS(5), ONLOADFAILURE(6);
    private int code;

    private PluginState(int value) {
        this.code = value;
    }
}
