/*
 * Builds the entries shown by a video file browser: either the mounted storage roots, or one
 * directory filtered to folders, video files and Blu-ray folder structures. Each open call clears
 * and refills mFileInfoList, updates mCurrentPath and mParentPath, sorts the list, and posts
 * UPDATE_UI to the handler so the UI reloads it. Play lists and extension lists are derived
 * afterwards from that shared list, so an open call has to come first. Media store queries check
 * whether a path is indexed as a video.
 */
package android.rk.RockVideoPlayer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileHelper {

	private Context mContext;
	private Handler mHandler;
	/**
	 * This one list object is cleared and refilled by each open call, and getFileInfoList hands
	 * out this same object.
	 */
	private ArrayList<FileInfo> mFileInfoList = null;
	/**
	 * When filled, index 0 holds "all" and the following entries hold distinct lowercase format
	 * names.
	 */
	private ArrayList<String> mTypeList = new ArrayList<String>();
	public String mCurrentPath = "";
	/**
	 * "root" marks the top of the browser, and openFileDir sets it to null while the storage roots
	 * are listed.
	 */
	public String mParentPath = "root";
	/**
	 * Message code posted to mHandler after every listing change.
	 */
	public static int UPDATE_UI = 2;
	private StorageManager mStorageManager = null;

	public FileHelper(Context context, Handler handler, StorageManager storageManager) {
		mContext = context;
		mHandler = handler;
		mStorageManager = storageManager;
		mFileInfoList = new ArrayList<FileInfo>();
		mTypeList = new ArrayList<String>();
	}

	public ArrayList<FileInfo> getFileInfoList() {
		return mFileInfoList;
	}

	public ArrayList<String> getTypeList() {
		return mTypeList;
	}

	/**
	 * Rotates playback order to start after the chosen entry and then wrap around. For example,
	 * with [dir, v1, v2, v3] and index 2, the result is v3, v1, v2. Only FILETYPE_VIDEO entries
	 * are added, so BD and ISO items are skipped. index has to lie within the list, because the
	 * second loop reads every position up to it.
	 */
	public ArrayList<String> createPlayList(int index) {
		if (mFileInfoList == null) {
			return null;
		}
		FileInfo fileInfo = null;
		ArrayList<String> playList = new ArrayList<String>();
		for (int i = index + 1; i < mFileInfoList.size(); i++) {
			fileInfo = mFileInfoList.get(i);
			if (fileInfo.getFileType() == FileInfo.FILETYPE_VIDEO) {
				playList.add(fileInfo.getPath());
			}
		}
		for (int i = 0; i <= index; i++) {
			fileInfo = mFileInfoList.get(i);
			if (fileInfo.getFileType() == FileInfo.FILETYPE_VIDEO) {
				playList.add(fileInfo.getPath());
			}
		}
		LogUtil.Log("FileHelper", "createPlayList(), playsize = " + playList.size());
		return playList;
	}
	/**
	 * Collects the distinct subtypes of the media store MIME types from the cursor's rows, for
	 * example "video/mp4" gives "mp4".
	 */
	public void queryAllVideoFormats(Cursor cursor) {
		mTypeList.clear();
		mTypeList.add("all");

		String mimeType = "";
		int slashIndex = -1;
		int length = -1;
		int differentCount = 0;
		String typeString = "";
		int mimeTypeColums = -1;
		boolean hasValue = true;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				mimeTypeColums = cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
			} else {
				hasValue = false;
			}
		}

		while (cursor != null && hasValue) {
			mimeType = cursor.getString(mimeTypeColums);
			mimeType = mimeType.toLowerCase();
			slashIndex = mimeType.lastIndexOf('/');
			length = mimeType.length();
			typeString = mimeType.substring(slashIndex + 1, length);

			if (mTypeList.size() != 0) {
				// Counts how many existing entries differ from the new type. A count equal to the
				// list size means no match, so the type is added; the counter is reset either way.
				for (int j = 0, count = mTypeList.size(); j < count; j++) {
					String existType = mTypeList.get(j);
					if (existType.equals(typeString)) {
						break;
					} else {
						differentCount++;
					}
				}
				if (differentCount == mTypeList.size()) {
					mTypeList.add(typeString);
					differentCount = 0;
				} else {
					differentCount = 0;
				}
			} else {
				mTypeList.add(typeString);
			}

			// Setting the local cursor to null ends the loop after the last row. The caller's
			// cursor is neither closed nor repositioned here.
			if (cursor.isLast()) {
				cursor = null;
			} else {
				cursor.moveToNext();
			}
		}
		// If no type was found besides "all", the list is emptied instead of offering "all" alone.
		if (mTypeList.size() == 1) {
			mTypeList.clear();
		}
	}

	/**
	 * Rebuilds the type list from the extensions of entries that isVideo accepts, for example
	 * "Movie.MKV" gives "mkv". A name with no dot contributes the whole name.
	 */
	public void getCurrentFileDirctoryFileFormat() {
		mTypeList.clear();
		mTypeList.add("all");
		FileInfo fileInfo = null;
		for (int i = 0; i < mFileInfoList.size(); i++) {
			fileInfo = mFileInfoList.get(i);
			if (fileInfo.isVideo()) {
				int index = 1;
				String filename = fileInfo.getFileName();
				int dotIndex = filename.lastIndexOf(".");
				String typeString = filename.substring(dotIndex + 1)
						.toLowerCase();
				// The search starts at 1 so the "all" entry is never matched.
				while (index < mTypeList.size()) {
					String string = mTypeList.get(index);
					if (string.equals(typeString)) {
						break;
					}
					index++;
				}
				if (index == mTypeList.size()) {
					mTypeList.add(typeString);
				}
			}
		}
	}

	public void openFileDirReal(String path, String regular) {
		mFileInfoList.clear();
		int type = -1;
		// getParent reads the mParentPath left by the previous call, so it has to run before
		// mParentPath is overwritten.
		String parent = getParent(path);
		mParentPath = parent;
		LogUtil.Log("FileHelper", "openFileDirReal(),parent = " + parent);

		File file = new File(path);
		mCurrentPath = path;

		LogUtil.Log("FileHelper", "mCurrentPath = " + mCurrentPath);
		// A missing or unreadable path still posts UPDATE_UI, with an empty list, so the UI
		// clears.
		if (!file.exists() || !file.canRead()) {
			Collections.sort(mFileInfoList);
			mHandler.sendEmptyMessage(UPDATE_UI);
			return;
		}
		File[] fileList = file.listFiles();
		FileInfo fileInfo = null;
		String name = "";
		boolean bdDirectory = false;
		int count = (fileList == null) ? 0 : fileList.length;
		for (int i = 0; i < count; i++) {
			// The Blu-ray check comes first so a disc folder is offered as a playable item instead
			// of a browsable directory.
			bdDirectory = isBDDirectory(fileList[i].getAbsolutePath());
			if (fileList[i].isDirectory() && !bdDirectory) {
				if (filterFile(fileList[i])) {
					continue;
				}
				name = fileList[i].getName();
				fileInfo = new FileInfo(fileList[i].getAbsolutePath(), name,
						FileInfo.FILETYPE_DIRECTORY, parent,
						fileList[i].lastModified());
				LogUtil.Log("FileHelper", "openFileDirReal(),fileName = "
						+ name + ",path = " + fileList[i].getAbsolutePath()
						+ ",parent = " + parent);
				mFileInfoList.add(fileInfo);
			} else if (isVideoFile(fileList[i])) {
				// Here true means keep: the name must contain regular, and a null regular keeps
				// every video.
				if (!filterFile(fileList[i], regular)) {
					continue;
				}
				name = fileList[i].getName();
				type = FileInfo.FILETYPE_VIDEO;
				// .iso files are listed as BD/ISO items rather than plain videos.
				if (isISO(fileList[i])) {
					type = FileInfo.FILETYPE_BD_ISO;
				}
				fileInfo = new FileInfo(fileList[i].getAbsolutePath(), name,
						type, parent, fileList[i].lastModified());
				LogUtil.Log("FileHelper", "openFileDirReal(),fileName = "
						+ name + ",path = " + fileList[i].getAbsolutePath()
						+ ",parent = " + parent);
				mFileInfoList.add(fileInfo);
			} else if (bdDirectory) {
				name = fileList[i].getName();
				fileInfo = new FileInfo(fileList[i].getAbsolutePath(), name,
						FileInfo.FILETYPE_BD_ISO, parent, fileList[i]
								.lastModified());
				LogUtil.Log("FileHelper", "openFileDirReal(),BD diretory "
						+ "fileName = " + name + ",path = "
						+ fileList[i].getAbsolutePath() + ",parent = " + parent);
				mFileInfoList.add(fileInfo);
			}
		}
		Collections.sort(mFileInfoList);
		mHandler.sendEmptyMessage(UPDATE_UI);
	}

	/**
	 * Returns true for entries to hide: null, hidden files, LOST.DIR, recycle-bin folders and
	 * names matching the found pattern.
	 */
	private boolean filterFile(File file) {
		if (file == null) {
			return true;
		}
		String name = file.getName();
		if (name.equals("LOST.DIR")) {
			return true;
		}
		if (file.isHidden()) {
			return true;
		}
		// Matches "found", any one character, then digits, such as "found.000".
		if (name.matches("^found.\\d+")) {
			return true;
		}
		if (name.equals("$RECYCLE.BIN") || name.equals("RECYCLE")) {
			return true;
		}
		return false;
	}

	private boolean filterFile(File file, String regular) {
		if (file == null || regular == null) {
			return true;
		}
		String name = file.getName();
		LogUtil.Log("FileHelper", "filterFile(),name = " + name + ",regular = " + regular);
		return name.contains(regular);
	}

	/**
	 * Returns -1 for a null path and 0 otherwise. "root" lists each mounted flash, SD and USB
	 * storage as a directory whose parent is "root" and whose time is 0.
	 */
	public int openFileDir(String path, String regular) {
		if (path == null) {
			return -1;
		}
		if (!path.equals("root")) {
			openFileDirReal(path, regular);
		} else {
			mFileInfoList.clear();
			FileInfo fileInfo = null;
			String name = "";
			if (isMountFLASH()) {
				name = mContext.getResources().getString(R.string.flash);
				fileInfo = new FileInfo(StorageUtils.getFlashDir(), name,
						FileInfo.FILETYPE_DIRECTORY, "root", 0);
				mFileInfoList.add(fileInfo);

			}

			if (StorageUtils.isMountSD(mStorageManager)) {
				name = mContext.getResources().getString(R.string.sdcard);
				fileInfo = new FileInfo(StorageUtils.getSDcardDir(mContext, mStorageManager), name,
						FileInfo.FILETYPE_DIRECTORY, "root", 0);
				mFileInfoList.add(fileInfo);
			}

			if (StorageUtils.isMountUSB(mStorageManager)) {
				name = mContext.getResources().getString(R.string.usb);
				fileInfo = new FileInfo(StorageUtils.getUsbDir(mContext, mStorageManager), name,
						FileInfo.FILETYPE_DIRECTORY, "root", 0);
				mFileInfoList.add(fileInfo);
			}

			// A null parent marks the top level, where the current path is shown as "/".
			mParentPath = null;
			mCurrentPath = "/";
			Collections.sort(mFileInfoList);
			mHandler.sendEmptyMessage(UPDATE_UI);
		}
		return 0;
	}

	public boolean isMountFLASH() {
		String state = StorageUtils.getFlashState();
		if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * True only when target exists inside the backup directory as the requested kind, a directory
	 * if isDirectory is set and otherwise a regular file.
	 */
	public boolean existInBackUp(String backUpFileName, String target,
								 boolean isDirectory) {
		if (backUpFileName == null || target == null) {
			return false;
		}
		File backUpFile = new File(backUpFileName);
		if (backUpFile.exists() && backUpFile.isDirectory()) {
			File file = new File(backUpFileName + File.separator + target);
			if (file.exists()) {
				if (isDirectory) {
					if (file.isDirectory()) {
						return true;
					}
					return false;
				} else {
					if (file.isFile()) {
						return true;
					}
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * A folder counts as a Blu-ray structure when it has a BDMV directory holding index.bdmv,
	 * MovieObject.bdmv, STREAM, PLAYLIST and CLIPINF. Any of these that is missing may instead be
	 * found under BDMV/BACKUP. Items found directly in BDMV are only checked for existence, while
	 * backup copies must also be the right kind.
	 */
	public boolean isBDDirectory(String filename) {
		LogUtil.Log("FileHelper", "isBDDirectory(), path = " + filename);
		if (filename == null) {
			return false;
		}
		File dir = new File(filename);
		if (!dir.isDirectory()) {
			return false;
		}
		String BDMV = filename + File.separator + "BDMV";
		String BACKUP = BDMV + File.separator + "BACKUP";
		// backup is under BDMV dir
		File file = new File(BDMV);

		if (!file.exists() || !file.isDirectory()) {
			return false;
		}
		String name = "index.bdmv";
		String index = BDMV + File.separator + name;
		file = new File(index);
		if (!file.exists()) {
			if (!existInBackUp(BACKUP, name, false)) {
				return false;
			}
		}

		name = "MovieObject.bdmv";
		String MovieObject = BDMV + File.separator + name;
		file = new File(MovieObject);
		if (!file.exists()) {
			if (!existInBackUp(BACKUP, name, false)) {
				return false;
			}
		}

		name = "STREAM";
		String STREAM = BDMV + File.separator + name;
		file = new File(STREAM);
		if (!file.exists()) {
			if (!existInBackUp(BACKUP, name, true)) {
				return false;
			}
		}

		name = "PLAYLIST";
		String PLAYLIST = BDMV + File.separator + name;
		file = new File(PLAYLIST);
		if (!file.exists()) {
			if (!existInBackUp(BACKUP, name, true)) {
				return false;
			}
		}

		name = "CLIPINF";
		String CLIPINF = BDMV + File.separator + name;
		file = new File(CLIPINF);
		if (!file.exists()) {
			if (!existInBackUp(BACKUP, name, true)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Storage roots map to "root". The SD directory maps to the flash directory when the previous
	 * parent is a prefix of it, and to "root" otherwise. Any other path loses its last segment, so
	 * "/a/b/c" gives "/a/b".
	 */
	private String getParent(String name) {
		if (name.equals(StorageUtils.getFlashDir())
				|| name.equals(StorageUtils.getUsbDir(mContext, mStorageManager))) {
			return "root";
		} else if (name.equals(StorageUtils.getSDcardDir(mContext, mStorageManager))) {
			if (mParentPath != null && name.startsWith(mParentPath)) {
				return StorageUtils.getFlashDir();
			} else {
				return "root";
			}
		}
		return name.substring(0, name.lastIndexOf("/"));
	}

	/**
	 * The suffix is the text after the last dot, or the whole name when there is no dot, compared
	 * case-insensitively.
	 */
	private boolean isISO(File file) {
		String suffix = null;
		if (file == null) {
			return false;
		}
		String name = file.getName();
		suffix = name.substring(name.lastIndexOf(".") + 1);
		if (suffix == null) {
			return false;
		}
		return suffix.equalsIgnoreCase("iso");
	}

	/**
	 * Accepts a fixed list of container extensions, compared case-insensitively.
	 */
	private boolean isVideoFile(File file) {
		String suffix = null;
		if (file == null) {
			return false;
		}
		String name = file.getName();
		suffix = name.substring(name.lastIndexOf(".") + 1);
		LogUtil.Log("FileHelper", "isVideoFile(), suffix = " + suffix);
		if (suffix == null) {
			return false;
		}
		if (suffix.equalsIgnoreCase("3gp") || suffix.equalsIgnoreCase("mp4")
				|| suffix.equalsIgnoreCase("rmvb")
				|| suffix.equalsIgnoreCase("3gpp") || suffix.equalsIgnoreCase("avi")
				|| suffix.equalsIgnoreCase("rm") || suffix.equalsIgnoreCase("mov")
				|| suffix.equalsIgnoreCase("flv") || suffix.equalsIgnoreCase("mkv")
				|| suffix.equalsIgnoreCase("wmv") || suffix.equalsIgnoreCase("divx")
				|| suffix.equalsIgnoreCase("bob") || suffix.equalsIgnoreCase("mpg")
				|| suffix.equalsIgnoreCase("mpeg") || suffix.equalsIgnoreCase("ts")
				|| suffix.equalsIgnoreCase("tp")
				|| suffix.equalsIgnoreCase("trp") || suffix.equalsIgnoreCase("vod")
				|| suffix.equalsIgnoreCase("webm")
				|| suffix.equalsIgnoreCase("m2ts")
				|| suffix.equalsIgnoreCase("iso")
				|| suffix.equalsIgnoreCase("vob")
				|| suffix.equalsIgnoreCase("dat")
				|| suffix.equalsIgnoreCase("f4v")
				|| suffix.equalsIgnoreCase("m4v")
				|| suffix.equalsIgnoreCase("m2v")
		) {
			return true;
		} else if (suffix.equalsIgnoreCase("3gpp")) {
			if (queryDBFileType(file)) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Looks up the media store video row whose DATA equals path and returns the value at the
	 * position RockVideoPlayer.COL_IND.ID gives within cols. It returns -1 when there is no row or
	 * any exception occurs, including a null cursor failing on moveToFirst.
	 */
	public long queryDBFileId(String path) {
		ContentResolver contentResolver = mContext.getContentResolver();
		String[] cols={MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.TITLE};
		String tempPath = path;
		long id = -1;

		Cursor cursor = null;
		LogUtil.Log("FileHelper","in getFileUri --- path = " + path);
		StringBuilder where = new StringBuilder();
		where.append(MediaStore.Video.Media.DATA+"=?");
		try {
			cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					cols, where.toString(),
					new String[] { tempPath }, null);
			if (cursor.moveToFirst()) {
				id = cursor.getLong(RockVideoPlayer.COL_IND.ID.getIndex());
			} else {
				cursor.close();
				return -1;
			}
			cursor.close();
		} catch (Exception e) {
			return -1;
		}
		return id;
	}

	/**
	 * Returns true exactly when the media store has a video row whose DATA equals this file's
	 * path. Any exception, including one from a null cursor, gives false.
	 */
	public boolean queryDBFileType(File tmp_file){
		ContentResolver contentResolver = mContext.getContentResolver();
		String path = tmp_file.getPath();
		String[] cols = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.TITLE };

		Cursor cursor = null;
		LogUtil.Log("FileHelper", "in getFileUri --- path = " + path);
		StringBuilder where = new StringBuilder();
		where.append(MediaStore.Video.Media.DATA + "=?");
		try {
			cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					cols, where.toString(), new String[] { path }, null);
			if (cursor.moveToFirst())
			{
				cursor.close();
			}
			else
			{
				cursor.close();
				return false;
			}

		} catch (Exception e) {
			 return false;
		}
		return true;
	}


}
