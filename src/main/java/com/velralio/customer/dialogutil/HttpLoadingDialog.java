/*
 * Loading dialog built on the dialog_loading layout. It overrides init to lighten the background
 * dimming after the base setup.
 */
package com.velralio.customer.dialogutil;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.velralio.android.customer.R;

public class HttpLoadingDialog extends BaseHttpDialog {

    public HttpLoadingDialog(Context context) {
        super(context);
    }

    public HttpLoadingDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    public void setParentView() {
        parentViewId = R.layout.dialog_loading;
    }


    @Override
    protected void init(Context context) {
        // super.init runs first so the window and content already exist. A dimAmount of 0.18 then
        // darkens the content behind only slightly, on a scale where 0 is no dim and 1 is fully
        // dark.
        super.init(context);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.18f;
        window.setAttributes(lp);
    }
}
