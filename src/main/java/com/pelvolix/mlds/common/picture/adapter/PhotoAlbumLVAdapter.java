/*
 * Shows each phone photo folder as a list row: a thumbnail of the folder's first image, then the
 * folder's last path segment followed by its file count. Each element handed to initEvent must be
 * a PhotoAlbumLVItem, or the cast fails.
 */
package com.pelvolix.mlds.common.picture.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.picture.bean.PhotoAlbumLVItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * @Description: 用于显示手机相册目录的适配器
 */
public class PhotoAlbumLVAdapter extends SimpleBaseAdapter {

    public PhotoAlbumLVAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public int getLayout() {
        return R.layout.common_photo_album_lv_item;
    }

    @Override
    public void initEvent(Object result) {
        PhotoAlbumLVItem item = (PhotoAlbumLVItem) result;
        String path = item.getFirstImagePath();
        ImageLoader.getInstance().displayImage("file://" + path,
                ImageView(R.id.select_img_gridView_img));
        TextView(R.id.select_img_gridView_path).setText(getPathNameToShow(item));
    }

    /**
     * Takes the text after the last separator and appends the count, e.g. "/sdcard/DCIM/Camera"
     * with 12 files gives "Camera(12)"; with no separator, lastIndexOf returns -1 and the whole
     * name is kept.
     */
    private String getPathNameToShow(PhotoAlbumLVItem item) {
        String pathName = item.getPathName();
        return pathName.substring(pathName.lastIndexOf(File.separator) + 1)
                + "(" + item.getFileCount() + ")";
    }
}
