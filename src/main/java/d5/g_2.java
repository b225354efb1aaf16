package d5;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * SubscriptionList: c() unsubscribes everything added with a(); anything added afterwards is
 * unsubscribed at once.
 */
public class g_2 {

    private List<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    public void a(Subscription s) {
        synchronized (this) {
            if (!unsubscribed) {
                if (subscriptions == null) {
                    subscriptions = new ArrayList<>(4);
                }
                subscriptions.add(s);
                return;
            }
        }
        s.unsubscribe();
    }

    public boolean b() {
        return unsubscribed;
    }

    public void c() {
        List<Subscription> list;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            unsubscribed = true;
            list = subscriptions;
            subscriptions = null;
        }
        if (list != null) {
            for (Subscription s : list) {
                s.unsubscribe();
            }
        }
    }
}
