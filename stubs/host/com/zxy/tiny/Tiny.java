/*
 * Working replacement for the Tiny image-compression library: decodes an image file, scales it
 * down to fit 1280 pixels a side and, for file output, writes it as a JPEG. The work runs on a
 * background thread; the callback runs on the main thread.
 */
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.BitmapBatchCallback;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Tiny {

    /** Limit on each side. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 76;

    private static final Tiny INSTANCE = new Tiny();

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "tiny-compress");
        thread.setDaemon(true);
        return thread;
    });

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public Job source(String path) {
        return new Job(new String[] {path});
    }

    public Job source(String[] paths) {
        return new Job(paths);
    }

    /** Compression settings; the code keeps the defaults. */
    public static class FileCompressOptions {
    }

    /** The compression of one file or of several, to JPEG files or to bitmaps. */
    public static class Job {
        private final String[] paths;

        Job(String[] paths) {
            this.paths = paths;
        }

        public Job asFile() {
            return this;
        }

        public Job asBitmap() {
            return this;
        }

        public Job batchAsFile() {
            return this;
        }

        public Job batchAsBitmap() {
            return this;
        }

        public Job withOptions(FileCompressOptions options) {
            return this;
        }

        public void compress(FileCallback callback) {
            run(() -> compressToFile(paths[0]), callback::callback);
        }

        public void compress(BitmapCallback callback) {
            run(() -> decodeScaled(paths[0]), callback::callback);
        }

        public void batchCompress(FileBatchCallback callback) {
            run(() -> {
                String[] out = new String[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    out[i] = compressToFile(paths[i]);
                }
                return out;
            }, callback::callback);
        }

        public void batchCompress(BitmapBatchCallback callback) {
            run(() -> {
                Bitmap[] out = new Bitmap[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    out[i] = decodeScaled(paths[i]);
                }
                return out;
            }, callback::callback);
        }
    }

    private interface Result<T> {
        void callback(boolean isSuccess, T result, Throwable t);
    }

    /** Runs the work in the background and hands its result, or its failure, to the main thread. */
    private static <T> void run(Callable<T> work, Result<T> result) {
        EXECUTOR.execute(() -> {
            T out = null;
            Throwable error = null;
            try {
                out = work.call();
            } catch (Throwable t) {
                error = t;
            }
            T value = out;
            Throwable failure = error;
            new Handler(Looper.getMainLooper()).post(() -> result.callback(failure == null, value, failure));
        });
    }

    /** Decodes the file, sampled down and then scaled so that it fits the side limit. */
    static Bitmap decodeScaled(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("no image file: " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeFile(path, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("not an image: " + path);
        }
        double scale = Math.min(1.0, Math.min((double) MAX_SIDE / width, (double) MAX_SIDE / height));
        int targetWidth = Math.max(1, (int) Math.round(width * scale));
        int targetHeight = Math.max(1, (int) Math.round(height * scale));

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (width / (decode.inSampleSize * 2) >= targetWidth
                && height / (decode.inSampleSize * 2) >= targetHeight) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = decodeFile(path, decode);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        if (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** BitmapFactory.decodeFile, reading through a plain Java stream. */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Decodes and scales the file and writes it as a JPEG; returns the written file's path. */
    static String compressToFile(String path) throws IOException {
        Bitmap bitmap = decodeScaled(path);
        File out = File.createTempFile("tiny-", ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot write JPEG: " + out);
            }
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
