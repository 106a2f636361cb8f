/*
 * Calls optional methods on a player object through reflection, so the app still runs when the
 * object lacks them. Each method finds a public method by name and exact parameter types, invokes
 * it, and logs the result. Any exception is caught and logged, and a null object skips the call
 * entirely. getVideoStreamNum returns 1 when the call cannot be made.
 */
package android.rk.RockVideoPlayer.Reflection;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectionMediaplayer {

    public static void set3DMode(Object obj, int i){
        Method func = null;
        if(obj != null && obj.getClass()!= null)
        {
            try{
               // getMethod finds only public methods, inherited ones included, and int.class
               // matches only a primitive int parameter, not Integer.
               func = obj.getClass().getMethod("set3DMode", int.class);
               func.setAccessible(true);
               func.invoke(obj, i);
               Log.e("ReflectionMediaplayer","set3DMode --> exec ok...");
            }catch(Exception e){
               // The catch also covers exceptions thrown by the invoked method itself, even though
               // the log text names only NoSuchMethodException.
               Log.e("ReflectionMediaplayer","set3DMode --> Fail ...NoSuchMethodException");
            }
        }
    }
    
    public static void setSubtitleVisible(Object obj, boolean on){
        Method func = null;
        if(obj != null && obj.getClass()!= null)
        {
            try{
               func = obj.getClass().getMethod("setSubtitleVisible", boolean.class);
               func.setAccessible(true);
               func.invoke(obj, on);
               Log.e("ReflectionMediaplayer","setSubtitleVisible --> exec ok...");
            }catch(Exception e){
               Log.e("ReflectionMediaplayer","setSubtitleVisible --> Fail ...NoSuchMethodException");
            }
        }
    }
    
    public static int getVideoStreamNum(Object obj){
        Method func = null;
        int num = 1;
        if(obj != null && obj.getClass()!= null)
        {
            try{
               func = obj.getClass().getMethod("getVideoStreamNum");
               func.setAccessible(true);
               // If the method returns null, the unboxing throws NullPointerException before the
               // assignment, the catch handles it, and num stays 1.
               num = (Integer) func.invoke(obj);
               Log.e("ReflectionMediaplayer","getVideoStreamNum --> exec ok...");
            }catch(Exception e){
               Log.e("ReflectionMediaplayer","getVideoStreamNum --> Fail ...NoSuchMethodException");
            }
        }
        return num;
    }
    
}
