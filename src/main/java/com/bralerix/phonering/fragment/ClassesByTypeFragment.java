/*
 * Shows a two-column grid of ringtone categories, each drawn with its own colour, and opens a song
 * search for the category tapped. It follows the same flow as ClassesBySinger: initView builds a
 * fixed list, an adapter is set over it, and the click handler encodes the chosen name into the
 * search URL passed to SongListActivity.
 */
package com.bralerix.phonering.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.bralerix.phonering.adapter.ClassAdapter;
import com.bralerix.phonering.base.BaseFragment;
import com.bralerix.phonering.bean.ClassInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ClassesByTypeFragment extends BaseFragment {
    private ClassAdapter mAdapter;
    private List<ClassInfo> mList;

    private RecyclerView rvSong;
    private static final String baseSearch = "https://search.13400.com/search.php?x=0&y=0&keyword=";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Rebuilt on each view creation, so entries never pile up across visits.
        mList = new ArrayList<>();
        rvSong = view.findViewById(R.id.rv_ring);
        // parseColor turns each #RRGGBB string into an ARGB int with full alpha. It throws on a
        // malformed string, so a typo here fails when the view is created.
        mList.add(new ClassInfo("搞笑", Color.parseColor("#000000")));
        mList.add(new ClassInfo("DJ", Color.parseColor("#F44336")));
        mList.add(new ClassInfo("短信", Color.parseColor("#E91E63")));
        mList.add(new ClassInfo("闹钟", Color.parseColor("#9C27B0")));
        mList.add(new ClassInfo("影视", Color.parseColor("#673AB7")));
        mList.add(new ClassInfo("动漫", Color.parseColor("#3F51B5")));
        mList.add(new ClassInfo("游戏", Color.parseColor("#2196F3")));
        mList.add(new ClassInfo("舞曲", Color.parseColor("#00BCD4")));

        mList.add(new ClassInfo("女声", Color.parseColor("#009688")));
        mList.add(new ClassInfo("特效", Color.parseColor("#4CAF50")));
        mList.add(new ClassInfo("口哨", Color.parseColor("#CDDC39")));
        mList.add(new ClassInfo("恋爱", Color.parseColor("#FFEB3B")));
        mList.add(new ClassInfo("美剧", Color.parseColor("#FF9800")));
        mList.add(new ClassInfo("钢琴", Color.parseColor("#FF5722")));
        // Two columns for 14 entries give seven rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        rvSong.setLayoutManager(manager);
        mAdapter = new ClassAdapter(mContext, mList);
        mAdapter.setOnItemClickListener(new ClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), SongListActivity.class);
                String keyword = mList.get(position).getName();
                String path = "";
                try {
                    // An ASCII name such as DJ encodes unchanged, giving a URL ending in
                    // keyword=DJ; a two-character Chinese name becomes six percent escapes.
                    path = URLEncoder.encode(keyword, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                path = baseSearch + path;
                intent.putExtra("songPath", path);
                intent.putExtra("name", mList.get(position).getName());
                startActivity(intent);
            }
        });
        rvSong.setAdapter(mAdapter);
    }
}
