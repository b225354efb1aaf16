// Stand-in for the Wallet host's web page (com.baidu.paysdk.ui.WebViewActivity): opens and shows the jump_url it was started with; it loads nothing.
package com.baidu.paysdk.ui;

import com.baidu.wallet.core.StandInActivity;

public class WebViewActivity extends StandInActivity {
}
