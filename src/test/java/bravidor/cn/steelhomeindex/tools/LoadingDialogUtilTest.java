/*
 * Checks that LoadingDialogUtil.newInstance ties the dialog to the activity passed on each call,
 * even after an earlier activity it was given has been destroyed.
 */
package bravidor.cn.steelhomeindex.tools;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogUtilTest {
    /** The loading dialog opens on the screen that asks for it, not on an earlier, closed one. */
    @Test
    public void dialogOpensOnTheAskingScreen() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        LoadingDialogUtil.newInstance(first.get());
        // Destroying the first screen before asking again is the point of the test: a dialog still
        // tied to it would not be the one seen on the second screen.
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialogUtil.newInstance(second).initShowDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's context wraps the activity, so the base context is compared by identity.
        assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
