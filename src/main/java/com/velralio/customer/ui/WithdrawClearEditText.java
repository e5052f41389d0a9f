/*
 * An EditText with a clear button at its right end. The button shows while the field has focus
 * and holds text; tapping it empties the field. The button is the layout's android:drawableRight
 * when one is set, otherwise the system's clear icon.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.velralio.customer.utils.CustomerUtils;

/**
 * init keeps the right-hand drawable, taken from the layout or else the system icon at 20dp, in
 * mClearDrawable. updateClearButton puts it into or takes it out of the right slot after every
 * text change and focus change. onTouchEvent empties the field when a finger lifts inside the
 * right strip that the drawable takes, and the emptied text then hides the button again through
 * the watcher.
 */
public class WithdrawClearEditText extends EditText {
    private Drawable mClearDrawable;

    public WithdrawClearEditText(Context context) {
        this(context, null);
    }

    public WithdrawClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public WithdrawClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 of left, top, right, bottom is the right drawable; one from the layout already
        // has its bounds set.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            int size = CustomerUtils.dip2px(getContext(), 20);
            // setCompoundDrawables draws with the drawable's own bounds, so the system icon needs
            // them set here.
            mClearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    /**
     * 有焦点且有内容时显示清除按钮
     */
    private void updateClearButton() {
        // 父类构造时 setText 也会走到这里，此时按钮还没准备好
        if (mClearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Changes the drawables only when shown and wanted differ, keeping the left, top and
        // bottom ones as they are.
        if ((drawables[2] != null) != show) {
            setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // 点在清除按钮范围内
            int buttonLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= buttonLeft && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
