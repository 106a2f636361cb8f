/*
 * Adapter that turns a private shallow copy of a FileInfo list into grid cells, each with an icon
 * chosen by file type and the file name. Video entries (type 0) look up a thumbnail by path in a
 * static LruCache shared through setLruCache, reading it under mLock, and show the default bitmap
 * on a miss. The constructor works out the font and thumbnail sizes from the screen values in
 * RockVideoPlayer, binds a Handler to the calling thread and starts a lowest-priority
 * HandlerThread with its own Handler. RefreshUiRunnable redraws the grid by calling
 * notifyDataSetChanged.
 */
package android.rk.RockVideoPlayer.Logic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.rk.RockVideoPlayer.ImageCache.Thumbnail;
import android.rk.RockVideoPlayer.Logic.FileInfo;
import android.rk.RockVideoPlayer.Logic.Helper.AutoSize;
import android.rk.RockVideoPlayer.Logic.Helper.LogUtil;
import android.util.LruCache;
import android.rk.RockVideoPlayer.R;
import android.rk.RockVideoPlayer.RockVideoPlayer;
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

    private int mMode = 0;

    private ArrayList<FileInfo> mMediaList;
    private Context mContext = null;
    private LayoutInflater mFlater = null;
    /**
     * Static, so every instance reads the same cache. It starts as null, so setLruCache must be
     * called before getView reaches a video entry.
     */
    public static LruCache<String, Thumbnail> mCache = null;
    /**
     * Static, and each constructor decodes it again and replaces it.
     */
    private static Bitmap mDefCapture = null;
    private int mThumbnailWidth = 0;
    private int mThumbnailHeight = 0;
    private RefreshUiRunnable mRefreshUi = new RefreshUiRunnable();
    private Handler mHandler = null;
    private float mFontSize = 20;
    private int mCurPageIndex = 0;
    private Object mLock = new Object();
    private Handler mUiThreadHandler;
    private HandlerThread mDecodeThumbThread;
    private Handler mDecodeThumbHandler;

    public MediaBaseAdapter(Context context, ArrayList<FileInfo> list) {
        mContext = context;
        mFlater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDefCapture = BitmapFactory.decodeResource(context.getResources() , R.drawable.thumb_video);
        mThumbnailWidth = (int) context.getResources().getDimension(R.dimen.surfacewidth);
        mThumbnailHeight = (int) context.getResources().getDimension(R.dimen.surfaceheight);

        // With mWinWidth 1920 and density 240 the font size is 1920 / 45 * 160 / 240 ≈ 28.4; the
        // two thumbnail sizes below take the same 160 / density factor, so at density 320 a
        // 200-pixel dimension becomes 100.
        mFontSize  = RockVideoPlayer.mWinWidth / 45.0f * 160.0f / RockVideoPlayer.mScreenDensity;
        mThumbnailWidth  = (int) (mThumbnailWidth * 160.0f / RockVideoPlayer.mScreenDensity);
        mThumbnailHeight = (int) (mThumbnailHeight * 160.0f / RockVideoPlayer.mScreenDensity);

        // The no-argument Handler uses the Looper of the thread running the constructor, which
        // must therefore have one.
        mUiThreadHandler = new Handler();
        mDecodeThumbThread = new HandlerThread("decode_thread", Process.THREAD_PRIORITY_LOWEST);
        mDecodeThumbThread.start();
        mDecodeThumbHandler = new Handler(mDecodeThumbThread.getLooper());
        // clone makes a shallow copy: later adds or removes on the caller's list do not change
        // getCount, but the FileInfo objects are shared.
        mMediaList = (ArrayList<FileInfo>) list.clone();
        LogUtil.Log("MediaBaseAdapter","MediaBaseAdapter mediaList.size()="+mMediaList.size());
    }
    
    public static void setLruCache(LruCache<String, Thumbnail> cache) {
        mCache = cache;
    }
    
    private class RefreshUiRunnable implements Runnable {

        @Override
        public void run() {            
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (mMediaList == null)? 0 : mMediaList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        return (mMediaList == null)? null : mMediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = null;
        TextView name = null;
        FileInfo info = null;
        RelativeLayout view = null;
        String filePath = null;
        
        // A position past the end returns null. Every other call inflates a new layout and ignores
        // convertView.
        if (mMediaList != null && position < mMediaList.size()) {
            view = (RelativeLayout) mFlater.inflate(R.layout.maingridview, null);
            name = (TextView) view.findViewById(R.id.video_name);
            image = (ImageView) view.findViewById(R.id.video_image);
            int width = AutoSize.getInstance().getScaleWidth(0.22f);
            int height = AutoSize.getInstance().getScaleHeight(0.22f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            image.setLayoutParams(params);

            info = mMediaList.get(position);
            
            if (info != null) {
                Thumbnail tn = null;
                int fileType = info.getFileType();
                // 0: video, 7: iso, 4: folder, 6: return entry
                if(fileType == 0 
                       && fileType != 7){
                    filePath = info.getPath();
                        // mLock belongs to this instance, so it only orders cache reads made
                        // through this adapter.
                        synchronized (mLock) {
                            tn = mCache.get(filePath);
                        }

                        // A cache miss only shows the default bitmap; nothing in this method asks
                        // for a decode.
                        if (tn == null) {
                            image.setImageBitmap(mDefCapture);
                        }
                        else {
                            image.setImageBitmap(tn.mBitmap);
                        }
                        
               } else if(fileType == 7){
                   image.setImageBitmap(mDefCapture);
               } else if(fileType == 4){
                   image.setImageResource(R.drawable.thumb_folder);
               } else if(fileType == 6){
                   image.setImageResource(R.drawable.thumb_back);
               }
                // The text size is given in raw pixels through COMPLEX_UNIT_PX, so the value from
                // AutoSize is not scaled again by density.
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSize.getInstance().getScaleHeight(0.041666666667f));
                name.setText(info.getFileName());
            }
        }

        return view;
    }
}
