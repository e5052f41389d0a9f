/*
 * Builds a borderless Android Dialog from a layout whose resource id and child view ids arrive in
 * one seven-slot array, then shows and dismisses it on the caller's behalf. The constructor
 * inflates the layout, finds the title, message, content and button views, and registers itself as
 * click handler for the buttons; reset then hides them all. Callers fill in text, content and
 * button listeners, which makes each part visible, then call show(), which sizes the window by the
 * width type. A button click runs through the optional Validator, then dismiss(), then the
 * caller's listener. An optional Observer gates both show() and dismiss().
 */
package com.velralio.customer.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dp.android.elong.IConfig;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;

/**
 * 自定义对话框构造器.
 */
public class CustomDialogBuilder implements ICustomDialog, View.OnClickListener {
    private static final String TAG = "CustomDialogBuilder";
    /**
     * ID_MAINVIEW through ID_NEGATIVEBUTTON are positions in a component id array such as
     * DIALOG_IDS. Slot 0 holds the layout resource and slots 1 to 6 hold the view ids looked up in
     * it, in the order init reads them.
     */
    public static final int ID_MAINVIEW = 0;
    public static final int ID_TITLE_CONTAINER = 1;
    public static final int ID_TITLE = 2;
    public static final int ID_MESSAGE = 3;
    public static final int ID_CONTENTVIEW = 4;
    public static final int ID_POSITIVEBUTTON = 5;
    public static final int ID_NEGATIVEBUTTON = 6;
    public static final int ID_ELONGLOGOANIM = 7;
    /**
     * 固定宽度：40像素为空白间隙
     */
    public static final int WIDTH_FIXED = 0;
    /**
     * 铺满宽度
     */
    public static final int WIDTH_FILLPARENT = 1;
    /**
     * 宽度自适应
     */
    public static final int WIDTH_WRAPCONTENT = 2;

    public static final int[] LOADINGDYNAMICTIPS = { R.string.loadingDynamicTips10,
            R.string.loadingDynamicTips10, R.string.loadingDynamicTips10,
            R.string.loadingDynamicTips10, R.string.loadingDynamicTips10,
            R.string.loadingDynamicTips10, R.string.loadingDynamicTips10,
            R.string.loadingDynamicTips10, R.string.loadingDynamicTips10,
            R.string.loadingDynamicTips10 };

    /**
     * Same seven-slot order as DIALOG_IDS but inflates the loading layout. Any array passed to the
     * constructor must keep this order and have at least seven entries.
     */
    public static final int[] LOADING_DIALOG_IDS = { R.layout.loading_dialog,
            R.id.dialog_title_container, R.id.dialog_title, R.id.dialog_message,
            R.id.dialog_contentview, R.id.dialog_positive_button, R.id.dialog_negative_button, };

    public static final int[] DIALOG_IDS = { R.layout.dialog, R.id.dialog_title_container,
            R.id.dialog_title, R.id.dialog_message, R.id.dialog_contentview,
            R.id.dialog_positive_button, R.id.dialog_negative_button, };
    // 点击positive button.
    public static final int BUTTON_POSITIVE = 0;
    // 点击negative button.
    public static final int BUTTON_NEGATIVE = 1;
    // 关闭button.
    public static final int BUTTON_CLOSE = 2;

    private Context m_context;
    private View m_mainView;
    private View m_titleContainer;
    private TextView m_title;
    private TextView m_message;
    private ViewGroup m_contentView;
    private View m_positiveButton;
    private View m_negativeButton;
    private View m_closeButton;
    private Dialog m_dialog;
    private DialogInterface.OnClickListener m_positiveButtonListener;
    private DialogInterface.OnClickListener m_negativeButtonListener;
    private DialogInterface.OnClickListener m_closeButtonListener;
    /**
     * When set, show and dismiss do nothing unless isAlive returns true; when null, no check is
     * made.
     */
    private Observer m_observer;
    /**
     * Only read inside show, so a change made through setWidthType takes effect on the next show.
     */
    private int m_widthType;
    private Validator m_validator;

