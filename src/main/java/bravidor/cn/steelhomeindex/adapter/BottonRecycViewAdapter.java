/*
 * Binds a list of HeadNavigationBean quotes to RecyclerView cards and draws one selected card on a
 * highlighted background. Each card shows a title, a category, a price and a signed change with an
 * arrow and a colour. The caller supplies the list through setData and moves the highlight with
 * setPosition, which rebinds every card. onBindViewHolder picks the background from
 * select_position and then asks the holder to fill its views. Long presses on a card go to the
 * OnItemClickListener, while taps on the card body or its settings button go to the myClick
 * listener, both with the holder's adapter position.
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

public class BottonRecycViewAdapter extends RecyclerView.Adapter {
    /**
     * Index of the highlighted card; it starts at 0, so the first card is highlighted until
     * setPosition moves it.
     */
    private int select_position = 0;
    private List<HeadNavigationBean> list = null;
   private Context context;
    /**
     * Width passed to the constructor; each card's minimum width is a third of it.
     */
    private int  width;
    private int height;


    private ItemTouchHelper itemTouchHelper;

    /**
     * Use this constructor for display: the no-argument one leaves context null, and both
     * onCreateViewHolder and the colour lookups in bindData need it.
     */
    public BottonRecycViewAdapter(Context context, int width, int height   ){
        this.context=context;
        this.width=width;
        this.height=width;
    }
    public BottonRecycViewAdapter(){}

    public int getCurrpotition() {
        return select_position;
    }

    /**
     * No bounds check: pos must lie within the current list.
     */
    public HeadNavigationBean getData(int pos) {
        return list.get(pos);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Only stores the reference; nothing here notifies the RecyclerView, so the caller must
     * trigger a refresh after replacing the list.
     */
    public void setData(List<HeadNavigationBean> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {

            // Every bind sets one of the two backgrounds, so a recycled card never keeps the
            // highlight of the row it showed before.
            if(select_position ==position){
               ((ItemHolder) holder).container.setBackgroundResource(R.drawable.zhijiao_item_backgroud2);
            }else{
                ((ItemHolder) holder).container.setBackgroundResource(R.drawable.zhijiao_item_backgroud);
            }

            ((ItemHolder) holder).settingsButton.setTag(position);
            ((ItemHolder) holder).bindData(position);


        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
        return new ItemHolder(view);
    }

    /**
     * notifyDataSetChanged rebinds every card, so the old and the new selected cards swap
     * backgrounds.
     */
    public void setPosition(int pos){
        select_position=pos;
        notifyDataSetChanged();
    }
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        TextView titleView;
        TextView categoryView;
        TextView priceView;
        TextView changeView;
        ImageButton settingsButton;

        LinearLayout container;

        /**
         * Both listeners must be registered before the user touches a card, since the handlers
         * below call them without a null check.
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

        public void bindData(int pos) {
            // Reads the item at getAdapterPosition() rather than at the pos argument, so the list
            // must already hold this row when it is bound.
            HeadNavigationBean item = getData(getAdapterPosition());
            titleView.setText(item.getTitle());
            categoryView.setText(item.getCategory());
            priceView.setText(item.getPrice());

            titleView.getPaint().setFakeBoldText(true);
            priceView.getPaint().setFakeBoldText(true);


            // An empty change string shows "--" in black without parsing; any other value must
            // parse as a double, or parseDouble throws out of the bind.
            if(item.getZhangdie().equals("")){
                priceView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                changeView.setTextColor(context.getResources().getColor(R.color.colorBlack));
               changeView.setText("--");
            }else {
                if (Double.parseDouble(item.getZhangdie()) > 0) {

                    changeView.setText("▲" + item.getZhangdie());
                    priceView.setTextColor(Color.RED);
                    changeView.setTextColor(Color.RED);

                } else if (Double.parseDouble(item.getZhangdie()) < 0) {
                    // Splitting on the minus sign drops it: "-1.5" becomes ["", "1.5"], so the
                    // card shows "▼1.5".
                    String[] zhangdie =item.getZhangdie().split("-");
                    changeView.setText("▼" + zhangdie[1]);

                    priceView.setTextColor(context.getResources().getColor(R.color.die));
                    changeView.setTextColor(context.getResources().getColor(R.color.die));
                } else if (Double.parseDouble(item.getZhangdie()) == 0) {
                    priceView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    changeView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    changeView.setText("--");
                }
            }
            // With a width of 1080 the card is at least 360 pixels wide.
            container.setMinimumWidth(width/3);

        }

        /**
         * Returning false leaves the long press unconsumed.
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
