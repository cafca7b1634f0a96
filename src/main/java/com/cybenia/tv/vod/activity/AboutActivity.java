/*
 * Shows the about screen: the app version, the device GID, contact details and a QR code image,
 * plus a button that starts an update check. onCreate builds the update presenter (with this
 * activity as its view) and the helper that drives the update dialog, finds the views, then
 * requests the about info. The presenter answers through the AboutView callbacks: initAboutUI
 * fills the contact fields, addUpdateEvent hands an update result to the helper, and the download
 * callbacks forward progress and results to it. The isCheckingUpdate flag spans the time between a
 * button click and addUpdateEvent.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.AboutInfo;
import com.cybenia.tv.vod.lib.model.UpdateInfo;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.presenter.UpdatePresenter;
import com.cybenia.tv.vod.presenter.UpdatePresenterImpl;
import com.cybenia.tv.vod.utils.UpdateHelper;
import com.cybenia.tv.vod.view.AboutView;

public class AboutActivity extends BaseActivity implements AboutView {
    private Button updateBtn;
    private TextView gidTV, qqTV, telTV, wechatTV, descTV, versionTV;
    private ImageView qrcodeIV;
    private UpdatePresenter mUpdatePresenter;
    private UpdateHelper mUpdateHelper;
    /**
     * Set on click just before update info is requested and cleared only in addUpdateEvent, so a
     * second click while a request is outstanding shows a toast instead of sending another
     * request.
     */
    private boolean isCheckingUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        mUpdatePresenter = new UpdatePresenterImpl(this, this);
        // The helper is given the presenter, so the presenter has to be created first.
        mUpdateHelper = new UpdateHelper(this, mUpdatePresenter);
        initUI();
        // Requested after initUI because the initAboutUI callback writes into the views that
        // initUI looks up.
        mUpdatePresenter.getAboutInfo();
    }

    private void initUI() {
        updateBtn = (Button) findViewById(R.id.btn_update);
        gidTV = (TextView) findViewById(R.id.tv_gid);
        qqTV = (TextView) findViewById(R.id.tv_qq);
        telTV = (TextView) findViewById(R.id.tv_tel);
        wechatTV = (TextView) findViewById(R.id.tv_wechat);
        descTV = (TextView) findViewById(R.id.tv_desc);
        versionTV = (TextView) findViewById(R.id.tv_version);
        qrcodeIV = (ImageView) findViewById(R.id.iv_qrcode);

        // For example, a version name of "2.1" is displayed as "V2.1".
        String version = "V" + Util.getVersionName(this);
        versionTV.setText(version);

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckingUpdate) {
                    ToastUtils.showToast2(AboutActivity.this, "正在检测...");
                } else {
                    // A click while the update dialog is on screen does nothing; a new check
                    // starts only if the helper has no dialog yet or its dialog is hidden.
                    if (mUpdateHelper.getUpdateDialog() == null || (!mUpdateHelper.getUpdateDialog().isShowing())) {
                        isCheckingUpdate = true;
                        mUpdatePresenter.getUpdateInfo();
                    }
                }
            }
        });
    }

    @Override
    public void updateDownloadProgress(int progress) {
        mUpdateHelper.updateProgress(progress);
    }

    @Override
    public void responseDownloadResult(boolean isSucceeded, int updateStatus, int networkResponseCode) {
        mUpdateHelper.dealDownloadResult(this, isSucceeded, updateStatus, networkResponseCode);
    }

    @Override
    public void addUpdateEvent(UpdateInfo updateInfo) {
        // A null result means the check failed; the flag is cleared so the user can press the
        // button again.
        if (updateInfo == null) {
            isCheckingUpdate = false;
            ToastUtils.showToast2(this, "检测升级信息失败，请重试！");
        } else {
            mUpdateHelper.showUpdateDialog(this, updateInfo, true);
            isCheckingUpdate = false;
        }
    }

    @Override
    public void initAboutUI(AboutInfo aboutInfo) {
        // The GID line is set even when the about info failed to load.
        gidTV.setText("GID : " + DeviceConstant.getInstance().getGID());
        // Contact fields are filled only when status is 0 and data is present; otherwise the views
        // keep whatever the layout gave them.
        if (aboutInfo != null && aboutInfo.status == 0 && aboutInfo.data != null) {
            AboutInfo.Data data = aboutInfo.data;
            if (data != null) {
                setText(telTV, "客服电话: ", data.telephone);
                setText(qqTV, "QQ群: ", data.qq);
                setText(wechatTV, "微信: ", data.weixin);
                // When getPlayParams returns 0 the description is shown unchanged; any other value
                // appends a trailing period.
                if (Util.getPlayParams(this) == 0) {
                    descTV.setText(data.version_desc);
                } else {
                    descTV.setText(data.version_desc + ".");
                }
                ImageLoader.getInstance().displayImage(data.weixin_qrcode, qrcodeIV);
            }
        }
    }

    /**
     * Shows prefix plus content, or hides the view entirely (GONE) when content is null or empty.
     * For example, an empty qq value removes the QQ line from the layout instead of leaving a bare
     * prefix.
     */
    private void setText(TextView tv, String prefix, String content) {
        if (!TextUtils.isEmpty(content)) {
            tv.setText(prefix + content);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
