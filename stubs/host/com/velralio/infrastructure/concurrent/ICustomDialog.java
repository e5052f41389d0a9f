/*
 * Stand-in for the host's ICustomDialog: the dialog builder interface the app's
 * ui/CustomDialogBuilder implements.
 */
package com.velralio.infrastructure.concurrent;

import android.app.Dialog;
import android.content.DialogInterface;

public interface ICustomDialog {

    void setMessage(int resId);

    void setPositiveButton(int resId, DialogInterface.OnClickListener listener);

    void setNegativeButton(int resId, DialogInterface.OnClickListener listener);

    void show();

    void dismiss();

    Dialog getDialog();

    void setCancelable(boolean cancelable);

    boolean isShowing();
}
