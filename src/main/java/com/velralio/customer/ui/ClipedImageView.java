/*
 * Draws a source image clipped to the shape of a nine-patch mask, then covers the clipped shape
 * with black at a set alpha. XML attributes supply the source bitmap, an alpha fraction and the
 * mask. onMeasure computes the target rect inside the padding. Each onDraw builds two new
 * full-size bitmaps: the source masked with DST_IN, then a black copy of that shape made with
 * SRC_IN. Both are drawn into the rect. The setImage methods only swap the source bitmap and
 * repaint.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velralio.android.customer.R;

public class ClipedImageView extends ImageView {
	private NinePatch patch;

	/**
	 * Overlay alpha 0–255, derived from mAlpha and rounded up; e.g. 0.3 gives ceil(76.5) = 77.
	 */
	private int alpha = 255;
	private Paint mPaint;
	private Canvas mCanvas;
	private Rect mRect = null;
	private float mAlpha = 0.0f;
	private Bitmap mBitmap;
	private Bitmap alphaBitmap;
	private Bitmap srcImage, dstImage;

	public ClipedImageView(Context context) {
		this(context, null);
	}

	public ClipedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ClipedImageView);

		// Index values follow the order of the ClipedImageView styleable: 0 is the source image, 1
		// the alpha fraction, 2 the mask.
		for (int i = 0; i < a.getIndexCount(); i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case 0:
				srcImage = BitmapFactory.decodeResource(getResources(),
						a.getResourceId(attr, 0));
				break;
			case 1:
				mAlpha = a.getFloat(attr, 1.0f);
				alpha = (int) Math.ceil(255 * mAlpha);
				break;
			case 2:
				dstImage = BitmapFactory.decodeResource(getResources(),
						a.getResourceId(attr, 0));
				break;
			}
		}
		a.recycle();

		// The mask is decoded as a nine-patch, and its chunk lets it stretch to whatever size the
		// rect has.
		if (dstImage != null) {
			byte[] chunk = dstImage.getNinePatchChunk();
			patch = new NinePatch(dstImage, chunk, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int targetWidth = getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight();
		int targetHeight = getMeasuredHeight() - getPaddingTop()
				- getPaddingBottom();

		// Centres the content box; e.g. a width of 200 with padding 10 on each side gives
		// targetWidth 180 and left 100 - 90 = 10.
		int left = getMeasuredWidth() / 2 - targetWidth / 2;
		int top = getMeasuredHeight() / 2 - targetHeight / 2;

		mRect = new Rect(left, top, left + targetWidth, top + targetHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (srcImage == null) {
			return;
		}
		setTargetBitmap();
		setAlphaLayer(alpha);
		canvas.drawBitmap(mBitmap, null, mRect, null);
		canvas.drawBitmap(alphaBitmap, null, mRect, null);
	}

	private void setTargetBitmap() {
		mBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setFilterBitmap(true);
		mCanvas.drawBitmap(srcImage, null, mRect, mPaint);
		// DST_IN keeps the source already on the canvas only where the mask is opaque, scaled by
		// the mask's alpha.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		if (patch != null) {
			patch.draw(mCanvas, mRect, mPaint);
		}
	}

	private void setAlphaLayer(int alpha) {
		alphaBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(alphaBitmap);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setFilterBitmap(true);
		mPaint.setColor(0xff000000);
		// The masked image goes down first so that SRC_IN paints black only where it has pixels,
		// giving an overlay of the same shape.
		mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mPaint.setAlpha(alpha);
		mCanvas.drawRect(mRect, mPaint);
	}

	@Override
	public void setImageResource(int resId) {
		srcImage = BitmapFactory.decodeResource(getResources(), resId);
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		srcImage = bm;
		invalidate();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Only a BitmapDrawable supplies a new source bitmap; anything else clears the source.
		srcImage = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable)
				.getBitmap() : null;
		invalidate();
	}

	/**
	 * Takes a fraction from 0 to 1 and converts it like the XML attribute; e.g. 1.0 gives 255.
	 */
	public void setAlpha(float alpha) {
		mAlpha = alpha;
		this.alpha = (int) Math.ceil(255 * mAlpha);
		invalidate();
	}

}
