/*
 * Click handler for dialog 11's settings button: it reports id 11 to h_2.c, asks the owner to
 * start the system settings screen with request code 0, then runs onDialogDismissed.
 */
package plugin.proxy;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import z1.h_2;

class NoNetworkSettingsClickListener implements View.OnClickListener {
    final BaseProxyActivity owner;

    NoNetworkSettingsClickListener(BaseProxyActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        h_2.c(owner.activity, 11);

        try {
            owner.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
        }catch (Exception e) {
            Log.e(BaseProxyActivity.TAG, "onPrepareDialog. DIALOG_NO_NETWORK. onClick", e);
        }

        owner.onDialogDismissed();
    }


}
