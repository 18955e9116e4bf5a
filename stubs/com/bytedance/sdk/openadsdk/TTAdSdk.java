// Stand-in for the ad SDK, which is not available here; it shows blank ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * SDK 入口
 */
public class TTAdSdk {
    private static final TTAdManager sAdManager = new TTAdManager();

    //空白广告无需初始化，只保留调用入口
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
