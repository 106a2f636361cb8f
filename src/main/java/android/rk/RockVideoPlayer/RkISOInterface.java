/*
 * Declares what the player asks of disc-image support: attaching a MediaPlayer, subtitle, menu,
 * key and Dolby queries, and listener setup.
 */
package android.rk.RockVideoPlayer;

import android.media.MediaPlayer;

public interface RkISOInterface {
	public void setMediaPlayer(MediaPlayer mediaplayer);
	
	public String [] getISOSupportedSubtitles();
	
	public int setOnISOEventListener();
	
	public boolean hasISOMenu();
	
	public boolean isISO();
	
	public boolean isDolbyEnabled();
	
	public boolean onKeyDown(int keyCode);
}
