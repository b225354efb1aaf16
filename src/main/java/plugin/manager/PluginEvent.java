/*
 * Payload posted for each plugin state change; only download-ongoing events carry a task.
 */
package plugin.manager;

import download.DownloadTask;

public class PluginEvent {
    public PluginState state;
    public String pluginKey;
    public DownloadTask task;
    public boolean flagD;
    public boolean flagE;
}
