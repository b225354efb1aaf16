// Stand-in for the wallet SDK's debug log (obfuscated name z1.j_2): b writes a debug line.
package z1;

import util.DebugLog;

public class j_2 {

    public static void b(String tag, String msg) {
        DebugLog.log(tag, msg);
    }
}
