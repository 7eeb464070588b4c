/*
 * Shows a grid of images for one folder or for all folders, chosen by the "code" extra. The
 * activity copies the app-wide ZXYApplication.selectPathMap into a local map and gives that map to
 * PhotoWallAdapter, so taps edit only the copy. The right button commits the copy back to the
 * global map and sets isRefresh. The back image finishes without committing, which discards the
 * changes. The adapter calls updataButton after each toggle to refresh the count label.
 */
package com.pelvolix.mlds.common.picture.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinImageView;
import com.pelvolix.mlds.common.picture.adapter.PhotoWallAdapter;
import com.pelvolix.mlds.common.picture.controller.SelectPictuerController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.HashMap;

/**
 * @Description: 显示某个相册或者是所有相册下的图片
 */
public class PhotoWallActivity extends SimpleActivity {

    private GridView allImage;
    private SkinImageView backImg;
    private TextView tvRight;
    private TextView tvTitle;
    private PhotoWallAdapter photoWallAdapter;
    private SelectPictuerController controller;
    /**
     * currentFolder starts null and isLatest stays false here, so any non-null folderPath triggers
     * a load.
     */
    private String currentFolder = null;
    private int code;
    private boolean isLatest;
    private HashMap<String, String> selectionImage;// 选取图片

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.common_activity_title_textview);
        backImg = (SkinImageView) findViewById(R.id.backImg);
        allImage = (GridView) baseView.findViewById(R.id.photo_wall_grid);
        tvRight = (TextView) findViewById(R.id.topbar_right_btn);

        controller = new SelectPictuerController(this, false);
        // A missing extra gives -1; neither branch then matches and updateView is never called.
        code = getIntent().getIntExtra("code", -1);// 100为处理相册dir下获取Img,200为全部
        tvRight.setVisibility(View.VISIBLE);

        if (code == SelectPictuerController.CODE_FOLDER) {
            String folderPath = getIntent().getStringExtra("folderPath");
            // A null folderPath skips the load entirely.
            if (isLatest || (folderPath != null && !folderPath.equals(currentFolder))) {
                currentFolder = folderPath;
                controller.updateView(
                        SelectPictuerController.CODE_FOLDER, currentFolder);
            }
        } else if (code == SelectPictuerController.CODE_ALL) {
            controller.updateView(
                    SelectPictuerController.CODE_ALL, null);
            tvTitle.setText(ResourceUtils.getString(R.string.photo_img));
        }
        // Works on a copy so that leaving through backImg leaves the global selection untouched.
        selectionImage = new HashMap<String, String>();
        selectionImage.putAll(ZXYApplication.selectPathMap);

        // At this point the global map and the copy have the same size.
        updataButton(ZXYApplication.selectPathMap.size());
    }

    @Override
    protected void initEvent() {
        // Hands the adapter the controller's list as it stands after updateView in initView.
        photoWallAdapter = new PhotoWallAdapter(mContext, controller.getList(),
                selectionImage);
        allImage.setAdapter(photoWallAdapter);
        tvTitle.setText(ResourceUtils.getString(R.string.photo_img));

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(mContext);
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags the caller to refresh when it regains focus.
                ZXYApplication.isRefresh = true;
                // Clearing before putAll replaces the old selection rather than merging with it,
                // so unchecked paths drop out.
                ZXYApplication.selectPathMap.clear();
                ZXYApplication.selectPathMap.putAll(photoWallAdapter.getSelectionMap());
                ActivityUtils.finishActivity(mContext);
            }
        });
    }

    /**
     * A count of 0 shows the plain "suceess" label; otherwise "%s" in photo_size is replaced, e.g.
     * 3 puts "3" into that text.
     */
    public void updataButton(int count) {
        tvRight.setText(count == 0 ? ResourceUtils.getString(R.string.suceess) :
                ResourceUtils.getString(R.string.photo_size).replace("%s", String.valueOf(count)));
    }


    @Override
    public int getLayout() {
        return R.layout.common_photo_wall;
    }

    /**
     * Returns no SimpleControllerImpl; images come from the SelectPictuerController built in
     * initView.
     */
    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        return null;
    }
}
