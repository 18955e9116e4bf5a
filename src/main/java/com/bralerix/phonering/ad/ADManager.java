/*
 * Keeps one shared ad helper that starts the ad SDK, keeps a rewarded video ready and runs the
 * splash ad before the main screen. initAD creates mTTAdNative and at once requests a rewarded
 * video, whose readiness other code reads from mIsLoaded. loadSplash arms a timeout on mHandler,
 * then either shows the returned splash view in the container or falls through to endSplash, which
 * posts goToMainActivity. Whichever of timeout, error, skip or time-over comes first opens the
 * main screen.
 */
package com.bralerix.phonering.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bralerix.phonering.MainActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 广告管理（单例）：初始化 SDK、预加载激励视频、展示开屏广告。
 * The splash ends only through runnables posted on mHandler, so SplashActivity.onDestroy can cancel
 * them with mHandler.removeCallbacksAndMessages(null).
 */
public class ADManager {
    private static final String TAG = "ADManager";
    private static final String APP_ID = "YOUR_AD_APP_ID";
    private static final String APP_NAME = "YOUR_APP_NAME";
    private static final String REWARD_CODE_ID = "YOUR_REWARD_AD_CODE_ID";
    private static final String SPLASH_CODE_ID = "YOUR_SPLASH_AD_CODE_ID";
    //开屏广告加载超时时间，毫秒
    private static final int SPLASH_TIME_OUT = 3500;

    /**
     * Created lazily by getInstance; the method is synchronized so two threads cannot each create
     * one.
     */
    private static ADManager sInstance;

    //开屏期间应用进入过后台，回到前台时直接进主页
    public boolean mForceGoMain;
    /**
     * Bound to the main looper so the timeout and the screen change always run on the UI thread,
     * whatever thread the SDK calls back on.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public TTRewardVideoAd mttRewardVideoAd;
    //激励视频是否已缓存可播放
    public boolean mIsLoaded;
    public TTAdNative mTTAdNative;

    private ADManager() {
    }

    public static synchronized ADManager getInstance() {
        if (sInstance == null) {
            sInstance = new ADManager();
        }
        return sInstance;
    }

    /**
     * 初始化 SDK 并预加载一个激励视频
     */
    public void initAD(Context context) {
        // The SDK and the ad loader are given the application context, so they do not hold on to
        // the activity that called initAD.
        Context appContext = context.getApplicationContext();
        TTAdSdk.init(appContext, new TTAdConfig.Builder()
                .appId(APP_ID)
                .appName(APP_NAME)
                .build());
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(appContext);
        // No loop arises: by the time loadRewardVideoAd runs here, mTTAdNative is already set, so
        // it goes straight to the request.
        loadRewardVideoAd(context);
    }

    /**
     * 请求激励视频，缓存完成后 mIsLoaded 为 true
     */
    public void loadRewardVideoAd(Context context) {
        if (mTTAdNative == null) {
            //initAD 会再调用本方法
            initAD(context);
            return;
        }
        // Cleared before each request so a video from an earlier load is not reported as ready
        // while a new one is pending.
        mIsLoaded = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(REWARD_CODE_ID)
                .setAdCount(1)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "reward video error " + code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                // The ad object is kept now, but playback readiness waits for onRewardVideoCached.
                mIsLoaded = false;
            }

            @Override
            public void onRewardVideoCached() {
                mIsLoaded = true;
            }
        });
    }

    /**
     * 加载开屏广告放进 container，广告结束、跳过、出错或超时后进入主页。
     * date 是调用方已经判断过的开启日期（yyyy-MM-dd），这里不再使用。
     */
    public void loadSplash(Context context, String date, final FrameLayout container, final Activity activity) {
        mForceGoMain = false;
        // initAD also starts a rewarded video request, so a first splash without earlier
        // initialisation loads both.
        if (mTTAdNative == null) {
            initAD(context);
        }
        //超时未返回广告则直接进主页
        final Runnable timeOut = new Runnable() {
            @Override
            public void run() {
                endSplash(container, activity);
            }
        };
        // If neither a splash view nor an error arrives within 3500 ms, the runnable ends the
        // splash.
        mHandler.postDelayed(timeOut, SPLASH_TIME_OUT);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SPLASH_CODE_ID)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "splash error " + code + " " + message);
                endSplash(container, activity);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Once an ad has arrived the timeout no longer applies; from here the splash ends
                // on skip, on time-over, or at once if the view cannot be shown.
                mHandler.removeCallbacks(timeOut);
                View view = ad == null ? null : ad.getSplashView();
                // A null ad or view, a missing container or an activity already finishing goes
                // straight to the main screen.
                if (view == null || container == null || activity.isFinishing()) {
                    endSplash(container, activity);
                    return;
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        endSplash(container, activity);
                    }

                    @Override
                    public void onAdTimeOver() {
                        endSplash(container, activity);
                    }
                });
                container.removeAllViews();
                container.addView(view);
            }
        });
    }

    //经 mHandler 进入主页，页面已关闭则不再跳转
    private void endSplash(final FrameLayout container, final Activity activity) {
        // Removing every pending callback, including the timeout, means a second end event cannot
        // leave an earlier post in the queue; the screen change itself is posted rather than run
        // directly.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // After the first goToMainActivity the activity is finishing, so any later posted
                // end does nothing and the main screen opens only once per splash.
                if (!activity.isFinishing()) {
                    goToMainActivity(container, activity);
                }
            }
        });
    }

    /**
     * 进入主页并关闭当前（开屏）页面
     */
    public void goToMainActivity(FrameLayout container, Activity activity) {
        // Also callable directly, so it clears pending callbacks itself and resets mForceGoMain
        // before leaving the splash.
        mHandler.removeCallbacksAndMessages(null);
        mForceGoMain = false;
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        if (container != null) {
            container.removeAllViews();
        }
        activity.finish();
    }
}
