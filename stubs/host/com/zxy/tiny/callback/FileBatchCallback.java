/*
 * Stand-in for Tiny's FileBatchCallback: receives the paths of the compressed JPEG files of a
 * batch (all or nothing), on the main thread.
 */
package com.zxy.tiny.callback;

public interface FileBatchCallback {

    void callback(boolean isSuccess, String[] outfiles, Throwable t);
}
