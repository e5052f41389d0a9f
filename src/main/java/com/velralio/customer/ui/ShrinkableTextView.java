/*
 * Shows a block of text that collapses to three lines with an ellipsis and expands on tap, with an
 * arrow icon showing the state. setContentText resets the state, sets the full text and posts a
 * measurement. After layout, that measurement decides whether the text is too long, builds the cut
 * text and shows the collapsed form. A tap on the container then swaps between the full text and
 * the cut text, but only when a cut was needed. The attribute constructors read text, size, colour
 * and arrow permission.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;

/**
 * 类中方法皆在UI主线程调用
 */
public class ShrinkableTextView extends RelativeLayout {
	private TextView mContent;
	private ImageView mClickBtn;

	private Context mContext;
    private RelativeLayout shrinkable_textview;

	private String mContentText = "";
	private String mCutContentText = "";

	// 文字最大行数
	private int lineNum = 3;

	// 点击按钮是否可见
	private boolean isNeedClickBtn = true;
	// 内容文字是否超过最大行数
	private boolean isShowClickBtn = false;

	// 用于判断点击按钮后要收缩或者展开
	private boolean isShowAll = true;

	// 测量TextView的行数
	private boolean isMeaseured = false;

	private static final float defaultTextSize = 12;
	private static final int defaultTextColor = 0xffff0000;

	public ShrinkableTextView(Context context) {
		super(context);
		init(context, null);
	}

	public ShrinkableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ShrinkableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void initView(Context context) {
		mContext = context;
		inflate(mContext, R.layout.myelong_shrinkable_textview, this);
		shrinkable_textview = (RelativeLayout) findViewById(R.id.shrinkable_textview);
		mContent = (TextView) findViewById(R.id.content_tv);
		mClickBtn = (ImageView) findViewById(R.id.click_btn);
	}

	private void init(Context context, AttributeSet attrs) {

		initView(context);

		// 初始化属性
		if (attrs != null) {
			// Attribute indexes used: 0 is the text, 1 the size in sp, 2 the colour and 3 whether
			// the arrow may show.
			TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.ShrinkableTextView);

			// 获取原始文本
			String content = ta.getString(0);

			// 设置文本颜色
			setContentTextColor(ta.getColor(2, defaultTextColor));

			// 设置文本大小
			mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, ta.getFloat(1, defaultTextSize));

			// 设置原始文本，首先检查文本是否超过最大行数及是否需要隐藏点击按钮
			setContentText(content);

			// 测量在post中执行，故可在其后读取属性
			isNeedClickBtn = ta.getBoolean(3, true);
			ta.recycle();
		}

		// A tap toggles only when the text went over lineNum lines; the expanded form shows the up
		// arrow and the collapsed form the down arrow.
		shrinkable_textview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowClickBtn) {
					if (isShowAll) {
						isShowAll = false;
						mContent.setText(mCutContentText);

						mClickBtn.setImageResource(R.drawable.jiantou_down_icon);
					} else {
						isShowAll = true;
						mContent.setText(mContentText);
						mClickBtn.setImageResource(R.drawable.jiantou_up_icon);
					}
				}
			}
		});
	}

	/**
	 * 初始化内容文本，设置行数及展开或收缩所要显示的文本内容
	 */
	private void initContentLines() {
		// Posted so it runs after the TextView has laid out the new text, when getLineCount and
		// getLayout are valid.
		mContent.post(new Runnable() {
			@Override
			public void run() {
				// isMeaseured lets this work happen once per setContentText; initParams clears it
				// again.
				if (!isMeaseured) {
					if (mContent.getLineCount() > lineNum) {
						isShowClickBtn = true;
						isShowAll = false;

						// 第三行结束字符位置
						int lineEnd = mContent.getLayout().getLineEnd(2);
						// The last three characters are dropped to make room for the ellipsis: if
						// the third line ends at offset 90, the cut text is characters 0..86
						// followed by "...".
						mCutContentText = mContent.getText().subSequence(0, lineEnd - 3) + "...";
						mContent.setText(mCutContentText);
					} else {
						isShowClickBtn = false;
						isShowAll = true;
						mContent.setText(mContentText);
					}

					mClickBtn.setImageResource(isShowAll ? R.drawable.jiantou_up_icon : R.drawable.jiantou_down_icon);
					// The arrow shows only when the attribute allows it and the text was long
					// enough to be cut.
					mClickBtn.setVisibility(isNeedClickBtn && isShowClickBtn ? View.VISIBLE : View.GONE);
				}
				isMeaseured = true;
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
		}
	};

	/**
	 * Clears every text and state flag, isNeedClickBtn included, so a caller that needs to keep
	 * that flag must save it first, as setContentText does.
	 */
	public void initParams() {
		mContentText = "";
		mCutContentText = "";

		isNeedClickBtn = true;

		isShowClickBtn = false;

		isShowAll = true;

		isMeaseured = false;

	}
	/**
	 * 设置文本内容
	 */
	public void setContentText(String content) {
		// Keeps the arrow setting from the attributes across the reset.
		boolean needClickBtn = isNeedClickBtn;
		initParams();
		isNeedClickBtn = needClickBtn;
		// Empty or null input clears the view and leaves mContentText empty; measurement still
		// runs and finds nothing to cut.
		if (TextUtils.isEmpty(content)) {
			mContent.setText("");
		} else {
			mContentText = content;
			mContent.setText(content);
		}
		initContentLines();
	}

	/**
	 * 设置文本颜色
	 */
	public void setContentTextColor(int colorId) {
		mContent.setTextColor(colorId);
	}

	/**
	 * 设置文本大小
	 */
	public void setContentTextSize(float textSize) {
		mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Setting the same full text again re-runs measurement, because a new size changes how
		// many lines the text takes.
		setContentText(mContentText);
	}
}
