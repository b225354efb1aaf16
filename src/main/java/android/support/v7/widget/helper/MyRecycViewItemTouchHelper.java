/*
 * Wraps ItemTouchHelper so that code outside the library's package can read back the callback
 * passed to the constructor.
 */
package android.support.v7.widget.helper;

/**
 * The project's ItemTouchHelper. It sits in the library's package to hand out the callback it was
 * built with, which the library keeps package-private.
 */
public class MyRecycViewItemTouchHelper extends ItemTouchHelper {

    public MyRecycViewItemTouchHelper(Callback callback) {
        super(callback);
    }

    public Callback getCallback() {
        // mCallback is the field the superclass set from the constructor argument.
        return mCallback;
    }
}
