/*
 * Shows a themed dialog pinned to the bottom edge at full width. Taps on its three actions become
 * calls on an EditListener that is set after construction.
 */
package com.bralerix.phonering.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bralerix.phonering.R;

/**
 * A sheet at the bottom of the window with 重命名, 删除 and 设为铃声. The listener decides when to
 * dismiss it.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {
    private EditListener mListener;

    public BottomDialog(Context context, int style) {
        super(context, style);
        setContentView(R.layout.dialog_bottom);
        Window window = getWindow();
        // Dialog.getWindow may return null, hence the check. The layout is set after
        // setContentView so the sheet spans the width and wraps its content.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_rename).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_set_ring).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before setOnEditListener, or with a null listener, do nothing and leave the sheet
        // open.
        if (mListener == null) return;
        switch (v.getId()) {
            case R.id.tv_rename:
                mListener.rename();
                break;
            case R.id.tv_delete:
                mListener.delete();
                break;
            case R.id.tv_set_ring:
                mListener.set();
                break;
        }
    }

    public interface EditListener {
        void rename();

        void delete();

        void set();
    }

    /**
     * Replaces any earlier listener; the new one handles the next tap.
     */
    public void setOnEditListener(EditListener listener) {
        mListener = listener;
    }
}
