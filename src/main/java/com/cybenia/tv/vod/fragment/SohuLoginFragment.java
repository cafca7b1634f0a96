/*
 * Shows a QR code for scan-to-login on top of BaseLoginFragment, whose onCreateView supplies
 * mView, mContext and the description and image views used here. After the inherited view is
 * built, part of the description text is recolored. initData builds a 500×500 QR image URL tied to
 * this device's GID, loads it into mQrCodeImage and logs the request. update() refreshes the view
 * first and then fetches a fresh code.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.utils.NormalLoadPictrue;

public class SohuLoginFragment extends BaseLoginFragment {
    private final static String TAG = SohuLoginFragment.class.getSimpleName();
    private static final int QRCODE_PICTURE_SIZE = 500;
    /*
     * parameters
     */
    private String mQrCodeImageUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.d(TAG, "SohuLoginFragment - onCreateView()");
        String text = mContext.getApplicationContext().getResources().getString(R.string.txt_activity_login_qrcode_sohu_desc2);
        // Colors the text from index 7 to its end. For a 20-character string, indices 7 to 19
        // change color, so the resource text must be at least 7 characters long.
        setTextColor(mQrCodeDescription, text, 7, text.length());
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "SohuLoginFragment - onActivityCreated()");

        //日志
        RequestManager.getInstance().onEvent("6_login_sohu", "100001",
                null, null, null, null, null);
    }

    @Override
    public void update() {
        Logger.d(TAG, "update()");
        // The view is refreshed before the image reload starts.
        updateView();
        initData();
    }

    @Override
    protected void initData() {
        Logger.d(TAG, "SohuLoginFragment - initData()");
        getSohuLogin();
    }

    @Override
    protected void setVisibility() {
        Logger.d(TAG, "SohuLoginFragment - setVisibility()");
        mQrCodeDescription.setVisibility(View.VISIBLE);
        mQrCodeDescription2.setVisibility(View.VISIBLE);
        // The third description is hidden; only the first two apply to this login mode.
        mQrCodeDescription3.setVisibility(View.GONE);
    }

    /**
     *  获取二维码图片
     */
    private void getSohuLogin() {
        Logger.d(TAG, "SohuLoginFragment - getSohuLogin()");
        // The same size constant is used for width and height, so the requested image is square.
        mQrCodeImageUrl = UrlWrapper.getScanLoginQrCodeUrl(QRCODE_PICTURE_SIZE,
                QRCODE_PICTURE_SIZE, DeviceConstant.getInstance().getGID());
        NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue(mContext);
        normalLoadPictrue.getPicture(mQrCodeImageUrl, mQrCodeImage);

        //日志
        RequestManager.getInstance().onEvent("6_login_sohu", "6_login_passcardQR",
                null, null, null, null, null);
    }

    /**
     * 文字着色效果
     * @param textView 需要着色的文字控件
     * @param text 着色的文字内容
     * @param start 开始位置
     * @param end 结束位置
     */
    private void setTextColor(TextView textView, String text, int start, int end) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        CharacterStyle charcter = new ForegroundColorSpan(mContext.getApplicationContext()
                .getResources().getColor(R.color.color_login_07));
        // 现在让我们开始实际着色
        spannableStringBuilder.setSpan(charcter, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }
 }
