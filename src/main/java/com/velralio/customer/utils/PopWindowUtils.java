/*
 * Shows a full-screen popup with a single-choice list over an activity and reports the chosen row
 * through IValueSelectorListener. The caller supplies the adapter and a starting position. The
 * popup closes when a row is tapped, when the close icon is tapped, or when the background is
 * tapped.
 */
package com.velralio.customer.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.interfaces.IValueSelectorListener;

public class PopWindowUtils {
	

	/**
	 * 手机端自动选择的方法
	 * 
	 * @param context
	 * @param id
	 * @param titleResId
	 * @param titleList
	 * @param mCurrentPosition
	 * @param listener
	 */
	public static final void popupValueSingleCheckListAutoSelect(final Activity context,
			final int id, final CharSequence titleResId, BaseAdapter titleList,
			int mCurrentPosition, final IValueSelectorListener listener) {
		// The view is inflated with no parent because PopupWindow supplies its own container.
		LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(R.layout.popwindow_multicheck_list_auto_select, null);
		// The window is focusable, so it takes touch and key input, including back, while it is
		// shown.
		final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		/**
		 * Android的弹出动画设定
		 */
		window.setAnimationStyle(R.style.popoutwindow_animation);
		// The background is fully transparent, so only the inflated layout is visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		if (titleResId != null) {
			((TextView) v.findViewById(R.id.bottom_popup_title)).setText(titleResId);
		}

		final ListView list = (ListView) v.findViewById(R.id.popup_multicheck_list);
		if (Build.VERSION.SDK_INT >= 9)
			list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		list.setAdapter(titleList);
		// A position above -1 checks that row, exactly -1 checks nothing, and any lower value
		// falls back to row 0; for example, -2 checks and scrolls to row 0.
		if (mCurrentPosition > -1) {
			list.setItemChecked(mCurrentPosition, true);
			list.setSelection(mCurrentPosition);
		}else if(mCurrentPosition != -1){
			list.setItemChecked(0, true);
			list.setSelection(0);
		}
		// The popup is centred on the activity's decor view.
		window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				window.dismiss();
				if (listener != null) {
					// In single-choice mode the tap has already moved the checked state, so the
					// checked position equals the tapped row.
					listener.onValueSelected(id, list.getCheckedItemPosition());
				}
			}
		});
		ImageView close = (ImageView) v.findViewById(R.id.bottom_popup_auto_select_close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		
		//点击其他地方关闭弹窗
		v.setOnClickListener(new View.OnClickListener() {
			// The root fills the whole window because of MATCH_PARENT, so taps outside the content
			// reach this listener.
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}
}
