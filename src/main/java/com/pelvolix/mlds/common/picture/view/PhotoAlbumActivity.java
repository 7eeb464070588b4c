/*
 * Lists the phone's photo folders from SelectPictuerController. Tapping a row opens
 * PhotoWallActivity and then finishes this screen. Row 0 always requests every image (CODE_ALL);
 * any other row sends CODE_FOLDER plus that row's folder path under "folderPath". initEvent uses
 * the views found in initView, so initView must run first.
 */
package com.pelvolix.mlds.common.picture.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinImageView;
import com.pelvolix.mlds.common.picture.adapter.PhotoAlbumLVAdapter;
import com.pelvolix.mlds.common.picture.bean.PhotoAlbumLVItem;
import com.pelvolix.mlds.common.picture.controller.SelectPictuerController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * @Description: 手机相册目录
 */
public class PhotoAlbumActivity extends SimpleActivity {

    private SkinImageView backImg;
    private TextView tvTitle;
    private ListView listView;
    private SelectPictuerController controller;

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.select_img_listView);
        tvTitle = (TextView) findViewById(R.id.common_activity_title_textview);
        backImg = (SkinImageView) findViewById(R.id.backImg);

        // Only shows a toast when the SD card is unavailable; the list is still built.
        if (!FileUtil.isSDcardOK()) {
            ToastUtils.show(mContext, R.string.empyt_sdcard);
        }
    }

    @Override
    protected void initEvent() {
        // The adapter and the click handler both read getPhotoAlbumLVItems from this one
        // controller.
        controller = new SelectPictuerController(mContext, true);
        PhotoAlbumLVAdapter adapter = new PhotoAlbumLVAdapter(this,
                controller.getPhotoAlbumLVItems());
        listView.setAdapter(adapter);
        tvTitle.setText(ResourceUtils.getString(R.string.photo_select));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View view,
                                    int position, long id) {
                Intent intent = new Intent(PhotoAlbumActivity.this,
                        PhotoWallActivity.class);
                // REORDER_TO_FRONT brings an existing PhotoWallActivity instance forward instead
                // of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // 100为处理相册dir下获取Img,200为全部
                if (position == 0) {
                    // Row 0 gets CODE_ALL no matter what item sits at position 0, so its path is
                    // never read.
                    intent.putExtra("code", SelectPictuerController.CODE_ALL);
                } else {
                    intent.putExtra("code", SelectPictuerController.CODE_FOLDER);
                    // Looks up the path by click position, which assumes the controller's list
                    // lines up with the adapter's list built above.
                    intent.putExtra("folderPath",
                            controller.getPhotoAlbumLVItems().get(position)
                                    .getPathName());
                }
                ActivityUtils.startActivity(BaseActivity.mActivity, intent);
                ActivityUtils.finishActivity(BaseActivity.mActivity);
            }
        });


        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this screen without opening the wall.
                ActivityUtils.finishActivity(mContext);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.common_photo_album;
    }

    /**
     * Returns no SimpleControllerImpl; this screen works through its own SelectPictuerController.
     */
    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        return null;
    }

}
