/*
 * Builds and shows the app's standard dialogs and toasts, so screens don't assemble a
 * CustomDialogBuilder by hand. Every dialog method first returns without showing anything when the
 * context is an Activity that is finishing. It then creates a builder with
 * CustomDialogBuilder.DIALOG_IDS and 1, sets title, message and buttons, and calls show(). The
 * showConfirmDialog overloads return that builder, or null on the early return. Several overloads
 * turn resource ids into strings and delegate to a String version. validatePwdSuccess runs the
 * password check and reports any failure through showInfo.
 */
package com.velralio.customer.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dp.android.elong.Utils;
import com.velralio.android.customer.R;
import com.velralio.customer.ui.CustomDialogBuilder;

/**
 * 
 * Dialog 工具类
 * 
 * 
 */
public class DialogUtils {

	/**
	 * One button labelled with R.string.go_on. The dialog is cancelable only when listener is
	 * null.
	 */
	public static void showConfirmDialogNoDail(Context context, String title, String info,
			DialogInterface.OnClickListener listener) {
		if ((context instanceof Activity) && ((Activity) context).isFinishing())
			return;
		CustomDialogBuilder builder = new CustomDialogBuilder(context,
				CustomDialogBuilder.DIALOG_IDS, 1);
		builder.setTitle(title);
		builder.setMessage(info);
		builder.setPositiveButton(R.string.go_on, listener);
		builder.setCancelable(listener == null ? true : false);
		builder.show();
	}

	/**
	 * Gives both buttons the same callback, so it must tell them apart by its which argument. The
	 * dialog is never cancelable here. A null title leaves the title unset.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context, String title,
			String content, int confirmStr, int cancelStr, DialogInterface.OnClickListener callback) {
		CustomDialogBuilder builder = null;
		// Callers must handle the null returned here when the Activity is finishing.
		if ((context instanceof Activity) && ((Activity) context).isFinishing())
			return builder;
		builder = new CustomDialogBuilder(context, CustomDialogBuilder.DIALOG_IDS, 1);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(content);
		builder.setPositiveButton(confirmStr, callback);
		builder.setNegativeButton(cancelStr, callback);
		builder.setCancelable(false);
		builder.show();
		return builder;
	}

	/**
	 * Same as the overload above, except that the caller chooses whether the dialog is cancelable.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context, String title,
			String content, int confirmStr, int cancelStr, boolean isCancelable,
			DialogInterface.OnClickListener callback) {
		CustomDialogBuilder builder = null;
		if ((context instanceof Activity) && ((Activity) context).isFinishing())
			return builder;
		builder = new CustomDialogBuilder(context, CustomDialogBuilder.DIALOG_IDS, 1);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(content);
		builder.setPositiveButton(confirmStr, callback);
		builder.setNegativeButton(cancelStr, callback);
		builder.setCancelable(isCancelable);
		builder.show();
		return builder;
	}

	public static final CustomDialogBuilder showConfirmDialog(Context context, String title,
			int infoid, int confirmStr, int cancelStr, boolean isCancelable,
			DialogInterface.OnClickListener callback) {
		// Resolves the message from a resource id, then delegates. It calls context.getString
		// before any finishing check, so the resource id must be valid even when no dialog ends up
		// shown.
		return showConfirmDialog(context, title, context.getString(infoid), confirmStr, cancelStr,
				isCancelable, callback);
	}

	public static void showInfo(Context context, String title, String info,
			DialogInterface.OnClickListener listener) {
		if ((context instanceof Activity) && ((Activity) context).isFinishing())
			return;
		CustomDialogBuilder builder = new CustomDialogBuilder(context,
				CustomDialogBuilder.DIALOG_IDS, 1);
		builder.setTitle(title);
		builder.setMessage(info);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.setCancelable(listener == null ? true : false);
		builder.show();
	}

	/**
	 * The inflated layout sits in the dialog's content view, and the View listener is attached to
	 * that layout's root. The button is labelled R.string.goon_fillin and gets a null listener, so
	 * that button only carries the builder's default behaviour.
	 */
	public static void showInfo(Context context, String title, String info, int resId,
			View.OnClickListener listener) {
		if ((context instanceof Activity) && ((Activity) context).isFinishing())
			return;

		LayoutInflater localLayoutInflater = LayoutInflater.from(context);
		// Inflates with a null parent, so the root's layout params from the XML are not applied
		// against any parent.
		View linearLayout = localLayoutInflater.inflate(resId, null);
		linearLayout.setOnClickListener(listener);

		CustomDialogBuilder builder = new CustomDialogBuilder(context,
				CustomDialogBuilder.DIALOG_IDS, 1);
		builder.setTitle(title);
		builder.setMessage(info);
		builder.setContentView(linearLayout);
		builder.setPositiveButton(R.string.goon_fillin, null);
		// Cancelability follows the View listener here, not a dialog listener: the dialog is
		// cancelable only when that listener is null.
		builder.setCancelable(listener == null ? true : false);
		builder.show();
	}

	/**
	 * 显示info提示对话框，不会自动关闭
	 */
	public static void showNoCancelInfo(Context context, String title, String info,
			DialogInterface.OnClickListener listener) {
		if ((context instanceof Activity) && ((Activity) context).isFinishing())
			return;
		CustomDialogBuilder builder = new CustomDialogBuilder(context,
				CustomDialogBuilder.DIALOG_IDS, 1);
		builder.setTitle(title);
		builder.setMessage(info);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.setCancelable(false);
		builder.show();

	}

