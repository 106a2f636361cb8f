/*
 * Precomputes a decelerating horizontal fling as a list of integer offsets by running a
 * TranslateAnimation against simulated 20 ms ticks instead of real frames. Offsets grow from near
 * 0 toward deltaX, then one extra entry overshoots it by 2.
 */
package android.rk.RockVideoPlayer;

import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class FlingDataUtil {

	/**
	 * Writes offsets into flingData and returns how many were written, so the array must hold
	 * about duration/20 + 2 entries. E.g. deltaX 50 and duration 400 give a 200 ms run: roughly
	 * ten samples ending at 50, then 52.
	 */
	public static int getTransAnimationFlingData(float deltaX, long duration,
			float factor, int[] flingData) {

		int flingDataIndex = 0;

		Transformation transformation;
		float[] matrix;

		transformation = new Transformation();
		matrix = new float[9];

		float fromXDelta = 0.0f;
		float toXDelta = 0.0f;
		// The animation always runs from the more negative end to the more positive one, so
		// reaching toXDelta marks completion for either sign.
		if (deltaX > 0.0f) {
			toXDelta = deltaX;
		} else {
			fromXDelta = deltaX;
		}

		TranslateAnimation animation = new TranslateAnimation(fromXDelta,
				toXDelta, 0, 0);

		animation
				.setDuration(Math.abs(deltaX) < 100.0f ? (long) (duration * (Math
						.abs(deltaX) / 100.0f)) : duration);
		Interpolator interpolator = new DecelerateInterpolator(factor);
		animation.setInterpolator(interpolator);
		animation.startNow();
		boolean more = true;

		long time = AnimationUtils.currentAnimationTimeMillis();

		if (!animation.isInitialized()) {
			animation.initialize(0, 0, 0, 0);
		}

		// sample the animation every 20 ms and record the translation at each step
		while (more) {
			time += 20;
			more = animation.getTransformation(time, transformation);

			transformation.getMatrix().getValues(matrix);
			// For negative deltaX the value fromXDelta - x also runs from 0 to deltaX (x goes -50
			// to 0, giving 0 to -50), so both signs yield offsets in the fling's own direction.
			if (matrix[2] >= toXDelta) {
				flingData[flingDataIndex++] = (int) (deltaX < 0.0f ? fromXDelta
						- toXDelta : toXDelta - fromXDelta);
				break;
			} else {

				flingData[flingDataIndex++] = (int) (deltaX < 0.0f ? fromXDelta
						- matrix[2] : matrix[2] - fromXDelta);
			}
		}

		// Overshoot entry; with deltaX 0 the first tick already ends the loop, giving {0, -2} and
		// a count of 2.
		flingData[flingDataIndex++] = deltaX > 0.0f ? (int) deltaX + 2
				: (int) deltaX - 2;

		return flingDataIndex;
	}

}
