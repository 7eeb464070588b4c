// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: the view that shows the room's document pages. This stand-in receives no pages: it shows the
// fill (an empty white page) once showFillView is called.
package com.gensee.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GSDocViewGx extends View {
    private boolean zoomForbidden;

    public GSDocViewGx(Context context) {
        this(context, null);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether pinch zoom is turned off (the name is the SDK's). */
    public void forbidZoomGestrue(boolean forbid) {
        this.zoomForbidden = forbid;
    }

    public void showFillView() {
        setBackgroundColor(Color.WHITE);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A page can be zoomed only when zoom is allowed; with no page there is nothing to zoom.
        return !zoomForbidden && super.onTouchEvent(event);
    }
}
