/*
 * Checks that ToastUtil's two helpers each post a toast with their English message, once ToastUtil
 * has been given the application as its context.
 */
package android.rk.RockVideoPlayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void showsBothToasts() {
        ToastUtil.setActivity(RuntimeEnvironment.getApplication());
        ToastUtil.ToastUtilNoVideo();
        assertEquals("No video found", ShadowToast.getTextOfLatestToast());
        ToastUtil.ToastUtilUnmountDevice();
        assertEquals("The device is unmounted", ShadowToast.getTextOfLatestToast());
    }
}
