/*
 * Builds a popup as wide as the screen that holds a calendar and passes each day picked there
 * straight to the caller's listener. The popup keeps no selection of its own, so the listener is
 * the only place the chosen date arrives.
 */
package bravidor.cn.steelhomeindex.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

/**
 * 日期选择弹窗：a full-width calendar; picking a day calls the listener given by the caller.
 * A touch outside the calendar closes it.
 */
public class CalendarPopWindow extends PopupWindow {

    public CalendarPopWindow(Context context, OnDateSelectedListener listener) {
        super(context);
        MaterialCalendarView calendarView = new MaterialCalendarView(context);
        calendarView.setOnDateChangedListener(listener);
        setContentView(calendarView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable lets the popup take touches and the back key. With outside touch also on and a
        // background set above, a tap beyond the calendar dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
