/*
 * Shows the app's dialogs and toasts through CustomDialogBuilder, with preset button labels,
 * titles and cancel rules. Every dialog method first checks the context: if it is an Activity that
 * is finishing, nothing is shown, and any other Context passes. Overloads that take resource ids
 * resolve them with getString and then delegate to the String forms. The varargs confirm methods
 * pick their label pairs from the CONFIRMDIALOG_TYPE codes. Methods that return the builder give
 * null when the dialog was skipped, so callers must check before using it.
 */
package com.velralio.customer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.velralio.android.customer.R;
import com.velralio.customer.base.CustomDialogBuilder;

public class DialogUtils {
	/**
	 * Type codes read from the first extra argument of the varargs showConfirmDialog and
	 * showCancelConfirmDialog to choose button labels; 0 and any unknown value keep
	 * confirm/cancel.
	 */
	public static final int CONFIRMDIALOG_TYPE_DEFAULT = 0;
	public static final int CONFIRMDIALOG_TYPE_YESNO = 1;
	public static final int CONFIRMDIALOG_TYPE_YESDIAL = 2;

	/**
	 * Single-button dialog. The given listener is attached to the go_on positive button, not to a
	 * negative one, and the dialog is cancelable only when that listener is null.
	 */
	public static void showConfirmDialogNoDail(Context context, String title,
			String info, DialogInterface.OnClickListener negativeBtn) {
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            CustomDialogBuilder builder = new CustomDialogBuilder(context,CustomDialogBuilder.DIALOG_IDS,1);
            builder.setTitle(title);
            builder.setMessage(info);
            builder.setPositiveButton(R.string.go_on, negativeBtn);
            builder.setCancelable(negativeBtn == null);
            builder.show();
        }
	}

	/**
	 * Both buttons share btnClick, so the listener must tell them apart by its which argument. The
	 * dialog is never cancelable, and the title is left unset when null.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context, String title, String info,
			int postiveStringId, int negativeStringId,
			DialogInterface.OnClickListener btnClick) {
		CustomDialogBuilder builder = null;
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			 builder = new CustomDialogBuilder(context,CustomDialogBuilder.DIALOG_IDS,1);
            if (title != null)
                builder.setTitle(title);
        	builder.setMessage(info);
        	builder.setPositiveButton(postiveStringId,btnClick);
        	builder.setNegativeButton(negativeStringId,btnClick);
        	builder.setCancelable(false);
            builder.show();
		}
		return builder;
	}

	/**
	 * Same as the previous overload, except that the caller chooses whether the dialog is
	 * cancelable.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context, String title, String info,
			int postiveStringId, int negativeStringId, boolean isCancel,
			DialogInterface.OnClickListener btnClick) {
		CustomDialogBuilder builder = null;
		if (!(context instanceof Activity)
				|| !((Activity) context).isFinishing()) {
			builder = new CustomDialogBuilder(context, CustomDialogBuilder.DIALOG_IDS,1);
			if (title != null)
				builder.setTitle(title);
			builder.setMessage(info);
			builder.setPositiveButton(postiveStringId, btnClick);
			builder.setNegativeButton(negativeStringId, btnClick);
			builder.setCancelable(isCancel);
			builder.show();
		}
		return builder;
	}

	/**
	 * The message id is resolved before the finishing check, so an invalid id throws even when no
	 * dialog would be shown.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context,
			String title, int info, int postiveStringId, int negativeStringId,
			boolean isCancel, DialogInterface.OnClickListener btnClick) {
		return showConfirmDialog(context, title, context.getString(info),
				postiveStringId, negativeStringId, isCancel, btnClick);
	}

	/**
	 * Single confirm button. The dialog is cancelable only when no listener is given, so a dialog
	 * whose button drives follow-up work must be answered.
	 */
	public static void showInfo(Context context, String title, String info,
			DialogInterface.OnClickListener postiveBtn) {
		if (!(context instanceof Activity)
				|| !((Activity) context).isFinishing()) {
            CustomDialogBuilder builder = new CustomDialogBuilder(context,CustomDialogBuilder.DIALOG_IDS,1);
            builder.setTitle(title);
        	builder.setMessage(info);
        	builder.setPositiveButton(R.string.confirm,postiveBtn);
        	builder.setCancelable(postiveBtn == null);
            builder.show();
		}
	}
	
	/**
	 * Adds an inflated layout as content below the message. The View listener goes on the whole
	 * content view rather than on a button, the goon_fillin button has no listener, and the dialog
	 * is cancelable only when listener is null.
	 */
	public static void showInfo(Context context, String title, String info,int layoutId,View.OnClickListener listener) {
		if (!(context instanceof Activity)|| !((Activity) context).isFinishing()) {
			LayoutInflater inflater = LayoutInflater.from(context);   
			// Inflated with a null parent, so layout parameters on the layout's root element are
			// not applied.
			View contentView = inflater.inflate(layoutId, null);
			contentView.setOnClickListener(listener);
			 CustomDialogBuilder builder = new CustomDialogBuilder(context,CustomDialogBuilder.DIALOG_IDS,1);
	            builder.setTitle(title);
	            builder.setMessage(info);
	            builder.setContentView(contentView);
	        	builder.setPositiveButton(R.string.goon_fillin,null);
	        	builder.setCancelable(listener == null);
	            builder.show();
		}
	}

	/**
	 * Like showInfo with a listener, but never cancelable whatever listener is passed.
	 */
	public static void showNoCancelInfo(Context context, String title, String info, 
			DialogInterface.OnClickListener postiveBtn) {
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
	           CustomDialogBuilder builder = new CustomDialogBuilder(context,CustomDialogBuilder.DIALOG_IDS,1);
	            builder.setTitle(title);
	            builder.setMessage(info);
	            builder.setPositiveButton(R.string.confirm, postiveBtn);
	            builder.setCancelable(false);
	            builder.show();
	        }
	}
	
	/**
	 * A titleid of -1 leaves the title unset; the message id is always resolved.
	 */
	public static void showInfo(Context context, int titleid, int infoid,
			DialogInterface.OnClickListener postiveBtn) {
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            CustomDialogBuilder builder = new CustomDialogBuilder(context,CustomDialogBuilder.DIALOG_IDS,1);
            if(titleid != -1){
            	builder.setTitle(context.getString(titleid));
            }
        	builder.setMessage(context.getString(infoid));
        	builder.setPositiveButton(R.string.confirm, postiveBtn);
        	builder.setCancelable(postiveBtn == null);
            builder.show();
		}
	}

	/**
	 * Delegates to the String form with no listener, passing null as the title when titleid is -1.
	 */
	public static void showInfo(Context context, int titleid, int infoid) {
		if(titleid != -1){
			showInfo(context, context.getString(titleid), context.getString(infoid));
		}else{
			showInfo(context, null, context.getString(infoid));
		}
	}
	
	/**
	 * Sets neither buttons nor cancelability, so both stay at the builder's defaults; the styled
	 * text goes through setSpanMessage instead of setMessage.
	 */
	public static void showSpanInfo(Context context, String title, SpannableString info){
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            CustomDialogBuilder builder = new CustomDialogBuilder(context,CustomDialogBuilder.DIALOG_IDS,1);
            builder.setTitle(title);
        	builder.setSpanMessage(info);
            builder.show();
		}
	}

	/**
	 * A null listener makes this a cancelable dialog with only a confirm button.
	 */
	public static void showInfo(Context context, String title, String info) {
		showInfo(context, title, info, null);
	}

	/**
	 * Button labels come from the first extra argument, converted to an int. A value of 1 gives
	 * yes/no, 2 gives go_on/dial, and no argument or any other value keeps confirm/cancel. For
	 * example, passing CONFIRMDIALOG_TYPE_YESDIAL puts dial on the negative button, which shares
	 * btnClick with the positive one. Arguments after the first are ignored.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context, String title,
			String info, DialogInterface.OnClickListener btnClick,
			Object... objects) {
		CustomDialogBuilder builder = null;
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			builder = new CustomDialogBuilder(context, CustomDialogBuilder.DIALOG_IDS,1);
			if (title != null)
				builder.setTitle(title);
			builder.setMessage(info);
			int postiveButtonId = R.string.confirm;
			int negativeButtonId = R.string.cancel;
			if (objects.length > 0) {
				int type = CustomerUtils.convertToInt(objects[0], 0);
				if (type == CONFIRMDIALOG_TYPE_YESNO) {
					postiveButtonId = R.string.yes;
					negativeButtonId = R.string.no;
				}
				if (type == CONFIRMDIALOG_TYPE_YESDIAL) {
					postiveButtonId = R.string.go_on;
					negativeButtonId = R.string.dial;
				}
			}
			builder.setPositiveButton(
					postiveButtonId, btnClick);
			builder.setNegativeButton(
					negativeButtonId, btnClick);
			builder.setCancelable(false);
			builder.show();
		}
		return builder;
	}

	/**
	 * Chooses labels the same way as showConfirmDialog, but only the positive button reaches
	 * btnClick; the negative button just dismisses the dialog.
	 */
	public static final CustomDialogBuilder showCancelConfirmDialog(Context context, String title,
			String info, final DialogInterface.OnClickListener btnClick,
			Object... objects) {
		CustomDialogBuilder builder = null;
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			builder = new CustomDialogBuilder(context, CustomDialogBuilder.DIALOG_IDS,1);
			if (title != null)
				builder.setTitle(title);
			builder.setMessage(info);
			int postiveButtonId = R.string.confirm;
			int negativeButtonId = R.string.cancel;
			if (objects.length > 0) {
				int type = CustomerUtils.convertToInt(objects[0], 0);
				if (type == CONFIRMDIALOG_TYPE_YESNO) {
					postiveButtonId = R.string.yes;
					negativeButtonId = R.string.no;
				}
				if (type == CONFIRMDIALOG_TYPE_YESDIAL) {
					postiveButtonId = R.string.go_on;
					negativeButtonId = R.string.dial;
				}
			}
			builder.setPositiveButton(
					postiveButtonId, btnClick);
			builder.setNegativeButton(
					negativeButtonId, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setCancelable(false);
			builder.show();
		}
		return builder;
	}

	/**
	 * Non-cancelable prompt whose positive button opens system settings; the listener ignores any
	 * other button. The activity must not be null, since its strings are read before any check.
	 */
	public static void showNetworkUnavailableDialog(final Activity activity) {
		showConfirmDialog(activity, activity
				.getString(R.string.network_unavailable), activity
				.getString(R.string.network_unavailable_prompt),
				R.string.network_setting, R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// go to phone networksetting.
							Intent intent = null;
							// SDK levels above 10 open the general settings screen; level 10 and
							// below open the wireless settings screen.
							if (Build.VERSION.SDK_INT > 10) {
								intent = new Intent(
										android.provider.Settings.ACTION_SETTINGS);
							} else {
								intent = new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS);
							}
							activity.startActivity(intent);
						}
					}
				});
	}

	/**
	 * Long-duration toast. isCenter moves it to the screen centre with no offset; otherwise the
	 * system's default position stays.
	 */
	public static void showToast(Context context, int tipID, boolean isCenter) {
		Toast toast = Toast.makeText(context, tipID, Toast.LENGTH_LONG);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/**
	 * Same as the id form, for text that is already resolved.
	 */
	public static void showToast(Context context, String tip, boolean isCenter) {
		Toast toast = Toast.makeText(context, tip, Toast.LENGTH_LONG);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
	
	/**
	 * The negative label id comes before the positive one, unlike the other overloads. The
	 * inflated layout is set as content alongside the message, and both buttons share btnClick.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context, String title, String info,
			int negativeStringId, int postiveStringId,int layoutId, boolean isCancel,
			DialogInterface.OnClickListener btnClick) {
		CustomDialogBuilder builder = null;
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			LayoutInflater inflater = LayoutInflater.from(context);   
			View contentView = inflater.inflate(layoutId, null);
			 builder = new CustomDialogBuilder(context, CustomDialogBuilder.DIALOG_IDS,1);
			if (title != null)
				builder.setTitle(title);
			builder.setMessage(info);
			builder.setContentView(contentView);
			builder.setPositiveButton(postiveStringId, btnClick);
			builder.setNegativeButton(negativeStringId, btnClick);
			builder.setCancelable(isCancel);
			builder.show();
		}
		return builder;
	}
	
	/**
	 * Labels are given as text, each button has its own listener, and the dialog is always
	 * cancelable.
	 */
	public static void show2ButtonInfo(Context context, String title, String info,
			String string1, String string2, 
			DialogInterface.OnClickListener postiveBtn,
			DialogInterface.OnClickListener negativeBtn) {
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            CustomDialogBuilder builder = new CustomDialogBuilder(context,CustomDialogBuilder.DIALOG_IDS,1);
            builder.setTitle(title);
        	builder.setMessage(info);
        	builder.setPositiveButton(string1, postiveBtn);
        	builder.setNegativeButton(string2, negativeBtn);
        	builder.setCancelable(true);
            builder.show();
		}
	}
}
