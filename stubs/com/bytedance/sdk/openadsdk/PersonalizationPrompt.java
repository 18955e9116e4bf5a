// Stand-in for the ad SDK, which is not available here; it shows blank ads.
package com.bytedance.sdk.openadsdk;

/**
 * 个性化推荐设置入口
 */
public class PersonalizationPrompt {
    private final String mName;

    public PersonalizationPrompt(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
