package android.rk.RockVideoPlayer.Logic.Helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DBUtils {

	/**
	 * Returns the cursor of the uri on its first row, or null when it has none.
	 */
	public static Cursor getCurrentCursor(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null && !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		return cursor;
	}
}
