/*
 * An input row: an EditText filling the layout, built in code; the layout may set
 * android:inputType for it. Used for the callback phone number of the appointment screen.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velralio.customer.utils.CustomerUtils;

/**
 * The EditText is built in code, so the layout XML cannot style it beyond inputType; callers reach
 * it through getEditText, setText and getText.
 */
public class CustomRelativeLayout extends RelativeLayout {
    /**
     * Attribute array read in initView, where index 0 refers to inputType.
     */
    private static final int[] ATTRS = {android.R.attr.inputType};

    private EditText mEditText;// 输入框

    public CustomRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The row's height comes from the explicit 10dp top and bottom padding set below, with no
        // background drawable adding any.
        int padding = CustomerUtils.dip2px(context, 10);

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setTextColor(0xff333333);
        mEditText.setPadding(0, padding, 0, padding);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.addRule(CENTER_VERTICAL);
        addView(mEditText, editParams);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // TYPE_NULL is both the default and the "not set" marker, so an XML inputType of none
        // leaves the EditText's own default input type.
        int inputType = a.getInt(0, InputType.TYPE_NULL);
        // Recycled at once; the TypedArray must not be touched after this.
        a.recycle();
        if (inputType != InputType.TYPE_NULL) {
            mEditText.setInputType(inputType);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * 输入框当前的文字，不会为 null
     */
    public String getText() {
        return mEditText.getText().toString();
    }
}
