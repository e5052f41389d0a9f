/*
 * Builds a list row from an inflated layout with an icon, a text label, an arrow and a dividing
 * line. Every constructor inflates the layout and sets a default icon. The XML constructor then
 * reads the label text, an icon drawable and a divider flag from attributes, and the divider shows
 * by default. After that, the setters change the label, the icon and the divider.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;

public class CustomerSerivceCommonItemRelativeLayout extends RelativeLayout {
	private Context mContext;

	private ImageView themeIcon;
	private TextView themeInfo;
	private ImageView itemArrow;
	private TextView themeNum;
	private TextView themeDesc;
	private View themeLine;

	public CustomerSerivceCommonItemRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public CustomerSerivceCommonItemRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(attrs);
	}

	public CustomerSerivceCommonItemRelativeLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * The lookups must follow inflating into this, since the views exist only as children
	 * afterwards; the default icon set here is replaced later if an attribute supplies one.
	 */
	private void init() {
		View.inflate(mContext, R.layout.customer_service_common_layout_item, this);
		themeIcon = (ImageView) findViewById(R.id.iv_global_hotel_icon);
		itemArrow = (ImageView) findViewById(R.id.iv_right_light);
		themeInfo = (TextView) findViewById(R.id.tv_theme_content);
		themeLine = (View) findViewById(R.id.v_line);
		setThemeIcon(R.drawable.customer_service_global_hotel);
	}

	private void init(AttributeSet attrs) {
		init();
		// Index values 0, 1 and 2 of the CustomerSerivceCommonItem styleable are read as label
		// text, icon and divider flag.
		TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CustomerSerivceCommonItem);
		setThemeInfoText(ta.getString(0));
		// getDrawable gives null when the attribute is absent, and the Drawable overload then
		// keeps the default icon.
		Drawable themeIcon = ta.getDrawable(1);
		setThemeIcon(themeIcon);
		// Defaults to true, so the divider shows unless the attribute turns it off.
		boolean hasDividingLine = ta.getBoolean(2, true);
		ta.recycle();
		showDividingLine(hasDividingLine);
	}

	/**
	 * 设置是否展示分割线
	 * 
	 * @param hasDividingLine
	 */
	public void showDividingLine(boolean hasDividingLine) {
		// GONE also removes the line's space from the layout.
		themeLine.setVisibility(hasDividingLine?VISIBLE:GONE);
	}

	/**
	 * 
	 * @param drawableId
	 *            图标id
	 */
	public void setThemeIcon(int drawableId) {
		themeIcon.setImageResource(drawableId);
	}

	/**
	 * 
	 * @param drawable
	 *            图标drawable
	 */
	public void setThemeIcon(Drawable drawable) {
		// A null drawable is ignored and the current icon stays.
		if (drawable!=null) {
			themeIcon.setImageDrawable(drawable);
		}
	}

	/**
	 * 获取item信息
	 * 
	 * @return 获取item信息
	 */
	public String getThemeInfoText() {
		// Trimmed, so leading and trailing whitespace in the label never reaches callers.
		return themeInfo.getText().toString().trim();
	}

	/**
	 * 设置item信息
	 */
	public void setThemeInfoText(String themeInfoText) {
		themeInfo.setText(themeInfoText);
	}

}
