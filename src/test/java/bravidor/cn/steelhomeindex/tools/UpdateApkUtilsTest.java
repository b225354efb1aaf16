package bravidor.cn.steelhomeindex.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import bravidor.cn.steelhomeindex.AppTestSupport;
import server.SteelServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateApkUtilsTest {
    /** A19: version parts compare as numbers, so 1.10.0 is newer than 1.9.10 and older than 2.0. */
    @Test
    public void twoDigitVersionPartsCompareAsNumbers() throws Exception {
        SteelServer server = AppTestSupport.server();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName()).versionName = "1.10.0";
        try {
            server.setVersionName("1.9.10");
            UpdateApkUtils.detectionUpdateHttp(screen, true);
            AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
            server.setVersionName("2.0");
            UpdateApkUtils.detectionUpdateHttp(screen, true);
            AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("当前版本:1.10.0,最新版本:2.0是否下载新版本",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            server.setVersionName("1.0");
        }
    }
}
