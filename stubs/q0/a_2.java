// Stand-in for the wallet SDK's pay flow (obfuscated name q0.a_2): the wallet's host activities
// join it while they live, and b() abandons the payment by finishing all of them.
package q0;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void a(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void c(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void b() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
