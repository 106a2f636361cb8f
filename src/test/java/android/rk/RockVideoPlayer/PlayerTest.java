/*
 * Runs Player's repeating playback under Robolectric's MediaPlayer shadow. Each created player is
 * recorded and every source reports 1000 ms of media. Idling the main looper past that length
 * shows the first player ended and a second one started.
 */
package android.rk.RockVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void playsTheSoundAndAgainAfterCompletionWhenRepeating() {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Shadows are kept in creation order, so the last one belongs to the player whose source
        // is being set.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public MediaInfo get(DataSource source) {
                // MediaPlayer.create sets its source in a state that only Robolectric's own create
                // allows; from here on the player keeps Android's states.
                players.get(players.size() - 1).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
                // 1000 ms of media and no preparation delay.
                return new MediaInfo(1000, 0);
            }
        });
        // The true argument asks for repeating, so completion must lead to a new player.
        new Player(RuntimeEnvironment.getApplication()).playBegin(R.drawable.node1, true);
        assertEquals(1, players.size());
        assertEquals(State.STARTED, players.get(0).getState());
        // 1100 ms passes the 1000 ms length, so completion fires; the first player ends released
        // and a second one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(State.END, players.get(0).getState());
        assertEquals(2, players.size());
        assertEquals(State.STARTED, players.get(1).getState());
    }
}
