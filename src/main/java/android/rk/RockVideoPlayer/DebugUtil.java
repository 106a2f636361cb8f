/*
 * Reports whether a debug marker file existed when the class loaded; the check runs once, so later
 * changes go unseen.
 */
package android.rk.RockVideoPlayer;

import java.io.File;

public class DebugUtil {
	static boolean debugFileExistFlag = false;
	static {
		checkDebugFile();
	}

	private static void checkDebugFile() {
		File file = new File("/mnt/sdcard/rkvideodebug");
		if (file.exists()) {
			debugFileExistFlag = true;
		} else {
			debugFileExistFlag = false;
		}
	}


	public static boolean isDebugFileExist() {
		return debugFileExistFlag;
	}

}
