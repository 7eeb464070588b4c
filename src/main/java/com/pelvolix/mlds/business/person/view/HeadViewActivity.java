/*
 * Shows one image full-screen in a DragImageView, taken from the "URL" intent extra, and the back
 * image closes the screen. Glide loads it from the network or from a local file, chosen by the
 * URL's prefix.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.bumptech.glide.Glide;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.myview.imageview.DragImageView;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.io.File;

public class HeadViewActivity extends BaseActivity implements View.OnClickListener {
	private DragImageView head_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_layout_head_page);
		setTranslucentStatus(R.color.black);
		initView();
	}

	private void initView() {
		head_pic = (DragImageView) findViewById(R.id.head_pic);
		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		// The drag view is given this activity to work with.
		head_pic.setmActivity(this);
		Intent intent = getIntent();
		String url = intent.getStringExtra("URL");
		showHead(url);
	}

	/**
	 * A value starting with "http", which also covers "https", is loaded as a URL. A value
	 * starting with "file" has those four letters cut off, so "file/sdcard/a.jpg" becomes the path
	 * "/sdcard/a.jpg". Empty values and other prefixes leave the image blank.
	 */
	private void showHead(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (url.startsWith("http")) {
			Glide.with(this).load(url).into(head_pic);
		} else if (url.startsWith("file")) {
			String picUrl = url.substring(4);
			File file = new File(picUrl);
			Glide.with(this).load(file).into(head_pic);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_backImage:
			ActivityUtils.finishActivity(this);
			break;
		}
	}
}
