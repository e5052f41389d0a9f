/*
 * Device stand-in (test scope): the device's media store, which Robolectric does not give in a form
 * the album screens can read. It lists the image files of the external storage folders Pictures and
 * DCIM, each folder a bucket, newest first, with the columns asked for (_id, _data, bucket_id,
 * bucket_display_name, date_modified). It holds no thumbnails and takes no writes.
 */
package com.velralio.stubdevice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(columns);
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            return cursor;
        }
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        images.sort(Comparator.comparingLong(File::lastModified).reversed());
        for (File image : images) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(columns[i], image);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** The image files under the folder and its sub-folders. */
    private static void collect(File folder, List<File> images) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, images);
            } else if (file.getName().toLowerCase().matches(".+\\.(jpe?g|png|gif|webp|bmp)")) {
                images.add(file);
            }
        }
    }

    private static Object value(String column, File image) {
        switch (column) {
            case MediaStore.Images.Media._ID:
                return Math.abs(image.getPath().hashCode());
            case MediaStore.Images.Media.DATA:
                return image.getAbsolutePath();
            case MediaStore.Images.Media.BUCKET_ID:
                return image.getParent().hashCode();
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return image.getParentFile().getName();
            case MediaStore.Images.Media.DATE_MODIFIED:
                return image.lastModified() / 1000;
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
