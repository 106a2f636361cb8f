/*
 * Holds one global mutable flag, off by default, settable from anywhere.
 */
package android.rk.RockVideoPlayer;

public class ConfigUtil {

	public static boolean SET_FIX_FREQUENCY = false;

}
