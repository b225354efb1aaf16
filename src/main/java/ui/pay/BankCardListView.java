/*
 * Builds and refreshes a vertical list of bank-card rows inside a LinearLayout the caller
 * supplies. renderCards inflates one row per card, follows each with a divider and stores a
 * CardTag on every row. updateSelection later recomputes selectability, icon state and tip for the
 * existing rows and replaces their tags. BankCardClickListener reads those tags on each tap, so a
 * row's behavior follows whichever of the two calls ran last. A row is selectable only when the
 * selection allows it and the card's enabledFlag is "1".
 */
package ui.pay;

import anim.ViewAnimUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.paysdk.ui.SelectPayWayActivity;
import com.baidu.wallet.base.widget.NetImageView;

import java.util.ArrayList;

import app.pay.PayOrderRequest;

import paymodel.BankCardInfo;

import util.DisplayUtil;
import util.ResourceUtils;

public class BankCardListView {

    /**
     * Per-row state read by BankCardClickListener. selected means the row can be chosen, not that
     * it is chosen now.
     */
    class CardTag {
        public boolean selected;
        public int position;
        public String tipText;
        public ImageView selectIcon;
        public TextView tipView;

        public CardTag(boolean isSelected, String tipText, int pos, ImageView icon,
                TextView tip) {
            selected = isSelected;
            position = pos;
            this.tipText = tipText;
            selectIcon = icon;
            tipView = tip;
        }
    }

    private LinearLayout container;
    /**
     * Read by BankCardClickListener to show tip toasts.
     */
    Context context;
    /**
     * Given the position of a tapped selectable row.
     */
    SelectPayWayActivity.a_2 selectListener;
    
    /**
     * Row views in card order, without dividers, so index i here is index i in the card array.
     */
    ArrayList items = new ArrayList();
    
    public BankCardListView(Context ctx, LinearLayout container, SelectPayWayActivity.a_2 selectListener) {
        this.context = ctx;
        this.selectListener = selectListener;
        this.container = container;
    }
    
    /**
     * Updates rows already built by renderCards and does nothing if either argument is null.
     * cardList must be at least as long as items, because it is indexed by row position.
     */
    public void updateSelection(PayOrderRequest.Selection selection, BankCardInfo[] cardList) {
        if (selection != null && cardList != null) {
            for (int i = 0; i < items.size(); i ++) {
                LinearLayout item = (LinearLayout) items.get(i);
                
                BankCardInfo card = cardList[i];
                final CardTag tag = (CardTag) item.getTag();
                boolean selectable = selection.selectable;
                boolean flagEnabled = "1".equals(card.enabledFlag);
                // A card whose flag is not "1" is unselectable whatever the selection says.
                if (!flagEnabled) {
                    selectable = false;
                }
                
                // Unselectable rows are drawn at 40% opacity.
                ViewAnimUtil.setAlpha(
                        item, selectable ? 1.0f : 0.4f);
                ImageView select = tag.selectIcon;
                // The icon is on only when the row is selectable and its index equals
                // selectedIndex.
                if (!selectable) {
                    select.setSelected(false);
                } else {
                    if (selection.selectedIndex == i) {
                        select.setSelected(true);
                    } else {
                        select.setSelected(false);
                    }
                }
                
                // The selection tip is the default, and the card tip replaces it when the card is
                // disabled or selectable. For example, an enabled card with tip "X" under a
                // non-selectable selection with tip "Y" shows "Y".
                String tipStr = selection.tip;
                if (!flagEnabled && !TextUtils.isEmpty(card.tip)) {
                    // 后台不可用，但是又有提示文字. 显示提示
                    tipStr = card.tip;
                }
                if (!TextUtils.isEmpty(card.tip) && selectable) {
                    // 后台可用且可选，那显示提示
                    tipStr = card.tip;
                }
                
                if (!TextUtils.isEmpty(tipStr)) {
                    tag.tipView.setVisibility(View.VISIBLE);
                    tag.tipView.setText(tipStr);
                } else {
                    tag.tipView.setVisibility(View.GONE);
                }
                
                // A fresh tag with the same views replaces the old one, so later taps see the new
                // selectable flag and tip.
                final CardTag tag2 = new CardTag(
                        selectable, tipStr, i, tag.selectIcon, tag.tipView);
                item.setTag(tag2);
            }
        }
    }

    /**
     * Rebuilds every row from scratch; nothing is cleared when either argument is null.
     */
    public void renderCards(BankCardInfo[] cardListArgs, PayOrderRequest.Selection selection) {
        if (cardListArgs != null && selection != null) {
            // 先清空
            container.removeAllViews();
            items.clear();
            // 加载数据项
            for (int i = 0; i < cardListArgs.length; i ++) {
                final BankCardInfo card = cardListArgs[i];
                LayoutInflater inflater = LayoutInflater.from(context);
                LinearLayout curView = (LinearLayout) inflater.inflate(
                        ResourceUtils.getLayout(context, "ebpay_layout_bank_card_item"),
                        null);
                // Only the row goes into items; its divider is added to the container alone.
                items.add(curView);
                // 注册一个点击事件
                curView.setOnClickListener(new BankCardClickListener(this));

                NetImageView logo = (NetImageView) curView.findViewById(
                        ResourceUtils.getId(context, "ebpay_bank_logo"));
                logo.setImageUrl(card.logoUrl);
                
                TextView textView = (TextView) curView.findViewById(
                        ResourceUtils.getId(context, "ebpay_bank_desc"));
                textView.setText(card.getDescription(context));
               
                ImageView imageView = (ImageView) curView.findViewById(
                        ResourceUtils.getId(context, "ebpay_bankcard_select"));
                // Here the icon follows selectedIndex alone, whether or not the row turns out to
                // be selectable.
                if (i == selection.selectedIndex) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
                
                TextView tipsView = (TextView) curView.findViewById(
                        ResourceUtils.getId(context, "ebpay_bank_tips"));
                
                boolean selectable = selection.selectable;
                boolean flagEnabled = "1".equals(card.enabledFlag);
                if (!flagEnabled) {
                    // 不可用，则不用再看是否可选. selectable
                    selectable = false;
                }
                // 不可选则半透明显示
                ViewAnimUtil.setAlpha(
                        curView, selectable ? 1.0f : 0.4f);
                
                
                // Same tip rule as in updateSelection.
                String tipStr = selection.tip;
                if (!flagEnabled && !TextUtils.isEmpty(card.tip)) {
                    // 后台不可用，但是又有提示文字. 显示提示
                    tipStr = card.tip;
                }
                if (!TextUtils.isEmpty(card.tip) && selectable) {
                    // 后台可用且可选，那显示提示
                    tipStr = card.tip;
                }
                
                if (!TextUtils.isEmpty(tipStr)) {
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText(tipStr);
                } else {
                    tipsView.setVisibility(View.GONE);
                }
                
                // The two branches differ only in the flag passed, which always equals selectable.
                CardTag tag = null;
                if (!selectable) {
                    tag = new CardTag(
                            false, tipStr, i, imageView, tipsView);
                } else {
                    tag = new CardTag(
                            true, tipStr, i, imageView, tipsView);
                }
                curView.setTag(tag);
                // 添加到列表
                container.addView(curView);
                // 再添加一个分割线
                View light_line = new View(context);
                light_line.setBackgroundColor(
                        ResourceUtils.getColor(context,
                                "bd_wallet_divide_line_gray"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(DisplayUtil.dpToPx(context, 15.0f), 0, 0, 0);
                light_line.setLayoutParams(params);
                container.addView(light_line);
            }
        }

    }
}
