/*
 * Callback for the HTTP dialogs: HttpErrorDialog calls onHttpErrorConfirm, and HttpTimeoutDialog
 * calls onHttpContinue.
 */
package com.velralio.customer.dialogutil;

import com.velralio.framework.netmid.ElongRequest;

/**
 *
 * 对话框确认回调
 *
 */
public interface IHttpErrorConfirmListener {

    void onHttpErrorConfirm(ElongRequest request);

    void onHttpContinue(ElongRequest request);
}
