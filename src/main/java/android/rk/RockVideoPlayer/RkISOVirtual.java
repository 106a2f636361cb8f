/*
 * Implements RkISOInterface with fixed answers. It keeps the given MediaPlayer but reports no ISO,
 * no menu, unhandled keys, Dolby off, and -1 from setOnISOEventListener.
 */
package android.rk.RockVideoPlayer;

import android.media.MediaPlayer;

public class RkISOVirtual implements RkISOInterface{
	private MediaPlayer mMediaPlayer = null;
	
	public RkISOVirtual()
	{
		
	}
	
	public void setMediaPlayer(MediaPlayer mediaplayer)
	{
		mMediaPlayer = mediaplayer;
	}
	
	public String [] getISOSupportedSubtitles()
	{
		// The result is null rather than an empty array, so callers must check for null.
		return null;
	}
	
	public int setOnISOEventListener()
	{
		return -1;
	}
	
	public boolean hasISOMenu()
	{
		return false;
	}
	
	public boolean isISO()
	{
		return false;
	}
	
	public boolean onKeyDown(int keyCode)
	{
		return false;
	}
	
	public boolean isDolbyEnabled()
	{
		if(mMediaPlayer != null)
		{
		}
		return false;
	}
}
