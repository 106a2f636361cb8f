/*
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks. It indexes
 * the video files under the external storage folder at each query, ids from 1 in path order, and
 * answers video queries by id (.../video/media/<id>), by the selection "_data=?" or for all rows,
 * with the columns _id, _data, _display_name, title and mime_type ("video/" and the extension).
 * Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String VIDEO = "(?i).+\\.(3gp|3gpp|mp4|rmvb|rm|avi|mov|flv|mkv|wmv|mpg|mpeg|ts|m2ts|webm|iso)";
    private static final String[] COLUMNS = {
        MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<File> videos = new ArrayList<File>();
        index(Environment.getExternalStorageDirectory(), videos);
        Collections.sort(videos);
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        for (int i = 0; i < videos.size(); i++) {
            File file = videos.get(i);
            long id = i + 1;
            // Ids are positions in the sorted file list, recomputed per query, unlike the real
            // provider's stored ids; sortOrder is ignored.
            if (last.matches("\\d+") && Long.parseLong(last) != id) continue;
            // Any selection is taken as a path that must equal the first argument, whatever its
            // text, where the real provider evaluates it as SQL.
            if (selection != null && !file.getPath().equals(selectionArgs[0])) continue;
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = value(columns[c], id, file);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column, long id, File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (column) {
            case MediaStore.Video.Media._ID: return id;
            case MediaStore.Video.Media.DATA: return file.getPath();
            case MediaStore.Video.Media.DISPLAY_NAME: return name;
            case MediaStore.Video.Media.TITLE: return name.substring(0, name.lastIndexOf('.'));
            case MediaStore.Video.Media.MIME_TYPE: return "video/" + extension;
            default: throw new IllegalArgumentException("no column " + column);
        }
    }

    private static void index(File dir, List<File> videos) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                index(file, videos);
            } else if (file.getName().matches(VIDEO)) {
                videos.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        // Returns null, where the real provider reports a MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
