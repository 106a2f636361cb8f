/*
 * Binds rows of a media cursor to grid cells. newView creates a cell and stores a ViewHolder in
 * its tag, and bindView fills it from the DATA, DISPLAY_NAME and MIME_TYPE columns. Each cell
 * first gets a default thumbnail scaled to the thumbnail dimensions, replaced by a cached
 * Thumbnail when the per-instance LruCache holds one for the file path. setLruCache must be called
 * before binding starts. RefreshUiRunnable refreshes the grid and then sends message 2 to the
 * handler given by setActivityHandler.
 */
package android.rk.RockVideoPlayer;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.rk.RockVideoPlayer.ImageCache.Thumbnail;
import android.rk.RockVideoPlayer.Logic.Helper.FileHelper;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Cursor-backed adapter for the video grid.
 */
class MediaCursorAdapter extends CursorAdapter {
	/**
	 * These statics are replaced by every new adapter, and the Formatter writes into this builder.
	 */
	static StringBuilder mFormatBuilder;
	static Formatter mFormatter;
	/**
	 * Static like the sizes below, so the most recently built adapter sets them for all instances.
	 */
	private static Bitmap mDefCapture = null;
	private static int mThumbnailWidth = 0;
	private static int mThumbnailHeight = 0;

	private final LayoutInflater mInflater;

	private RockVideoPlayer mActivity = null;
	private RefreshUiRunnable mRefreshUi = new RefreshUiRunnable();
	private Handler mUiThreadHandler;
	private HandlerThread mDecodeThumbThread;
	private Handler mDecodeThumbHandler;
	private LruCache<String, Thumbnail> mCache = null;
	private int mCurPageIndex = 0;
	private Handler mHandler = null;
	private FileHelper mFileHelper = null;
	private List<Long> decodeIdList = new ArrayList<Long>();
	private Object mLock = new Object();

	/**
	 * Holds the child views found once in newView, so bindView can skip findViewById on reused
	 * cells.
	 */
	class ViewHolder {
		ImageView video_icon;
		TextView video_name;
	}

	/**
	 * Refreshes the list and notifies the activity handler.
	 */
	private class RefreshUiRunnable implements Runnable {
		@Override
		public void run() {
			notifyDataSetChanged();
			// No message is sent until setActivityHandler has supplied a handler.
			if (mHandler != null) {
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	public MediaCursorAdapter(RockVideoPlayer context, Cursor c) {
		// Passing false means the cursor is not re-queried automatically.
		super(context, c, false);
		mActivity = context;
		mInflater = LayoutInflater.from(context);
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		Resources resources = context.getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(resources,
				R.drawable.thumb_video);
		mThumbnailWidth = (int) resources.getDimension(R.dimen.surfacewidth);
		mThumbnailHeight = (int) resources.getDimension(R.dimen.surfaceheight);
		// Scale the default thumbnail to the thumbnail size
		Matrix m = new Matrix();
		// The scale factors map the drawable to the thumbnail size. For example, a 150×100 bitmap
		// with a 300×200 target gets factors 2.0 and 2.0.
		m.postScale((float) mThumbnailWidth / bitmap.getWidth(),
				(float) mThumbnailHeight / bitmap.getHeight());

		mDefCapture = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, true);
		// A Handler built with no arguments binds to the looper of the thread running the
		// constructor.
		mUiThreadHandler = new Handler();
		decodeIdList.clear();
		mDecodeThumbThread = new HandlerThread("decode_thread",
				Process.THREAD_PRIORITY_LOWEST);
		mDecodeThumbThread.start();
		mDecodeThumbHandler = new Handler(mDecodeThumbThread.getLooper());
	}

	public void setActivityHandler(Handler handler) {
		mHandler = handler;
	}

	public void setLruCache(LruCache<String, Thumbnail> cache) {
		mCache = cache;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.maingridview, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.video_icon = (ImageView) view.findViewById(R.id.video_image);
		viewHolder.video_name = (TextView) view.findViewById(R.id.video_name);
		// bindView reads this holder back, so every view it gets must have come from newView.
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();

		String videoPath = cursor.getString(RockVideoPlayer.COL_IND.DATA
				.getIndex());
		String videoName = cursor
				.getString(RockVideoPlayer.COL_IND.DISPLAY_NAME.getIndex());
		String mimetype = cursor.getString(RockVideoPlayer.COL_IND.MIME_TYPE
				.getIndex());

		viewHolder.video_name.setText(videoName);
		// The default image is set before the cache lookup, so a reused cell never keeps the
		// previous row's thumbnail.
		viewHolder.video_icon.setImageBitmap(mDefCapture);
		// Look up the cached thumbnail
		Thumbnail tn;
		synchronized (mLock) {
			tn = mCache.get(videoPath);
		}
		// On a cache miss the default image set above stays in place, whatever the MIME type.
		if (tn == null) {
			if (mimetype.compareToIgnoreCase("video/iso") != 0) {
				viewHolder.video_icon.setImageBitmap(mDefCapture);
				cursor.getLong(RockVideoPlayer.COL_IND.ID.getIndex());
			}
		} else {
			viewHolder.video_icon.setImageBitmap(tn.mBitmap);
		}

	}

}
