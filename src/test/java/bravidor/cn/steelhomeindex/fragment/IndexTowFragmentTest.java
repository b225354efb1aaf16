/*
 * Drives the second index table inside MainActivity under Robolectric and checks its header
 * titles, rows and the picture banner above them. setUp calls AppTestSupport.server(), clears the
 * signed-in user and clears RxBus's cached default instance, so each test starts from the same
 * state. Each test taps a bottom card to open the table and waits for rows through helpers shared
 * from IndexOneFragmentTest. It then acts on header views, rows or the city dialog. Member tests
 * log in first, which brings the date query controls into the header.
 */
package bravidor.cn.steelhomeindex.fragment;

import static bravidor.cn.steelhomeindex.fragment.IndexOneFragmentTest.assertBannerShows;
import static bravidor.cn.steelhomeindex.fragment.IndexOneFragmentTest.header;
import static bravidor.cn.steelhomeindex.fragment.IndexOneFragmentTest.pickDate;
import static bravidor.cn.steelhomeindex.fragment.IndexOneFragmentTest.row;
import static bravidor.cn.steelhomeindex.fragment.IndexOneFragmentTest.text;
import static bravidor.cn.steelhomeindex.fragment.IndexOneFragmentTest.waitForRows;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import bravidor.cn.steelhomeindex.Activity.MainActivity;
import bravidor.cn.steelhomeindex.AppTestSupport;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.rxjava.RxBus;

