/*
 * Sets up StatService at process start and installs multidex before that. If the stored agreement
 * flag is true and the current time is past a fixed cutoff, it also starts ads and enables data
 * collection.
 */
package com.bralerix.phonering;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.baidu.mobstat.StatService;
import com.bralerix.phonering.ad.ADManager;
import com.bralerix.phonering.util.DateUtil;
import com.bralerix.phonering.util.PreferenceHelper;

public class RingApplication extends Application {

    @Override
    public void onCreate() {
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);

        super.onCreate();
        //指定日期之后且已同意协议才开启广告
        if (System.currentTimeMillis() > DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2022-08-24") * 1000L) {
            // With the default of false, a fresh install skips this branch, and MainActivity's
            // agreement dialog starts ads on confirm instead.
            boolean isFirstInput = PreferenceHelper.get(this, "ring_data", "firstRule", false);
            if (isFirstInput) {
                ADManager.getInstance().initAD(this);
                //设置是否开启数据采集
                StatService.setAuthorizedState(this, true);
            }
        }

    }
    @Override
    protected void attachBaseContext(Context base) {
        // The multidex install runs in attachBaseContext, which comes before onCreate, so classes
        // from secondary dex files can be loaded when onCreate runs.
        super.attachBaseContext(base);
        //add MultiDex support
        MultiDex.install(base);
    }

}
