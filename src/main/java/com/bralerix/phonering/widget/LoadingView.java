/*
 * Builds the loading dialog from dialog_loading with the given theme. Turning off both cancel
 * paths means the back key and outside taps leave it open.
 */
package com.bralerix.phonering.widget;

import android.app.Dialog;
import android.content.Context;

import com.bralerix.phonering.R;

/**
 * A spinner shown while a page loads. Only the code that shows it can dismiss it.
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context, int style) {
        super(context, style);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
