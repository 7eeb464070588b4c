// Stand-in for EasyPhotos 3.x (com.huantansheng.easyphotos), which no registry serves: receives
// what the user picked, or that the picker was left without a choice.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    public abstract void onCancel();
}
