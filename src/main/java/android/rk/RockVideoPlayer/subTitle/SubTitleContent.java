/*
 * Holds one subtitle cue as plain mutable fields behind getm and setm accessors, with no checks.
 * SubContentUtil.SortAllList sorts lists of these by start time.
 */
package android.rk.RockVideoPlayer.subTitle;

/**
 * One cue: its number, start and end time in ms, text and language.
 */
public class SubTitleContent {
    private int mSubTitleIndex;
    /**
     * This is an int of milliseconds, so times up to about 24.8 days fit; sorting compares them
     * with Integer.compare.
     */
    private int mSubTitleStartTime;
    private int mSubTitleEndTime;
    private String mSubTitleLine;
    private String mLanguageClass;

    public int getmSubTitleIndex() {
        return mSubTitleIndex;
    }

    public void setmSubTitleIndex(int index) {
        mSubTitleIndex = index;
    }

    public int getmSubTitleStartTime() {
        return mSubTitleStartTime;
    }

    public void setmSubTitleStartTime(int startTime) {
        mSubTitleStartTime = startTime;
    }

    public int getmSubTitleEndTime() {
        return mSubTitleEndTime;
    }

    public void setmSubTitleEndTime(int endTime) {
        mSubTitleEndTime = endTime;
    }

    public String getmSubTitleLine() {
        return mSubTitleLine;
    }

    public void setmSubTitleLine(String line) {
        mSubTitleLine = line;
    }

    public String getmLanguageClass() {
        return mLanguageClass;
    }

    public void setmLanguageClass(String languageClass) {
        mLanguageClass = languageClass;
    }
}
