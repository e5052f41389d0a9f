/*
 * Stand-in for the host's Utils: the helpers the app calls, each doing the plain real thing
 * (dialling, device id, number conversion, password rules, the keyboard); the host's activity
 * stack is not kept, since nothing here reads it.
 */
package com.dp.android.elong;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    private static final String TAG = "Utils";

    /** Opens the dialler with the number filled in (the user still presses call). */
    public static void callServerPhone(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no dialler for " + number, e);
        }
    }

    /** The device's ANDROID_ID, or "stub-device" when there is none. */
    public static String getDeviceID(Context context) {
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtils.isEmpty(id) ? "stub-device" : id;
    }

    /** The distribution channel the host was built for. */
    public static String getChannelID() {
        return "stub-channel";
    }

    /** The value as an int: a Number's int value or a parsed String; otherwise defaultValue. */
    public static int convertToInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Checks a new password: -1 empty, -2 not 6 to 20 characters, -3 same as the phone number,
     * -4 same as the email, -5 a character other than letters, digits and ASCII punctuation;
     * 0 when it is acceptable.
     */
    public static int validatePwd(String phone, String email, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return -1;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            return -2;
        }
        if (pwd.equals(phone)) {
            return -3;
        }
        if (pwd.equals(email)) {
            return -4;
        }
        if (!pwd.matches("[\\x21-\\x7E]+")) {
            return -5;
        }
        return 0;
    }

    public static void pushActivity(Activity activity) {
    }

    public static void popActivity() {
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void hidenputKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The host's remote feature switches; none is set here, so the default applies. */
    public static boolean getAppSwitch(String key, boolean defaultValue) {
        return defaultValue;
    }

    /** Rounds to the nearest whole number (half up). */
    public static int doubleToInt(double value) {
        return (int) Math.round(value);
    }
}
