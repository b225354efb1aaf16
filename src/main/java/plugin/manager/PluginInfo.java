package plugin.manager;

/**
 * One plugin record, saved by PluginManager.saveConfig under its field names.
 */
public class PluginInfo {
    public String name = "";            // 插件名
    public String version = "";         // 插件版本号
    public String url = "";             // 插件下载URL
    public long downloadId = -1;        // 下载任务ID
    public String info = "";            // 插件信息
    public String updateFlag = "0";     // 升级标志，2 表示需要升级
    public String pluginKey = "";       // 插件的key
    public String size = "0";           // 插件的大小
    public String iconUrl = "";
}
