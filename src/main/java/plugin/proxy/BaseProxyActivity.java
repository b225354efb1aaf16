/*
 * Stands in for an activity inside a plugin, forwarding to the BaseWalletProxyActivity given to
 * attachActivity. Service binding, activity and service starts and getApplicationContext go to
 * that activity, and package, package manager and system service lookups go to its application
 * context through the parent class. Lifecycle, key and touch methods are hooks that only log or
 * return false until a subclass overrides them. onCreateDialog builds a dialog for an id, and
 * onPrepareDialog fills in its text and buttons for the same id, using listener classes that call
 * back into this object.
 */
package plugin.proxy;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.wallet.base.widget.g_2;
import com.baidu.wallet.base.widget.j_2;
import com.baidu.wallet.core.plugins.pluginproxy.BaseWalletProxyActivity;

import util.DebugLog;
import util.ResourceUtils;

public class BaseProxyActivity extends ProxyContextWrapper {

    static final String TAG = "b";
    /**
     * Text for dialogs 3 and 12. It is read when onPrepareDialog runs for them, so it must be set
     * before then; setting it when the dialog is created is not enough.
     */
    public String message = "";
    /**
     * 调用转发的目标Activity
     */
    BaseWalletProxyActivity activity = null;

    /**
     * The wrapper's base context stays null; the overridden methods reach a real context through
     * activity or through the application context saved by attachActivity.
     */
    public BaseProxyActivity() {
        super(null);
    }

