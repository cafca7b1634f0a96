/*
 * Shows either a login form or a logout panel in one container, chosen from the stored login
 * flags. Login sends the passport and MD5-hashed password through DataProvider. mDataListener
 * parses the reply into a SohuUser; on success it stores the user's fields in preferences, inserts
 * the user into the user table and finishes once the insert callback fires. Each failure maps to
 * one of four message dialogs created lazily in onCreateDialog, and a registration sub-activity
 * returning RESULT_OK closes this screen too.
 */
package com.calmelia.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.app.DataProvider;
import com.sohu.app.DataProvider.DataListener;
import com.sohu.app.constants.DeviceConstants;
import com.sohu.app.constants.url.URLFactory;
import com.sohu.app.database.OnDatabaseOperationListener;
import com.sohu.app.database.impl.SohuUserAccess;
import com.calmelia.tv.db.entity.SohuUser;
import com.sohu.app.sharepreferences.ConfigurationSharedPreferences;
import com.sohu.app.widgetHelper.DialogTools;
import com.sohu.app.widgetHelper.DialogTools.DialogOnClickListener;
import com.calmelia.tv.constants.C;

import java.security.MessageDigest;
import java.util.List;

public class LoginActivity extends Activity {
	private final static int REQUEST_CODE = 1;

	private LinearLayout login_logout_container;// 登录/登出容器
	EditText mEtUserName;
	EditText mEtPassWord;
	/**
	 * Template used only to parse replies; the parsed user is a separate object.
	 */
	SohuUser user = new SohuUser();
	private static final int WRONG_NAME_OR_PASSWORD_MESSAGE_DIALOG = 1;
	private static final int USER_NOT_ACTIVITED_MESSAGE_DIALOG = 2;
	private static final int WRONG_PARAMS_MESSAGE_DIALOG = 3;
	private static final int LOGIN_FAILED_MESSAGE_DIALOG = 4;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_btn:
				doLogin(mEtUserName.getText().toString(), mEtPassWord.getText()
						.toString());
				break;
			case R.id.regist_btn:
				Intent intent = new Intent(LoginActivity.this,
						RegistActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
				break;
			default:
				break;
			}
		}
	};
	private DataListener mDataListener = new DataListener() {

		@Override
		public void onDataReady(DataProvider.DataHolder holder) {
			// The String body becomes bytes in the platform default charset before parsing; a null
			// body becomes null data.
			onFinished(holder.mType, holder.mUrl, holder.mData == null ? null : ((String) holder.mData).getBytes());
		}

		@Override
		public void onNoData(int statusCode) {
			// A no-data reply is handled as a failed login.
			onFinished(statusCode, null, null);
		}

		public void onFinished(int transactionId, String url, byte[] data) {
			if (data != null) {
				SohuUser user = null;
				try {
					// Any parse exception counts as no user, which leads to the generic failure
					// dialog.
					user = (SohuUser) LoginActivity.this.user.parseJsonBytes(data);
				} catch (Exception e1) {
					user = null;
				}
				if (user != null) {
					// On success every credential field is saved and both the auto-login and login
					// flags are set true, so the next visit shows the logout panel.
					if (user.isLogin()) {
						Activity activity = LoginActivity.this;
						String userId = user.getPassportid();
						ConfigurationSharedPreferences.setUserId(activity, userId);
						ConfigurationSharedPreferences.setClientHash(activity, user.getClientHash());
						ConfigurationSharedPreferences.setPassposrt(activity, user.getPassport());
						ConfigurationSharedPreferences.setPassword(activity, user.getPassword());
						ConfigurationSharedPreferences.setIsAutoLogin(activity, true);
						ConfigurationSharedPreferences.setIsLogin(activity, true);
						// The screen finishes inside the insert callback, after the database write
						// reports back.
						SohuUserAccess.insert(user,
								new OnDatabaseOperationListener() {
									@Override
									public void onFinish(List<?> videoList) {
										finish();
									}
								});

					} else if (C.WRONG_PARAMS == user.getStatus()) {
						safeShowDialog(WRONG_PARAMS_MESSAGE_DIALOG);
					} else if (C.WRONG_NAME_OR_PASSWORD == user.getStatus()) {
						safeShowDialog(WRONG_NAME_OR_PASSWORD_MESSAGE_DIALOG);
					} else if (C.USER_NOT_ACTIVITED == user.getStatus()) {
						safeShowDialog(USER_NOT_ACTIVITED_MESSAGE_DIALOG);
					} else {
						safeShowDialog(LOGIN_FAILED_MESSAGE_DIALOG);
					}
				} else {
					safeShowDialog(LOGIN_FAILED_MESSAGE_DIALOG);
				}
			} else {
				safeShowDialog(LOGIN_FAILED_MESSAGE_DIALOG);
			}

		}
	};

	private DialogOnClickListener mDialogOnClickListener = new DialogOnClickListener() {

		@Override
		public void onDialogClick(DialogInterface dialog, int result, int source) {
		}

		public void onPositiveClick() {

		}

		public void onNegativeClick() {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful registration closes the login screen; a cancelled one leaves it open.
		if (REQUEST_CODE == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		login_logout_container = (LinearLayout) findViewById(R.id.login_logout_container);
		loadView(isLogin());
	}

	private boolean isLogin() {
		boolean isAutoLogin = ConfigurationSharedPreferences
				.getIsAutoLogin(this);
		boolean isLogin = ConfigurationSharedPreferences.getIsLogin(this);
		// Either flag alone is enough to show the logout panel.
		return isLogin || isAutoLogin;
	}

	private void findView() {
		login_logout_container = (LinearLayout) findViewById(R.id.login_logout_container);
		loadView(isLogin());
	}

	/**
	 * 获取登录界面
	 */
	private View getLoginView() {
		View view = LayoutInflater.from(this).inflate(R.layout.login, null);
		mEtUserName = (EditText) view.findViewById(R.id.user_name);
		mEtPassWord = (EditText) view.findViewById(R.id.user_passwd);

		Button mBtnLogin = (Button) view.findViewById(R.id.login_btn);
		Button mBtnRegist = (Button) view.findViewById(R.id.regist_btn);

		mBtnLogin.setOnClickListener(mOnClickListener);
		mBtnRegist.setOnClickListener(mOnClickListener);
		return view;
	}

	/**
	 * 获取登出界面
	 */

	private View getLogoutView() {
		View view = LayoutInflater.from(this).inflate(R.layout.logout, null);
		TextView userNameText = (TextView) view
				.findViewById(R.id.userNameText);
		TextView userGradeText = (TextView) view
				.findViewById(R.id.userGradeText);
		Button userLogoutBtn = (Button) view.findViewById(R.id.userLogoutBtn);
		// 显示用户等级
		getUser(userNameText, userGradeText);
		userLogoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout clears the login-status key and closes the screen.
				ConfigurationSharedPreferences.setKeyLoginStatus(
						getApplicationContext(), false);
				finish();
			}
		});

		return view;

	}

	private void getUser(final TextView userNameText,
			final TextView userGradeText) {
		// Fills the name and rank asynchronously from the first stored user; a null or empty
		// result leaves the labels unchanged.
		SohuUserAccess
				.queryCurrentLoginUser(new OnDatabaseOperationListener() {

					@Override
					public void onFinish(List<?> sohuUserList) {
						if (sohuUserList != null) {
							List<SohuUser> sohuUserListTmp = (List<SohuUser>) sohuUserList;
							if (sohuUserListTmp.size() > 0) {
								SohuUser sohuUser = sohuUserListTmp
										.get(0);
								if (null != sohuUser) {
									userNameText.setText(sohuUser
											.getPassport().split("@")[0]);
									String grade = sohuUser.getRankName();
									// A missing or blank rank shows the fixed unknown label.
									if (null == grade
											|| grade.trim().length() <= 0) {
										grade = "未知";
									}
									userGradeText.setText(grade);
								}
							}
						}
					}
				});
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		// showDialog calls this once per id and caches the result. Every dialog has only an OK
		// label and the no-op listener; an unknown id returns null.
		AlertDialog dialog = null;
		switch (dialogId) {
		case WRONG_NAME_OR_PASSWORD_MESSAGE_DIALOG:
			dialog = DialogTools.getMessageDialog(this,
					getString(R.string.login_failed),
					getString(R.string.wrong_name_or_password),
					getString(R.string.ok), null, null, mDialogOnClickListener);
			break;
		case USER_NOT_ACTIVITED_MESSAGE_DIALOG:
			dialog = DialogTools.getMessageDialog(this,
					getString(R.string.login_failed),
					getString(R.string.user_not_activated),
					getString(R.string.ok), null, null, mDialogOnClickListener);
			break;
		case WRONG_PARAMS_MESSAGE_DIALOG:
			dialog = DialogTools
					.getMessageDialog(this, getString(R.string.login_failed),
							getString(R.string.wrong_params),
							getString(R.string.ok), null, null,
							mDialogOnClickListener);
			break;
		case LOGIN_FAILED_MESSAGE_DIALOG:
			dialog = DialogTools
					.getMessageDialog(this, getString(R.string.login_failed),
							getString(R.string.login_failed),
							getString(R.string.ok), null, null,
							mDialogOnClickListener);
			break;
		default:
			break;
		}
		return dialog;
	}

	final void doLogin(String userName, String password) {
		// Null inputs send nothing, while empty strings are still sent.
		if (userName != null && password != null) {
			SohuUser sohuUser = new SohuUser();
			// A name without @ gets a fixed mail domain appended, so it becomes a full passport.
			if (!userName.contains("@")) {
				userName += "@sohu.com";
			}
			sohuUser.setPassport(userName);
			// 密码经过MD5处理
			sohuUser.setPassword(crypt(password));
			DeviceConstants mDeviceConstants = DeviceConstants
					.getInstance(this.getApplicationContext());
			String loginUrl = URLFactory.getLoginUrl(sohuUser,
					mDeviceConstants.mUID);
			DataProvider.getInstance().getData(loginUrl, mDataListener,
					0, false);
		}
	}

	/**
	 * 根据条件加载登录或登出界面
	 * 
	 * @param isLoged
	 *            是否加载登出界面
	 */
	private void loadView(boolean isLoged) {
		if (isLoged) {
			View mLogoutView = getLogoutView();
			if (mLogoutView != null) {
				login_logout_container.removeAllViews();
				login_logout_container.addView(mLogoutView);
			}
		} else {
			View mLoginView = getLoginView();
			if (mLoginView != null) {
				login_logout_container.removeAllViews();
				login_logout_container.addView(mLoginView);
			}
		}
	}

	public void safeShowDialog(int dialogId) {
		if (!isFinishing()) {
			showDialog(dialogId);
		}
	}

	/**
	 * Returns the MD5 of the GBK bytes as lowercase hex, two digits per byte, so 16 digest bytes
	 * give 32 characters. Null or empty input is returned unchanged, and any exception gives an
	 * empty string.
	 */
	public static String crypt(String str) {
		if (str == null || str.length() == 0) {
			return str;
		}

	    StringBuffer md5StrBuff = new StringBuffer();
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes("GBK"));
			byte[] b = md5.digest();
			for (int i = 0; i < b.length; i++) {
				// The 0xFF mask turns the signed byte into 0 to 255; values below 16 get a leading
				// zero, e.g. byte 10 gives a and is written 0a.
				if (Integer.toHexString(0xFF & b[i]).length() == 1) {
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & b[i]));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & b[i])
							);
				}
			}
			return md5StrBuff.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