    /**
     * 自定义对话框构造器.
     * @param context 上下文活动
     * @param componentIds 组件ID数组
     * @param widthType 宽度类型
     */
    public CustomDialogBuilder(Context context, int[] componentIds, int widthType) {
        // init must run first because reset reads the view fields that init assigns.
        init(context, componentIds, widthType);
        reset();
    }

    /**
     * 对象状态复位.
     */
    private void reset() {
        // Each view is null-checked because a layout may lack any of the looked-up ids, and
        // findViewById then returns null.
        if (m_titleContainer != null) {
            m_titleContainer.setVisibility(View.GONE);
        }
        if (m_title != null) {
            m_title.setVisibility(View.GONE);
            m_title.setText(null);
        }
        if (m_message != null) {
            m_message.setVisibility(View.GONE);
            m_message.setText(null);
        }
        if (m_contentView != null) {
            m_contentView.setVisibility(View.GONE);
        }
        if (m_positiveButton != null) {
            m_positiveButton.setVisibility(View.GONE);
        }
        if (m_negativeButton != null) {
            m_negativeButton.setVisibility(View.GONE);
        }
        // With the listeners cleared, a click on a button that was never configured only validates
        // and dismisses.
        m_positiveButtonListener = null;
        m_negativeButtonListener = null;
    }

    /**
     * 初始化对话框组件.
     * @param context 上下文活动
     * @param componentIds 组件ID数组
     * @param widthType 宽度类型
     */
    private void init(Context context, int[] componentIds, int widthType) {
        m_context = context;
        m_widthType = widthType;
        // The dialog is created up front, so setGravity, setCancelable and getDialog can act on it
        // before show.
        m_dialog = new Dialog(m_context);
        // Must precede setContentView below, because Android rejects window feature requests once
        // content has been added.
        m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = m_dialog.getWindow();
        // A transparent window background lets the inflated layout draw its own frame instead of
        // sitting inside the default dialog background.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(m_context);
        if (componentIds.length > 0) {
            m_mainView = inflater.inflate(componentIds[0], null);
        }
        if (m_mainView == null) {
        }
        m_dialog.setContentView(m_mainView);
        // Slots 1 to 6 are read unconditionally, so an array shorter than seven entries throws
        // ArrayIndexOutOfBoundsException here.
        m_titleContainer = m_mainView.findViewById(componentIds[1]);
        m_title = (TextView) m_mainView.findViewById(componentIds[2]);
        m_message = (TextView) m_mainView.findViewById(componentIds[3]);
        m_contentView = (ViewGroup) m_mainView.findViewById(componentIds[4]);
        m_positiveButton = m_mainView.findViewById(componentIds[5]);
        if (m_positiveButton != null) {
            // The builder handles clicks itself, so onClick can validate and dismiss before
            // handing control to the caller's listener.
            m_positiveButton.setOnClickListener(this);
        }
        m_negativeButton = m_mainView.findViewById(componentIds[6]);
        if (m_negativeButton != null) {
            m_negativeButton.setOnClickListener(this);
        }

        m_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the search key so it does nothing while the dialog has
                // focus. Other keys return false and get default handling, so back still cancels
                // when the dialog is cancelable.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 得到活动上下文.
     * @return 活动上下文
     */
    public Context getContext() {
        return m_context;
    }

    /**
     * 设置标题.
     * @param title 标题文本
     */
    public void setTitle(String title) {
        // A null title leaves the title hidden. Both the container and the text view are shown
        // because reset hid both.
        if (title != null) {
            m_titleContainer.setVisibility(View.VISIBLE);
            m_title.setVisibility(View.VISIBLE);
            m_title.setText(title);
        }
    }


    /**
     * 设置标题.
     * @param title 标题文本
     */
    public void setTitle(int title) {
        setTitle(m_context.getString(title));
    }

    /**
     * 设置消息文本.
     * @param message 消息文本
     */
    public void setMessage(String message) {
        if (message != null && m_message != null) {
            m_message.setVisibility(View.VISIBLE);
            // Only when the debug flag is on does the message view scroll its own text, which lets
            // long messages be read inside the fixed view.
            if (IConfig.getDebugOn()) {
                m_message.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            m_message.setText(message);
        }
    }
     /**
     * 设置可以点击的消息文本
     * @param spannableMessage 消息文本
     */
     public void setSpanMessage(SpannableString spannableMessage){
    	 // Same steps as setMessage, but passing the SpannableString to setText keeps its spans.
    	 if (spannableMessage != null && m_message != null) {
             m_message.setVisibility(View.VISIBLE);
             if (IConfig.getDebugOn()) {
                 m_message.setMovementMethod(ScrollingMovementMethod.getInstance());
             }
             m_message.setText(spannableMessage);
         }
     }
    /**
     * 设置消息文本.
     * @param message 消息文本
     */
    @Override
    public void setMessage(int message) {
        setMessage(m_context.getString(message));
    }

    /**
     * 设置内容视图.
     * @param view 视图对象
     */
    public void setContentView(View view) {
        if (view != null) {
            m_contentView.setVisibility(View.VISIBLE);
            // Clearing first makes repeated calls replace the earlier content instead of stacking
            // views.
            m_contentView.removeAllViews();
            m_contentView.addView(view);
        }
    }

    /**
     * 获得自定义内容容器.
     * @return 内容容器对象
     */
    public ViewGroup getContentContainer() {
        // The container is returned even while hidden; views added to it directly stay invisible
        // until setContentView makes it visible.
        return m_contentView;
    }

    /**
     * 设置Positive Button.
     * @param text 显示文本
     * @param listener 事件监听器
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        if (m_positiveButton != null) {
            // The cast assumes the button view is a TextView or a subclass such as Button. If it
            // throws, the exception is printed and the button stays visible with its previous
            // listener.
            try {
                m_positiveButton.setVisibility(View.VISIBLE);
                ((TextView) m_positiveButton).setText(text);
                m_positiveButtonListener = listener;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 设置Positive Button.
     * @param text 显示文本
     * @param listener 事件监听器
     */
    @Override
    public void setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        setPositiveButton(m_context.getString(text), listener);
    }

    /**
     * 设置Negative Button.
     * @param text 显示文本
     * @param listener 事件监听器
     */
    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        if (m_negativeButton != null) {
            // Unlike the positive variant there is no try block, so a failing cast here reaches
            // the caller.
            m_negativeButton.setVisibility(View.VISIBLE);
            ((TextView) m_negativeButton).setText(text);
            m_negativeButtonListener = listener;
        }
    }

