/*
 * Builds and shows an Android Dialog from a layout plus child view ids, read from an int array in
 * a fixed order: layout, title container, title, message, content container, then the positive,
 * negative and close buttons. The constructor inflates that layout, routes all three buttons to
 * this object's onClick, and hides the title, message, content and the positive and negative
 * buttons. Setters then reveal only the parts given text, a view or a listener. On a click,
 * onClick asks an optional Validator, dismisses, then calls the stored listener. show and dismiss
 * do nothing while an optional Observer reports the host is not alive.
 */
package com.velralio.customer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.infrastructure.concurrent.ICustomDialog;

/**
 * Dialog构造器，此类中定义了一系列默认的关于Dialog的方法
 * 
 */
public class CustomDialogBuilder implements ICustomDialog, View.OnClickListener {
	/**
	 * 该类的引用名称
	 */
	private static final String TAG = "CustomDialogBuilder";
	/**
	 * 正按钮
	 */
	public static final int BUTTON_POSITIVE = 0;
	/**
	 * 负按钮
	 */
	public static final int BUTTON_NEGATIVE = 1;
    
	/**
	 * 关闭按钮
	 */
	public static final int BUTTON_CLOSE = 2;
	
	/**
	 * 主视图ID
	 */
	public static final int ID_MAINVIEW = 0;

	/**
	 * 记录标题容器
	 */
	public static final int ID_TITLE_CONTAINER = 1;
	/**
	 * 记录标题实例ID
	 */
	public static final int ID_TITLE = 2;
	/**
	 * 记录提示ID
	 */
	public static final int ID_MESSAGE = 3;
	/**
	 * 内容容器
	 */
	public static final int ID_CONTENTVIEW = 4;
	/**
	 * 正按钮
	 */
	public static final int ID_POSITIVEBUTTON = 5;
	/**
	 * 负按钮
	 */
	public static final int ID_NEGATIVEBUTTON = 6;
	
	/**
	 * 关闭按钮
	 */
	public static final int ID_COLSE_BUTTON = 7;

	public static final int ID_ELONGLOGOANIM = 7;
	
	
	/**
	 * 动态提示语数组
	 */
	public static final int[] LOADINGDYNAMICTIPS = {
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,	
	};

	
	/**
	 * 提示框布局
	 */
	public static final int[] LOADING_DIALOG_IDS = { R.layout.loading_dialog, 
					                                 R.id.dialog_title_container,
					                                 R.id.dialog_title, 
					                                 R.id.dialog_message,
					                                 R.id.dialog_contentview, 
					                                 R.id.dialog_positive_button,
					                                 R.id.dialog_negative_button,
					                                 R.id.dialog_close_button};

	/**
	 * 对话框布局
	 */
	public static final int[] DIALOG_IDS = { R.layout.dialog, 
											 R.id.dialog_title_container,
											 R.id.dialog_title, 
											 R.id.dialog_message,
											 R.id.dialog_contentview, 
											 R.id.dialog_positive_button,
											 R.id.dialog_negative_button,
											 R.id.dialog_close_button};

	/**
	 * 默认的尺寸，即不改变尺寸大小
	 */
	public static final int WIDTH_FIXED = 0;

	/**
	 * 填满父类尺寸
	 */
	public static final int WIDTH_FILLPARENT = 1;

	/**
	 * 按内容大小自适应
	 */
	public static final int WIDTH_WRAPCONTENT = 2;

	/**
	 * Dialog相关的显示类型，取值范围可参照上面 WIDTH_FIXED、WIDTH_WRAPCONTENT、
	 * WIDTH_FILLPARENT
	 */
	private int m_widthType;

	/**
	 * Dialog
	 */
	private Dialog m_dialog;
	/**
	 * 主视图
	 */
	private View m_mainView;
	/**
	 * 标题
	 */
	private TextView m_title;
	/**
	 * 提示信息
	 */
	private TextView m_message;
	/**
	 * 内容显示容器
	 */
	private ViewGroup m_contentView;
	/**
	 * 记录构造器的上下文
	 */
	private Context m_context;
	/**
	 * 正按钮
	 */
	private View m_positiveButton;
	/**
	 * 负按钮
	 */
	private View m_negativeButton;
	
