// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: the view that shows the room's video. This stand-in decodes no video: it shows the default
// (black) picture.
package com.gensee.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {

    public GSVideoView(Context context) {
        this(context, null);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderDefault();
    }

    /** Shows the default picture in place of the last video frame. */
    public void renderDefault() {
        setBackgroundColor(Color.BLACK);
        invalidate();
    }
}
