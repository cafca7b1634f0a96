/*
 * Downloads the update description from the configured URL, parses it into an
 * UpdateResponseMesssage and supports cancelling from another thread. checkUpdate reads the whole
 * response as text, then hands it to the parser, which needs every key under "data" to be present.
 * Callers can tell outcomes apart: null means no URL, cancellation or unparsable JSON, while a
 * message with error type 1 means the request itself threw.
 */
package com.calmelia.tv.work.update;

import android.text.TextUtils;

import com.calmelia.tv.constants.SohuTVURLConstants;
import com.calmelia.tv.util.log.LogManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：检查版本更新
 * 
 */
public class UpdateChecker {

    /**
     * Volatile because cancel is called from a different thread than checkUpdate; the read loop
     * polls it between lines.
     */
    private volatile boolean mCancelFlag = false;
    /**
     * Applied to both connecting and reading, each limited to 30000 milliseconds.
     */
    private static final int CONNECTION_TIMEOUT = 30 * 1000;
    private static final String UPGRADE = "upgrade";
    private static final String UPDATE_URL = "updateurl";
    private static final String LATEST_VER = "latestver";
    /**
     * The parsed value is stored as the update method, expected to be one of the UPDATE_METHOD_
     * constants below.
     */
    private static final String UPDATE_METHOD = "isInsideApp";
    private static final String UPDATE_TIP = "updatetip";
    private static final String DATA = "data";

    // 更新类型
    public static final int UPDATE_METHOD_APP = 0;
    public static final int UPDATE_METHOD_STORE = 1;
    public static final int UPDATE_METHOD_BOTH = 2;

    /**
     * 
     * 描述：取消检查更新
     */
    public void cancel() {
        mCancelFlag = true;
    }

    /**
     * 检查更新
     * 
     * @return 更新信息，取消或无地址时为null
     */
    public UpdateResponseMesssage checkUpdate() {
        UpdateResponseMesssage messsage = null;
        String updateurl = SohuTVURLConstants.getUpdateUrl();
        LogManager.d("checkUpdate: " + updateurl);
        if (!TextUtils.isEmpty(updateurl) && !mCancelFlag) {
            DataInputStream dataInputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                URL mUrl = new URL(updateurl);
                httpURLConnection = (HttpURLConnection) mUrl.openConnection();
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                // 超时时间
                httpURLConnection.setReadTimeout(CONNECTION_TIMEOUT);
                InputStreamReader isr = new InputStreamReader(httpURLConnection.getInputStream());
                BufferedReader br = new BufferedReader(isr);
                String readliString = null, reString = "";
                // Lines are joined with no separator, which is harmless for JSON text.
                while (!mCancelFlag && (readliString = br.readLine()) != null) {
                    reString += readliString;
                }
                if (mCancelFlag) {
                    // The flag is reset so the same checker can run another check after a cancel.
                    mCancelFlag = false;
                    return null;
                }
                messsage = parseUpdateResponseMesssage(reString);
            } catch (Exception eEx) {
                eEx.printStackTrace();
                // Any failure in connecting, reading or parsing setup ends here with error type 1
                // instead of null.
                messsage = new UpdateResponseMesssage();
                messsage.setErrType(1);
            } finally {
                try {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    if (dataInputStream != null) {
                        dataInputStream.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return messsage;
    }

    /**
     * 
     *解析返回的json数据
     * 
     * @param mJson
     * @return 解析结果，失败时为null
     */
    private UpdateResponseMesssage parseUpdateResponseMesssage(String mJson) {
        if (mJson == null) {
            return null;
        }
        UpdateResponseMesssage mUpdateResponseMesssage = new UpdateResponseMesssage();
        try {
            JSONObject mJasonObject = new JSONObject(mJson);
            // The "data" entry is read as text and parsed a second time into its own object.
            String mDataMessage = mJasonObject.getString(DATA);
            JSONObject mDataJsonObject = new JSONObject(mDataMessage);
            String mLatesTVer = mDataJsonObject.getString(LATEST_VER);
            String mUpdateUrl = mDataJsonObject.getString(UPDATE_URL);
            // getInt throws if "upgrade" is missing or not numeric, which drops the whole result
            // to null.
            int mUpGrade = mDataJsonObject.getInt(UPGRADE);
            String mUpdateTip = mDataJsonObject.getString(UPDATE_TIP);
            // The local file name comes from the update URL, for example "app.apk" from
            // ".../app.apk".
            String mFileName = FileUtils.convertUrlToFilename(mUpdateUrl);
            int mIsInsideApp = mDataJsonObject.getInt(UPDATE_METHOD);

            mUpdateResponseMesssage.setLatesTVer(mLatesTVer);
            mUpdateResponseMesssage.setUpdateUrl(mUpdateUrl);
            mUpdateResponseMesssage.setUpGrade(mUpGrade);
            mUpdateResponseMesssage.setUpdateTip(mUpdateTip);
            mUpdateResponseMesssage.setFileName(mFileName);
            mUpdateResponseMesssage.setUpdateMethod(mIsInsideApp);
        } catch (JSONException e) {
            e.printStackTrace();
            mUpdateResponseMesssage = null;
        }
        return mUpdateResponseMesssage;
    }
}
