/*
 * Makes a LinearLayout act as a Checkable by forwarding reads and writes to a Checkable view
 * nested inside it. With none found, isChecked returns false and setChecked and toggle do nothing.
 * The search runs again on every call, so children added or removed later are picked up.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A custom LinearLayout that will pass through the checked state to its first
 * Checkable descendant.
 */
public class CheckableContainer extends LinearLayout implements Checkable
{
    public CheckableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * Checkable interface
     */

    public boolean isChecked() {
        Checkable c = findFirstCheckable(this);
        return c != null ? c.isChecked() : false;
    }

    public void setChecked(boolean checked) {
        Checkable c = findFirstCheckable(this);
        if (c != null)
            c.setChecked(checked);
    }

    public void toggle() {
        Checkable c = findFirstCheckable(this);
        if (c != null)
            c.toggle();
    }

    /**
     * Depth-first in child order: a Checkable child wins over anything inside later siblings, and
     * a ViewGroup child is searched in full before the next sibling. The group passed in is not
     * itself tested.
     */
    private static final Checkable findFirstCheckable(ViewGroup v) {
        final int len = v.getChildCount();
        for (int i = 0; i < len; i++) {
            View child = v.getChildAt(i);
            if (child instanceof Checkable)
                return (Checkable) child;
            if (child instanceof ViewGroup) {
                Checkable c = findFirstCheckable((ViewGroup) child);
                if (c != null)
                    return c;
            }
        }
        return null;
    }
}
