/*
 * A TextView whose wrapped lines are justified: every line but the last of a paragraph is spread
 * to the full width by even gaps between its characters, which suits Chinese hotel names. Single
 * lines, ellipsized lines and styled (Spanned) text are drawn as a plain TextView draws them.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence text = getText();
        // Styled text would lose its spans if drawn as plain strings below, and a single line has
        // nothing to spread, so both use the normal drawing.
        if (layout == null || layout.getLineCount() < 2 || text instanceof Spanned) {
            super.onDraw(canvas);
            return;
        }
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            // One ellipsized line sends the whole view to the normal drawing, since that line's
            // text range no longer matches what is shown.
            if (layout.getEllipsisCount(i) > 0) {
                super.onDraw(canvas);
                return;
            }
        }

        TextPaint paint = getPaint();
        // The TextView's own paint, given the colour for the current state because the text is
        // drawn by hand here.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // Width between the compound paddings; every justified line is spread to exactly this.
        float width = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();

        canvas.save();
        canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
        for (int i = 0; i < lineCount; i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            float baseline = layout.getLineBaseline(i);
            // A line ending in a newline, or the view's last line, ends a paragraph; this is
            // checked before trimEnd removes the newline.
            boolean paragraphEnd = i == lineCount - 1 || line.endsWith("\n");
            line = trimEnd(line);
            if (paragraphEnd) {
                // 段落最后一行按原对齐方式画
                canvas.drawText(line, layout.getLineLeft(i), baseline, paint);
            } else {
                drawJustifiedLine(canvas, line, baseline, width, paint);
            }
        }
        canvas.restore();
    }

    /**
     * 把一行字按字符均匀撑满整行
     */
    private static void drawJustifiedLine(Canvas canvas, String line, float baseline, float width,
                                          TextPaint paint) {
        // Counts code points, so a surrogate pair is one character and is never split.
        int chars = line.codePointCount(0, line.length());
        if (chars < 2) {
            // Fewer than two characters leave no gap to widen, so the line is drawn from the left
            // edge.
            canvas.drawText(line, 0, baseline, paint);
            return;
        }
        // Leftover width is shared among the chars - 1 gaps: width 300, text 240 wide and 7
        // characters give 60 / 6 = 10px after each character but the last, which then ends at the
        // right edge.
        float gap = (width - paint.measureText(line)) / (chars - 1);
        float x = 0;
        int index = 0;
        while (index < line.length()) {
            int next = line.offsetByCodePoints(index, 1);
            canvas.drawText(line, index, next, x, baseline, paint);
            x += paint.measureText(line, index, next) + gap;
            index = next;
        }
    }

    private static String trimEnd(String line) {
        int end = line.length();
        // Trailing spaces and the newline are dropped so they take no width when measuring or
        // spreading the line.
        while (end > 0 && Character.isWhitespace(line.charAt(end - 1))) {
            end--;
        }
        return line.substring(0, end);
    }
}
