/*
 * Checks that MediaCursorAdapter builds each row's view with the row's display name and a picture.
 * The picture is the thumbnail cached under the row's path, or else a default picture as wide as
 * the surfacewidth dimension.
 */
package android.rk.RockVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.rk.RockVideoPlayer.ImageCache.Thumbnail;
import android.rk.RockVideoPlayer.Logic.adapter.MediaCursorAdapter;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaCursorAdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsEachRowsNameAndItsCachedOrDefaultPicture() throws Exception {
        // Gives the activity a mounted, empty flash folder for the root listing that its setup
        // runs.
        RockVideoPlayerTest.mount(folder.getRoot());
        RockVideoPlayer activity = Robolectric.buildActivity(RockVideoPlayer.class).setup().get();
        // The columns follow COL_IND order: _id, _data, _display_name, mime_type.
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data", "_display_name", "mime_type" });
        cursor.addRow(new Object[] { 1, "/flash/a.mp4", "a.mp4", "video/mp4" });
        cursor.addRow(new Object[] { 2, "/flash/b.mkv", "b.mkv", "video/mkv" });
        Thumbnail thumbnail = new Thumbnail();
        // An 8 by 6 bitmap, so the assertions can tell it from the default picture.
        thumbnail.mBitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        LruCache<String, Thumbnail> cache = new LruCache<String, Thumbnail>(4);
        // The cache is keyed by the _data path, and a.mp4 gets no entry.
        cache.put("/flash/b.mkv", thumbnail);
        MediaCursorAdapter adapter = new MediaCursorAdapter(activity, cursor);
        // The adapter reads thumbnails from this four-entry cache.
        adapter.setLruCache(cache);
        FrameLayout parent = new FrameLayout(activity);

        View first = adapter.getView(0, null, parent);
        assertEquals("a.mp4", ((TextView) first.findViewById(R.id.video_name)).getText().toString());
        Bitmap picture = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.video_image)).getDrawable()).getBitmap();
        // a.mp4 has no cached thumbnail, so its picture is the default, surfacewidth pixels wide.
        assertEquals((int) activity.getResources().getDimension(R.dimen.surfacewidth), picture.getWidth());
        View second = adapter.getView(1, null, parent);
        assertEquals("b.mkv", ((TextView) second.findViewById(R.id.video_name)).getText().toString());
        // assertSame proves that the cached bitmap object itself is shown.
        assertSame(thumbnail.mBitmap,
                ((BitmapDrawable) ((ImageView) second.findViewById(R.id.video_image)).getDrawable()).getBitmap());
    }
}
