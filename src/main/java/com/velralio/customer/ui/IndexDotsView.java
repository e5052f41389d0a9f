/*
 * Draws a row of page-indicator dots, one ImageView per page, with at most one highlighted.
 * initViews rebuilds the row and setCurrent moves the highlight; both reuse the drawables and
 * layout params set up in the constructor.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velralio.android.customer.R;

import java.util.ArrayList;
import java.util.List;

public class IndexDotsView extends LinearLayout {
	private Drawable mDot_h;
	private Drawable mDot_n;
	private int mDotCounts;
	private List<ImageView> mDotsList = new ArrayList<ImageView>();
	/**
	 * The same params go to every dot: a left margin only, plus the width and height fixed in the
	 * constructor.
	 */
	private LayoutParams mParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private int marginLeft = (int) getResources().getDimension(
			R.dimen.dot_margin); // 应该从dimens中获取
	private Context context;
	public IndexDotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mDot_n = context.getResources().getDrawable(R.drawable.pos_n);
		mDot_h = context.getResources().getDrawable(R.drawable.pos_h);
		mParams.setMargins(marginLeft, 0, 0, 0);
		// Normal and highlighted dots both take the highlighted drawable's minimum size divided by
		// SCALE, truncated: a 15px drawable gives 15 / 1.4 = 10.7, so 10px.
		mParams.height = (int) (mDot_h.getMinimumHeight() / SCALE);
		mParams.width = (int) (mDot_h.getMinimumWidth() / SCALE);
	}
	public final static double SCALE = 1.4;

	public void setMargin(int marginLeft) {
		mParams.setMargins(marginLeft, 0, 0, 0);
	}
	/**
	 * New drawables show only after the next initViews or setCurrent call, since existing dots are
	 * not updated here.
	 */
	public  void setPosId(int high,int normal){
		mDot_n = context.getResources().getDrawable(normal);
		mDot_h = context.getResources().getDrawable(high);
	}

	public void initViews(int dotCounts, int currentIndex) {
		init();
		mDotCounts = dotCounts;
		for (int i = 0; i < mDotCounts; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageDrawable(mDot_n);
			addView(imageView, mParams);
			mDotsList.add(imageView);
		}
		setCurrent(currentIndex);
	}

	public void setCurrent(int currentIndex) {
		if (null != mDotsList && mDotsList.size() > 0) {
			for (int i = 0; i < mDotsList.size(); i++) {
				ImageView iv = mDotsList.get(i);
				// An index outside 0..size-1 matches no dot, so all dots stay normal.
				if (currentIndex == i) {
					iv.setImageDrawable(mDot_h);
				} else {
					iv.setImageDrawable(mDot_n);
				}
			}
		}
	}

	public void init() {
		removeAllViews();
		mDotsList.clear();
		mDotCounts = 0;
	}
}
