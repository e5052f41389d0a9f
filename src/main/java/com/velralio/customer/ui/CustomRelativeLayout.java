/*
 * An input row: a label on the left and an EditText filling the rest, built in code. The layout
 * may set the label, the starting text and the hint with the optionName, optionContent and
 * optionHint attributes (text or string references), and android:inputType for the EditText.
 * Used for the callback phone number of the appointment screen.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomRelativeLayout extends RelativeLayout {
    private static final int[] ATTRS = {android.R.attr.inputType};

    private TextView mNameView;// 左侧标签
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
        int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);

        mNameView = new TextView(context);
        mNameView.setId(View.generateViewId());
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mNameView.setTextColor(0xff333333);
        mNameView.setGravity(Gravity.CENTER_VERTICAL);
        mNameView.setPadding(0, 0, padding, 0);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(ALIGN_PARENT_LEFT);
        nameParams.addRule(CENTER_VERTICAL);
        addView(mNameView, nameParams);

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setTextColor(0xff333333);
        mEditText.setPadding(0, padding, 0, padding);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.addRule(RIGHT_OF, mNameView.getId());
        editParams.addRule(CENTER_VERTICAL);
        addView(mEditText, editParams);

        String name = readAttr(context, attrs, "optionName");
        mNameView.setText(name);
        mNameView.setVisibility(name == null || name.length() == 0 ? GONE : VISIBLE);
        mEditText.setText(readAttr(context, attrs, "optionContent"));
        mEditText.setHint(readAttr(context, attrs, "optionHint"));

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        int inputType = a.getInt(0, InputType.TYPE_NULL);
        a.recycle();
        if (inputType != InputType.TYPE_NULL) {
            mEditText.setInputType(inputType);
        }
    }

    /**
     * 按属性名读取文字属性，支持直接写的文字和 @string 引用
     */
    private static String readAttr(Context context, AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                int resId = attrs.getAttributeResourceValue(i, 0);
                return resId != 0 ? context.getString(resId) : attrs.getAttributeValue(i);
            }
        }
        return null;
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
