/*
 * Feeds HeadNavigationBean quotes into RecyclerView cards that show a title, a category, a price
 * and a change marked with an arrow and a colour, with one card drawn on a highlighted background.
 * setData swaps the list and refreshes the view. setPosition only records the selected index, so
 * the highlight follows at the next rebind. onBindViewHolder chooses the background and then calls
 * bindData, which reads the row through getData. Long presses report to OnItemClickListener, and
 * taps on the card body or the settings button report to myClick, each with the adapter position.
 */
package bravidor.cn.steelhomeindex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.HeadNavigationBean;

/**
 * 首页顶部 查询栏适配器
 */

public class HomePageRecycViewAdapter extends RecyclerView.Adapter {
    /**
     * Selected card index, 0 by default; it is compared with each bound position to pick the
     * background.
     */
    private int select_position = 0;
    private List<HeadNavigationBean> list = null;
   private Context context;
    private int  width;
    private int height;


    private ItemTouchHelper itemTouchHelper;

    /**
     * Inflation and colour lookups need the context, so the no-argument constructor suits only
     * cases that never create or bind holders.
     */
    public HomePageRecycViewAdapter(Context context, int width, int height   ){
        this.context=context;
        this.width=width;
        this.height=height;
    }
    public HomePageRecycViewAdapter(){}

    public int getCurrpotition() {
        return select_position;
    }

    public HeadNavigationBean getData(int pos) {
        return list.get(pos);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces the list and notifies the view; a null list shows zero cards.
     */
    public void setData(List<HeadNavigationBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {

            // Both branches set a background, so a recycled holder loses any highlight left from a
            // previous row.
            if(select_position ==position){
               ((ItemHolder) holder).container.setBackgroundResource(R.drawable.zhijiao_item_backgroud2);
            }else{
                ((ItemHolder) holder).container.setBackgroundResource(R.drawable.zhijiao_item_backgroud);
            }

            ((ItemHolder) holder).settingsButton.setTag(position);
            ((ItemHolder) holder).bindData();


        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
        return new ItemHolder(view);
    }

    /**
     * No notify call here: the new highlight appears when rows are next bound, for example after
     * setData.
     */
    public void setPosition(int pos){
        select_position=pos;
    }
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        TextView titleView;
        TextView categoryView;
        TextView priceView;
        TextView changeView;
        ImageButton settingsButton;

        LinearLayout container;

        /**
         * mItemOnClickListener and img_btn_click are called without null checks, so set both
         * before the cards can be touched.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnLongClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.title);
            categoryView = (TextView) itemView.findViewById(R.id.leibie);
            priceView = (TextView) itemView.findViewById(R.id.price);
            changeView = (TextView) itemView.findViewById(R.id.zhangdie);
            settingsButton = ((ImageButton) itemView.findViewById(R.id.index_shezhi_btn));
            container = (LinearLayout) itemView.findViewById(R.id.layout);
            container.setOnClickListener(this);
            settingsButton.setOnClickListener(this);
        }

        public void bindData() {
            // The row is fetched by the holder's adapter position, so it must be within the
            // current list when binding.
            HeadNavigationBean item = getData(getAdapterPosition());

            titleView.setText(item.getTitle());
            categoryView.setText(item.getCategory());
            priceView.setText(item.getPrice());

            titleView.getPaint().setFakeBoldText(true);
            priceView.getPaint().setFakeBoldText(true);


            // An empty string is the no-data case and shows "--" in black; other strings are
            // parsed as doubles, and a non-numeric one throws.
            if(item.getZhangdie().equals("")){
                changeView.setText("--");
                changeView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                priceView.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }else {
                if (Double.parseDouble(item.getZhangdie()) > 0) {

                    changeView.setText("▲" + item.getZhangdie());
                    priceView.setTextColor(Color.RED);
                    changeView.setTextColor(Color.RED);

                } else if (Double.parseDouble(item.getZhangdie()) < 0) {
                    // The split removes the leading sign: "-0.8" gives ["", "0.8"] and the text
                    // "▼0.8".
                    String[] zhangdie =item.getZhangdie().split("-");
                    changeView.setText("▼" + zhangdie[1]);

                    priceView.setTextColor(context.getResources().getColor(R.color.die));
                    changeView.setTextColor(context.getResources().getColor(R.color.die));
                } else if (Double.parseDouble(item.getZhangdie()) == 0) {
                    // A zero change is shown the same way as a missing one.
                    priceView.setTextColor(context.getResources().getColor(R.color.colorBlack));

                    changeView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    changeView.setText("--");



                }
            }
            // The card is kept at least one third of the given width; a width of 1080 gives 360.
            container.setMinimumWidth(width/3);

        }

        /**
         * false means the long press is not marked as consumed.
         */
        @Override
        public boolean onLongClick(View v) {
            mItemOnClickListener.onItemClick(v, getAdapterPosition());
            return false;
        }

        @Override
        public void onClick(View v) {
            img_btn_click.onClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mItemOnClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemOnClickListener = itemClickListener;
    }


    public interface myClick {
        void onClick(View v, int position);
    }

    private myClick img_btn_click;

    public void img_btn_clickOnClickListener(myClick itemClickListener) {
        this.img_btn_click = itemClickListener;
    }
}
