/*
 * Checks three widgets on their own: the glow drawable built by ImageUtil, the sample table
 * FlingDataUtil fills for a fling animation, and AutoScrollTextView's scrolling and saved state.
 * Native graphics mode makes bitmaps really drawn, so their pixels can be read.
 */
package android.rk.RockVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcel;
import android.rk.RockVideoPlayer.UIView.AutoScrollTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    @Test
    public void glowShowsWhenFocusedOrPressedAndIsTwentyPixelsLarger() {
        Bitmap source = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.WHITE);
        StateListDrawable glow = ImageUtil.createBlurMaskImageWithOrigin(
                new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), source), Color.YELLOW);
        glow.setState(new int[] { android.R.attr.state_focused });
        Bitmap focused = ((BitmapDrawable) glow.getCurrent()).getBitmap();
        // A 30 by 40 source gives a 50 by 60 glow with a 10 pixel margin on each side, so the
        // source covers x 10 to 39 and y 10 to 49.
        assertEquals(50, focused.getWidth());
        assertEquals(60, focused.getHeight());
        // OR-ing in full alpha compares only the colour, since the blur fades the alpha; these
        // three points lie in the left, right and bottom margins.
        assertEquals(Color.YELLOW, focused.getPixel(9, 30) | 0xff000000);
        assertEquals(Color.YELLOW, focused.getPixel(40, 30) | 0xff000000);
        assertEquals(Color.YELLOW, focused.getPixel(20, 50) | 0xff000000);
        // The two corners of the source area are fully transparent, so the glow bitmap holds the
        // halo without the source image.
        assertEquals(0, focused.getPixel(10, 10));
        assertEquals(0, focused.getPixel(39, 49));
        glow.setState(new int[] { android.R.attr.state_pressed });
        assertTrue(glow.getCurrent() instanceof BitmapDrawable);
        // Window focus alone, like no state at all, selects no drawable.
        glow.setState(new int[] { android.R.attr.state_window_focused });
        assertNull(glow.getCurrent());
        glow.setState(new int[] {});
        assertNull(glow.getCurrent());
    }

    private static void assertFling(float deltaX) {
        int[] data = new int[100];
        int count = FlingDataUtil.getTransAnimationFlingData(deltaX, 400, 1.0f, data);
        assertTrue(count > 3);
        assertEquals((int) deltaX, data[count - 2]);
        // For 300 the last two samples are 300 and 302, for -300 they are -300 and -302, and
        // magnitudes never fall along the way.
        assertEquals((int) deltaX + (deltaX > 0 ? 2 : -2), data[count - 1]);
        for (int i = 1; i < count; i++) {
            assertTrue(Math.abs(data[i]) >= Math.abs(data[i - 1]));
        }
    }

    @Test
    public void flingSamplesEndTwoPixelsPastTheDelta() {
        assertFling(300);
        assertFling(-300);
    }

    private static AutoScrollTextView scroller(String text) {
        AutoScrollTextView view = new AutoScrollTextView(RuntimeEnvironment.getApplication(), null);
        view.setText(text);
        // Laying out at 100 by 30 gives the view a width to compare its text against.
        view.layout(0, 0, 100, 30);
        return view;
    }

    @Test
    public void scrollsOnlyATextWiderThanItselfAndKeepsItsScroll() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 30, Bitmap.Config.ARGB_8888));
        AutoScrollTextView wide = scroller("a name far too long to stand in a hundred pixels");
        wide.draw(canvas);
        float first = ((AutoScrollTextView.SavedState) wide.onSaveInstanceState()).mStep;
        wide.draw(canvas);
        AutoScrollTextView.SavedState state = (AutoScrollTextView.SavedState) wide.onSaveInstanceState();
        assertTrue(state.mScrollable);
        // Each draw of a scrollable text moves mStep on by exactly one.
        assertEquals(first + 1, state.mStep, 0);
        // "ab" is never drawn, yet it already reports itself as not scrollable.
        AutoScrollTextView.SavedState narrow = (AutoScrollTextView.SavedState) scroller("ab").onSaveInstanceState();
        assertFalse(narrow.mScrollable);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start what was just written.
        parcel.setDataPosition(0);
        AutoScrollTextView restored = new AutoScrollTextView(RuntimeEnvironment.getApplication(), null);
        // The restored view has no text or layout, yet it reports the saved scrollable flag and
        // step.
        restored.onRestoreInstanceState(AutoScrollTextView.SavedState.CREATOR.createFromParcel(parcel));
        AutoScrollTextView.SavedState again = (AutoScrollTextView.SavedState) restored.onSaveInstanceState();
        assertTrue(again.mScrollable);
        assertEquals(state.mStep, again.mStep, 0);
    }
}
