/*
 * Plays a media resource through MediaPlayer and can loop it by building a fresh player each time
 * one finishes. playBegin creates an already prepared player, attaches the listeners and starts it
 * at once by calling the prepared listener itself. On completion the player is released and, when
 * repeating, a MSG_REPEAT message makes the handler call playBegin again with the stored
 * resourceId.
 */
package android.rk.RockVideoPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class Player {
	private String TAG = "Player";
	/**
	 * LOG stays silent unless this is set true.
	 */
	private boolean DEBUG = false;

	private final int MSG_REPEAT = 0;

	private Context mContext;
	private int resourceId = -1;
	private boolean isRepeat = false;
	private MediaPlayer mMediaPlayer = null;

	public Player(Context c) {
		this.mContext = c;

	}

	private void LOG(String log) {
		if (DEBUG) {
			Log.d(TAG, log);
		}
	}

	public void playBegin(int resid, boolean repeat) {
		isRepeat = repeat;
		if (isRepeat == true) {
			// resourceId is only kept for looping, since the handler needs it to restart.
			resourceId = resid;
		}
		try {
			mMediaPlayer = MediaPlayer.create(mContext, resid);
			mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
			mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
			// MediaPlayer.create returns a prepared player, and prepare() on it is illegal.
			mOnPreparedListener.onPrepared(mMediaPlayer);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			if (mMediaPlayer != null) {
				LOG("mMediaPlay != null");
				mMediaPlayer.start();
			}
		}
	};

	MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			LOG("Player completion---------------> !");
			if(mMediaPlayer!=null)
				mMediaPlayer.release();
			
			if(isRepeat){
				// Restarting through a message lets the completion callback return before the next
				// player is created.
				mHandler.sendEmptyMessage(MSG_REPEAT);
			}else{
				mMediaPlayer.release();
			}
		}
	};

	/**
	 * Handler() binds to the looper of the thread that constructs Player, so it must be built on a
	 * looper thread, and restarts run there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REPEAT:
				
				playBegin(resourceId,isRepeat);
				break;
			default:
				break;
			}
		}
	};

}
