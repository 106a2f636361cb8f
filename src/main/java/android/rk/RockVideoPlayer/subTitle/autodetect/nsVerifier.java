/*
 * Describes a charset verifier as a state machine. Subclasses supply packed byte-class and state
 * tables, the row width stFactor, a charset name and a UCS-2 flag, and getNextState steps the
 * machine by one byte.
 */
package android.rk.RockVideoPlayer.subTitle.autodetect;

public abstract class nsVerifier {
    nsVerifier() {
    }

	 public abstract int [] cclass();
     public abstract int []  states();
     public abstract int     stFactor();
     public abstract boolean isUCS2();
    public abstract String charset();
        
    
    public static byte getNextState(nsVerifier v, byte b, byte c)
    {
        // Both tables pack eight 4-bit entries per int, so entry i sits in word i >> 3 at shift (i
        // & 7) * 4. The class of byte b is read at index b & 0xff, and the next state at index
        // class + stFactor * c; e.g. b = 0x41 reads cclass word 8 at shift 4.
        return (byte)((v.states()[((((v.cclass()[((int)b & 0xff) >> 3] >> (((int)b & 7)<<2)) & 0x0f)  +  v.stFactor() * c)  & 0x000000ff) >> 3] 
             >>
            (((((v.cclass()[((int)b & 0xff) >> 3] >> (((int)b & 7)<<2)) & 0x0f)  + v.stFactor() *c)  & 0x000000ff & 7)<<2))
          & 0x0F 
          & 0x000000ff);
    }

	
}
