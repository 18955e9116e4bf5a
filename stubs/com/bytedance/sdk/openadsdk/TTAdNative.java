// Stand-in for the ad SDK, which is not available here; it shows blank ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告请求：每个请求都在主线程异步返回空白广告
 */
public class TTAdNative {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    /**
     * Here every request succeeds after one main-looper turn and onError is never called. The real
     * SDK fetches ads over the network and can fail.
     */
    public void loadNativeExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                int count = Math.max(1, adSlot.mAdCount);
                for (int i = 0; i < count; i++) {
                    ads.add(new TTNativeExpressAd(mContext, adSlot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(mContext));
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        //广告数据已返回
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        //视频已缓存，可以展示
        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }
}
