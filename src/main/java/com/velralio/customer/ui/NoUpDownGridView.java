/*
 * A GridView that does not scroll up or down: it measures to the full height of all its rows, so
 * it can sit inside a scrolling page and show every item.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoUpDownGridView extends GridView {

    public NoUpDownGridView(Context context) {
        super(context);
    }

    public NoUpDownGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoUpDownGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按全部行展开，不再上下滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
