/*
 * Shows a modal dialog built from dialog_agreement with four tappable texts. Two open a policy
 * page in WebViewActivity. Agree and disagree both dismiss the dialog, then call the matching
 * listener method with this dialog. The two page addresses are kept in fields until a link is
 * tapped.
 */
package com.bralerix.phonering.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.bralerix.phonering.R;
import com.bralerix.phonering.activity.WebViewActivity;

/**
 * Asks the user to accept the privacy policy and the user agreement. Both pages open in
 * WebViewActivity. It can only be closed by 同意 or 不同意.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {
    private DialogListener mListener;
    private String mPrivacyUrl;
    private String mAgreementUrl;

    public AgreementDialog(Context context, DialogListener listener) {
        super(context);
        mListener = listener;
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    /**
     * Sets the addresses of the two pages. The links read them when tapped, so this may be
     * called after show().
     */
    public void setUrlAndTitle(String privacyUrl, String agreementUrl) {
        mPrivacyUrl = privacyUrl;
        mAgreementUrl = agreementUrl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy:
                openPage(mPrivacyUrl, "隐私政策");
                break;
            case R.id.tv_agreement:
                openPage(mAgreementUrl, "用户协议");
                break;
            case R.id.tv_agree:
                // Dismissing first lets the listener show another screen or finish the activity
                // without this dialog still on screen.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirmClick(this);
                }
                break;
            case R.id.tv_disagree:
                dismiss();
                // With a null listener the dialog simply closes and nothing else happens.
                if (mListener != null) {
                    mListener.onCancelClick(this);
                }
                break;
        }
    }

    private void openPage(String url, String title) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // WebViewActivity receives type 1, the address and a title. If setUrlAndTitle was never
        // called, the address passed is null.
        intent.putExtra("type", 1);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starts from the dialog's own context, that is, whatever context the dialog was built
        // with.
        getContext().startActivity(intent);
    }

    public interface DialogListener {
        void onConfirmClick(Dialog dialog);

        void onCancelClick(Dialog dialog);
    }
}
