/*
 * Robolectric tests of FileHelper on a temporary flash folder holding a.mp4, b.MKV, c.mp4, d.iso
 * and a sub folder, with a MediaStore provider registered for the library queries. They cover
 * format lists, filtering, sorting by time, playlist order and lookups by path. The sort type is
 * static on both FileInfo classes, so each test ends by resetting it to 0.
 */
package android.rk.RockVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.rk.RockVideoPlayer.Logic.FileInfo;
import android.rk.RockVideoPlayer.Logic.Helper.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File flash;
    private Application context;
    private FileHelper helper;

    @Before
    public void storage() throws Exception {
        flash = RockVideoPlayerTest.mount(RockVideoPlayerTest.make(folder.newFolder("flash"), "a.mp4", "b.MKV", "c.mp4", "d.iso", "sub/"));
        // Registers the provider under the media authority, so content resolver queries for
        // MediaStore URIs reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        context = RuntimeEnvironment.getApplication();
        // This plain Handler handles no messages, so the tests read FileHelper's list directly.
        helper = new FileHelper(context, new Handler(Looper.getMainLooper()));
    }

    @After
    public void sortByName() {
        FileInfo.setSortType(0);
        android.rk.RockVideoPlayer.FileInfo.setSortType(0);
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (FileInfo info : helper.getFileInfoList()) names.add(info.getFileName());
        return names;
    }

    private Cursor videos(String selection, String... args) {
        return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, selection, args, null);
    }

    @Test
    public void videoFormatsOfAFolderAndOfTheLibrary() {
        helper.openFileDir(flash.getPath(), null);
        helper.getCurrentFileDirctoryFileFormat();
        // Extensions are lowercased and kept once, so b.MKV adds mkv and the two mp4 files add a
        // single mp4.
        assertEquals(Arrays.asList("all", "iso", "mp4", "mkv"), helper.getTypeList());
        helper.queryAllVideoFormats(videos(null));
        assertEquals(Arrays.asList("all", "mp4", "mkv", "iso"), helper.getTypeList());
        helper.queryAllVideoFormats(videos("_data=?", "/none.mp4"));
        // A cursor with no rows leaves the list empty, without even all.
        assertEquals(Arrays.asList(), helper.getTypeList());
    }

    @Test
    public void listsAFolderFilteredByOneFormat() {
        helper.openFileDir(flash.getPath(), "mp4");
        // The sub folder stays in the list; only files have to match the format.
        assertEquals(Arrays.asList("sub", "a.mp4", "c.mp4"), names());
    }

    @Test
    public void aFileOpenedAsAFolderListsNothing() {
        helper.openFileDir(new File(flash, "a.mp4").getPath(), null);
        assertEquals(Arrays.asList(), names());
    }

    @Test
    public void sortsNewestOrOldestFirst() {
        long now = System.currentTimeMillis();
        new File(flash, "a.mp4").setLastModified(now - 1000);
        new File(flash, "b.MKV").setLastModified(now - 3000);
        new File(flash, "c.mp4").setLastModified(now - 2000);
        FileInfo.setSortType(1);
        helper.openFileDir(flash.getPath(), null);
        // Type 1 puts newer videos first (a at -1 s, c at -2 s, b at -3 s) and type 2 reverses
        // them. d.iso and sub lead in both orders, although they are the newest.
        assertEquals(Arrays.asList("d.iso", "sub", "a.mp4", "c.mp4", "b.MKV"), names());
        FileInfo.setSortType(2);
        helper.openFileDir(flash.getPath(), null);
        assertEquals(Arrays.asList("d.iso", "sub", "b.MKV", "c.mp4", "a.mp4"), names());
        for (int sortType = 1; sortType <= 2; sortType++) {
            FileInfo.setSortType(sortType);
            android.rk.RockVideoPlayer.FileInfo.setSortType(sortType);
            // Equal times compare as 0 whatever the names.
            assertEquals(0, new FileInfo("/x.mp4", "x.mp4", 0, "/", now).compareTo(new FileInfo("/y.mp4", "y.mp4", 0, "/", now)));
            assertEquals(0, new android.rk.RockVideoPlayer.FileInfo("/x.mp4", "x.mp4", 0, "/", now)
                    .compareTo(new android.rk.RockVideoPlayer.FileInfo("/y.mp4", "y.mp4", 0, "/", now)));
        }
    }

    @Test
    public void playListStartsAfterTheChosenVideoAndEndsWithIt() {
        helper.openFileDir(flash.getPath(), null);
        // The expected list puts b.MKV at position 3. The videos after it come first, then those
        // before it; d.iso and sub are left out, and the chosen video is last.
        assertEquals(Arrays.asList(new File(flash, "c.mp4").getPath(), new File(flash, "a.mp4").getPath(),
                new File(flash, "b.MKV").getPath()), helper.createPlayList(3));
    }

    @Test
    public void looksUpVideosInMediaStoreByPath() {
        assertEquals(3, helper.queryDBFileId(new File(flash, "c.mp4").getPath()));
        // A path with no MediaStore row gives -1.
        assertEquals(-1, helper.queryDBFileId(new File(flash, "none.mp4").getPath()));
        assertTrue(helper.queryDBFileType(new File(flash, "d.iso")));
        assertFalse(helper.queryDBFileType(new File(flash, "none.mp4")));
    }
}
