/*
 * Immutable pair of a font size and a font colour, set once in the constructor and read through
 * the two getters.
 */
package android.rk.RockVideoPlayer.subTitle;

public class SubTitleStyle {
    private int fontSize;//字号
    private int fontColor;//字体颜色

    public SubTitleStyle(int fontSize, int fontColor){
        this.fontSize = fontSize;
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }
}
