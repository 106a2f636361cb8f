package android.rk.RockVideoPlayer.Logic.Helper;

import android.rk.RockVideoPlayer.DebugUtil;
import android.util.Log;

/**
 * Log and LogUI print only while the debug file exists; LogE always prints.
 */
public class LogUtil {

	public static void Log(String tag, String msg) {
		if (DebugUtil.isDebugFileExist()) {
			Log.d(tag, msg);
		}
	}

	public static void LogUI(String tag, String msg) {
		if (DebugUtil.isDebugFileExist()) {
			Log.i(tag, msg);
		}
	}

	public static void LogE(String tag, String msg, Exception ex) {
		Log.e(tag, msg, ex);
	}
}
