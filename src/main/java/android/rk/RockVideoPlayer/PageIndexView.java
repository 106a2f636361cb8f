/*
 * Draws a page indicator: a "current/total" label followed by a row of dots for the bound
 * ViewPager's pages. Pages are grouped into blocks of mMaxDots, and within the current block the
 * dot for the current page is highlighted. generateIndexViews reads the page count from the
 * pager's adapter on every call, so bindScrollViewGroup must run first, or the indicator stays
 * empty.
 */
package android.rk.RockVideoPlayer;

import android.content.Context;
import android.rk.RockVideoPlayer.Logic.Helper.AutoSize;
import android.rk.RockVideoPlayer.Logic.Helper.LogUtil;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页码指示控件
 * 使用步骤:
 * 1.在xml文件中添加 android.rk.RockVideoPlayer.PageIndexView
 * 2.在activity中找到对象并调用 bindScrollViewGroup(ViewPager) 绑定
 */
public class PageIndexView extends LinearLayout{
    private int mPageCount;
    private Context mContext;
    /**
     * This stays null until bindScrollViewGroup is called.
     */
    private ViewPager mBossViewgroup = null;
    //设定最大的指示点显示的数量
    private int mMaxDots = 6;

    public PageIndexView(Context context) {
        super(context);
        init(context);
    }

    public PageIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context)
    {
        mContext = context;
        setFocusable(false);
    }
    
    public void bindScrollViewGroup(ViewPager viewgroup)
    {
        mBossViewgroup = viewgroup;
        // With no pager or no adapter, nothing is generated and any old views remain.
        if(mBossViewgroup!=null&& mBossViewgroup.getAdapter()!=null){
        	mPageCount = mBossViewgroup.getAdapter().getCount();
        	generateIndexViews(mBossViewgroup.getCurrentItem());
        }
    }
 
    // curPageIndex从0开始
    public void generateIndexViews(int curPageIndex) {
        // Old children are removed first, so repeated calls replace the indicator instead of
        // adding to it.
        this.removeAllViews();
        setGravity(Gravity.CENTER);
        mPageCount=0;
    	if(mBossViewgroup==null|| mBossViewgroup.getAdapter()==null){
    		
    		LogUtil.Log("PageIndexView","mPageCount="+mPageCount+"; index="+curPageIndex);
    		return;
    	}
    	mPageCount = mBossViewgroup.getAdapter().getCount();
    	
    	LogUtil.Log("PageIndexView","mPageCount="+mPageCount+"; index="+curPageIndex);
        if (mPageCount == 0) {
        	
            return;
        }
        // The index is clamped into range. For example, with 5 pages, index 9 becomes 4 and index
        // -1 becomes 0.
        if (curPageIndex >= mPageCount) {
        	curPageIndex = mPageCount - 1;
        }
        if (curPageIndex < 0) {
        	curPageIndex = 0;
        }
        // count_max is the number of dot groups and count_cur is the 1-based group holding the
        // index. For example, 14 pages give (13)/6+1 = 3 groups, and index 13 falls in group 3.
        int count_max = (mPageCount - 1) / mMaxDots + 1;
        int count_cur = curPageIndex / mMaxDots + 1;
        if (mPageCount == 0) {
        	count_cur = 0;
        }

        TextView textIndex = new TextView(mContext);
        
        textIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSize.getInstance().getScaleHeight(0.04f));
        // The label is 1-based, so index 0 of 14 shows "1/14".
        textIndex.setText(String.valueOf(curPageIndex + 1) + "/" + String.valueOf(mPageCount));
        textIndex.setGravity(Gravity.CENTER);
        addView(textIndex, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // 获取需要显示的圆点数量
        int resedue_dots = (mPageCount - 1) % mMaxDots + 1;
        // Earlier groups show a full set of dots; the last group shows only the rest. With 14
        // pages and index 13: (14 - 1) % 6 + 1 = 2 dots.
        if (count_cur < count_max) {
            resedue_dots = mMaxDots;
            }
        
        // One LayoutParams object is shared by every dot in the row.
        LayoutParams params =  AutoSize.getInstance().getLayoutParams(0.06f);
        for (int i = 0; i < resedue_dots; i++) {
            ImageView imageView = new ImageView(mContext);
            // The highlighted dot is the index's position within its group. For example, index 8
            // gives 8 % 6 = 2, so the third dot uses node4.
            if (curPageIndex % mMaxDots == i) {
                imageView.setImageResource(R.drawable.node4);
            } else {
                imageView.setImageResource(R.drawable.node1);
            }
            imageView.setLayoutParams(params);
            this.addView(imageView);
        }
        setFocusable(false);
    }
}
