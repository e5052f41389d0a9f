/*
 * Working replacement for the host's network framework: one request. It POSTs the option's JSON
 * body to the husky's URL on a pool thread and posts the callbacks to the main looper in the order
 * Ready, Doing, (soft Timeout)*, then exactly one of Post, Error, Cancel. cancel() stops it,
 * retry() sends it again with the same option, callback and dialog flag.
 */
package com.velralio.framework.netmid;

import android.os.Handler;
import android.os.Looper;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

public class ElongRequest {

    /** Delay from onTaskDoing to the first soft timeout message, and between further ones (ms). */
    public static final long SOFT_TIMEOUT_MS = 15000;
    /** Hard limits of the HTTP exchange (ms); exceeding them ends the request with onTaskError. */
    public static final int CONNECT_TIMEOUT_MS = 30000;
    public static final int READ_TIMEOUT_MS = 60000;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RequestOption option;
    private final IResponseCallback callback;
    private volatile boolean showDialog;
    /** The current run; replaced by retry(). Guarded by this. */
    private Attempt current;

    /** One run of the request; callbacks of an old or finished run are dropped. */
    private final class Attempt implements Runnable {
        boolean finished;                    // guarded by ElongRequest.this
        boolean delivered;                   // main thread only: Post, Error or Cancel was called
        volatile boolean inNetwork;
        volatile HttpURLConnection connection;
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (isLive(Attempt.this)) {
                    main.postDelayed(this, SOFT_TIMEOUT_MS);
                    callback.onTaskTimeoutMessage(ElongRequest.this);
                }
            }
        };

        @Override
        public void run() {
            if (!isLive(this)) {
                return;
            }
            inNetwork = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Posted before the result, so it can only follow an early cancel().
                    if (!delivered) {
                        callback.onTaskDoing(ElongRequest.this);
                        if (isLive(Attempt.this)) {
                            main.postDelayed(timeout, SOFT_TIMEOUT_MS);
                        }
                    }
                }
            });
            IResponse<?> response = null;
            NetFrameworkError error = null;
            try {
                response = exchange(this);
            } catch (NetFrameworkError e) {
                error = e;
            } catch (IOException | RuntimeException e) {
                error = new NetFrameworkError(String.valueOf(e), -1);
            } finally {
                HttpURLConnection c = connection;
                if (c != null) {
                    c.disconnect();
                }
            }
            final IResponse<?> r = response;
            final NetFrameworkError err = error;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!finish(Attempt.this)) {
                        return;
                    }
                    delivered = true;
                    if (err != null) {
                        callback.onTaskError(ElongRequest.this, err);
                    } else {
                        callback.onTaskPost(ElongRequest.this, r);
                    }
                }
            });
        }
    }

    ElongRequest(RequestOption option, IResponseCallback callback) {
        this.option = option;
        this.callback = callback;
    }

    /**
     * Begins a new run: posts onTaskReady and queues the HTTP exchange. The soft timeout is armed
     * when onTaskDoing is delivered, so it always follows Doing.
     */
    void start() {
        final Attempt a = new Attempt();
        synchronized (this) {
            current = a;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onTaskReady(ElongRequest.this);
            }
        });
        RequestExecutor.POOL.execute(a);
    }

    private synchronized boolean isLive(Attempt a) {
        return a == current && !a.finished;
    }

    /** Marks the run finished; false if it already was (or was replaced). */
    private boolean finish(Attempt a) {
        synchronized (this) {
            if (a != current || a.finished) {
                return false;
            }
            a.finished = true;
        }
        main.removeCallbacks(a.timeout);
        return true;
    }

    private IResponse<?> exchange(Attempt a) throws IOException, NetFrameworkError {
        IHusky husky = option.getHusky();
        if (husky == null || husky.getUrl() == null) {
            throw new NetFrameworkError("no URL for the request", -1);
        }
        byte[] body = option.getRequestBody().getBytes(UTF8);
        HttpURLConnection conn = (HttpURLConnection) new URL(husky.getUrl()).openConnection();
        a.connection = conn;
        if (!isLive(a)) {
            throw new IOException("cancelled");
        }
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        conn.setRequestProperty("Accept", "application/json");
        for (Map.Entry<String, String> h : option.getHttpHeader().getHeaders().entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        int status = conn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new NetFrameworkError("HTTP " + status, status);
        }
        String text = readAll(conn.getInputStream());
        Class<? extends IResponse<?>> beanClass = option.getBeanClass();
        IResponse<?> response;
        try {
            response = beanClass != null ? beanClass.getDeclaredConstructor().newInstance()
                    : new BaseResponse();
        } catch (ReflectiveOperationException e) {
            throw new NetFrameworkError("cannot create " + beanClass + ": " + e, -1);
        }
        response.setBody(text);
        return response;
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public RequestOption getRequestOption() {
        return option;
    }

    /** True from the start (or retry) until Post, Error or Cancel. */
    public synchronized boolean isProcess() {
        return current != null && !current.finished;
    }

    /** True once the HTTP exchange of the current run has started (and it has not ended). */
    public synchronized boolean isInNetworkProcess() {
        return current != null && !current.finished && current.inNetwork;
    }

    /**
     * Stops the request: no Post or Error follows, onTaskCancel is posted. Does nothing if the
     * request has already ended.
     */
    public void cancel() {
        final Attempt a;
        synchronized (this) {
            a = current;
        }
        if (a == null || !finish(a)) {
            return;
        }
        HttpURLConnection c = a.connection;
        if (c != null) {
            try {
                c.disconnect();
            } catch (RuntimeException e) {
                // The exchange is already ended or ending; its result is dropped anyway.
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                a.delivered = true;
                callback.onTaskCancel(ElongRequest.this);
            }
        });
    }

    /**
     * Sends the request again with the same option, callback and dialog flag; a run still going is
     * cancelled first. onTaskReady is posted again.
     */
    public void retry() {
        cancel();
        start();
    }
}
