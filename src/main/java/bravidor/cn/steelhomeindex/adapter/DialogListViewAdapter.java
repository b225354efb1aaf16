/*
 * Feeds the index type list. setData swaps in the names and redraws, and each row is a padded,
 * vertically centred TextView that is made once and reused when the list recycles it.
 */
package bravidor.cn.steelhomeindex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import bravidor.cn.steelhomeindex.tools.XiangSuTranslated;

/**
 * 指数类型选择对话框的列表适配器：每行显示一个指数名称
 */
public class DialogListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setData runs, and getCount reports 0 meanwhile. getItem and getView assume a
     * position below getCount.
     */
    private List<String> list = null;

    public DialogListViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is a bare TextView, so a recycled row casts back to one. The 12dp padding is
        // applied only to a new row, and only the text changes per position.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = XiangSuTranslated.dip2px(context, 12);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        textView.setText(list.get(position));
        return textView;
    }
}
