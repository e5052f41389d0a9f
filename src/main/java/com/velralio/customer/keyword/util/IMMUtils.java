/*
 * Shows and hides the system soft keyboard for an input view.
 */
package com.velralio.customer.keyword.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IMMUtils {

  public static void hideSoftInput(Context context, View view) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /** Focuses the view and asks for the soft keyboard on it. */
  public static void showSoftInput(Context context, View view) {
    view.requestFocus();
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }
}
