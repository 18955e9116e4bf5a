/*
 * Plays a ringtone whose page address arrives in the starting intent, lists other rings scraped
 * from a listing page, and downloads the current ring to set it as the phone ringtone, save it or
 * share it. On start, pool threads resolve the page into an audio source for the shared
 * MediaPlayer and scrape a listing page into SongInfo entries. Background work reports to the main
 * thread through numbered mHandler messages. Tapping an entry resets the player and resolves that
 * entry's source, replacing songName, songPath and mPathUrl. The set, save and share buttons
 * record type, check network, permissions and an ad gate, then call downLoadRing, whose success
 * callback chooses the follow-up.
 */
package com.bralerix.phonering.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bralerix.phonering.R;
import com.bralerix.phonering.ad.ADManager;
import com.bralerix.phonering.adapter.SongAdapter;
import com.bralerix.phonering.adapter.TurnAdapter;
import com.bralerix.phonering.base.BaseActivity;
import com.bralerix.phonering.bean.SongInfo;
import com.bralerix.phonering.util.DateUtil;
import com.bralerix.phonering.util.DownloadUtil;
import com.bralerix.phonering.util.FileUtil;
import com.bralerix.phonering.util.NetworkUtil;
import com.bralerix.phonering.util.TimeUtil;
import com.bralerix.phonering.widget.LoadingView;
import com.bralerix.phonering.widget.WrapContentLinearLayoutManager;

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

