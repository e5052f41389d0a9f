/*
 * Working replacement for the Tiny image-compression library: decodes an image file, scales it
 * down to fit the size limit and, for file output, writes it as a JPEG. The work runs on a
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
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Tiny {

    /** Limit on each side when the options give none. */
    private static final int DEFAULT_MAX_SIDE = 1280;

    private static final Tiny INSTANCE = new Tiny();

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tiny-compress");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public Source source(String path) {
        return new Source(path);
    }

    public BatchSource source(String[] paths) {
        return new BatchSource(paths);
    }

    /** Compression settings: size limits in pixels (0 = 1280), JPEG quality and output file. */
    public static class FileCompressOptions {
        public int maxWidth;
        public int maxHeight;
        public int quality = 76;
        /** Where a single file result is written; null = a new temporary file. */
        public String outfile;
    }

    public static class Source {
        private final String path;

        Source(String path) {
            this.path = path;
        }

        public FileJob asFile() {
            return new FileJob(path);
        }

        public BitmapJob asBitmap() {
            return new BitmapJob(path);
        }
    }

    public static class BatchSource {
        private final String[] paths;

        BatchSource(String[] paths) {
            this.paths = paths;
        }

        public BatchFileJob batchAsFile() {
            return new BatchFileJob(paths);
        }

        public BatchBitmapJob batchAsBitmap() {
            return new BatchBitmapJob(paths);
        }
    }

    public static class FileJob {
        private final String path;
        private FileCompressOptions options = new FileCompressOptions();

        FileJob(String path) {
            this.path = path;
        }

        public FileJob withOptions(FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void compress(final FileCallback callback) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    String out = null;
                    Throwable error = null;
                    try {
                        out = compressToFile(path, options, options.outfile);
                    } catch (Throwable t) {
                        error = t;
                    }
                    final String result = out;
                    final Throwable failure = error;
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(failure == null, result, failure);
                            }
                        }
                    });
                }
            });
        }
    }

    public static class BitmapJob {
        private final String path;
        private FileCompressOptions options = new FileCompressOptions();

        BitmapJob(String path) {
            this.path = path;
        }

        public BitmapJob withOptions(FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void compress(final BitmapCallback callback) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap out = null;
                    Throwable error = null;
                    try {
                        out = decodeScaled(path, options);
                    } catch (Throwable t) {
                        error = t;
                    }
                    final Bitmap result = out;
                    final Throwable failure = error;
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(failure == null, result, failure);
                            }
                        }
                    });
                }
            });
        }
    }

    public static class BatchFileJob {
        private final String[] paths;
        private FileCompressOptions options = new FileCompressOptions();

        BatchFileJob(String[] paths) {
            this.paths = paths;
        }

        public BatchFileJob withOptions(FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void batchCompress(final FileBatchCallback callback) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    String[] out = null;
                    Throwable error = null;
                    try {
                        out = new String[paths.length];
                        for (int i = 0; i < paths.length; i++) {
                            out[i] = compressToFile(paths[i], options, null);
                        }
                    } catch (Throwable t) {
                        error = t;
                        out = null;
                    }
                    final String[] result = out;
                    final Throwable failure = error;
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(failure == null, result, failure);
                            }
                        }
                    });
                }
            });
        }
    }

    public static class BatchBitmapJob {
        private final String[] paths;
        private FileCompressOptions options = new FileCompressOptions();

        BatchBitmapJob(String[] paths) {
            this.paths = paths;
        }

        public BatchBitmapJob withOptions(FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void batchCompress(final BitmapBatchCallback callback) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap[] out = null;
                    Throwable error = null;
                    try {
                        out = new Bitmap[paths.length];
                        for (int i = 0; i < paths.length; i++) {
                            out[i] = decodeScaled(paths[i], options);
                        }
                    } catch (Throwable t) {
                        error = t;
                        out = null;
                    }
                    final Bitmap[] result = out;
                    final Throwable failure = error;
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(failure == null, result, failure);
                            }
                        }
                    });
                }
            });
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Decodes the file, sampled down and then scaled so that it fits the options' limits. */
    static Bitmap decodeScaled(String path, FileCompressOptions options) throws IOException {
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
        int maxWidth = options.maxWidth > 0 ? options.maxWidth : DEFAULT_MAX_SIDE;
        int maxHeight = options.maxHeight > 0 ? options.maxHeight : DEFAULT_MAX_SIDE;
        double scale = Math.min(1.0, Math.min((double) maxWidth / width, (double) maxHeight / height));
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
    static String compressToFile(String path, FileCompressOptions options, String outfile)
            throws IOException {
        Bitmap bitmap = decodeScaled(path, options);
        File out = outfile != null ? new File(outfile) : File.createTempFile("tiny-", ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            int quality = Math.max(0, Math.min(100, options.quality));
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                throw new IOException("cannot write JPEG: " + out);
            }
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
