// Stand-in for the ad SDK, which is not available here; it shows blank ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 模板广告：视图是一个空白 View，高度取请求的高度（0 则不占位置）
 */
public class TTNativeExpressAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View mView;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        mView = new View(context);
        int height = (int) Math.max(0, adSlot.mExpressHeight);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    //渲染总是成功，在主线程回调
    public void render() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // Always reports success here, passing the view's width and height, which stay
                    // 0 until the view is laid out. The real SDK can call onRenderFail instead.
                    mListener.onRenderSuccess(mView, mView.getWidth(), mView.getHeight());
                }
            }
        });
    }

    public View getExpressAdView() {
        return mView;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    //空白广告没有不喜欢原因
    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(new ArrayList<FilterWord>(), null);
    }

    //空白广告不弹不喜欢，也不下载，以下只接收设置
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }
}