    /**
     * Like every forwarding method here, this throws NullPointerException until attachActivity has
     * stored an activity.
     */
    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int flags) {
        return activity.bindService(intent, serviceConnection, flags);
    }

    /**
     * Empty hook run by DialogCancelListener when dialog -2 is cancelled.
     */
    protected void onDialogCancelled() {

    }

    /**
     * Empty hook run after the button click on dialog 3 and after either button on dialog 11.
     */
    protected void onDialogDismissed() {

    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        DebugLog.log(TAG, "onActivityResult. class = " + getClass().getSimpleName());
    }

    /**
     * First stores the application context for the parent class's lookups, then the activity that
     * the other forwarding methods use; both must be set before any forwarding call.
     */
    public void attachActivity(BaseWalletProxyActivity activity) {
        super.attachContext(activity);
        this.activity = activity;
    }

    @Override
    public Context getApplicationContext() {
        return this.activity.getApplicationContext();
    }

    public boolean onBackKeyPressed() {
        return false;
    }

    public void onCreate(Bundle bundle) {
    }

    /**
     * Ids 0, -1 and -2 get a g_2; 23, 2 and 13 each get their own type; 11, 12, 4 and every other
     * id, including 3, get a j_2. onPrepareDialog casts by id to these types, so a change here
     * needs a matching change there.
     */
    public Dialog onCreateDialog(int id) {
        DebugLog.log(TAG, "onCreateDialog. id = " + id);
        Dialog dialog = null;
        switch (id) {
            case 0:
            case -1:
            case -2:
                dialog = new g_2(activity);

                break;

            // DIALOG_NO_NETWORK
            case 11:
                dialog = new j_2(activity);
                break;

            case 23:
                dialog = new x0.a_2(activity);
                break;

            case 12:
                dialog = new j_2(activity);
                break;

            // DIALOG_CONFIRM_ABANDON_PAY
            case 4:
                dialog = new j_2(activity);
                break;

            case 2:
                dialog = new com.baidu.wallet.base.widget.k_2(activity);
                break;

            case 13:
                dialog = new com.baidu.wallet.base.widget.l_2(activity);
                break;

            default:
                dialog = new com.baidu.wallet.base.widget.j_2(activity);
                break;
        }

        return dialog;
    }

    public void onDestroy() {
        DebugLog.log(TAG, "onDestroy. class = " + getClass().getSimpleName());
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    public void onPause() {
        DebugLog.log(TAG, "onPause. class = " + getClass().getSimpleName());
    }

    /**
     * Ids 23, 2, 13 and any id not listed keep the dialog as created.
     */
    public void onPrepareDialog(int id, Dialog dialog) {
        DebugLog.log(TAG, "onPrepareDialog. id = " + id);
        switch (id) {
            // ConfirmAbandonClickListener reports id 3 and then runs onDialogDismissed; as with
            // dialog 12, the text comes from message and b() runs after the listener is attached.
            case 3:
                j_2 dialog_confirm_abandon = (j_2) dialog;
                dialog_confirm_abandon.k(message);
                dialog_confirm_abandon.setCanceledOnTouchOutside(false);
                dialog_confirm_abandon.f(new ConfirmAbandonClickListener(this));
                dialog_confirm_abandon.b();
                break;

            // DIALOG_CONFIRM_ABANDON_PAY
            case 4:
                // Both buttons report id 4 to h_2.c; only the abandon button also calls a_2.b.
                j_2 dialog_caution = (j_2) dialog;
                dialog_caution.setCanceledOnTouchOutside(false);
                dialog_caution.k(ResourceUtils.getString(activity, "ebpay_confirm_abandon_pay"));
                dialog_caution.c(ResourceUtils.getString(activity, "ebpay_cancel"),
                        new PayCancelClickListener(this));
                dialog_caution
                        .e(ResourceUtils.getString(activity, "ebpay_abandon_pay"),
                                new AbandonPayClickListener(this));
                break;

            // DIALOG_NO_NETWORK
            case 11:
                // Both buttons report id 11 and run onDialogDismissed; the settings button also
                // opens the system settings screen.
                j_2 dialog_no_network = (j_2) dialog;
                dialog_no_network.j(ResourceUtils.getString(activity,"ebpay_no_network"));
                dialog_no_network.setCanceledOnTouchOutside(false);
                dialog_no_network
                        .c(ResourceUtils.getString(activity, "ebpay_cancel"),
                                new NoNetworkCancelListener(this));
                dialog_no_network.e(ResourceUtils.getString(activity,"ebpay_setting"),
                        new NoNetworkSettingsClickListener(this));
                break;

            // Only one button is attached, and its listener reports id 12 without running
            // onDialogDismissed.
            case 12:
                j_2 dialog_confirm = (j_2) dialog;
                dialog_confirm.k(message);
                dialog_confirm.setCanceledOnTouchOutside(false);
                dialog_confirm.e(ResourceUtils.getString(activity,"ebpay_confirm"),
                        new ConfirmPayClickListener(this));
                dialog_confirm.b();
                break;

            case 0:
            case -1:
            case -2:
                // -2 passes a cancel to onDialogCancelled, -1 turns a cancel into a back press on
                // the activity, and 0 cannot be cancelled.
                if (id == -2) {
                    ((g_2) dialog).setCancelable(true);
                    ((g_2) dialog).setOnCancelListener(new DialogCancelListener(this));
                } else if (-1 == id) {
                    ((g_2) dialog).setCancelable(true);
                    ((g_2) dialog).setOnCancelListener(new BackPressCancelListener(this));
                } else {
                    ((g_2) dialog).setCancelable(false);
                }
                break;

            default:
                break;
        }

    }

    public void onRestoreInstanceState(Bundle bundle) {
        DebugLog.log(TAG, "onRestoreInstanceState. class = " + getClass().getSimpleName());
    }

    public void onResume() {
        DebugLog.log(TAG, "onResume. class = " + getClass().getSimpleName());
    }

    public void onSaveInstanceState(Bundle bundle) {
        DebugLog.log(TAG, "onSaveInstanceState. class = " + getClass().getSimpleName());
    }

    public void onStart() {
        DebugLog.log(TAG, "onStart. class = " + getClass().getSimpleName());
    }

    @Override
    public void startActivity(Intent intent) {
        DebugLog.log(TAG, "onCreate. class = " + getClass().getSimpleName());
        activity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        DebugLog.log(TAG, "onCreate. class = " + getClass().getSimpleName());
        this.activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public ComponentName startService(Intent intent) {
        DebugLog.log(TAG, "onCreate. class = " + getClass().getSimpleName());
        return this.activity.startService(intent);
    }

    public void onStop() {
        DebugLog.log(TAG, "onStop. class = " + getClass().getSimpleName());
    }

}
