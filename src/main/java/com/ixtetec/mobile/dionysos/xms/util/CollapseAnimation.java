package com.ixtetec.mobile.dionysos.xms.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Slides the panel back from its expanded position to margin 0. Constructing it starts the animation.
 */
public class CollapseAnimation extends TranslateAnimation implements Animation.AnimationListener {

    private LinearLayout _slidingLayout;
    private int _panelWidth;

    public CollapseAnimation(LinearLayout layout, int width, int fromXType, float fromXValue, int toXType, float toXValue,
                             int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        _slidingLayout = layout;
        _panelWidth = width;
        setDuration(300);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
        // the panel goes back to margin 0 at once; the translation (from 0.75 of its width) shows the way back
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) _slidingLayout.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        _slidingLayout.setLayoutParams(params);
        _slidingLayout.requestLayout();
        _slidingLayout.startAnimation(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        _slidingLayout.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
