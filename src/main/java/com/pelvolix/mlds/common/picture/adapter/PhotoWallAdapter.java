/*
 * Binds image file paths to grid cells, each with a thumbnail and a checkbox that mirrors whether
 * the path is a key in the selection map. The map comes from the constructor and is changed in
 * place, so the caller sees every change. A click adds or removes the path, capped at
 * ZXYApplication.selectPicCount, and then passes the new size to PhotoWallActivity.updataButton.
 * That cast means the context must be a PhotoWallActivity.
 */
package com.pelvolix.mlds.common.picture.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.picture.view.PhotoWallActivity;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 显示某个相册下所有图片的缩略图的适配器
 */
public class PhotoWallAdapter extends SimpleBaseAdapter {

    /**
     * Key and value are both the file path; only membership matters.
     */
    private HashMap<String, String> selectionMap;

    public PhotoWallAdapter(Context context, List<?> list, HashMap<String, String> map) {
        super(context, list);
        this.selectionMap = map;
    }

    @Override
    public int getLayout() {
        return R.layout.common_photo_wall_item;
    }

    @Override
    public void initEvent(Object obj) {
        final String filePath = (String) obj;
        ImageLoader.getInstance().displayImage("file://" + filePath,
                ImageView(R.id.photo_wall_item_photo), ImageLoaderHelper.configDisplayComp());
        // Sets the box in both branches, so a reused cell never keeps the previous path's check
        // state.
        if (selectionMap.containsKey(filePath)) {
            CheckBox(R.id.photo_wall_item_cb).setChecked(true);
        } else {
            CheckBox(R.id.photo_wall_item_cb).setChecked(false);
        }
        CheckBox(R.id.photo_wall_item_cb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // By the time onClick runs, the CheckBox has already toggled itself, so each
                // branch sets the state explicitly from the map.
                if (selectionMap.containsKey(filePath)) {
                    CheckBox(R.id.photo_wall_item_cb).setChecked(false);
                    selectionMap.remove(filePath);
                } else {
                    // With a limit of 9 and 9 paths already selected, a tenth tap is refused and
                    // the map stays unchanged.
                    if (selectionMap.size() >= ZXYApplication.selectPicCount) {
                        // The tap has already checked the box, so it is unchecked again 50 ms
                        // later.
                        v.postDelayed(new Runnable() {
                            public void run() {
                                ((CheckBox) v).setChecked(false);
                            }
                        }, 50);
                        // The "%s" in the resource string is replaced textually with the limit.
                        ToastUtils.show(context, context.getResources().getString(R.string.photo_size_limit).replace("%s", ZXYApplication.selectPicCount + ""));
                    } else {
                        selectionMap.put(filePath, filePath);
                        CheckBox(R.id.photo_wall_item_cb).setChecked(true);
                    }
                }

                ((PhotoWallActivity) context).updataButton(selectionMap.size());
            }
        });
    }

    /**
     * Returns the same map instance the constructor received, not a copy.
     */
    public HashMap<String, String> getSelectionMap() {
        return selectionMap;
    }
}
