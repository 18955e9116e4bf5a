// Stand-in for the stats SDK, which is not available here; it records nothing.
package com.baidu.mobstat;

import android.content.Context;

/**
 * 统计：所有方法都不做任何事
 */
public class StatService {

    public static void setDebugOn(boolean debugOn) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setStartType(boolean startType) {
    }

    /**
     * Empty in this stub; the real SDK starts automatic event tracking here.
     */
    public static void autoTrace(Context context) {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
    }
}
