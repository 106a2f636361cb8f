/*
 * Writes log lines tagged with the calling class, method and source line. LOG finds the first
 * stack frame outside LogUtil and logs for it only when that class carries DebugAnno with
 * isEnableDebug true, or when a marker file was present at class load. invokeLog then picks the
 * android Log call from CURRENT_LOG_LEVEL; at the default VERBOSE everything goes out through
 * Log.v.
 */
package android.rk.RockVideoPlayer;

import android.util.Log;

import java.io.File;

public class LogUtil {
	private static int CURRENT_LOG_LEVEL = Log.VERBOSE;
	/**
	 * Set once in the static block; a marker file created later has no effect until the class is
	 * loaded again.
	 */
	private static boolean isDebugFileExist = false;

	static {
		if (isDebugFileExist()) {
			isDebugFileExist = true;
			Log.v("LogUtil",
					"---------------------Log is enable----------------------");
		}
	}

	/**
	 * 判断调试文件是否存在
	 */
	private static boolean isDebugFileExist() {
		File file = new File("/flash/rkvideodebug");
		if (file.exists()) {
			return true;
		}
		return false;
	}

	private static void invokeLog(String className, String methodName,
			int lineNumber, String logStr, Exception... ex) {
		String tag = "(" + className + "$" + methodName + ":" + lineNumber + ")";
		boolean isHasException = false;
		// Only the first exception passed is logged; any extra ones are dropped.
		if (ex != null && ex.length > 0) {
			isHasException = true;
		}
		// WARN and ASSERT levels, and any unknown value, print nothing.
		switch (CURRENT_LOG_LEVEL) {
		case Log.VERBOSE:
			if (!isHasException)
				Log.v(tag, logStr);
			else
				Log.v(tag, logStr, ex[0]);
			break;
		case Log.DEBUG:
			if (!isHasException)
				Log.d(tag, logStr);
			else
				Log.d(tag, logStr, ex[0]);
			break;
		case Log.INFO:
			if (!isHasException)
				Log.i(tag, logStr);
			else
				Log.i(tag, logStr, ex[0]);
			break;
		case Log.WARN:
			break;
		case Log.ERROR:
			if (!isHasException)
				Log.e(tag, logStr);
			else
				Log.e(tag, logStr, ex[0]);
			break;
		case Log.ASSERT:
			break;
		default:
			break;
		}
	}

	public final static void LOG(String logStr, Exception... ex) {
		Throwable throwable = new Throwable();
		StackTraceElement[] elements = throwable.getStackTrace();
		Class c = null;
		// log on behalf of the first caller outside LogUtil
		for (StackTraceElement stacktrace : elements) {
			String className = stacktrace.getClassName();
			className = className.substring(className.lastIndexOf(".") + 1);
			try {
				c = Class.forName(stacktrace.getClassName());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// Skipping LogUtil's own frames, including LOG itself, makes the tag point at the real
			// caller.
			if ("android.rk.RockVideoPlayer.LogUtil"
					.equals(stacktrace.getClassName())) {
				continue;
			}

			if (c == null)
				continue;

			if (c.isAnnotationPresent(DebugAnno.class)) {
				DebugAnno anno = (DebugAnno) c.getAnnotation(DebugAnno.class);
				if (anno.isEnableDebug()) {
					if (ex == null || ex.length == 0) {
						invokeLog(className, stacktrace.getMethodName(),
								stacktrace.getLineNumber(), logStr);
					} else {
						invokeLog(className, stacktrace.getMethodName(),
								stacktrace.getLineNumber(), logStr, ex);
					}
				} else {
					if (isDebugFileExist) {
						if (ex == null || ex.length == 0) {
							invokeLog(className, stacktrace.getMethodName(),
									stacktrace.getLineNumber(), logStr);
						} else {
							invokeLog(className, stacktrace.getMethodName(),
									stacktrace.getLineNumber(), logStr, ex);
						}
					}
				}
			} else {
				if (isDebugFileExist) {
					if (ex == null || ex.length == 0) {
						invokeLog(className, stacktrace.getMethodName(),
								stacktrace.getLineNumber(), logStr);
					} else {
						invokeLog(className, stacktrace.getMethodName(),
								stacktrace.getLineNumber(), logStr, ex);
					}
				}
			}
			// Only the first frame that passes the checks is considered; a caller with logging
			// disabled returns silently instead of falling through to deeper frames.
			return;
		}
	}

}
