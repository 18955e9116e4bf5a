/*
 * Shows a list of ringtones scraped from a web page and lets the user play or download each one,
 * with optional ads around that flow. initView binds the views and, once a fixed cutoff day has
 * passed and the stored "firstRule" flag is set, loads an express ad into flAd. initData starts
 * doRequest on a thread pool; doRequest parses the page with Jsoup into mList and then resolves
 * each entry's audio URL into mPathList at the same index. The worker thread never touches views:
 * it posts message codes to mHandler, which updates the loading view, the no-network panel, the
 * adapter and the download progress dialog on the main thread. Tapping download after the cutoff
 * first plays a rewarded video, and closing it runs downLoadRing for the remembered row.
 */
package com.bralerix.phonering.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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
import com.bralerix.phonering.ad.ADManager;
import com.bralerix.phonering.adapter.SongAdapter;
import com.bralerix.phonering.base.BaseActivity;
import com.bralerix.phonering.bean.SongInfo;
import com.bralerix.phonering.util.DateUtil;
import com.bralerix.phonering.util.DislikeDialog;
import com.bralerix.phonering.util.DownloadUtil;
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

public class SongListActivity extends BaseActivity {

    private ListView lvSong;
    private SongAdapter mAdapter;
    private List<SongInfo> mList;
    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout llNoNet;
    private LoadingView loadingView;
    /**
     * Direct audio URLs, index-aligned with mList: entry i belongs to song i, and it is "" when
     * that song's page had no audio tag. It is filled on the pool thread and read on the main
     * thread by downLoadRing; Vector's synchronized methods cover that cross-thread use.
     */
    private Vector<String> mPathList;
    /**
     * A single progress dialog reused for every download; the first progress message shows it, and
     * the success or failure message dismisses it.
     */
    private ProgressDialog dialog;
    //广告
    private FrameLayout flAd;
    private ADManager manager;
    /**
     * Row whose download button was tapped last, kept so the rewarded-video close callback knows
     * which ring to download.
     */
    private int pos;
    /**
     * Runs the blocking Jsoup page fetches off the main thread; onDestroy shuts it down.
     */
    private ThreadPoolExecutor poolExecutor;
    private static final String baseSearch = "https://search.13400.com/search.php?x=0&y=0&keyword=";

    @Override
    protected int initLayout() {
        return R.layout.activity_songlist;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);

        flAd = findViewById(R.id.fl_ad);

