/*
 * Stand-in for Tiny's BitmapBatchCallback: receives the compressed bitmaps of a batch (all or
 * nothing), on the main thread.
 */
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapBatchCallback {

    void callback(boolean isSuccess, Bitmap[] bitmaps, Throwable t);
}
