/*
 * Builds AlertDialogs and toasts under shared rules. Dialogs cannot be cancelled by a touch
 * outside them, and a title, message, icon or button whose value is null or blank is left out
 * rather than shown empty. Button clicks reach a single DialogOnClickListener, which gets the
 * platform's which value along with a source code naming the button. The network dialog builds its
 * message from caller strings and a mapped APN name, then reuses getMessageDialog. safeShowDialog
 * shows a dialog and absorbs any failure.
 */
package com.sohu.app.widgetHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

public class DialogTools {
	/**
	 * The source codes are separate negative values that differ from DialogInterface's -1, -2 and
	 * -3 button constants, so listeners can tell the buttons apart by source alone.
	 */
	public static final int SOURCE_POSITIVE = -5;
	public static final int SOURCE_NEUTRAL = -6;
	public static final int SOURCE_NEGATIVE = -7;

	/** 对话框返回的按钮：左（确定）、右（取消） */
	public static final int BUTTON_LEFT = DialogInterface.BUTTON_POSITIVE;
	public static final int BUTTON_RIGHT = DialogInterface.BUTTON_NEGATIVE;

	/**
	 * 对话框按钮点击回调，source 为 SOURCE_POSITIVE、SOURCE_NEUTRAL 或 SOURCE_NEGATIVE
	 */
	public interface DialogOnClickListener {
		void onDialogClick(DialogInterface dialog, int result, int source);
	}

