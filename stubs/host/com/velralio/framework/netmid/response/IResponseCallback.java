/*
 * Working replacement for the host's network framework: request callbacks, all delivered on the
 * main thread in the order Ready, Doing, (soft Timeout)*, then exactly one of Post, Error, Cancel.
 */
package com.velralio.framework.netmid.response;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;

public interface IResponseCallback {

    void onTaskReady(ElongRequest request);

    void onTaskDoing(ElongRequest request);

    void onTaskPost(ElongRequest request, IResponse<?> response);

    void onTaskCancel(ElongRequest request);

    void onTaskTimeoutMessage(ElongRequest request);

    void onTaskError(ElongRequest request, NetFrameworkError error);
}
