/*
 * Gives fragments their host context and activity once attached, and reuses BaseActivity's status
 * bar sizing for a view inside the fragment's own layout.
 */
package com.bralerix.phonering.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // getActivity is read after super.onAttach, when the host is already set.
        mActivity = getActivity();
    }

    /**
     * 状态栏占位：the view with viewId in root gets the status bar's height and the given colour.
     */
    protected void setStatusBarColor(View root, int viewId, int color) {
        BaseActivity.setStatusBarColor(root.findViewById(viewId), color);
    }
}
