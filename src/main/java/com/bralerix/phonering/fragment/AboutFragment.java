/*
 * Builds the about page: it inflates the layout, shows the title of the device's default ringtone,
 * and sends taps on five views to other screens or to a timed clearing dialog. onCreateView calls
 * initView, which creates the RefreshView dialog and connects every clickable view to onClick.
 * That dialog is state shared with mHandler, which dismisses it when the delayed message arrives.
 * onDestroyView drops any pending message and dismisses the dialog before the view goes away.
 */
package com.bralerix.phonering.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralerix.phonering.R;
import com.bralerix.phonering.activity.LocalSongActivity;
import com.bralerix.phonering.activity.OpinBackActivity;
import com.bralerix.phonering.activity.WebViewActivity;
import com.bralerix.phonering.base.BaseFragment;
import com.bralerix.phonering.widget.RefreshView;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Local HTML pages bundled in the app's assets; onClick passes one of them to WebViewActivity
     * as the "url" extra.
     */
    private static final String ruleUrl = "file:///android_asset/ys.html";
    private static final String agreeUrl = "file:///android_asset/yh.html";
    private TextView tvName;
    private RelativeLayout rlClear;
    private RelativeLayout rlLocal;
    private RelativeLayout rlOpin;
    private TextView tvFw;
    private TextView tvYs;
    private RefreshView refreshView;

    /**
     * Any message dismisses the dialog and shows the completion toast, whatever its what value;
     * the only message sent is what 0 from the clear row, so clearing ends two seconds after it
     * starts.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            refreshView.dismiss();
            Toast.makeText(getContext(), "清理完成", Toast.LENGTH_SHORT).show();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about,container,false);
        setStatusBarColor(view,R.id.tv_status_bar,Color.TRANSPARENT);
        initView(view);
        return view;
    }

    private void initView(View view){
        // Built once for each view and reused for every clear tap; onDestroyView dismisses this
        // same instance.
        refreshView = new RefreshView(getContext(),R.style.CustomDialog);
        tvName = view.findViewById(R.id.tv_name);
        rlClear = view.findViewById(R.id.rl_clear);
        rlLocal = view.findViewById(R.id.rl_local);
        rlOpin = view.findViewById(R.id.rl_help);
        tvFw = view.findViewById(R.id.tv_fw);
        tvYs = view.findViewById(R.id.tv_ys);

        rlOpin.setOnClickListener(this);
        rlLocal.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        tvFw.setOnClickListener(this);
        tvYs.setOnClickListener(this);

        // Reads the system default ringtone. When none is set the URI is null and tv_name keeps
        // the text from the layout; an empty title is also skipped, so the label only changes to a
        // non-empty name.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(),RingtoneManager.TYPE_RINGTONE);
        if (uri != null){
            Ringtone ringtone = RingtoneManager.getRingtone(getActivity().getApplicationContext(), uri);
            String current = ringtone.getTitle(getContext());
            if (!TextUtils.isEmpty(current))
            tvName.setText(current);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A clear still waiting ends with the view; its message would run without a context.
        mHandler.removeCallbacksAndMessages(null);
        refreshView.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_help:
                startActivity(new Intent(mActivity, OpinBackActivity.class));
                break;
            case R.id.rl_local:
                startActivity(new Intent(getActivity(), LocalSongActivity.class));
                break;
            case R.id.rl_clear:
                // Shows the dialog and queues message 0 to arrive 2000 ms later. Two quick taps
                // queue two messages, and each one dismisses the dialog and toasts.
                refreshView.show();
                mHandler.sendEmptyMessageDelayed(0,2000);
                break;
            case R.id.tv_fw:
                Intent fwIntent = new Intent(getActivity(), WebViewActivity.class);
                // Both text links send type 1 and differ only in the URL and title extras.
                fwIntent.putExtra("type", 1);
                fwIntent.putExtra("url", agreeUrl);
                fwIntent.putExtra("title", "服务政策");
                startActivity(fwIntent);
                break;
            case R.id.tv_ys:
                Intent ysIntent = new Intent(getActivity(), WebViewActivity.class);
                ysIntent.putExtra("type", 1);
                ysIntent.putExtra("url", ruleUrl);
                ysIntent.putExtra("title", "隐私协议");
                startActivity(ysIntent);
                break;
        }
    }
}
