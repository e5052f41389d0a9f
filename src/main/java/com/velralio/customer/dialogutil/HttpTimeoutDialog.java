/*
 * Timeout dialog built on the dialog_normal layout, with its continue and cancel labels and its
 * message fixed in the constructor. Continue passes the bound request to the listener's
 * onHttpContinue. Cancel calls cancel on the bound request itself. Both paths then dismiss.
 */
package com.velralio.customer.dialogutil;

import android.content.Context;
import android.view.View;

import com.velralio.android.customer.R;

public class HttpTimeoutDialog extends BaseHttpDialog implements View.OnClickListener {

    private IHttpErrorConfirmListener confirmlistener;

    public HttpTimeoutDialog(Context context) {
        super(context);
        mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(this);
        mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(this);
        // These labels are set after super has built mainView; callers can still replace them
        // through the base setters.
        setPositiveText("继续");
        setNegativeText("取消");
        setMessage("网络不给力");
    }

    @Override
    public void setParentView() {
        parentViewId = R.layout.dialog_normal;
    }


    /*操作事项*/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_positive_button) {
            if (confirmlistener != null) {
                confirmlistener.onHttpContinue(request);
            }
            dismiss();
        } else if (id == R.id.dialog_negative_button) {
            /*取消*/
            if (request != null) {
                request.cancel();
            }
            dismiss();
        }
    }

    /**
     * Returns this so the call can be chained, for example new
     * HttpTimeoutDialog(c).bindHttpErrorConfirmListener(l).show().
     */
    public HttpTimeoutDialog bindHttpErrorConfirmListener(IHttpErrorConfirmListener confirmlistener) {
        this.confirmlistener = confirmlistener;
        return this;
    }

}
