/*
 * Builds full-screen PopupWindow dialogs over an activity's decor view: three single-choice list
 * pickers and a verification-code input dialog. Each picker inflates its layout and puts the
 * caller's adapter into a single-choice ListView. It then pre-checks an item and reports a row tap
 * through IValueSelectorListener.onValueSelected with the caller's id and a position, closing the
 * window first. The verification dialog loads an image from a URL with Universal Image Loader and
 * passes the typed code to the host activity, which must be a PluginBaseActivity. The bottom
 * picker uses two windows, a backdrop and the list, and closes them together.
 */
package com.velralio.customer.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.android.customer.R;
import com.velralio.customer.interfaces.IValueSelectorListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 框架组件类封装
 *
 */
public class PopupWindowUtils {

	/**弹出单选列表框*/
	public static final void popupValueSingleCheckList(final Activity context,final int id,
			final CharSequence title, final BaseAdapter adapter, 
			final int selected, final IValueSelectorListener listener){
		
		// Inflated with a null parent, so the layout root's own layout params are dropped and the
		// window's MATCH_PARENT size applies.
		final View v = LayoutInflater.from(context).inflate(R.layout.popup_multicheck_list, null);
        
        // The last argument makes the window focusable, so the list can take input and the back
        // key goes to the window.
        final PopupWindow window = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // With cancel and confirm hidden, this picker closes through a row tap, the close icon or
        // a tap on the outer area.
        v.findViewById(R.id.bottom_popup_cancel).setVisibility(View.GONE);
        v.findViewById(R.id.bottom_popup_confirm).setVisibility(View.GONE);
        window.setAnimationStyle(R.style.popoutwindow_animation);
        
        // 必须要给窗口设置一个背景图
        window.setBackgroundDrawable(new ColorDrawable(0));
        if(title != null){
        	((TextView)v.findViewById(R.id.bottom_popup_title)).setText(title);
        }
        final ListView list = (ListView)v.findViewById(R.id.popup_multicheck_list);
        //设置选择模式
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        
        // -1 means no preselection; any other value is used as a list position with no range
        // check.
        if(selected != -1){
	        list.setItemChecked(selected, true);
	        list.setSelection(selected);
        }
        v.findViewById(R.id.bottom_popup_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				if(listener != null){
					// In single-choice mode getCheckedItemPosition returns the checked row, or
					// ListView.INVALID_POSITION when none is checked.
					listener.onValueSelected(id, list.getCheckedItemPosition());
				}
			}
		});
        
        
        list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				// Reports the tapped position itself rather than reading the checked position.
				window.dismiss();
				if(listener != null){
					listener.onValueSelected(id, position);
				}
				
			}
		});
        
        v.findViewById(R.id.bottom_popup_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
        
        v.findViewById(R.id.popup_multicheck_close).setVisibility(View.VISIBLE);
        v.findViewById(R.id.popup_multicheck_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
        
       
        // A tap on the outer container closes the window without calling the listener, which acts
        // as cancel.
        v.findViewById(R.id.popup_multicheck_list_window).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
				
			}
		});
        // The window is shown only after every listener is attached.
        window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0); 
	}
	
	/**
	 * 自动选择单框。
	 * @param context
	 * @param id
	 * @param title
	 * @param adapter
	 * @param selected
	 * @param listener
	 */
	public static final void popupValueSingleCheckListAutoSelect(final Activity context,final int id,
			final CharSequence title, final BaseAdapter adapter, 
			final int selected, final IValueSelectorListener listener) {
		// This variant has no confirm or cancel button; a row tap is the selection.
		final View v = LayoutInflater.from(context).inflate(R.layout.popup_multicheck_list_auto_select, null);
        
        final PopupWindow window = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        window.setAnimationStyle(R.style.popoutwindow_animation);
        
        // 必须要给窗口设置一个背景图
        window.setBackgroundDrawable(new ColorDrawable(0));
        if(title != null){
        	((TextView)v.findViewById(R.id.bottom_popup_title)).setText(title);
        }
        final ListView list = (ListView)v.findViewById(R.id.popup_multicheck_list);
        //设置选择模式
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        
        // Any negative selected value falls back to checking row 0, so the first row starts
        // checked whenever the adapter has rows.
        if(selected > -1){
	        list.setItemChecked(selected, true);
	        list.setSelection(selected);
        }else{
        	list.setItemChecked(0, true);
	        list.setSelection(0);
        }
        // The window is shown before its listeners are set. When called on the UI thread this
        // still works, because touch events are handled only after this method returns.
        window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0); 
        
        
        
        list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				window.dismiss();
				if(listener != null){
					// In single-choice mode the list checks the tapped row before calling
					// onItemClick, so this equals position; for example, a tap on row 3 reports 3.
					listener.onValueSelected(id, list.getCheckedItemPosition());
				}
				
			}
		});
        
        ImageView close = (ImageView)v.findViewById(R.id.bottom_popup_auto_select_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
        
        // The root view takes taps outside the list and closes the window without a selection.
        v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
				
			}
		});
	}
		/**弹出带有验证码校验对话框*/
		public static final void popupNeedVerifyCodeDialog(final Activity context,
				final int layout, final String imageURL) {

			// The given layout must contain the title, image, input, refresh, confirm and close
			// views looked up below; a missing id gives null and a NullPointerException on use.
			View content = LayoutInflater.from(context).inflate(layout, null);

			// 标题
			TextView titleView = (TextView) content
					.findViewById(R.id.bottom_popup_title);
			titleView.setText(context.getString(R.string.input_check_code));

			// 图片
			final ImageView verifyCodeImage = (ImageView) content
					.findViewById(R.id.verify_code_image);
			// The placeholder shows while loading and for an empty or null URL. Because the image
			// is cached in memory, the refresh button must clear that cache to get a new image
			// from the same URL.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.no_hotelpic)
					.showImageOnLoading(R.drawable.no_hotelpic).cacheInMemory(true)
					.build();
			// 加载图片
			ImageLoader.getInstance().displayImage(imageURL, verifyCodeImage,
					options);

			// 校验码文本编辑
			final TextView inputTextView = (TextView) content
					.findViewById(R.id.verify_code_input);

			// 验证码刷新按钮点击
			View verifyCodeRefresh = content.findViewById(R.id.verify_code_refresh);
			verifyCodeRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//刷新验证码图片
					ImageLoader.getInstance().clearMemoryCache();
					// clearMemoryCache empties the loader's whole memory cache, not just this
					// image, so the same URL is loaded again and a new code image appears.
					ImageLoader.getInstance().displayImage(imageURL, verifyCodeImage,
							options);
					

				}
			});

			// 验证码确定按钮
			View okButton = content.findViewById(R.id.confirm_button);
			// 关闭按钮
			View closeButton = content.findViewById(R.id.pop_dialog_close_button);

			// pop生成
			final PopupWindow window = new PopupWindow(content,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			window.setAnimationStyle(R.style.popoutwindow_animation);
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

			// 确定后继续刷新数据
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String inputCode = inputTextView.getText().toString().trim();

					// An empty or all-space entry keeps the dialog open and shows a toast that
					// reuses the title text.
					if (TextUtils.isEmpty(inputCode)) {
						Toast.makeText(context, R.string.input_check_code,
								Toast.LENGTH_SHORT).show();
					} else {
						// The window closes before the code goes to the activity; the context must
						// be a PluginBaseActivity for this cast to succeed.
						window.dismiss();

						((PluginBaseActivity) context).refreshByVerifyCode(inputCode);
					}

				}
			});

			// 关闭Ui
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After closing, the activity's back method is called, so closing the dialog
					// does more than hide it.
					window.dismiss();
					((PluginBaseActivity) context).back();

				}
			});

		}
    
	    public static final void popupBottomValueSingleCheckListAutoSelect(final Activity context,final int id,
				final CharSequence title, final BaseAdapter adapter, 
				final int selected, final IValueSelectorListener listener) {
	    	
	    	// Two windows are used: a full-screen backdrop shown centered, and the list window
	    	// anchored at the bottom with a different animation style.
	    	final View alphav = LayoutInflater.from(context).inflate(R.layout.popup_bottom_multicheck_list_auto_select_alphabg, null);
	        
	        final PopupWindow alphawindow = new PopupWindow(alphav, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
	        alphawindow.setAnimationStyle(R.style.popoutwindow_animation);
	        
	        // 必须要给窗口设置一个背景图
	        alphawindow.setBackgroundDrawable(new ColorDrawable(0));

		    final View v = LayoutInflater.from(context).inflate(R.layout.popup_bottom_multicheck_list_auto_select, null);
	        
	        final PopupWindow window = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
	        window.setAnimationStyle(R.style.popupwindow_animation);
	        
	        // 必须要给窗口设置一个背景图
	        window.setBackgroundDrawable(new ColorDrawable(0));
	        if(title != null){
	        	((TextView)v.findViewById(R.id.bottom_popup_title)).setText(title);
	        }
	        final ListView list = (ListView)v.findViewById(R.id.popup_multicheck_list);
	        //设置选择模式
	        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	        list.setAdapter(adapter);
	        
	        if(selected > -1){
		        list.setItemChecked(selected, true);
		        list.setSelection(selected);
	        }else{
	        	list.setItemChecked(0, true);
		        list.setSelection(0);
	        }
	        // The backdrop is shown first so that the list window, shown second, sits above it and
	        // gets touches on the list.
	        alphawindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0); 
		    window.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); 
	        
	        list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long itemId) {
					window.dismiss();
					alphawindow.dismiss();
					if(listener != null){
						listener.onValueSelected(id, list.getCheckedItemPosition());
					}
					
				}
			});
	        v.findViewById(R.id.filter_bottom_popup_titlecancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing is delayed by 100 ms through a Handler on the current thread's
					// looper; the click must come on the UI thread so the dismiss runs there too.
					new Handler().postDelayed(new Runnable(){    
					    public void run() {    
							window.dismiss();
							alphawindow.dismiss();
					    }    
					 }, 100);   
				}
			});
	        /*点空白相应事件*/
	        v.findViewById(R.id.popup_bottom_multicheck_list_auto_selectlayoutblank).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					window.dismiss();
					alphawindow.dismiss();
				}
			});
	        // A tap on the backdrop closes both windows without a selection.
	        alphav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					window.dismiss();
					alphawindow.dismiss();
					
				}
			});
	        // Any dismissal of the list window, including by the back key, also closes the
	        // backdrop, so it does not stay on screen by itself.
	        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					alphawindow.dismiss();
				}
			});
		}
	    
}
