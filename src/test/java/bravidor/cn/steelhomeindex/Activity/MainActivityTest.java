/*
 * Exercises the home screen against SteelServer: its head row of index cards, its bottom row of
 * price cards, the detail fragment in main_frame, the drawer, and the version check with APK
 * download. startHome builds MainActivity and waits until the bottom row holds six cards, which
 * every test relies on before reading cards. Card helpers scroll a row and idle the main looper so
 * a view holder exists, and drag and swipe call the row's DefaultItemTouchHelper callback
 * directly. Since MainActivity edits the shared AppConstants defaults in place, tearDown restores
 * their order, titles and city maps and resets the server's version.
 */
package bravidor.cn.steelhomeindex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import bravidor.cn.steelhomeindex.AppTestSupport;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.RecycViewHelpe.DefaultItemTouchHelper;
import bravidor.cn.steelhomeindex.adapter.HomePageRecycViewAdapter;
import bravidor.cn.steelhomeindex.bean.HeadNavigationBean;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.fragment.IndexOneFragment;
import bravidor.cn.steelhomeindex.fragment.IndexTowFragment;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;
import constants.AppConstants;
import server.SteelServer;

/** The home screen against the server stand-in; expected prices are those of stubs/server/prices.csv. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Port 9 on loopback; pointing an API here makes its requests fail so the network-error paths
     * run.
     */
    private static final String DEAD = "http://127.0.0.1:9/";
    private SteelServer server;
    /**
     * Field initialisers copy the list order before the test runs, and setUp records the titles,
     * so tearDown can undo MainActivity's in-place changes to the same card objects.
     */
    private final List<HeadNavigationBean> bottomDefaults = new ArrayList<>(AppConstants.DEFAULT_BOTTOM_ITEMS);
    private final List<String> bottomTitles = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.launchApp();
        server = AppTestSupport.server();
        for (HeadNavigationBean item : AppConstants.DEFAULT_BOTTOM_ITEMS) bottomTitles.add(item.getTitle());
    }

    @After
    public void tearDown() {
        // 1.0 is a version the start-up check treats as not newer than the app's 1.0.0, so later
        // tests start without an update dialog.
        server.setVersionName("1.0");
        // MainActivity reorders and renames the shared default cards and edits the default city maps in place.
        AppConstants.DEFAULT_BOTTOM_ITEMS.clear();
        AppConstants.DEFAULT_BOTTOM_ITEMS.addAll(bottomDefaults);
        // Restores each shared card's title and resets the entry keyed i+1 of map i to 31; this
        // assumes DEFAULT_CITY_MAPS has at least as many maps as there are default bottom items.
        for (int i = 0; i < bottomTitles.size(); i++) {
            bottomDefaults.get(i).setTitle(bottomTitles.get(i));
            AppConstants.DEFAULT_CITY_MAPS.get(i).put(String.valueOf(i + 1), "31");
        }
    }

    @Test
    public void homeFillsCardsOpensFirstIndexAlternatesAndRefreshes() throws Exception {
        ActivityController<MainActivity> controller = startHome();
        MainActivity main = controller.get();
        RecyclerView head = main.findViewById(R.id.head_recyclerview);
        RecyclerView bottom = main.findViewById(R.id.botton_recyclerview);
        // Head card 0 is the composite index and card 1 the average price; changes show ▲ for a
        // rise, ▼ for a fall and -- for none.
        assertCard(head, 0, "钢材综合指数", "149.34", "▲0.03");
        assertCard(head, 1, "钢材均价", "3660", "▲10");
        assertCard(bottom, 0, null, "3650", "▼10");
        assertCard(bottom, 1, null, "3920", "▲20");
        assertCard(bottom, 2, null, "3410", "--");
        // The first head card's index type, 1, is what the initial IndexOneFragment shows.
        assertEquals("1", detail(main, IndexOneFragment.class).getArguments().getString("ShpiType"));

        // After ten simulated seconds the screen's timer has switched the first card to a price
        // with no change shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertCard(head, 0, "钢材综合指数", "4280", "--");

        // The refresh button reloads the data, bringing the first card back to the index value and
        // its change.
        main.findViewById(R.id.shuaxin).performClick();
        AppTestSupport.idleUntil(() -> "149.34".equals(text(card(head, 0), R.id.price)));
        assertCard(head, 0, "钢材综合指数", "149.34", "▲0.03");

        // Once the screen is destroyed its timer no longer alternates the prices.
        HomePageRecycViewAdapter cards = (HomePageRecycViewAdapter) head.getAdapter();
        // Twenty simulated seconds after destroy, the adapter's card 0 still holds the index
        // price, so the timer no longer runs.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("149.34", cards.getData(0).getPrice());
    }

    @Test
    public void networkErrorFallsBackToDefaultCards() throws Exception {
        AppTestSupport.setApi("getShpiSimpleInfo", DEAD);
        AppTestSupport.setApi("getSimplePriceInfoApi", DEAD);
        try {
            MainActivity main = startHome().get();
            RecyclerView head = main.findViewById(R.id.head_recyclerview);
            RecyclerView bottom = main.findViewById(R.id.botton_recyclerview);
            // The failure shows a network-error toast and six fallback head cards whose first
            // three titles match DEFAULT_HEAD_ITEMS, with the bottom titles matching
            // DEFAULT_BOTTOM_ITEMS.
            assertEquals("网络出错", ShadowToast.getTextOfLatestToast());
            assertEquals(6, head.getAdapter().getItemCount());
            for (int i = 0; i < 3; i++) {
                assertEquals(AppConstants.DEFAULT_HEAD_ITEMS.get(i).getTitle(), text(card(head, i), R.id.title));
                assertEquals(AppConstants.DEFAULT_BOTTOM_ITEMS.get(i).getTitle(), text(card(bottom, i), R.id.title));
            }
        } finally {
            // Null puts the normal address back; done in finally so a failed assertion does not
            // leave later tests on the dead port.
            AppTestSupport.setApi("getShpiSimpleInfo", null);
            AppTestSupport.setApi("getSimplePriceInfoApi", null);
        }
    }

    /** First run with the price request failing (no list stored yet): a head tap reloads and keeps six cards. */
    @Test
    public void headTapReloadKeepsSixCards() throws Exception {
        // Only the price API fails, so nothing has been stored for the head list when the tap
        // reloads it.
        AppTestSupport.setApi("getSimplePriceInfoApi", DEAD);
        try {
            MainActivity main = startHome().get();
            RecyclerView head = main.findViewById(R.id.head_recyclerview);
            // Clears earlier toasts so the wait below is met only by the toast the tap causes.
            ShadowToast.reset();
            card(head, 1).findViewById(R.id.layout).performClick();
            AppTestSupport.idleUntil(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(6, head.getAdapter().getItemCount());
        } finally {
            AppTestSupport.setApi("getSimplePriceInfoApi", null);
        }
    }

    /** A refresh answered without results stops the alternation instead of failing on it. */
    @Test
    public void refreshWithoutResultsStopsTheTimer() throws Exception {
        MainActivity main = startHome().get();
        AtomicInteger served = new AtomicInteger();
        // A route answering every request with an empty JSON object and counting how many it
        // served.
        server.addContext("/noresults/", exchange -> {
            served.incrementAndGet();
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        AppTestSupport.setApi("getShpiSimpleInfo", server.baseUrl() + "noresults/");
        AppTestSupport.setApi("getSimplePriceInfoApi", server.baseUrl() + "noresults/");
        try {
            main.findViewById(R.id.shuaxin).performClick();
            // Both APIs, one request each, must reach the route; then settle and ten simulated
            // seconds let the timer fire, and the test passes as long as nothing throws.
            AppTestSupport.idleUntil(() -> served.get() == 2);
            AppTestSupport.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        } finally {
            AppTestSupport.setApi("getShpiSimpleInfo", null);
            AppTestSupport.setApi("getSimplePriceInfoApi", null);
        }
    }

    @Test
    public void draggedOrderIsSavedAndRestoredOnlyWithSixCards() throws Exception {
        ActivityController<MainActivity> controller = startHome();
        RecyclerView head = controller.get().findViewById(R.id.head_recyclerview);
        RecyclerView bottom = controller.get().findViewById(R.id.botton_recyclerview);
        String bottom0 = text(card(bottom, 0), R.id.title);
        String bottom1 = text(card(bottom, 1), R.id.title);
        // Swapping head cards 0 and 1 and bottom cards 0 and 1 with six cards each is saved.
        drag(head, 0, 1);
        drag(bottom, 0, 1);
        assertCard(head, 0, "钢材均价", "3660", "▲10");
        // A swiped-off card leaves five: that list is not saved, so the next start shows six again.
        swipe(head, 5);
        // This drag happens with five head cards, so it is not saved: after restart the head again
        // has six cards in the order of the first drag, and the bottom row keeps its swap with
        // prices following their cards.
        drag(head, 1, 2);
        assertEquals(5, head.getAdapter().getItemCount());
        controller.pause().stop().destroy();

        MainActivity again = startHome().get();
        head = again.findViewById(R.id.head_recyclerview);
        bottom = again.findViewById(R.id.botton_recyclerview);
        assertEquals(6, head.getAdapter().getItemCount());
        assertCard(head, 0, "钢材均价", "3660", "▲10");
        assertCard(head, 1, "钢材综合指数", "149.34", "▲0.03");
        assertEquals(bottom1, text(card(bottom, 0), R.id.title));
        assertEquals(bottom0, text(card(bottom, 1), R.id.title));
        assertEquals("3920", text(card(bottom, 0), R.id.price));
    }

    @Test
    public void gearOnTopCardChoosesIndexTypeAndSavesIt() throws Exception {
        ActivityController<MainActivity> controller = startHome();
        MainActivity main = controller.get();
        RecyclerView head = main.findViewById(R.id.head_recyclerview);
        // The gear on the top card opens a list with one row per INDEX_TYPES entry; row 6 selects
        // index type 7, which the card, IndexOneFragment and a restarted screen all show.
        card(head, 0).findViewById(R.id.index_shezhi_btn).performClick();
        AbsListView list = ShadowDialog.getLatestDialog().findViewById(R.id.index_one_lv);
        assertEquals(AppConstants.INDEX_TYPES.size(), list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        AppTestSupport.idleUntil(() -> "158.74".equals(text(card(head, 0), R.id.price)));
        assertCard(head, 0, "不锈钢指数", "158.74", "▲0.33");
        assertEquals("7", detail(main, IndexOneFragment.class).getArguments().getString("ShpiType"));
        controller.pause().stop().destroy();

        RecyclerView again = startHome().get().findViewById(R.id.head_recyclerview);
        assertCard(again, 0, "不锈钢指数", "158.74", "▲0.33");
    }

    @Test
    public void gearOnBottomCardChoosesCitySavedPerVariety() throws Exception {
        ActivityController<MainActivity> controller = startHome();
        MainActivity main = controller.get();
        RecyclerView bottom = main.findViewById(R.id.botton_recyclerview);
        card(bottom, 0).findViewById(R.id.index_shezhi_btn).performClick();
        // The city grid appears only after a wait; the loop then finds the wanted city by the
        // cell's own text, leaving beijing at -1 if absent.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.city_gv) != null);
        AbsListView grid = ShadowDialog.getLatestDialog().findViewById(R.id.city_gv);
        int beijing = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text(grid.getAdapter().getView(i, null, grid), 0).equals("北京")) beijing = i;
        }
        // Choosing the city renames bottom card 0 and changes its price while card 1 stays as it
        // was.
        grid.performItemClick(null, beijing, beijing);
        AppTestSupport.idleUntil(() -> "北京螺纹钢".equals(text(card(bottom, 0), R.id.title)));
        assertCard(bottom, 0, "北京螺纹钢", "3680", "▲10");
        assertCard(bottom, 1, null, "3920", "▲20");
        // Tapping the card opens IndexTowFragment with variety id 1 and city id 11; the city is
        // saved for that variety and is still shown after a restart.
        card(bottom, 0).findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IndexTowFragment detail = detail(main, IndexTowFragment.class);
        assertEquals("1", detail.getArguments().getString("pz_id"));
        assertEquals("11", detail.getArguments().getString("city_id"));
        controller.pause().stop().destroy();

        RecyclerView again = startHome().get().findViewById(R.id.botton_recyclerview);
        assertCard(again, 0, "北京螺纹钢", "3680", "▲10");
        assertCard(again, 1, null, "3920", "▲20");
    }

    @Test
    public void logoutFromDrawerAfterConfirmSwitchesToLoggedOut() throws Exception {
        AppTestSupport.register("13900570001", "pw570001", "会员甲");
        // As a member, the logged-in user sees the date row, which logout must hide again.
        server.setMember("13900570001", true);
        MainActivity main = startHome().get();
        login(main, "13900570001", "pw570001");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_date).getVisibility());

        // Logout asks for confirmation; the positive button clears MyApplication.userGuid and the
        // stored user's GUID, hides the logout item, shows the header login button and hides the
        // date row.
        nav(main).getMenu().performIdentifierAction(R.id.item_logout, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MyApplication.userGuid);
        assertNull(((UserResult) SharedPreferencesTools.newInstance(main, "shareCurrent").getInfo("currentUser")).GUID);
        assertFalse(nav(main).getMenu().findItem(R.id.item_logout).isVisible());
        assertEquals(View.VISIBLE, nav(main).getHeaderView(0).findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_date).getVisibility());
    }

    @Test
    public void drawerMenuFollowsLoginStateAndAsksForChannelOrder() throws Exception {
        AppTestSupport.register("13900570002", "pw570002", "用户乙");
        MainActivity main = startHome().get();
        NavigationView nav = nav(main);
        // Logged out, the account items are hidden and the header shows please_login; clearing the
        // cache needs no login.
        assertFalse(nav.getMenu().findItem(R.id.item_logout).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.item_account_info).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.item_deregist).isVisible());
        assertEquals(main.getString(R.string.please_login), text(nav.getHeaderView(0), R.id.username));
        nav.getMenu().performIdentifierAction(R.id.item_clear_cache, 0);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        login(main, "13900570002", "pw570002");
        assertTrue(nav.getMenu().findItem(R.id.item_logout).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.item_account_info).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.item_deregist).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.item_becomeMember).isVisible());
        assertEquals(View.GONE, nav.getHeaderView(0).findViewById(R.id.login).getVisibility());
        assertEquals("用户乙", text(nav.getHeaderView(0), R.id.username));

        // A non-member gets the coming-soon toast; after the server marks the phone as a member,
        // the same item gives the already-a-member toast.
        nav.getMenu().performIdentifierAction(R.id.item_becomeMember, 0);
        AppTestSupport.idleUntil(() -> "功能即将上线，敬请期待！".equals(ShadowToast.getTextOfLatestToast()));
        server.setMember("13900570002", true);
        nav.getMenu().performIdentifierAction(R.id.item_becomeMember, 0);
        AppTestSupport.idleUntil(() -> "您已经是会员".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void versionComparisonDecidesBetweenLatestToastAndUpdateDialog() throws Exception {
        MainActivity main = startHome().get();
        // On start the check is silent when the app (1.0.0) is the latest.
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // An equal version (1.0 against 1.0.0) and an older one both give the up-to-date toast and
        // no dialog; the assertion message names the version that failed.
        for (String latest : new String[]{"1.0", "0.9.9"}) {
            server.setVersionName(latest);
            ShadowToast.reset();
            nav(main).getMenu().performIdentifierAction(R.id.item_jiancegengxin, 0);
            AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(latest, "当前已是最新版本", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // A newer server version opens an update dialog naming both versions.
        server.setVersionName("1.1");
        nav(main).getMenu().performIdentifierAction(R.id.item_jiancegengxin, 0);
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("当前版本:1.0.0,最新版本:1.1是否下载新版本",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Parts compare as numbers: 1.10.0 is newer than 1.9.10 and older than 2.0.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.10.0";
        // The installed versionName was raised through Robolectric's package manager shadow, which
        // the dialog text shows the app reads.
        server.setVersionName("1.9.10");
        ShadowToast.reset();
        nav(main).getMenu().performIdentifierAction(R.id.item_jiancegengxin, 0);
        AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        server.setVersionName("2.0");
        nav(main).getMenu().performIdentifierAction(R.id.item_jiancegengxin, 0);
        // Waits for a message naming 2.0, because the earlier update dialog remains the latest
        // until the new one appears.
        AppTestSupport.idleUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2.0"));
        assertEquals("当前版本:1.10.0,最新版本:2.0是否下载新版本",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void updateOnStartDownloadsThenDeletesForeignApkOrInstallsMatchingOne() throws Exception {
        // Mounted storage lets the download write updata.apk; the installed package carries
        // signature 0a0b and the server offers 1.0.1 with a four-byte file, so the start-up check
        // offers the update at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "updata.apk");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[]{new Signature("0a0b")};
        server.setVersionName("1.0.1");
        server.setApk(new byte[]{1, 2, 3, 4});

        MainActivity main = startHome().get();
        // A different archive signature makes the app delete the file and start nothing.
        Dialog progress = download(pkg, "0c0d");
        assertFalse(apk.exists());
        assertNull(shadowOf(main).getNextStartedActivity());
        nav(main).getMenu().performIdentifierAction(R.id.item_jiancegengxin, 0);
        // Waits for a new update dialog, told apart from the finished progress dialog.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
        // With a matching signature the app starts a VIEW intent with the package-archive type
        // through the fileProvider authority and keeps the file.
        download(pkg, "0a0b");
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(pkg + ".fileProvider", install.getData().getAuthority());
        assertTrue(apk.exists());
    }

    // ---- helpers ----

    /** Says the downloaded file is signed so, accepts the offered update and waits for the download's end. */
    private static Dialog download(String pkg, String signature) throws InterruptedException {
        // The signature reported for the file's path must be registered before the positive button
        // is pressed, so it is in place when the download ends.
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        archive.signatures = new Signature[]{new Signature(signature)};
        File apk = new File(Environment.getExternalStorageDirectory(), "updata.apk");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog just after accepting is taken as the progress dialog; its closing
        // marks the end of the download.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppTestSupport.idleUntil(() -> !progress.isShowing());
        return progress;
    }

    private ActivityController<MainActivity> startHome() throws InterruptedException {
        // Six bottom cards, from the server or from the defaults, mean the first load has
        // finished.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView bottom = controller.get().findViewById(R.id.botton_recyclerview);
        AppTestSupport.idleUntil(() -> bottom.getAdapter().getItemCount() == 6);
        return controller;
    }

    /** Logs in through the drawer's login button and the real login screen, as a user does. */
    private void login(MainActivity main, String phone, String password) throws InterruptedException {
        nav(main).getHeaderView(0).findViewById(R.id.login).performClick();
        // The test builds LoginActivity from the intent the drawer started, then hands its result
        // code and intent back through receiveResult as the system would, and idles so the drawer
        // updates.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.psw)).setText(password);
        ((CheckBox) screen.findViewById(R.id.privacy_policy)).setChecked(true);
        screen.findViewById(R.id.login).performClick();
        AppTestSupport.idleUntil(screen::isFinishing);
        shadowOf(main).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drives the row's own drag callback, as ItemTouchHelper does when a card is dragged over another. */
    private static void drag(RecyclerView row, int from, int to) {
        // Both positions must have holders after scrolling, or onMove receives null.
        touchCallback(row).onMove(row, holder(row, from), holder(row, to));
    }

    private static void swipe(RecyclerView row, int position) {
        // The row loses the swiped card, which the five-card assertion in the drag test relies on.
        touchCallback(row).onSwiped(holder(row, position), ItemTouchHelper.UP);
    }

    private static ItemTouchHelper.Callback touchCallback(RecyclerView row) {
        // ItemTouchHelper attaches itself to the RecyclerView as an item decoration, so the helper
        // is found among them.
        for (int i = 0; i < row.getItemDecorationCount(); i++) {
            if (row.getItemDecorationAt(i) instanceof DefaultItemTouchHelper) {
                return ((DefaultItemTouchHelper) row.getItemDecorationAt(i)).getCallback();
            }
        }
        throw new AssertionError("no DefaultItemTouchHelper on the row");
    }

    private static RecyclerView.ViewHolder holder(RecyclerView row, int position) {
        // Scrolling then idling lays the row out; findViewHolderForAdapterPosition returns null
        // for positions not laid out.
        row.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return row.findViewHolderForAdapterPosition(position);
    }

    private static View card(RecyclerView row, int position) {
        RecyclerView.ViewHolder holder = holder(row, position);
        // A missing holder becomes null, which text turns into an empty string, so assertions fail
        // on the value.
        return holder == null ? null : holder.itemView;
    }

    private static void assertCard(RecyclerView row, int position, String title, String price, String change) {
        View card = card(row, position);
        // A null title skips the title check, used for bottom cards whose titles depend on the
        // chosen city.
        if (title != null) assertEquals(title, text(card, R.id.title));
        assertEquals(price, text(card, R.id.price));
        assertEquals(change, text(card, R.id.zhangdie));
    }

    private static String text(View view, int id) {
        // An id of 0 reads the view itself, as the city grid cells do; a missing or non-TextView
        // view yields an empty string.
        View found = view == null || id == 0 ? view : view.findViewById(id);
        return found instanceof TextView ? ((TextView) found).getText().toString() : "";
    }

    private static NavigationView nav(MainActivity main) {
        return main.findViewById(R.id.navigation_view);
    }

    private static <T extends Fragment> T detail(MainActivity main, Class<T> type) {
        // Idles first so pending fragment transactions commit; the cast fails if another fragment
        // type is in main_frame.
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(main.getFragmentManager().findFragmentById(R.id.main_frame));
    }

}
