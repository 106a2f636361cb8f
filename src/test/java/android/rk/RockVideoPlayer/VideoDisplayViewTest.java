/*
 * Tests the playback activity, reached either by clicking through the grid of a player built over
 * a temporary flash folder or by an ACTION_VIEW intent. Robolectric's VideoView decodes nothing,
 * so prepared() sets a 120000 ms duration on the shadow and fires the prepared listener by hand.
 * prepared() is static so StartRockVideoPlayer can reuse it. The tests then drive the activity
 * with key events, touch events and listener calls, and read back the shadow's URI and state.
 */
package android.rk.RockVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.rk.RockVideoPlayer.UIView.TimedProgressBar;
import android.rk.RockVideoPlayer.UIView.TimedTextView;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoDisplayViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private VideoDisplayView activity;
    private ShadowVideoView video;

    @Before
    public void storage() throws Exception {
        // Each test starts with a.mp4, b.mp4 and c.mp4 in a fresh flash folder mounted as storage.
        RockVideoPlayerTest.mount(RockVideoPlayerTest.make(folder.newFolder("flash"), "a.mp4", "b.mp4", "c.mp4"));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static VideoDisplayView prepared(Intent intent) {
        VideoDisplayView activity = Robolectric.buildActivity(VideoDisplayView.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        video.setDuration(120000);
        video.getOnPreparedListener().onPrepared(null);
        // Lets the UI work posted after preparation run before callers read the screen.
        idle(100);
        return activity;
    }

    private void play(Intent intent) {
        activity = prepared(intent);
        video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
    }

    private void playFromTheGrid(String name) {
        RockVideoPlayer player = Robolectric.buildActivity(RockVideoPlayer.class).setup().get();
        ViewPager pager = (ViewPager) player.findViewById(R.id.view_pager);
        idle(100);
        RockVideoPlayerTest.open(pager, "Flash");
        // The second click, on a file, is the one whose started intent is played.
        RockVideoPlayerTest.open(pager, name);
        play(shadowOf(player).getNextStartedActivity());
    }

    private String name() {
        return ((TextView) activity.findViewById(R.id.videofile_name)).getText().toString();
    }

    /**
     * Sends both halves of a press, so handlers reacting to either one see it.
     */
    private void key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static String bubble(TimedTextView view) {
        final List<String> texts = new ArrayList<String>();
        // drawText is overridden to record strings instead of painting; the first string drawn is
        // returned, and get(0) throws if the view drew no text.
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts.get(0);
    }

    @Test
    public void playsTheClickedVideoWithItsControlBar() {
        playFromTheGrid("b.mp4");
        View bar = activity.findViewById(R.id.control_bar);
        ImageView state = (ImageView) activity.findViewById(R.id.btn_play_pause);
        assertTrue(video.getVideoURIString().endsWith("/b.mp4"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("b.mp4", name());

        // Two right presses move the secondary progress to 33. At 120 ms per unit (the drag check
        // below asserts position equals progress times 120) that is 3960 ms, which the bubble
        // shows as 00:00:04. After idling 1.5 s the activity reports 3960 ms.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        TimedProgressBar progress = (TimedProgressBar) activity.findViewById(R.id.timed_progressbar);
        assertEquals(33, progress.getSecondaryProgress());
        assertEquals("00:00:04", bubble((TimedTextView) activity.findViewById(R.id.timed_textview)));
        idle(1500);
        assertEquals(3960, activity.getCurrentPosition());

        // Centre toggles playback: the first press pauses and shows the pause icon, the second
        // resumes and hides it.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(R.drawable.ctl_pause, shadowOf(state.getDrawable()).getCreatedFromResId());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.isPlaying());
        assertEquals(View.GONE, state.getVisibility());

        long now = SystemClock.uptimeMillis();
        float y = progress.getHeight() / 2f;
        progress.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Dragging to half the width lands near 500; for example, 500 times 120 is a position of
        // 60000 ms.
        progress.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, progress.getWidth() / 2f, y, 0));
        progress.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, progress.getWidth() / 2f, y, 0));
        assertTrue(progress.getProgress() > 400 && progress.getProgress() < 600);
        assertEquals(progress.getProgress() * 120, activity.getCurrentPosition());

        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void completionPlaysTheNextVideoOfTheFolder() {
        playFromTheGrid("b.mp4");
        // Completion advances in name order and wraps at the end: from b.mp4 to c.mp4, then a.mp4,
        // then back to b.mp4.
        for (String next : new String[] { "c.mp4", "a.mp4", "b.mp4" }) {
            video.getOnCompletionListener().onCompletion(null);
            assertTrue(video.getVideoURIString().endsWith("/" + next));
            assertEquals(next, name());
        }
    }

    @Test
    public void namesAMediaStoreVideo() {
        // The stub provider numbers the three files from 1 in path order, so id 2 is b.mp4.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        play(new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/video/media/2")));
        assertEquals("b.mp4", name());
    }
}
