/*
 * Serves a ViewPager whose pages are each a four-column GridView, filled from either a normal
 * media list or a cursor-backed media list, whichever constructor supplied. For each page
 * position, instantiateItem moves the source to that page, wraps its file list in a
 * MediaBaseAdapter, and caches the grid under the position's string so destroyItem can remove it.
 * Grid clicks, long clicks and selection changes become Handler messages whose arg1 is an absolute
 * item index built from the page last made primary and the source's items per page.
 */
package android.rk.RockVideoPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.rk.RockVideoPlayer.Logic.Helper.LogUtil;
import android.rk.RockVideoPlayer.Logic.adapter.AutoMediaCursor;
import android.rk.RockVideoPlayer.Logic.adapter.AutoMediaNormal;
import android.rk.RockVideoPlayer.Logic.adapter.MediaBaseAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.HashMap;
import java.util.List;

public class VideoViewPagerAdapter extends PagerAdapter {
	/**
	 * Keyed by String.valueOf(position); an entry stays after destroyItem removes its view, and a
	 * later instantiateItem for the same position overwrites it.
	 */
	private HashMap<String, View> mSavedViews;
	private AutoMediaNormal mAutoNormal = null;
	private AutoMediaCursor mAutoCursor = null;
	private Handler mHandler = null;
	public List<View> mListView = null;
	/**
	 * Set only by the cursor constructor and reported by getCount in cursor mode.
	 */
	private int mPageSize = 0;
	/**
	 * Updated in setPrimaryItem and used as the page offset when turning a grid position into an
	 * absolute index.
	 */
	private int mCurPage = 0;
	/**
	 * Items per page as reported by the source, read once at construction.
	 */
	private int mMaxItemInPage = 0;
	private int MAX_VIEW_HOLD = 5;
    private Context mContext;
    /**
     * In cursor mode the page count comes from the caller rather than from the source.
     */
    public VideoViewPagerAdapter(Context context,Handler handler, AutoMediaCursor ListData,int pageSize)
    {
        mContext = context;
        mHandler = handler;
        mAutoCursor = ListData;
        mPageSize = pageSize;
		mMaxItemInPage = mAutoCursor.getMaxInPage();
        
	    initBaseAdapter();
	    
    }
    /**
     * In normal mode mPageSize stays 0 and getCount asks the source for its page count.
     */
    public VideoViewPagerAdapter(Context context,Handler handler, AutoMediaNormal ListData)
    {
    	mContext = context;
        mHandler = handler;
        mAutoNormal = ListData;
        mMaxItemInPage = mAutoNormal.getMaxInPage();
        
        initBaseAdapter();
        
    }
    
    public void initBaseAdapter() {
    	mSavedViews = new HashMap<String, View>();
    	mSavedViews.clear();	
    }
    @Override
    public int getCount()
    {
    	// If neither source is set, the pager reports zero pages.
    	if(mAutoNormal !=null)
        {
        	return mAutoNormal.getPageCount();
        }
    	if(mAutoCursor !=null)
    	{
		return mPageSize;
    	}
    	return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
    	// Only a view cached for this position is removed from the pager.
    	if(mSavedViews.get(String.valueOf(position)) != null)
    	{
			((ViewPager) container).removeView(mSavedViews.get(String.valueOf(position)));
			LogUtil.Log("VideoViewPagerAdapter","ViewPagerAdapter destroyItem position=" +position);
			LogUtil.Log("VideoViewPagerAdapter","ViewPagerAdapter destroyItem mSavedViews.size()=" +mSavedViews.size());
		}
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
    	LogUtil.Log("VideoViewPagerAdapter","ViewPagerAdapter instantiateItem position=" +position);
    	// Inflated with no parent because it is attached to the container further down.
    	GridView videopage = (GridView) LayoutInflater.from(mContext).inflate(R.layout.grid_view, null);
    	videopage.setBackgroundColor(0); //可以设置GridView的背景透明
    	videopage.setSelector(R.drawable.grid_item_selector);
        try{
        	if(mAutoNormal != null) 
        	{
				// The source is moved to this page before its file list is read, so the grid gets
				// the list read for this position.
				mAutoNormal.setCurPage(position);
        		videopage.setAdapter(new MediaBaseAdapter(mContext,mAutoNormal.getFileInfoList()));
        	}
			if(mAutoCursor !=null)
			{
				mAutoCursor.setCurPage(position);
				videopage.setAdapter(new MediaBaseAdapter(mContext,mAutoCursor.getFileInfoList()));
			}
        }catch(IllegalStateException ex){
        	// If reading the source throws IllegalStateException, the page is still added, with no
        	// adapter set on the grid.
        	ex.printStackTrace();
        }
        videopage.setNumColumns(4);
        videopage.setClickable(true);
        videopage.setOnItemClickListener(mItemListener);
        // message ids: 3 click, 4 long click, 5 select, 6 nothing selected
        videopage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sendGridItemMessage(3, position,null);
			}
		});
        videopage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
        	public boolean onItemLongClick(AdapterView<?> parent, View view,
        			int position, long id)
        	{
        		sendGridItemMessage(4, position,null);
        		return true;
        	}
        });
        videopage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Only selection messages carry the selected item view in obj.
                sendGridItemMessage(5, position,view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
               // Sent with position 0, so arg1 becomes the first index of the current page.
               sendGridItemMessage(6, 0,null);
            }
        });
		
        ((ViewPager) container).addView(videopage, 0);
        // Returned as the page object; isViewFromObject matches it by identity.
        mSavedViews.put(String.valueOf(position), videopage);
    	
    	return mSavedViews.get(String.valueOf(position));
    }
    private void sendGridItemMessage(int msgID,int position,View view)
    {
    	if(mHandler !=null)
        {
    		Message msg = new Message();
			LogUtil.Log("VideoViewPagerAdapter","sendGridItemMessage msgID=" +msgID +"; position=" +position);
			msg.what = msgID;
			// Uses the primary page, not the grid that fired; for example mCurPage 2,
			// mMaxItemInPage 12 and position 5 give arg1 29.
			msg.arg1= mCurPage*mMaxItemInPage+position;
			msg.obj = view;
			mHandler.sendMessage(msg);
        }
    	
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    	// Recorded before the base call so later grid messages use this page's offset.
    	mCurPage = position;
        super.setPrimaryItem(container, position, object);
    }
    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }
    
    /**
     * Logs the clicked position and sends no message.
     */
    public AdapterView.OnItemClickListener mItemListener=new AdapterView.OnItemClickListener()
	{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.Log("VideoViewPagerAdapter","GridView onItemClick(position="+ position+")...");
        }	

    };

}
