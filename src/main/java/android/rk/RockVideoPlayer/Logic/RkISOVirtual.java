/*
 * Implements the ISO interface with only the Dolby check reaching the player; every ISO query
 * answers null, -1 or false.
 */
package android.rk.RockVideoPlayer.Logic;

import android.media.MediaPlayer;
import android.os.Parcel;

public class RkISOVirtual implements RkISOInterface {
	
	private MediaPlayer mMediaPlayer = null;

	@Override
	public void setMediaPlayer(MediaPlayer player) {
		mMediaPlayer = player;
	}

	@Override
	public boolean isDolbyEnabled() {
		// Stays 0 when no player is set, so the result is false.
		int ret = 0;
		if(mMediaPlayer != null) {
			// player parameter 972 reports whether Dolby decoding is active
			Parcel reply = mMediaPlayer.getParcelParameter(972);
			ret = reply.readInt();
			// Returns the reply parcel to the pool once its value is read.
			reply.recycle();
		}
		return ret == 1;
	}

	@Override
	public String[] getISOSupportedSubtitles() {
		return null;
	}

	@Override
	public int setOnISOEventListener() {
		return -1;
	}

	@Override
	public boolean hasISOMenu() {
		return false;
	}

	@Override
	public boolean isISO() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		return false;
	}

}
