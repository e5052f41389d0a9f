/*
 * Tells whether the system soft keyboard is up over the window of a view and how tall it is, so
 * that the chat's own panel can take the same height. The last height seen is kept; before the
 * keyboard has ever been seen a default height is suggested.
 */
package com.velralio.customer.keyword.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.velralio.customer.utils.CustomerUtils;

public class SoftKeyboardCompat {

  private static final int DEFAULT_HEIGHT_DP = 240;
  // Below API 30 a gap under the visible frame smaller than this is a navigation bar, not a keyboard.
  private static final int MIN_HEIGHT_DP = 100;

  private final Activity mActivity;
  private int mLastHeight;

  public SoftKeyboardCompat(Activity activity) {
    mActivity = activity;
  }

  public boolean isShown(View focus) {
    return getShownHeight(focus) > 0;
  }

  /** The keyboard's height now if it is up, else the last height seen, else the default. */
  public int getSuggestedHeight(View focus) {
    int height = getShownHeight(focus);
    if (height > 0) {
      mLastHeight = height;
    }
    if (mLastHeight > 0) {
      return mLastHeight;
    }
    return CustomerUtils.dip2px(mActivity, DEFAULT_HEIGHT_DP);
  }

  // 0 when the keyboard is hidden.
  private int getShownHeight(View focus) {
    View root = focus.getRootView();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      WindowInsets insets = root.getRootWindowInsets();
      if (insets == null || !insets.isVisible(WindowInsets.Type.ime())) {
        return 0;
      }
      int height = insets.getInsets(WindowInsets.Type.ime()).bottom
          - insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
      return Math.max(height, 0);
    }
    Rect frame = new Rect();
    root.getWindowVisibleDisplayFrame(frame);
    int gap = root.getHeight() - frame.bottom;
    return gap > CustomerUtils.dip2px(mActivity, MIN_HEIGHT_DP) ? gap : 0;
  }
}
