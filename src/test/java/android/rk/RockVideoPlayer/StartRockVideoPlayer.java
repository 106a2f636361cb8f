/*
 * Runs the player under Robolectric as a command-line driver. It mounts the flash folder through
 * RockVideoPlayerTest.mount, builds the RockVideoPlayer activity, and replays each -Dopen segment
 * as a grid click with RockVideoPlayerTest.open. If the last click started an intent,
 * VideoDisplayViewTest.prepared turns it into a running VideoDisplayView. The printout and the
 * screenshot then come from whichever of the two activities is in front.
 */
package android.rk.RockVideoPlayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.rk.RockVideoPlayer.Logic.StorageUtils;
import android.rk.RockVideoPlayer.UIView.PageIndexView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts RockVideoPlayer with the flash storage at -Dflash=DIR (the SD card at SECONDARY_STORAGE and
 * USB at -Dusb=DIR when given), opens the grid items named in -Dopen=NAME/NAME/..., prints the latest toast,
 * the grid's names and the page label, or the name of the video that the last click plays, and writes that
 * screen to target/RockVideoPlayer.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartRockVideoPlayer {

    @Test
    public void start() throws Exception {
        // new File throws NullPointerException when -Dflash is not set, so that property is
        // required.
        RockVideoPlayerTest.mount(new File(System.getProperty("flash")));
        if (StorageUtils.getSDcardDir() != null) {
            // The card state is set before the activity is built, so it is already marked mounted
            // when the activity starts.
            ShadowEnvironment.setExternalStorageState(new File(StorageUtils.getSDcardDir()), Environment.MEDIA_MOUNTED);
        }
        RockVideoPlayer activity = Robolectric.buildActivity(RockVideoPlayer.class).setup().get();
        // Lets work posted to the main looper during startup run before the pager's children are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        Intent started = null;
        // An unset property gives "".split("/"), a single empty string, which the next line skips;
        // "Flash/b.mp4" gives two clicks in order.
        for (String open : System.getProperty("open", "").split("/")) {
            if (open.isEmpty()) continue;
            RockVideoPlayerTest.open(pager, open);
            // Reassigned on every click, so only the last click counts: if it starts no activity,
            // started is null and the grid is printed instead.
            started = shadowOf(activity).getNextStartedActivity();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println(toast);
        }

        Activity shown = activity;
        if (started != null) {
            shown = VideoDisplayViewTest.prepared(started);
            System.out.println(((TextView) shown.findViewById(R.id.videofile_name)).getText());
        } else {
            // Names are read only once the pager has built a page.
            if (pager.getChildCount() > 0) {
                for (String name : RockVideoPlayerTest.names(RockVideoPlayerTest.shown(pager))) {
                    System.out.println(name);
                }
            }
            PageIndexView index = (PageIndexView) activity.findViewById(R.id.page_index);
            if (index.getChildCount() > 0) {
                System.out.println("page " + ((TextView) index.getChildAt(0)).getText());
            }
        }
        View screen = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at mdpi one dp is one pixel.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if no target
        // folder exists there.
        File png = new File("target/RockVideoPlayer.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getPath());
    }
}
