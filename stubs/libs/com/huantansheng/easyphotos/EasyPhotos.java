// Stand-in for EasyPhotos 3.x (com.huantansheng.easyphotos), which no registry serves: entry point
// of the media picker (ui.EasyPhotosActivity), which lists the device's images or videos from the
// media store and hands the chosen ones to a SelectCallback.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    /**
     * @param isShowCamera this picker has no camera entry, so it is not shown either way
     * @param useWidth     this picker reads no image sizes, so it has no effect
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, imageEngine);
    }
}
