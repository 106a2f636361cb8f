/*
 * Declares abstract getters for the first-byte and second-byte frequency tables and their weights,
 * which a subclass supplies.
 */
package android.rk.RockVideoPlayer.subTitle.autodetect;

public abstract class nsEUCStatistics {

    public abstract float[] mFirstByteFreq();
    public abstract float mFirstByteWeight();
    public abstract float[] mSecondByteFreq();
    public abstract float mSecondByteWeight();

}
