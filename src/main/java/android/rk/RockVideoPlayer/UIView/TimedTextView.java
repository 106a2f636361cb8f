/*
 * Draws the seek target time as a label in a rounded bubble with a downward pointer, placed over
 * the secondary-progress point of a linked ProgressBar. setTimedBar links the bar and
 * updateSeekTime formats the time. onDraw paints the bubble only while setSeekVisible(true) is in
 * effect. The horizontal position is computed as for TimedProgressBar's marker, so the two line up
 * when both views share width and padding.
 */
package android.rk.RockVideoPlayer.UIView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import java.util.Formatter;
import java.util.Locale;

public class TimedTextView extends View {
    private Paint mPaint;
    private Rect mTextBound;
    private boolean mSeekVisible = false;
    private String mTxtSeek;
    private StringBuilder mBuilder;
    private Formatter mFormatter;
    private ProgressBar mTimedBar;

    public TimedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonInit();
    }

    public TimedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public TimedTextView(Context context) {
        super(context);
        commonInit();
    }
   
    public void setSeekVisible(boolean b){
        mSeekVisible = b;
    }
    
    /**
     * Only the string is updated; the caller must trigger a redraw for the new time to appear.
     */
    public void updateSeekTime(int seekTime) {
        mTxtSeek = getFormatTime(seekTime);
    }
    
    /**
     * Must be set before the seek label is made visible, since drawSeekText reads this bar's max
     * and secondary progress.
     */
    public void setTimedBar(ProgressBar bar) {
        mTimedBar = bar;
    }
    
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mSeekVisible)
            drawSeekText(canvas);
    }
    
    private void commonInit() {
        mBuilder = new StringBuilder();
        mFormatter = new Formatter(mBuilder, Locale.getDefault());
        updateSeekTime(0);
        mPaint = new Paint();
        mTextBound = new Rect();
        mPaint.setColor(Color.WHITE);
    }
    
    private String getFormatTime(int time){
        mBuilder.delete(0, mBuilder.length());
        int total_sec = time/1000;
        int seconds = total_sec%60;
        int minutes = (total_sec/60)%60;
        int hours = total_sec/3600;
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    private void drawSeekText(Canvas canvas) {
        mPaint.setTextSize((int) (getHeight()*0.7f));
        mPaint.setAntiAlias(true);
        
        // The height is split into fifths, four for the bubble and the last for the pointer; e.g.
        // height 50 gives a bubble from 0 to 40 and a tip at 50.
        int textH = getHeight()/5;
        
        mPaint.getTextBounds(mTxtSeek, 0, mTxtSeek.length(), mTextBound);//获得文字的bounds
        
        int y;
        int x;
        
        // Places the text's vertical middle at 2*textH, the middle of the bubble.
        y = ((textH*4)/2-mTextBound.centerY());
        
        x = getWidth()-getPaddingLeft()-getPaddingRight();
        x = (int)(x * 1.0f / mTimedBar.getMax() * mTimedBar.getSecondaryProgress());
        x += getPaddingLeft();
        
        // When the label would cross the left padding, its centre is moved to half the text width.
        if((x-mTextBound.centerX()-getPaddingLeft())<0)
            x = mTextBound.centerX();
        
        //[draw round bg
        mPaint.setColor(Color.rgb(254, 72, 48));
        // The bubble reaches a third of half the text width beyond the text on each side.
        RectF rect = new RectF(x-mTextBound.centerX()-mTextBound.centerX()/3, 0,
                x+mTextBound.centerX()+mTextBound.centerX()/3, textH*4);
        canvas.drawRoundRect(rect, 5, 5, mPaint);
        
        //[draw triangle bg
        Path path = new Path();
        // The pointer's base is a quarter of the text width, centred on x, with its tip one fifth
        // of the height lower.
        path.moveTo(x-mTextBound.width()/8, textH*4);
        path.lineTo(x+mTextBound.width()/8, textH*4);
        path.lineTo(x, textH*5);
        path.lineTo(x-mTextBound.width()/8, textH*4);
        canvas.drawPath(path, mPaint);

        mPaint.setColor(Color.WHITE);
        canvas.drawText(mTxtSeek, x-mTextBound.centerX(), y, mPaint);
    }
}
