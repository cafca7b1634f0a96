/*
 * Builds a one-button notice from the update dialog layout. The constructor inflates the layout
 * and hides the message and the cancel button. The builder only stores the title, button text and
 * click listener; show() creates the dialog, applies them, shows it and focuses the button.
 */
package com.cybenia.tv.vod.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybenia.tv.vod.R;

/**
 * A one-button notice dialog in the update dialog's look.
 */
public class UpdateDialog extends Dialog {

    private TextView mTitleView;
    private Button mPositiveButton;

    public UpdateDialog(Context context) {
        super(context, R.style.UpdateDialog);
        setContentView(R.layout.dialog_update);
        mTitleView = (TextView) findViewById(R.id.tv_update_title);
        mPositiveButton = (Button) findViewById(R.id.btn_update_ok);
        // Both views stay hidden, so only the title and the positive button take space.
        findViewById(R.id.tv_update_msg).setVisibility(View.GONE);
        findViewById(R.id.btn_update_cancel).setVisibility(View.GONE);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mPositiveText;
        private View.OnClickListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /**
         * No dialog exists before this call, and each call builds and shows a new one.
         */
        public UpdateDialog show() {
            UpdateDialog dialog = new UpdateDialog(mContext);
            dialog.mTitleView.setText(mTitle);
            dialog.mPositiveButton.setText(mPositiveText);
            dialog.mPositiveButton.setOnClickListener(mPositiveListener);
            dialog.show();
            // Focus goes to the button after show(), so OK on the remote presses it without moving
            // first.
            dialog.mPositiveButton.requestFocus();
            return dialog;
        }
    }
}
