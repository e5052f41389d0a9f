/*
 * A LinkMovementMethod that makes the ClickableSpans of a TextView tappable and shows the link
 * under the finger in a pressed colour until the finger lifts or leaves it. Links that do not
 * draw their own colour use the normal link colour.
 */
package com.velralio.customer.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Keeps at most one pressed link: mPressedLink is the span under the finger and mPressedSpan the
 * colour span laid over it; release clears both together.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
    private final int mLinkColor;// 链接平时的颜色
    private final int mPressedColor;// 链接按下时的颜色
    private ClickableSpan mPressedLink;
    private ForegroundColorSpan mPressedSpan;

    /**
     * @param linkColor    链接平时的颜色
     * @param pressedColor 链接按下时的颜色
     */
    public CustomLinkMovementMethod(int linkColor, int pressedColor) {
        mLinkColor = linkColor;
        mPressedColor = pressedColor;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        super.initialize(widget, text);
        // Colour for links that draw no colour of their own, since a ClickableSpan's default
        // styling takes the TextView's link colour.
        widget.setLinkTextColor(mLinkColor);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch first drops any colour left from a touch whose up or cancel never
                // arrived, then presses the link under the finger, if there is one.
                release(buffer);
                ClickableSpan link = findLink(widget, buffer, event);
                if (link != null) {
                    press(buffer, link);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Sliding off the pressed link, onto plain text, another link or past the line's
                // ends, removes the pressed colour; it is not put back if the finger returns.
                if (mPressedLink != null && findLink(widget, buffer, event) != mPressedLink) {
                    release(buffer);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 先让父类处理点击，再恢复颜色
                boolean handled = super.onTouchEvent(widget, buffer, event);
                release(buffer);
                return handled;
            }
            default:
                break;
        }
        // DOWN and MOVE still go to LinkMovementMethod, which tracks the selection and runs the
        // link's onClick on UP.
        return super.onTouchEvent(widget, buffer, event);
    }

    private void press(Spannable buffer, ClickableSpan link) {
        int start = buffer.getSpanStart(link);
        int end = buffer.getSpanEnd(link);
        // A span already removed from the buffer reports -1 as its start; such spans and empty
        // ones get no colour.
        if (start < 0 || end <= start) {
            return;
        }
        mPressedLink = link;
        mPressedSpan = new ForegroundColorSpan(mPressedColor);
        // Exclusive on both ends, so text inserted at the link's edges does not take the pressed
        // colour.
        buffer.setSpan(mPressedSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void release(Spannable buffer) {
        if (mPressedSpan != null) {
            buffer.removeSpan(mPressedSpan);
        }
        mPressedSpan = null;
        mPressedLink = null;
    }

    /**
     * 手指所在位置的链接，没有时返回 null
     */
    private static ClickableSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Touch point moved into layout coordinates: a tap at x 50 with 10px left padding and no
        // scroll lands at 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Without this check a point past either end of the line would snap to the nearest offset
        // and hit a link sitting at the line's edge.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        // With overlapping links, the first span returned wins.
        return links.length > 0 ? links[0] : null;
    }
}
