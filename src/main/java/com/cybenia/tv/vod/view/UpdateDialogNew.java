/*
 * Builds the update dialog and later turns it into a download progress view. The builder collects
 * the title, message, cancel listener and up to two buttons. show() creates the dialog, applies
 * them and focuses the positive button. When a download starts, setDownloadingView swaps the
 * buttons for the progress layout and rewires cancelling. After that, updateDownloadProgress moves
 * the bar and its text.
 */
package com.cybenia.tv.vod.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.presenter.UpdatePresenter;

/**
 * Update dialog: title, release notes and two buttons; once the download starts the buttons give
 * way to a progress bar.
 */
public class UpdateDialogNew extends Dialog {

    private TextView mTitleView;
    private TextView mMsgView;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private View mButtonLayout;
    private View mProgressLayout;
    private ProgressBar mProgressBar;
    private TextView mProgressView;
    /**
     * Copied from the builder in show(). setDownloadingView replaces the dialog's cancel listener,
     * so this copy is how the caller's listener still runs during the download.
     */
    private DialogInterface.OnCancelListener mCancelListener;

    public UpdateDialogNew(Context context) {
        super(context, R.style.UpdateDialog);
        setContentView(R.layout.dialog_update);
        mTitleView = (TextView) findViewById(R.id.tv_update_title);
        mMsgView = (TextView) findViewById(R.id.tv_update_msg);
        mPositiveButton = (Button) findViewById(R.id.btn_update_ok);
        mNegativeButton = (Button) findViewById(R.id.btn_update_cancel);
        mButtonLayout = findViewById(R.id.layout_update_btn);
        mProgressLayout = findViewById(R.id.layout_update_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_update_progress);
        mProgressView = (TextView) findViewById(R.id.tv_update_progress);
    }

    /**
     * Works on a dialog already shown, and is meant to be called once when the download begins.
     */
    public void setDownloadingView(final UpdatePresenter presenter, int status) {
        mButtonLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        // Resets the bar and text to 0 before the first progress report arrives.
        updateDownloadProgress(0);
        // Replaces the listener set in show(). While downloading, cancelling runs the caller's
        // listener when one was given and otherwise stops the presenter's update task; with a
        // caller listener, this code does not call stopUpdateTask.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCancelListener != null) {
                    mCancelListener.onCancel(dialog);
                } else {
                    presenter.stopUpdateTask();
                }
            }
        });
    }

    public void updateDownloadProgress(int progress) {
        mProgressBar.setProgress(progress);
        // The progress value is passed as the format argument of the string resource, so 42 fills
        // the text with 42.
        mProgressView.setText(getContext().getString(R.string.dialog_update_downloading, progress));
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMsg;
        private DialogInterface.OnCancelListener mCancelListener;
        private int mPositiveTextId;
        private View.OnClickListener mPositiveListener;
        private int mNegativeTextId;
        private View.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMsg(String msg) {
            mMsg = msg;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
            mCancelListener = listener;
            return this;
        }

        /**
         * textId is a string resource id; leaving it at 0 hides the button in show().
         */
        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            mPositiveTextId = textId;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            mNegativeTextId = textId;
            mNegativeListener = listener;
            return this;
        }

        public UpdateDialogNew show() {
            UpdateDialogNew dialog = new UpdateDialogNew(mContext);
            dialog.mTitleView.setText(mTitle);
            // A null or empty message hides the view so the layout collapses around the title.
            if (TextUtils.isEmpty(mMsg)) {
                dialog.mMsgView.setVisibility(View.GONE);
            } else {
                // The text is shown as plain text, so each "<br>" becomes a line break, e.g.
                // "a<br>b" shows on two lines.
                dialog.mMsgView.setText(mMsg.replace("<br>", "\n"));
            }
            dialog.mCancelListener = mCancelListener;
            // Set twice: on the dialog, for cancelling before a download, and on the field, which
            // setDownloadingView reads once it has replaced the dialog's listener.
            dialog.setOnCancelListener(mCancelListener);
            // A text id of 0 means the button was never set, so it is hidden; with both ids 0 the
            // dialog shows no buttons.
            if (mPositiveTextId != 0) {
                dialog.mPositiveButton.setText(mPositiveTextId);
                dialog.mPositiveButton.setOnClickListener(mPositiveListener);
            } else {
                dialog.mPositiveButton.setVisibility(View.GONE);
            }
            if (mNegativeTextId != 0) {
                dialog.mNegativeButton.setText(mNegativeTextId);
                dialog.mNegativeButton.setOnClickListener(mNegativeListener);
            } else {
                dialog.mNegativeButton.setVisibility(View.GONE);
            }
            dialog.show();
            // When the positive button is hidden, this request does not give it focus.
            dialog.mPositiveButton.requestFocus();
            return dialog;
        }
    }
}
