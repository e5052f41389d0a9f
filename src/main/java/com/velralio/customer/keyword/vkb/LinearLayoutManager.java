/*
 * Resizes the anchor view of a virtual keyboard so the content and the keyboard share the screen.
 * When the keyboard view shows, the anchor is fixed at its current pixel height. That height is
 * then cut by the keyboard's expected height, but only if the system soft keyboard is hidden and
 * the anchor's bottom meets the visible window frame. When the keyboard view hides, the anchor's
 * height goes back to MATCH_PARENT. The anchor must sit in a LinearLayout, because its layout
 * params are cast to that type.
 */
package com.velralio.customer.keyword.vkb;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velralio.customer.keyword.util.SoftKeyboardCompat;

public class LinearLayoutManager extends VirtualKeyboardController.LayoutManager {

  private static final String TAG = "LinearLayoutManager";

  private SoftKeyboardCompat mSoftKeyboardCompat;

  public LinearLayoutManager(Context context, SoftKeyboardCompat softKeyboardCompat) {
    super(context);
    mSoftKeyboardCompat = softKeyboardCompat;
  }

  @Override
  protected int getVirtualKeyboardSuggestedHeight() {
    return mSoftKeyboardCompat.getSuggestedHeight(getFocusView());
  }


  @Override
  protected void onVirtualKeyboardViewShow() {
    View anchor = getAnchorView();
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) anchor.getLayoutParams();
    // Reading the measured height first turns a MATCH_PARENT anchor into a fixed size that can
    // then be reduced; e.g. 1200 px of content and a 500 px keyboard give 700 px.
    int contentHeight = anchor.getHeight();
    layoutParams.height = contentHeight;
    if (shouldAdjustContentHeight()) {
      layoutParams.height -= getVirtualKeyboardExpectedHeight();
    }
    Log.d(TAG, "contentHeight: " + contentHeight + ", height: " + layoutParams.height);
    anchor.setLayoutParams(layoutParams);
  }

  // Shrink the content only when the soft keyboard is hidden and the anchor reaches the bottom of the visible frame.
  private boolean shouldAdjustContentHeight() {
    View focus = getFocusView();
    if (!mSoftKeyboardCompat.isShown(focus)) {
      View anchor = getAnchorView();
      Rect visibleRect = new Rect();
      anchor.getWindowVisibleDisplayFrame(visibleRect);
      int[] fixedLocation = new int[2];
      anchor.getLocationOnScreen(fixedLocation);
      // Compares the screen y of the anchor's bottom edge with the frame bottom; e.g. an anchor at
      // y=100 with height 1100 ends at 1200 and matches a frame bottom of 1200.
      boolean bAnchorAtBottom = visibleRect.bottom == (fixedLocation[1] + anchor.getHeight());
      return bAnchorAtBottom;
    }
    return false;
  }


  @Override
  protected void onVirtualKeyboardViewHide() {
    View anchor = getAnchorView();
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) anchor.getLayoutParams();
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
  }

}
