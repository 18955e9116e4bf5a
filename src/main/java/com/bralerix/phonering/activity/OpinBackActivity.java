/*
 * Feedback screen whose send button only shows a thank-you toast and closes the screen, without
 * sending or storing anything; the back icon also closes it. One click handler serves both views
 * by comparing view IDs, and initData has nothing to load.
 */
package com.bralerix.phonering.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.phonering.R;
import com.bralerix.phonering.base.BaseActivity;

public class OpinBackActivity extends BaseActivity implements View.OnClickListener{

    private TextView btnSend;
    private ImageView ivBack;

    @Override
    protected int initLayout() {
        return R.layout.activity_opin;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view match neither ID and do nothing.
        if (view.getId() == R.id.btn_send) {
            Toast.makeText(mContext, "感谢您的宝贵意见", Toast.LENGTH_SHORT).show();
            finish();
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void initData() {
        
    }
}
