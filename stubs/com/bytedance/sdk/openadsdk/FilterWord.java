// Stand-in for the ad SDK, which is not available here; it shows blank ads.
package com.bytedance.sdk.openadsdk;

/**
 * 不喜欢的原因
 */
public class FilterWord {
    private final String mName;

    public FilterWord(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
