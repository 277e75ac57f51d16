// Stand-in for Tencent MTA analytics (com.tencent.stat, discontinued, not served): only the debug
// switch, which makes StatService log the page events it would have reported.
package com.tencent.stat;

public class StatConfig {

    private static boolean debugEnable;

    private StatConfig() {
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }
}
