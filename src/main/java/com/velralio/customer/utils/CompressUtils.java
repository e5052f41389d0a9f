/*
 * Wraps the Tiny image compression library. Each method builds default FileCompressOptions and
 * compresses one path, or a list of paths, either to files or to bitmaps, and the result goes to
 * the given callback. A null or empty path or list returns at once and never calls the callback,
 * so callers must not wait on it in that case.
 */
package com.velralio.customer.utils;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapBatchCallback;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.util.List;

public class CompressUtils {
    public static void compressAsFile(String imgFilePath, FileCallback callback) {
        if (StringUtils.isEmpty(imgFilePath)) {
            return;
        }

        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(imgFilePath)
                .asFile()
                .withOptions(options)
                .compress(callback);
    }
    public static void compressAsFiles(List<String> imgFilePaths, FileBatchCallback callback) {
        if (imgFilePaths == null || imgFilePaths.size() <= 0) {
            return;
        }

        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // The batch source takes a String array, so the list is first copied into an array of the
        // same size.
        String[] imageFiles = new String[imgFilePaths.size()];
        imgFilePaths.toArray(imageFiles);
        Tiny.getInstance().source(imageFiles)
                .batchAsFile()
                .withOptions(options)
                .batchCompress(callback);
    }

    public static void compressAsBitmap(String imgFilePath, BitmapCallback callback) {
        if (StringUtils.isEmpty(imgFilePath)) {
            return;
        }

        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(imgFilePath)
                .asBitmap()
                .withOptions(options)
                .compress(callback);
    }

    public static void compressAsBitmaps(List<String> imgFilePaths, BitmapBatchCallback callback) {
        if (imgFilePaths == null || imgFilePaths.size() <= 0) {
            return;
        }

        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        String[] imageFiles = new String[imgFilePaths.size()];
        imgFilePaths.toArray(imageFiles);
        Tiny.getInstance().source(imageFiles)
                .batchAsBitmap()
                .withOptions(options)
                .batchCompress(callback);
    }
}
