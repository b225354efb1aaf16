// Stand-in for the Wallet host's pay-way chooser page (com.baidu.paysdk.ui.SelectPayWayActivity):
// opens and shows what it was started with; a_2 is its listener for the card the user picks.
package com.baidu.paysdk.ui;

import com.baidu.wallet.core.StandInActivity;

public class SelectPayWayActivity extends StandInActivity {

    /** Hears the position of the card row the user picked. */
    public interface a_2 {
        void f(int position);
    }
}
