/*
 * Cancel handler set on dialog -1; it turns a cancel of that dialog into a back press on the
 * owner's target activity.
 */
package plugin.proxy;

import android.content.DialogInterface;

class BackPressCancelListener implements DialogInterface.OnCancelListener {
    final BaseProxyActivity owner;

    BackPressCancelListener(BaseProxyActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.activity.onBackPressed();
    }

}
