/*
 * Plays one video and then moves through a playlist passed in the intent. The activity implements
 * the controller's player interface by forwarding each call to its VideoView, and key events reach
 * the controller first. Each completion calls playNext, which advances cyclically and updates the
 * controller's file name before the next video starts.
 */
package android.rk.RockVideoPlayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays the intent's video with VideoController2's bar, then the folder's next videos.
 */
public class VideoDisplayView extends Activity implements VideoController2.VideoPlayerControl {
	public static boolean isEnableSeek = true;
	/**
	 * FileHelper.createPlayList's paths; the last is the one the intent plays.
	 */
	public static final String EXTRA_PLAYLIST = "playlist";

	private VideoView mVideoView;
	private VideoController2 mController;
	private String[] mPlayList;
	private int mPlayIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_display);
		mVideoView = (VideoView) findViewById(R.id.video_view);
		Uri uri = getIntent().getData();
		mPlayList = getIntent().getStringArrayExtra(EXTRA_PLAYLIST);
		// Starting at the last index, which is the chosen video, makes the first completion wrap
		// to index 0. With the list c, a, b, the next videos are c, then a, then b again.
		mPlayIndex = mPlayList == null ? 0 : mPlayList.length - 1;
		mController = new VideoController2(this, (ViewGroup) findViewById(R.id.control_bar), uri);
		mController.setMediaPlayer(this);
		// The constructor resolves the name before it finds the name view.
		mController.updateFileName(this, uri);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mController.show();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playNext();
			}
		});
		play(uri);
	}

	private void play(Uri uri) {
		mVideoView.setVideoURI(uri);
		mVideoView.start();
	}

	private void playNext() {
		if (mPlayList == null || mPlayList.length == 0) {
			return;
		}
		// Modulo wraps the index, so with three entries index 2 becomes 0 and playback never stops
		// on its own.
		mPlayIndex = (mPlayIndex + 1) % mPlayList.length;
		Uri uri = Uri.fromFile(new File(mPlayList[mPlayIndex]));
		mController.updateFileName(this, uri);
		play(uri);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Keys the controller consumes stop here; the rest, such as back, get the activity's
		// default handling.
		return mController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	public void start() {
		mVideoView.start();
	}

	public void pause() {
		mVideoView.pause();
	}

	public int getDuration() {
		return mVideoView.getDuration();
	}

	public int getCurrentPosition() {
		return mVideoView.getCurrentPosition();
	}

	public void seekTo(int pos) {
		mVideoView.seekTo(pos);
	}

	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}
}
