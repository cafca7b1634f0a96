/*
 * Returns a toast for the given text. Below SDK 14, a repeat call with the same context cancels
 * the cached toast and sets the new text on it; otherwise a new short toast is created and cached.
 */
package com.sohu.app.widgetHelper;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ToastTools {
	private static Context mContext = null;
	private static Toast toast = null;


	public static Toast getToast(Context c, String text) {
		return getToast(c, text, 0);
	}

	public static Toast getToast(Context c, String text, int duration) {
		if (mContext == c && Build.VERSION.SDK_INT < 14 ) {
            toast.cancel();
            toast.setText(text);
        } else {
            mContext = c;
		    toast = Toast.makeText(c,text,Toast.LENGTH_SHORT);
         }
        return toast;
	}
	
}
