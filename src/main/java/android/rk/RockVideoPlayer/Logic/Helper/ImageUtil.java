/*
 * Draws a colored outer glow around a bitmap's opaque shape and returns it as a StateListDrawable
 * shown only while focused or pressed.
 */
package android.rk.RockVideoPlayer.Logic.Helper;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

public class ImageUtil {

	/*
	 * 创建具有mask滤镜的图片
	 */
	public static StateListDrawable createBlurMaskImageWithOrigin(BitmapDrawable bitmapdrawable, int color)
    {
        Bitmap bitmap = bitmapdrawable.getBitmap();
        // Adds a 10-pixel margin on every side for the 10-pixel outer blur, e.g. a 64x64 source
        // gives 84x84.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth() + 20, bitmap.getHeight() + 20, Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(newBitmap);
        BlurMaskFilter blurmaskfilter = new BlurMaskFilter(10F, BlurMaskFilter.Blur.OUTER);
        Paint shadowPaint = new Paint();
        
        shadowPaint.setMaskFilter(blurmaskfilter);
        int[] offset = new int[2];
        // With an OUTER blur, extractAlpha returns only the halo; offset shifts it back into place
        // relative to the source.
        Bitmap shadowBitmap = bitmap.extractAlpha(shadowPaint, offset);
        Paint colorPaint = new Paint();
        colorPaint.setColor(color);
        // Only the tinted halo is drawn into newBitmap; the source pixels are not copied.
        canvas.drawBitmap(shadowBitmap, 10 + offset[0], 10 + offset[1], colorPaint);
        
        StateListDrawable stateListDrawable = new StateListDrawable();
        
		// StateListDrawable uses the first matching state set, so the empty catch-all set, which
		// draws nothing, must stay last.
		stateListDrawable.addState(new int[] {
				android.R.attr.state_focused,
				-android.R.attr.state_pressed },
				new BitmapDrawable(newBitmap));

		stateListDrawable.addState(new int[] {
				android.R.attr.state_pressed,
				-android.R.attr.state_focused }, new BitmapDrawable(newBitmap));

        stateListDrawable.addState(new int[] { android.R.attr.state_window_focused },	null);

        stateListDrawable.addState(new int[] {}, null);

        return stateListDrawable;
    }
}
