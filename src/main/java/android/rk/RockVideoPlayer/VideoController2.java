/*
 * Drives a playback control bar inside a layout supplied by the caller. It binds the progress bar,
 * time text, file name and play/pause icon in that layout, and mirrors a VideoPlayerControl's
 * state into them. A Handler carries three messages that share the visibility, drag and seek-count
 * state: auto-hide, a 300 ms refresh loop while playing, and a delayed commit of a keyed seek.
 * Left and right D-pad presses only move the secondary progress as a preview target, and
 * setNewPosition applies it after the keys are released. setMediaPlayer must be called before show
 * does anything.
 */
package android.rk.RockVideoPlayer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.VideoColumns;
import android.rk.RockVideoPlayer.Logic.Helper.AutoSize;
import android.rk.RockVideoPlayer.Logic.Helper.DBUtils;
import android.rk.RockVideoPlayer.Logic.Helper.LogUtil;
import android.rk.RockVideoPlayer.UIView.TimedProgressBar;
import android.rk.RockVideoPlayer.UIView.TimedTextView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

@SuppressWarnings("unused")
public class VideoController2 extends FrameLayout implements  View.OnClickListener
{

	private ViewGroup mControllerView;		// 此View为控制栏
	private TextView mVideoName; 			//播放的视频名称
	private VideoPlayerControl mPlayer;		//播放器控制接口
	/**
	 * Shows the paused, fast-forward or fast-backward icon, and is hidden during normal playback.
	 */
	private ImageView mImageState;
	
	private TimedProgressBar mTimedBar = null;
	private TimedTextView mTimedText = null;
	
	/**
	 * True from a successful show until the next hide; the refresh loop and the seek commit check
	 * it before acting.
	 */
	private boolean    mVisible = false;
	private boolean    mDragging = false;
	/**
	 * Net count of right minus left key releases since the last commit. seekSecondProgressBar adds
	 * it to each step so that repeated taps accumulate, and message 4 resets it to 0.
	 */
	private int        mSeekCount = 0;
	
