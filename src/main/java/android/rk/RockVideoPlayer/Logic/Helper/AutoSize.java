/*
 * Turns fractions of the whole screen into pixel counts, reading the system display metrics afresh
 * on each call through one lazily created shared instance.
 */
package android.rk.RockVideoPlayer.Logic.Helper;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * Sizes in pixels as fractions of the screen.
 */
public class AutoSize {
	private static AutoSize mInstance = null;

	public static AutoSize getInstance() {
		if (mInstance == null) {
			mInstance = new AutoSize();
		}
		return mInstance;
	}

	private DisplayMetrics getMetrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public int getWidth() {
		return getMetrics().widthPixels;
	}

	public int getScaleWidth(float scale) {
		return (int) (getWidth() * scale);
	}

	public int getScaleHeight(float scale) {
		// The cast truncates, so scale 0.1 on a 1080-pixel-high screen gives 108.
		return (int) (getMetrics().heightPixels * scale);
	}

	/**
	 * A square of getScaleHeight(scale) pixels.
	 */
	public LinearLayout.LayoutParams getLayoutParams(float scale) {
		int size = getScaleHeight(scale);
		return new LinearLayout.LayoutParams(size, size);
	}
}
