/*
 * Shows a three-column grid of singers from a fixed in-memory list and opens a song search for the
 * one tapped. initView fills mList in display order and hands it to SingerAdapter. The click
 * callback reads that same list by adapter position, so the list and the adapter's order must stay
 * in step. The chosen name is URL-encoded and appended to baseSearch, and both the full search URL
 * and the raw name go to SongListActivity as extras.
 */
package com.bralerix.phonering.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.phonering.R;
import com.bralerix.phonering.activity.SongListActivity;
import com.bralerix.phonering.adapter.SingerAdapter;
import com.bralerix.phonering.base.BaseFragment;
import com.bralerix.phonering.bean.SingerInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ClassesBySinger extends BaseFragment {
    private RecyclerView rvSong;
    /**
     * Search prefix ending in the keyword parameter; the encoded name is appended directly, so
     * that parameter must stay last in the query.
     */
    private static final String baseSearch = "https://search.13400.com/search.php?x=0&y=0&keyword=";
    private SingerAdapter mAdapter;
    private List<SingerInfo> mList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_singer, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // A fresh list each time the view is created, so coming back to this fragment rebuilds the
        // entries instead of appending duplicates.
        mList = new ArrayList<>();
        rvSong = view.findViewById(R.id.rv_ring);
        // Each entry pairs a display name, which is also the search keyword, with its drawable;
        // this order is the grid order, filled row by row three at a time.
        mList.add(new SingerInfo("周杰伦", R.mipmap.icon_s1));
        mList.add(new SingerInfo("林俊杰", R.mipmap.icon_s3));
        mList.add(new SingerInfo("毛不易",  R.mipmap.s21));
        mList.add(new SingerInfo("许嵩", R.mipmap.icon_s7));
        mList.add(new SingerInfo("汪苏泷", R.mipmap.icon_s8));
        mList.add(new SingerInfo("薛之谦", R.mipmap.icon_s2));
        mList.add(new SingerInfo("张韶涵", R.mipmap.icon_s14));
        mList.add(new SingerInfo("五月天", R.mipmap.icon_s12));
        mList.add(new SingerInfo("陈奕迅", R.mipmap.icon_s4));
        mList.add(new SingerInfo("张杰", R.mipmap.icon_s17));
        mList.add(new SingerInfo("李荣浩", R.mipmap.icon_s6));
        mList.add(new SingerInfo("邓紫棋", R.mipmap.icon_s5));
        mList.add(new SingerInfo("王力宏", R.mipmap.icon_s15));
        mList.add(new SingerInfo("张学友", R.mipmap.icon_s16));
        mList.add(new SingerInfo("李宇春", R.mipmap.icon_s9));
        mList.add(new SingerInfo("Beyond", R.mipmap.icon_s13));
        mList.add(new SingerInfo("动力火车", R.mipmap.s19));
        mList.add(new SingerInfo("迪克牛仔", R.mipmap.s20));
        mList.add(new SingerInfo("莫文蔚", R.mipmap.icon_s10));
        mList.add(new SingerInfo("S.H.E", R.mipmap.icon_s11));
        mList.add(new SingerInfo("刘德华", R.mipmap.icon_s18));
        mList.add(new SingerInfo("王菲", R.mipmap.s22));
        mList.add(new SingerInfo("张靓颖", R.mipmap.s23));
        mList.add(new SingerInfo("BY2", R.mipmap.s24));
        mList.add(new SingerInfo("林宥嘉", R.mipmap.s25));
        mList.add(new SingerInfo("蔡依林", R.mipmap.s26));

        mList.add(new SingerInfo("孙燕姿", R.mipmap.s27));
        mList.add(new SingerInfo("周传雄", R.mipmap.s28));
        mList.add(new SingerInfo("弦子", R.mipmap.s29));
        mList.add(new SingerInfo("刘若英", R.mipmap.s30));
        mList.add(new SingerInfo("赵雷", R.mipmap.s31));
        mList.add(new SingerInfo("张信哲", R.mipmap.s32));
        mList.add(new SingerInfo("梁静茹", R.mipmap.s33));
        mList.add(new SingerInfo("杨宗纬", R.mipmap.s34));
        mList.add(new SingerInfo("凤凰传奇", R.mipmap.s35));
        mList.add(new SingerInfo("许巍", R.mipmap.s36));
        mList.add(new SingerInfo("王杰", R.mipmap.s37));
        mList.add(new SingerInfo("陶喆", R.mipmap.s38));
        mList.add(new SingerInfo("朴树", R.mipmap.s39));
        mList.add(new SingerInfo("金志文", R.mipmap.s40));
        mList.add(new SingerInfo("飞儿乐团", R.mipmap.s41));
        mList.add(new SingerInfo("杨千嬅", R.mipmap.s42));
        // Span count 3: the 42 entries fill 14 full rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rvSong.setLayoutManager(manager);
        mAdapter = new SingerAdapter(mContext, mList);
        mAdapter.setOnItemClickListener(new SingerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), SongListActivity.class);
                String keyword = mList.get(position).getName();
                String path = "";
                try {
                    // UTF-8 encoding turns each Chinese character into three percent-escaped
                    // bytes, so a two-character name becomes 18 characters, while an ASCII name
                    // such as Beyond passes through unchanged. Java always supports UTF-8, so the
                    // catch is not reached in practice.
                    path = URLEncoder.encode(keyword, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                path = baseSearch + path;
                // songPath carries the full search URL; name carries the unencoded label, separate
                // from the encoded copy inside songPath.
                intent.putExtra("songPath", path);
                intent.putExtra("name", mList.get(position).getName());
                startActivity(intent);
            }
        });
        rvSong.setAdapter(mAdapter);
    }
}
