/*
 * Error dialog built on the dialog_normal layout. The constructor wires both buttons to onClick,
 * and the static ShowConfirm helpers create, configure and show a dialog in one call. The positive
 * button passes the bound request to the listener, if one is set, and the negative button runs
 * dail. Both paths then dismiss the dialog.
 */
package com.velralio.customer.dialogutil;

import android.content.Context;
import android.view.View;

import com.velralio.android.customer.R;
import com.velralio.framework.netmid.ElongRequest;

/**
 * Http操作时的Err对话框
 */
public class HttpErrorDialog extends BaseHttpDialog implements View.OnClickListener {

    private IHttpErrorConfirmListener errConfirmListener;

    public HttpErrorDialog(Context context) {
        super(context);
        // Runs after super has inflated mainView. Both buttons get the listener even when only the
        // positive one is made visible.
        mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(this);
        mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(this);
    }


    @Override
    public void setParentView() {
        parentViewId = R.layout.dialog_normal;
    }


    /*操作事项*/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        /*确认*/
        if (id == R.id.dialog_positive_button) {
            // The listener is optional; with none set, the dialog just closes.
            if (errConfirmListener != null)
                errConfirmListener.onHttpErrorConfirm(request);
            dismiss(); //默认退出
        } else if (id == R.id.dialog_negative_button) {
            /*电话预定*/
            dail();
            dismiss(); //默认退出
        }
    }

    /**
     * 拨打电话
     */
    private void dail() {

    }


    public void setErrConfirmListener(IHttpErrorConfirmListener errConfirmListener) {
        this.errConfirmListener = errConfirmListener;
    }


    /**
     * Labels and shows only the confirm button; setNegativeText is not called, so the negative
     * button keeps whatever state the layout gives it.
     */
    public static void ShowConfirm(Context context, ElongRequest request, String ErrorMessage, IHttpErrorConfirmListener errConfirmListener) {
        HttpErrorDialog dialog = new HttpErrorDialog(context);
        dialog.setErrConfirmListener(errConfirmListener);
        dialog.bindRequest(request);
        dialog.setMessage(ErrorMessage);
        dialog.setPositiveText("确定");
        dialog.show();
    }



    /**
     * Same steps as ShowConfirm, but it also labels and shows the negative button, which opens the
     * dail path.
     */
    public static void ShowConfirmWithDail(Context context, ElongRequest request, String ErrorMessage, IHttpErrorConfirmListener errConfirmListener) {
        HttpErrorDialog dialog = new HttpErrorDialog(context);
        dialog.setErrConfirmListener(errConfirmListener);
        dialog.bindRequest(request);
        dialog.setMessage(ErrorMessage);
        dialog.setPositiveText("确定");
        dialog.setNegativeText("电话预定");
        dialog.show();
    }


}
