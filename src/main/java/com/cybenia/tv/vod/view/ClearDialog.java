/*
 * Dialog with a title and three buttons, all looked up in onCreate. Callers wire click listeners
 * through the setters, choosing either the item-and-all pair or a single OK button.
 */
package com.cybenia.tv.vod.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybenia.tv.vod.R;

public class ClearDialog extends Dialog {
    private Button btn_dialog_clear_item, btn_dialog_clear_all, btn_dialog_clear_ok;
    private TextView tv_dialog_clear_title;

    public ClearDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button and title fields stay null until this runs, so every setter below must be
        // called only after the dialog has been created, for example after show(); an earlier call
        // throws a NullPointerException.
        setContentView(R.layout.dialog_clear);

        btn_dialog_clear_item = (Button) findViewById(R.id.btn_dialog_clear_item);
        btn_dialog_clear_all = (Button) findViewById(R.id.btn_dialog_clear_all);
        btn_dialog_clear_ok = (Button) findViewById(R.id.btn_dialog_clear_ok);
        tv_dialog_clear_title = (TextView) findViewById(R.id.tv_dialog_clear_title);
    }

    public void setClearItemListener(View.OnClickListener listener) {
        btn_dialog_clear_item.setOnClickListener(listener);
    }

    public void setClearAllListener(View.OnClickListener listener) {
        btn_dialog_clear_all.setOnClickListener(listener);
    }

    public void setClearNetualListener(View.OnClickListener listener) {
        // Switches the dialog to single-button mode: both clear buttons are hidden and only OK is
        // shown and wired.
        btn_dialog_clear_item.setVisibility(View.GONE);
        btn_dialog_clear_all.setVisibility(View.GONE);
        btn_dialog_clear_ok.setVisibility(View.VISIBLE);
        btn_dialog_clear_ok.setOnClickListener(listener);
    }

    /**
     * An overload taking String, separate from Dialog's CharSequence and resource-id setTitle; it
     * also reveals the title view.
     */
    public void setTitle(String title) {
        tv_dialog_clear_title.setVisibility(View.VISIBLE);
        tv_dialog_clear_title.setText(title);
    }
}
