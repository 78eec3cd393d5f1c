package com.syveren.library;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listens to the first half-turn of a flip; when it ends, SwapViews swaps the two views and runs
 * the second half.
 */
public final class DisplayNextView implements Animation.AnimationListener {
	private final SwapViews mSwapViews;

	public DisplayNextView(boolean isFirstView, ImageView image1, ImageView image2) {
		mSwapViews = new SwapViews(isFirstView, image1, image2);
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// The swap is posted as a message rather than run inside this callback.
		mSwapViews.sendEmptyMessage(0);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
