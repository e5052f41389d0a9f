/*
 * Draws a translucent white ripple on a TextView where the user presses. ACTION_DOWN records the
 * touch point and the start time. onDraw then keeps invalidating itself, drawing a circle each
 * frame and growing the radius by a step. It stops when the radius reaches the larger side, the
 * press ends, or the gap between frames exceeds 400 ms, and reset() clears the state. A disabled
 * view skips all of this and reports the touch as handled.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AndroidLWavesTextView extends TextView{
	 
	int height;
	int width;
    /**
     * Minus one marks no active ripple; a new press starts one only when both coordinates are
     * negative.
     */
    private float circlex=-1;
    private float circley=-1;
    Paint paint;
    /**
     * Current ripple radius in pixels; reset() sets it back to 0.
     */
    int radius=5;
    boolean isPress=false;
    private long lastTime;

     public AndroidLWavesTextView(Context context,AttributeSet attr)
     {
         super(context,attr);
         paint=new Paint();
         int color=Color.argb(51, 255, 255, 255);
         paint.setColor(color);
         paint.setAntiAlias(true);
     }

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean result = true;
		if(isEnabled()){
			int action = event.getAction();
			 if (action == MotionEvent.ACTION_DOWN) {
	            if(circlex<0&&circley < 0&&isEnabled()==true)
	            {
					
	                circlex= event.getX();
	                circley= event.getY();                
	                isPress=true;
	                lastTime=System.currentTimeMillis();
	                invalidate();
	            }
	        }
	        else if(MotionEvent.ACTION_CANCEL==action)
	        {
	            isPress=false;
	            reset();
	            invalidate();
	        }
	        else if(MotionEvent.ACTION_UP==action)
	        {
	            isPress=false;
	            reset();
	            invalidate();
	        }
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		
		if(isEnabled()){
			width=this.getWidth();
			height=this.getHeight();
			int max=Math.max(height, width);
			// Growth per frame: for a 360 x 90 view max is 360 and each frame adds 20, so about 18
			// frames reach full size.
			int r=max/18;
			if(radius<max&&isPress&&circlex>0&&circley>0&&System.currentTimeMillis()-lastTime<400)
	        {
	            canvas.drawCircle(circlex, circley, radius, paint);
	            radius+=r;
	            // Refreshed every frame, so the 400 ms limit measures the gap between frames, not
	            // the ripple's total length.
	            lastTime=System.currentTimeMillis();
	            invalidate();
	        }
	        else
	        {
				
	            if(isPress)
	            {
	                canvas.drawCircle(circlex, circley, radius, paint);
	            }
	            reset();
	        }
		}
	}
	private void reset()
    {
        radius=0;
        circlex=-1;
        circley=-1;
        isPress=false;
        lastTime=0;
    }
	
	/**
	 * Public entry to drop any ripple in progress and repaint at once.
	 */
	public void resetDraw(){
		reset();
		invalidate();
	}
	
	
	
	
}
