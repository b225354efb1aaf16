/*
 * Click handler for dialog 3; it passes the owner's activity and id 3 to h_2.c, then runs the
 * owner's onDialogDismissed hook.
 */
package plugin.proxy;

import android.view.View;

import z1.h_2;

class ConfirmAbandonClickListener implements View.OnClickListener {
    final BaseProxyActivity owner;

    ConfirmAbandonClickListener(BaseProxyActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        h_2.c(owner.activity, 3);
        owner.onDialogDismissed();
    }


}
