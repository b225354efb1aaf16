/*
 * Runs the app through a first launch against an external server and records each screen reached
 * as a PNG together with its visible texts. launch fixes the device id and agrees to the privacy
 * dialog. It then builds MainActivity from the intent WelcomeActivity started and polls the main
 * looper until both card rows are filled or 20 s pass. show renders a view tree into a bitmap file
 * and then has printTexts walk the same tree.
 */
package bravidor.cn.steelhomeindex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import bravidor.cn.steelhomeindex.Activity.MainActivity;
import bravidor.cn.steelhomeindex.Activity.WelcomeActivity;

/**
 * The host's part of a launch, run by hand against a server started on its own (see README):
 * mvn -q -B test -Dtest=AppLauncher -Dsteelhome.baseUrl=http://127.0.0.1:8080/
 * It launches the app as a first start, agrees to the privacy dialog and follows it to the home
 * screen; each screen reached is drawn to target/launcher/*.png and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * Relative to the working directory; launch creates it with mkdirs before the first picture is
     * written.
     */
    private static final File OUT = new File("target/launcher");

    @Test
    public void launch() throws Exception {
        System.out.println("server: " + System.getProperty("steelhome.baseUrl"));
        // Sets a device id of its own, because this class does not go through
        // AppTestSupport.server.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "launcher-device");
        OUT.mkdirs();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        show("01-welcome", welcome.getWindow().getDecorView());
        show("02-privacy-dialog", dialog.getWindow().getDecorView());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what agreeing posted, so the start of MainActivity is recorded before it is read
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        Activity home = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        long deadline = System.currentTimeMillis() + 20_000;
        // Stops when both rows are filled or after 20 s; on timeout the home screen is still drawn
        // as it stands.
        while (!(filled(home.findViewById(R.id.head_recyclerview)) && filled(home.findViewById(R.id.botton_recyclerview)))
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < 40; i++) { // let the detail's banner pictures arrive
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        show("03-home", home.getWindow().getDecorView());
    }

    /** A row is filled when it shows cards and every card has a price. */
    private static boolean filled(RecyclerView row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            // An empty price on any card means its reply has not arrived yet. For example, three
            // cards with the second one blank give false.
            if (((TextView) row.getChildAt(i).findViewById(R.id.price)).getText().length() == 0) {
                return false;
            }
        }
        // Reached only when every card has a price; a row with no cards yet still counts as not
        // filled.
        return row.getChildCount() > 0;
    }

    private static void show(String name, View root) throws IOException {
        // The view must already be laid out, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(OUT, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and texts print in depth-first order of the tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