        tvTitle = findViewById(R.id.tv_title);
        lvSong = findViewById(R.id.lv_song);
        llNoNet = findViewById(R.id.ll_no_net);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shown on MSG_SHOW_05_START and dismissed by either MSG_SHOW_01_SUCCESS or
        // MSG_SHOW_88_NO_DATA.
        loadingView = new LoadingView(mContext, R.style.CustomDialog);
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
        }
        // Not cancelable, so during a download it stays up until MSG_SHOW_10 or MSG_SHOW_11
        // dismisses it.
        dialog.setCancelable(false);


        //广告
        long currentTimeMillis = System.currentTimeMillis();
        // The DateUtil result is multiplied by 1000 so it is in milliseconds, the same unit as
        // currentTimeMillis.
        long timeStand = (long) (DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2022-08-30") * 1000L);
        boolean firstInclude = PreferenceHelper.get(mContext, "ring_data", "firstRule", false);
        // The express ad is requested only when both conditions hold; otherwise flAd stays empty.
        if (firstInclude && currentTimeMillis > timeStand) {
            loadAd();
        }
    }


    /**
     * Asks the shared ADManager's native loader for one express ad as wide as the screen. A
     * non-empty result goes to bindAdListener for rendering and display, while a load error leaves
     * flAd empty.
     */
    private void loadAd() {
        manager = ADManager.getInstance();
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();//屏幕宽
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setExpressViewAcceptedSize(width, 0)
                .setAdCount(1)
                .build();
        manager.mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty())
                    return;
                bindAdListener(list);
            }
        });
    }

    /**
     * For each loaded ad, sets an interaction listener, starts rendering, then puts its view into
     * flAd through getVideoView. Each getVideoView call clears flAd first, so if several ads
     * arrived, only the last one would stay shown.
     */
    private void bindAdListener(List<TTNativeExpressAd> ads) {
        for (TTNativeExpressAd ad : ads) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                }

                @Override
                public void onAdShow(View view, int i) {
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                }
            });
            ad.render();
            getVideoView(flAd, ad);
        }
    }

    /**
     * Attaches the dislike and download callbacks through bindData, then replaces flAd's content
     * with the ad's view. The parent check is needed because Android throws when a view that
     * already has a parent is added to another layout.
     */
    private View getVideoView(FrameLayout layout, @NonNull TTNativeExpressAd ad) {
        bindData(layout, ad);
        if (layout != null) {
            View expressAdView = ad.getExpressAdView();
            if (expressAdView != null) {
                layout.removeAllViews();
                if (expressAdView.getParent() == null) {
                    layout.addView(expressAdView);
                }
            }
        }
        return layout;
    }

    /**
     * Called here with customStyle false, so the SDK's built-in dislike flow is used. Download
     * callbacks are attached only to ads whose interaction type is an app download.
     */
    private void bindData(FrameLayout layout, TTNativeExpressAd ad) {
        bindDislike(ad, false);
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownloadListener(ad);
        }
    }

    /**
     * With customStyle true, it builds a DislikeDialog from the ad's filter words and returns
     * early when there are none. Otherwise it registers the SDK dislike callback against this
     * activity.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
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
            return;
        }
        ad.setDislikeCallback(((Activity) mContext), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Any dislike choice hides the whole ad container, whatever the value of enforce.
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

    /**
     * Listener for app-download ads. Each callback only runs the isValid check; onDownloadActive
     * also records in mHasShowDownloadActive that an active download was reported.
     */
    private void bindDownloadListener(TTNativeExpressAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            private boolean mHasShowDownloadActive = false;

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                if (!isValid()) {
                    return;
                }
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                if (!isValid()) {
                    return;
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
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

            @Override
            public void onIdle() {
                if (!isValid()) {
                    return;
                }
            }

            private boolean isValid() {
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // Core 20 threads, maximum 60, 10-second keep-alive and a queue bounded at 50. Only the
        // single doRequest task is submitted here, so it starts at once on a new core thread.
        poolExecutor = new ThreadPoolExecutor(20, 60, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50));

        mList = new ArrayList<>();
        mPathList = new Vector<>();
        String name = getIntent().getStringExtra("name");
        tvTitle.setText(name);
        // songPath is the list page URL that doRequest hands to Jsoup; name is only used as the
        // title.
        String songPath = getIntent().getStringExtra("songPath");

        // doRequest starts before mAdapter exists below. This works because its results reach the
        // adapter only through mHandler messages, which the main thread processes after initData
        // returns.
        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doRequest(songPath);
            }
        });

        // The adapter starts with the still-empty mList; MSG_SHOW_01_SUCCESS later passes the
        // filled list back through setData.
        mAdapter = new SongAdapter(mContext, mList);
        mAdapter.setOnEditClickListener(new SongAdapter.OnEditClickListener() {
            @Override
            public void onDown(int position) {
                // After the cutoff, the download waits for the rewarded video that showDialog
                // leads to, and pos carries the row to that callback. Before the cutoff, the ring
                // downloads right away.
                pos = position;
                long currentTimeMillis = System.currentTimeMillis();
                long timeStand = (long) (DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2022-08-30") * 1000L);
                if (currentTimeMillis > timeStand) {
                    showDialog();
                } else {
                    downLoadRing(position);
                }
            }

            @Override
            public void onListen(int position) {
                // Passes the ring's page URL from getRingPath, not the resolved audio URL,
                // together with its name to PlaySongActivity; a plain row tap below does the same.
                Intent intent = new Intent(SongListActivity.this, PlaySongActivity.class);
                intent.putExtra("url", mList.get(position).getRingPath());
                intent.putExtra("name", mList.get(position).getRingName());
                startActivity(intent);
            }
        });
        lvSong.setAdapter(mAdapter);
        lvSong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SongListActivity.this, PlaySongActivity.class);
                intent.putExtra("url", mList.get(i).getRingPath());
                intent.putExtra("name", mList.get(i).getRingName());
                startActivity(intent);
            }
        });
    }

    /**
     * Modal prompt that a tap outside does not close; its button dismisses the prompt and starts
     * the rewarded video.
     */
    private void showDialog() {
        final Dialog aDialog = new Dialog(mContext);
        aDialog.setContentView(R.layout.dialog_ad1);
        aDialog.setCanceledOnTouchOutside(false);
        TextView tvLook = aDialog.findViewById(R.id.tv_look);
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aDialog.dismiss();
                showAd();
            }
        });

        aDialog.show();
    }

    //广告看完之后执行事件
    private void showAd() {
        // Plays the preloaded rewarded video only when ADManager holds one and reports it as
        // loaded. Otherwise it asks the user to retry on a good connection and starts a new load,
        // so a later tap can succeed.
        manager = ADManager.getInstance();
        if (manager.mttRewardVideoAd != null && manager.mIsLoaded) {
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
                    // Closing the video preloads the next one and downloads the ring at pos. The
                    // download depends only on this callback; onRewardVerify just logs its values.
                    manager.loadRewardVideoAd(mContext);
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
                    String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                            " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                    Log.e(TAG, "Callback --> " + logString);
                }

                @Override
                public void onSkippedVideo() {
                    Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                }

                @Override
                public void onRewardArrived(boolean b, int i, Bundle bundle) {
                }
            });
            manager.mttRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            // Cleared right after showing so the same ad object is not shown twice; the next
            // showAd needs a fresh load to set it again.
            manager.mttRewardVideoAd = null;
        } else {
            Toast.makeText(mContext, "请在网络良好状态下重试", Toast.LENGTH_SHORT).show();
            manager.loadRewardVideoAd(mContext);
        }
    }

    @Override
    protected void onDestroy() {
        // shutdown lets a doRequest already in progress finish but accepts no new tasks.
        poolExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * Downloads the resolved audio URL for the row into a folder under external storage, naming
     * the file after the ring plus ".mp3". The size check covers rows whose URL is not resolved
     * yet. For example, with 30 rows listed but only 12 URLs resolved, tapping row 15 tests 12 >
     * 15, which is false, so the user gets a failure toast.
     */
    private void downLoadRing(final int position) {
        String saveDir = Environment.getExternalStorageDirectory() + File.separator + " 手机铃声秀秀";
        if (mPathList.size() > position) {
            // The download callbacks report only through mHandler, so the progress dialog is
            // updated on the main thread.
            DownloadUtil.get().download(mPathList.get(position), saveDir, mList.get(position).getRingName() + ".mp3", new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    Log.e("ringlog", "onDownloadSuccess");
                    mHandler.sendEmptyMessage(MSG_SHOW_10_DOWN_SUCCESS);
                }

                @Override
                public void onDownloading(int progress) {
                    // Progress travels as a boxed Integer in msg.obj, and the handler unboxes it
                    // with an int cast.
                    Message msg = new Message();
                    msg.what = MSG_SHOW_09_DOWNING;
                    msg.obj = progress;
                    mHandler.sendMessage(msg);
                    Log.e("ringlog", "onDownloading  progress = " + progress);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    mHandler.sendEmptyMessage(MSG_SHOW_11_DOWN_FAILED);
                }
            });
        } else {
            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the pool thread. Sends MSG_SHOW_05_START, then MSG_SHOW_88_NO_DATA when offline or
     * the page fetch fails, or else MSG_SHOW_99_CONNECT followed by MSG_SHOW_01_SUCCESS. Any
     * exception, such as a ring id that won't parse, is logged and stops the scan; items added
     * before it stay in the list, which MSG_SHOW_01_SUCCESS then shows.
     */
    private void doRequest(String path) {
        try {
            // Cleared before the fetch so the list starts empty each time doRequest runs.
            mList.clear();
            mHandler.sendEmptyMessage(MSG_SHOW_05_START);
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                mHandler.sendEmptyMessage(MSG_SHOW_88_NO_DATA);
            } else {
                mHandler.sendEmptyMessage(MSG_SHOW_99_CONNECT);

                Document document = null;
                try {
                    document = Jsoup.connect(path).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (document == null) {
                    mHandler.sendEmptyMessage(MSG_SHOW_88_NO_DATA);
                } else {
                    Elements contents = document.getElementsByClass("contents mu_1");
                    // Songs are the li items of ul lists inside the contents container. An li
                    // counts only if its link contains "ling".
                    Elements items = contents.select("ul > li");
                    if (items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            Element element = items.get(i);
                            String title = element.text();
                            String href = element.select("a").attr("abs:href");
                            if (href.contains("ling")) {
                                // The id is the text from five characters past the start of "ling"
                                // up to ".html". For ".../ling/12345.html", indexOf("ling") + 5
                                // skips "ling/", giving "12345", which parses to 12345. A link
                                // with no ".html" makes indexOf return -1, so substring throws and
                                // the scan stops.
                                String ringIdStr = href.substring(href.indexOf("ling") + 5, href.indexOf(".html"));
                                int ringIdInt = Integer.parseInt(ringIdStr);
                                SongInfo songInfo = new SongInfo(title, href, ringIdInt);
                                mList.add(songInfo);
                            }
                        }
                    } else {
                        // Fallback layout used when no ul > li exists: li elements nested in div
                        // elements under the ul, parsed the same way.
                        Elements divs = contents.select("ul").select("div");
                        Elements nestedItems = divs.select("li");
                        for (int j = 0; j < nestedItems.size(); j++) {
                            Element element = nestedItems.get(j);
                            String title = element.text();
                            String href = element.select("a").attr("abs:href");
                            if (href.contains("ling")) {
                                String ringIdStr = href.substring(href.indexOf("ling") + 5, href.indexOf(".html"));
                                int ringIdInt = Integer.parseInt(ringIdStr);
                                SongInfo songInfo = new SongInfo(title, href, ringIdInt);
                                mList.add(songInfo);
                            }
                        }
                    }

                    // Sent before the play URLs are resolved, so the list appears while the
                    // per-song fetches below are still running.
                    mHandler.sendEmptyMessage(MSG_SHOW_01_SUCCESS);
                }

                // Resolves the audio URLs one song at a time, one page fetch per row. getPlayUrl
                // returns "" instead of throwing on a failed fetch, which keeps mPathList index i
                // matched to mList index i.
                if (mList.size() > 0) {
                    mPathList.clear();
                    //线程
                    for (int i = 0; i < mList.size(); i++) {
                        String playUrl = getPlayUrl(mList.get(i).getRingPath());
                        mPathList.add(playUrl);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ringlog", " eeeeeeeeeeeeeee    = " + e.getMessage());
            // An exception in the URL loop also lands here, leaving mPathList shorter than mList,
            // so the rows past its end fail the size check in downLoadRing.
            mHandler.sendEmptyMessage(MSG_SHOW_01_SUCCESS);
        }

    }

    /**
     * Fetches a song's page and returns the src of the first audio inside div.playercode, or ""
     * when there is none or the fetch fails.
     */
    private String getPlayUrl(String url) {
        Document document = null;
        String result = "";
        try {
            document = Jsoup.connect(url).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(url) && document != null) {
            Elements players = document.select("div.playercode");
            Elements audios = players.select("audio");
            result = audios.attr("src");
        }
        return result;
    }

    /**
     * Values of msg.what that the worker thread and the download callbacks post to mHandler.
     */
    private static final int MSG_SHOW_01_SUCCESS = 1;
    private static final int MSG_SHOW_02_SET_RING_SUCCESS = 2;
    private static final int MSG_SHOW_03_DOWN_SUCCESS = 3;
    private static final int MSG_SHOW_05_START = 5;
    private static final int MSG_SHOW_88_NO_DATA = 88;
    private static final int MSG_SHOW_99_CONNECT = 99;
    public static final int MSG_SHOW_09_DOWNING = 9;
    public static final int MSG_SHOW_10_DOWN_SUCCESS = 10;
    public static final int MSG_SHOW_11_DOWN_FAILED = 11;
    /**
     * Created on the main thread during field initialization, so the no-argument Handler binds to
     * the main looper and every case below runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_01_SUCCESS:
                    Log.e("ringlog", "mList.size = " + mList.size());
                    // Hands the filled list to the adapter and ends the loading view that
                    // MSG_SHOW_05_START opened.
                    mAdapter.setData(mList);
                    loadingView.dismiss();
                    break;
                case MSG_SHOW_05_START:
                    if (loadingView != null) {
                        loadingView.show();
                    }
                    break;
                case MSG_SHOW_88_NO_DATA:
                    loadingView.dismiss();
                    Toast.makeText(mContext, "网络加载错误", Toast.LENGTH_SHORT).show();
                    // An offline device or a failed fetch swaps the list for the no-network panel;
                    // MSG_SHOW_99_CONNECT does the reverse.
                    llNoNet.setVisibility(View.VISIBLE);
                    lvSong.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_99_CONNECT:
                    llNoNet.setVisibility(View.GONE);
                    lvSong.setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_02_SET_RING_SUCCESS:
                    Toast.makeText(mContext, "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SHOW_03_DOWN_SUCCESS:
                    Toast.makeText(mContext, "下载成功 保存于localSong文件夹下", Toast.LENGTH_SHORT).show();
                    break;

                case MSG_SHOW_09_DOWNING:
                    int progress = (int) msg.obj;
                    // Style, progress and message are set again on every update, and only the
                    // first update of a download opens the dialog.
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setProgress(progress);
                    dialog.setMessage("下载进度");
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                case MSG_SHOW_10_DOWN_SUCCESS:
                    dialog.dismiss();
                    Toast.makeText(mContext, "下载成功 保存于 手机铃声秀秀文件夹下", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SHOW_11_DOWN_FAILED:
                    dialog.dismiss();
                    Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
