/*
 * Before each draw, shrinks the text size one unit at a time until the text fits the view width.
 * It starts from the size set at construction, and once the size falls to the floor of 15 it
 * switches to single-line. The starting size is stored in scaled units, converted from pixels
 * through scaledDensity.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoAdjustTextView extends TextView {

	private float m_originalTextSize;
	public final static int MIN_TEXTSIZE = 15;
	public AutoAdjustTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_originalTextSize = getTextSize();
		m_originalTextSize /= context.getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	public void onDraw(Canvas canvas) {
	    float textSize = adjustTextSize(canvas);
		if (textSize <= MIN_TEXTSIZE){
			setSingleLine();
		}
		setTextSize(textSize);
	    super.onDraw(canvas);
	}

	public float adjustTextSize(Canvas canvas) {
		if (getText() == null) {
			return m_originalTextSize;
		}
		String strText = getText().toString();
		if (!TextUtils.isEmpty(strText)) {
			int iTextAreaWidth = getWidth();
			// The pre-decrement ends the loop without measuring the last value; e.g. from 18 on a
			// narrow view it tries 17 and 16, then returns 15 even if the text is still too wide.
			int iTestSize = (int) m_originalTextSize;

			Paint paint = new Paint();
			float fScale = getContext().getResources().getDisplayMetrics().scaledDensity;
			paint.setTextSize(iTestSize * fScale);
			while ((paint.measureText(strText) > iTextAreaWidth) &&
					(--iTestSize > MIN_TEXTSIZE)) {
				paint.setTextSize(iTestSize * fScale);
			}
			return iTestSize;
		} 

		return m_originalTextSize;
	}

}
