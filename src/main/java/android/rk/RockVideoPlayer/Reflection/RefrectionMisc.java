/*
 * Reaches storage calls that may not exist on the running platform through reflection. It can
 * register a StorageEventListener on a given object, or call static no-argument methods of
 * android.os.Environment to get a directory as a String or a File. Each failure is caught and
 * logged; the two getters then return null.
 */
package android.rk.RockVideoPlayer.Reflection;

import android.os.storage.StorageEventListener;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

public class RefrectionMisc {

    public static void registerStorageListener(Object obj, StorageEventListener listener){
        Method func = null;
        if(obj != null && obj.getClass()!= null)
        {
            try{
               // The parameter type must be exactly StorageEventListener; a method declared with a
               // supertype parameter is not found.
               func = obj.getClass().getMethod("registerListener", StorageEventListener.class);
               func.setAccessible(true);
               func.invoke(obj, listener);
               Log.e("RefrectionMisc","registerStorageListener --> exec ok...");
            }catch(Exception e){
               Log.e("RefrectionMisc","registerStorageListener --> Fail ...NoSuchMethodException");
            }
        }
    }

    public static String getUsbDirectory(String methodName) {
        String state = null;
        try {
            // Static method, so invoke takes null as its receiver. If the result is not a String,
            // the ClassCastException is caught and the method returns null.
            Method method = Class.forName("android.os.Environment").getMethod(methodName);
            state = (String) method.invoke(null);
            
            Log.e("RefrectionMisc","getUsbDirectory --> exec ok...");
        } catch (Exception ex) {
           Log.e("RefrectionMisc","getUsbDirectory --> Fail ...NoSuchMethodException");
        }
        return state;
    }
    
    public static File getHostStorageDirectory(){
        File file = null;
        try {
            Method method = Class.forName("android.os.Environment").getMethod("getHostStorageDirectory");
            // A missing method or a result that is not a File both leave file null.
            file = (File) method.invoke(null);
            
            Log.e("RefrectionMisc","getHostStorageDirectory --> exec ok...");
        } catch (Exception ex) {
           Log.e("RefrectionMisc","getHostStorageDirectory --> Fail ...NoSuchMethodException");
        }
        return file;
    }
    
}
