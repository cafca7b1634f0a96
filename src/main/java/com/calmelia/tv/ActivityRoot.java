/*
 * Base for the app's screens. onCreate points the database helper at a folder under the app's
 * files directory and drops the title bar. Back opens a managed yes/no exit dialog whose positive
 * button ends the process. Search starts a search-action intent. Exceptions and errors thrown
 * during touch dispatch are swallowed.
 */
package com.calmelia.tv;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.sohu.app.database.DBContants;
import com.sohu.app.widgetHelper.DialogTools;
import com.calmelia.tv.a.MessageInterface;

public abstract class ActivityRoot extends Activity {

	public static final int DIALOG_SHOW_UPDATE = 5;

	public static final int DIALOG_SHOW_2G3G = 6;

	public static final int DIALOG_SHOW_PROGRESS = 7;

	public static final int DIALOG_EXIT = 8;

	protected MessageInterface mMessageInterface;

	private Dialog getExitDialog() {

		return DialogTools.getMessageDialog(this, getResources().getString(R.string.dialog_title),
				getResources().getString(R.string.exit_content), R.drawable.icon,
				this.getResources().getString(R.string.yes), null, getResources().getString(R.string.no),
				exitDialogListener, null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stays true when dispatch throws, so a failed touch is reported as consumed.
		boolean result = true;
		try {
			result = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		} catch (Error e) {
		}
		return result;
	}

	private DialogTools.DialogOnClickListener exitDialogListener = new DialogTools.DialogOnClickListener() {

		@Override
		public void onDialogClick(DialogInterface dialog, int which, int source) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Ends the whole process, not only this activity.
				System.exit(0);
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				break;
			}
		}
	};

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DBContants.setDatabaseDir(getFilesDir() + "/databases/");
		// Must come before setContentView, so subclasses call super.onCreate first
		// (CategoryActivity does).
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// The update and exit ids both get the exit dialog. The 2G/3G and progress ids fall to the
		// default branch.
		case DIALOG_SHOW_UPDATE:
		case DIALOG_EXIT:
			dialog = getExitDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				showExitDialog();
			} catch (Exception e) {
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			Intent intent = new Intent("com.sohu.valsaro.action.search");
			this.startActivity(intent);
		}
		// The key still reaches default handling after the dialog or search launch.
		return super.onKeyDown(keyCode, event);
	}

	public void safeShowDialog(int id) {
		// Skips showing when the activity is finishing. CategoryActivity relies on this to
		// suppress the exit dialog after it calls finish().
		if (!this.isFinishing()) {
			showDialog(id);
		}
	}

	public void showExitDialog() {
		safeShowDialog(DIALOG_EXIT);
	}

}
