/*
 * Gives the index fragments one shared way to cancel RxJava work. The current load and the current
 * request each have a slot, and cancelRequests stops both before a replacement goes out. A lazily
 * made CompositeSubscription collects any other work. onDestroy stops both kinds, so no
 * subscription keeps delivering to a destroyed fragment.
 */
package bravidor.cn.steelhomeindex.fragment;

import android.app.Fragment;
import android.content.Context;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base for the index fragments. It keeps the current request (loadSubscription or
 * requestSubscription) so a new request can cancel the previous one, and tracks added
 * subscriptions so they are cancelled on destroy.
 */
public class BaseFragment extends Fragment {

    protected Subscription loadSubscription;
    protected Subscription requestSubscription;
    protected Context context;
    private CompositeSubscription subscriptions;

    /**
     * 添加任务
     */
    protected void addSubscription(Subscription subscription) {
        // Made on first use, so a fragment that never adds work never allocates one. Once
        // onDestroy has unsubscribed it, anything added later is unsubscribed at once.
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }

    /**
     * Keeps the context the fragment was set up with.
     */
    protected void initBase(Context context) {
        this.context = context;
    }

    protected void initLayout(Context context) {
        initBase(context);
    }

    /**
     * Cancels the current request, if any.
     */
    protected void cancelRequests() {
        // The isUnsubscribed check skips slots that are already finished or cancelled. The fields
        // keep their old value rather than becoming null, so later calls check them again.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
        }
    }

    protected void unsubscribe() {
        cancelRequests();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequests();
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
    }
}
