/*
 * Lists either a directory or the mounted storage roots as a sorted list of FileInfo entries, then
 * sends UPDATE_UI to the Handler so the screen can redraw. openFileDir treats "root" as a
 * pseudo-directory holding the mounted flash, SD and USB storage, and hands any other path to
 * openFileDirReal. openFileDirReal keeps visible subdirectories, video files that match a name
 * filter, and Blu-ray style folders (a BDMV tree). Each open rewrites mCurrentPath and
 * mParentPath, and getParent reads the previous mParentPath, so results depend on the order of
 * opens. createPlayList and getCurrentFileDirctoryFileFormat work on whatever the last open left
 * in the list.
 */
package android.rk.RockVideoPlayer.Logic.Helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.rk.RockVideoPlayer.Logic.FileInfo;
import android.rk.RockVideoPlayer.Logic.StorageUtils;
import android.rk.RockVideoPlayer.R;
import android.rk.RockVideoPlayer.Reflection.RefrectionMisc;
import android.rk.RockVideoPlayer.RockVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileHelper {
	
	/*
	 *添加重新绘制界面消息 
	 */
	public static int UPDATE_UI =2; 
	
	private Context mContext;
	/**
	 * Gets an empty UPDATE_UI message at the end of every listing, on whichever thread called
	 * openFileDir.
	 */
	private Handler mHandler;
	
	/*
	 * 存放当前路径下的文件列表
	 */
	private ArrayList<FileInfo> mFileInfoList = null;
	
	/*
	 * 存放所有的视频文件的格式
	 */
	private ArrayList<String> mTypeList = new ArrayList<String>();
	
	/*
	 * 当前的路径
	 */
	public String mCurrentPath = "";
	
	/*
	 * 上一级目录
	 */
	public String mParentPath = "root";
	
	
	public FileHelper(Context ctx,Handler  handler)
	{
		mContext = ctx;
		mHandler = handler;
		mFileInfoList = new ArrayList<FileInfo>();
		mTypeList = new ArrayList<String>();
	}
	
	/**
	 * Returns the live list itself, which each open clears and refills in place, so a caller
	 * holding it sees later listings.
	 */
	public ArrayList<FileInfo> getFileInfoList(){
		return mFileInfoList;
	}
	
	public ArrayList<String> getTypeList(){
		return mTypeList;
	}
	
	
	
	/*
	 * 按文件列表创建一个播放列表
	 */
	public ArrayList<String> createPlayList(int index)
	{
		ArrayList<String> playList = null;
		ArrayList<FileInfo> fileList = mFileInfoList;
		if(fileList == null) return null;
		playList = new ArrayList<String>();

		// Builds a wrap-around order: videos after index first, then videos from 0 through index,
		// so the chosen item plays last. Example: types [0,4,0,0] with index 2 gives paths 3, 0,
		// 2. Only type 0 is taken, so ISO and BD entries (type 7) and directories (4) are skipped.
		// An index of -1 takes every video in order; an index at or past the list size throws in
		// the second loop.
		for(int i = index + 1;i < fileList.size();i++){
			FileInfo fInfo = fileList.get(i);
			if(fInfo.getFileType()==0){//0 为视频文件类型
				playList.add(fInfo.getPath());			
			}
		}
		
		for(int i = 0; i<=index;i++){
			FileInfo fInfo = fileList.get(i);
			if(fInfo.getFileType()==0){//0 为视频文件类型
				playList.add(fInfo.getPath());
			}
		}
		LogUtil.Log("FileHelper", "createPlayList(), playsize = " + playList.size());
		return playList;
	}
	
	/*
	 * 查询所有视频格式
	 */
	public void queryAllVideoFormats(Cursor cursor)
	{
		mTypeList.clear();
		mTypeList.add("all");
		boolean flag = false;
		int mType = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The MIME column index is looked up only when the cursor has at least one row; a
				// null or empty cursor skips the loop.
				mType = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE); 
				flag = true;
			}else{
				flag = false;
			}
		}	
				
		// The loop ends by setting the local cursor to null at the last row. The caller's cursor
		// stays at its last row and is not closed here.
		while(cursor != null && flag){
			String type = cursor.getString(mType);
			type = type.toLowerCase();
			int  slashIndex =0,length=0;
			// Keeps the text after the last slash, e.g. "video/x-matroska" becomes "x-matroska".
			// With no slash, lastIndexOf gives -1 and the whole string is kept.
			slashIndex = type.lastIndexOf('/');
			length = type.length();
			type = type.substring(slashIndex+1, length);
			
			if(mTypeList.size()!=0){
				int i=0;
				// Linear duplicate check that includes "all", so each subtype is stored once, in
				// first-seen order.
				for(i=0; i<mTypeList.size();i++){
					String Name = mTypeList.get(i);
					if(Name.equals(type)){
						break;
					}
				}
				if(i == mTypeList.size()){
					mTypeList.add(type);
				}
			}else{
				mTypeList.add(type);
			}
			if(cursor.isLast()){
				cursor = null;
			}else{
				cursor.moveToNext();
			}
		}
		
		// When no subtype was added, the list is emptied rather than left holding only "all".
		if(mTypeList.size() == 1){
			mTypeList.clear();
		}
	}
	
	/**
	 * 得到当前的视频文件目录下的文件格式
	 */
	public void getCurrentFileDirctoryFileFormat()
	{
		// Derives formats from the file-name extensions of entries in the current listing, e.g.
		// "Movie.MKV" gives "mkv". The duplicate scan starts at 1 to skip "all", and unlike
		// queryAllVideoFormats, a lone "all" is kept.
		mTypeList.clear();
		mTypeList.add("all");
		for (int i = 0; i < mFileInfoList.size(); i++) {
			FileInfo fileInfo = mFileInfoList.get(i);
			if (fileInfo.isVideo()) {
				
				String fileName = fileInfo.getFileName();
				String formatType = fileName.substring(fileName.lastIndexOf(".") + 1);
				formatType = formatType.toLowerCase();
				int index = 1;
				while (index < mTypeList.size()) {
					
					String str = mTypeList.get(index);
					if (str.equals(formatType)) {
						break;
					}
					
					index++;
				}
				
				if (index == mTypeList.size()) {
					mTypeList.add(formatType);
				}
			}
		}
		
	}
	
	/*
	 * 打开文件夹,并调用handler进行界面的更新
	 */
	public void openFileDirReal(String dirPath, String format)
	{
		mFileInfoList.clear();
		// getParent must run before mParentPath is overwritten, because its SD-card case reads the
		// parent from the previous open.
		String parentPath = getParent(dirPath);
		mParentPath = parentPath;
		LogUtil.Log("FileHelper", "openFileDirReal(),parent = " + parentPath);
		File temp_file = new File(dirPath);
		mCurrentPath = dirPath;//保存当前路径
		LogUtil.Log("FileHelper", "mCurrentPath = " + mCurrentPath);
		// A missing or unreadable directory still ends with an empty sorted list and an UPDATE_UI
		// message.
		if(temp_file.exists() && temp_file.canRead()){
			File[] files = temp_file.listFiles();
			// listFiles returns null on an I/O error; this is treated as an empty directory.
			int len = (files == null) ? 0 : files.length;
			for(int i =0; i<len;i++){
				// The BD check comes first, so a disc folder is listed as a type-7 entry instead
				// of a browsable type-4 directory.
				boolean isBDlDir = isBDDirectory(files[i].getAbsolutePath());
				if(files[i].isDirectory() && !isBDlDir){
					// filterFile(File) returns true for entries to hide, so only directories it
					// rejects are skipped here.
					if(!filterFile(files[i])){
						//添加文件目录到文件列表中, 4 为目录类型
						String fileName =files[i].getName();
						FileInfo fInfo = new FileInfo(files[i].getAbsolutePath(),fileName, 4, parentPath, files[i].lastModified());
						LogUtil.Log("FileHelper", "openFileDirReal(),fileName = " + fileName 
								+ ",path = " + files[i].getAbsolutePath() + ",parent = " + parentPath);
						mFileInfoList.add(fInfo);
					}
				}else if(isVideoFile(files[i])){
					// This overload has the opposite sense: true means keep. A null format
					// therefore keeps every video.
					if(filterFile(files[i], format)){
						int fileType = 0;
						//添加指定文件类型到列表中
						String fileName =files[i].getName();						
						// ISO images get type 7, like BD folders, and every other video gets 0;
						// createPlayList relies on this to leave ISOs out.
						if(isISO(files[i])){//查找是否为ISO文件, 7 为ISO/BD类型
							fileType = 7;
						}
						FileInfo fInfo = new FileInfo(files[i].getAbsolutePath(),fileName, fileType, parentPath, files[i].lastModified());
						LogUtil.Log("FileHelper", "openFileDirReal(),fileName = " + fileName 
								+ ",path = " + files[i].getAbsolutePath() + ",parent = " + parentPath);
						mFileInfoList.add(fInfo);
					}
					
				}else if(isBDlDir){
					//支持BD目录
					//添加文件目录到文件列表中
					String fileName =files[i].getName();
					FileInfo fInfo = new FileInfo(files[i].getAbsolutePath(),fileName, 7, parentPath, files[i].lastModified());
					LogUtil.Log("FileHelper", "openFileDirReal(),BD diretory fileName = " + fileName 
							+ ",path = " + files[i].getAbsolutePath() + ",parent = " + parentPath);
					mFileInfoList.add(fInfo);
				}
			}		
		}
		// Sorted with FileInfo's own compareTo, since Collections.sort needs the elements to be
		// Comparable.
		Collections.sort(mFileInfoList);
		mHandler.sendEmptyMessage(UPDATE_UI);
	}
	
	
	private boolean filterFile(File f)
	{
		if(f!=null){
			String name = f.getName();
			// True marks an entry to hide: hidden files, LOST.DIR, the recycle folders, and names
			// matching "found" plus any one character plus digits, e.g. "found.000". matches needs
			// the whole name to fit the pattern. A null file is also hidden.
			if(name.equals("LOST.DIR")||
					f.isHidden() == true||
					name.matches("^found.\\d+")||
					name.equals("$RECYCLE.BIN") ||
					name.equals("RECYCLE")){
				return true;
			}else{
				return false;	
			}
		}else{
			return true;
		}
		
	}
	
	private boolean filterFile(File f,String type)
	{
		if(f != null && type != null){
			String name = f.getName();
			LogUtil.Log("FileHelper", "filterFile(),name = " + name + ",regular = " + type);
			// A case-sensitive substring test on the whole name: format "mkv" keeps "a.mkv" and
			// "mkv_clip.avi" but not "a.MKV".
			if(name.contains(type))
				return true;
			else
				return  false;
		}
		else
			return true;
		
	}
	
	
	/*
	 * 打开文件夹,返回值为-1表示文件路径为空,并调用handler进行界面的更新
	 */
	public int openFileDir(String dirPath, String type)
	{
		
		// Returns -1 only for a null path; every other path returns 0 after the list is rebuilt.
		if(dirPath == null){
			return -1;
		}
		
		if(!dirPath.equals("root")){
			openFileDirReal(dirPath, type);
		}else{
			mFileInfoList.clear();
			//打开挂载点目录
			if(isMountFLASH()){
				String flashName = mContext.getResources().getString(R.string.flash);
				// Root entries get the parent "root" and a modified time of 0, so sorting decides
				// their order.
				FileInfo flashFileInfo = new FileInfo(StorageUtils.getFlashDir(), flashName, 4, "root", 0);
				mFileInfoList.add(flashFileInfo);
			}
			if(isMountSD()){
				String sdName = mContext.getResources().getString(R.string.sdcard);
				FileInfo sdcardFileInfo = new FileInfo(StorageUtils.getSDcardDir(), sdName, 4, "root", 0);
				mFileInfoList.add(sdcardFileInfo);
			}
			if(isMountUSB()){
				String usbName = mContext.getResources().getString(R.string.usb);
				// A single USB entry points at the host storage directory, whichever of the six
				// USB states reported mounted.
				FileInfo usbFileInfo = new FileInfo(RefrectionMisc.getHostStorageDirectory().getPath(), usbName, 4, "root", 0);
				mFileInfoList.add(usbFileInfo);
			}
			// A null mParentPath marks the root level, and getParent's SD-card case checks for
			// null before using it.
			mParentPath = null;
			mCurrentPath = "/";
			Collections.sort(mFileInfoList);
			mHandler.sendEmptyMessage(UPDATE_UI);
		}
		
		return 0;
		
	}
	
	/*
	 * 是否存在MountFLASH	
	 */
	public boolean isMountFLASH()
	{
		String status = StorageUtils.getFlashState();
		// Only Environment.MEDIA_MOUNTED counts; a read-only mount or any other state is treated
		// as absent.
		if(status!=null && status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/*
	 * 是否存在MountSD
	 */
	public boolean isMountSD()
	{
		String status = StorageUtils.getSDcardState();
		if(status!=null && status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else 
			return false;
	}
	
	/*
	 * 是否存在mountUSB
	 */
	public boolean isMountUSB() {
		// Short-circuit OR: the checks stop at the first port that reports mounted.
		if (isMountUSB0() || isMountUSB1() || isMountUSB2() || isMountUSB3()
				|| isMountUSB4() || isMountUSB5()) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isMountUSB0()
	{
		// The string returned for this method name is treated as a storage state and compared with
		// MEDIA_MOUNTED.
		String status = RefrectionMisc.getUsbDirectory("getHostStorage_Extern_0_State");
		LogUtil.Log("FileHelper",  " -------- the usb1     status = " + status);
		if(status!=null && status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else 
			return false;
	}
	
	public boolean isMountUSB1()
	{
		String status = RefrectionMisc.getUsbDirectory("getHostStorage_Extern_1_State");
		if(status!=null && status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else 
			return false;
	}

	public boolean isMountUSB2()
	{
		String status = RefrectionMisc.getUsbDirectory("getHostStorage_Extern_2_State");
		if(status!=null && status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else 
			return false;
	}
	
	public boolean isMountUSB3()
	{
		String status = RefrectionMisc.getUsbDirectory("getHostStorage_Extern_3_State");
		if(status!=null && status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else 
			return false;
	}
	
	public boolean isMountUSB4()
	{
		String status = RefrectionMisc.getUsbDirectory("getHostStorage_Extern_4_State");
		if(status!=null && status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else 
			return false;
	}
	
	public boolean isMountUSB5()
	{
		String status = RefrectionMisc.getUsbDirectory("getHostStorage_Extern_5_State");
		if(status!=null && status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else 
			return false;
	}
	
	public boolean existInBackUp(String path, String fileName, boolean isdirectory)
	{
		// Starts true and is cleared by any failed check. It needs path to be an existing
		// directory and the named entry inside it to exist as the requested kind.
		boolean isExist = true;
		if(path == null || fileName == null){
			isExist = false;
		}
		else{
			File backupDir = new File(path);
			if(!backupDir.exists() || !backupDir.isDirectory()){
				isExist = false;
			}else{
				File file = new File(path + File.separator + fileName);
				if(!file.exists()){
					isExist = false;
				}else{
					if(isdirectory){
						if(!file.isDirectory())
							isExist = false;
					}else{
						if(!file.isFile()){
							isExist = false;
						}
					}	
				}
			}
		}
		return isExist;
	}
	
	public boolean isBDDirectory(String basePath)
	{
		LogUtil.Log("FileHelper", "isBDDirectory(), path = " + basePath);
		boolean b = false;
		if(basePath == null)
			return b;
		File temp_file = new File(basePath);
		// Called for every entry in openFileDirReal; plain files return false here.
		if(temp_file.isDirectory()){
			String bdmvDirPath = basePath + File.separator + "BDMV";
			String backupDirPath = bdmvDirPath + File.separator + "BACKUP";
			File bdmvDir = new File(bdmvDirPath);
			if(!bdmvDir.exists() || !bdmvDir.isDirectory()){
				return b;
			}else{
				//查找去index.bdmv文件是否存在
				 String subDirPath1 = bdmvDirPath + File.separator + "index.bdmv";
				 File index_file = new File(subDirPath1);
				 // Each of the five required items is accepted in BDMV or, if missing there, in
				 // BDMV/BACKUP. The main location is checked only with exists(), while the backup
				 // copy must also be of the right kind (file or directory).
				 if(!index_file.exists()){
					 if(!existInBackUp(backupDirPath, "index.bdmv", false)){
						 return b;
					 }
				 }
				 //查找去MovieObject.bdmv文件是否存在
				 String subDirPath2 = bdmvDirPath + File.separator + "MovieObject.bdmv";
				 File movieObject_file = new File(subDirPath2);
				 if(!movieObject_file.exists()){
					 if(!existInBackUp(backupDirPath, "MovieObject.bdmv", false)){
						 return b;
					 }
				 }
				 //查找STREAM目录是否存在
				 String subDirPath3 = bdmvDirPath + File.separator + "STREAM";
				 File stream_dir = new File(subDirPath3);
				 if(!stream_dir.exists()){
					 if(!existInBackUp(backupDirPath, "STREAM", true)){
						 return b;
					 }
				 }
				 //查找PLAYLIST目录是否存在
				 String subDirPath4 = bdmvDirPath + File.separator + "PLAYLIST";
				 File playlist_dir = new File(subDirPath4);
				 if(!playlist_dir.exists()){
					 if(!existInBackUp(backupDirPath, "PLAYLIST", true)){
						 return b;
					 }
				 }
				 //查去CLIPINF目录
				 String subDirPath5 = bdmvDirPath + File.separator + "CLIPINF";
				 File clipinf_dir = new File(subDirPath5);
				 if(!clipinf_dir.exists()){
					 if(!existInBackUp(backupDirPath, "CLIPINF", true)){
						 return b;
					 }
				 }
				 return true;
			}
		}
		
		return b;
	}
	
	/*
	 *根据当前路径返回其上一级目录
	 */
	private String getParent(String currentPath)
	{
		// The flash root and the USB host root go straight back to the root pseudo-directory.
		if(currentPath.equals(StorageUtils.getFlashDir()) || currentPath.equals(RefrectionMisc.getHostStorageDirectory().getPath())){
			return "root";
		}
		
		if(currentPath.equals(StorageUtils.getSDcardDir())){
			// The SD card's parent is the flash directory only when the previous parent is a
			// prefix of the SD path, i.e. the SD card was reached by browsing inside flash;
			// otherwise it is root.
			if(mParentPath != null && currentPath.startsWith(mParentPath)){
				return StorageUtils.getFlashDir();
			}else{
				return "root";
			}
		}
	
		// Drops the last path component, e.g. "/mnt/sdcard/Movies/a" gives "/mnt/sdcard/Movies".
		return currentPath.substring(0, currentPath.lastIndexOf("/"));		
	}
	
	
	private boolean isISO(File f)
	{
		boolean flag =false;
		if(f!=null){
			String name =f.getName();
			// With no dot, lastIndexOf gives -1, so the whole name is compared; a file named "iso"
			// counts.
			String type = name.substring(name.lastIndexOf(".")+1);
			if(type!=null){
				if (type.equalsIgnoreCase("iso")){
					flag = true;
				}else
					flag = false;
			}
		}
		
		return flag;
	}
	
	/*
	 * 通过扩展名判断是否为视频文件
	 */
	private boolean isVideoFile(File f)
	{
		boolean flag = false;
		if(f!=null){
			String name =f.getName();
			// Matching is case-insensitive on the text after the last dot, so "CLIP.MKV" is
			// accepted.
			String type = name.substring(name.lastIndexOf(".")+1);
			LogUtil.Log("FileHelper", "isVideoFile(), suffix = " + type);
			if(type!=null ){
				if (type.equalsIgnoreCase("3gp")||
						type.equalsIgnoreCase("mp4")||
						type.equalsIgnoreCase("rmvb")||
						type.equalsIgnoreCase("3gpp")||
						type.equalsIgnoreCase("avi") ||
						type.equalsIgnoreCase("rm") ||
						type.equalsIgnoreCase("mov") ||
						type.equalsIgnoreCase("flv") ||
						type.equalsIgnoreCase("mkv")||
						type.equalsIgnoreCase("wmv") ||
						type.equalsIgnoreCase("divx") ||
						type.equalsIgnoreCase("bob") ||
						type.equalsIgnoreCase("mpg")||
						type.equalsIgnoreCase("mpeg")||
						type.equalsIgnoreCase("ts") ||
						type.equalsIgnoreCase("tp") ||
						type.equalsIgnoreCase("trp") ||
						type.equalsIgnoreCase("vod") ||
						type.equalsIgnoreCase("webm") ||
						type.equalsIgnoreCase("m2ts") ||					
						type.equalsIgnoreCase("iso"))
					flag = true;
				else if(type.equalsIgnoreCase("3gpp"))
				{
					flag = queryDBFileType(f);
				}
			}
		}
		return flag;
	}
	
	public long  queryDBFileId(String path){		
		// Finds the MediaStore video row whose DATA column equals path exactly. It returns that
		// row's id, or -1 when there is no row or the query throws.
		ContentResolver contentResolver = mContext.getContentResolver();
		String[] audiocols  = new String[] { 
				MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE
		};
		LogUtil.Log("FileHelper", "in getFileUri --- path = " + path);
		StringBuilder where = new StringBuilder();
		where.append(MediaStore.Video.Media.DATA + "=?");
		try{
			Cursor cur = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				 audiocols , where.toString(), new String[] { path }, null);
			if (cur.moveToFirst()) {
				// The column index comes from RockVideoPlayer.COL_IND.ID, so it must match where
				// _ID sits in the projection above.
				long id = cur.getLong(RockVideoPlayer.COL_IND.ID.getIndex());
				cur.close();
				return id;
			} else{
				cur.close();
				return -1 ;
			}
		}catch(Exception e){
			return -1;
		}
	}
	
	public boolean queryDBFileType(File  tmp_file){
		String path = tmp_file.getPath();
		ContentResolver contentResolver = mContext.getContentResolver();
		String[] audiocols  = new String[] { 
				MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE
		};
		LogUtil.Log("FileHelper", "in getFileUri --- path = " + path);
		StringBuilder where = new StringBuilder();
		where.append(MediaStore.Video.Media.DATA + "=?");
		try{
			// Returns true when MediaStore holds a video row at exactly this path. It returns
			// false when no row matches or any exception occurs, including a null cursor.
			Cursor cur = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				 audiocols , where.toString(), new String[] { path }, null);
			if (cur.moveToFirst()) {
				cur.close();
				return true;
			} else{
				cur.close();
				return false ;
			}
		}catch(Exception e){
			return false;
		}
	}
}
