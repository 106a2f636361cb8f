/*
 * Splits a full media list into pages of up to twelve entries and keeps the entries of the
 * selected page in a separate list. setFileInfoList stores the whole list and resets to page 0.
 * setCurPage rebuilds the page list from that full list. getFileInfoList returns the same
 * page-list object each time, so its contents change whenever the page changes.
 */
package android.rk.RockVideoPlayer;

import android.content.Context;

import java.util.ArrayList;

public class AutoMediaNormal {
	private final int MAX_PAGE_ITEM_COUNT = 12;
	private Context mContext;
	private ArrayList<FileInfo> mMediaList;
	private ArrayList<FileInfo> mCurPageInfo;
	private int mCurPageIndex = 0;
	private int mMaxInPage = MAX_PAGE_ITEM_COUNT;

	public AutoMediaNormal(Context context) {
		mContext = context;
		mCurPageInfo = new ArrayList<FileInfo>();
		mCurPageInfo.clear();
	}

	public void setCurPage(int value) {
		int maxLastIndex;
		int firstIndex;
		mCurPageIndex = value;
		mCurPageInfo.clear();
		// The last page may be short. For example, with 30 items and page 2, (2+1)*12 = 36 > 30,
		// so the end is 30 and the page holds indices 24 to 29.
		if ((value + 1) * mMaxInPage > getCount()){
			maxLastIndex = getCount();
		} else {
			maxLastIndex = (value + 1)*mMaxInPage;
		}

		firstIndex = value*mMaxInPage;
		// A page index past the last page gives a first index at or beyond the end, so the page
		// list comes out empty.
		for(int i = firstIndex;i < maxLastIndex;i++) {
			mCurPageInfo.add(mMediaList.get(i));
		}
	}

	// 页数
	public int getPageCount() {
		if (mMediaList == null || mMediaList.size() == 0) {
			return 0;
		}
		// Ceiling division: 24 items give 23/12+1 = 2 pages, and 25 items give 3.
		return (mMediaList.size() - 1) / mMaxInPage + 1;
	}

	public ArrayList<FileInfo> getFileInfoList() {
		return mCurPageInfo;
	}

	public int getCount() {
		if (mMediaList != null && mCurPageInfo != null) {
			return mMediaList.size();
		} else {
			return 0;
		}
	}

	public int getMaxInPage() {
		return mMaxInPage;
	}

	public void setFileInfoList(ArrayList<FileInfo> value) {
		mMediaList = value;
		setCurPage(0);
	}

}
