/*
 * Declares the queries a video player makes about ISO-image playback and Dolby audio, given a
 * MediaPlayer.
 */
package android.rk.RockVideoPlayer.Logic;

import android.media.MediaPlayer;

public interface RkISOInterface {
	
	public void setMediaPlayer(MediaPlayer player);
	
	public boolean isDolbyEnabled();
	public String[] getISOSupportedSubtitles();
	
	public int setOnISOEventListener();
	
	public boolean hasISOMenu();
	
	public boolean isISO();
	
	public boolean onKeyDown(int keyCode);
}
