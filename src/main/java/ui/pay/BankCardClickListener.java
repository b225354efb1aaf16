/*
 * Handles a tap on one bank-card row. A selectable row reports its position to the select listener
 * and moves the selected icon to itself. An unselectable row shows its tip as a toast, if it has
 * one.
 */
package ui.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import util.PluginEventReporter;

class BankCardClickListener implements View.OnClickListener {
    final BankCardListView owner;

    BankCardClickListener(BankCardListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final BankCardListView.CardTag tag = (BankCardListView.CardTag) v.getTag();
        if (tag.selected) {
            if (owner.selectListener != null) {
                owner.selectListener.f(tag.position);
            }
            // 更新选中态
            for (int i = 0; i < owner.items.size(); i ++) {
                final LinearLayout item = (LinearLayout) owner.items.get(i);
                final BankCardListView.CardTag tag2 = (BankCardListView.CardTag) item.getTag();
                // 只有用户位置和选中的这个相同的时候，显示为选中
                tag2.selectIcon.setSelected(tag.position == tag2.position);
            }
        } else {
            // A tap on an unselectable row with no tip does nothing.
            if (!TextUtils.isEmpty(tag.tipText)) {
                PluginEventReporter.showToast(owner.context, tag.tipText);
            }
        }
    }
}
