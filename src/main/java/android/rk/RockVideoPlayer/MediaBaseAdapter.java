/*
 * Turns a copied list of FileInfo entries into grid cells. Each getView call inflates a new cell
 * and picks its image by file type: a cached thumbnail or the default bitmap for videos, and fixed
 * drawables for disc images, folders and type 6. Thumbnails come from a static LruCache, keyed by
 * file path and set through setLruCache. That cache must be set before a video entry is drawn,
 * because getView reads it without a null check. The constructor also starts a lowest-priority
 * HandlerThread and builds handlers for the UI thread and that thread.
 */
package android.rk.RockVideoPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.rk.RockVideoPlayer.ImageCache.Thumbnail;
import android.rk.RockVideoPlayer.Logic.Helper.AutoSize;
import android.rk.RockVideoPlayer.Logic.Helper.LogUtil;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MediaBaseAdapter extends BaseAdapter {
	/**
	 * Static, so every adapter instance shares one cache. Reads in getView are made under mLock.
	 */
	public static LruCache<String, Thumbnail> mCache = null;
	/**
	 * Static, so each new adapter decodes it again and replaces the bitmap for all instances.
	 */
	private static Bitmap mDefCapture = null;
	private ArrayList<FileInfo> mMediaList;
	private int mMode = 0;
	private Context mContext = null;
	private LayoutInflater mFlater = null;
	private int mThumbnailWidth = 0;
	private int mThumbnailHeight = 0;
	private RefreshUiRunnable mRefreshUi = new RefreshUiRunnable();
	private Handler mUiThreadHandler;
	private HandlerThread mDecodeThumbThread;
	private Handler mDecodeThumbHandler;
	private Handler mHandler = null;
	private float mFontSize = 20f;
	private int mCurPageIndex = 0;
	private Object mLock = new Object();

	public MediaBaseAdapter(Context context, ArrayList<FileInfo> mediaList) {
		mContext = context;
		mFlater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDefCapture = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.thumb_video);
		mThumbnailWidth = (int) context.getResources().getDimension(
				R.dimen.surfacewidth);
		mThumbnailHeight = (int) context.getResources().getDimension(
				R.dimen.surfaceheight);

		// The window width is divided by 45 and scaled by 160/density. For example, width 1920 at
		// density 320 gives 1920/45 × 0.5 ≈ 21.3.
		mFontSize = RockVideoPlayer.mWinWidth / 45f * 160f
				/ RockVideoPlayer.mScreenDensity;

		// getDimension returns pixels, and scaling by 160/density turns them into
		// density-independent units. For example, 200 px at density 240 becomes 133.
		mThumbnailWidth = (int) (mThumbnailWidth * 160f / RockVideoPlayer.mScreenDensity);
		mThumbnailHeight = (int) (mThumbnailHeight * 160f / RockVideoPlayer.mScreenDensity);
	
		mUiThreadHandler = new Handler();

		mDecodeThumbThread = new HandlerThread("decode_thread",
				Process.THREAD_PRIORITY_LOWEST);
		// The thread must be started before getLooper is called, or there is no looper to bind the
		// handler to.
		mDecodeThumbThread.start();
		mDecodeThumbHandler = new Handler(mDecodeThumbThread.getLooper());

		// ArrayList.clone is a shallow copy, so later adds or removes on the caller's list do not
		// reach this adapter. The FileInfo objects themselves are still shared.
		mMediaList = (ArrayList<FileInfo>) mediaList.clone();
		LogUtil.Log("MediaBaseAdapter",
				"MediaBaseAdapter mediaList.size()=" + mMediaList.size());
	}

	/**
	 * Static setter, so it changes the cache for every instance, including ones already created.
	 */
	public static void setLruCache(LruCache<String, Thumbnail> cache) {
		mCache = cache;
	}

	@Override
	public int getCount() {
		if (mMediaList != null) {
			return mMediaList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mMediaList != null) {
			// ArrayList.get throws for an index outside 0..size-1.
			return mMediaList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Thumbnail tn;
		// A position past the end returns no view instead of throwing.
		if (mMediaList == null || position >= mMediaList.size())
			return null;
		// A fresh layout is inflated on every call and convertView is ignored, so cells are never
		// recycled.
		RelativeLayout DetailAreaLayout = (RelativeLayout) mFlater.inflate(
				R.layout.maingridview, null);
		TextView detailName = (TextView) DetailAreaLayout
				.findViewById(R.id.video_name);
		ImageView videoImage = (ImageView) DetailAreaLayout
				.findViewById(R.id.video_image);
		// The image box is 22% of the scaled width and 22% of the scaled height given by AutoSize.
		int imagetWidth = AutoSize.getInstance().getScaleWidth(
				0.22f);
		int imagetHeight = AutoSize.getInstance().getScaleHeight(
				0.22f);
		RelativeLayout.LayoutParams videoimagelParams = new RelativeLayout.LayoutParams(
				imagetWidth, imagetHeight);
		videoImage.setLayoutParams(videoimagelParams);

		FileInfo fileinfo = mMediaList.get(position);
		if (null != fileinfo) {

			int fileType = fileinfo.getFileType();
			if (fileType == FileInfo.FILETYPE_VIDEO && fileType != FileInfo.FILETYPE_BD_ISO) {
				String filepath = fileinfo.getPath();
				synchronized (mLock) {
					tn = mCache.get(filepath);
				}
				// On a cache miss the default video bitmap is shown.
				if (tn == null) {
					videoImage.setImageBitmap(mDefCapture);
				} else {
					videoImage.setImageBitmap(tn.mBitmap);
				}

			} else if (fileType == FileInfo.FILETYPE_BD_ISO) {
				videoImage.setImageBitmap(mDefCapture);
			} else if (fileType == FileInfo.FILETYPE_DIRECTORY) {
				videoImage.setImageResource(R.drawable.thumb_folder);
			} else if (fileType == 6) {
				videoImage.setImageResource(R.drawable.thumb_back);
			}

			// The name text size is about 4.17% of the scaled height, applied in raw pixels.
			int namesize = AutoSize.getInstance().getScaleHeight(0.041666668f);
			detailName.setTextSize(TypedValue.COMPLEX_UNIT_PX, namesize);
			detailName.setText(fileinfo.getFileName());
		}

		return DetailAreaLayout;
	}

	/**
	 * Calling notifyDataSetChanged makes the attached view rebuild its cells, and each rebuilt
	 * cell reads the thumbnail cache again.
	 */
	private class RefreshUiRunnable implements Runnable {
		@Override
		public void run() {
			MediaBaseAdapter.this.notifyDataSetChanged();
		}
	}
}
