/*
 * Checks both loggers. This package's LogUtil logs only from classes whose DebugAnno enables
 * debug, and it tags each line with class, method and line number. The Logic.Helper LogUtil drops
 * debug and info output when the debug file is absent but always prints errors.
 */
package android.rk.RockVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    // Robolectric renames the methods of the android.* classes it instruments; a device keeps them.
    @DoNotInstrument
    @DebugAnno(isEnableDebug = true)
    static class Loud {
        static void say() {
            LogUtil.LOG("loud");
        }
    }

    @DoNotInstrument
    @DebugAnno(isEnableDebug = false)
    static class Quiet {
        static void say() {
            LogUtil.LOG("quiet");
        }
    }

    private static List<LogItem> logs(String msg) {
        // ShadowLog keeps every Log call made in the test; filtering by message picks out the
        // entries of one call.
        return ShadowLog.getLogs().stream().filter(item -> msg.equals(item.msg)).toList();
    }

    @Test
    public void logsOnlyForClassesMarkedForDebug() {
        Loud.say();
        Quiet.say();
        List<LogItem> loud = logs("loud");
        assertEquals(1, loud.size());
        // The tag has the form (LogUtilTest$Loud$say:n), where n is the caller's line.
        assertTrue(loud.get(0).tag, loud.get(0).tag.matches("\\(LogUtilTest\\$Loud\\$say:\\d+\\)"));
        assertEquals(0, logs("quiet").size());
    }

    @Test
    public void logsErrorsAlwaysAndTheRestOnlyWithTheDebugFile() {
        Exception failure = new Exception("failure");
        android.rk.RockVideoPlayer.Logic.Helper.LogUtil.Log("Tag", "plain");
        android.rk.RockVideoPlayer.Logic.Helper.LogUtil.LogUI("Tag", "ui");
        android.rk.RockVideoPlayer.Logic.Helper.LogUtil.LogE("Tag", "error", failure);
        // No debug file exists here, so both messages are dropped.
        assertEquals(0, logs("plain").size());
        assertEquals(0, logs("ui").size());
        assertSame(failure, logs("error").get(0).throwable);
    }
}
