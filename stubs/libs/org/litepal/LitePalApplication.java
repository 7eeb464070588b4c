// Stand-in for org.litepal.LitePalApplication (LitePal ORM, customised copy): holds the context the
// database is opened with. The app sets it from its own Application through setmContext.
package org.litepal;

import android.content.Context;

public class LitePalApplication {

    private static Context mContext;

    public static void setmContext(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (mContext == null) {
            throw new IllegalStateException("LitePalApplication.setmContext() has not been called");
        }
        return mContext;
    }
}
