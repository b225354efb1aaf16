/*
 * Feeds a grid of city names. setData swaps in the list and asks the grid to redraw. getView turns
 * each entry into a centred, padded TextView, and reuses the recycled cell when the grid passes
 * one back.
 */
package bravidor.cn.steelhomeindex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import bravidor.cn.steelhomeindex.bean.CityNameBean;
import bravidor.cn.steelhomeindex.tools.XiangSuTranslated;

/**
 * 城市选择对话框的网格适配器：每格显示一个城市名
 */
public class CityDialogAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setData runs. getCount reports 0 meanwhile, so the grid asks for no items and
     * getItem and getView are not reached.
     */
    private List<CityNameBean.CitysBean> list = null;

    public CityDialogAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CityNameBean.CitysBean> list) {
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
        // Every cell this adapter hands out is a bare TextView, so a recycled cell casts back to
        // one. Padding of 10dp and centring are set only on a new view; a reused cell only gets
        // new text.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = XiangSuTranslated.dip2px(context, 10);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
        }
        textView.setText(list.get(position).getCityname());
        return textView;
    }
}
