/*
 * RkISOVirtual is the no-ISO implementation: it reports no ISO, menu, subtitles or Dolby, returns
 * -1 when a listener is set, and consumes no key.
 */
package android.rk.RockVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import org.junit.Test;

public class RkISOVirtualTest {

    @Test
    public void reportsNoIso() {
        RkISOInterface iso = new RkISOVirtual();
        assertFalse(iso.isISO());
        assertFalse(iso.hasISOMenu());
        assertNull(iso.getISOSupportedSubtitles());
        assertFalse(iso.isDolbyEnabled());
        assertEquals(-1, iso.setOnISOEventListener());
        assertFalse(iso.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER));
    }
}
