/*
 * Shows a tab of index rows in which each result is a list of strings. The first four items go
 * into four columns, and one item is formatted as a signed change. setDate replaces the data and
 * notifies the view; getView reuses row views through a tagged holder and then reads
 * getZhangDiePos to choose the layout. With "4", the fifth item is the change and the last column
 * is a detail link. With "3", the fourth column itself becomes the change and the fifth view turns
 * into the link. In both layouts a tap posts the row's whole string list to the default RxBus.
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
import bravidor.cn.steelhomeindex.bean.IndexTowTabResult;
import bravidor.cn.steelhomeindex.rxjava.RxBus;

/**
 * 指数tabgridiview 适配器
 */

public class IndexTowListViewAdapter extends BaseAdapter {
    private IndexTowTabResult data;

    private Context context;

    public IndexTowListViewAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        // Guards only against a null data object; when data is set, getResults must be non-null.
        return data == null ? 0 : data.getResults().size();
    }

    @Override
    public Object getItem(int position) {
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
        // A new row inflates the layout and caches its views; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.indextow_grid_item, parent, false);
            holder = new ItemHolder();

            holder.column0View =(TextView) v.findViewById(R.id.index_tow_tv1);
            holder.column1View = (TextView) v.findViewById(R.id.index_tow_tv2);
            holder.column2View = (TextView) v.findViewById(R.id.index_tow_tv3);
            holder.column3View = (TextView) v.findViewById(R.id.index_tow_tv4);
            holder.changeView = (TextView) v.findViewById(R.id.index_tow_tv5);
            holder.detailButton = (TextView) v.findViewById(R.id.index_tow_tv6);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ItemHolder) v.getTag();
        }


      // Each row list must hold at least four items, plus a fifth when the change position is "4".
      holder.column0View.setText(data.getResults().get(position).get(0));
      holder.column1View.setText(data.getResults().get(position).get(1));
      holder.column2View.setText(data.getResults().get(position).get(2));
      holder.column3View.setText(data.getResults().get(position).get(3));

        // Any value other than "4" or "3" leaves only the four plain columns set, with no change
        // formatting and no link listener.
        if (data.getZhangDiePos().equals("4")) {
            // An empty change shows "--" in black; other values are parsed as doubles, and a
            // non-numeric one throws out of getView.
            if(data.getResults().get(position).get(4).equals("")){
                holder.changeView.setText("--");
                holder.changeView.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }else if (Double.parseDouble(data.getResults().get(position).get(4)) > 0) {

                holder.changeView.setText("↑" + data.getResults().get(position).get(4));
                holder.changeView.setTextColor(Color.RED);


            } else if (Double.parseDouble(data.getResults().get(position).get(4)) < 0) {

                // Splitting on the minus sign keeps the digits after it: "-2.5" gives ["", "2.5"]
                // and the text "↓2.5".
                String zhangdie[]=data.getResults().get(position).get(4).split("-");
                holder.changeView.setText("↓" + zhangdie[1]);

                holder.changeView.setTextColor(context.getResources().getColor(R.color.die));
            } else if (Double.parseDouble(data.getResults().get(position).get(4)) == 0) {
                holder.changeView.setText("--");

                holder.changeView.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }

            holder.detailButton.setVisibility(View.VISIBLE);
            holder.detailButton.setText(R.string.chakan);

            // Weight 2 for column 1 against weight 1 for the change column gives column 1 twice
            // the change column's share of spare width.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 2);
            holder.column1View.setLayoutParams(params);
            holder.column1View.setGravity(Gravity.CENTER);


            LinearLayout.LayoutParams params1 =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 1);
            holder.changeView.setLayoutParams(params1);
            holder.changeView.setGravity(Gravity.CENTER);

            holder.detailButton.setTextColor(Color.BLUE);
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RxBus.getDefault().post(data.getResults().get(position));

                }
            });
        } else if (data.getZhangDiePos().equals("3")) {
            // In this layout the fifth view holds the detail label, and the fourth column's plain
            // text set above is replaced by its formatted change.
            holder.changeView.setText(R.string.chakan);

            if(data.getResults().get(position).get(3).equals("")){
                holder.column3View.setText("--");
                holder.column3View.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }else if (Double.parseDouble(data.getResults().get(position).get(3)) > 0) {

                holder.column3View.setText("↑" + data.getResults().get(position).get(3));
                holder.column3View.setTextColor(Color.RED);



            } else if (Double.parseDouble(data.getResults().get(position).get(3)) < 0) {

                String zhangdie[]=data.getResults().get(position).get(3).split("-");
                holder.column3View.setText("↓" + zhangdie[1]);

                holder.column3View.setTextColor(context.getResources().getColor(R.color.die));
            } else if (Double.parseDouble(data.getResults().get(position).get(3)) == 0) {
                holder.column3View.setText("--");
                holder.column3View.setTextColor(context.getResources().getColor(R.color.colorBlack));

            }

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 1);
            holder.column3View.setLayoutParams(params);
            holder.column3View.setGravity(Gravity.CENTER);

            holder.changeView.setTextColor(Color.BLUE);
            holder.changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Posts the row list that is looked up at click time, at the position captured
                    // during this bind.
                    RxBus.getDefault().post(data.getResults().get(position));

                }
            });
        }
        return v;
    }

    private static class ItemHolder {
        private TextView column0View;
        private TextView column1View;
        private TextView column2View;
        private TextView column3View;
        private TextView changeView;
        private TextView detailButton;
    }

    /**
     * Replaces the data and notifies the view; null makes the list empty.
     */
    public void setDate(IndexTowTabResult data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
