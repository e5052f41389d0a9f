/*
 * Shows and hides the chat's own panel (the "virtual keyboard", e.g. the picture and order
 * buttons) in the place of the system soft keyboard. The panel is given the soft keyboard's
 * height; the LayoutManager fixes the content above it while the two swap, so the content does
 * not jump. Only one of the two is up at a time.
 */
package com.velralio.customer.keyword.vkb;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velralio.customer.keyword.util.IMMUtils;

public class VirtualKeyboardController {

  private final Activity mActivity;
  private LayoutManager mLayoutManager;

  public VirtualKeyboardController(Activity activity) {
    mActivity = activity;
  }

  public void setLayoutManager(LayoutManager layoutManager) {
    mLayoutManager = layoutManager;
  }

  public boolean isVirtualKeyboardShown() {
    return mLayoutManager.mVirtualKeyboardView.getVisibility() == View.VISIBLE;
  }

  /** Opens the panel, or closes it (without bringing up the soft keyboard) if it is open. */
  public void toggleVirtualKeyboard() {
    if (isVirtualKeyboardShown()) {
      hideVirtualKeyboard(false);
    } else {
      showVirtualKeyboard();
    }
  }

  /**
   * Closes the panel; with shouldShowSoftInput the soft keyboard comes up on the focus view in its
   * place.
   */
  public void hideVirtualKeyboard(boolean shouldShowSoftInput) {
    LayoutManager layoutManager = mLayoutManager;
    // The anchor's new layout params take effect in the layout pass that hiding the panel asks for.
    layoutManager.onVirtualKeyboardViewHide();
    layoutManager.mVirtualKeyboardView.setVisibility(View.GONE);
    if (shouldShowSoftInput) {
      IMMUtils.showSoftInput(mActivity, layoutManager.mFocusView);
    }
  }

  private void showVirtualKeyboard() {
    LayoutManager layoutManager = mLayoutManager;
    View keyboardView = layoutManager.mVirtualKeyboardView;
    layoutManager.mVirtualKeyboardExpectedHeight = layoutManager.getVirtualKeyboardSuggestedHeight();
    ViewGroup.LayoutParams params = keyboardView.getLayoutParams();
    params.height = layoutManager.mVirtualKeyboardExpectedHeight;
    keyboardView.setLayoutParams(params);
    // The content is fixed while the soft keyboard may still be up, then the soft keyboard goes.
    layoutManager.onVirtualKeyboardViewShow();
    keyboardView.setVisibility(View.VISIBLE);
    IMMUtils.hideSoftInput(mActivity, layoutManager.mFocusView);
  }

  /**
   * Knows the views taking part: the anchor (the content above the panel), the input view the
   * soft keyboard belongs to, and the panel. Subclasses fit the anchor to the panel for their
   * kind of parent layout.
   */
  public abstract static class LayoutManager {

    private View mAnchorView;
    private View mFocusView;
    private View mVirtualKeyboardView;
    private int mVirtualKeyboardExpectedHeight;

    /** The subclass hands its context up; nothing here needs it. */
    public LayoutManager(Context context) {
    }

    public void setAnchorView(View anchorView) {
      mAnchorView = anchorView;
    }

    public void setSoftInputFocusView(View focusView) {
      mFocusView = focusView;
    }

    public void setVirtualKeyboardView(View virtualKeyboardView) {
      mVirtualKeyboardView = virtualKeyboardView;
    }

    protected View getAnchorView() {
      return mAnchorView;
    }

    protected View getFocusView() {
      return mFocusView;
    }

    /** The height the panel was given when it was last shown. */
    protected int getVirtualKeyboardExpectedHeight() {
      return mVirtualKeyboardExpectedHeight;
    }

    /** The height to give the panel when it shows. */
    protected abstract int getVirtualKeyboardSuggestedHeight();

    /** Called before the panel becomes visible and before the soft keyboard is hidden. */
    protected abstract void onVirtualKeyboardViewShow();

    /** Called before the panel is hidden. */
    protected abstract void onVirtualKeyboardViewHide();
  }
}
