// Stand-in for the Wallet host's bus card page (com.baidu.nfc.BusCardWelcomeActivity): opens and shows what it was started with.
package com.baidu.nfc;

import com.baidu.wallet.core.StandInActivity;

public class BusCardWelcomeActivity extends StandInActivity {
}
