/*
 * Lets the user search for ringtones, either by a typed keyword or by a preset keyword picked from
 * a two-column grid, by scraping a ringtone site's result page with Jsoup; tapping a match opens
 * PlaySongActivity. Every search runs doRequest on poolExecutor, and doRequest reports back only
 * through mHandler messages, so all view changes happen on the main thread. isRefresh is shared
 * between the pool thread and the UI: it is set while a request runs and cleared by message 1 or
 * 88, and it blocks grid touches in between. initView must run before initData, because initData
 * configures the views found there, and the search actions need the poolExecutor that initData
 * creates.
 */
package com.bralerix.phonering.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.phonering.R;
import com.bralerix.phonering.adapter.SearchAdapter;
import com.bralerix.phonering.adapter.SongAdapter;
import com.bralerix.phonering.base.BaseActivity;
import com.bralerix.phonering.bean.SongInfo;
import com.bralerix.phonering.util.NetworkUtil;
import com.bralerix.phonering.util.SpaceItemDecoration;
import com.bralerix.phonering.util.StatusBarCompat;
import com.bralerix.phonering.widget.LoadingView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Search URL prefix. Callers append the URL-encoded keyword, so the keyword parameter must
     * stay last.
     */
    private static final String baseSearch = "https://search.13400.com/search.php?x=0&y=0&keyword=";

    private ImageView ivBack;
    private EditText etSearch;
    private TextView tvSearch;
    private RecyclerView rvSearch;
    private ListView lvResult;
    private LinearLayout llNoNet;
    private LinearLayout llNoData;
    private SearchAdapter mAdapter;
    private SongAdapter mResultAdapter;

    private List<SongInfo> mList;
    /**
     * Holds one audio address per result row and is rebuilt by doRequest after each non-empty
     * search. As a Vector, its clear and add calls are synchronized across the pool threads that
     * write it.
     */
    private Vector<String> mPathList;
    private ThreadPoolExecutor poolExecutor;
    private LoadingView loadingView;

    private boolean isRefresh = false;


    @Override
    protected int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        StatusBarCompat.setStatusTextColor(true, this);
        ivBack = findViewById(R.id.iv_back);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        rvSearch = findViewById(R.id.rv_search);
        lvResult = findViewById(R.id.lv_result);
        llNoNet = findViewById(R.id.ll_no_net);//网络不是可用状态时显示
        llNoData = findViewById(R.id.ll_no_data);//没有搜索到数据
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's current rows. The url extra is that row's
                // anchor link, which was made absolute while the page was parsed.
                SongInfo ring = (SongInfo) mResultAdapter.getItem(i);
                Intent intent = new Intent(SearchActivity.this, PlaySongActivity.class);
                intent.putExtra("url", ring.getRingPath());
                intent.putExtra("name", ring.getRingName());
                startActivity(intent);
            }
        });
        // Shows the preset keywords in two columns, and SpaceItemDecoration(10) adds the gaps
        // between cells.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        rvSearch.setLayoutManager(manager);
        rvSearch.addItemDecoration(new SpaceItemDecoration(10));
        // While isRefresh is true (set in doRequest, cleared by message 1 or 88), touches on the grid
        // are consumed so no other preset starts mid-load.
        rvSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!isRefresh)
                    return false;
                else
                    return true;
            }
        });
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action, or an action that arrives with a KeyEvent, starts a
                // search. In every other case false is returned and default handling continues.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Only this editor path trims the text. Encoding happens on the pool
                        // thread as UTF-8, so spaces become plus signs; for example, "a b" is sent
                        // as "a+b".
                        final String search = etSearch.getText().toString().trim();
                        // Shows the loading dialog on the main thread before the task is queued;
                        // message 5 from doRequest shows it again.
                        if (loadingView != null) {
                            loadingView.show();
                        }
                        poolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String key = URLEncoder.encode(search, "utf-8");
                                    doRequest(baseSearch + key);

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return true;
                    }
                }
                return false;
            }
        });//添加搜索栏快捷键
    }

    @Override
    protected void initData() {
        // 20 core threads, at most 60, idle extra threads dropped after 10 seconds, and a queue of
        // 50. Threads above 20 start only once 50 tasks are waiting. With 60 running and 50
        // queued, the next execute throws RejectedExecutionException under the default policy.
        poolExecutor = new ThreadPoolExecutor(20, 60, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50));
        mList = new ArrayList<>();
        mPathList = new Vector<>();
        loadingView = new LoadingView(mContext, R.style.CustomDialog);
        // Preset keywords for the grid. Each path is already a complete search URL with the
        // keyword encoded, and doRequest receives it unchanged.
        mList.add(new SongInfo("抖音", "https://search.13400.com/search.php?keyword=%E6%8A%96%E9%9F%B3"));
        mList.add(new SongInfo("搞笑", "https://search.13400.com/search.php?keyword=%E6%90%9E%E7%AC%91"));
        mList.add(new SongInfo("周杰伦", "https://search.13400.com/search.php?keyword=%E5%91%A8%E6%9D%B0%E4%BC%A6"));
        mList.add(new SongInfo("孤勇者", "https://search.13400.com/search.php?keyword=%E5%AD%A4%E5%8B%87%E8%80%85"));
        mList.add(new SongInfo("苹果铃声", "https://search.13400.com/search.php?keyword=%E8%8B%B9%E6%9E%9C"));
        mList.add(new SongInfo("粤语", "https://search.13400.com/search.php?keyword=%E7%B2%A4%E8%AF%AD"));
        mList.add(new SongInfo("英文", "https://search.13400.com/search.php?x=46&y=15&keyword=%E8%8B%B1%E6%96%87"));
        mList.add(new SongInfo("纯音乐", "https://search.13400.com/search.php?keyword=%E7%BA%AF%E9%9F%B3%E4%B9%90"));
        mList.add(new SongInfo("翻唱", "https://search.13400.com/search.php?x=0&y=0&keyword=%E7%BF%BB%E5%94%B1"));
        mList.add(new SongInfo("月老掉线", "https://search.13400.com/search.php?x=32&y=15&keyword=%E6%9C%88%E8%80%81%E6%8E%89%E7%BA%BF"));
        mList.add(new SongInfo("来电铃声", "https://search.13400.com/search.php?x=28&y=3&keyword=%E6%9D%A5%E7%94%B5%E9%93%83%E5%A3%B0"));
        mList.add(new SongInfo("dj", "https://search.13400.com/search.php?keyword=dj"));
        mList.add(new SongInfo("起风了", "https://search.13400.com/search.php?keyword=%E8%B5%B7%E9%A3%8E%E4%BA%86"));
        mList.add(new SongInfo("美人鱼", "https://search.13400.com/search.php?x=0&y=0&keyword=%E7%BE%8E%E4%BA%BA%E9%B1%BC"));
        mList.add(new SongInfo("爱丫爱丫", "https://search.13400.com/search.php?x=20&y=21&keyword=%E7%88%B1%E4%B8%AB%E7%88%B1%E4%B8%AB"));
        mList.add(new SongInfo("春泥", "https://search.13400.com/search.php?x=40&y=5&keyword=%E6%98%A5%E6%B3%A5"));
        mList.add(new SongInfo("短信", "https://search.13400.com/search.php?x=0&y=0&keyword=%E7%9F%AD%E4%BF%A1"));
        mList.add(new SongInfo("少年", "https://search.13400.com/search.php?x=0&y=0&keyword=%E5%B0%91%E5%B9%B4"));
        mList.add(new SongInfo("日不落", "https://search.13400.com/search.php?x=41&y=9&keyword=%E6%97%A5%E4%B8%8D%E8%90%BD"));
        mList.add(new SongInfo("一路生花", "https://search.13400.com/search.php?x=0&y=0&keyword=%E4%B8%80%E8%B7%AF%E7%94%9F%E8%8A%B1"));
        mList.add(new SongInfo("海阔天空", "https://search.13400.com/search.php?x=0&y=0&keyword=%E6%B5%B7%E9%98%94%E5%A4%A9%E7%A9%BA"));
        mList.add(new SongInfo("新地球", "https://search.13400.com/search.php?x=38&y=20&keyword=%E6%96%B0%E5%9C%B0%E7%90%83"));
        mList.add(new SongInfo("酒醉的蝴蝶", "https://search.13400.com/search.php?x=0&y=0&keyword=%E9%85%92%E9%86%89%E7%9A%84%E8%9D%B4%E8%9D%B6"));
        mList.add(new SongInfo("红色高跟鞋", "https://search.13400.com/search.php?x=22&y=7&keyword=%E7%BA%A2%E8%89%B2%E9%AB%98%E8%B7%9F%E9%9E%8B"));
        mList.add(new SongInfo("大风吹", "https://search.13400.com/search.php?x=27&y=21&keyword=%E5%A4%A7%E9%A3%8E%E5%90%B9"));
        mList.add(new SongInfo("我可以", "https://search.13400.com/search.php?x=0&y=0&keyword=%E6%88%91%E5%8F%AF%E4%BB%A5"));
        mList.add(new SongInfo("夜色", "https://search.13400.com/search.php?x=0&y=0&keyword=%E5%A4%9C%E8%89%B2"));
        mList.add(new SongInfo("荷塘月色", "https://search.13400.com/search.php?x=31&y=17&keyword=%E8%8D%B7%E5%A1%98%E6%9C%88%E8%89%B2"));
        mList.add(new SongInfo("最佳损友", "https://search.13400.com/search.php?x=0&y=0&keyword=%E6%9C%80%E4%BD%B3%E6%8D%9F%E5%8F%8B"));
        mList.add(new SongInfo("恶作剧", "https://search.13400.com/search.php?x=0&y=0&keyword=%E6%81%B6%E4%BD%9C%E5%89%A7"));

        // The screen opens on the preset grid; a message 1 that carries rows switches it to the
        // result list.
        lvResult.setVisibility(View.GONE);
        rvSearch.setVisibility(View.VISIBLE);
        mAdapter = new SearchAdapter(mContext, mList);
        mAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                poolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the request when the position is past the end of mList. The check
                        // runs on the pool thread at the moment the task starts.
                        if (mList.size() > position)
                            doRequest(mList.get(position).getRingPath());
                    }
                });

            }
        });
        rvSearch.setAdapter(mAdapter);

        // The result list starts from a copy of the presets; message 1 gives it the result rows.
        mResultAdapter = new SongAdapter(mContext, mList);
        lvResult.setAdapter(mResultAdapter);
    }

    /**
     * Runs on a pool thread and touches views only through mHandler. Messages go out as 5, then 99
     * when online, then 1 with results or 88 on failure. The results go into a new list, which
     * message 1 carries, so old rows never mix with new ones and the presets in mList stay.
     */
    private void doRequest(String url) {
        try {
            List<SongInfo> result = new ArrayList<>();
            isRefresh = true;
            mHandler.sendEmptyMessage(5);
            // With no connection nothing is fetched, and only message 88 follows message 5.
            boolean isNet = NetworkUtil.isNetworkConnected(mContext);
            if (isNet) {
                mHandler.sendEmptyMessage(99);
                Document doc = null;
                try{
                    // An IOException leaves doc null, which becomes message 88 rather than an
                    // empty result.
                    doc = Jsoup.connect(url).get();
                }catch (IOException e){
                    e.printStackTrace();
                }
                if (doc == null) {
                    mHandler.sendEmptyMessage(88);
                } else {
                    // Two page layouts are handled: items directly under a ul inside the result
                    // block, or, when there are none, items under a div inside a ul. text() joins
                    // all the text of an item, and abs:href resolves a relative link against the
                    // page address; an item without a link gets an empty string.
                    Elements elements = doc.getElementsByClass("contents mu_1");
                    Elements items = elements.select("ul > li");
                    if (items.size() > 0) {
                        for (Element element : items) {
                            String ringName = element.text();
                            String ringPath = element.select("a").attr("abs:href");
                            result.add(new SongInfo(ringName,ringPath));
                        }
                    } else {
                        Elements uls = elements.select("ul");
                        Elements divs = uls.select("div");
                        Elements rings = divs.select("li");
                        for (Element element : rings) {
                            String ringName = element.text();
                            String ringPath = element.select("a").attr("abs:href");
                            result.add(new SongInfo(ringName, ringPath));
                        }
                    }
                    // Sent before the per-row lookups below, so the list appears without waiting
                    // for them.
                    mHandler.obtainMessage(1, result).sendToTarget();
                }
                // mPathList index i matches result index i. getPlayUrl returns "" on failure, so
                // the indexes stay aligned.
                if (result.size() > 0) {
                    // Each row costs one more page fetch, done one after another on this pool
                    // thread; for example, 20 rows mean 20 extra requests before this task ends.
                    mPathList.clear();
                    for (int i=0; i<result.size(); i++) {
                        String audioPath = getPlayUrl(result.get(i).getRingPath());
                        mPathList.add(audioPath);
                    }
                }

            } else {
                mHandler.sendEmptyMessage(88);
            }
        } catch (Exception e) {
            Log.e("ringdev", " eeeeeeeeeeeeeee    = " + e.getMessage());
        }

    }

    /**
     * Fetches a ring's detail page and returns the src of the audio element inside div.playercode;
     * attr on Elements gives the value from the first match that has the attribute. The result is
     * empty when the url is empty, the fetch fails or no such element exists.
     */
    private String getPlayUrl(String url) {
        Document doc = null;
        String audioPath = "";
        try {
            doc = Jsoup.connect(url).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(url) && doc != null) {
            Elements player = doc.select("div.playercode").select("audio");
            audioPath = player.attr("src");

        }
        return audioPath;
    }

    // 5 显示加载框，99 网络可用，88 加载失败，1 搜索结果已就绪
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1 :
                    // The fresh list that doRequest built for this request, passed as msg.obj.
                    List<SongInfo> result = (List<SongInfo>) msg.obj;
                    Log.e("ringdev", "mList.size = " + result.size());
                    // Rows replace the grid with the list. An empty result only shows the no-data
                    // panel and leaves whichever view was visible as it is.
                    if (result.size() > 0) {
                        lvResult.setVisibility(View.VISIBLE);
                        rvSearch.setVisibility(View.GONE);

                        mResultAdapter.setData(result);
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                    loadingView.dismiss();
                    isRefresh = false;

                    break;
                case 2:
                    Toast.makeText(mContext, "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(mContext, "下载成功 保存于localSong文件夹下", Toast.LENGTH_SHORT).show();
                    break;
                // Failure: dismisses the dialog, clears the busy flag so the grid accepts touches
                // again, and shows the no-network panel. The next online request hides that panel
                // again with message 99.
                case 88:
                    loadingView.dismiss();
                    isRefresh = false;
                    Toast.makeText(mContext, "网络加载错误", Toast.LENGTH_SHORT).show();
                    llNoNet.setVisibility(View.VISIBLE);
                    lvResult.setVisibility(View.GONE);

                    break;
                // Arrives before the page fetch, so the result list is already visible while
                // loading.
                case 99:
                    llNoNet.setVisibility(View.GONE);
                    lvResult.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    if (loadingView != null)
                        loadingView.show();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // shutdown lets queued and running searches finish but refuses new ones.
        poolExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Unlike the editor path, this text is not trimmed, so only truly empty input is
                // refused; a string of spaces is searched as plus signs. No dialog is shown here
                // before queuing, so message 5 from doRequest is what brings it up.
                final String search = etSearch.getText().toString();
                if (!TextUtils.isEmpty(search)) {
                    poolExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String key = URLEncoder.encode(search, "utf-8");
                                doRequest(baseSearch + key);

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    Toast.makeText(mContext, "请输入铃声名称或歌手", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
