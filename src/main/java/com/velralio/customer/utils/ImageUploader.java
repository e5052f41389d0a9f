/*
 * Compresses the listed images to bitmaps and posts each one to a server, JPEG-encoded and
 * prefixed with the request parameters. Callers configure a Builder and call launch, which posts a
 * start message, compresses asynchronously and hands each bitmap to a three-thread pool owned by
 * that uploader. Workers report only by sending messages to a main-looper Handler, so every
 * listener callback runs on the main thread. The first failed upload kills the pool, removes
 * pending success messages and blocks later ones, and at most one error reaches the listener.
 */
package com.velralio.customer.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.zxy.tiny.callback.BitmapBatchCallback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class ImageUploader implements Handler.Callback {
    private static final String CHARSET = "utf-8";
    /**
     * Message codes the workers send to mHandler; handleMessage dispatches on them.
     */
    private static final int MSG_UPLOAD_SUCCESS = 0x101;
    private static final int MSG_UPLOAD_START = 0x102;
    private static final int MSG_UPLOAD_ERROR = 0x103;
    private static final String CONTENT_TYPE = "multipart/form-data";
    private String boundary = "---------------------------7db1c523809b2";
    private String serverUrl;// 上传到服务器的地址
    /**
     * Template params that must be set: uploadImage clones it for each image, so a null value
     * makes every upload end in an error.
     */
    private JSONObject params;// 参数 JSON格式
    private List<String> imgList;// 待上传的图片
    private OnUploadListener uploadListener;
    private ExecutorService THREAD_POOL_EXECUTOR;
    /**
     * Cleared by the first failing worker; once it is false, handleMessage drops success messages
     * still arriving from other workers.
     */
    private boolean canHandleMsg;
    /**
     * Set on the main thread once an error has been passed to the listener.
     */
    private boolean errorReported;
    /**
     * Bound to the main looper with this object as callback, so handleMessage runs on the main
     * thread whichever thread sends.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);

    private ImageUploader(Builder builder) {
        serverUrl = builder.serverUrl;
        params = builder.params;
        imgList = builder.imgList;
        uploadListener = builder.uploadListener;
        // Each uploader has its own pool, shut down once all images are submitted, or at once after
        // the first failure.
        THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(3);
        canHandleMsg = true;
    }

    /**
     * Entry point that returns a fresh Builder; the uploader itself is created only by
     * Builder.launch.
     */
    public static Builder get() {
        return new Builder();
    }

    public static class Builder {
        /**
         * If left empty, URL construction fails inside uploadImage, and the failure is reported as
         * an upload error.
         */
        private String serverUrl = "";// 上传到服务器的地址
        private JSONObject params = null;// 参数 JSON格式
        private List<String> imgList;// 待上传的图片
        private OnUploadListener uploadListener;

        Builder() {
        }

        private ImageUploader build() {
            return new ImageUploader(this);
        }

        /**
         * @param url The serverUrl.
         * @return Builder
         */
        public Builder setServerUrl(String url) {
            this.serverUrl = url;
            return this;
        }

        /**
         * @param params requst params.
         * @return Builder
         */
        public Builder setJsonParams(JSONObject params) {
            this.params = params;
            return this;
        }

        /**
         * @param images img list.
         * @return Builder
         */
        public Builder setImages(List<String> images) {
            this.imgList = images;
            return this;
        }

        /**
         * @param listener load listener callback.
         * @return Builder
         */
        public Builder setUploadListener(OnUploadListener listener) {
            this.uploadListener = listener;
            return this;
        }

        /**
         * Builds a new uploader on each call, so each launch has its own pool, handler and error
         * state.
         */
        public void launch() {
            ImageUploader uploader = build();
            uploader.launch();
        }
    }

    /**
     * Does nothing, not even onStart, when the image list is null or empty.
     */
    private void launch() {
        if (imgList == null || imgList.size() == 0)
            return;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_START));
        // 异步任务 (网络请求)
        CompressUtils.compressAsBitmaps(imgList, new BitmapBatchCallback() {
            @Override
            public void callback(boolean isSuccess, final Bitmap[] bitmaps, Throwable t) {
                if (isSuccess) {
                    for (final Bitmap bitmap : bitmaps) {
                        // Once a failure has shut the pool down, the remaining bitmaps are not
                        // submitted.
                        if (!THREAD_POOL_EXECUTOR.isShutdown()) {
                            try {
                            THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject reJsonObj = uploadImage(bitmap);
                                        // A response counts as a success when it parsed and its
                                        // IsError is not true, so a missing IsError also counts. A
                                        // null result from uploadImage is a failure.
                                        if (reJsonObj != null && !Boolean.TRUE.equals(reJsonObj.getBoolean("IsError"))) {
                                            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_SUCCESS, reJsonObj));
                                        } else {
                                            // The flag is cleared and queued tasks are killed
                                            // before the error is sent. Pending success messages
                                            // are removed so that none already queued reach the
                                            // listener after the failure.
                                            canHandleMsg = false;
                                            THREAD_POOL_EXECUTOR.shutdown();
                                            THREAD_POOL_EXECUTOR.shutdownNow();//干掉线程池里所有的任务 一旦失败 不进行回调
                                            Message msg = mHandler.obtainMessage(MSG_UPLOAD_ERROR);
                                            if (reJsonObj != null) {
                                                Bundle b = new Bundle();
                                                b.putString("ErrorMessage", reJsonObj.getString("ErrorMessage"));
                                                msg.setData(b);
                                            }

                                            mHandler.removeMessages(MSG_UPLOAD_SUCCESS);

                                            mHandler.sendMessage(msg);
                                        }
                                    } catch (IOException e) {
                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_ERROR, e));
                                    } finally {
                                        if (bitmap != null)
                                            bitmap.recycle();
                                    }
                                }
                            });
                            } catch (RejectedExecutionException e) {
                                if (bitmap != null)
                                    bitmap.recycle();
                            }
                        }
                    }
                } else {
                    // Compression failed, so an error is reported with neither a Throwable nor a
                    // message.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_ERROR));
                }
                // Stops new submissions but lets uploads already queued finish; a failing worker
                // may already have shut the pool down.
                THREAD_POOL_EXECUTOR.shutdown();
            }
        });
    }

    /**
     * 上传图片
     *
     * @throws IOException
     */
    private JSONObject uploadImage(Bitmap bitmap) throws IOException {
        // A null bitmap returns null, which the caller treats as a failed upload.
        if (bitmap == null) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
            return null;
        }
        JSONObject res_data = null;
        HttpURLConnection conn = null;
        try {
            long times = System.currentTimeMillis();
            byte[] imgbyte = convertBitmapToBytes(bitmap);
            String checkStr = MD5.getMD5String(imgbyte);
            // A checksum of the JPEG bytes is added to this upload's own copy of the params.
            JSONObject params = (JSONObject) this.params.clone();
            params.put("checkSum", checkStr);
            // The body is the params JSON's character count as a zero-padded decimal of at least
            // three digits, then the JSON, then the JPEG bytes. For example, a 57-character JSON
            // gives the prefix 057, and past 999 characters the prefix grows to four digits.
            int j = params.toString().length();
            String p_len = String.format("%03d", j);
            byte[] bytes = (p_len + params.toString()).getBytes();
            URL url = new URL(serverUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);// 允许输入数据
            conn.setDoOutput(true);// 允许输出数据
            conn.setRequestMethod("POST");// 使用POST方法
            conn.setRequestProperty("Charset", CHARSET);// 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty(
                    "user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
                    + boundary);

            // The stream is closed before the response code is read, so the whole body has been
            // sent by then.
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            // 写参数和图片
            BufferedOutputStream dsout = new BufferedOutputStream(ds);
            dsout.write(bytes);
            dsout.write(imgbyte);
            dsout.flush();
            dsout.close();
            // 得到响应码
            int res = conn.getResponseCode();
            int upLoadTime = (int) ((System.currentTimeMillis() - times) / 1000);
            // Only status 200 is parsed. Any other status yields a made-up object with IsError
            // true and no ErrorMessage, which the caller reports as a failure without text.
            if (res == 200) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                byte[] by = new byte[1024];
                for (
                        int len;( len = is.read(by)) != -1;) {
                    bout.write(by, 0, len);
                }
                is.close();
                String result = new String(bout.toByteArray(), CHARSET);
                String rString = CustomerUtils.validateJsonString(result);
                res_data = JSONObject.parseObject(rString);
            } else {
                res_data = new JSONObject();
                res_data.put("IsError", true);
            }
        } catch (Exception e) {
            // Other exceptions are reported here, and null is returned, which the caller also
            // treats as a failure; handleMessage passes on only the first error.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_ERROR, e));
        } finally {
            // Runs on every path: the bitmap is recycled, so it cannot be used after this call,
            // and the connection is released.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (conn != null)
                conn.disconnect();
            System.gc();
        }
        return res_data;
    }

    /**
     * 把bitmap转换成byteArray
     *
     * @param bitmap
     * @return
     */
    private byte[] convertBitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bit = null;
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bit = baos.toByteArray();
        } catch (OutOfMemoryError o) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_ERROR, o));
        }
        return bit;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With no listener every message is ignored, and the pool check below is skipped too.
        if (uploadListener == null)
            return false;
        if (!THREAD_POOL_EXECUTOR.isShutdown() && THREAD_POOL_EXECUTOR.isTerminated())
            THREAD_POOL_EXECUTOR.shutdown();
        switch (msg.what) {
            case MSG_UPLOAD_START:
                uploadListener.onStart();
                break;
            case MSG_UPLOAD_SUCCESS:
                // Successes arriving after the first failure are dropped.
                if (canHandleMsg) {
                    JSONObject json = (JSONObject) msg.obj;
                    uploadListener.onSuccess(json);
                }
                break;
            case MSG_UPLOAD_ERROR:
                // Only the first error reaches onError; later ones, including exceptions from
                // other workers, are discarded.
                if (errorReported)
                    break;
                errorReported = true;
                String errorMsg = "";
                // Message.getData creates an empty Bundle when none was attached, so errorMsg ends
                // up null for errors sent without a bundle.
                if (msg.getData() != null && null != msg.getData()) {
                    errorMsg = msg.getData().getString("ErrorMessage");
                }
                // msg.obj is null for errors sent without a Throwable, such as a failed
                // compression or an error response.
                uploadListener.onError((Throwable) msg.obj, errorMsg);
                break;
        }
        return false;
    }

    /**
     * Callbacks run on the main thread: onStart once per launch with images, onSuccess once per
     * accepted image, and onError at most once.
     */
    public interface OnUploadListener {
        void onStart();

        void onSuccess(JSONObject responseInfo);

        void onError(Throwable e, String errorMsg);
    }
}
