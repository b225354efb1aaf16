/*
 * Click handler for the abandon button of dialog 4; it passes the owner's activity and id 4 to
 * h_2.c, then calls a_2.b.
 */
package plugin.proxy;

import android.view.View;

import q0.a_2;
import z1.h_2;

class AbandonPayClickListener implements View.OnClickListener {
    final BaseProxyActivity owner;

    AbandonPayClickListener(BaseProxyActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        h_2.c(owner.activity, 4);
        a_2.b();
    }


}
