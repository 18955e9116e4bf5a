/*
 * Shows the home ring list. A pool thread fetches a category page from the ring site and scrapes
 * each row's title, page link and numeric id into mList. It then resolves each row's audio address
 * into mPathList in the same order. The worker never touches views: it posts numbered messages to
 * mHandler, which runs on the main thread and switches the loading view, the no-network panel, the
 * list and the progress dialog. A download tap passes the storage and write-settings checks; past
 * a cutoff day it then needs a reward video before downLoadRing runs. A banner ad loads into flAd
 * only when the stored firstRule flag is set and the cutoff has passed.
 */
package com.bralerix.phonering.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bralerix.phonering.R;
import com.bralerix.phonering.activity.PlaySongActivity;
import com.bralerix.phonering.activity.SearchActivity;
import com.bralerix.phonering.activity.SongListActivity;
import com.bralerix.phonering.ad.ADManager;
import com.bralerix.phonering.adapter.SongAdapter;
import com.bralerix.phonering.base.BaseFragment;
import com.bralerix.phonering.bean.SongInfo;
import com.bralerix.phonering.util.DateUtil;
import com.bralerix.phonering.util.DislikeDialog;
import com.bralerix.phonering.util.DownloadUtil;
import com.bralerix.phonering.util.FileUtil;
import com.bralerix.phonering.util.NetworkUtil;
import com.bralerix.phonering.util.PreferenceHelper;
import com.bralerix.phonering.widget.LoadingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 首页铃声
 */
