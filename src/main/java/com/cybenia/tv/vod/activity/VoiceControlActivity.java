/*
 * Shows the voice-control help screen: the device IP address, tip texts with their quoted part
 * coloured, and a QR image from the getWechatLogin request. Analytics events are sent when the
 * screen opens, when the QR image is loaded, and on each ScanSuccessEvent delivered to the
 * @Subscribe handler. The QR observer is kept in a field so onDestroy can dispose it.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.WechatPublic;
import com.cybenia.tv.vod.lib.push.event.ScanSuccessEvent;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.NormalLoadPictrue;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.Subscribe;

public class VoiceControlActivity extends BaseActivity {
    private static final String TAG = VoiceControlActivity.class.getSimpleName();
    //Qr code
    private ImageView mVoiceQrcodeView;
    private TextView mMessageContent;
    private TextView mIpAddress;
    private TextView mContent2;
    private TextView mContent3;
    private TextView mContent4;
    /**
     * Assigned inside getQrcodeView. It stays null if that call never happens, which is why
     * onDestroy checks it.
     */
    private DisposableObserver<WechatPublic> mQrcodeObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_control);
        initView();
        initData();
        RequestManager.getInstance().onEvent("5_voice_control", "100001", null,null,null,null,null);
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so a late response does not load an image into a view
        // that is being torn down.
        if (mQrcodeObserver != null) {
            mQrcodeObserver.dispose();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(ScanSuccessEvent event) {
        // Only a non-null event is logged, as the QR scan analytics event.
        if (event != null) {
            RequestManager.getInstance().onEvent("5_voice_control", "5_voice_control_QR_scan", null,null,null,null,null);
        }
    }

    private void initView() {
        mVoiceQrcodeView = (ImageView)findViewById(R.id.voice_qrcode);
        mMessageContent = (TextView)findViewById(R.id.message_content);
        mIpAddress = (TextView)findViewById(R.id.ip_address);
        mContent2 = (TextView)findViewById(R.id.content2);
        mContent3 = (TextView)findViewById(R.id.content3);
        mContent4 = (TextView)findViewById(R.id.content4);

        String messageText = getApplicationContext().getResources().getString(R.string.txt_activity_voice_control_message_content);
        // The coloured range runs from the opening curly quote to the closing one, inclusive.
        // end+1 is needed because setSpan's end is exclusive: with the quotes at 3 and 6, the span
        // is (3, 7). Each string resource used this way must contain both quote characters, since
        // indexOf returns -1 when one is missing.
        int start = messageText.indexOf('“');
        int end = messageText.indexOf('”');
        setTextColor(mMessageContent,messageText,start,end+1);

        // Shows the address text returned by Util.getIpv4Addr for this context.
        mIpAddress.setText(Util.getIpv4Addr(this));

        String content2Text = getApplicationContext().getResources().getString(R.string.txt_activity_voice_control_tip_content2);
        int start2 = content2Text.indexOf('“');
        int end2 = content2Text.indexOf('”');
        String content3Text = getApplicationContext().getResources().getString(R.string.txt_activity_voice_control_tip_content3);
        int start3 = content3Text.indexOf('“');
        int end3 = content3Text.indexOf('”');
        String content4Text = getApplicationContext().getResources().getString(R.string.txt_activity_voice_control_tip_content4);
        int start4 = content4Text.indexOf('“');
        int end4 = content4Text.indexOf('”');
        // Each tip gets the same treatment as the message: the colour runs from its own pair of
        // quotes, with the end moved one place for the exclusive span end.
        setTextColor(mContent2,content2Text,start2,end2+1);
        setTextColor(mContent3,content3Text,start3,end3+1);
        setTextColor(mContent4,content4Text,start4,end4+1);
        // Requested after all views are bound, since the response writes into mVoiceQrcodeView.
        getQrcodeView();
    }

    private void initData() {
    }

    /**
     * A new span builder is made on each call, so one TextView's colouring does not affect the
     * others. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour to the given range.
     */
    private void setTextColor(TextView textView,String text, int start, int end) {
        SpannableStringBuilder str = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.color_feedback_04));
        str.setSpan(foregroundColorSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(str);
    }

    private void getQrcodeView() {
        // The observer is assigned to the field in the same expression that passes it, so
        // onDestroy can dispose this exact request.
        NetworkApi.getWechatLogin(DeviceConstant.getInstance().getGID(), 3, mQrcodeObserver = new DisposableObserver<WechatPublic>() {
            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "getWechatLogin(): onError() = " + e.toString());
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "getWechatLogin(): onComplete()");
            }

            @Override
            public void onNext(WechatPublic response) {
                Logger.d(TAG, "getWechatLogin(): response = " + response);
                if (response != null) {
                    String data = response.getData();
                    String message = response.getMessage();
                    // A 200 status with blank data does nothing and logs no event. Any other
                    // status, or null data, shows the server message with showToast2. The QR
                    // analytics event is only sent once a load is started.
                    if (response.getStatus() == 200 && data != null) {
                        if (!data.trim().equals("")) {
                            new NormalLoadPictrue(VoiceControlActivity.this).getPicture(data, mVoiceQrcodeView);
                            RequestManager.getInstance().onEvent("5_voice_control", "5_voice_control_QR", null,null,null,null,null);
                        }
                    } else {
                        ToastUtils.showToast2(VoiceControlActivity.this, message);
                    }
                }
            }
        });
    }


}
