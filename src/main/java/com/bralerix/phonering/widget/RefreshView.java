/*
 * Builds the cleaning dialog from dialog_refresh with the given theme. The back key and outside
 * taps are disabled, so whoever shows it must dismiss it.
 */
package com.bralerix.phonering.widget;

import android.app.Dialog;
import android.content.Context;

import com.bralerix.phonering.R;

/**
 * A spinner with the text 正在清理..., shown while the cache is cleared.
 */
public class RefreshView extends Dialog {

    public RefreshView(Context context, int style) {
        super(context, style);
        setContentView(R.layout.dialog_refresh);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
