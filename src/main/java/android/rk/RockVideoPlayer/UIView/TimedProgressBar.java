/*
 * Draws elapsed and total play time as text on top of a seek bar and, when enabled, a glowing
 * vertical marker at the secondary progress. updateTimeText formats two millisecond values into
 * HH:MM:SS strings and requests a redraw. onDraw then paints the elapsed text just left of the
 * progress point, the duration at the right edge unless the elapsed text has come near it, and the
 * marker if setSeekVisible(true) was called. All text shares one Paint sized to 70% of the view
 * height.
 */
package android.rk.RockVideoPlayer.UIView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.Formatter;
import java.util.Locale;

public class TimedProgressBar extends SeekBar {
    private Paint mPaint;
    private Rect mTextBound;
    private boolean mSeekVisible = false;
    private String mTxtCurrent, mTxtDuration;
    private StringBuilder mBuilder;
    private Formatter mFormatter;

    public TimedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonInit();
    }

    public TimedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public TimedProgressBar(Context context) {
        super(context);
        commonInit();
    }
   
    public void setSeekVisible(boolean b){
        mSeekVisible = b;
    }
    
    public void updateTimeText(int current, int duration) {
        mTxtCurrent = getFormatTime(current);
        mTxtDuration = getFormatTime(duration);
        invalidate();
    }

    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress point in pixels over the full width, e.g. width 400, max 1000 and progress 250
        // give 100.
        float posx = getWidth() * 1.0f / this.getMax() * this.getProgress();
        
        drawText(canvas, mTxtCurrent, (int)posx);
        // The duration is hidden once the progress point enters the space a "00:00:00" label plus
        // margin takes at the right end, so the two labels don't overlap.
        if((int)posx < getWidth() - getPaddingRight() - getDurationLength())
            drawText(canvas, mTxtDuration, (getWidth() - getPaddingRight()));
        if(mSeekVisible)
        {
            drawSeekPos(canvas);
        }
    }

    private void drawText(Canvas canvas, String text, int posx) {
        mPaint.setTextSize((int) (getHeight()*0.7f));
        mPaint.setAntiAlias(true);
        
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);//获得文字的bounds
        // centerX()*2 stands for the text width, so the text ends one percent of the view width
        // before posx; if that lands too far left, it is pinned just past the left padding.
        int x = posx - (mTextBound.centerX())*2 - (getWidth()/100);
        // Text bounds sit above the baseline with a negative top, so subtracting centerY puts the
        // text's middle on the view's vertical middle.
        int y = getHeight()/2-mTextBound.centerY();
        if(x < (getWidth()/100))
            x = getWidth()/100+getPaddingLeft();
        canvas.drawText(text, x, y, mPaint);
    }
    
    private int getDurationLength() {
        //right margin
        mPaint.setTextSize((int) (getHeight()*0.7f));
        mPaint.setAntiAlias(true);
        String duration = "00:00:00";
        
        mPaint.getTextBounds(duration, 0, duration.length(), mTextBound);//获得文字的bounds
        return (mTextBound.centerX())*2 + (getWidth()/100);
    }
    
    private void drawSeekPos(Canvas canvas) {
        mPaint.setTextSize((int) (getHeight()*0.7f));
        mPaint.setAntiAlias(true);
        
        mPaint.getTextBounds(mTxtCurrent, 0, mTxtCurrent.length(), mTextBound);//获得文字的bounds
        
        int width = getWidth()-getPaddingLeft()-getPaddingRight();
        // Unlike the elapsed label, the marker position is measured only over the width inside the
        // padding.
        int posx = (int)(width * 1.0f / this.getMax() * this.getSecondaryProgress());
        posx += getPaddingLeft();
        
        if((posx-mTextBound.centerX()-getPaddingLeft())<0)
            posx = mTextBound.centerX();
        
        // A 10 px yellow band around posx, opaque in the middle and fading to translucent at both
        // sides.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, 
                new int[] {0x40ffff00, 0x80ffff00, 0xffffff00, 0x80ffff00, 0x40ffff00});
        drawable.setBounds(posx-5, 0, posx+5, getHeight());
        drawable.draw(canvas);
    }
    
    private String getFormatTime(int time){
        // mFormatter appends to mBuilder, so it is emptied first; the returned String is a
        // separate copy and stays valid after the next call clears the builder.
        mBuilder.delete(0, mBuilder.length());
        // Example: 3,725,000 ms is 3725 s and formats as 01:02:05; hours are not wrapped at 24.
        int total_sec = time/1000;
        int seconds = total_sec%60;
        int minutes = (total_sec/60)%60;
        int hours = total_sec/3600;
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }
    
    private void commonInit() {
        // The builder and formatter must exist before updateTimeText runs, since it formats the
        // initial 00:00:00 strings.
        mBuilder = new StringBuilder();
        mFormatter = new Formatter(mBuilder, Locale.getDefault());
        updateTimeText(0,0);
        mPaint = new Paint();
        mTextBound = new Rect();
        mPaint.setColor(Color.WHITE);
    }
}