	/**
	 * Any focus change on the bar or the icon, whether gained or lost, shows the controller again
	 * and restarts its auto-hide delay.
	 */
	private View.OnFocusChangeListener mFucusChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange( View v, boolean hasFocus )
		{
			show( 4000000 );
		}
	}; 
	
	static StringBuilder mFormatBuilder;
	static Formatter     mFormatter;
	
	/**
	 * Attached to the progress bar, so a user drag seeks the player at once. With max 1000 the
	 * progress is in thousandths of the duration; for example, progress 250 of a 200000 ms video
	 * seeks to 50000 ms.
	 */
	SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
	{
		public void onProgressChanged( SeekBar bar, int progress, boolean fromtouch )
		{			
			// Skips changes made from code, such as updateProgress, which would otherwise seek
			// again on every refresh.
			if(!fromtouch)
				return;
			if (!VideoDisplayView.isEnableSeek)
				return;
			mDragging = true;
			float duration = mPlayer.getDuration();
			float newposition = (progress * duration)/ 1000.0f;
			mPlayer.seekTo((int) newposition);
			if (mTimedBar != null) {
				mTimedBar.updateTimeText((int) newposition,(int) duration);
			}
		}
		
		public void onStartTrackingTouch( SeekBar bar ) {
		}
		
		public void onStopTrackingTouch( SeekBar bar ) {
			mDragging = false;
		}
	};
	// 1: 隐藏控制栏  3: 刷新控制栏  4: 快进/快退结束后跳转到新位置
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 1:
					hide();
					break;
				case 3:
					updateUIControl();
					// Re-posts itself every 300 ms only while the bar is visible and playing, so a
					// pause or hide ends the loop until the next show.
					if (mPlayer != null && mVisible && mPlayer.isPlaying()) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(3), 300);
					}
					break;
				case 4:
					// Commits a keyed seek by clearing the preview markers and jumping to the
					// secondary progress. If the bar was hidden in the meantime, nothing is
					// committed, but the count is still reset.
					mSeekCount = 0;
					if (mPlayer != null && mVisible) {
						mTimedBar.setSeekVisible(false);
						mTimedText.setSeekVisible(false);
						mImageState.setVisibility(View.GONE);
						mTimedText.invalidate();
						setNewPosition();					
					}
					break;
			}
		}
	};
	
	private SeekBar.OnSeekBarChangeListener mSeekListener = 
								new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch( SeekBar bar ) {
			if(!VideoDisplayView.isEnableSeek)
				return;
			updateUIControl();
			mHandler.removeMessages( 1 );
			mHandler.removeMessages( 4 );
		}
		
		public void onProgressChanged( SeekBar bar, int progress, boolean fromtouch ) {
			if(!fromtouch)
				return;
			if(!VideoDisplayView.isEnableSeek)
				return;
			mDragging = true;
			setNewPosition();
			updateUIControl();			
		}
		
		public void onStopTrackingTouch( SeekBar bar ) {
			if(!VideoDisplayView.isEnableSeek)
				return;
			mDragging = false;
			setNewPosition();
			updateUIControl();
			show( 4000000 );
		}
	};
	
	/**
	 * Positions and durations are treated as milliseconds by the 1000-step bar math and the seek
	 * steps. A duration of -1 keeps show from displaying the bar.
	 */
	public interface VideoPlayerControl
	{
		void start();
		void pause();
		int getDuration();
		int getCurrentPosition();
		void seekTo(int pos);
		boolean isPlaying();
	}

	
	/**
	 * Clears the seek preview by setting the secondary progress to 0 and hiding both seek markers.
	 */
	public void resetTimedControls()
	{
		mTimedBar.setSecondaryProgress(0);
		mTimedBar.setSeekVisible(false);
		mTimedText.setSeekVisible(false);
	}
	
	/**
	 * Runs before inflateLayout has found mVideoName, so this call only resolves the path and sets
	 * no label. The bar starts hidden.
	 */
	public VideoController2(Context context, ViewGroup attachView, Uri uri)
	{
		super(context);
		updateFileName(context, uri);
		
		//使用外部传入的控制栏布局
		mControllerView = attachView;
		mControllerView.setVisibility(View.GONE);
		inflateLayout(context);
	}
	
	/**
	 * Looks up every child view inside the supplied layout, so that layout must contain these ids.
	 * The bar and time text take their width from AutoSize and their height from the outer thumb
	 * dimension, and the name text is one third of that height in pixels.
	 */
	private void inflateLayout(Context context)
	{
		AutoSize.getInstance().getScaleHeight(3f/72f);
		LinearLayout layout = (LinearLayout)mControllerView.findViewById(R.id.new_ctl_layout);
		
		//设置seekbar的宽度和高度
		int ctl_layout_width = AutoSize.getInstance().getWidth();
		int seekbar_seek_width = context.getResources().
			getDimensionPixelSize(R.dimen.seekbar_thumb_width_outer);		
		
		LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
				ctl_layout_width, 
				seekbar_seek_width);
		
		mTimedBar = (TimedProgressBar)mControllerView.findViewById(R.id.timed_progressbar);
		mTimedBar.setOnFocusChangeListener(mFucusChangeListener);
		mTimedBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		mTimedBar.setMax(1000);
		mTimedBar.setLayoutParams(layout1);
		
		mTimedText = (TimedTextView) mControllerView.findViewById(R.id.timed_textview);	
		mTimedText.setTimedBar(mTimedBar);
		mTimedText.setLayoutParams(layout1);
		
		mVideoName = (TextView)mControllerView.findViewById(R.id.videofile_name);
		mVideoName.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekbar_seek_width/3);
		mImageState = (ImageView)mControllerView.findViewById(R.id.btn_play_pause);
		mImageState.setOnFocusChangeListener(mFucusChangeListener);
		mImageState.setOnClickListener(this);
		
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter( mFormatBuilder, Locale.getDefault() );
	}
	/**
	 * Also refreshes the bar to the new player's state.
	 */
	public void setMediaPlayer(VideoPlayerControl player)
	{
		mPlayer = player;
		updateUIControl();
	}
	
	public void setVisibility( int visible ) {
		super.setVisibility( visible );
	}

	public void onClick( View v ) {
		switch ( v.getId() ) {
		default:
			break;	
		case R.id.btn_play_pause:
			doPlayPause();
			show( 4000000 );
			break;
		}
	}
	
	/**
	 * Moves only the preview target, not playback. The step is 0 ms for videos under 10000 ms,
	 * 2000 ms up to 400000 ms, and duration/200 beyond that. For example, a 600000 ms video at
	 * 100000 ms with mSeekCount 2 and value 1 gives 100000 + 3*3000 = 109000 ms, shown as
	 * secondary progress 181. Returns -1 without a player, else 0.
	 */
	private int seekSecondProgressBar(int value) {
		if(mPlayer == null) {
			return -1;
		}
		int pos = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		int one_step = 0;
		if(duration < 10000) {
			one_step = 0;
		}else {
			one_step = 2000;
		}
		if(duration > 400000) {
			one_step = duration / 200;
		}
		int new_pos_ms = pos + (mSeekCount + value)*one_step;
		// Clamps the target to 0 at the start; past the end it becomes one step before the end, or
		// the end itself when the step is 0.
		if(new_pos_ms < 0) {
			new_pos_ms = 0;
		}
		if(new_pos_ms > duration) {
			new_pos_ms = duration - one_step;
		}
		LogUtil.LogUI("VideoController2", "seekSecondProgressBar one_step="+one_step+" new_pos_ms"+new_pos_ms);
		if(mTimedBar != null && duration > 0) {
			pos = (int) (1000.0f*new_pos_ms/duration);
			mTimedBar.setSecondaryProgress(pos);
		}		
		
		
		mTimedText.updateSeekTime(new_pos_ms);
		mTimedText.invalidate();
		
		updateUIControl();
		show( 4000000 );
		
		return 0;
	}
	
	/**
	 * Each call replaces a pending commit, so quick successive releases merge into one seek that
	 * fires the delay after the last release, with a minimum of 300 ms.
	 */
	private void delayHidePlayerState(int delay_time) {
		show( 4000000 );
		mHandler.removeMessages(4);
		Message msg = mHandler.obtainMessage(4);
		if(delay_time < 300) {
			delay_time = 300;
		}
		mHandler.sendMessageDelayed(msg, delay_time);
	}
	
	/**
	 * Center toggles playback and Back hides the bar whatever the visibility; Back returns false
	 * so the event is not consumed. Other keys are handled only while the bar is visible and then
	 * reach the superclass; when the bar is hidden, false is returned for them.
	 */
	public boolean dispatchKeyEvent( KeyEvent event )
	{
		if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
			switch ( event.getKeyCode() ) {
				case KeyEvent.KEYCODE_DPAD_CENTER: 
					{
						LogUtil.LogUI("VideoController2", "dispatchKeyEvent KeyEvent.KEYCODE_DPAD_CENTER");
						doPlayPause();
						updateUIControl();
						show( 4000000 );
						return true;
					}
				case KeyEvent.KEYCODE_BACK: {
					LogUtil.LogUI("VideoController2", "dispatchKeyEvent KeyEvent.KEYCODE_BACK");
					hide();
					return false;
				   }
			}
		}
		if (mControllerView.getVisibility() == View.VISIBLE) {
	        int keyCode = event.getKeyCode();
	        // Held keys seek faster: repeat counts 0, 1, 2, 3 and 4 give 1, 1, 2, 2 and 3 steps
	        // per event.
	        int repcnt = (event.getRepeatCount()+2)/2;
	        LogUtil.LogUI("VideoController2", "dispatchKeyEvent repcnt="+repcnt);
			if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
				switch ( keyCode ) {
					case KeyEvent.KEYCODE_DPAD_LEFT: 
	                {
	                	mTimedBar.setSeekVisible(true);
	                	mTimedText.setSeekVisible(true);
	                	seekSecondProgressBar(-repcnt);
	                	mImageState.setImageResource( R.drawable.ctl_fast_backward );
	        			mImageState.setVisibility(View.VISIBLE);
	        			LogUtil.LogUI("VideoController2", "dispatchKeyEvent KeyEvent.KEYCODE_DPAD_LEFT");
	        			return true;
	                }
					case KeyEvent.KEYCODE_DPAD_RIGHT: {
						mTimedBar.setSeekVisible(true);
	                	mTimedText.setSeekVisible(true);
	                	seekSecondProgressBar(repcnt);
	                	mImageState.setImageResource( R.drawable.ctl_fast_forward);
	        			mImageState.setVisibility(View.VISIBLE);
	        			LogUtil.LogUI("VideoController2", "dispatchKeyEvent KeyEvent.KEYCODE_DPAD_RIGHT");
	                	return true;
					  }
				}				
			}
			if ( event.getAction() == KeyEvent.ACTION_UP ) {
				switch ( keyCode ) {
					case KeyEvent.KEYCODE_DPAD_LEFT: {
						// The left release decrements the count and, unlike the right release,
						// goes on to the superclass dispatch.
						mSeekCount--;
						delayHidePlayerState(1500);
						LogUtil.LogUI("VideoController2", "dispatchKeyEvent KeyEvent.KEYCODE_DPAD_LEFT");
						break;
					}
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						{
							mSeekCount++;
							delayHidePlayerState(1500);
							LogUtil.LogUI("VideoController2", "dispatchKeyEvent KeyEvent.KEYCODE_DPAD_RIGHT");
							return true;
						}
					case KeyEvent.KEYCODE_DPAD_CENTER: {
						LogUtil.LogUI("VideoController2", "dispatchKeyEvent KeyEvent.KEYCODE_DPAD_CENTER");
						return true;
					}
					case KeyEvent.KEYCODE_BACK: {
						LogUtil.LogUI("VideoController2", "dispatchKeyEvent KeyEvent.KEYCODE_BACK");
						return false;
					   }
				}
			}
			return super.dispatchKeyEvent(event);
		}
		return false;
	}
	/**
	 * Acts only while playing. It keeps the bar up with the pause icon by stopping both the
	 * refresh loop and the pending auto-hide.
	 */
	public void pause() {
        if ( mPlayer.isPlaying() ) {
			mPlayer.pause();
			if ( mControllerView != null ) {
				mImageState.setImageResource( R.drawable.ctl_pause );
				mControllerView.setVisibility( View.VISIBLE );
			}
			updateUIControl();
			mHandler.removeMessages( 3 );
			mHandler.removeMessages( 1 );
		}
	}
	
	public void show() {
		
		show( 4000000 );
	}
	
	/**
	 * Does nothing until a player is set and reports a duration other than -1. Restarts the
	 * refresh loop at once and reschedules auto-hide after timeOut ms; a timeOut of 0 schedules no
	 * hide and leaves any pending one in place.
	 */
	public void show( int timeOut ) {
		if ( mPlayer != null && mPlayer.getDuration() != -1) {
			if ( mControllerView != null ) {
				mControllerView.setVisibility( View.VISIBLE );
			}
			updateUIControl();
			
			mHandler.removeMessages( 3 );
			mHandler.sendEmptyMessage( 3 );
			Message msg = mHandler.obtainMessage( 1 );
			if ( timeOut != 0 ) {
				mHandler.removeMessages( 1 );
				mHandler.sendMessageDelayed( msg, timeOut );
			}
			requestFocus();
			mVisible = true;
		}
	}
	
	/**
	 * Stops the refresh loop and any pending seek commit, so a preview that was not yet committed
	 * is dropped.
	 */
	public void hide() {
		requestFocus();
		try {
			LogUtil.LogUI("VideoController2", "Hide VideoController.............");
			mHandler.removeMessages(3);
			mHandler.removeMessages(4);
			if ( mControllerView != null ) {
				mControllerView.setVisibility( View.GONE );
			}
			mTimedBar.setSeekVisible(false);
			mTimedText.setSeekVisible(false);
			
		} catch (IllegalArgumentException ex) {
			LogUtil.LogE("VideoController2", "", ex);
		}
		mVisible = false;
	}

	//更新文件名
	public String updateFileName(Context context, Uri uri) {
		String filePath = null;
		String scheme = uri.getScheme();
		if ( "content".equals(scheme) ) {
			Cursor cur = DBUtils.getCurrentCursor(context, uri);
			if(cur == null) return null;
			filePath = cur.getString(cur.getColumnIndexOrThrow(VideoColumns.DATA));
			cur.close();
		} else if ( "http".equals(scheme) ) {
			return null;
		} else if ( "file".equals(scheme) ) {
			filePath = uri.getPath();
		}
		
		if (filePath != null && mVideoName != null) {
			int index = filePath.lastIndexOf('/');
			int len = filePath.length();
			String fileName = filePath.substring(index+1, len);
			mVideoName.setText(fileName);
		}
		return filePath;
	}
	
	/**
	 * Updates the icon, then the time text, then the main progress; each step allows a missing
	 * player.
	 */
	private void updateUIControl() 
	{
		updateAlterButtons();
		updateTimeInfo();
		updateProgress();
	}
	
	private int updateProgress() {
		int position = 0;
		if(mPlayer != null) {
			position = mPlayer.getCurrentPosition();
			int duration = mPlayer.getDuration();
			if(mTimedBar != null && duration > 0) {
				// Maps the position to the 0 to 1000 bar scale, so 30000 of 120000 ms gives 250.
				// This is skipped when the duration is not positive, to avoid dividing by zero.
				float pos = 1000.0f*position/duration;
				mTimedBar.setProgress( (int) pos );
			}
		} else {
			mTimedBar.setProgress( 0 );
			mTimedBar.setSecondaryProgress(0);
		}
        
		return position;
	}
	
	// 设置暂停或播放的图标
	private void updateAlterButtons() {
		// Only shows the pause icon when stopped; doPlayPause and setNewPosition hide it on play.
		if(mPlayer != null && !mPlayer.isPlaying()) {
			mImageState.setImageResource( R.drawable.ctl_pause);
			mImageState.setVisibility(View.VISIBLE);
		}
	}
	
	private void doPlayPause() {
		if(mPlayer != null) {
			 //pause
			if ( mPlayer.isPlaying() ) {				
				mPlayer.pause();
				mImageState.setImageResource( R.drawable.ctl_pause);	
			} else { //play
				mPlayer.start();
				mImageState.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Converts the secondary progress back to milliseconds, so 500 of a 600000 ms video gives
	 * 300000. A target at or past the end is pulled back 2000 ms. The bar is hidden and playback
	 * resumed before the seek.
	 */
	private void setNewPosition() {
		int time = mTimedBar.getSecondaryProgress();
		long duration = mPlayer.getDuration();
		long newposition = (time * duration) / 1000L;
		if(newposition >= duration) {
			newposition = duration - 2000;
		}
		hide();
		if(mPlayer != null) {
			mPlayer.start();
			mImageState.setVisibility(View.GONE);
		}
		if(mPlayer != null) {
			
			mPlayer.seekTo((int) newposition);
			// A second seekTo is issued when the position reported after the first one is less
			// than 5000 ms before the target, or past it.
			if(newposition - mPlayer.getCurrentPosition() < 5000) {
				mPlayer.seekTo((int) newposition);
			}
		}
	}
	
	private void updateTimeInfo() {
		if(mPlayer != null) {
			mTimedBar.updateTimeText(mPlayer.getCurrentPosition(), mPlayer.getDuration());
		}
	}
}
