package com.velralio.customer.base;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * <p>Title: ICustomDialog.java</p>
 */
public interface ICustomDialog {
    /**
     * 设置对话框提示文字
     *
     * @param resId resource id
     */
    public void setMessage(int resId);

    /**
     * 设置对话框左按钮
     *
     * @param text
     * @param listener
     */
    public void setPositiveButton(int text, DialogInterface.OnClickListener listener);

    /**
     * 设置对话框右按钮
     *
     * @param text
     * @param listener
     */
    public void setNegativeButton(int text, DialogInterface.OnClickListener listener);

    /**
     * 显示对话框
     */
    public void show();

    /**
     * 取消对话框
     */
    public void dismiss();
    
    /**
     * The returned Dialog is the one the builder shows and dismisses.
     */
    public Dialog getDialog();
    
    /**
     * Passed straight to the Dialog, so it controls whether back and outside touches close it.
     */
    public void setCancelable(boolean b);
    
    public boolean isShowing();
}
