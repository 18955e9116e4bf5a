/*
 * Only the (Context, AttributeSet) constructor exists, the one the layout inflater calls. The
 * button can therefore be inflated from XML but not built in code alone.
 */
package com.bralerix.phonering.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A bottom tab button. activity_main.xml groups the tabs in a RadioGroup; MainActivity also
 * unchecks the others itself when a tab is clicked.
 */
public class TabRadioButton extends AppCompatRadioButton {

    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
