/*
 * Drives the launcher activity under Robolectric, with a temporary flash folder as external
 * storage and a usb folder named by a system property. Static helpers, also used by other tests,
 * create files, mount storage, find the page the pager shows and click entries by name. Idling the
 * main looper lets posted list updates run before each check. The tests cover browsing in and back
 * out, twelve-item paging, playback with a playlist, and the empty-folder toast.
 */
package android.rk.RockVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.rk.RockVideoPlayer.Logic.FileInfo;
import android.rk.RockVideoPlayer.UIView.PageIndexView;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RockVideoPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File flash;
    private RockVideoPlayer activity;

    @Before
    public void storage() throws Exception {
        flash = mount(folder.newFolder("flash"));
        // Gives the USB root a real folder through the usb property.
        System.setProperty("usb", folder.newFolder("usb").getPath());
    }

    static File mount(File flash) {
        // Makes Environment report this folder as external storage and its state as mounted.
        ShadowEnvironment.setExternalStorageDirectory(flash.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return flash;
    }

    static File make(File dir, String... names) throws Exception {
        for (String name : names) {
            File file = new File(dir, name);
            // Parents are made first, so nested names such as movies/Disc/BDMV/index.bdmv work. A
            // trailing slash makes a folder; any other name makes an empty file.
            file.getParentFile().mkdirs();
            if (name.endsWith("/")) file.mkdirs(); else file.createNewFile();
        }
        return dir;
    }

    private void start() {
        activity = Robolectric.buildActivity(RockVideoPlayer.class).setup().get();
        idle();
    }

    private static void idle() {
        // 100 ms of idling runs the messages FileHelper posts, so the grid shows the new list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static GridView shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The pager also keeps neighbouring pages as children; only the one whose left edge
            // equals the scroll offset is on screen.
            if (child.getLeft() == pager.getScrollX()) return (GridView) child;
        }
        throw new AssertionError("no page shown");
    }

    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((FileInfo) grid.getAdapter().getItem(i)).getFileName());
        }
        return names;
    }

    private GridView grid() {
        return shown((ViewPager) activity.findViewById(R.id.view_pager));
    }

    private List<String> names() {
        return names(grid());
    }

    static void open(ViewPager pager, String name) {
        GridView grid = shown(pager);
        // Only the shown page is searched, so an entry on a later page needs that page selected
        // first.
        int position = names(grid).indexOf(name);
        grid.performItemClick(null, position, position);
        idle();
    }

    private void click(String name) {
        open((ViewPager) activity.findViewById(R.id.view_pager), name);
    }

    private void back() {
        // A full down and up press lets the activity's key handling call onBackPressed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void browsesFromTheRootsIntoFoldersAndBack() throws Exception {
        make(flash, "movies/b.mkv", "movies/a.MP4", "movies/c.ts", "movies/film.iso", "movies/notes.txt",
                "movies/sub/", "movies/.hidden/", "movies/LOST.DIR/", "movies/Disc/BDMV/index.bdmv",
                "movies/Disc/BDMV/MovieObject.bdmv", "movies/Disc/BDMV/STREAM/",
                "movies/Disc/BDMV/PLAYLIST/", "movies/Disc/BDMV/CLIPINF/");
        start();
        assertEquals(Arrays.asList("Flash", "USB"), names());
        click("Flash");
        assertEquals(Arrays.asList("movies"), names());
        click("movies");
        // notes.txt, .hidden and LOST.DIR are left out. Disc, film.iso and sub come first, then
        // the videos by name, with a.MP4 first whatever its case.
        assertEquals(Arrays.asList("Disc", "film.iso", "sub", "a.MP4", "b.mkv", "c.ts"), names());
        back();
        assertEquals(Arrays.asList("movies"), names());
        back();
        // From the flash folder, the parent path leads back to the roots.
        assertEquals(Arrays.asList("Flash", "USB"), names());
        back();
        // At the roots the parent path is null, so back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesTwelveItemsAndOpensTheClickedOneOfALaterPage() throws Exception {
        // 13 files fill two pages: 12 on the first and v12.mp4 alone on the second.
        for (int i = 0; i < 13; i++) make(flash, String.format("v%02d.mp4", i));
        start();
        click("Flash");
        assertEquals(12, names().size());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1, false);
        idle();
        PageIndexView index = (PageIndexView) activity.findViewById(R.id.page_index);
        assertEquals("2/2", ((TextView) index.getChildAt(0)).getText().toString());
        // The first child is the current/total label, followed by one child per page, so 2 pages
        // give 3 children.
        assertEquals(3, index.getChildCount());
        assertEquals(Arrays.asList("v12.mp4"), names());
        click("v12.mp4");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDisplayView.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(flash, "v12.mp4").getPath(), intent.getData().getPath());
        String[] playList = intent.getStringArrayExtra(VideoDisplayView.EXTRA_PLAYLIST);
        // v12.mp4 is the last video, so the playlist of all 13 starts over at v00.mp4.
        assertEquals(13, playList.length);
        assertEquals(new File(flash, "v00.mp4").getPath(), playList[0]);
    }

    @Test
    public void sixFullPagesShowSixDots() throws Exception {
        for (int i = 0; i < 72; i++) make(flash, String.format("v%02d.mp4", i));
        start();
        click("Flash");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        PageIndexView index = (PageIndexView) activity.findViewById(R.id.page_index);
        assertEquals("1/6", ((TextView) index.getChildAt(0)).getText().toString());
        // 72 files fill six pages of 12, giving one label and six page children.
        assertEquals(7, index.getChildCount());
        android.rk.RockVideoPlayer.PageIndexView twin = new android.rk.RockVideoPlayer.PageIndexView(activity);
        // The top-level PageIndexView class, bound to the same pager, builds the same seven
        // children.
        twin.bindScrollViewGroup(pager);
        assertEquals(7, twin.getChildCount());
    }

    @Test
    public void anEmptyFolderShowsTheNoVideoToast() {
        start();
        click("Flash");
        // The flash folder is empty, so the list update finds no entries and shows the no-video
        // toast.
        assertEquals(activity.getString(R.string.toastutilnofindvideo), ShadowToast.getTextOfLatestToast());
    }
}
