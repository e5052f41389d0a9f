/*
 * Stand-in for Tiny's FileCallback: receives the path of a compressed JPEG file, on the main thread.
 */
package com.zxy.tiny.callback;

public interface FileCallback {

    void callback(boolean isSuccess, String outfile, Throwable t);
}
