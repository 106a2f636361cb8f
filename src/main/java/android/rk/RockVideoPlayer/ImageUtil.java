/*
 * Builds a state drawable that shows a colored outer glow in the shape of the given bitmap's
 * opaque pixels while focused or pressed, and nothing otherwise. The result holds only the glow,
 * not the source image itself.
 */
package android.rk.RockVideoPlayer;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

public class ImageUtil {
    public static StateListDrawable createBlurMaskImageWithOrigin(
            BitmapDrawable bitmapdrawable, int color) {
        Bitmap bitmap = bitmapdrawable.getBitmap();
        // Adds a 10 px margin on every side, matching the blur radius, so the glow is not cropped.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth() + 20,
                bitmap.getHeight() + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        BlurMaskFilter blurmaskfilter = new BlurMaskFilter(10F,
                BlurMaskFilter.Blur.OUTER);
        Paint shadowPaint = new Paint();
        shadowPaint.setMaskFilter(blurmaskfilter);
        int[] offset = new int[2];
        // extractAlpha returns a blurred alpha mask and writes into offset where the mask's origin
        // lies relative to the source. Adding 10 places the glow around the spot where the source
        // would sit at (10,10).
        Bitmap shadowBitmap = bitmap.extractAlpha(shadowPaint, offset);
        Paint paint = new Paint();
        // An alpha-only bitmap is drawn in the paint's color, which tints the glow.
        paint.setColor(color);
        canvas.drawBitmap(shadowBitmap, 10 + offset[0], 10 + offset[1], paint);
        StateListDrawable statelistdrawable = new StateListDrawable();
        // The first matching state wins. Focused or pressed alone shows the glow, while focused
        // and pressed together fall through to the later entries and show nothing.
        statelistdrawable.addState(new int[] { android.R.attr.state_focused,
                -android.R.attr.state_pressed }, new BitmapDrawable(newBitmap));
        statelistdrawable.addState(new int[] { android.R.attr.state_pressed,
                -android.R.attr.state_focused }, new BitmapDrawable(newBitmap));
        statelistdrawable
                .addState(new int[] { android.R.attr.state_window_focused}, null);
        statelistdrawable.addState(new int[] {}, null);
        return statelistdrawable;
    }
}
