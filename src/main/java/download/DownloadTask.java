package download;

/**
 * A plugin download in progress; PluginManager hands it to listeners with each download-progress
 * event.
 */
public class DownloadTask {
}
