/*
 * Holds the launch screen until the app moves on to MainActivity, either through a splash ad or
 * after a plain two-second delay. After a fixed cutoff day, and with the stored "firstRule" flag
 * set, ADManager.loadSplash shows a splash ad in mSplashContainer. In the other cases mHandler
 * opens MainActivity after 2000 ms. onStop and onResume together cover a user who leaves during
 * the splash: leaving sets ADManager.mForceGoMain, and coming back then goes straight to the main
 * screen.
 */
package com.bralerix.phonering.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bralerix.phonering.MainActivity;
import com.bralerix.phonering.R;
import com.bralerix.phonering.ad.ADManager;
import com.bralerix.phonering.base.BaseActivity;
import com.bralerix.phonering.util.DateUtil;
import com.bralerix.phonering.util.PreferenceHelper;

import java.util.List;

public class SplashActivity extends BaseActivity {
    //开屏容器
    public FrameLayout mSplashContainer;
    private ADManager adManager;
    /**
     * Set to false by an onStop that found the app no longer in the foreground; onResume reads it.
     */
    private boolean isCurrentRunningForeground = true;

    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        //开屏
        mSplashContainer = findViewById(R.id.splash_container);
        adManager = ADManager.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        long timeStand = (long) (DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2022-08-30") * 1000L);//以秒为单位
        if (currentTimeMillis > timeStand) {
            boolean firstInclude = PreferenceHelper.get(mContext, "ring_data", "firstRule", false);
            if (firstInclude) {
                //加载广告
                adManager.loadSplash(mContext, "2022-08-30", mSplashContainer, this);
            } else {
                mHandler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        // Only after a return from the background that onStop flagged does this skip any remaining
        // splash and go to the main screen.
        if (!isCurrentRunningForeground && adManager.mForceGoMain) {
            adManager.goToMainActivity(mSplashContainer, this);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            adManager.mForceGoMain = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //禁止开屏广告后续的回调，以及两秒后打开主页的消息
        adManager.mHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 拦截Home键，返回键照常处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back keeps its default handling, while Home is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // 如果是返回键,交给默认处理
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        } else {
            //其它按键
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * True when a running process has foreground importance and the same name as this app's
     * process.
     */
    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any message, whatever its what value, starts MainActivity and finishes the splash so Back
     * does not return to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };
}
