package android.rk.RockVideoPlayer.Logic;

import android.os.Environment;

import java.io.File;

/**
 * Paths and states of the flash storage and the SD card.
 */
public class StorageUtils {

	public static String getFlashDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String getFlashState() {
		return Environment.getExternalStorageState();
	}

	/**
	 * The first path of SECONDARY_STORAGE, or null when it is not set.
	 */
	public static String getSDcardDir() {
		String dirs = System.getenv("SECONDARY_STORAGE");
		return dirs == null ? null : dirs.split(":")[0];
	}

	public static String getSDcardState() {
		String dir = getSDcardDir();
		return dir == null ? null : Environment.getExternalStorageState(new File(dir));
	}
}
