/*
 * Keeps an in-memory map of plugin records keyed by plugin key, stored as a JSON array through
 * PrefsUtil under plugin_config, and broadcasts per-plugin state changes through EventDispatcher.
 * requestPluginList scans the plugin directory for APKs and sends their versions in the list
 * request. On a valid response, PluginResponseCallback marks the manager loaded and merges the
 * stored records back into the map. updatePluginRecord changes one record and saves the whole map,
 * while each notify method wraps a PluginState in a PluginEvent and posts it. One shared instance
 * is obtained through getInstance.
 */
package plugin.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import beans.IBeanResponseCallback;

import download.DownloadTask;

import event.EventDispatcher;

import loader.PluginLoader;

import util.JsonUtil;
import util.PrefsUtil;

public final class PluginManager {
    public static PluginManager instance = null;

    /**
     * Cached plugin directory path ending in a slash; it stays empty until getPluginDir first
     * runs.
     */
    private String pluginDir = "";
    /**
     * Maps plugin key to PluginInfo; shared by loadConfig, saveConfig, updatePluginRecord and the
     * query methods.
     */
    private HashMap plugins = null;

    /**
     * Set by PluginResponseCallback: true after a valid list response, false after a failed
     * request.
     */
    boolean loaded = false;

    private PluginManager() {
        plugins = new HashMap();
        loaded = false;
    }

