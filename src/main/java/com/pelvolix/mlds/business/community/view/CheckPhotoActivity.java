/*
 * Shows the images passed in the intent extra "serializeEntity" in a grid, and when the confirm
 * button is pressed appends all of the shared UploadBitmap.temp list to UploadBitmap.bmp before
 * closing. onCreate reads the list and inflates the layout before the base class's onCreate, so
 * getBaseView already has a view by then. onDestroy empties temp and clears the adapter's cache
 * whether or not the user confirmed.
 */
package com.pelvolix.mlds.business.community.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.adapter.PhotoCheckAdapter;
import com.pelvolix.mlds.business.community.bean.ImageItem;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 预览选中图片的界面
 * */
@SuppressLint("HandlerLeak")
public class CheckPhotoActivity extends BaseActionbarActivity implements View.OnClickListener {
	private View baseView;
	private GridView gv;

	private PhotoCheckAdapter adapter;
    public Button sure_btn;//确定按钮
	private List<ImageItem> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.dataList=(List<ImageItem>) this.getIntent().getSerializableExtra("serializeEntity");
		// Assigned before super.onCreate so that getBaseView returns this layout while the base
		// activity sets itself up.
		baseView = InflaterUtils.inflater(this,R.layout.community_activity_album_choose);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initWidgetView();
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.albums);
	}

	private void initWidgetView() {
		// The shared layout also has a send button, and it is hidden here because only the confirm
		// button is used.
		findViewById(R.id.send_btn).setVisibility(View.INVISIBLE);
		sure_btn=(Button) findViewById(R.id.sure_btn);

		gv=(GridView)findViewById(R.id.pic_choose_gridview);
		// A selector of colour 0, which is fully transparent, hides the grid's default highlight
		// when an item is pressed.
		gv.setSelector(new ColorDrawable(0));
		adapter = new PhotoCheckAdapter(this, dataList);
		gv.setAdapter(adapter);
		sure_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id=view.getId();
		if(id==R.id.sure_btn){
			// The staged picks are copied, not moved: temp is only emptied later, in onDestroy.
			UploadBitmap.bmp.addAll(UploadBitmap.temp);
			ActivityUtils.finishActivity(this);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Emptying temp here also drops picks the user left without confirming, so they do not
		// carry into the next preview.
		UploadBitmap.temp.clear();
		adapter.clearCache();
	}
}