	/**
	 * 创建特制对话框的工厂方法
	 * 
	 * @param title
	 *            对话框标题
	 */
	public static Dialog buildDialog(Context _this, String title) {
		// This dialog has no buttons and cannot be closed with back, so the caller must dismiss
		// it.
		AlertDialog.Builder builder = new AlertDialog.Builder(_this);
		builder.setTitle(title);
		/**
		 * 禁止点击返回键关闭
		 */
		builder.setCancelable(false);
		/**
		 * 禁止手机'搜索键'弹出框
		 */
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes only the search key, and every other key gets default
				// handling.
				return (keyCode == KeyEvent.KEYCODE_SEARCH) ? true : false;
			}
		});
		return builder.create();
	}

	/**
	 * 创建特制对话框的工厂方法
	 * 
	 * @param title
	 *            对话框标题
	 * @param btnStr
	 *            按钮上显示的文字
	 */
	public static Dialog buildDialog(Context _this, String title, String btnStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_this);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return (keyCode == KeyEvent.KEYCODE_SEARCH) ? true : false;
			}
		});
		// The single button only dismisses the dialog, and no callback reaches the caller.
		builder.setPositiveButton(btnStr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	/**
	 * 自定义对话框
	 * 
	 * @param context
	 * @param title
	 * @param iconId
	 * @param view
	 * @param positive
	 * @param neutral
	 * @param negative
	 * @param listener
	 * @return
	 */
	public static AlertDialog dialogCustom(Context context, String title, int iconId, View view,
			String positive, String neutral, String negative, final DialogOnClickListener listener) {
		// Delegates with no key listener.
		return dialogCustom(context, title, iconId, view, positive, neutral, negative, listener,
				null);
	}

	/**
	 * 自定义对话框
	 * 
	 * @param context
	 * @param title
	 * @param iconId
	 * @param view
	 * @param positive
	 * @param neutral
	 * @param negative
	 * @param listener
	 * @param keyListener
	 * @return
	 */
	public static AlertDialog dialogCustom(Context context, String title, int iconId, View view,
			String positive, String neutral, String negative, final DialogOnClickListener listener,
			DialogInterface.OnKeyListener keyListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (view != null)
			builder.setView(view);
		if (title != null && title.trim().length() > 0)
			builder.setTitle(title);
		// An icon id of zero or less means no icon, since resource ids are positive.
		if (iconId > 0)
			builder.setIcon(iconId);

		// A button is added only when its text has non-whitespace characters, so "  " adds none.
		// With a null listener, a click still closes the dialog through AlertDialog's default
		// handling.
		if (positive != null && positive.trim().length() > 0)
			builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int rst) {
					if (listener != null)
						listener.onDialogClick(dialog, rst, SOURCE_POSITIVE);
				}
			});
		if (neutral != null && neutral.trim().length() > 0)
			builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int rst) {
					if (listener != null)
						listener.onDialogClick(dialog, rst, SOURCE_NEUTRAL);
				}
			});
		if (negative != null && negative.trim().length() > 0)
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int rst) {
					if (listener != null)
						listener.onDialogClick(dialog, rst, SOURCE_NEGATIVE);
				}
			});
		if (keyListener != null)
			builder.setOnKeyListener(keyListener);
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	/**
	 * 创建一个提示框
	 * 
	 * @param context
	 *            上下文环境
	 * @param title
	 *            窗口标题
	 * @param message
	 *            窗口消息内容
	 * @param listener
	 *            监听器
	 * @return
	 */
	public static AlertDialog getMessageDialog(Context context, String title, String message,
			int iconId, String positive, String neutral, String negative,
			final DialogOnClickListener listener, DialogInterface.OnKeyListener keyListener) {
		// Same as dialogCustom, but it shows a text message instead of a view and adds its buttons
		// through setButtons.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (message != null && message.trim().length() > 0)
			builder.setMessage(message);
		if (title != null && title.trim().length() > 0)
			builder.setTitle(title);
		if (iconId > 0)
			builder.setIcon(iconId);
		if (keyListener != null)
			builder.setOnKeyListener(keyListener);

		setButtons(builder, positive, neutral, negative, listener);

		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 创建一个提示框
	 * 
	 * @param context
	 *            上下文环境
	 * @param title
	 *            窗口标题
	 * @param message
	 *            窗口消息内容
	 * @param listener
	 *            监听器
	 * @return
	 */
	public static AlertDialog getMessageDialog(Context context, String title, String message,
			String positive, String neutral, String negative, final DialogOnClickListener listener) {
		// Delegates to the variant without an icon, with no key listener.
		return getMessageDialog(context, title, message, positive, neutral, negative, listener,
				null);
	}

	/**
	 * Same as the icon variant, without an icon.
	 */
	public static AlertDialog getMessageDialog(Context context, String title, String message,
			String positive, String neutral, String negative, final DialogOnClickListener listener,
			DialogInterface.OnKeyListener keyListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (message != null && message.trim().length() > 0)
			builder.setMessage(message);
		if (title != null && title.trim().length() > 0)
			builder.setTitle(title);
		if (keyListener != null)
			builder.setOnKeyListener(keyListener);
		setButtons(builder, positive, neutral, negative, listener);

		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 显示网络设置提示框 该提示框点击返回不可以取消，也不可以点击外部区域取消
	 * 
	 * @param context
	 *            applicationContext
	 * @return
	 */
	public static Dialog getOnNotPermitNetworkMsgDialog(Context context, String strOnlyWAP,
			String strNotPermitMobileNet, String strCurrentNet, String strCurrentNet1,
			String strCurrentNet2, String positive, String negative, String neutral,
			String lastStr, final DialogOnClickListener listener,
			DialogInterface.OnKeyListener keyListener) {
		// When strOnlyWAP is null, str stays null and getMessageDialog skips the message, so only
		// the title shows.
		String str = null;
		if (strOnlyWAP != null) {
			String apnWname = null;
			// Maps the current wap APN to a net APN, for example "cmwap" to "cmnet". For "uniwap"
			// or "uninet" it uses lastStr and falls back to "3gnet".
			if ("3gwap".equals(strOnlyWAP)) {
				apnWname = "3gnet";
			} else if ("cmwap".equals(strOnlyWAP)) {
				apnWname = "cmnet";
			} else if ("ctwap".equals(strOnlyWAP)) {
				apnWname = "ctnet";
			} else if ("uniwap".equals(strOnlyWAP) || "uninet".equals(strOnlyWAP)) {
				if (lastStr != null) {
					apnWname = lastStr;
				} else {
					apnWname = "3gnet";
				}
			}
			// The message joins strCurrentNet, the current APN, strCurrentNet2 and the suggested
			// APN.
			str = strCurrentNet + strOnlyWAP + strCurrentNet2 + apnWname;

		}

		// strNotPermitMobileNet becomes the title, and neutral is passed as null, so at most the
		// positive and negative buttons appear.
		Dialog dialog = getMessageDialog(context, strNotPermitMobileNet, str, positive, null,
				negative, listener, keyListener);

		dialog.setCancelable(false); // 设置点击返回键不可以退出
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 安全的显示窗口而不抛出异常
	 * 
	 * @param dialog
	 */
	public static void safeShowDialog(Dialog dialog) {
		// A null dialog is a no-op. Any Exception or Error from show() is caught, a dismiss is
		// then tried, and any failure of that dismiss is ignored.
		if (dialog != null) {
			try {
				dialog.show();
			} catch (Exception e) {
				if (dialog != null)
					try {
						dialog.dismiss();
					} catch (Exception ex) {
					}
			} catch (Error e) {
				if (dialog != null)
					try {
						dialog.dismiss();
					} catch (Exception ex) {
					}
			}
		}
	}

	/**
	 * Shared by the getMessageDialog overloads. It keeps the same blank-text and null-listener
	 * rules as dialogCustom.
	 */
	private static void setButtons(AlertDialog.Builder builder, String positive, String neutral,
			String negative, final DialogOnClickListener listener) {
		if (positive != null && positive.trim().length() > 0) {
			builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int result) {
					if (listener != null)
						listener.onDialogClick(dialog, result, SOURCE_POSITIVE);
				}
			});
		}

		if (neutral != null && neutral.trim().length() > 0) {
			builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int result) {
					if (listener != null)
						listener.onDialogClick(dialog, result, SOURCE_NEUTRAL);
				}
			});
		}

		if (negative != null && negative.trim().length() > 0) {
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int result) {
					if (listener != null)
						listener.onDialogClick(dialog, result, SOURCE_NEGATIVE);
				}
			});
		}
	}

	/**
	 * Each call makes a new short toast, unlike ToastTools, which can reuse one.
	 */
	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToast(Context context, CharSequence resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