public class SongFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Category buttons; with ivSearch and the four category tiles, each gets this fragment as its
     * click listener and has a matching case in onClick.
     */
    private TextView tvNew, tvRank, tvDownRank, tvFashion;
    private ImageView ivSearch;
    /**
     * Scraped rows, filled by the pool thread and shown by the adapter; row i here matches entry i
     * in mPathList.
     */
    private List<SongInfo> mList;
    /**
     * Resolved audio addresses, one per mList row in the same order. A Vector is used because the
     * pool thread appends while the main thread reads it in downLoadRing.
     */
    private Vector<String> mPathList;
    private ListView lvSong;
    private SongAdapter mAdapter;
    /**
     * Log tag for the reward video callbacks in showAd.
     */
    public static final String TAG = "ADManager";
    /**
     * Created in initData for each new view and shut down in onDestroyView.
     */
    private ThreadPoolExecutor poolExecutor;
    /**
     * Page addresses for the list shown here and for the screens opened from onClick; the last
     * five are search pages that differ by their keyword parameter.
     */
    private static final String newUrl = "https://www.13400.com/zuixin/";
    private static final String rankUrl = "https://www.13400.com/haoting/";
    private static final String downRankUrl = "https://www.13400.com/mp3ling/index3.html";
    private static final String fashionUrl = "https://search.13400.com/search.php?x=0&y=0&keyword=%E6%B5%81%E8%A1%8C";
    private static final String funUrl = "https://search.13400.com/search.php?x=0&y=0&keyword=%E5%BC%80%E5%BF%83";
    private static final String loveUrl = "https://search.13400.com/search.php?x=0&y=0&keyword=%E7%88%B1%E6%83%85";
    private static final String englishUrl = "https://search.13400.com/search.php?keyword=%E6%AC%A7%E7%BE%8E";
    private static final String movieUrl = "https://search.13400.com/search.php?x=0&y=0&keyword=%E5%BD%B1%E8%A7%86";
    private RelativeLayout rlLove, rlFun, rlMovie, rlEnglish;
    private FrameLayout flAd;
    /**
     * Shared ad holder: its native loader serves the banner, and its reward video slot gates
     * downloads.
     */
    private ADManager manager;
    /**
     * Download progress dialog, created once and reused across views; messages 9, 7 and 6 drive
     * it.
     */
    private ProgressDialog dialog;
    private LinearLayout llNoNet;
    private LoadingView loadingView;
    /**
     * Created with the looper of the thread that builds the fragment, the main thread, so worker
     * and download callbacks post here to touch views. Codes: 1 rows parsed, 99 network present,
     * 88 load failed, 9 progress, 7 saved, 6 save failed, 999 banner rule check.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent as soon as parsing ends, before audio addresses are resolved, so rows can
                // appear while mPathList is still short.
                case 1:
                    loadingView.dismiss();
                    mAdapter.setData(mList);
                    break;
                // Codes 6 and 7 end a download; both dismiss the progress dialog before the toast.
                case 6:
                    dialog.dismiss();
                    Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    dialog.dismiss();
                    Toast.makeText(mContext, "下载成功 保存于 手机铃声秀秀文件夹下", Toast.LENGTH_SHORT).show();
                    break;
                case 999:
                    //规则下发通知
                    long l = System.currentTimeMillis();
                    // The cutoff day is parsed in seconds and scaled to milliseconds to compare
                    // with the clock. The banner loads only when firstRule is true and now is past
                    // that day; otherwise the message does nothing.
                    long second = DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2022-08-30") * 1000;
                    if (PreferenceHelper.get(getContext(), "ring_data", "firstRule", false) && l > second) {  //true + 超过一定时间
                        loadAd();
                    }
                    break;
                case 9:  //更新进度条
                    // obj is the boxed int from onDownloading. Style and message are set again
                    // each time, and the dialog is shown only on the first progress message, since
                    // later ones find it already showing.
                    int progress = (int) msg.obj;
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setProgress(progress);
                    dialog.setMessage("下载进度");
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                // Load failure: the list is hidden and the no-network panel shown; nothing here
                // retries the request.
                case 88:
                    loadingView.dismiss();
                    Toast.makeText(mContext, "网络加载错误", Toast.LENGTH_SHORT).show();
                    llNoNet.setVisibility(View.VISIBLE);
                    lvSong.setVisibility(View.GONE);
                    break;
                // Sent once the network check passes and before the fetch, so the list is visible
                // and the panel hidden while rows load.
                case 99:
                    llNoNet.setVisibility(View.GONE);
                    lvSong.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song, container, false);
        setStatusBarColor(view, R.id.tv_status_bar, Color.TRANSPARENT);
        // initData starts the request before initView builds the adapter. This works because
        // worker messages queue on the main looper and are handled only after this method returns,
        // by which time mAdapter and the views exist.
        initData();
        initView(view);
        return view;
    }

    /**
     * Resets both lists, makes a new pool, shows the loading view and submits the first page
     * fetch, which runs doRequest on a pool thread.
     */
    private void initData() {
        mList = new ArrayList<>();
        mPathList = new Vector<>();
        // A ThreadPoolExecutor only adds threads beyond the 20 core ones once the 50-slot queue is
        // full. Core threads don't time out, so onDestroyView shuts it down. Only one task is
        // submitted here.
        poolExecutor = new ThreadPoolExecutor(20, 60, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50));
        // The loading view stays up until message 1 or 88 dismisses it.
        loadingView = new LoadingView(mContext, R.style.CustomDialog);
        if (loadingView != null) {
            loadingView.show();
        }
        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doRequest(newUrl);
            }
        });
    }

    /**
     * Finds views, wires clicks and the adapter, and schedules the banner rule check. It must run
     * after initData, because the adapter wraps the mList that initData creates.
     */
    private void initView(View view) {
        flAd = view.findViewById(R.id.fl_ad);
        llNoNet = view.findViewById(R.id.ll_no_net);
        tvNew = view.findViewById(R.id.tv_new);
        tvRank = view.findViewById(R.id.tv_rank);
        tvDownRank = view.findViewById(R.id.tv_down_rank);
        tvFashion = view.findViewById(R.id.tv_fashion);
        ivSearch = view.findViewById(R.id.iv_search);
        tvNew.setOnClickListener(this);
        tvRank.setOnClickListener(this);
        tvDownRank.setOnClickListener(this);
        tvFashion.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        rlLove = view.findViewById(R.id.rl_love);
        rlFun = view.findViewById(R.id.rl_fun);
        rlMovie = view.findViewById(R.id.rl_movie);
        rlEnglish = view.findViewById(R.id.rl_english);
        rlEnglish.setOnClickListener(this);
        rlMovie.setOnClickListener(this);
        rlFun.setOnClickListener(this);
        rlLove.setOnClickListener(this);
        // The dialog field outlives the view, so a recreated view reuses the same dialog.
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
        }
        // Not cancelable, so once a download starts only message 6 or 7 closes it.
        dialog.setCancelable(false);
        lvSong = view.findViewById(R.id.lv_song);
        // The adapter wraps the same mList the worker fills; message 1 passes it in again once
        // rows are parsed.
        mAdapter = new SongAdapter(mContext, mList);
        mAdapter.setOnEditClickListener(new SongAdapter.OnEditClickListener() {
            @Override
            public void onDown(int position) {
                // On either side of the cutoff day a download goes through the permission checks,
                // which then pick the reward-ad dialog or a direct download by the cutoff.
                checkPermission(position);
            }

            @Override
            public void onListen(int position) {
                // Passes the row's page address, not the resolved audio address in mPathList,
                // together with its name.
                Intent intent = new Intent(getActivity(), PlaySongActivity.class);
                intent.putExtra("url", mList.get(position).getRingPath());
                intent.putExtra("name", mList.get(position).getRingName());
                startActivity(intent);
            }
        });
        lvSong.setAdapter(mAdapter);
        lvSong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap opens the player the same way onListen does.
                Intent intent = new Intent(getActivity(), PlaySongActivity.class);
                intent.putExtra("url", mList.get(position).getRingPath());
                intent.putExtra("name", mList.get(position).getRingName());
                startActivity(intent);
            }
        });
        //规则
        if (PreferenceHelper.get(getContext(), "ring_data", "firstRule", false)) {
            // With firstRule already stored, the rule check runs at once. Otherwise it runs once
            // after 10 seconds and rereads the flag, so a value stored in between still counts.
            mHandler.sendEmptyMessage(999);
        } else {
            mHandler.sendEmptyMessageDelayed(999, 10000);
        }
    }

    /**
     * Requests one express banner from the shared loader; on success bindAdListener renders it
     * into flAd. Errors and an empty result leave flAd unchanged.
     */
    private void loadAd() {
        manager = ADManager.getInstance();
        //请求广告
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The accepted width is the default display's width in pixels, with a height of 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("949548485")
                .setExpressViewAcceptedSize(screenWidth, 0)
                .setAdCount(1)
                .build();
        manager.mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                bindAdListener(ads);
            }
        });
    }

    /**
     * 设置广告的交互类型
     *
     * @param ads 需要设置的广告
     */
    private void bindAdListener(List<TTNativeExpressAd> ads) {
        // Each returned ad gets listeners, is rendered and is placed in flAd. getVideoView clears
        // the container first, so a later ad would replace an earlier one.
        for (TTNativeExpressAd ad : ads) {
            //设置广告互动监听回调
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    //返回view的宽高 单位 dp

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }
            });

            ad.render();

            //获取样式广告view
            getVideoView(flAd, ad);
        }
    }

    /**
     * 获取模板广告view
     *
     * @param expressAd      需要设置的广告
     */
    private View getVideoView(FrameLayout videoNewsLay, @NonNull TTNativeExpressAd expressAd) {
        // Dislike and download handling are bound before the view is attached. Returns the
        // container itself, not the ad view.
        bindData(videoNewsLay, expressAd);

        if (videoNewsLay != null) {
            View expressView = expressAd.getExpressAdView();
            if (expressView != null) {
                // Clears the container so it holds only this ad's view.
                videoNewsLay.removeAllViews();
                // A view that already has a parent can't be added again (addView would throw
                // IllegalStateException), so an attached view is left where it is.
                if (expressView.getParent() == null) {
                    videoNewsLay.addView(expressView);
                }
            }
        }
        return videoNewsLay;
    }

    private void bindData(FrameLayout videoNewsLay, TTNativeExpressAd expressAd) {
        bindDislike(expressAd, false);
        // Download listeners are registered only for ads whose interaction type is an app
        // download.
        if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownloadListener(expressAd);
        }
    }

    /**
     * The default branch casts mContext to Activity, so it needs the fragment's context to be an
     * Activity or it throws ClassCastException.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            final DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                @SuppressLint("LongLogTag")
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Picking any dislike reason hides the ad container for the rest of this view.
                    flAd.setVisibility(View.GONE);
                    if (enforce) {
                        return;
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * 注册下载监听器
     *
     * @param ad 需要设置的广告
     */
    private void bindDownloadListener(TTNativeExpressAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            // Each ad gets a new listener, so this flag tracks only that ad's first
            // active-download callback.
            private boolean mHasShowDownloadActive = false;

            @Override
            public void onIdle() {
                if (!isValid()) {
                    return;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
            }

            private boolean isValid() {
                return true;
            }
        });
    }

    /**
     * Asks the user to watch a reward video before row pos is downloaded. An outside touch can't
     * close the dialog; its watch button dismisses it and calls showAd.
     */
    private void showDialog(final int pos) {
        final Dialog aDialog = new Dialog(mContext);
        aDialog.setContentView(R.layout.dialog_ad1);
        aDialog.setCanceledOnTouchOutside(false);
        TextView tvLook = aDialog.findViewById(R.id.tv_look);
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aDialog.dismiss();
                showAd(pos);
            }
        });
        aDialog.show();
    }

    /*
        展示广告
     */
    private void showAd(final int pos) {
        //初始化sdk
        manager = ADManager.getInstance();

        //在获取到广告后展示
        if (manager.mttRewardVideoAd != null && manager.mIsLoaded) {
            //设置广告互动监听回调
            manager.mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d(TAG, "Callback --> rewardVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d(TAG, "Callback --> rewardVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "Callback --> rewardVideoAd close");
                    // The download starts here in onAdClose and doesn't wait on onRewardVerify,
                    // which only logs; the next reward video is requested at the same time.
                    manager.loadRewardVideoAd(mContext);
                    //下载
                    downLoadRing(pos);
                }

                //视频播放完成回调
                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "Callback --> rewardVideoAd complete");
                    manager.loadRewardVideoAd(mContext);
                }

                @Override
                public void onVideoError() {
                    Log.e(TAG, "Callback --> rewardVideoAd error");
                }

                //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    Log.e(TAG, "Callback --> " + "verify:" + rewardVerify + " amount:" + rewardAmount +
                            " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
                }

                @Override
                public void onRewardArrived(boolean b, int i, Bundle bundle) {
                }

                @Override
                public void onSkippedVideo() {
                    Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                }
            });
            //展示广告，并传入广告展示的场景
            manager.mttRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            //重置广告，等待下一次的加载结果
            manager.mttRewardVideoAd = null;
        } else {
            // No loaded video, which includes any tap after a show until the next load completes,
            // since the slot is cleared right after showing. A video is requested, and no download
            // happens on this tap, so the user must tap again.
            Toast.makeText(mContext, "请先加载广告", Toast.LENGTH_SHORT).show();
            //请求广告
            manager.loadRewardVideoAd(mContext);
        }
    }

    /**
     * Gates a download through three steps in order: storage permission, the write-settings grant
     * on API 23 and up, and the cutoff day that picks between the reward video dialog and a direct
     * download.
     */
    private void checkPermission(int position) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 检测是否有权限（Manifest.permission.WRITE_EXTERNAL_STORAGE）
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            }
            Toast.makeText(mContext, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            // The position isn't stored, so after granting, the user must tap download again to
            // reach the next checks.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10000);
        } else {
            // Settings.System.canWrite exists from API 23. Without the grant, the app's
            // write-settings page opens and the tap ends without a download.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
                Toast.makeText(mContext, "请在该设置页面勾选，才可以使用设置铃声功能", Toast.LENGTH_SHORT).show();
                Uri selfPackageUri = Uri.parse("package:" + getActivity().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, selfPackageUri);
                startActivity(intent);
                return;
            }
            long l = System.currentTimeMillis();
            long second = DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2022-08-30") * 1000;
            // After the cutoff, the reward video dialog gates the download; before it, the ring
            // downloads at once.
            if (l > second) {
                showDialog(position);
            } else {
                Toast.makeText(mContext, "下载中", Toast.LENGTH_LONG).show();
                downLoadRing(position);
            }
        }

    }

    /**
     * Runs on a pool thread, so every UI change goes through mHandler. It clears mList, posts 99
     * to show the list, fetches and parses the page, posts 1 to bind the rows, and then resolves
     * one audio URL per row into mPathList. A failed fetch, no network or any other exception
     * posts 88.
     */
    private void doRequest(String url) {
        mList.clear();
        try {
            // Checked first, so a missing network reports 88 without trying the fetch.
            boolean isNet = NetworkUtil.isNetworkConnected(mContext);
            if (isNet) {
                mHandler.sendEmptyMessage(99);

                Document document = null;
                try {
                    document = Jsoup.connect(url).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed fetch leaves document null and is reported here as 88, not by the outer
                // catch.
                if (document == null) {
                    mHandler.sendEmptyMessage(88);
                } else {
                    // The first branch handles pages whose rows are ul > li under the result
                    // block; the other reads li elements nested in a div inside ul.
                    Elements resultDivs = document.getElementsByClass("contents mu_1");
                    Elements liElements = resultDivs.select("ul > li");

                    if (liElements.size() > 0) {
                        //是想听
                        for (Element li : liElements) {
                            String title = li.text();
                            // abs:href resolves the link against the page address, so relative
                            // links become full ones; rows whose link lacks "ling" are skipped.
                            String path = li.select("a").attr("abs:href");
                            if (path.contains("ling")) {
                                // The id is the text between "ling" plus 5 characters and ".html".
                                // For example, ".../ling/12345.html" skips "ling/" and yields
                                // "12345". A segment that isn't all digits throws
                                // NumberFormatException, which the outer catch reports with 88.
                                String num = path.substring(path.indexOf("ling") + 5,
                                        path.indexOf(".html"));
                                int id = Integer.parseInt(num);
                                mList.add(new SongInfo(title, path, id));
                            }
                        }
                    } else {
                        //不是想听
                        Elements divElements = resultDivs.select("ul").select("div").select("li");
                        for (Element div : divElements) {
                            String title = div.text();
                            String path = div.select("a").attr("abs:href");
                            if (path.contains("ling")) {
                                // Same id parsing as in the branch above.
                                String num = path.substring(path.indexOf("ling") + 5,
                                        path.indexOf(".html"));
                                int id = Integer.parseInt(num);
                                mList.add(new SongInfo(title, path, id));
                            }
                        }


                    }
                    // Sent even when no row matched; that binds an empty list and dismisses the
                    // loading view.
                    mHandler.sendEmptyMessage(1);
                }

                // Each row's page is fetched one after another on this thread, so mPathList grows
                // while the list is already shown. Example: with 30 rows and 10 resolved,
                // downLoadRing for row 12 finds size 10 not greater than 12 and shows the failure
                // toast.
                if (mList.size() > 0) {
                    mPathList.clear();
                    for (int i = 0; i < mList.size(); i++) {
                        String playUrl = mList.get(i).getRingPath();
                        // getPlayUrl returns an empty string on failure, so each row still adds
                        // one entry and indices stay aligned with mList.
                        String realUrl = getPlayUrl(playUrl);
                        mPathList.add(realUrl);
                    }
                }
            } else {
                mHandler.sendEmptyMessage(88);
            }
        } catch (Exception e) {
            // Parse and runtime errors end here, such as a link with no ".html", where indexOf
            // gives -1 and substring throws. Rows added before the error stay in mList, but
            // message 1 is not sent.
            Log.e("yanwei", " eeeeeeeeeeeeeee    = " + e.getMessage());
            mHandler.sendEmptyMessage(88);
        }
    }

    /**
     * Loads a ring page and returns the src of the first audio element under div.playercode that
     * has one. Returns an empty string when the page can't be fetched or has no match.
     */
    private String getPlayUrl(String path) {
        String realUrl = "";
        Document document = null;
        try {
            document = Jsoup.connect(path).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(path) && document != null) {
            Elements elements = document.select("div.playercode").select("audio");
            realUrl = elements.attr("src");
        }
        return realUrl;
    }

    /**
     * Rings are saved as ringName + ".mp3" under a folder in the external storage root, with path
     * separators in the name replaced by "_" so the file stays in that folder. A name that repeats
     * overwrites or collides with the earlier file.
     */
    private void downLoadRing(int pos) {
        String savePath = Environment.getExternalStorageDirectory() + File.separator + " 手机铃声秀秀";
        // 下载示例
        if (mPathList.size() > pos) {
            // The address is taken by the same index in mPathList, so an entry that resolved to
            // empty is still passed on. The callbacks post 9, 7 or 6 to mHandler so the dialog is
            // updated on the main thread.
            DownloadUtil.get().download(mPathList.get(pos), savePath, FileUtil.ringFileName(mList.get(pos).getRingName()),
                    new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            Log.e("yanwei", "onDownloadSuccess");
                            mHandler.sendEmptyMessage(7);
                        }

                        @Override
                        public void onDownloading(int progress) {
                            // obj carries the progress value that message 9 sets on the dialog.
                            Message message = new Message();
                            message.what = 9;
                            message.obj = progress;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            mHandler.sendEmptyMessage(6);
                        }
                    });
        } else {
            // Reached when row pos has no resolved address yet, as in the example in doRequest.
            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending 999 would run without a context once the fragment is gone; a new view's
        // initView queues it again.
        mHandler.removeMessages(999);
        // shutdown refuses new tasks but lets a running doRequest finish; the next onCreateView
        // makes a new pool in initData.
        poolExecutor.shutdown();
    }

    @Override
    public void onClick(View v) {
        // Each view given this listener in initView has a case here, so the intent always gets a
        // target class. List screens get the page address as songPath and a title as name; search
        // gets no extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_new:
                intent.setClass(getActivity(), SongListActivity.class);
                intent.putExtra("songPath", newUrl);
                intent.putExtra("name", "最新");
                break;
            case R.id.tv_rank:
                intent.setClass(getActivity(), SongListActivity.class);
                intent.putExtra("songPath", rankUrl);
                intent.putExtra("name", "排行榜");
                break;
            case R.id.tv_down_rank:
                intent.setClass(getActivity(), SongListActivity.class);
                intent.putExtra("songPath", downRankUrl);
                intent.putExtra("name", "下载榜");
                break;
            case R.id.tv_fashion:
                intent.setClass(getActivity(), SongListActivity.class);
                intent.putExtra("songPath", fashionUrl);
                intent.putExtra("name", "流行");
                break;
            case R.id.iv_search:
                intent.setClass(getActivity(), SearchActivity.class);
                break;
            case R.id.rl_love:
                intent.setClass(getActivity(), SongListActivity.class);
                intent.putExtra("songPath", loveUrl);
                intent.putExtra("name", "爱情铃声");
                break;
            case R.id.rl_fun:
                intent.setClass(getActivity(), SongListActivity.class);
                intent.putExtra("songPath", funUrl);
                intent.putExtra("name", "搞笑铃声");
                break;
            case R.id.rl_movie:
                intent.setClass(getActivity(), SongListActivity.class);
                intent.putExtra("songPath", movieUrl);
                intent.putExtra("name", "影视剧铃声");
                break;
            case R.id.rl_english:
                intent.setClass(getActivity(), SongListActivity.class);
                intent.putExtra("songPath", englishUrl);
                intent.putExtra("name", "英文铃声");
                break;
        }
        startActivity(intent);
    }

}
