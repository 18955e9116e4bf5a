/*
 * Shows a themed input dialog built from dialog_create. The confirm button trims the field, passes
 * the text to the listener and always closes the dialog.
 */
package com.bralerix.phonering.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralerix.phonering.R;

/**
 * Asks for a name: a title, a text field and a confirm button that hands over the trimmed text.
 */
public class CreateDialog extends Dialog {
    private TextView tvTitle;
    private EditText etName;
    private ConfirmListener mListener;

    public CreateDialog(Context context, int style) {
        super(context, style);
        setContentView(R.layout.dialog_create);
        tvTitle = findViewById(R.id.tv_title);
        etName = findViewById(R.id.et_name);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, a blank entry arrives as an empty string, which the
                // listener must handle.
                String text = etName.getText().toString().trim();
                if (mListener != null) {
                    mListener.onConfirm(text);
                }
                // Runs even without a listener. The field is not cleared, so showing this instance
                // again keeps the last text.
                dismiss();
            }
        });
    }

    /**
     * Sets the title above the field, not the field's content.
     */
    public void setName(String title) {
        tvTitle.setText(title);
    }

    public interface ConfirmListener {
        void onConfirm(String text);
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        mListener = listener;
    }
}
