/*
 * Describes the plugin-list request: the URL comes from AppConfig, and the parameters report the
 * device CPU info plus the name and version of each plugin APK found locally. PluginManager fills
 * the plugin JSON through setPluginsJson before calling requestPlugins, because getRequestParams
 * reads that JSON when it builds the parameters.
 */
package plugin.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import beans.BaseBean;

import util.DeviceUtil;

import net.NameValue;

import config.AppConfig;

public class PluginListBean extends BaseBean {
    private String pluginsJson = "";

    public PluginListBean(Context ctx) {
        super(ctx);
    }

    @Override
    public int getBeanId() {
        return 0;
    }

    @Override
    public int getHttpMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return AppConfig.getInstance(context).getPluginUrl();
    }

    @Override
    public List getRequestParams() {
        List list = new ArrayList();
        String cpuInfo = "";
        if (DeviceUtil.getCpuInfo() != null) {
            cpuInfo = DeviceUtil.getCpuInfo().getValue();
        }
        // cpuinfo is sent on every request, as an empty string when no CPU info is available.
        list.add(new NameValue("cpuinfo", cpuInfo));
        if (!TextUtils.isEmpty(pluginsJson)) {
            try {
                JSONArray jsonArray = new JSONArray(pluginsJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // Each array entry becomes one bracketed parameter, e.g.
                    // {"name":"a.apk","version":"1.0"} yields plugin_info[a.apk]=1.0.
                    list.add(new NameValue("plugin_info[" + jsonObject.optString("name") + "]",
                            jsonObject.optString("version")));
                }

            } catch (JSONException e) {
                // Only the JSONArray constructor can throw here, so malformed JSON leaves just the
                // cpuinfo parameter.
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setPluginsJson(String json) {
        pluginsJson = json;
    }

    public void requestPlugins() {
        // PluginResponseCallback accepts only responses that are NoOpPluginHook instances, the
        // class handed to execBean here.
        super.execBean(NoOpPluginHook.class);
    }
}
