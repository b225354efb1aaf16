/*
 * Tests the index detail list of MainActivity's first fragment against the local server, for users
 * who are not logged in, non-members and members. It covers the card row at the top, the list
 * header with banner, dates and column titles, and the rows under the header. Each test waits with
 * waitForRows until the header and the expected number of rows are in place. It then taps cards,
 * rows or query buttons and waits again for the reply. The static helpers are also used by
 * IndexTowFragmentTest; they read the ListView through its header-wrapped adapter, where position
 * 0 is the header and data rows start at 1.
 */
package bravidor.cn.steelhomeindex.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import bravidor.cn.steelhomeindex.Activity.MainActivity;
import bravidor.cn.steelhomeindex.AppTestSupport;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.View.AdsView;
import bravidor.cn.steelhomeindex.adapter.IndexOneListViewAdapter;
import bravidor.cn.steelhomeindex.bean.GetShpiDetailInfo;
import bravidor.cn.steelhomeindex.network.NetWork;
import bravidor.cn.steelhomeindex.network.api.GetShpiDetailInfoApi;
import bravidor.cn.steelhomeindex.rxjava.RxBus;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class IndexOneFragmentTest {
    @Before
    public void setUp() throws Exception {
        // Makes sure the server runs and sets the device id; the static user id is cleared so a
        // test without logIn runs with no logged-in user.
        AppTestSupport.server();
        MyApplication.userGuid = null;
        // a fresh bus: fragments of earlier tests' activities must not receive this test's row events
        ReflectionHelpers.setStaticField(RxBus.class, "defaultInstance", null);
    }

    @Test
    public void topCardOpensIndexDetailAndRowTapUpdatesBanner() throws Exception {
        AppTestSupport.logIn("13900068001", "pw-index", false);
        // Built after logIn, so the activity starts with that login in place.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three rows means the adapter counts 4, the header included.
        ListView lv = waitForRows(a, R.id.index_one_lv, 3);
        assertEquals("钢材综合指数（2024-05-17）", text(header(a), R.id.imagTitle));

        RecyclerView cards = a.findViewById(R.id.head_recyclerview);
        // The card at position 1 switches the detail to another index, which has 2 rows.
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout).performClick();
        lv = waitForRows(a, R.id.index_one_lv, 2);
        View head = header(a);
        assertEquals("钢材均价（2024-05-17）", text(head, R.id.imagTitle));
        assertEquals("指数名称|指数|涨跌|走势图", text(head, R.id.index_tow_tv1) + "|" + text(head, R.id.index_tow_tv2)
                + "|" + text(head, R.id.index_tow_tv4) + "|" + text(head, R.id.index_tow_tv5));
        // type 2 has yuan values only: the point units are hidden
        assertEquals(View.GONE, head.findViewById(R.id.index_tow_tv8).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.index_tow_tv9).getVisibility());
        // a logged-in non-member gets no date rows
        assertEquals(View.GONE, head.findViewById(R.id.ll_date).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.ll_TableDate).getVisibility());
        // Taken before the row tap; getItem(2) is the second data row, because position 0 is the
        // header.
        GetShpiDetailInfo.ResultsBean second = (GetShpiDetailInfo.ResultsBean) lv.getAdapter().getItem(2);
        // Before any row tap, the banner has one page showing the first row's PicURL2.
        assertBannerShows(a, 1, ((GetShpiDetailInfo.ResultsBean) lv.getAdapter().getItem(1)).getPicURL2());

        // row(lv, 1) binds adapter position 2, the same row as second.
        View row = row(lv, 1);
        assertEquals("热轧板卷均价", text(row, R.id.index_tow_tv1));
        assertEquals("3880", text(row, R.id.index_tow_tv3));
        // Tapping this column of a row puts that row's picture in the banner.
        row.findViewById(R.id.index_tow_tv6).performClick();
        assertBannerShows(a, 1, second.getPicURL2());
    }

    @Test
    public void memberPicksDatesAndQueriesPicturesThenTable() throws Exception {
        AppTestSupport.logIn("13900068002", "pw-index", true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = waitForRows(a, R.id.index_one_lv, 3);
        View head = header(a);
        assertEquals(View.VISIBLE, head.findViewById(R.id.ll_date).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.ll_TableDate).getVisibility());

        // first button: the picture range; the banner reloads, the rows stay
        pickDate(head.findViewById(R.id.picStartDate), 2024, 5, 13);
        // Before the query the field shows the picked date unpadded; the reply rewrites it as
        // 2024-05-13, which idleUntil waits for.
        assertEquals("2024-5-13", text(head, R.id.picStartDate));
        head.findViewById(R.id.chakan).performClick();
        AppTestSupport.idleUntil(() -> text(header(a), R.id.picStartDate).equals("2024-05-13"));
        String headline = ((GetShpiDetailInfo.ResultsBean) lv.getAdapter().getItem(1)).getPicURL();
        // Two pages now, and the first one's picture URL differs from the headline's only in its
        // from date.
        assertBannerShows(a, 2, headline.replace("from=2024-05-06", "from=2024-05-13"));
        // The rows were not reloaded, so the first row keeps its value.
        assertEquals("149.34", text(row(lv, 0), R.id.index_tow_tv2));

        // second button: the table date; the rows reload, the banner stays
        PagerAdapter banner = ((AdsView) a.findViewById(R.id.convenientBanner)).getAdapter();
        pickDate(head.findViewById(R.id.TableDate), 2024, 5, 10);
        head.findViewById(R.id.chakan2).performClick();
        AppTestSupport.idleUntil(() -> text(header(a), R.id.TableDate).equals("2024-05-10"));
        assertEquals("钢材综合指数（2024-05-10）", text(header(a), R.id.imagTitle));
        // Looked up again after the reload, so the assertions read the list now in the activity.
        lv = a.findViewById(R.id.index_one_lv);
        assertEquals("149.68", text(row(lv, 0), R.id.index_tow_tv2));
        assertEquals("↓0.22", text(row(lv, 0), R.id.index_tow_tv4));
        // The same adapter object shows the table query left the banner alone.
        assertSame(banner, ((AdsView) a.findViewById(R.id.convenientBanner)).getAdapter());
    }

    /** A refused query keeps the header; an answer without results shows the header and no rows. */
    @Test
    public void refusedQueryAndResultlessAnswerKeepOneHeader() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = waitForRows(a, R.id.index_one_lv, 3);
        View head = header(a);
        // The cached API field is replaced with a stub to fix the reply; finally sets it back to
        // null so the app's own API is used again.
        Field api = NetWork.class.getDeclaredField("getShpiDetailInfoApi");
        api.setAccessible(true);
        try {
            // A refusal with a message, then a success with a table title but no Results. Gson's
            // lenient reader accepts the single quotes and bare names.
            for (String answer : new String[]{"{Success:'0',Message:'拒绝',Results:[]}", "{Success:'1',TableTitle:'无行'}"}) {
                GetShpiDetailInfo info = new Gson().fromJson(answer, GetShpiDetailInfo.class);
                AtomicBoolean served = new AtomicBoolean();
                // The stub ignores the request parameters and emits the answer at once; served
                // flips only after onCompleted.
                api.set(null, (GetShpiDetailInfoApi) params -> Observable.create(s -> {
                    s.onNext(info);
                    s.onCompleted();
                    served.set(true);
                }));
                head.findViewById(R.id.chakan2).performClick();
                AppTestSupport.idleUntil(served::get);
                // One more idle lets the main thread run what the reply posted after served was
                // set.
                shadowOf(Looper.getMainLooper()).idle();
                // Neither answer may add or drop a header; the answer string serves as the failure
                // message.
                assertEquals(answer, 1, lv.getHeaderViewsCount());
            }
        } finally {
            api.set(null, null);
        }
        // The refusal's message is toasted. The resultless answer's TableTitle becomes the title,
        // and a count of 1 is the header alone.
        assertEquals("拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals("无行", text(head, R.id.imagTitle));
        assertEquals(1, lv.getAdapter().getCount());
    }

    /** One recycled row view bound in turn to an index row, a price row and a full row. */
    @Test
    public void recycledRowShowsOnlyItsOwnColumns() {
        // The adapter is tested alone, without a server, on three rows with different columns
        // filled.
        IndexOneListViewAdapter adapter = new IndexOneListViewAdapter(RuntimeEnvironment.getApplication());
        adapter.setDate(new Gson().fromJson("{Results:[{wpindex:'1',wpindexupdown:'1'},"
                + "{weiprice:'3',weipriceupdown:'5',ZhangDieFlag:'1'},"
                + "{wpindex:'2',wpindexupdown:'-1',weiprice:'4',weipriceupdown:'-2',ZhangDieFlag:'-1'}]}", GetShpiDetailInfo.class));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        View row = null;
        // Expected cells per row, with hidden columns as empty. Row 0 has only index 1 up by 1,
        // giving "1||↑1|". Row 2 has index 2 down 1 and price 4 down 2, giving "2|4|↓1|↓2".
        String[] shown = {"1||↑1|", "|3||↑5", "2|4|↓1|↓2"};
        for (int i = 0; i < shown.length; i++) {
            // The previous round's view is passed back as convertView, so each bind must hide what
            // the earlier row showed.
            row = adapter.getView(i, row, parent);
            List<String> cells = new ArrayList<>();
            for (int id : new int[]{R.id.index_tow_tv2, R.id.index_tow_tv3, R.id.index_tow_tv4, R.id.index_tow_tv5}) {
                TextView cell = row.findViewById(id);
                cells.add(cell.getVisibility() == View.VISIBLE ? cell.getText().toString() : "");
            }
            assertEquals(shown[i], String.join("|", cells));
        }
    }

    // ---- shared with IndexTowFragmentTest ----

    /** Waits until the detail list in main_frame shows the header and this many rows. */
    static ListView waitForRows(MainActivity a, int listId, int rows) throws InterruptedException {
        // rows + 1 because the adapter counts the header; the list is looked up on every round
        // because it may not exist yet.
        AppTestSupport.idleUntil(() -> {
            ListView lv = a.findViewById(listId);
            return lv != null && lv.getHeaderViewsCount() == 1 && lv.getAdapter() != null
                    && lv.getAdapter().getCount() == rows + 1;
        });
        return a.findViewById(listId);
    }

    /** The list header (banner, dates, column titles). */
    static View header(MainActivity a) {
        // The header is the banner's parent view.
        return (View) a.findViewById(R.id.convenientBanner).getParent();
    }

    static View row(ListView lv, int i) {
        // Offsets by the header count and binds a fresh view, with no convertView.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The banner has this many pages and its first page shows the picture the server serves at url. */
    static void assertBannerShows(MainActivity a, int pages, String url) throws Exception {
        AdsView ads = a.findViewById(R.id.convenientBanner);
        assertEquals(pages, ads.getAdapter().getCount());
        // Waits for the first page's image to load before comparing.
        AppTestSupport.idleUntil(() -> ads.getChildCount() > 0 && ((ImageView) ads.getChildAt(0)).getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) ads.getChildAt(0)).getDrawable()).getBitmap();
        try (InputStream in = new URL(url).openStream()) {
            // Compares pixels with the picture fetched from the same URL, not the URLs themselves.
            assertTrue("banner does not show " + url, shown.sameAs(BitmapFactory.decodeStream(in)));
        }
    }

    /** Taps the date field, pages the calendar popup to the month and taps the day. */
    static void pickDate(View field, int year, int month, int day) throws Exception {
        field.performClick();
        com.prolificinteractive.materialcalendarview.MaterialCalendarView calendar =
                (com.prolificinteractive.materialcalendarview.MaterialCalendarView)
                        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // CalendarDay months count from 0 here, so May is passed as 4; the calendar is paged
        // without a smooth scroll.
        calendar.setCurrentDate(CalendarDay.from(year, month - 1, 1), false);
        shadowOf(Looper.getMainLooper()).idle();
        View dayView = findDay(calendar, CalendarDay.from(year, month - 1, day));
        // Null means no shown day view carries that date.
        assertNotNull("no day view for " + year + "-" + month + "-" + day, dayView);
        dayView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findDay(View v, CalendarDay date) throws Exception {
        // Day cells are matched by their class's simple name; only shown ones count, so hidden
        // cells are passed over.
        if (v.getClass().getSimpleName().equals("DayView") && v.isShown()) {
            Method getDate = v.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            // A DayView with another date ends its branch, and the search goes on with its
            // siblings.
            return date.equals(getDate.invoke(v)) ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findDay(((ViewGroup) v).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
