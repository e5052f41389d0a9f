/*
 * A ViewGroup that lays its children out left to right and wraps them onto new lines when a line
 * is full. addViewText adds one tag (a bordered TextView) per string; a tap on a tag reports that
 * string's index in the list to the OnFlowChildClickListener. Used for the common questions under
 * a recent order.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralio.customer.utils.CustomerUtils;

import java.util.List;

/**
 * Children keep their measured sizes and are never stretched; onMeasure and onLayout must break
 * lines at the same children, and both put spacing only between children of a line.
 */
public class FlowLayout extends ViewGroup {
    private int mHorizontalSpacing;// 同一行子控件的间距
    private int mLineSpacing;// 行间距
    private OnFlowChildClickListener mFlowChildClickListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHorizontalSpacing = CustomerUtils.dip2px(context, 8);
        mLineSpacing = CustomerUtils.dip2px(context, 8);
    }

    /**
     * 每个字符串添加一个标签，点击标签回调它在列表中的位置
     */
    public void addViewText(List<String> texts) {
        // A null list adds nothing; tags are appended after any existing children, so a second
        // call adds another set whose reported positions start again at 0.
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            // Final copy of the index for the anonymous listener to capture.
            final int position = i;
            TextView tag = createTag(texts.get(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取点击时的监听，先添加标签后设置监听也能收到
                    if (mFlowChildClickListener != null) {
                        mFlowChildClickListener.onChildClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    private TextView createTag(String text) {
        Context context = getContext();
        TextView tag = new TextView(context);
        // A null string becomes an empty tag.
        tag.setText(text == null ? "" : text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(0xff333333);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine(true);
        // A tag wider than the line is cut with an ellipsis, as measureChild limits it to the
        // layout's width minus padding.
        tag.setEllipsize(TextUtils.TruncateAt.END);
        int paddingH = CustomerUtils.dip2px(context, 10);
        int paddingV = CustomerUtils.dip2px(context, 5);
        tag.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffffffff);
        // A 0.5dp border is kept at least 1px wide, so it stays visible even where dip2px gives 0.
        background.setStroke(Math.max(1, CustomerUtils.dip2px(context, 0.5f)), 0xffdddddd);
        background.setCornerRadius(CustomerUtils.dip2px(context, 3));
        tag.setBackground(background);
        return tag;
    }

    public void setFlowChildClickListener(OnFlowChildClickListener listener) {
        mFlowChildClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so every child goes on one line.
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - paddingH;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // The lineWidth > 0 test means a child wider than the whole line still goes on a line
            // of its own and never leaves an empty line before it. With a 300px limit, 16px
            // spacing and widths 120, 120 and 80, the line runs 120, then 256, then 352 > 300, so
            // 80 starts line two and height becomes the first line's height + 16 + the second's.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + childWidth > maxLineWidth) {
                // 换行
                height += lineHeight + mLineSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // The widest line decides the wanted width.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        // resolveSize gives wrap_content the widest line plus padding, capped by an AT_MOST limit;
        // an EXACTLY size is kept as given.
        setMeasuredDimension(resolveSize(usedWidth + paddingH, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the layout's own coordinates, since l, t, r and b are in the parent's.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this is the same break
            // test as in onMeasure: 16 + 256 + 80 = 352 > 300 + 16 for the example there.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * 标签点击回调
     */
    public interface OnFlowChildClickListener {
        /**
         * @param position 标签对应的字符串在 addViewText 列表中的位置
         */
        void onChildClick(int position);
    }
}
