/*
 * Registers an account from an email-style user name, a password typed twice and an image check
 * code. The check-code image is requested when the screen opens and again after every failed
 * registration, with a random query value so it is never served from cache. Input is validated
 * locally first, and the password is sent as its MD5 hex digest. A successful reply triggers a
 * login with the same trimmed name and password, and the activity finishes with RESULT_OK whatever
 * the login outcome.
 */
package com.calmelia.tv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.app.DataProvider;
import com.sohu.app.constants.DeviceConstants;
import com.sohu.app.constants.url.URLFactory;
import com.calmelia.tv.db.entity.SohuUser;
import com.sohu.app.widgetHelper.DialogTools;
import com.sohu.common.util.StringUtils;

import java.util.UUID;

/**
 * 注册
 */
public class RegistActivity extends Activity{

	/** 用户名 */
	EditText mEtUserName;
	String eMail;

	/** 密码 */
	EditText mEtPassWord;
	String password;

	/** 确认密码 */
	EditText mEtConfirmPw;

	/** 验证码 */
	EditText mEtCheckCode;
	/** 验证码图片 */
	Button mIvCheckCode;

	/** 注册 */
	private Button regist_btn ;

	/** 注册页面邮箱的后缀 */
	private TextView regist_textview_suffix;
	
	/**layout change*/
	LinearLayout regist_data_loading;
	LinearLayout check_code_btn_layout;
	/**
	 * 更新检验码图片
	 */
	private View.OnClickListener mCheckCodeImageViewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Appends "&c=" and a random UUID so each request URL differs; together with
			// CACHE_TYPE_NEVER this loads a new image into the button on every call, and the
			// listener's callbacks do nothing with the result.
			String picUri = URLFactory.getCheckCodeUrl(DeviceConstants.getInstance(getApplicationContext()).mUID) + "&c=" + UUID.randomUUID();
		    DataProvider.getInstance().setPictureBtn(picUri, mIvCheckCode, new DataProvider.DataListener() {
				
				@Override
				public void onDataReady(DataProvider.DataHolder holder) {
					received(holder.mData);
				}

				@Override
				public void onNoData(int statusCode) {
					receivedError(statusCode);
				}


				public void receivedError(Object error) {
				}
				
				public void received(Object data) {
					
				}
			}, DataProvider.CACHE_TYPE_NEVER);
		}
	};

	/**
	 * 注册结果
	 */
	DataProvider.DataListener mRegistResultListener = new DataProvider.DataListener() {

		@Override
		public void onDataReady(DataProvider.DataHolder holder) {
			received(holder.mData);
		}

		@Override
		public void onNoData(int statusCode) {
			// Any transport failure becomes the generic failure text, shown as a toast before a
			// new check-code image is requested.
			receivedError(getString(R.string.regist_failed));
		}

		public void receivedError(Object arg0) {
			DialogTools.showToast(RegistActivity.this, String.valueOf(arg0));
			mIvCheckCode.performClick();
		}

		public void received(Object arg0) {
			/** 注册错误页 */
			if (arg0 != null && arg0 instanceof String) {
				String result_message = (String) arg0;
				// The reply is split on "|"; a "0" in the first or last field means failure, and
				// the message shown is the third field when there are more than two fields, cut to
				// the length limit. For "0|x|wrong code" the toast shows "wrong code", while
				// "1|ok" leads to login; non-string replies are ignored.
				String msg[] = result_message.split("\\|");
				//注册失败
				if ((msg[0] != null && msg[0].equals("0"))|| (msg.length > 0 && msg[msg.length-1] != null && msg[msg.length-1].equals("0"))) {
					DialogTools.showToast(RegistActivity.this,StringUtils.cutStr(msg.length > 2 ? msg[2] : getString(R.string.regist_failed),
									StringUtils.REGIST_ERROR_MESSAGE_LIMIT_LENGTH));
					
					mIvCheckCode.performClick();
					//自动登录
				} else {
					String name = mEtUserName.getText().toString().trim();
					String pwd = mEtPassWord.getText().toString().trim();
					autoLogin(name, pwd);
				}
			}
		}

	};

	/**
	 * 验证果输入的内容是否合法
	 */
	final boolean checkSubmit(String userName, String userPassWord,
			String confirmPassWord, String userCheckCode) {
		// Checks run in order and only the first failing one shows a toast; a password such as
		// "abc12" has 5 characters and fails the minimum of 6 even when the email is valid.
		boolean checkSubmit = false;
		if (userName == null || userName.length() == 0) {
			DialogTools.showToast(this,
					getString(R.string.email_null_forbid));
		} else if (!StringUtils.checkEmailUserName(userName)) {
			DialogTools.showToast(this,
					getString(R.string.wrong_user_name));
		} else if (userPassWord == null || userPassWord.length() < 6) {
			DialogTools.showToast(this,
					getString(R.string.password_length_limit));
		} else if (!userPassWord.equals(confirmPassWord)) {
			DialogTools.showToast(this,
					getString(R.string.inconsistent_password));
		} else if (userCheckCode == null || userCheckCode.length() == 0) {
			DialogTools.showToast(this,
					getString(R.string.checkcode_null_forbid));
		} else {
			checkSubmit = true;
		}
		return checkSubmit;
	}

	/**
	 * "md5" 加密
	 * 
	 * @param password
	 */
	public static String crypt(String password) {

		// Null or empty input is returned unchanged and never hashed.
		if (password == null || password.length() == 0) {
			return password;
		}

		StringBuffer buf = new StringBuffer();

		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");

			// Hashes the GBK bytes of the text, so the same password under another charset could
			// give a different digest.
			md.update((password).getBytes("GBK"));

			byte[] b = md.digest();

			for (int i = 0; i < b.length; i++) {

				// Each byte becomes two lowercase hex digits, padded with a leading zero below
				// 0x10, so 0x0A gives "0a" and the 16-byte digest gives 32 characters.
				if ((b[i] & 0XFF) < 0X10)

					buf.append("0" + Integer.toHexString((b[i] & 0xFF)));

				else

					buf.append(Integer.toHexString((b[i] & 0xFF)));

			}
		} catch (Exception e) {

			// Any exception, such as a missing algorithm or charset, yields an empty string
			// instead of a digest.
			return "";

		}

		return buf.toString();

	}

	final void autoLogin(final String userName, String userPassWord ) {
		if (userName != null && userPassWord != null) {
			SohuUser u = new SohuUser();
			String passport = null;
			// A name without "@" gets a fixed mail-domain suffix to form the passport; a name that
			// already has one is used as it is.
			if (!userName.contains("@")) {
				passport = userName + "@mail.example";
			}
			else {
				passport = userName;
			}
			u.setPassport(passport);
			u.setPassword(crypt(userPassWord));
			String loginUrl = URLFactory.getLoginUrl(u,
					DeviceConstants.getInstance(getApplicationContext()).mUID);
			// Both a reply and a failure finish the activity with RESULT_OK, so the caller cannot
			// tell from the result whether the login worked.
			DataProvider.getInstance().getData(loginUrl,
					new DataProvider.DataListener() {

                        @Override
                        public void onDataReady(DataProvider.DataHolder holder) {
                            received(holder.mData);
                        }

                        @Override
                        public void onNoData(int statusCode) {
                            receivedError(statusCode);
                        }

                        public void receivedError(Object arg0) {
                            setResult(RESULT_OK, null);
                            finish();
                        }

                        public void received(Object arg0) {
                            setResult(RESULT_OK, null);
                            finish();
                        }

					}, 3, false);
		} else {
			// Null credentials skip the login but still finish with RESULT_OK.
			setResult(RESULT_OK, null);
			finish();
		}
	}
	private void findView() {
		
		// 用户名
		mEtUserName = (EditText) findViewById(R.id.user_name);
		// 密码
		mEtPassWord = (EditText) findViewById(R.id.user_passwd);
		// 确保密码
		mEtConfirmPw = (EditText) findViewById(R.id.confirm_passwd);
		// 验证码
		mEtCheckCode = (EditText) findViewById(R.id.check_code);
		// 验证码图片
		mIvCheckCode = (Button) findViewById(R.id.verification_code_btn);
		// 注册
		regist_btn = (Button) findViewById(R.id.regist_btn);
		// 右侧邮件后缀名称
		regist_textview_suffix = (TextView) findViewById(R.id.regist_textview_suffix);
		
		check_code_btn_layout = (LinearLayout) findViewById(R.id.check_code_btn_layout);
		//设置右侧邮箱后缀
		String suffix = String.format(getResources().getString(R.string.regist_suffix),"@");
		regist_textview_suffix.setText(suffix);
		
		regist_data_loading = (LinearLayout)findViewById(R.id.regist_data_loading);
		regist_data_loading.setVisibility(View.GONE);
		//得到验证码
		mIvCheckCode.setOnClickListener(mCheckCodeImageViewOnClickListener);
		mIvCheckCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Highlights the surrounding layout while the check-code button has focus and
				// restores its normal background when focus leaves.
				if(arg1){
					check_code_btn_layout.setBackgroundResource(R.drawable.regist_click_bg);
				}else{
					check_code_btn_layout.setBackgroundResource(R.drawable.regist_bg);
				}
			}
		});
		
		regist_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String userName = mEtUserName.getText().toString().trim();
				String userPW = mEtPassWord.getText().toString().trim();
				String confirmPW = mEtConfirmPw.getText().toString().trim();
				String checkCode = mEtCheckCode.getText().toString().trim();
				// Sends only when validation passes; the request carries the check code, the
				// device UID, the user name and the hashed password.
				if (checkSubmit(userName, userPW, confirmPW, checkCode)) {
					DataProvider dataProvider = DataProvider.getInstance();
					String registUri = URLFactory.getRegistUrl(checkCode, DeviceConstants.getInstance(getApplicationContext()).mUID, userName, crypt(userPW));
					dataProvider.getData(registUri, mRegistResultListener, 0, false);
				}
				
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// requestWindowFeature has to come before setContentView, because the platform rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity);
		findView();
		// Simulates a click to load the first check-code image, which works only because findView
		// has already installed the click listener.
		mIvCheckCode.performClick();
	}
}