	/**
	 * A titleid of -1 means no title is set. Any other value is passed to getString.
	 */
	public static void showInfo(Context context, int titleid, int infoid,
			DialogInterface.OnClickListener listener) {
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;
		CustomDialogBuilder builder = new CustomDialogBuilder(context,
				CustomDialogBuilder.DIALOG_IDS, 1);
		if (titleid != -1)
			builder.setTitle(context.getString(titleid));
		builder.setMessage(context.getString(infoid));
		builder.setPositiveButton(R.string.confirm, listener);
		builder.setCancelable(listener == null ? true : false);
		builder.show();
	}

	/**
	 * Passes a null listener, so the dialog is cancelable and the confirm button has no callback.
	 */
	public static void showInfo(Context context, String title, String info) {
		showInfo(context, title, info, null);
	}

	/**
	 * Resolves the ids first and maps a titleid of -1 to a null title, then goes through the
	 * String overload.
	 */
	public static void showInfo(Context context, int titleid, int infoid) {
		if (titleid != -1) {
			showInfo(context, context.getString(titleid), context.getString(infoid));
		} else {
			showInfo(context, null, context.getString(infoid));
		}
	}

	/**
	 * The optional first vararg picks the button labels. Utils.convertToInt reads it with 0 as the
	 * default. A value of 1 gives yes/no, 2 gives go_on/dial, and any other value, or no vararg,
	 * keeps confirm/cancel. For example, passing 2 puts go_on on the positive button and dial on
	 * the negative one. Only args[0] is read.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context, String title,
			String content, final DialogInterface.OnClickListener callback, Object... args) {
		CustomDialogBuilder builder = null;
		if ((context instanceof Activity) && ((Activity) context).isFinishing())
			return builder;
		builder = new CustomDialogBuilder(context, CustomDialogBuilder.DIALOG_IDS, 1);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(content);
		int positiveTextInt = R.string.confirm;
		int negitiveTextInt = R.string.cancel;
		if (args.length > 0) {
			int type = Utils.convertToInt(args[0], 0);
			if (type == 1) {
				positiveTextInt = R.string.yes;
				negitiveTextInt = R.string.no;
			}
			if (type == 2) {
				positiveTextInt = R.string.go_on;
				negitiveTextInt = R.string.dial;
			}
		}
		builder.setPositiveButton(positiveTextInt, callback);
		builder.setNegativeButton(negitiveTextInt, callback);
		builder.setCancelable(false);
		builder.show();
		return builder;
	}

	public static void showNetworkUnavailableDialog(final Activity activity) {
		showConfirmDialog(activity, activity.getString(R.string.network_unavailable),
				activity.getString(R.string.network_unavailable_prompt), R.string.network_setting,
				R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button opens settings. The negative button does
						// nothing beyond the builder's default behaviour.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							Intent intent;
							// On SDK levels above 10 it opens the general settings screen. On 10
							// and below it opens the wireless settings screen.
							if (Build.VERSION.SDK_INT > 10) {
								intent = new Intent(Settings.ACTION_SETTINGS);
							} else {
								intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
							}
							activity.startActivity(intent);
						}
					}
				});
	}

	/**
	 * Maps each failure code from Utils.validatePwd, -1 through -5, to its
	 * R.string.password_error_* message and shows it in an untitled info dialog. Any other code
	 * counts as success. Returns true only in that case, so the caller can stop on false without
	 * showing anything further.
	 */
	public static boolean validatePwdSuccess(Activity activity, String phoneNo, String email,
			String pwd) {
		boolean result = false;

		int pwdResult = Utils.validatePwd(phoneNo, email, pwd);
		String errorString = null;
		switch (pwdResult) {
		case -1:// 密码不为空
			errorString = activity.getString(R.string.password_error_null);
			break;
		case -2:
			errorString = activity.getString(R.string.password_error_length);
			break;
		case -3:
			errorString = activity.getString(R.string.password_error_phone);
			break;
		case -4:
			errorString = activity.getString(R.string.password_error_email);
			break;
		case -5:
			errorString = activity.getString(R.string.password_error_character);
			break;
		default:
			result = true;
			break;
		}

		if (errorString != null) {
			showInfo(activity, null, errorString);
		}

		return result;
	}

	/**
	 * 显示Toast
	 * 
	 * @param tipID
	 */
	public static void showToast(Context context, int tipID, boolean isCenter) {
		// Always uses LENGTH_LONG. When isCenter is set, it centers the toast with zero x and y
		// offsets.
		Toast toast = Toast.makeText(context, tipID, Toast.LENGTH_LONG);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/**
	 * 显示Toast
	 * 
	 * @param tip
	 */
	public static void showToast(Context context, String tip, boolean isCenter) {
		// String version of the toast above, with the same duration and centering rules.
		Toast toast = Toast.makeText(context, tip, Toast.LENGTH_LONG);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();

	}

	/**
	 * The first int is cancelStr and the second is confirmStr, the reverse of the other
	 * showConfirmDialog overloads, so callers must pass them in this order. The layout from resId
	 * sits below the message, and the same callback receives both buttons.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context, String title,
			String content, int cancelStr, int confirmStr, int resId, boolean isCancelable,
			DialogInterface.OnClickListener callback) {
		CustomDialogBuilder builder = null;
		if ((context instanceof Activity) && ((Activity) context).isFinishing())
			return builder;
		LayoutInflater localLayoutInflater = LayoutInflater.from(context);
		View linearLayout = localLayoutInflater.inflate(resId, null);
		builder = new CustomDialogBuilder(context, CustomDialogBuilder.DIALOG_IDS, 1);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(content);
		builder.setContentView(linearLayout);
		builder.setPositiveButton(confirmStr, callback);
		builder.setNegativeButton(cancelStr, callback);
		builder.setCancelable(isCancelable);
		builder.show();
		return builder;
	}

}
