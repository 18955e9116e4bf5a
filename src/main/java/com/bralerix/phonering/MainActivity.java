/*
 * Hosts four tab pages in one content container and swaps between them when one of four tab
 * buttons is clicked, unchecking the other three by hand. initView binds the buttons and builds
 * the page list, and the click handler relies on that list's index order. initData shows an
 * agreement dialog until the "firstRule" flag under "ring_data" is stored as true. Confirming
 * starts ads, enables data collection and stores the flag.
 */
package com.bralerix.phonering;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.bralerix.phonering.ad.ADManager;
import com.bralerix.phonering.base.BaseActivity;
import com.bralerix.phonering.fragment.AboutFragment;
import com.bralerix.phonering.fragment.ClassesFragment;
import com.bralerix.phonering.fragment.DesignFragment;
import com.bralerix.phonering.fragment.SongFragment;
import com.bralerix.phonering.util.PreferenceHelper;
import com.bralerix.phonering.widget.AgreementDialog;
import com.bralerix.phonering.widget.TabRadioButton;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TabRadioButton rbRing;
    private TabRadioButton rbDesign;
    private TabRadioButton rbMine;
    private TabRadioButton rbClass;
    /**
     * Filled once by initFragment in the order song, classes, design, about; onClick reads indices
     * 0 to 3 directly, so reordering the adds changes which button opens which page.
     */
    private List<Fragment> fragments;
    private SongFragment songFragment;
    private ClassesFragment classesFragment;
    private DesignFragment designFragment;
    private AboutFragment aboutFragment;

    /**
     * Both asset pages are handed to the agreement dialog through setUrlAndTitle, ruleUrl first
     * and agreeUrl second.
     */
    private static final String ruleUrl = "file:///android_asset/ys.html";
    private static final String agreeUrl = "file:///android_asset/yh.html";

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        rbRing = findViewById(R.id.rb_ring);
        rbDesign = findViewById(R.id.rb_design);
        rbMine = findViewById(R.id.rb_mine);
        rbClass = findViewById(R.id.rb_class);
        rbRing.setOnClickListener(this);
        rbDesign.setOnClickListener(this);
        rbMine.setOnClickListener(this);
        rbClass.setOnClickListener(this);
        initFragment();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        songFragment = new SongFragment();
        classesFragment = new ClassesFragment();
        designFragment = new DesignFragment();
        aboutFragment = new AboutFragment();
        fragments.add(songFragment);
        fragments.add(classesFragment);
        fragments.add(designFragment);
        fragments.add(aboutFragment);
        // The first page is recorded as current before the transaction, so the first tab's page is
        // what the container shows at start.
        mCurrFragment = fragments.get(0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, mCurrFragment);
        // Unlike commit, this does not throw if the activity state was already saved, but the
        // transaction may then be lost when state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        showRule();
    }

    private void showRule() {
        // The default of false means a missing preference counts as not yet agreed, so the dialog
        // shows on first launch.
        boolean isFirstInput = PreferenceHelper.get(mContext, "ring_data", "firstRule", false);
        if (!isFirstInput) {
            final AgreementDialog ruleDialog = new AgreementDialog(mContext, new AgreementDialog.DialogListener() {
                @Override
                public void onConfirmClick(Dialog dialog) {
                    // Ads and data collection are started here on agreement because
                    // RingApplication only starts them at startup when the flag is already true.
                    ADManager.getInstance().initAD(mContext);
                    //设置是否开启数据采集，MainActivity.this 是Android Activity对象
                    StatService.setAuthorizedState(MainActivity.this, true);
                    PreferenceHelper.put(mContext, "ring_data", "firstRule", true);
                }

                @Override
                public void onCancelClick(Dialog dialog) {
                    // The flag is not written on cancel, so the dialog appears again on the next
                    // launch.
                    finishAll();
                }
            });
            ruleDialog.show();
            ruleDialog.setUrlAndTitle(ruleUrl, agreeUrl);
        }
    }


    @Override
    public void onClick(View v) {
        // Each case shows the page at its index and clears the other three buttons. For example,
        // rb_class opens index 1, the classes page.
        switch (v.getId()) {
            case R.id.rb_ring:
                switchContent(fragments.get(0), R.id.content);
                rbDesign.setChecked(false);
                rbMine.setChecked(false);
                rbClass.setChecked(false);
                break;
            case R.id.rb_class:
                switchContent(fragments.get(1), R.id.content);
                rbRing.setChecked(false);
                rbDesign.setChecked(false);
                rbMine.setChecked(false);
                break;
            case R.id.rb_design:
                switchContent(fragments.get(2), R.id.content);
                rbRing.setChecked(false);
                rbMine.setChecked(false);
                rbClass.setChecked(false);
                break;
            case R.id.rb_mine:
                switchContent(fragments.get(3), R.id.content);
                rbRing.setChecked(false);
                rbDesign.setChecked(false);
                rbClass.setChecked(false);
                break;
        }
    }
}
