/*
 * Sets horizontal gaps around RecyclerView items. Every item gets half the requested space on its
 * left and right, and the first and last items get a 12 dp outer margin instead.
 */
package bravidor.cn.steelhomeindex.RecycViewHelpe;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bravidor.cn.steelhomeindex.tools.XiangSuTranslated;

/**
 * 间隔样式
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int halfSpaceInPx;
    private Context context;
    public SpacingItemDecoration(int space,Context context) {
        // For example, a space of 15 gives 7 per side, so neighbours sit 14 px apart, because the
        // cast truncates.
        halfSpaceInPx = (int) (space * .5f);
        this.context = context;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (parent != null) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                int count = adapter.getItemCount();

                outRect.left = outRect.right = halfSpaceInPx;
                if (position == 0) {//第一个
                    outRect.left = XiangSuTranslated.dip2px(context,12.0F);
                }

                // In a one-item list both checks match, so that item gets 12 dp on both sides.
                if (position == count - 1) {//最后一个
                    outRect.right = XiangSuTranslated.dip2px(context,12.0F);
                }
            }
        }

    }
}