public class PlaySongActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivPlay;
    private ImageView ivRun;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvAllSize;
    private TextView tvSet;
    private TextView tvSave;
    private TextView tvShare;
    private TextView tvTurn;
    private TextView tvSearch;
    private SeekBar sbSeek;
    private RecyclerView lvData;
    private ProgressDialog dialog;
    private LoadingView loadingView;
    private List<SongInfo> mList;
    private Vector<String> mPathList;
    private TurnAdapter mAdapter;

    /**
     * The busy flag goes to 1 when a download starts, and back to 0 on success or failure.
     */
    private int downLoadType = 0;       //0 未下载   1 正在下载中
    /**
     * Records the last action button pressed. It is later mapped to downLoadRing's codes: type 1
     * becomes 1 (ringtone), type 2 becomes 3 (save) and type 3 becomes 2 (share).
     */
    private int type = 1;             //1设置为铃声        2保存手机
    private String songPath;            //当前歌曲播放多媒体的地址
    private String songName;            //当前歌曲的名字
    private String allTime;             //当前歌曲总时间
    /**
     * Written from pool threads by the getPlayUrl overloads and read by the play button and
     * downLoadRing; both of those do nothing but toast or return while it is empty.
     */
    private String mPathUrl;            //当前歌曲播放多媒体的地址
    private String savePath;            //保存路径
    /**
     * Listing pages are addressed as this base plus a page number plus ".html"; initData loads
     * page 2, and each tv_turn press loads the page after the last.
     */
    private String randomPath = "https://www.13400.com/mp3ling/index";
    private Animation animation;
    private MediaPlayer mPlayer;
    private SeekThread mThread;
    /**
     * Read by SeekThread after each one-second sleep, so setting it false stops the progress
     * polling within about a second.
     */
    private Boolean isPlay = false;
    private ThreadPoolExecutor poolExecutor;
    private ADManager manager;
    /**
     * Starts at 2 to match the page initData loads, so the first tv_turn press moves to page 3.
     */
    private int index = 2;

    /**
     * Runs on the main thread and does the UI work for background threads: 1 time text, 2 ringtone
     * set, 3 saved, 4 share, 5 replace list, 6 title, 7 download failed, 88 network error, 9
     * download progress. Message 99 from doRequest has no case and falls to default.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //设置时间
                case 1:
                    // obj is the boxed Integer position in milliseconds that SeekThread sends.
                    int currentPosition = (int) msg.obj;
                    tvTime.setText(TimeUtil.changeTime(currentPosition));
                    break;
                case 2:
                    dialog.dismiss();
                    Toast.makeText(mContext, "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    dialog.dismiss();
                    Toast.makeText(mContext, "下载成功 " +
                            "保存于 手机铃声秀秀文件夹下", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    dialog.dismiss();
                    String name = (String) msg.obj;
                    // Rebuilds the same folder and ringFileName path that downLoadRing downloads
                    // to, so the file it shares is the one just saved.
                    File file = new File(savePath, FileUtil.ringFileName(name));
                    FileUtil.shareFile(mContext, file);
                    break;
                case 5:
                    // Clears and refills the same list object the adapter was built with, rather
                    // than assigning a new list.
                    mList.clear();
                    mList.addAll((List<SongInfo>) msg.obj);
                    mAdapter.setData(mList);
                    break;
                case 6:
                    tvName.setText(songName);
                    break;
                case 7:
                    dialog.dismiss();
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                case 88:
                    loadingView.dismiss();
                    Toast.makeText(mContext, "网络加载错误", Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    int progress = (int) msg.obj;
                    // The progress dialog becomes horizontal on the first progress message and is
                    // shown only once; later messages only move the bar.
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setProgress(progress);
                    dialog.setMessage("下载进度");
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Returns the layout that BaseActivity inflates; initView and initData then run against its
     * views.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_play;
    }

    /**
     * Binds the views, shows the loading view until the first ring is prepared, and prepares the
     * shared download dialog and disc animation.
     */
    @Override
    protected void initView() {
        //状态栏颜色自定义
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        // The folder name includes its leading space. Download, share and ringtone paths all join
        // this same string, so they stay in step only while every one of them uses it.
        savePath = Environment.getExternalStorageDirectory() + File.separator + " 手机铃声秀秀";
        ivBack = findViewById(R.id.iv_back);
        ivRun = findViewById(R.id.iv_run);
        ivPlay = findViewById(R.id.iv_play);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        tvAllSize = findViewById(R.id.tv_all_size);
        tvSet = findViewById(R.id.tv_set);
        tvSave = findViewById(R.id.tv_save);
        tvShare = findViewById(R.id.tv_share);
        tvSearch = findViewById(R.id.tv_search);
        tvTurn = findViewById(R.id.tv_turn);
        lvData = findViewById(R.id.lv_data);
        sbSeek = findViewById(R.id.sb_seek);
        loadingView = new LoadingView(this, R.style.CustomDialog);
        loadingView.show();
        // Only creates the dialog when none exists, so one dialog serves every download.
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
        }
        // Not cancelable, so it stays on screen until a handler message (2, 3, 4 or 7) dismisses
        // it.
        dialog.setCancelable(false);
        ivBack.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        tvSet.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvTurn.setOnClickListener(this);
        //初始化唱片动画
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // A linear interpolator keeps the disc turning at a steady speed with no easing at each
        // loop.
        animation.setInterpolator(new LinearInterpolator());
        sbSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //自定义拖动播放时间
                int progress = sbSeek.getProgress();
                // Progress is in milliseconds because the bar's max is set to the duration in
                // onPrepared, so it maps directly to a seek position.
                mPlayer.seekTo(progress);
            }
        });
    }

    /**
     * Reads the intent extras, then starts two pool tasks: one resolves and plays the given ring,
     * and one scrapes listing page 2. It also wires the list's click handlers.
     */
    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mPathList = new Vector<>();
        songPath = getIntent().getStringExtra("url");
        songName = getIntent().getStringExtra("name");
        tvName.setText(songName);
        // 20 core threads, up to 60, idle threads kept 10 seconds, and a queue of 50 tasks.
        poolExecutor = new ThreadPoolExecutor(20, 60, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(50));
        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mPathUrl = getPlayUrl(songPath);
            }
        });
        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doRequest(randomPath + "2.html");
            }
        });
        mAdapter = new TurnAdapter(mContext, mList);
        lvData.setLayoutManager(new WrapContentLinearLayoutManager(this));
        lvData.setAdapter(mAdapter);
        //切换播放歌曲
        mAdapter.setOnItemClickListener(new TurnAdapter.OnItemClickListener() {
            // Switches rings by pausing, showing the loading view and resetting the player, so the
            // later setDataSource and prepareAsync in getPlayUrl(path, name) start from a clean
            // state.
            @Override
            public void onItemClick(int p) {
                //播放暂停之前的歌曲
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                loadingView.show();
                mPlayer.reset();
                poolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The entry is read on the pool thread, so it comes from mList as it
                        // stands when the task runs.
                        getPlayUrl(mList.get(p).getRingPath(), mList.get(p).getRingName());
                    }
                });
            }
        });
        // onDown does not use p; it downloads the ring now playing, with mPathUrl and songName,
        // using code 3 (save).
        mAdapter.setOnEditClickListener(new SongAdapter.OnEditClickListener() {
            @Override
            public void onDown(int p) {
                downLoadRing(3);
            }

            @Override
            public void onListen(int p) {
                //播放暂停之前的歌曲
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                loadingView.show();
                mPlayer.reset();
                poolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        getPlayUrl(mList.get(p).getRingPath(), mList.get(p).getRingName());
                    }
                });
            }
        });
    }

    /**
     * Runs only on API 23 and up. The first tap requests storage permission with request code
     * 10000 and stops. If write-settings access is missing, it opens that system page and stops.
     * Once both are granted, it either shows the ad dialog or starts the download for the recorded
     * type.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermission() {
        //通过权限管理获取是否获取了读写权限以及是否拥有修改系统设置权限
        boolean hasStoragePermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (!hasStoragePermission) {
            ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Toast.makeText(mContext, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10000);
            return;
        }
        boolean isWriteIntoSystemPermission = Settings.System.canWrite(this);
        if (!isWriteIntoSystemPermission) {
            Toast.makeText(mContext, "请在该设置页面勾选，才可以使用设置铃声功能", Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
            startActivity(intent);
            return;
        } else {
            //超过该日期后需先观看广告
            long nowDay = System.currentTimeMillis();
            // The helper's result is multiplied by 1000 to compare with currentTimeMillis. After
            // this fixed cutoff every download goes through the reward ad first.
            long oneDay = DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2022-08-30") * 1000L;
            if (nowDay > oneDay) {
                showDialog();
            } else {
                Toast.makeText(mContext, "下载中", Toast.LENGTH_LONG).show();
                //直接可以下载了
                if (type == 1) {
                    // Same type-to-code mapping as showAd's onAdClose: set 1→1, save 2→3, share
                    // 3→2.
                    downLoadRing(1);
                } else if (type == 2) {
                    downLoadRing(3);
                } else {
                    downLoadRing(2);
                }
            }
        }
    }

    //随机推荐歌曲
    private void doRequest(String homeUrl) {
        // Runs on a pool thread. The rings go into a new list that message 5 puts in place of
        // mList's entries on the main thread, so a refresh replaces the old entries.
        List<SongInfo> list = new ArrayList<>();
        // Two page layouts are handled: entries directly under ul, or, when none are found,
        // entries nested in ul div li. Each entry's link is kept only when it contains "ling".
        try {
            if (NetworkUtil.isNetworkConnected(mContext)) {
                mHandler.sendEmptyMessage(99);
                Document document = null;
                try {
                    document = Jsoup.connect(homeUrl).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (document == null) {
                    mHandler.sendEmptyMessage(88);
                } else {
                    Elements elementsByClass = document.getElementsByClass("contents mu_1");
                    Elements items = elementsByClass.select("ul > li");
                    if (items.size() > 0) {
                        for (Element element : items) {
                            String ringName = element.text();
                            // The abs: prefix makes jsoup resolve the href against the page
                            // address, so ringPath is a full URL.
                            String ringPath = element.select("a").attr("abs:href");
                            if (ringPath.contains("ling")) {
                                int lingIndex = ringPath.indexOf("ling");
                                int htmlIndex = ringPath.indexOf(".html");
                                // The id is the text between five characters past the first "ling"
                                // and ".html". For example, in an address ending /ling/123.html
                                // with no earlier "ling", the +5 skips "ling/", leaving "123".
                                String ringIdText = ringPath.substring(lingIndex + 5, htmlIndex);
                                // A non-numeric id throws here. The outer catch ends the whole
                                // scan and shows the rings read before it, dropping the rest of
                                // the page.
                                int ringId = Integer.parseInt(ringIdText);
                                SongInfo songInfo = new SongInfo(ringName, ringPath, ringId);
                                list.add(songInfo);
                            }
                        }
                    } else {
                        Elements nestedItems = elementsByClass.select("ul").select("div").select("li");
                        for (Element element : nestedItems) {
                            String ringName = element.text();
                            String ringPath = element.select("a").attr("abs:href");
                            if (ringPath.contains("ling")) {
                                int lingIndex = ringPath.indexOf("ling");
                                int htmlIndex = ringPath.indexOf(".html");
                                String ringIdText = ringPath.substring(lingIndex + 5, htmlIndex);
                                int ringId = Integer.parseInt(ringIdText);
                                SongInfo songInfo = new SongInfo(ringName, ringPath, ringId);
                                list.add(songInfo);
                            }
                        }
                    }
                    // Posted even when no entries matched, so an empty page clears the shown list.
                    mHandler.obtainMessage(5, list).sendToTarget();
                }
                if (list.size() > 0) {
                    mPathList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        // Then fetches each entry's page one after another on this same thread to
                        // collect its audio source into mPathList, which is cleared first. That is
                        // one network request per entry.
                        String playUrl = getPlayUrl(list.get(i).getRingPath(), 0);
                        mPathList.add(playUrl);
                    }
                }
            } else {
                mHandler.sendEmptyMessage(88);
            }
        } catch (Exception e) {
            Log.e("appdebug", " eeeeeeeeeeeeeee    = " + e.getMessage());
            // Whatever was collected before the exception is still posted, so the list shows a
            // partial page rather than keeping the old one.
            mHandler.obtainMessage(5, list).sendToTarget();
        }
    }

    /**
     * The first call creates the player, sets its listeners and starts an async prepare; playback
     * starts in onPrepared. Every later call only toggles between pause and resume, and the url
     * argument is ignored.
     */
    private void playOrPause(String url) {
        if (mPlayer == null) {
            // Set before preparing, so the SeekThread started in onPrepared keeps looping.
            isPlay = true;
            //初始化播放器
            mPlayer = new MediaPlayer();
            //设置参数
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            //准备好监听
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Fires after each prepareAsync, including those that follow a reset when the ring
                // changes. Each time it restarts the animation, sets the bar's max to the new
                // duration and starts a new SeekThread.
                @Override
                public void onPrepared(MediaPlayer player) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    ivRun.startAnimation(animation);
                    //播放（准备好）
                    mPlayer.start();
                    //播放按钮
                    ivPlay.setImageResource(R.mipmap.icon_play);
                    int duration = mPlayer.getDuration();
                    //音乐总时间
                    allTime = TimeUtil.changeTime(duration);
                    tvAllSize.setText(allTime);
                    //设置播放进度条
                    sbSeek.setMax(duration);
                    mThread = new SeekThread();
                    mThread.start();
                    //监听加载缓冲
                    mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer player, int percent) {
                            // 记录下二级进度
                            int secondaryProgress = (mPlayer.getDuration() / 100) * percent;
                            // The duration is divided by 100 before multiplying, so integer
                            // division truncates first. For example, 95,500 ms at 40 percent gives
                            // 955 × 40 = 38,200.
                            sbSeek.setSecondaryProgress(secondaryProgress);
                        }
                    });
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Clearing isPlay is what ends SeekThread; setting mThread to null only drops
                    // the reference and does not stop the thread.
                    ivRun.clearAnimation();
                    isPlay = false;
                    mThread = null;
                    ivPlay.setImageResource(R.mipmap.icon_pause);
                }
            });
            try {
                mPlayer.setDataSource(this, Uri.parse(url));
                //异步准备
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Pausing clears isPlay so the running SeekThread exits after its sleep; resuming
            // starts a fresh SeekThread because the old one has ended or will end.
            if (mPlayer.isPlaying()) {//播放 在点击  切换成暂停
                isPlay = false;
                mPlayer.pause();
                //播放按钮
                ivPlay.setImageResource(R.mipmap.icon_pause);
                //结束线程
                mThread = null;
            } else {
                //暂停 在点击 切换成播放
                isPlay = true;
                mPlayer.start();
                ivPlay.setImageResource(R.mipmap.icon_play);
                mThread = new SeekThread();
                mThread.start();
            }
        }
    }

    /**
     * Fetches the ring page and returns the src of the audio tag inside div.playercode. It returns
     * an empty string when the fetch fails, and the player is not touched.
     */
    private String getPlayUrl(String playPath, int type) {
        Document doc = null;
        String url = "";
        try {
            doc = Jsoup.connect(playPath).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(playPath) && doc != null) {
            url = doc.select("div.playercode").select("audio").attr("src");
        }
        return url;
    }

    /**
     * Stores the resolved src in mPathUrl, then loads it into the player if it is not playing. The
     * caller must have reset the player first. When the page can't be fetched, the current ring
     * is loaded again.
     */
    private String getPlayUrl(String playPath, String name) {
        Document doc = null;
        try {
            doc = Jsoup.connect(playPath).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(playPath) && doc != null) {
            mPathUrl = doc.select("div.playercode").select("audio").attr("src");
            //把当前点击的歌曲覆盖调原来的歌曲名称和页面地址
            songName = name;
            songPath = playPath;
        }
        // Callers reset the player beforehand, so it is not playing here and the new source is
        // always loaded.
        if (!mPlayer.isPlaying()) {
            try {
                mPlayer.setDataSource(this, Uri.parse(mPathUrl));
            } catch (IOException e) {
                e.printStackTrace();
            }
            mPlayer.prepareAsync();
        }
        // Message 6 shows songName, which still holds the previous name when the page fetch
        // failed.
        mHandler.sendEmptyMessage(6);
        return mPathUrl;
    }

    /**
     * Used for the ring passed in the intent. On a failed fetch it posts 88 and still passes the
     * empty url on. Because it runs on a pool thread, playOrPause creates the player and starts
     * preparing it from that thread.
     */
    private String getPlayUrl(String playPath) {
        Document doc = null;
        String url = "";
        try {
            doc = Jsoup.connect(playPath).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(playPath) && doc != null) {
            url = doc.select("div.playercode").select("audio").attr("src");
        } else {
            mHandler.sendEmptyMessage(88);
        }
        playOrPause(url);
        return url;
    }

    /**
     * Cannot be dismissed by touching outside it. Tapping tv_look closes it and moves on to the
     * reward ad.
     */
    private void showDialog() {
        final Dialog adDialog = new Dialog(mContext);
        adDialog.setContentView(R.layout.dialog_ad1);
        adDialog.setCanceledOnTouchOutside(false);
        adDialog.findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDialog.dismiss();
                showAd();
            }
        });
        adDialog.show();
    }

    /**
     * Shows the preloaded reward ad only when ADManager reports it loaded. The download runs when
     * the ad is closed, whatever onRewardVerify reports. Without a loaded ad, it toasts and starts
     * loading one for the next try.
     */
    private void showAd() {
        manager = ADManager.getInstance();
        if (manager.mttRewardVideoAd != null && manager.mIsLoaded) {
            //在获取到广告后展示
            //该方法直接展示广告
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
                    // Loads the next ad before downloading, so a later tap has one ready.
                    manager.loadRewardVideoAd(mContext);
                    //执行操作，按钮编号换成 downLoadRing 的编号
                    downLoadRing(type == 1 ? 1 : type == 2 ? 3 : 2);
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "Callback --> rewardVideoAd complete");
                    manager.loadRewardVideoAd(mContext);
                }

                @Override
                public void onVideoError() {
                    Log.e(TAG, "Callback --> rewardVideoAd error");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    String s = "verify:" + rewardVerify + " amount:" + rewardAmount +
                            " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                    Log.e(TAG, "Callback --> " + s);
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
            // Cleared after showing, so the same ad object is not shown twice; a fresh one arrives
            // through loadRewardVideoAd.
            manager.mttRewardVideoAd = null;
        } else {
            Toast.makeText(mContext, "请在网络良好状态下重试", Toast.LENGTH_SHORT).show();
            //重新加载广告
            manager.loadRewardVideoAd(mContext);
        }
    }

    /**
     * Once a second it reads the player position, moves the bar and posts message 1 to update the
     * time text. The stop flag is checked only after the sleep, so one more update can happen
     * after a pause.
     */
    private class SeekThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Also ends once progress passes the bar's max, so a thread started against a bar with
            // an older max can end on that bound.
            while (sbSeek.getProgress() <= sbSeek.getMax()) {
                int currentPosition = mPlayer.getCurrentPosition();
                Log.e("appdebug", "currentPosition" + currentPosition);
                sbSeek.setProgress(currentPosition);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = currentPosition;
                mHandler.sendMessage(msg);
                SystemClock.sleep(1000);
                if (!isPlay) {
                    break;
                }
            }
        }
    }

    /**
     * Routes the screen's buttons. Set, save and share share one path: record type, require
     * network, then check permissions on API 23 and up or download directly below it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same teardown as onBackPressed: stop polling, pause, then finish.
            case R.id.iv_back:
                isPlay = false;
                mPlayer.pause();
                mThread = null;
                PlaySongActivity.this.finish();
                break;
            case R.id.iv_play:
                // The play button does nothing until a source has been resolved.
                if (!TextUtils.isEmpty(mPathUrl)) {
                    // playOrPause then sets the icon that matches the new state.
                    ivPlay.setImageResource(R.mipmap.icon_pause);
                    playOrPause(mPathUrl);
                }
                break;
            case R.id.tv_set:
                // type must be set before checkPermission, because it and showAd's close callback
                // read it to choose the download code.
                type = 1;
                if (NetworkUtil.isNetworkConnected(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission();
                    } else {
                        downLoadRing(1);
                    }
                } else {
                    Toast.makeText(mContext, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_save:
                type = 2;
                if (NetworkUtil.isNetworkConnected(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission();
                    } else {
                        downLoadRing(3);
                    }
                } else {
                    Toast.makeText(mContext, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_share:
                type = 3;
                if (NetworkUtil.isNetworkConnected(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission();
                    } else {
                        downLoadRing(2);
                    }
                } else {
                    Toast.makeText(mContext, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_search:
                //暂停歌曲
                Intent intent = new Intent(this, SearchActivity.class);
                // Pauses and stops polling, so leaving for search does not keep the ring playing.
                startActivity(intent);
                isPlay = false;
                mPlayer.pause();
                mThread = null;
                break;
            case R.id.tv_turn:
                index++;
                // Each press builds a new executor with the same limits as in initData. The old
                // one finishes its queued tasks and then ends its threads.
                poolExecutor.shutdown();
                // This executor replaces the one the list click handlers submit to, so their later
                // taps run on the new pool.
                poolExecutor = new ThreadPoolExecutor(20, 60, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(50));
                poolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Resolves the current ring's page into mPathUrl again before scraping the
                        // next listing page on the same thread.
                        mPathUrl = getPlayUrl(songPath, 0);
                        doRequest(randomPath + index + ".html");
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * 下载铃声 type:  1设置为铃声        2分享    3保存手机
     */
    private void downLoadRing(int type) {
        // Needs a resolved source and no download in progress; a second request while one is busy
        // only shows a toast. The file name comes from songName when this call is made.
        if (!TextUtils.isEmpty(mPathUrl)) {
            if (downLoadType == 0) {
                downLoadType = 1;
                DownloadUtil.get().download(mPathUrl, savePath, FileUtil.ringFileName(songName), new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        downLoadType = 0;
                        Log.e("appdebug", "onDownloadSuccess");
                        // This type is the parameter (1 ringtone, 2 share, otherwise save), which
                        // hides the field of the same name.
                        if (type == 1) {
                            //设置为来电铃声
                            String path = savePath + File.separator + FileUtil.ringFileName(songName);
                            // The path is rebuilt from savePath and songName rather than taken
                            // from the callback's file.
                            setMyRingtone(path);
                        } else if (type == 2) {
                            //分享文件
                            Message msg = new Message();
                            // Message 4 carries the name so the handler can rebuild the downloaded
                            // file's path for sharing.
                            msg.what = 4;
                            msg.obj = songName;
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {
                        // Reasserts the busy flag on each progress report, so another download
                        // stays blocked until success or failure clears it.
                        downLoadType = 1;
                        Message msg = new Message();
                        msg.what = 9;
                        msg.obj = progress;
                        mHandler.sendMessage(msg);
                    }


                    @Override
                    public void onDownloadFailed(Exception e) {
                        // Clears the busy flag so the user can try again, and message 7 closes the
                        // progress dialog.
                        downLoadType = 0;
                        Log.e("appdebug", "onDownloadFailed  Exception = " + e.getMessage());
                        mHandler.sendEmptyMessage(7);
                    }
                });
            } else {
                Toast.makeText(mContext, "有铃声正在下载，请耐心等待下载完成后开始下载", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    //设置来电铃声
    public void setMyRingtone(String path) {
        // Registers the file as a MediaStore audio row marked only as a ringtone, then makes that
        // row the default phone ringtone and posts message 2.
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        //插入到数据库
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Only an older row for this same file is deleted before the new row is inserted.
        mActivity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        // getContentUriForPath picks the internal or external audio table from the file path; the
        // default ringtone is set to the row this insert returns.
        Uri newUri = mActivity.getContentResolver().insert(uri, values);
        // Changing the default ringtone needs the write-settings access that checkPermission sends
        // the user to grant on API 23 and up.
        RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newUri);
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Stops polling and pauses before finishing, so the ring does not keep playing after the
     * screen closes.
     */
    @Override
    public void onBackPressed() {
        isPlay = false;
        mPlayer.pause();
        mThread = null;
        PlaySongActivity.this.finish();
    }
}
