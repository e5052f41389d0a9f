/*
 * Base class for the modal dialogs shown around network requests. Each constructor runs init,
 * which gets a layout id from the subclass through setParentView, inflates that layout into
 * mainView, and makes the window untitled, transparent and not cancelable. Subclasses and callers
 * then fill the message, title and button views by their ids. bindRequest stores the request that
 * subclass click handlers later pass on or cancel.
 */
package com.velralio.customer.dialogutil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.framework.netmid.ElongRequest;

/**
 *
 * Http操作时Dialog的基类，布局由子类提供
 */
public abstract class BaseHttpDialog extends Dialog {

    /**
     * Root of the inflated layout; every setter below looks up its view by id inside it.
     */
    protected View mainView;
    /**
     * Left as 0 until the subclass's setParentView assigns a layout id during init.
     */
    protected int parentViewId;
    protected ElongRequest request;

    protected BaseHttpDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseHttpDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }


    /**
     * Order matters here. setParentView must run before inflate so that parentViewId already holds
     * the layout id. requestWindowFeature must come before setContentView, or Android throws.
     */
    protected void init(Context context) {
        setParentView();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final LayoutInflater inflater = LayoutInflater.from(context);
        mainView = inflater.inflate(parentViewId, null);
        setContentView(mainView);
        // Back key and outside taps do not close the dialog; only a call to dismiss does.
        setCancelable(false);
    }


    /**
     * 绑定ElongRequest
     *
     * @param request
     */
    public void bindRequest(ElongRequest request) {
        this.request = request;
    }


    /**
     * Requires the layout to contain dialog_message; if it does not, findViewById returns null and
     * this throws.
     */
    public void setMessage(String message) {
        mainView.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
        TextView msgView = (TextView) (mainView.findViewById(R.id.dialog_message));
        msgView.setText(message);
    }


    /**
     * Takes a String, so it overloads Dialog.setTitle(CharSequence) instead of overriding it. It
     * shows the layout's own title container.
     */
    public void setTitle(String title) {
        mainView.findViewById(R.id.dialog_title_container).setVisibility(View.VISIBLE);
        TextView msgView = (TextView) (mainView.findViewById(R.id.dialog_title));
        msgView.setText(title);

    }

    /**
     * Setting the text also makes the button visible, so a caller shows a button just by giving it
     * a label.
     */
    public void setPositiveText(String positiveString) {
        TextView msgView = (TextView) (mainView.findViewById(R.id.dialog_positive_button));
        msgView.setText(positiveString);
        msgView.setVisibility(View.VISIBLE);
    }

    public void setNegativeText(String negativeString) {
        TextView msgView = (TextView) (mainView.findViewById(R.id.dialog_negative_button));
        msgView.setText(negativeString);
        msgView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置对应的LayoutId
     */
    public abstract void setParentView();
}
