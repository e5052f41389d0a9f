/*
 * A ListView that is as tall as its rows up to a cap, and scrolls inside that cap. The cap is
 * android:maxHeight when the layout sets it; it is never more than the height the parent offers.
 * Inside a parent that offers any height (a ScrollView) and without android:maxHeight, it shows
 * all rows.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxHeightListView extends ListView {
    private static final int[] ATTRS = {android.R.attr.maxHeight};

    private int mMaxHeight;// 0 表示不设上限

    public MaxHeightListView(Context context) {
        this(context, null);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        mMaxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int max = mMaxHeight > 0 ? mMaxHeight : Integer.MAX_VALUE >> 2;
            if (mode == MeasureSpec.AT_MOST) {
                max = Math.min(max, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
