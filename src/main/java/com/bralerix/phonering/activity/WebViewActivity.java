/*
 * Shows a titled page inside an embedded WebView, reading the title, address and type from the
 * launching intent. BaseActivity calls initView before initData, so the back button, title and web
 * view are bound before the extras are used; back simply finishes the screen.
 */
package com.bralerix.phonering.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.phonering.R;
import com.bralerix.phonering.base.BaseActivity;

/**
 * Shows one page, such as the privacy policy, from the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private WebView wvContent;

    @Override
    protected int initLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        // The placeholder view at the top is sized to the system status bar height and left
        // transparent, so the page header starts below the bar.
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        wvContent = findViewById(R.id.wv_content);
        // Links inside the page stay in this view instead of opening a browser.
        wvContent.setWebViewClient(new WebViewClient());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Type 1, the only one callers send, means "url" is the address of the page to load.
        int type = getIntent().getIntExtra("type", 1);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // A different type, or a missing or empty address, leaves the web view blank while the
        // title is still shown.
        if (type == 1 && !TextUtils.isEmpty(url)) {
            wvContent.loadUrl(url);
        }
    }
}
