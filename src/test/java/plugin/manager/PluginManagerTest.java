/*
 * Covers PluginManager, whose static instance field setUp nulls so that each test gets a fresh
 * manager. The tests check the plugin list request's parameters and how its outcome reaches the
 * caller from a SteelServer. They also check that plugin records survive a save and a reload
 * through loadConfig, and that each lifecycle notify call posts exactly one EventDispatcher event.
 * Further tests cover the ignored-version, APK-version and plugin-directory helpers. tearDown
 * clears wallet.baseUrl so a server address does not carry into the next test.
 */
package plugin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import beans.IBeanResponseCallback;
import download.DownloadTask;
import event.EventDispatcher;
import net.NameValue;
import server.PluginStandIn;
import server.SteelServer;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PluginManager.instance = null;
    }

    @After
    public void tearDown() {
        System.clearProperty("wallet.baseUrl");
    }

    /** Outcome heard by the caller: {action, code} of onFailure, or {action, -100} for onSuccess. */
    private static int[] request(Context context) throws InterruptedException {
        final int[][] heard = new int[1][];
        PluginManager.getInstance().requestPluginList(context, new IBeanResponseCallback() {
            @Override
            public void onSuccess(int requestId, Object data, String tag) {
                heard[0] = new int[]{requestId, -100};
            }

            @Override
            public void onFailure(int requestId, int resultId, String errMsg) {
                heard[0] = new int[]{requestId, resultId};
            }
        });
        for (int i = 0; i < 200 && heard[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard[0];
    }

    @Test
    public void pluginListRequestSendsPluginVersionsAndReportsTheAnswer() throws Exception {
        PluginListBean bean = new PluginListBean(context);
        // The plugin JSON becomes a parameter named plugin_info[name] with the version as its
        // value, placed after cpuinfo.
        bean.setPluginsJson("[{\"name\":\"pay.apk\",\"version\":\"1.2\"}]");
        List params = bean.getRequestParams();
        assertEquals("cpuinfo", ((NameValue) params.get(0)).getName());
        assertEquals("plugin_info[pay.apk]", ((NameValue) params.get(1)).getName());
        assertEquals("1.2", ((NameValue) params.get(1)).getValue());

        SteelServer server = SteelServer.start(0);
        try {
            PluginStandIn.register(server);
            System.setProperty("wallet.baseUrl", server.baseUrl());
            // The answer is read as NoOpPluginHook, which is never valid: a failure with code 0.
            assertTrue(Arrays.equals(new int[]{0, 0}, request(context)));
        } finally {
            server.stop();
        }
        // After the answer that is never valid, the manager reports that it is not loaded.
        assertFalse(PluginManager.getInstance().isLoaded());
        // No server: the request itself fails.
        assertTrue(Arrays.equals(new int[]{0, -1}, request(context)));
    }

    @Test
    public void recordsAreSavedAsJsonAndReloaded() {
        // The scan record is saved with a null version, and the reloaded record shows "0" for it.
        PluginManager.getInstance().updatePluginRecord("pay", 42L, context, "2");
        PluginManager.getInstance().updatePluginRecord("scan", 7L, context, null);

        // A fresh instance holds no records until loadConfig runs, so needsUpdate("pay") is false
        // before that call and true after it.
        PluginManager.instance = null;
        PluginManager reloaded = PluginManager.getInstance();
        assertFalse(reloaded.needsUpdate("pay"));
        reloaded.loadConfig(context);
        assertTrue(reloaded.needsUpdate("pay"));
        assertEquals(42L, ((PluginInfo) reloaded.getPluginMap().get("pay")).downloadId);
        assertEquals("0", ((PluginInfo) reloaded.getPluginMap().get("scan")).version);
        // The scan record with version "0" and a key with no record both report that no update is
        // needed.
        assertFalse(reloaded.needsUpdate("scan"));
        assertFalse(reloaded.needsUpdate("unknown"));
    }

    @Test
    public void eachLifecycleChangePostsOneEventForItsPlugin() {
        final List<PluginEvent> heard = new ArrayList<PluginEvent>();
        EventDispatcher.getInstance().register("ev_plugin_grade_notify_prefixlife", new EventDispatcher.Listener() {
            @Override
            public void onEvent(EventDispatcher.Event event) {
                heard.add((PluginEvent) event.data);
            }
        });
        PluginManager m = PluginManager.getInstance();
        DownloadTask task = new DownloadTask();
        // Seven notify calls for "life" must yield seven events in the order of
        // PluginState.values(). The success notice for "other" is not heard on this listener's
        // name, so the count stays at 7.
        m.notifyInitCondition("life", true, false);
        m.notifyDownloadStart("life", true);
        m.notifyDownloadOngoing("life", task, false);
        m.notifyDownloadFailure("life");
        m.notifyLoadOngoing("life");
        m.notifyLoadSuccess("life");
        m.notifyLoadFailure("life", false);
        m.notifyLoadSuccess("other");

        assertEquals(7, heard.size());
        PluginState[] states = PluginState.values();
        for (int i = 0; i < 7; i++) {
            assertEquals(states[i], heard.get(i).state);
            assertEquals("life", heard.get(i).pluginKey);
        }
        // notifyInitCondition got true as its first flag and false as its second, and flagE comes
        // out true; notifyDownloadStart's true comes out as flagD.
        assertTrue(heard.get(0).flagE);
        assertTrue(heard.get(1).flagD);
        assertEquals(task, heard.get(2).task);
    }

    @Test
    public void ignoredVersionApkVersionAndPluginDir() throws Exception {
        PluginManager m = PluginManager.getInstance();
        // A file that is not a real APK yields version "0".
        assertEquals(context.getFilesDir() + "/plugins/", m.getPluginDir(context));
        File notApk = new File(context.getFilesDir(), "broken.apk");
        notApk.createNewFile();
        assertEquals("0", PluginManager.getApkVersion(context, notApk.getPath()));

        // The ignore flag is looked up under the plugin name plus its current version in
        // Wallet_plugin_version_is_ignore. "pay1.2" is set, so changing the version to 1.3 stops
        // the match.
        m.updatePluginRecord("pay", 1L, context, "2");
        ((PluginInfo) m.getPluginMap().get("pay")).version = "1.2";
        context.getSharedPreferences("Wallet_plugin_version_is_ignore", Context.MODE_PRIVATE)
                .edit().putBoolean("pay1.2", true).commit();
        assertTrue(m.isVersionIgnored(context, "pay"));
        ((PluginInfo) m.getPluginMap().get("pay")).version = "1.3";
        assertFalse(m.isVersionIgnored(context, "pay"));
    }
}