    /**
     * 设置Negative Button.
     * @param text 显示文本
     * @param listener 事件监听器
     */
    @Override
    public void setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        setNegativeButton(m_context.getString(text), listener);
    }

    /**
     * 设置观察者.
     * @param observer 观察者对象
     */
    public void setObserver(Observer observer) {
        m_observer = observer;
    }

    /**
     * 观察者界面.
     */
    public interface Observer {
        /**
         * 观察者是否存活.
         * @return true-观察者存活
         */
        public boolean isAlive();
    }

    /**
     * 获得对话框对象.
     * @return 对话框对象
     */
    @Override
    public Dialog getDialog() {
        return m_dialog;
    }

    /**
     * 设置宽度类型.
     * @param widthType 宽度类型
     */
    public void setWidthType(int widthType) {
        m_widthType = widthType;
    }

    /**
     * 获得对话框按钮对象.
     * @param which BUTTON_POSITIVE,BUTTON_NEGATIVE
     * @return 对话框按钮对象
     */
    public View getButton(int which) {
        // Any other code, BUTTON_CLOSE included, yields null.
        return which == BUTTON_POSITIVE ? m_positiveButton : (which == BUTTON_NEGATIVE
            ? m_negativeButton : null);
    }

    /**
     * 设置对话框的显示位置.
     * @param gravity 对齐方式
     */
    public void setGravity(int gravity) {
        m_dialog.getWindow().setGravity(gravity);
    }

    /**
     * 显示对话框.
     */
    @Override
    public void show() {
        // Showing requires an absent or alive observer and a dialog not already on screen, so a
        // repeated show call neither resizes nor re-shows.
        if ((null == m_observer || m_observer.isAlive()) && !m_dialog.isShowing()) {
            Window window = m_dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            int width = 0;
            switch (m_widthType) {
            case WIDTH_FIXED:
            case WIDTH_FILLPARENT: {
                window = m_dialog.getWindow();
                layoutParams = window.getAttributes();
                // For a 1080-pixel-wide display, WIDTH_FIXED gives 1080 - 40 = 1040 and
                // WIDTH_FILLPARENT gives 1080. WIDTH_WRAPCONTENT and unknown types leave the
                // window attributes untouched.
                width = window.getWindowManager().getDefaultDisplay().getWidth();
                layoutParams.width = width - (m_widthType == WIDTH_FIXED ? 40 : 0);
                window.setAttributes(layoutParams);
            }
                break;
            case WIDTH_WRAPCONTENT:
            default:
                break;
            }
            /*
             * 弹出
             */
            try {
                // Failures from Dialog.show, such as a BadTokenException when the activity's
                // window is gone, are logged instead of propagating.
                m_dialog.show();
            } catch (Exception e) {
                LogWriter.logException(TAG, 0, e);
            }
        }
    }

    /**
     * 关闭对话框.
     */
    @Override
    public void dismiss() {
        // Dismissal is skipped when the dialog is not showing, the observer reports it is not
        // alive, or the context is an Activity that is already finishing.
        if ((null == m_observer || m_observer.isAlive()) && m_dialog.isShowing() && (!(m_context instanceof Activity && ((Activity) m_context).isFinishing()))) {
            try {
                m_dialog.dismiss();
            } catch (Exception ex) {
                LogWriter.logException(TAG, -1, ex);
            }
        }
    }

    /**
     * 点击事件处理.
     * @param view 事件对象
     */
    @Override
    public void onClick(View view) {
        // If the validator returns false, the dialog stays open and the listener is not called.
        // Otherwise dismiss runs before the listener, so the listener sees an already dismissed
        // dialog unless dismiss skipped it.
        if (view == m_positiveButton) {
            if (m_validator == null || m_validator.validate(BUTTON_POSITIVE)) {
                dismiss();
                if (m_positiveButtonListener != null) {
                    m_positiveButtonListener.onClick(m_dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        } else if (view == m_negativeButton) {
            if (m_validator == null || m_validator.validate(BUTTON_NEGATIVE)) {
                dismiss();
                if (m_negativeButtonListener != null) {
                    m_negativeButtonListener.onClick(m_dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        } else if (view == m_closeButton) {
            if (m_validator == null || m_validator.validate(BUTTON_CLOSE)) {
                dismiss();
                if (m_closeButtonListener != null) {
                    // The close listener receives DialogInterface.BUTTON_NEGATIVE, the same value
                    // the negative listener gets.
                    m_closeButtonListener.onClick(m_dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        }
    }

    /**
     * 验证界面.
     */
    public interface Validator {
        /**
         * 相应操作验证.
         * @param which BUTTON_POSITIVE,BUTTON_NEGATIVE
         * @return 验证成功返回true，否则返回false
         */
        public boolean validate(int which);
    }

    /**
     * 设置验证器.
     * @param validator 验证器
     */
    public void setValidator(Validator validator) {
        // One validator serves every button; its which argument tells which button was clicked.
        m_validator = validator;
    }


    @Override
    public void setCancelable(boolean b){
    	// Passes the flag to the dialog, which controls whether back and outside touches can
    	// cancel it.
    	if (null!=m_dialog) {
			m_dialog.setCancelable(b);
		}
    };

    @Override
    public boolean isShowing() {
        // Reports the live state of the dialog, including dismissals made outside this builder.
        return m_dialog.isShowing();
    }
}
