/*
 * Click handler for dialog 12's button; it only passes the owner's activity and id 12 to h_2.c.
 */
package plugin.proxy;

import android.view.View;

import z1.h_2;

class ConfirmPayClickListener implements View.OnClickListener {
    final BaseProxyActivity owner;

    ConfirmPayClickListener(BaseProxyActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        h_2.c(owner.activity, 12);

    }


}
