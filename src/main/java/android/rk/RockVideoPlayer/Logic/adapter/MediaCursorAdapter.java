/*
 * CursorAdapter that shows each cursor row as a grid cell holding the video's display name and a
 * thumbnail. newView inflates the layout and stores its two child views in a ViewHolder tag, and
 * bindView reads the path, name and MIME type from the columns given by RockVideoPlayer.COL_IND.
 * The thumbnail comes from the LruCache passed to setLruCache, keyed by path, or else a default
 * image scaled to the surface dimensions. RefreshUiRunnable redraws the grid and, if
 * setActivityHandler has supplied a handler, sends it an empty message.
 */
package android.rk.RockVideoPlayer.Logic.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.rk.RockVideoPlayer.ImageCache.Thumbnail;
import android.rk.RockVideoPlayer.Logic.Helper.FileHelper;
import android.util.LruCache;
import android.rk.RockVideoPlayer.R;
import android.rk.RockVideoPlayer.RockVideoPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MediaCursorAdapter extends CursorAdapter {

    /**
     * These three are static, so every constructor overwrites them for all instances.
     */
    private static Bitmap mDefCapture = null;
    private static int mThumbnailWidth = 0;
    private static int mThumbnailHeight = 0;
    /**
     * The Formatter writes into mFormatBuilder using the default locale; both are static and
     * replaced by each constructor.
     */
    static StringBuilder mFormatBuilder;
    static Formatter mFormatter;
    private RockVideoPlayer mActivity = null;
    private RefreshUiRunnable mRefreshUi = new RefreshUiRunnable();
    private LruCache<String, Thumbnail> mCache = null;
    private int mCurPageIndex = 0;
    private Handler mHandler = null;
    private FileHelper mFileHelper = null;
    private List<Long> decodeIdList = new ArrayList<Long>();
    private final LayoutInflater mInflater;
    private Object mLock = new Object();
    private Handler mUiThreadHandler;
    private HandlerThread mDecodeThumbThread;
    private Handler mDecodeThumbHandler;

    public MediaCursorAdapter(RockVideoPlayer context, Cursor c) {
        // false is the autoRequery flag, so the adapter does not requery the cursor itself when
        // its content changes.
        super(context, c, false);
        mActivity = context;
        mInflater = LayoutInflater.from(context);     
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        Resources resources = context.getResources();        
        Bitmap map = BitmapFactory.decodeResource(resources, R.drawable.thumb_video);
        mThumbnailWidth = (int) resources.getDimension(R.dimen.surfacewidth);
        mThumbnailHeight = (int) resources.getDimension(R.dimen.surfaceheight);   
        Matrix matrix = new Matrix();
        // Scales the drawable to the surface size on each axis: a 96×96 source with a 192×108
        // target gives factors 2.0 and 1.125. The true passed to createBitmap turns on filtering
        // while scaling.
        matrix.postScale((float) mThumbnailWidth / map.getWidth(), (float) mThumbnailHeight / map.getHeight());
        mDefCapture = Bitmap.createBitmap(map, 0, 0, map.getWidth(), map.getHeight(), matrix, true);
        // Bound to the Looper of the thread running the constructor.
        mUiThreadHandler = new Handler();
        decodeIdList.clear();
        mDecodeThumbThread = new HandlerThread("decode_thread", Process.THREAD_PRIORITY_LOWEST);
        mDecodeThumbThread.start();
        mDecodeThumbHandler = new Handler(mDecodeThumbThread.getLooper());
    }
    
    public void setActivityHandler(Handler handler) {
        mHandler = handler;
    }
    
    public void setLruCache(LruCache<String, Thumbnail> cache) {
        mCache = cache;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.maingridview, null);
        ViewHolder vh = new ViewHolder();
        vh.video_icon = (ImageView) v.findViewById(R.id.video_image);
        vh.video_name = (TextView) v.findViewById(R.id.video_name);
        v.setTag(vh);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The tag is set only in newView, so every view passed in here must have been created by
        // newView.
        ViewHolder vh = (ViewHolder) view.getTag();

        String videoPath = cursor.getString(RockVideoPlayer.COL_IND.DATA.getIndex());
        String name = cursor.getString(RockVideoPlayer.COL_IND.DISPLAY_NAME.getIndex());
        String type = cursor.getString(RockVideoPlayer.COL_IND.MIME_TYPE.getIndex());

        vh.video_name.setText(name);
        // The default is set first because a reused view may still show the previous row's
        // thumbnail.
        vh.video_icon.setImageBitmap(mDefCapture);

        Thumbnail tn = null;

        // mCache is dereferenced without a null check, so setLruCache must run before the first
        // bind.
        synchronized (mLock) {
            tn = mCache.get(videoPath);
        }

        // On a cache miss the default image set above stays, for ISO rows and all others alike.
        if (tn == null) {
            if(type.compareToIgnoreCase("video/iso") != 0) {
                vh.video_icon.setImageBitmap(mDefCapture);
                cursor.getLong(RockVideoPlayer.COL_IND.ID.getIndex());
            }
        }else{
            vh.video_icon.setImageBitmap(tn.mBitmap);
        }
    }

    private class RefreshUiRunnable implements Runnable {
        @Override
        public void run() {
            notifyDataSetChanged();
            // The message what value is 2 and it carries no data.
            if(mHandler != null)
               mHandler.sendEmptyMessage(2);
        }
    }
    /**
     * Caches the two child views of one cell so that bindView does not have to call findViewById
     * again.
     */
    class ViewHolder {
        ImageView video_icon;
        TextView video_name;
    }
}
