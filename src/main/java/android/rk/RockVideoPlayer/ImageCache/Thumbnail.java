/*
 * Holds one bitmap in a public field, null until assigned.
 */
package android.rk.RockVideoPlayer.ImageCache;

import android.graphics.Bitmap;

public class Thumbnail{
	
	public Bitmap mBitmap = null;
}
