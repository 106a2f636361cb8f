/*
 * Lists storage roots and folders as a paged grid and starts playback of a chosen video.
 * FileHelper fills its list and posts UPDATE_UI, and the handler builds a fresh pager adapter from
 * that list. A message with what 3 carries the clicked position in arg1 and either opens that
 * entry as a folder or starts VideoDisplayView with a playlist. Back walks up FileHelper's parent
 * path until it is null, then leaves the activity.
 */
package android.rk.RockVideoPlayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.rk.RockVideoPlayer.ImageCache.Thumbnail;
import android.rk.RockVideoPlayer.Logic.FileInfo;
import android.rk.RockVideoPlayer.Logic.Helper.FileHelper;
import android.rk.RockVideoPlayer.Logic.adapter.AutoMediaNormal;
import android.rk.RockVideoPlayer.Logic.adapter.MediaBaseAdapter;
import android.rk.RockVideoPlayer.UIView.PageIndexView;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.File;

/**
 * The launcher: the storage roots and the folders under them as a paged grid.
 */
public class RockVideoPlayer extends Activity {
	/**
	 * Static, so the values from the latest onCreate can be read without an instance.
	 */
	public static int mWinWidth = 0;
	public static int mScreenDensity = 0;

	/**
	 * Columns of a MediaStore video cursor, in the order _ID, _DATA, _DISPLAY_NAME, MIME_TYPE.
	 */
	public enum COL_IND {
		ID, DATA, DISPLAY_NAME, MIME_TYPE;

		public int getIndex() {
			// The ordinal is the column index, so the constants must stay in the cursor's
			// projection order.
			return ordinal();
		}
	}

	private FileHelper mFileHelper;
	private AutoMediaNormal mAutoNormal;
	private ViewPager mViewPager;
	private PageIndexView mPageIndexView;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FileHelper.UPDATE_UI) {
				mAutoNormal.setFileInfoList(mFileHelper.getFileInfoList());
				// A new adapter on each update replaces the previous folder's pages, and the index
				// view is rebound so it counts them.
				mViewPager.setAdapter(new VideoViewPagerAdapter(RockVideoPlayer.this, mHandler, mAutoNormal));
				mPageIndexView.bindScrollViewGroup(mViewPager);
				if (mFileHelper.getFileInfoList().isEmpty()) {
					ToastUtil.ToastUtilNoVideo();
				}
			} else if (msg.what == 3) {
				FileInfo info = mFileHelper.getFileInfoList().get(msg.arg1);
				// Type 4 entries are opened as folders; any other type is played.
				if (info.getFileType() == 4) {
					mFileHelper.openFileDir(info.getPath(), null);
				} else {
					Intent intent = new Intent(RockVideoPlayer.this, VideoDisplayView.class);
					intent.setData(Uri.fromFile(new File(info.getPath())));
					intent.putExtra(VideoDisplayView.EXTRA_PLAYLIST, mFileHelper.createPlayList(msg.arg1).toArray(new String[0]));
					startActivity(intent);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mWinWidth = dm.widthPixels;
		mScreenDensity = dm.densityDpi;
		ToastUtil.setActivity(this);
		// There is no sizeOf override, so the limit of 64 counts entries, not bytes.
		MediaBaseAdapter.setLruCache(new LruCache<String, Thumbnail>(64));
		setContentView(R.layout.main);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mPageIndexView = (PageIndexView) findViewById(R.id.page_index);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mPageIndexView.generateIndexViews(position);
			}
		});
		mAutoNormal = new AutoMediaNormal(this);
		mFileHelper = new FileHelper(this, mHandler);
		mFileHelper.openFileDir("root", null);
	}

	@Override
	public void onBackPressed() {
		// A null parent path means the roots are shown, so back leaves the activity.
		if (mFileHelper.mParentPath != null) {
			mFileHelper.openFileDir(mFileHelper.mParentPath, null);
		} else {
			super.onBackPressed();
		}
	}
}
