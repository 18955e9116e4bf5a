/*
 * Provides the common lifecycle and helpers for all screens. onCreate registers the activity in a
 * static list, sets the subclass's layout, then calls initView and initData in that order;
 * onDestroy removes it again. It also sizes status bar placeholder views and switches fragments in
 * one container by hiding the current one and showing or adding the next.
 */
package com.bralerix.phonering.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: sets the layout from initLayout(), then calls initView() and initData().
 * Open activities are tracked so that finishAll() can close the whole app.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Evaluated per instance, so it holds the concrete subclass's simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected Activity mActivity;
    protected Fragment mCurrFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The list keeps a strong reference until onDestroy, which finishAll relies on to reach
        // every live screen.
        activities.add(this);
        // setContentView must run before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(initLayout());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 状态栏占位：the view gets the status bar's height and the given colour.
     */
    protected void setStatusBarColor(int viewId, int color) {
        setStatusBarColor(findViewById(viewId), color);
    }

    static void setStatusBarColor(View statusBar, int color) {
        if (statusBar == null) return;
        Context context = statusBar.getContext();
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform has no status_bar_height dimension, getIdentifier returns 0 and the
        // placeholder collapses to height 0.
        statusBar.getLayoutParams().height = resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
        statusBar.setBackgroundColor(color);
    }

    /**
     * Hides the current fragment and adds or shows the target one in the container.
     */
    public void switchContent(Fragment to, int containerId) {
        // Selecting the fragment already shown does nothing, so no empty transaction is committed.
        if (mCurrFragment == to) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrFragment != null) {
            transaction.hide(mCurrFragment);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to);
        }
        // commitAllowingStateLoss lets a switch run after the state has been saved, at the cost of
        // that switch possibly being lost on restore.
        transaction.commitAllowingStateLoss();
        mCurrFragment = to;
    }

    /**
     * 关闭所有界面
     */
    public void finishAll() {
        // Iterating a copy keeps removals made by onDestroy from disturbing the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
