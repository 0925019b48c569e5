/*
 * Static shortcuts for Android error and warning logs and for long or short toasts; String.valueOf
 * turns a null message into the text "null" before it is logged.
 */
package cn.com.melrifen.com;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DTLog {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showMessageShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
