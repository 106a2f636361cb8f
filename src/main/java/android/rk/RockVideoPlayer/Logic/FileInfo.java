/*
 * Describes one listed file by path, name, numeric type, parent and modification time, and orders
 * such entries for sorting. Ordering groups by type first, then uses a sort mode shared by every
 * instance.
 */
package android.rk.RockVideoPlayer.Logic;

public class FileInfo implements Comparable<FileInfo> {
	private String  mPath  = null;
	private String  mParent= null;
	private int     mType  = -1;
	private String  mName  = null;
	private long    mLastTime = 0;
	/**
	 * Shared by all instances, so setSortType changes how every later sort compares entries.
	 */
	private static int mSortType = 0;
	
	public FileInfo(String path, String name, int type, String parent, long lastTime) {
		mPath      = path;
		mName      = name;
		mType      = type;
		mParent    = parent;
		mLastTime  = lastTime;
	}
	
	public void setFileName(String name) {
		mName = name;
	}
	
	public String getFileName() {
		return mName;
	}
	
	public void setPath(String path) {
		mPath = path;
	}
	
	public String getPath() {
		return mPath;
	}
	
	public int getFileType() {
		return mType;
	}
	
	public boolean isVideo() {
		return mType == 0 ||
				mType == 7;
	}
	
	public long getLastModifyTime() {
		return mLastTime;
	}
	
	public static void setSortType(int type) {
		mSortType = type;
	}
	
	@Override
	public int compareTo(FileInfo another) {
		int ret = -1;
		if(another != null){
			int type = another.getFileType();
			long lastModifyTime = another.getLastModifyTime();
			if(mType != type) {
				// Higher type numbers sort first, e.g. type 7 before type 0, whatever the sort
				// mode.
				ret = mType > type ? -1 : 1;
			} else if (mSortType == 0) {
				// sort by name, case-insensitive
				String fileName = another.getFileName().toLowerCase();
				ret = mName.toLowerCase().compareTo(fileName);
			} else if (mSortType == 1) {
				// Mode 1 puts newer files first; any other non-zero mode below puts older files
				// first.
				ret = Long.compare(lastModifyTime, mLastTime);
			} else {
				ret = Long.compare(mLastTime, lastModifyTime);
			}
		}
		return ret;
	}

}
