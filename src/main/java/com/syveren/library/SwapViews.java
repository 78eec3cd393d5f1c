/*
 * Runs the second half of a flip between two image views when a message arrives. It hides the view
 * that was showing, shows the other one, and rotates the newly shown view from 90 or -90 back to 0
 * over 500 ms with slowing speed. The constructor flag fixes the direction for each instance.
 */
package com.syveren.library;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * This class is responsible for swapping the views and start the second
 * half of the animation.
 */
public final class SwapViews extends Handler {
    ImageView image1;
	ImageView image2;
   
	private boolean mIsFirstView;

    public SwapViews(boolean isFirstView,ImageView i1,ImageView i2) {
        mIsFirstView = isFirstView;
        image1=i1;
        image2=i2;
    }
    
    public void handleMessage(Message msg) 
    {
    	
            // Drops any queued messages with the same what, so a burst of posts runs a single
            // swap.
            removeMessages(msg.what);
            // Both views rotate around image1's centre.
            final float centerX = image1.getWidth() / 2.0f;
            final float centerY = image1.getHeight() / 2.0f;

            Flip3dAnimation rotation;

            if (mIsFirstView) 
            {
                image1.setVisibility(View.INVISIBLE);
                image2.setVisibility(View.VISIBLE);
                image2.requestFocus();

                rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
            } 
            else 
            {
                image2.setVisibility(View.INVISIBLE);
                image1.setVisibility(View.VISIBLE);
                image1.requestFocus();
               
                rotation = new Flip3dAnimation(90, 0, centerX, centerY);
            }

            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            if (mIsFirstView) 
            {
                image2.startAnimation(rotation);
            } 
            else 
            {
                image1.startAnimation(rotation);
            }
     }
}
