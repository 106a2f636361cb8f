/*
 * Checks the reflection helpers. They call a player's extra methods by name when its class has
 * them; otherwise they do nothing and report 1 as the stream count. It also checks that
 * RefrectionMisc registers storage listeners and reads host storage paths and states.
 */
package android.rk.RockVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Environment;
import android.os.storage.StorageEventListener;
import android.rk.RockVideoPlayer.Reflection.ReflectionMediaplayer;
import android.rk.RockVideoPlayer.Reflection.RefrectionMisc;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Its public methods carry the names and parameter types the helpers look up, and the fields
     * record what they received.
     */
    public static class FirmwarePlayer {
        public int mode;
        public boolean subtitles;
        public StorageEventListener listener;

        public void set3DMode(int mode) {
            this.mode = mode;
        }

        public void setSubtitleVisible(boolean on) {
            subtitles = on;
        }

        public int getVideoStreamNum() {
            return 3;
        }

        public void registerListener(StorageEventListener listener) {
            this.listener = listener;
        }
    }

    @Test
    public void callsThePlayersExtrasWhereItHasThem() {
        FirmwarePlayer player = new FirmwarePlayer();
        ReflectionMediaplayer.set3DMode(player, 2);
        ReflectionMediaplayer.setSubtitleVisible(player, true);
        assertEquals(2, player.mode);
        assertEquals(true, player.subtitles);
        assertEquals(3, ReflectionMediaplayer.getVideoStreamNum(player));
        Object stock = new Object();
        // Object has none of these methods, so the setters return without effect or exception and
        // the count falls back to 1.
        ReflectionMediaplayer.set3DMode(stock, 2);
        ReflectionMediaplayer.setSubtitleVisible(stock, true);
        assertEquals(1, ReflectionMediaplayer.getVideoStreamNum(stock));
    }

    @Test
    public void readsTheFirmwaresStorage() throws Exception {
        FirmwarePlayer manager = new FirmwarePlayer();
        StorageEventListener listener = new StorageEventListener();
        // The listener reaches the manager's registerListener method.
        RefrectionMisc.registerStorageListener(manager, listener);
        assertSame(listener, manager.listener);
        File usb = folder.newFolder("usb");
        // The host storage directory follows the usb system property set here.
        System.setProperty("usb", usb.getPath());
        assertEquals(usb, RefrectionMisc.getHostStorageDirectory());
        // The name selects a storage index: 0 reports mounted, 1 reports removed, and 9 gives
        // null.
        assertEquals(Environment.MEDIA_MOUNTED, RefrectionMisc.getUsbDirectory("getHostStorage_Extern_0_State"));
        assertEquals(Environment.MEDIA_REMOVED, RefrectionMisc.getUsbDirectory("getHostStorage_Extern_1_State"));
        assertNull(RefrectionMisc.getUsbDirectory("getHostStorage_Extern_9_State"));
    }
}
