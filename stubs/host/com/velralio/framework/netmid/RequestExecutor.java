/*
 * Working replacement for the host's network framework: starts requests on a small pool of daemon
 * threads.
 */
package com.velralio.framework.netmid;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponseCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestExecutor {

    private static final AtomicInteger THREAD_NO = new AtomicInteger();

    static final ExecutorService POOL = Executors.newFixedThreadPool(6, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "net-request-" + THREAD_NO.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private RequestExecutor() {
    }

    /**
     * Sends the processed option (the result of RequestOption.process()) and returns at once;
     * onTaskReady and every later callback are posted to the main thread.
     */
    public static ElongRequest executeRequest(RequestOption option, IResponseCallback callback) {
        ElongRequest request = new ElongRequest(option, callback);
        request.start();
        return request;
    }
}
