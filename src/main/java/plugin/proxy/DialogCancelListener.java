/*
 * Cancel handler set on dialog -2; it forwards the cancel to the owner's overridable
 * onDialogCancelled hook.
 */
package plugin.proxy;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseProxyActivity owner;

    DialogCancelListener(BaseProxyActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.onDialogCancelled();
    }



}
