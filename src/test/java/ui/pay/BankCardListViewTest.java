/*
 * Robolectric tests of BankCardListView and PayTipsDialog. The list renders BankCardInfo rows into
 * a LinearLayout, and picks go to a SelectPayWayActivity.a_2 whose f(position) is recorded in
 * picked. Rows are found by position and their views by id names resolved at run time. The
 * selection object decides which row is marked, which rows are greyed out and which tip shows.
 */
package ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.baidu.paysdk.ui.SelectPayWayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.pay.PayOrderRequest;
import paymodel.BankCardInfo;

@RunWith(RobolectricTestRunner.class)
public class BankCardListViewTest {
    /**
     * JUnit builds a new test object for each test, so every test gets its own activity,
     * container, list and picked list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LinearLayout container = new LinearLayout(activity);
    private final List<Integer> picked = new ArrayList<Integer>();
    private final BankCardListView list = new BankCardListView(activity, container, new SelectPayWayActivity.a_2() {
        @Override
        public void f(int position) {
            picked.add(position);
        }
    });

    /**
     * The tests treat enabledFlag "1" as a usable card and "0" as a disabled one, whose tip is
     * shown.
     */
    private static BankCardInfo card(String bank, String tail, String enabled, String tip) {
        BankCardInfo card = new BankCardInfo();
        card.bankName = bank;
        card.cardTail = tail;
        card.enabledFlag = enabled;
        card.tip = tip;
        return card;
    }

    private static PayOrderRequest.Selection selection(boolean selectable, int index, String tip) {
        PayOrderRequest.Selection s = new PayOrderRequest.Selection();
        s.selectable = selectable;
        s.selectedIndex = index;
        s.tip = tip;
        return s;
    }

    private View row(int i) {
        // Every card row is followed by one more child; three cards make six children, so card i
        // sits at child 2i.
        return container.getChildAt(2 * i);
    }

    private boolean selected(int i) {
        // getIdentifier returns 0 when the name is unknown, so renamed ids in the layout show up
        // here as failures.
        return ((ImageView) row(i).findViewById(activity.getResources()
                .getIdentifier("ebpay_bankcard_select", "id", activity.getPackageName()))).isSelected();
    }

    private TextView text(int i, String id) {
        return (TextView) row(i).findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private final BankCardInfo[] cards = {
            card("工商银行", "1234", "1", ""),
            card("建设银行", "5678", "0", "该卡暂不可用"),
            card("农业银行", "9012", "1", ""),
    };

    @Test
    public void rendersRowsWithSelectionAndDisabledCards() {
        // Selectable with index 0 marks row 0; the disabled card's row drops to alpha 0.4 and
        // shows its own tip, while an enabled row hides its tip.
        list.renderCards(cards, selection(true, 0, ""));
        assertEquals(6, container.getChildCount());
        assertTrue(selected(0));
        assertFalse(selected(2));
        assertTrue(text(0, "ebpay_bank_desc").getText().toString().contains("1234"));
        assertEquals(1.0f, row(0).getAlpha(), 0f);
        assertEquals(0.4f, row(1).getAlpha(), 0f);
        assertEquals("该卡暂不可用", text(1, "ebpay_bank_tips").getText().toString());
        assertEquals(View.GONE, text(0, "ebpay_bank_tips").getVisibility());

        // Nothing selectable: every row greys out and no mark stays, the shared tip shows.
        list.updateSelection(selection(false, 0, "余额不足"), cards);
        assertFalse(selected(0));
        assertEquals(0.4f, row(0).getAlpha(), 0f);
        assertEquals("余额不足", text(0, "ebpay_bank_tips").getText().toString());
    }

    @Test
    public void clickReportsThePositionOrShowsTheDisabledRowsTip() {
        list.renderCards(cards, selection(true, 0, ""));
        // Clicking enabled row 2 reports position 2 and moves the mark off row 0.
        row(2).performClick();
        assertEquals(List.of(2), picked);
        assertTrue(selected(2));
        assertFalse(selected(0));

        // Clicking the disabled row reports nothing, so picked stays [2], and its tip appears as a
        // toast instead.
        row(1).performClick();
        assertEquals(List.of(2), picked);
        assertEquals("该卡暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payTipsDialogEndsWithATappablePhoneNumber() {
        // The message is numbered from 1 to at least 5 and ends with a phone number; only the last
        // character is checked for a clickable span.
        PayTipsDialog dialog = new PayTipsDialog(activity);
        dialog.show();
        TextView body = (TextView) dialog.findViewById(android.R.id.message);
        String text = body.getText().toString();
        assertTrue(text.startsWith("1. "));
        assertTrue(text.contains("5. "));
        assertTrue(text.endsWith("400-000-0000"));
        Spanned spanned = (Spanned) body.getText();
        ClickableSpan[] links = spanned.getSpans(text.length() - 1, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);

        // Calling the span's onClick directly starts an ACTION_DIAL intent with a tel: URI, which
        // opens the dialer without placing the call.
        links[0].onClick(body);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getData().toString());
    }
}
