/*
 * Click handler for the cancel button of dialog 4; it only passes the owner's activity and id 4 to
 * h_2.c.
 */
package plugin.proxy;

import android.view.View;

import z1.h_2;

class PayCancelClickListener implements View.OnClickListener {
    final BaseProxyActivity owner;

    PayCancelClickListener(BaseProxyActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        h_2.c(owner.activity, 4);
    }


}
