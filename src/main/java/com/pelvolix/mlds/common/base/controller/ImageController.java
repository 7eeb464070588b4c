/*
 * Shows an image from a path in an ImageView through the application's shared image loader. The
 * one fallback drawable id is passed to all three ImageLoaderHelper display options.
 */
package com.pelvolix.mlds.common.base.controller;

import android.widget.ImageView;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;

public class ImageController {
    public static void loadingCoverUrl(ImageView imageView,String path,int failLoadImage) {
        ZXYApplication.imageLoader.displayImage(path, imageView, ImageLoaderHelper.configDisplay(failLoadImage,failLoadImage,failLoadImage));
    }
}
