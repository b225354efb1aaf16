/*
 * Click handler for dialog 11's cancel button; it passes the activity and id 11 to h_2.c, then
 * runs onDialogDismissed.
 */
package plugin.proxy;

import android.view.View;

import z1.h_2;

class NoNetworkCancelListener implements View.OnClickListener {
    final BaseProxyActivity owner;

    NoNetworkCancelListener(BaseProxyActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        h_2.c(owner.activity, 11);
        owner.onDialogDismissed();
    }


}
