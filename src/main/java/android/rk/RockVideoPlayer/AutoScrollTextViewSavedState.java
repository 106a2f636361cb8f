/*
 * Carries a view's scroll flag and scroll step through state save and restore, parceling them
 * after the superclass state.
 */
package android.rk.RockVideoPlayer;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class AutoScrollTextViewSavedState extends View.BaseSavedState {
    public boolean mScrollable;
    public float mStep;

    private AutoScrollTextViewSavedState(Parcel in) {
        super(in);
        mScrollable = false;
        mStep = 0.0F;
        // The flag is written as a one-element boolean array, so it must be read back in that same
        // form. Reads follow the write order: boolean first, then float.
        boolean[] b = new boolean[1];
        in.readBooleanArray(b);
        mScrollable = b[0];
        this.mStep = in.readFloat();
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBooleanArray(new boolean[]{this.mScrollable});
        out.writeFloat(this.mStep);
    }

    /**
     * Parcelable requires a static CREATOR so the framework can rebuild this state from a Parcel.
     */
    public static final Parcelable.Creator<AutoScrollTextViewSavedState> CREATOR
            = new Parcelable.Creator<AutoScrollTextViewSavedState>() {
        public AutoScrollTextViewSavedState createFromParcel(Parcel in) {
            return new AutoScrollTextViewSavedState(in);
        }

        public AutoScrollTextViewSavedState[] newArray(int size) {
            return new AutoScrollTextViewSavedState[size];
        }
    };


}