@RunWith(RobolectricTestRunner.class)
public class IndexTowFragmentTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        MyApplication.userGuid = null;
        // Nulls the RxBus instance an earlier test left in the static field, so this test does not
        // start with it.
        ReflectionHelpers.setStaticField(RxBus.class, "defaultInstance", null);
    }

    /**
     * Builds and fully starts MainActivity, waits until the card at the given adapter position is
     * bound, then clicks its layout. The wait is needed because findViewHolderForAdapterPosition
     * returns null until the RecyclerView has laid that item out.
     */
    private static MainActivity tapBottomCard(int position) throws InterruptedException {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = a.findViewById(R.id.botton_recyclerview);
        AppTestSupport.idleUntil(() -> cards.findViewHolderForAdapterPosition(position) != null);
        cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout).performClick();
        return a;
    }

    /**
     * Adapter items are lists of strings. The header view count is added because ListView adapter
     * positions include headers: with one header, i = 0 reads adapter position 1, the first data
     * row.
     */
    @SuppressWarnings("unchecked")
    private static List<String> item(ListView lv, int i) {
        return (List<String>) lv.getAdapter().getItem(lv.getHeaderViewsCount() + i);
    }

    /**
     * Joins the first five header title cells with "|" so one assertion checks both the titles and
     * their order.
     */
    private static String titles(View head) {
        return text(head, R.id.index_tow_tv1) + "|" + text(head, R.id.index_tow_tv2) + "|" + text(head, R.id.index_tow_tv3)
                + "|" + text(head, R.id.index_tow_tv4) + "|" + text(head, R.id.index_tow_tv5);
    }

    @Test
    public void bottomCardShowsAllCitiesTableAndRowViewUpdatesBanner() throws Exception {
        MainActivity a = tapBottomCard(0);
        ListView lv = waitForRows(a, R.id.index_tow_lv, 6);
        View head = header(a);
        assertEquals("螺纹钢各地价格（2024-05-17）", text(head, R.id.imagTitle));
        // five titles: the trend column moves to the sixth cell
        assertEquals("品名|城市|规格|价格|涨跌", titles(head));
        assertEquals("走势图", text(head, R.id.index_tow_tv6));
        assertEquals(View.VISIBLE, head.findViewById(R.id.index_tow_tv6).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.ll_date).getVisibility());
        View first = row(lv, 0);
        assertEquals("上海", text(first, R.id.index_tow_tv2));
        assertEquals("↓10", text(first, R.id.index_tow_tv5));
        assertEquals("查看", text(first, R.id.index_tow_tv6));
        // the banner holds the pictures of the rows flagged "1" (rows 0, 2 and 4)
        assertBannerShows(a, 3, item(lv, 0).get(5));

        // Clicking "查看" on a row leaves one picture in the banner, taken from index 5 of that
        // row's six-field item. The title keeps the all-cities text.
        row(lv, 1).findViewById(R.id.index_tow_tv6).performClick();
        assertBannerShows(a, 1, item(lv, 1).get(5));
        assertEquals("螺纹钢各地价格（2024-05-17）", text(header(a), R.id.imagTitle));
    }

    @Test
    public void chosenCityGivesFourColumnTable() throws Exception {
        MainActivity a = tapBottomCard(0);
        waitForRows(a, R.id.index_tow_lv, 6);
        RecyclerView cards = a.findViewById(R.id.botton_recyclerview);
        // The card's settings button opens the city dialog, which shows asynchronously, hence the
        // wait before reading city_gv.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.index_shezhi_btn).performClick();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GridView cities = ShadowDialog.getLatestDialog().findViewById(R.id.city_gv);
        cities.performItemClick(null, 1, 1); // 北京

        // With one city chosen the city column is dropped: the picture moves from index 5 to index
        // 4, the "查看" link moves from tv6 to tv5, and tv6 is hidden.
        ListView lv = waitForRows(a, R.id.index_tow_lv, 2);
        View head = header(a);
        assertEquals("北京螺纹钢价格（2024-05-17）", text(head, R.id.imagTitle));
        assertEquals("品名|规格|价格|涨跌|走势图", titles(head));
        assertEquals(View.GONE, head.findViewById(R.id.index_tow_tv6).getVisibility());
        View first = row(lv, 0);
        assertEquals("↑10", text(first, R.id.index_tow_tv4));
        assertEquals("查看", text(first, R.id.index_tow_tv5));
        assertBannerShows(a, 1, item(lv, 0).get(4));

        row(lv, 1).findViewById(R.id.index_tow_tv5).performClick();
        assertBannerShows(a, 1, item(lv, 1).get(4));
    }

    @Test
    public void memberQueryAfterViewingARowShowsThatRowsCityAtTheChosenDate() throws Exception {
        // Signing in as a member makes ll_TableDate visible in the header.
        AppTestSupport.logIn("13900068003", "pw-price", true);
        MainActivity a = tapBottomCard(0);
        ListView lv = waitForRows(a, R.id.index_tow_lv, 6);
        View head = header(a);
        assertEquals(View.VISIBLE, head.findViewById(R.id.ll_TableDate).getVisibility());
        // Viewing row 2 makes its city the one the later dated query uses, which the rebuilt title
        // then names.
        row(lv, 2).findViewById(R.id.index_tow_tv6).performClick(); // 北京

        // pickDate fills the TableDate view and chakan2 runs the dated query. The table is rebuilt
        // with two rows for that city and date.
        pickDate(header(a).findViewById(R.id.TableDate), 2024, 5, 10);
        header(a).findViewById(R.id.chakan2).performClick();
        lv = waitForRows(a, R.id.index_tow_lv, 2);
        head = header(a);
        assertEquals("北京螺纹钢价格（2024-05-10）", text(head, R.id.imagTitle));
        assertEquals("2024-05-10", text(head, R.id.TableDate));
        assertEquals("品名|规格|价格|涨跌|走势图", titles(head));
        assertEquals(View.GONE, head.findViewById(R.id.index_tow_tv6).getVisibility());
        assertEquals("3690", text(row(lv, 0), R.id.index_tow_tv3));
        assertEquals("↓10", text(row(lv, 0), R.id.index_tow_tv4));
    }

    @Test
    public void refusedQueryShowsServerMessageAndKeepsHeader() throws Exception {
        AppTestSupport.logIn("13900068004", "pw-price", true);
        MainActivity a = tapBottomCard(0);
        waitForRows(a, R.id.index_tow_lv, 6);
        // The start date is later than the end date, so the refusal message appears as a toast.
        // The list keeps its single header and the six earlier rows; the adapter count includes
        // the header, hence the minus 1.
        pickDate(header(a).findViewById(R.id.picStartDate), 2024, 5, 16);
        pickDate(header(a).findViewById(R.id.PicEndDate), 2024, 5, 8);
        header(a).findViewById(R.id.chakan).performClick();
        AppTestSupport.idleUntil(() -> "开始日期不能晚于结束日期".equals(ShadowToast.getTextOfLatestToast()));
        ListView lv = a.findViewById(R.id.index_tow_lv);
        assertEquals(1, lv.getHeaderViewsCount());
        assertEquals(6, lv.getAdapter().getCount() - 1);
    }
}
