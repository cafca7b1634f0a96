package com.cybenia.tv.vod.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cybenia.tv.vod.R;

/**
 * Tells how to search by voice with the remote's voice key. Any key closes it.
 */
public class SearchVoiceDialog extends Dialog {

    public SearchVoiceDialog(Context context) {
        super(context, R.style.UpdateDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_voice);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        dismiss();
        return true;
    }
}
