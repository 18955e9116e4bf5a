// Stand-in for the ad SDK, which is not available here; it shows blank ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * 开屏广告：视图是一块纯色 View，显示（attach 到窗口）后回调 onAdShow，
 * SHOW_TIME 毫秒后自动回调 onAdTimeOver；视图被移除则不再回调
 */
public class TTSplashAd {
    private static final long SHOW_TIME = 3000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View mView;
    private AdInteractionListener mListener;

    TTSplashAd(Context context) {
        // A plain white View stands in for the ad creative. onAdClicked and onAdSkip are never
        // called here, whereas a real splash ad can be tapped or skipped.
        mView = new View(context);
        mView.setBackgroundColor(Color.WHITE);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onAdShow(mView, TTAdConstant.INTERACTION_TYPE_BROWSER);
                        }
                    }
                });
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onAdTimeOver();
                        }
                    }
                }, SHOW_TIME);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
