/*
 * Wraps MyRecycViewItemTouchHelper around a DefaultItemTouchHelpCallback built from the listener,
 * and forwards the drag and swipe switches to that callback.
 */
package bravidor.cn.steelhomeindex.RecycViewHelpe;

import android.support.v7.widget.helper.MyRecycViewItemTouchHelper;

/**
 * 默认的 ItemTouchHelper
 */
public class DefaultItemTouchHelper extends MyRecycViewItemTouchHelper {
    private DefaultItemTouchHelpCallback itemTouchHelpCallback;

    /**
     * Creates an ItemTouchHelper that will work with a DefaultItemTouchHelpCallback.
     */
    public DefaultItemTouchHelper(DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener) {
        super(new DefaultItemTouchHelpCallback(onItemTouchCallbackListener));
        // The cast needs getCallback() to return the callback handed to super; setDragEnable and
        // setSwipeEnable act on it.
        itemTouchHelpCallback = (DefaultItemTouchHelpCallback) getCallback();
    }

    public void setDragEnable(boolean dragEnable) {
        itemTouchHelpCallback.setDragEnable(dragEnable);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        itemTouchHelpCallback.setSwipeEnable(swipeEnable);
    }
}
