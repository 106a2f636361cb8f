/*
 * Shows short toasts for two fixed messages through one Context kept in a static field.
 * setActivity must run before either toast method, since both pass that field to Toast.makeText
 * after logging.
 */
package android.rk.RockVideoPlayer;

import android.content.Context;
import android.rk.RockVideoPlayer.Logic.Helper.LogUtil;
import android.widget.Toast;

/**
 * 统一管理Toast的显示
 */
public class ToastUtil {
	private static Context mtContext = null;
	/**
	* 传入的参数为主活动。
	*/
	public static void setActivity(Context mContext) {
		mtContext = mContext;
	}
	/**
	* 没有可以播放/浏览的文件
	*/
	public static void ToastUtilNoVideo()
	{
		LogUtil.Log("ToastUtil", "ToastUtilNoVideo");
		Toast.makeText(mtContext, 
						R.string.toastutilnofindvideo, 
						Toast.LENGTH_SHORT).show();
	}
	/**
	* 插入USB设备
	*/
	public static void ToastUtilUnmountDevice()
	{
		LogUtil.Log("ToastUtil", "ToastUtilNoVideo");
		Toast.makeText(mtContext, 
						R.string.toastutilunmountdevice,
						Toast.LENGTH_SHORT).show();
	}
}
