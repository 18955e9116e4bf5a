// Stand-in for the ad SDK, which is not available here; it shows blank ads.
package com.bytedance.sdk.openadsdk;

/**
 * 广告位请求参数
 */
public class AdSlot {
    String mCodeId;
    int mAdCount = 1;
    float mExpressWidth;
    float mExpressHeight;
    int mImageWidth;
    int mImageHeight;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mExpressWidth = width;
            mSlot.mExpressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImageWidth = width;
            mSlot.mImageHeight = height;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
