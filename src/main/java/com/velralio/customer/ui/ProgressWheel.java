/*
 * An indeterminate circular spinner: an arc that turns and grows and shrinks while the view is
 * shown. Used as the small "sending" indicator beside chat messages and while a big photo loads.
 * Callers only show and hide it, so size and colours are fixed defaults.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Animates by redrawing itself. Each onDraw turns the arc by the time passed since the previous
 * frame, sets the arc length from a repeating cosine cycle, paints a faint full ring and then the
 * arc, and posts the next frame while the view is visible. onMeasure asks for a 24dp square plus
 * padding. onSizeChanged fits the circle into the padded area, so mCircleBounds is set before the
 * first draw. onVisibilityChanged restarts the frame loop, which onDraw ends while the view is
 * hidden.
 */
public class ProgressWheel extends View {
    private static final int BAR_COLOR = 0xff3f9ce8;
    private static final int RIM_COLOR = 0x203f9ce8;
    /**
     * At 230 degrees per second, a 16 ms frame turns the arc by 230 * 16 / 1000 = 3.68 degrees.
     */
    private static final float SPIN_SPEED = 230f;// 度/秒
    private static final long BAR_CYCLE_TIME = 1400;// 弧长一伸一缩的时间，毫秒
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 270f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();
    private int mDefaultSize;
    private float mAngle;
    /**
     * Time of the previous frame from SystemClock.uptimeMillis; 0 means there is none yet, so the
     * next onDraw does not turn the arc.
     */
    private long mLastTime;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        float barWidth = 3 * density;
        // For density 2 the stroke is 6 px and the default size is (int) (48 + 0.5) = 48 px.
        mDefaultSize = (int) (24 * density + 0.5f);
        mBarPaint.setColor(BAR_COLOR);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(barWidth);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mRimPaint.setColor(RIM_COLOR);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(barWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(mDefaultSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mDefaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the oval's edge, so taking its width off keeps the arc inside
        // the content; a 48 px square with a 6 px stroke gives a 42 px circle that starts 3 px in.
        float diameter = Math.min(contentW, contentH) - mBarPaint.getStrokeWidth();
        float left = getPaddingLeft() + (contentW - diameter) / 2f;
        float top = getPaddingTop() + (contentH - diameter) / 2f;
        mCircleBounds.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // 重新显示时从当前时间接着转，不跳一大段
            mLastTime = 0;
            // Restarts the frame loop, which onDraw stopped by not posting while the view was
            // hidden.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (mLastTime != 0) {
            mAngle = (mAngle + SPIN_SPEED * (now - mLastTime) / 1000f) % 360f;
        }
        mLastTime = now;
        double phase = 2 * Math.PI * (now % BAR_CYCLE_TIME) / BAR_CYCLE_TIME;
        // The sweep follows 0.5 - 0.5 cos, so it is 20 degrees at the start of each 1400 ms cycle,
        // 270 at 700 ms, and back to 20 at 1400 ms.
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * (float) (0.5 - 0.5 * Math.cos(phase));

        canvas.drawArc(mCircleBounds, 0, 360, false, mRimPaint);
        // Subtracting 90 puts angle 0 at the top of the circle, since drawArc counts from the
        // right side.
        canvas.drawArc(mCircleBounds, mAngle - 90, sweep, false, mBarPaint);
        // Checks only this view's own visibility, so setting it GONE or INVISIBLE ends the loop.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
