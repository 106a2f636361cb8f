/*
 * Shows a page indicator for a bound ViewPager: a "current/total" label followed by a row of dots
 * for the group of at most mMaxDots pages that holds the current page, with that page's dot
 * highlighted. bindScrollViewGroup stores the pager and builds the first row. Callers then call
 * generateIndexViews with the new page index, which rebuilds every child view from scratch each
 * time.
 */
package android.rk.RockVideoPlayer.UIView;

import android.content.Context;
import android.rk.RockVideoPlayer.Logic.Helper.AutoSize;
import android.rk.RockVideoPlayer.Logic.Helper.LogUtil;
import android.rk.RockVideoPlayer.R;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PageIndexView extends LinearLayout
{
    private ViewPager mBossViewgroup = null;

    private Context mContext;
    private int mPageCount;
    
    /**
     * Pages are split into groups of this many dots, and only the current group is shown.
     */
    private int mMaxDots = 6;
    
    public PageIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
    
	public PageIndexView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
    	mContext = context;
    	setFocusable(false);
    }
	
	public void bindScrollViewGroup(ViewPager viewgroup) {
		mBossViewgroup = viewgroup;
        if (mBossViewgroup != null && mBossViewgroup.getAdapter() != null)
        {
        	mPageCount = mBossViewgroup.getAdapter().getCount();
        	generateIndexViews(mBossViewgroup.getCurrentItem());
        }
    }

	public void generateIndexViews(int index) {
        removeAllViews();
        setGravity(Gravity.CENTER);
        mPageCount = 0;
        // Without a pager or adapter the view is left empty and mPageCount stays 0.
        if (mBossViewgroup == null || mBossViewgroup.getAdapter() == null) {
        	 LogUtil.Log("PageIndexView","mPageCount="+mPageCount+"; index="+index);
        	 return;
        }
        mPageCount = mBossViewgroup.getAdapter().getCount();
        
        LogUtil.Log("PageIndexView","mPageCount="+mPageCount+"; index="+index);
        
        if(mPageCount==0) return;
        
        // Out-of-range indexes are clamped, e.g. index 20 with 14 pages shows page 14.
        if(index >= mPageCount) index = mPageCount - 1;
        if(index< 0 ) index = 0;
        
        // Number of dot groups and the 1-based group holding index; with 14 pages count_max is
        // 13/6+1 = 3, and index 7 gives count_cur 2, so that group shows all 6 dots.
        int count_max = (mPageCount-1)/mMaxDots+1;
        int count_cur = index/mMaxDots+1;
        
        if(mPageCount==0)
        	count_cur = 0;
        
        /** add current page/count_page textView at the beginning*/
        TextView textIndex = new TextView(mContext);
        textIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
        				AutoSize.getInstance().getScaleHeight(0.04f));
        textIndex.setText( String.valueOf(index+1)+"/"+String.valueOf(mPageCount));
        textIndex.setGravity(Gravity.CENTER);
        addView(textIndex, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        
        // Every group but the last shows mMaxDots dots; the last shows the rest,
        // (14 - 1) % 6 + 1 = 2 in that example.
        int total = (mPageCount-1)%mMaxDots+1;
        if(count_cur < count_max)
        {
        	total = mMaxDots;
        }
        // One params object is shared by all dots, so every dot gets the same size.
        LinearLayout.LayoutParams params = AutoSize.getInstance().getLayoutParams(0.06f);
        for (int i = 0; i < total; i++) {
            ImageView imageView = new ImageView(mContext);
            // The highlighted dot is index's place in its group: index 13 lights dot 13%6 = 1, the
            // second of the two in the last group.
            if (index%mMaxDots == i) {
                imageView.setImageResource(R.drawable.node4);
            } else {
                imageView.setImageResource(R.drawable.node1);
            }
            imageView.setLayoutParams(params);
            addView(imageView);
        }
        
        setFocusable(false);
    }
}