    /**
     * Merges stored records into the map without clearing it: a stored key replaces the in-memory
     * record and other keys stay. With duplicate keys in the array, the last one wins. Empty or
     * unparsable JSON leaves the map unchanged.
     */
    final void loadConfig(Context context) {
        String json = (String) PrefsUtil.get(context,
                "com.baidu.wallet.preferences_name",
                "plugin_config", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                PluginInfo[] pluginInfoList = (PluginInfo[]) JsonUtil
                        .parse(json, PluginInfo[].class);
                if (pluginInfoList != null && pluginInfoList.length > 0) {
                    for (PluginInfo pluginInfo : pluginInfoList) {
                        plugins.put(pluginInfo.pluginKey, pluginInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final void applyPlugin(NoOpPluginHook hook, Context ctx) {
        hook.storeResponse(ctx);
    }

    /**
     * Events are named per plugin by appending the key to a fixed prefix, e.g. key "abc" posts
     * "ev_plugin_grade_notify_prefixabc", so listeners get only their own plugin's events.
     */
    private void postEvent(PluginEvent event) {
        if (null == event) {
            return;
        }

        String evName = "ev_plugin_grade_notify_prefix"
                + event.pluginKey;
        EventDispatcher manager = EventDispatcher.getInstance();
        EventDispatcher.Event ev = manager.new Event(
                evName, event);
        manager.post(ev);
    }

    /**
     * Rewrites the whole stored array from the map. An empty map leaves the previously stored
     * value in place, and a JSONException drops the write entirely. The map key, not the record's
     * own pluginKey field, is written as pluginKey.
     */
    private void saveConfig(Context context) {
        if (null != plugins && plugins.size() > 0) {
            JSONArray array = new JSONArray();
            Set pluginKeys = plugins.keySet();
            Iterator it = pluginKeys.iterator();

            try {
                while (it.hasNext()) {
                    String key = (String) it.next();
                    PluginInfo pluginInfo = (PluginInfo) plugins.get(key);
                    JSONObject one = new JSONObject();
                    one.put("name", pluginInfo.name);
                    one.put("pluginKey", key);
                    one.put("version", pluginInfo.version);
                    one.put("url", pluginInfo.url);
                    one.put("info", pluginInfo.info);
                    one.put("updateFlag", pluginInfo.updateFlag);
                    one.put("size", pluginInfo.size);
                    one.put("downloadId", pluginInfo.downloadId);
                    one.put("iconUrl", pluginInfo.iconUrl);
                    array.put(one);
                }

                String json = array.toString();
                PrefsUtil.put(context,
                        "com.baidu.wallet.preferences_name", "plugin_config",
                        json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a JSON array of {name, version} pairs for the .apk files in the plugin directory, or
     * an empty string when the directory is absent or holds no APKs.
     */
    private String buildVersionsJson(Context context) {
        File dir = new File(getPluginDir(context));
        String paramValue = "";

        if (dir.isDirectory() && dir.exists()) {

            File[] files = dir.listFiles(new ApkFileFilter(this));
            try {
                if (files.length > 0) {
                    JSONArray array = new JSONArray();
                    for (File file : files) {
                        JSONObject one = new JSONObject();
                        // Joining the path this way works because getPluginDir, called above, set
                        // pluginDir to a path ending in a slash.
                        String version = getApkVersion(context, pluginDir
                                + file.getName());
                        one.put("name", file.getName());
                        one.put("version", version);
                        array.put(one);
                    }

                    paramValue = array.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return paramValue;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Reads versionName from an APK file that need not be installed, and returns "0" when the
     * archive can't be parsed.
     */
    public static String getApkVersion(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        String versionName = "0";
        if (null != info) {
            versionName = info.versionName;
        }
        return versionName;
    }

    /**
     * The comparison is lexicographic, not numeric, so "1.10" against "1.9" gives a negative
     * result; a null argument on either side gives -1.
     */
    public int compareIgnoreCase(String oldVersion, String newVersion) {
        return (oldVersion != null && newVersion != null) ? oldVersion
                .compareToIgnoreCase(newVersion) : -1;
    }

    /**
     * A null first key gives false, and a null second key also gives false through
     * equalsIgnoreCase.
     */
    public boolean isSameKey(String key1, String key2) {
        if (key1 == null) {
            return false;
        }
        return key1.equalsIgnoreCase(key2);
    }

    /**
     * 请求插件列表
     */
    public void requestPluginList(Context context,
                                  IBeanResponseCallback callback) {
        PluginListBean bean = new PluginListBean(context);

        // The versions JSON must be set before requestPlugins, since PluginListBean reads it when
        // building the request parameters.
        String paramValue = buildVersionsJson(context);
        bean.setPluginsJson(paramValue);

        // Wraps the caller's callback so the manager can update its loaded flag and records around
        // each result.
        bean.setResponseCallback(new PluginResponseCallback(this, callback, context));

        bean.requestPlugins();
    }

    /**
     * Computed once from the app's files directory and cached, so later calls ignore the context
     * passed in.
     */
    public String getPluginDir(Context context) {
        if (TextUtils.isEmpty(pluginDir)) {
            pluginDir = context.getFilesDir() + "/plugins/";
        }
        return pluginDir;
    }

    public HashMap getPluginMap() {
        return plugins;
    }

    /**
     * True only for a known key whose updateFlag is "2"; an unknown key gives false.
     */
    public boolean needsUpdate(String key) {
        PluginInfo info = (PluginInfo) getPluginMap().get(key);
        if (info != null) {
            String updateFlag = info.updateFlag;
            return "2".equalsIgnoreCase(updateFlag);
        }

        return false;
    }

    /**
     * 检查此版本，是否被上一次忽略
     *
     * @return true 被忽略；false 没被忽略
     */
    public boolean isVersionIgnored(Context context, String key) {
        // The preference key is the plugin key plus its recorded version, e.g. "abc" at version
        // "1.2" reads "abc1.2", so ignoring one version doesn't ignore the next. With no record
        // the key alone is used, and the default is false.
        return (Boolean) PrefsUtil.get(context,
                "Wallet_plugin_version_is_ignore",
                key + (plugins.get(key) == null ? "" : (((PluginInfo) plugins
                .get(key)).version)), Boolean.FALSE);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void notifyDownloadFailure(String key) {
        PluginEvent e = new PluginEvent();
        e.pluginKey = key;
        e.state = PluginState.ONDOWNLOADFAILURE;
        postEvent(e);
    }

    public void notifyDownloadStart(String key, boolean singleTaskD) {
        PluginEvent e = new PluginEvent();
        e.pluginKey = key;
        e.state = PluginState.ONDOWNLOADSTART;
        e.flagD = singleTaskD;
        postEvent(e);
    }

    public void notifyInitCondition(String key, boolean singleTaskE,
                                    boolean singleTaskD) {
        PluginEvent e = new PluginEvent();
        e.pluginKey = key;
        e.state = PluginState.ONINITCONDITION;
        e.flagD = singleTaskD;
        e.flagE = singleTaskE;
        postEvent(e);
    }

    public void notifyLoadFailure(String key, boolean isinit) {
        // Outside initialization, the loader handles the failure before listeners receive the
        // ONLOADFAILURE event.
        if (!isinit) {
            PluginLoader.getInstance().handleLoadFailure(key);
        }

        PluginEvent e = new PluginEvent();
        e.pluginKey = key;
        e.state = PluginState.ONLOADFAILURE;
        postEvent(e);
    }

    public void notifyLoadOngoing(String key) {
        PluginEvent e = new PluginEvent();
        e.pluginKey = key;
        e.state = PluginState.ONLOADONGOING;
        postEvent(e);
    }

    public void notifyLoadSuccess(String key) {
        PluginEvent e = new PluginEvent();
        e.pluginKey = key;
        e.state = PluginState.ONLOADSUCCESS;
        postEvent(e);
    }

    public void notifyDownloadOngoing(String key, DownloadTask task,
                                      boolean singleTaskD) {
        PluginEvent e = new PluginEvent();
        e.pluginKey = key;
        e.task = task;
        e.flagD = singleTaskD;
        e.state = PluginState.ONDOWNLOADONGOING;
        postEvent(e);
    }

    /**
     * A new key starts with version "0" and the other PluginInfo defaults, while an existing
     * record keeps its name, version and URL. A null or empty updateFlag is stored as "0", and the
     * whole map is saved afterwards.
     */
    public void updatePluginRecord(String pluginKey, long downloadId,
                                   Context context, String updateFlag) {
        PluginInfo info = (PluginInfo) plugins.get(pluginKey);
        if (null == info) {
            info = new PluginInfo();
            info.version = "0";
        }
        info.pluginKey = pluginKey;
        info.downloadId = downloadId;
        updateFlag = TextUtils.isEmpty(updateFlag) ? "0" : updateFlag;
        info.updateFlag = updateFlag;
        plugins.put(pluginKey, info);

        saveConfig(context);
    }
}
