/*
 * Stand-in for the host's ElongValidator: the regular-expression check is real; the host's
 * special-character set-up does nothing here.
 */
package com.dp.android.elong;

import android.app.Activity;

import java.util.regex.Pattern;

public class ElongValidator {

    /** True when the whole of value matches regex; false for a null value or regex. */
    public static boolean checkStringWithRegex(String value, String regex) {
        if (value == null || regex == null) {
            return false;
        }
        return Pattern.compile(regex).matcher(value).matches();
    }

    /** The host loaded its list of forbidden characters here; nothing to load. */
    public static void setSpecialCharacters(Activity activity) {
    }
}
