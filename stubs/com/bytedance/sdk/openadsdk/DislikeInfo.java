// Stand-in for the ad SDK, which is not available here; it shows blank ads.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * 广告的不喜欢原因列表，可带一个个性化推荐入口（可为 null）
 */
public class DislikeInfo {
    private final List<FilterWord> mFilterWords;
    private final PersonalizationPrompt mPersonalizationPrompt;

    public DislikeInfo(List<FilterWord> filterWords, PersonalizationPrompt personalizationPrompt) {
        mFilterWords = filterWords;
        mPersonalizationPrompt = personalizationPrompt;
    }

    public List<FilterWord> getFilterWords() {
        return mFilterWords;
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return mPersonalizationPrompt;
    }
}
