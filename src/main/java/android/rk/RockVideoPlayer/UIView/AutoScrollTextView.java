/*
 * Scrolls a single line of text from right to left in a loop when it is wider than the view, and
 * otherwise draws it as a normal TextView. onLayout recomputes the sizes through init. onDraw
 * paints one frame at offset mStep and invalidates itself so the next frame follows. The saved
 * state carries mStep and mScrollable so a rebuilt view resumes mid-scroll instead of from the
 * start.
 */
package android.rk.RockVideoPlayer.UIView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {
    private Paint mPaint;
    private float mTextWidth;
    /**
     * mIncTextLen is view width plus text width, the start offset; mIncTextLen2 adds one more text
     * width and marks where the text has fully left the view on the left.
     */
    private float mTextLen, mIncTextLen, mIncTextLen2;
    /**
     * Scroll position in pixels; the text is drawn at x = mIncTextLen - mStep, so mStep runs from
     * mTextLen to mIncTextLen2 and the text moves left one pixel per frame.
     */
    private float mStep;
    private float mPosY;
    private String mText;
    private boolean mScrollable;
    
    public void init() {
        mPaint = getPaint();
        mText = getText().toString();
        mTextLen = mPaint.measureText(mText);
        mTextWidth = getWidth();//这个在onmeasure的时候拿不到，所以这个函数需要在onlayout的时候调用
        
        if (mTextWidth < mTextLen) {
            mScrollable = true;//当view的width小于text的width的时候，就行scroll
            // A fresh view has mStep 0, below the width, so it starts at mTextLen, which puts the
            // text's left edge on the view's right edge; a restored step at or above the width is
            // kept.
            if (mStep < mTextWidth)
                mStep = mTextLen;//通过保留mStep以实现view转屏的时候，不会重头开始
            mIncTextLen = mTextWidth + mTextLen;
            mIncTextLen2 = mTextWidth + mTextLen * 2;
            mPosY = getTextSize()+getPaddingTop();//设置y轴

        } else {
            mScrollable = false;
        }
    }
    
    // datatype with the save instance state
    public static class SavedState extends BaseSavedState {
        public float mStep = 0;
        public boolean mScrollable = false;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order writeToParcel writes: the one-element boolean array, then
            // the float.
            boolean[] b = in.createBooleanArray();
            if(b != null && b.length > 0)
                mScrollable = b[0];
            mStep = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{mScrollable});
            out.writeFloat(mStep);
        }
        
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            
        };
    }
    
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.mStep = mStep;
        ss.mScrollable = mScrollable;
        return ss;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if(!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        
        mStep = ss.mStep;
        mScrollable = ss.mScrollable;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        init();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        if(!mScrollable) {
            super.onDraw(canvas);
            return;
        }
        
        //[motion setting]
        mPaint.setColor(getCurrentTextColor());
        // Catches a step below mTextLen, which would start the text right of the view; a restored
        // step between the width and the text length is one such case.
        if (mIncTextLen - mStep > mTextWidth){
            mStep = mTextLen;
        }
        canvas.drawText(mText, mIncTextLen - mStep, mPosY, mPaint);
        mStep += 1;
        // Example with width 100 and text 150: x runs from 100 at step 150 down to -150 at step
        // 400, where the text is off to the left and the loop restarts.
        if (mStep >= mIncTextLen2){
            mStep = mTextLen;
        }
        invalidate();
    }

    protected AutoScrollTextView() {
        super(null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
