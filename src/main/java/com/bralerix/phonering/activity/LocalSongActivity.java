/*
 * Lists the files found in one fixed folder on external storage, each with its name and a
 * human-readable size. initData uses the list view that initView looks up, so initView must run
 * first. getFiles then reads the folder once on the main thread and hands the rows to
 * LocalAdapter. The back icon only closes the screen.
 */
package com.bralerix.phonering.activity;

import android.graphics.Color;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralerix.phonering.R;
import com.bralerix.phonering.adapter.LocalAdapter;
import com.bralerix.phonering.base.BaseActivity;
import com.bralerix.phonering.bean.LocalInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalSongActivity extends BaseActivity {

    private ListView lvLocal;
    private ImageView ivBack;
    private LocalAdapter mAdapter;
    private List<LocalInfo> mList;
    /**
     * Folder that getFiles reads: the external storage root joined with a fixed folder name.
     * Nothing in this class creates it.
     */
    private String savePath = Environment.getExternalStorageDirectory() + File.separator + " 手机铃声秀秀";

    @Override
    protected int initLayout() {
        return R.layout.activity_local;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        lvLocal = findViewById(R.id.lv_local);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mAdapter = new LocalAdapter(mContext, mList);
        lvLocal.setAdapter(mAdapter);
        getFiles();

    }

    /**
     * Builds one LocalInfo per directory entry, with the size formatted for display by the
     * platform Formatter, and then passes the whole list to the adapter.
     */
    private void getFiles() {
        File file = new File(savePath);
        // listFiles returns null when the folder is missing, is not a directory or cannot be read,
        // so the list then stays empty. Entries come in no guaranteed order, and subdirectories
        // are listed along with files.
        File[] files = file.listFiles();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            long size = files[i].length();

            mList.add(new LocalInfo(files[i].getName(), Formatter.formatFileSize(mContext, size)));
        }

        mAdapter.setData(mList);
    }
}
