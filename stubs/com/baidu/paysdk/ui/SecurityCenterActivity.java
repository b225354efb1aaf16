// Stand-in for the Wallet host's security centre page (com.baidu.paysdk.ui.SecurityCenterActivity): opens and shows what it was started with.
package com.baidu.paysdk.ui;

import com.baidu.wallet.core.StandInActivity;

public class SecurityCenterActivity extends StandInActivity {
}
