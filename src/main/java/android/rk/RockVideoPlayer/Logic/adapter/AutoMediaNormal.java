/*
 * Splits a list of FileInfo entries into pages of at most 12 and keeps the entries of the current
 * page in mCurPageInfo. setFileInfoList stores the caller's list without copying it and calls
 * setCurPage(0). Each setCurPage call clears and refills that same mCurPageInfo object, so a
 * reference returned by getFileInfoList changes whenever the page changes.
 */
package android.rk.RockVideoPlayer.Logic.adapter;

import android.content.Context;
import android.rk.RockVideoPlayer.Logic.FileInfo;

import java.util.ArrayList;

public class AutoMediaNormal {
    private ArrayList<FileInfo> mMediaList;
    private Context mContext;
    private int mCurPageIndex = 0;
    private ArrayList<FileInfo> mCurPageInfo;
    private final int MAX_PAGE_ITEM_COUNT = 12;      
    private int mMaxInPage = MAX_PAGE_ITEM_COUNT;
	
    public AutoMediaNormal(Context context) {    	
		mContext = context;
		mCurPageInfo = new  ArrayList<FileInfo>();
		mCurPageInfo.clear();
    }
    
    public void setCurPage(int curPageIndex) {

        mCurPageIndex = curPageIndex;

        mCurPageInfo.clear();
        
		int itemCountInPage;
		
	    // itemCountInPage is the exclusive end index, capped at the list size: with 30 items, page
	    // 2 gives end 30 (36 > 30) and start 24, so it adds 6 items.
	    if (((curPageIndex + 1) * mMaxInPage) > getCount()){
	    	itemCountInPage = getCount();
	    }else{
	    	itemCountInPage = (curPageIndex + 1) * mMaxInPage;
	    }

		int startIndex = curPageIndex * mMaxInPage;

		for (int i = startIndex; i < (itemCountInPage); i++) {
			mCurPageInfo.add(mMediaList.get(i));
		}        
    }
    
    public int getPageCount(){
   	 
    	if(mMediaList == null || mMediaList.size() == 0){
    		return 0;
    	}
    	
    	// Ceiling division: 25 items give 24 / 12 + 1 = 3 pages, and 24 items give 23 / 12 + 1 =
    	// 2.
    	return ((mMediaList.size()-1) / mMaxInPage + 1);
    }

    public ArrayList<FileInfo> getFileInfoList() {
        return mCurPageInfo;
    }

    public int getCount() {
        return (mMediaList == null || mCurPageInfo == null)? 0 : mMediaList.size();
    }
    
    public int getMaxInPage() {
        return mMaxInPage;
    }
    
    public void setFileInfoList(ArrayList<FileInfo> list) {
        mMediaList = list;
        setCurPage(0);
    }
}
