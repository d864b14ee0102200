/*
 * Gives a frame layout a press effect: pressing shrinks it to 80% about its centre over 100 ms and
 * holds that size, and releasing clears the animation to restore it.
 */
package com.galverix.geopro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

public class BubleLayout extends FrameLayout {

	private Animation anim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);

	public BubleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		anim.setDuration(100);
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);

		if (pressed) {
			// Clearing first makes each new press restart the shrink from full size.
			clearAnimation();
			startAnimation(anim);
		} else {
			clearAnimation();
		}
	}

}
