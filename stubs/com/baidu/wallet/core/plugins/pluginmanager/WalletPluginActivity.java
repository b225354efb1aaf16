// Stand-in for the Wallet host's plugin host page (com.baidu.wallet.core.plugins.pluginmanager.WalletPluginActivity): opens and shows the plugin package, component and flags it was started with.
package com.baidu.wallet.core.plugins.pluginmanager;

import com.baidu.wallet.core.StandInActivity;

public class WalletPluginActivity extends StandInActivity {
}
