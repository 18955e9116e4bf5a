// Stand-in for the ad SDK, which is not available here; it shows blank ads.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    //落地页广告
    public static final int INTERACTION_TYPE_BROWSER = 2;
    //下载类广告
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    //激励视频展示场景
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
