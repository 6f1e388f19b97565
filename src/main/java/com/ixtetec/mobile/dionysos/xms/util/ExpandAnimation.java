/*
 * Moves a LinearLayout to the right inside a FrameLayout with a translate animation. The
 * constructor sets up a 300 ms ease-in-out translation and starts it at once. When it ends, the
 * listener sets the left margin to the stored width. Fill-after is off, so without that margin the
 * panel would return to where it began.
 */
package com.ixtetec.mobile.dionysos.xms.util;

import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Slides the panel open (right) and leaves it shifted by width. Constructing it starts the animation.
 */
public class ExpandAnimation extends TranslateAnimation implements Animation.AnimationListener {

    private LinearLayout _slidingLayout;
    /**
     * Left margin in pixels set when the animation ends; it is how far the panel stays shifted.
     */
    private int _panelWidth;

    public ExpandAnimation(LinearLayout layout, int width, int fromXType, float fromXValue, int toXType, float toXValue,
                           int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        _slidingLayout = layout;
        _panelWidth = width;
        setDuration(300);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
        // The listener is set before the start, so onAnimationEnd runs for this animation.
        _slidingLayout.startAnimation(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The cast requires the panel's parent to be a FrameLayout; params of any other type throw
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) _slidingLayout.getLayoutParams();
        params.leftMargin = _panelWidth;
        params.gravity = Gravity.LEFT;
        // The animation is cleared, so from here on only the margin, not the translation, places
        // the panel.
        _slidingLayout.clearAnimation();
        _slidingLayout.setLayoutParams(params);
        _slidingLayout.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
