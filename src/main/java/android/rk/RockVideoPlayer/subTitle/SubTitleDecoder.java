/*
 * Empty abstract base that SrtDecoder extends; it declares no members.
 */
package android.rk.RockVideoPlayer.subTitle;

public abstract class SubTitleDecoder {
    public SubTitleDecoder(){
    }
}
