/*
 * Dialog whose body lists five operation tips separated by shortened blank lines and ends with a
 * phone number that opens the dialer when tapped. All of the text comes from string resources and
 * is appended in onCreate, after the superclass setup.
 */
package ui.pay;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

import com.baidu.wallet.base.widget.l_2;

import util.ResourceUtils;

public class PayTipsDialog extends l_2 {

    /**
     * Shrinks the line it covers by lowering that line's bottom and descent by 15 px each.
     */
    private static class ShrinkLineSpan implements LineHeightSpan {

        @Override
        public void chooseHeight(CharSequence text, int start, int end,
                             int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
            fm.bottom -= 15;
            fm.descent -= 15;
        }
    }

    public PayTipsDialog(Context context) {
        super(context);
    }

    /**
     * The first newline ends the current text, and the span covers only the second one, which
     * forms the blank line, so only that line is shortened. If the view's text is not an Editable,
     * nothing is added.
     */
    private void appendBlankLine(TextView textView) {
        Editable editable = textView.getEditableText();
        if (editable == null) {
            return;
        }
        editable.append("\n");
        int start = editable.length();
        editable.append("\n");
        int end = editable.length();
        // 缩小两行之间空行的高度
        editable.setSpan(new ShrinkLineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Appends the number and spans exactly its characters with PhoneLinkSpan. LinkMovementMethod
     * is needed for the span to receive taps.
     */
    private void appendPhoneLink(TextView textView, String phoneNumber) {
        Editable editable = textView.getEditableText();
        if (editable == null) {
            return;
        }
        int start = editable.length();
        editable.append(phoneNumber);
        int end = editable.length();
        PhoneLinkSpan phoneSpan = new PhoneLinkSpan(this, phoneNumber);
        editable.setSpan(phoneSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // 去除点击后高亮显示的问题
        textView.setHighlightColor(ResourceUtils.getColor(e,
                "ebpay_transparent"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 设置标题
        String title = ResourceUtils.getString(e,
                "ebpay_get_sms_error");
        b(title);
        String tip1 = ResourceUtils.getString(e,
                "ebpay_operation_tip1");
        String tip2 = ResourceUtils.getString(e,
                "ebpay_operation_tip2");
        String tip3 = ResourceUtils.getString(e,
                "ebpay_operation_tip3");
        String tip4 = ResourceUtils.getString(e,
                "ebpay_operation_tip4");
        String tip5 = ResourceUtils.getString(e,
                "ebpay_operation_tip5");
        // 电话号码
        String phoneNumber = ResourceUtils.getString(e,
                "ebpay_operation_tip6");

        // 把提示拼接起来
        g.append(tip1);
        appendBlankLine(g);
        g.append(tip2);
        appendBlankLine(g);
        g.append(tip3);
        appendBlankLine(g);
        g.append(tip4);
        appendBlankLine(g);
        g.append(tip5);
        appendBlankLine(g);
        // The phone link goes last, after a blank line, so it sits on its own line below the fifth
        // tip.
        appendPhoneLink(g, phoneNumber);
    }
}
