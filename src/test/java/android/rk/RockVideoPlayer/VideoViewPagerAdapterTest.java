/*
 * Feeds a cursor from the stub media provider over fourteen files through AutoMediaCursor into
 * VideoViewPagerAdapter, and shows its second page in a ViewPager. It then checks which names that
 * page holds and which index a click reports through the handler.
 */
package android.rk.RockVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.rk.RockVideoPlayer.ImageCache.Thumbnail;
import android.rk.RockVideoPlayer.Logic.adapter.AutoMediaCursor;
import android.rk.RockVideoPlayer.Logic.adapter.MediaBaseAdapter;
import android.support.v4.view.ViewPager;
import android.util.LruCache;
import android.widget.GridView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoViewPagerAdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pagesAMediaStoreCursorAndSendsTheClickedIndex() throws Exception {
        File flash = folder.newFolder("flash");
        // Zero-padded names keep path order equal to name order, so the provider gives v00 to v13
        // the ids 1 to 14.
        for (int i = 0; i < 14; i++) RockVideoPlayerTest.make(flash, String.format("v%02d.mp4", i));
        // The provider indexes the external storage folder, so pointing it here makes these
        // fourteen files its rows.
        ShadowEnvironment.setExternalStorageDirectory(flash.toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE }, null, null, null);
        final List<Integer> clicked = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what 3 are recorded; arg1 carries the clicked item's index.
                if (msg.what == 3) clicked.add(msg.arg1);
            }
        };
        // The adapter's thumbnail cache is static and is set before the adapter builds any view.
        MediaBaseAdapter.setLruCache(new LruCache<String, Thumbnail>(4));
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new VideoViewPagerAdapter(activity, handler, new AutoMediaCursor(activity, cursor), 2));
        // Jumps straight to page 1 without animation; the idle then lets the page fill.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        GridView grid = RockVideoPlayerTest.shown(pager);
        // Page 1 holds only the two files left after the twelve on page 0.
        assertEquals(Arrays.asList("v12.mp4", "v13.mp4"), RockVideoPlayerTest.names(grid));
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 on page 1 is reported as 13, its index in the whole cursor: twelve items
        // before the page plus one.
        assertEquals(Arrays.asList(13), clicked);
    }
}
