/*
 * Fills the rows of a grid from a GetShpiDetailInfo answer, one row per result. Each row shows a
 * name, an index value, a price, their signed changes and a detail link. setDate replaces the
 * answer and notifies the view. getView reuses row views through a tagged holder, resets what
 * earlier binds may have hidden, and then picks one of three layouts based on which fields the
 * result carries. Rows with a change flag show both the price and index columns, dropping the
 * index pair when wpindex is null; rows without a flag show only the index pair. Tapping the
 * detail link posts the row's result object to the default RxBus.
 */
package bravidor.cn.steelhomeindex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.GetShpiDetailInfo;
import bravidor.cn.steelhomeindex.rxjava.RxBus;

/**
 * 指数一级页 gridview
 */

public class IndexOneListViewAdapter extends BaseAdapter {

    /**
     * Current answer; it is null until setDate is called, and getCount reports that as zero rows.
     */
    private GetShpiDetailInfo data;

    private Context context;
    public IndexOneListViewAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null data object or an answer without results counts as zero rows.
        return data == null || data.getResults() == null ? 0 : data.getResults().size();
    }

    @Override
    public Object getItem(int position) {
        // Only valid while getCount is above zero, as there is no null guard here.
        return data.getResults().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        View v;
        // A new row inflates the layout once and caches its six views in a holder stored as the
        // view's tag; a reused row fetches that holder back instead of calling findViewById again.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.indextow_grid_item, parent, false);
            holder = new ItemHolder();

            holder.nameView = (TextView) v.findViewById(R.id.index_tow_tv1);
            holder.indexView = (TextView) v.findViewById(R.id.index_tow_tv2);
            holder.priceView = (TextView) v.findViewById(R.id.index_tow_tv3);
            holder.indexChangeView = (TextView) v.findViewById(R.id.index_tow_tv4);
            holder.priceChangeView = (TextView) v.findViewById(R.id.index_tow_tv5);
            holder.detailButton = (TextView) v.findViewById(R.id.index_tow_tv6);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ItemHolder) v.getTag();
        }


        // The detail link and the value columns are made visible on every bind because the view
        // may be reused from a row that hid them; the change texts are cleared for the same reason.
        holder.detailButton.setVisibility(View.VISIBLE);
        holder.indexView.setVisibility(View.VISIBLE);
        holder.priceView.setVisibility(View.VISIBLE);
        holder.indexChangeView.setVisibility(View.VISIBLE);
        holder.priceChangeView.setVisibility(View.VISIBLE);
        holder.indexChangeView.setText("");
        holder.priceChangeView.setText("");
        holder.nameView.setText(data.getResults().get(position).getPingming());

        holder.indexView.setText(data.getResults().get(position).getWpindex());
        holder.priceView.setText(data.getResults().get(position).getWeiprice());
        holder.detailButton.setText(R.string.chakan);
        // Any parse failure, such as a null or non-numeric change string, is printed here and
        // skips the rest of the colouring, leaving that change column empty. The detail link below
        // is still set up.
        try {
            if (data.getResults().get(position).getZhangDieFlag() != null) {

                // A width of 0 with weight 1 lets each change column take an equal share of the
                // row's spare width.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 1);
                holder.indexChangeView.setLayoutParams(params);
                holder.indexChangeView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams params2 =
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 1);
                holder.priceChangeView.setLayoutParams(params2);
                holder.priceChangeView.setGravity(Gravity.CENTER);

                if (data.getResults().get(position).getWpindex() != null) {

                    // A positive index change shows an up arrow in red: "12.5" becomes "↑12.5".
                    if (Double.parseDouble(data.getResults().get(position).getWpindexupdown()) > 0) {

                        holder.indexChangeView.setText("↑" + data.getResults().get(position).getWpindexupdown());
                        holder.indexChangeView.setTextColor(Color.RED);
                    } else if (Double.parseDouble(data.getResults().get(position).getWpindexupdown()) < 0) {
                        // Every minus sign is removed, so "-3.2" is shown as "↓3.2" in the die
                        // colour.
                        String zhangdie = data.getResults().get(position).getWpindexupdown().replaceAll("-", "");
                        holder.indexChangeView.setText("↓" + zhangdie);

                        holder.indexChangeView.setTextColor(context.getResources().getColor(R.color.die));
                    } else if (Double.parseDouble(data.getResults().get(position).getWpindexupdown()) == 0) {
                        holder.indexChangeView.setText("--");

                        holder.indexChangeView.setTextColor(context.getResources().getColor(R.color.colorBlack));

                    }


                } else {
                    // Without an index value, the index and its change column are hidden, leaving
                    // the name, the price and the price change.
                    holder.indexView.setVisibility(View.GONE);
                    holder.indexChangeView.setVisibility(View.GONE);

                    LinearLayout.LayoutParams params3 =
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 1);
                    holder.priceChangeView.setLayoutParams(params3);
                    holder.priceChangeView.setGravity(Gravity.CENTER);


                }

                // The sign is taken from getZhangDieFlag while the number shown comes from
                // getWeipriceupdown; with flag "1" and change "40" the cell reads "↑40" in red.
                if (Double.parseDouble(data.getResults().get(position).getZhangDieFlag()) > 0) {
                    holder.priceChangeView.setText("↑" + data.getResults().get(position).getWeipriceupdown());
                    holder.priceChangeView.setTextColor(Color.RED);
                } else if (Double.parseDouble(data.getResults().get(position).getZhangDieFlag()) < 0) {
                    String zhangdie = data.getResults().get(position).getWeipriceupdown().replaceAll("-", "");
                    holder.priceChangeView.setText("↓" + zhangdie);

                    holder.priceChangeView.setTextColor(context.getResources().getColor(R.color.die));
                } else if (Double.parseDouble(data.getResults().get(position).getZhangDieFlag()) == 0) {
                    holder.priceChangeView.setText("--");

                    holder.priceChangeView.setTextColor(context.getResources().getColor(R.color.colorBlack));

                }
            } else {
                // Without a change flag, the row shows only the index and its change, with the
                // price and price change hidden.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 1);
                holder.indexChangeView.setLayoutParams(params);

                holder.indexChangeView.setGravity(Gravity.CENTER);
                holder.priceView.setVisibility(View.GONE);
                holder.priceChangeView.setVisibility(View.GONE);

                if (Double.parseDouble(data.getResults().get(position).getWpindexupdown()) > 0) {

                    holder.indexChangeView.setText("↑" + data.getResults().get(position).getWpindexupdown());
                    holder.indexChangeView.setTextColor(Color.RED);
                } else if (Double.parseDouble(data.getResults().get(position).getWpindexupdown()) < 0) {
                    String zhangdie = data.getResults().get(position).getWpindexupdown().replaceAll("-", "");
                    holder.indexChangeView.setText("↓" + zhangdie);

                    holder.indexChangeView.setTextColor(context.getResources().getColor(R.color.die));
                } else if (Double.parseDouble(data.getResults().get(position).getWpindexupdown()) == 0) {
                    holder.indexChangeView.setText("--");

                    holder.indexChangeView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Blue text marks the link; its listener is replaced on every bind, so a reused view never
        // keeps the click target of a row it showed earlier.
        holder.detailButton.setTextColor(Color.BLUE);
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result is looked up at click time, so it comes from whatever answer is
                // current then, at the position this row was bound to.
                RxBus.getDefault().post(data.getResults().get(position));

            }
        });
        return v;
    }

    /**
     * View cache for one row, kept in the row's tag so recycled rows skip findViewById.
     */
    private static class ItemHolder {
        private TextView nameView;
        private TextView indexView;
        private TextView priceView;
        private TextView indexChangeView;
        private TextView priceChangeView;
        private TextView detailButton;
    }

    /**
     * Replaces the answer and notifies the view; passing null clears the list.
     */
    public void setDate(GetShpiDetailInfo data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