	/**
	 * 关闭按钮
	 */
	private View m_closeButton;
	
	/**
	 * 记录标题容器
	 */
	private View m_titleContainer;
	/**
	 * 记录正按钮点击监听器
	 */
	private DialogInterface.OnClickListener m_positiveButtonListener;
	/**
	 * 记录负按钮点击监听器
	 */
	private DialogInterface.OnClickListener m_negativeButtonListener;
	
	/**
	 * 记录关闭按钮点击监听器
	 */
	private DialogInterface.OnClickListener m_closeButtonListener;	

	/**
	 * 记录点击验证接口
	 */
	private Validator m_validator;

	/**
	 * 实例化Dialog构造器
	 * 
	 * @param context
	 *            程序执行上下文
	 * @param compoentIds
	 *            布局集合id
	 * @param widthType
	 *            更改Dialog尺寸的相关参数值：WIDTH_FIXED、WIDTH_FILLPARENT、
	 *            WIDTH_WRAPCONTENT
	 */
	public CustomDialogBuilder(Context context, int[] compoentIds, int widthType) {
		// init must run first so the view fields exist; reset then hides them, so a new dialog
		// shows only what later setters turn on.
		init(context, compoentIds, widthType);
		reset();
	}

	/**
	 * 初始化Dialog构造器
	 * 
	 * @param context
	 *            程序执行上下文
	 * @param componentIds
	 *            布局集合id
	 * @param widthType
	 *            更改Dialog尺寸的相关参数值：WIDTH_FIXED、WIDTH_FILLPARENT、
	 *            WIDTH_WRAPCONTENT
	 */
	private void init(Context context, int[] componentIds, int widthType) {
		m_context = context;
		m_widthType = widthType;
		m_dialog = new Dialog(m_context);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = m_dialog.getWindow(); 
		// A transparent window background leaves only the inflated layout's own background
		// visible.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		// componentIds needs at least eight entries, indexes 0 to 7 in the order of DIALOG_IDS; a
		// shorter array throws ArrayIndexOutOfBoundsException at the lookups below.
		LayoutInflater inflater = LayoutInflater.from(m_context);
		// 1.主视图
		m_mainView = inflater.inflate(componentIds[0], null);
		// 主视图为空时不做处理
		if (m_mainView == null) {
		}
		// 2.设置主视图
		m_dialog.setContentView(m_mainView);
		// 3.标题容器
		m_titleContainer = m_mainView.findViewById(componentIds[1]);
		// 4.标题
		m_title = (TextView) m_mainView.findViewById(componentIds[2]);
		// 5.提示信息
		m_message = (TextView) m_mainView.findViewById(componentIds[3]);
		// 6.内容显示
		m_contentView = (ViewGroup) m_mainView.findViewById(componentIds[4]);
		// 7.按钮1
		m_positiveButton = m_mainView.findViewById(componentIds[5]);
		// findViewById returns null for an id the layout lacks, so each button is wired only if
		// present; all three share this object as listener, and onClick tells them apart by
		// identity.
		if (m_positiveButton != null) {
			m_positiveButton.setOnClickListener(this);
		}
		// 8.按钮2
		m_negativeButton = m_mainView.findViewById(componentIds[6]);
		if (m_negativeButton != null) {
			m_negativeButton.setOnClickListener(this);
		}
		// 9.关闭按钮
		m_closeButton = m_mainView.findViewById(componentIds[7]);
		if (m_closeButton != null) {
			m_closeButton.setOnClickListener(this);
		}
		
		// 屏蔽搜索键
		m_dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the search key so it goes no further; every other key
				// returns false and gets default handling, such as back cancelling a cancelable
				// dialog.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                   return true;
				}
				return false;
			}});
		

	}

	/**
	 * 重新设置Dialog相关属性的初始值
	 */
	private void reset() {
		// Each part is checked for null because the layout may lack it; the close button's
		// visibility and listener are left as they are.
		if (m_titleContainer != null) {
			// 标题容器
			m_titleContainer.setVisibility(View.GONE);
		}

		if (m_title != null) {
			// 标题
			m_title.setVisibility(View.GONE);
			m_title.setText(null);
		}
		if (m_message != null) {
			// 提示信息
			m_message.setVisibility(View.GONE);
			m_message.setText(null);
		}
		if (m_contentView != null) {
			// 内容显示
			m_contentView.setVisibility(View.GONE);
		}

		if (m_positiveButton != null) {
			// 正按钮
			m_positiveButton.setVisibility(View.GONE);
		}
		if (m_negativeButton != null) {
			// 负按钮
			m_negativeButton.setVisibility(View.GONE);
		}
		// With listeners cleared, a button later shown without a listener only dismisses when
		// clicked.
		m_positiveButtonListener = null;
		m_negativeButtonListener = null;
	}

	/**
	 * 获取程序当前执行上下文
	 * 
	 * @return Context
	 */
	public Context getContext() {
		return m_context;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            String
	 */
	public void setTitle(final String title) {
		// A null title leaves the header hidden; m_titleContainer and m_title are not null-checked
		// here, so the layout must contain both ids before a title is set.
		if (title != null) {
			m_titleContainer.setVisibility(View.VISIBLE);
			m_title.setVisibility(View.VISIBLE);
			m_title.setText(title);
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param resid
	 *            int
	 */
	public void setTitle(int resid) {
		// getString throws Resources.NotFoundException for an id that does not exist.
		setTitle(m_context.getString(resid));
	}

	/**
	 * 设置提示消息
	 * 
	 * @param msg
	 *            String
	 */
	public void setMessage(String msg) {
		if (msg != null && m_message != null) {
			m_message.setVisibility(View.VISIBLE);
			// ScrollingMovementMethod lets a long message scroll inside a TextView of limited
			// height instead of being cut off; a later call replaces the text.
			m_message.setMovementMethod(ScrollingMovementMethod.getInstance());
			m_message.setText(msg);
		}
	}

	/**
	 * Same as setMessage, but a SpannableString keeps its styling spans in the TextView.
	 */
	public void setSpanMessage(SpannableString msg) {
		if (msg != null && m_message != null) {
			m_message.setVisibility(View.VISIBLE);
			m_message.setMovementMethod(ScrollingMovementMethod.getInstance());
			m_message.setText(msg);
		}
	}

	/**
	 * 设置提示消息
	 * 
	 * @param resid
	 *            int
	 */
	public void setMessage(int resid) {
		setMessage(m_context.getString(resid));
	}

	/**
	 * 设置提示消息内容
	 * 
	 * @param view
	 *            View
	 */
	public void setContentView(View view) {
		// null is ignored; removeAllViews first means the container holds one child, so a second
		// call replaces the first view.
		if (view != null) {
			m_contentView.setVisibility(View.VISIBLE);
			m_contentView.removeAllViews();
			m_contentView.addView(view);
		}
	}

	/**
	 * May return null if the layout lacks the content id; views added here directly stay hidden
	 * until the container is made visible, because reset set it to GONE.
	 */
	public ViewGroup getContentContainer() {
		return m_contentView;
	}

	/**
	 * 设置正按钮
	 * 
	 * @param text
	 *            String
	 * @param listener
	 *            DialogInterface.OnClickListener
	 */
	public void setPositiveButton(String text,
			DialogInterface.OnClickListener listener) {
		if (m_positiveButton != null) {
			// If the view is not a TextView the cast throws after it is already visible; the
			// exception is printed and the listener is not stored, so a click only dismisses.
			try {
				m_positiveButton.setVisibility(View.VISIBLE);
				((TextView) m_positiveButton).setText(text);
				m_positiveButtonListener = listener;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置正按钮
	 * 
	 * @param resid
	 *            int
	 * @param listener
	 *            DialogInterface.OnClickListener
	 */
	public void setPositiveButton(int resid, DialogInterface.OnClickListener listener) {
		setPositiveButton(m_context.getString(resid), listener);
	}

	/**
	 * 设置负按钮
	 * 
	 * @param text
	 *            String
	 * @param listener
	 *            DialogInterface.OnClickListener
	 */
	public void setNegativeButton(String text,
			DialogInterface.OnClickListener listener) {
		// No try here, so a negative button view that is not a TextView throws ClassCastException
		// to the caller.
		if (m_negativeButton != null) {
			m_negativeButton.setVisibility(View.VISIBLE);
			((TextView) m_negativeButton).setText(text);
			m_negativeButtonListener = listener;
		}
	}

	/**
	 * 设置关闭按钮
	 * 
	 * @param listener
	 *            DialogInterface.OnClickListener
	 */
	public void setCloseButton(
			DialogInterface.OnClickListener listener) {
		// Only visibility and listener change; the close button keeps whatever text or image the
		// layout gives it.
		if (m_closeButton != null) {
			m_closeButton.setVisibility(View.VISIBLE);
			m_closeButtonListener = listener;
		}
	}
	
	
	/**
	 * 设置负按钮
	 * 
	 * @param resid
	 *            int
	 * @param listener
	 *            DialogInterface.OnClickListener
	 */
	public void setNegativeButton(int resid, DialogInterface.OnClickListener listener) {
		setNegativeButton(m_context.getString(resid), listener);
	}

	// 创建对象回调接口
	public interface Observer {
		/**
		 * Returning false turns show and dismiss into no-ops, for example once the hosting screen
		 * is gone.
		 */
		boolean isAlive();
	}

	// 记录Activity状态回调监听器
	private Observer m_observer;

	/**
	 * 设置观察者
	 * 
	 * @param observer
	 *            Observer
	 */
	public void setObserver(Observer observer) {
		// Passing null removes the check, so show and dismiss always go ahead.
		m_observer = observer;
	}

	/**
	 * 返回Dialog
	 * 
	 * @return Dialog
	 */
	public Dialog getDialog() {
		return m_dialog;
	}

	/**
	 * 设置更改Dialog尺寸的相关参数值：WIDTH_FIXED、WIDTH_FILLPARENT、WIDTH_WRAPCONTENT
	 * 
	 * @param widthType
	 *            int
	 */
	public void setWidthType(int widthType) {
		// Takes effect at the next show(); a dialog already showing keeps its current width.
		m_widthType = widthType;
	}

	/**
	 * 获取按钮
	 * 
	 * @param which
	 *            int 按钮id
	 * @return View
	 */
	public View getButton(int which) {
		// BUTTON_CLOSE and any other value return null, even when a close button exists.
		return (which == BUTTON_POSITIVE ? m_positiveButton
				: (which == BUTTON_NEGATIVE ? m_negativeButton : null));
	}

	/**
	 * 设置Dialog显示位置
	 * 
	 * @param gravity
	 *            int
	 */
	public void setGravity(int gravity) {
		m_dialog.getWindow().setGravity(gravity);
	}

	/**
	 * 优化显示dialog的方法，增加检测
	 * 
	 */
	public void show() {
		// With a null observer the dialog shows unconditionally; an already showing dialog returns
		// early and its width is not reapplied.
		if (m_observer == null || m_observer.isAlive()) {
			// 当前Dialog没有显示的时候才去显示
			if (m_dialog.isShowing()) {
				return;
			}
			Window dialogWindow = m_dialog.getWindow();
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			// m_widthType is the constructor's widthType, or the value of a later setWidthType call.
			switch (m_widthType) {
			// Example on a 1080-pixel-wide display: WIDTH_FIXED gives 1080 - 40 = 1040,
			// WIDTH_FILLPARENT gives 1080; WIDTH_WRAPCONTENT and any unlisted value leave the
			// window width as it was.
			case WIDTH_FIXED:
			case WIDTH_FILLPARENT:
				dialogWindow = m_dialog.getWindow();
				p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
				p.width = dialogWindow.getWindowManager().getDefaultDisplay()
						.getWidth()
						- (m_widthType == WIDTH_FIXED ? 40 : 0);
				// setAttributes is what makes the window use the new width; changing p alone would
				// not resize it.
				dialogWindow.setAttributes(p);
				break;
			case WIDTH_WRAPCONTENT:
				break;
			}
			try {
				// Dialog.show can throw, for example WindowManager.BadTokenException when the host
				// window is gone; it is logged with code 0 instead of crashing.
				m_dialog.show();
			} catch (Exception e) {
				LogWriter.logException(TAG, 0, e);
			}
		}
	}

	/**
	 * 点击所在的窗口的dismiss
	 * 
	 */
	public void dismiss() {
		if (m_observer == null || m_observer.isAlive()) {
			// 当前现实的时候才去注销Dialog
			if (!m_dialog.isShowing()) {
				return;
			}
			if ((m_context instanceof Activity)
					&& ((Activity) m_context).isFinishing()) {
				return;
			}
			try {
				// Failures here are logged with code -1, telling them apart from show's 0.
				m_dialog.dismiss();
			} catch (Exception e) {
				LogWriter.logException(TAG, -1, e);
			}
		}
	}

	/**
	 * 当前视图点击监听器
	 * 
	 * @param v
	 *            View
	 */
	public void onClick(View v) {
		// The validator runs first; returning false keeps the dialog open and skips the listener.
		// The dialog is dismissed before the listener runs, unless the observer or finishing check
		// made dismiss return early.
		if (v == m_positiveButton) {
			if (m_validator == null || m_validator.validate(BUTTON_POSITIVE)) {
				dismiss();
				if (m_positiveButtonListener != null) {
					m_positiveButtonListener.onClick(m_dialog,
							DialogInterface.BUTTON_POSITIVE);
				}
			}
		} else if (v == m_negativeButton) {
			if (m_validator == null || m_validator.validate(BUTTON_NEGATIVE)) {
				dismiss();
				if (m_negativeButtonListener != null) {
					m_negativeButtonListener.onClick(m_dialog,
							DialogInterface.BUTTON_NEGATIVE);
				}
			}
		} else if (v == m_closeButton) {
			if (m_validator == null || m_validator.validate(BUTTON_CLOSE)) {
				dismiss();
				if (m_closeButtonListener != null) {
					// The close listener receives DialogInterface.BUTTON_NEGATIVE as which, the
					// same value as the negative button, while the validator was given
					// BUTTON_CLOSE.
					m_closeButtonListener.onClick(m_dialog,
							DialogInterface.BUTTON_NEGATIVE);
				}
			}
		}
	}

	/**
	 * which is this class's BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_CLOSE (0, 1, 2), not the
	 * DialogInterface constants (-1, -2) passed to click listeners.
	 */
	public interface Validator {
		boolean validate(int which);
	}

	/**
	 * 设置点击验证接口
	 * 
	 * @param validator
	 *            Validator
	 */
	public void setValidator(Validator validator) {
		// null removes validation, so every click dismisses at once.
		m_validator = validator;
	}

	/**
	 * 设置点击屏幕或物理返回键，dialog是否消失
	 * 
	 * @param cancelable
	 *            boolean
	 */
	public void setCancelable(boolean cancelable) {
		if (m_dialog != null) {
			// false makes the dialog ignore the back key and touches outside it; only the buttons
			// or dismiss() then close it.
			m_dialog.setCancelable(cancelable);
		}
	}

	public boolean isShowing() {
		// Unlike show and dismiss, this does not consult the observer.
		return m_dialog.isShowing();
	}
}
