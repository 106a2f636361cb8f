/*
 * Holds one static flag that the charset callback in AutoDetectUtil sets to true.
 */
package android.rk.RockVideoPlayer.subTitle.autodetect;

public class HtmlCharsetDetector {
	public static boolean found = false;
}
