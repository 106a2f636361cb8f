/*
 * Reads one page of a video cursor at a time into FileInfo entries. setCurPage refills the single
 * list that getFileInfoList returns, so a reference held by a caller changes on each page switch.
 */
package android.rk.RockVideoPlayer.Logic.adapter;

import android.content.Context;
import android.database.Cursor;
import android.rk.RockVideoPlayer.Logic.FileInfo;
import android.rk.RockVideoPlayer.RockVideoPlayer;

import java.util.ArrayList;

/**
 * Splits a MediaStore video cursor into pages of at most mMaxInPage (12) rows; mCurPageInfo holds
 * only the current page.
 */
public class AutoMediaCursor {
    private Cursor mCursor;
    private ArrayList<FileInfo> mCurPageInfo;
    private final int MAX_PAGE_ITEM_COUNT = 12;
    private int mMaxInPage = MAX_PAGE_ITEM_COUNT;

    public AutoMediaCursor(Context context, Cursor cursor) {
        mCursor = cursor;
        mCurPageInfo = new ArrayList<FileInfo>();
    }

    public void setCurPage(int curPageIndex) {
        mCurPageInfo.clear();
        int startIndex = curPageIndex * mMaxInPage;
        // Page n reads rows n*12 through n*12+11 and stops early when moveToPosition fails past
        // the end. With 13 rows, page 1 gets one entry, and a page beyond the end stays empty.
        for (int i = startIndex; i < startIndex + mMaxInPage && mCursor.moveToPosition(i); i++) {
            // Columns are read by COL_IND ordinal, so the cursor must return them in that order.
            String path = mCursor.getString(RockVideoPlayer.COL_IND.DATA.getIndex());
            String name = mCursor.getString(RockVideoPlayer.COL_IND.DISPLAY_NAME.getIndex());
            String type = mCursor.getString(RockVideoPlayer.COL_IND.MIME_TYPE.getIndex());
            // 7 for ISO, 0 for video, as FileHelper types them.
            int fileType = "video/iso".equalsIgnoreCase(type) ? 7 : 0;
            mCurPageInfo.add(new FileInfo(path, name, fileType, path.substring(0, path.lastIndexOf("/")), 0));
        }
    }

    public ArrayList<FileInfo> getFileInfoList() {
        return mCurPageInfo;
    }

    public int getMaxInPage() {
        return mMaxInPage;
    }
}
