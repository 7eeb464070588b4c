/*
 * A Scroller that ignores the duration callers pass in. Both startScroll forms use mDuration
 * (300ms by default), or 0 while noDuration is set, so a scroll either takes a fixed time or jumps
 * at once. The one-argument constructor uses a quintic ease-out curve.
 */
package com.pelvolix.mlds.business.newhome.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
    private int mDuration = 300;
    public boolean noDuration;

    public FixedSpeedScroller(Context context) {
        super(context, sInterpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setNoDuration(boolean NoDuration) {
        this.noDuration = NoDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        if (noDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        if (noDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

    }

    /**
     * This only affects scrolls started after the call.
     */
    public void setmDuration(int time) {
        mDuration = time;
    }

    public int getmDuration() {
        return mDuration;
    }

    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            // With t from 0 to 1, (t-1)^5+1 rises from 0 to 1 fast at first, then slowly. For
            // example, t=0.5 gives 1-0.03125=0.96875.
            return t * t * t * t * t + 1.0f;
        }

    };
}
