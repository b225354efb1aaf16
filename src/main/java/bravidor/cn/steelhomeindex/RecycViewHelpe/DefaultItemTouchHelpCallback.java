/*
 * ItemTouchHelper callback that turns drag and swipe gestures into calls on a listener, passing
 * adapter positions. Long-press drag and swipe are each gated by a flag set after construction,
 * while the allowed directions are fixed. The helper calls onMove while an item is dragged over
 * another and onSwiped once the item is swiped away.
 */
package bravidor.cn.steelhomeindex.RecycViewHelpe;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 默认的 ItemTouchHelper 回调：拖动和滑动都交给 OnItemTouchCallbackListener。
 * Cards in a horizontal row can be dragged in every direction and swiped up or down; both are
 * off until enabled.
 */
public class DefaultItemTouchHelpCallback extends ItemTouchHelper.Callback {

    /**
     * Required, because onMove and onSwiped call it without a null check.
     */
    private OnItemTouchCallbackListener onItemTouchCallbackListener;
    private boolean isCanDrag = false;
    private boolean isCanSwipe = false;

    public DefaultItemTouchHelpCallback(OnItemTouchCallbackListener onItemTouchCallbackListener) {
        this.onItemTouchCallbackListener = onItemTouchCallbackListener;
    }

    public void setDragEnable(boolean canDrag) {
        isCanDrag = canDrag;
    }

    public void setSwipeEnable(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // When this returns false, a drag can still begin through an explicit startDrag call on
        // the helper, since this flag covers only long press.
        return isCanDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isCanSwipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // makeMovementFlags packs both direction sets into the flags the helper reads. A left or
        // right swipe is refused because neither is in swipeFlags.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // A true result makes the helper treat the move as done. Updating the data and notifying
        // the adapter is left to the listener.
        return onItemTouchCallbackListener.onMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is dropped, so the listener cannot tell an up swipe from a down swipe.
        onItemTouchCallbackListener.onSwiped(viewHolder.getAdapterPosition());
    }

    public interface OnItemTouchCallbackListener {
        /** An item was swiped off at this adapter position. */
        void onSwiped(int adapterPosition);

        /** An item is dragged from srcPosition over targetPosition; true if it moved. */
        boolean onMove(int srcPosition, int targetPosition);
    }
}
