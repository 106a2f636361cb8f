/*
 * Holds one browser entry (path, name, type code, parent and modification time) and defines how
 * entries sort. Higher type codes come first, so BD/ISO (7) precedes directories (4), which
 * precede videos (0). Within one type, the order depends on the static mSortType, which all
 * instances share and which has to be set before sorting.
 */
package android.rk.RockVideoPlayer;

public class FileInfo implements Comparable<FileInfo> {
	private String mPath = null;
	private String mParent = null;
	private int mType = -1;
	private String mName = null;
	private long mLastTime = 0;
	// 0 sorts by name, 1 by date (newest first), anything else by date (oldest first)
	private static int mSortType = 0;

	public final static int FILETYPE_VIDEO = 0;
	public final static int FILETYPE_DIRECTORY = 4;
	public final static int FILETYPE_BD_ISO = 7;

	public FileInfo(String path, String name, int type, String parent, long time) {
		mPath = path;
		mName = name;
		mType = type;
		mParent = parent;
		mLastTime = time;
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
		return mType == FILETYPE_VIDEO || mType == FILETYPE_BD_ISO;
	}

	public long getLastModifyTime() {
		return mLastTime;
	}

	public static void setSortType(int sortType) {
		mSortType = sortType;
	}

	@Override
	public int compareTo(FileInfo fileInfo) {
		// A null argument sorts after this entry.
		if (fileInfo == null) {
			return -1;
		}
		int type = fileInfo.getFileType();
		long time = fileInfo.getLastModifyTime();
		// For example, a directory (4) against a video (0) returns -1, so the directory sorts
		// first.
		if (mType != type) {
			return mType > type ? -1 : 1;
		}
		if (mSortType == 0) {
			// Both names are lowercased, so "b.mp4" sorts after "A.mp4".
			String other = fileInfo.getFileName().toLowerCase();
			String origin = mName.toLowerCase();
			return origin.compareTo(other);
		} else if (mSortType == 1) {
			// Arguments are swapped, so an entry that is newer than this one returns positive and
			// this entry moves after it.
			return Long.compare(time, mLastTime);
		} else {
			return Long.compare(mLastTime, time);
		}
	}
}
