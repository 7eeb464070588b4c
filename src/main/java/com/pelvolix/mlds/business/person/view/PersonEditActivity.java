/*
 * Shows a user's profile from a UserInfo passed as the "serializeEntity" extra, over a blurred
 * header background. On one's own profile the edit button stays and opens the brief editor for a
 * result. On someone else's profile it is hidden, and tapping the head photo opens a full view
 * instead. Photo changes go through PersonHeadView via forwarded activity results, and pressBack
 * returns the new image URL to the caller when the update result is "1".
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.bean.UserInfo;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

public class PersonEditActivity extends SimpleActivity {

	private TextView editInfo;
	private UserInfo userBean;
	private PersonHeadView person_head;
	private ImageView backImg;
	private View topLayout;
	/**
	 * Request code for the brief editor; onActivityResult matches on it.
	 */
	public static final int EDITBRIEF = 1;

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	public int getLayout() {
		return R.layout.person_activity_edit;
	}

	@Override
	protected void initView() {
		backImg = (ImageView) findViewById(R.id.common_activity_backImage);
		editInfo = (TextView) findViewById(R.id.editInfo);
		person_head = (PersonHeadView) findViewById(R.id.head_img);
		topLayout = findViewById(R.id.person_top_view);
	}

	@Override
	protected void initEvent() {
		Intent intent = getIntent();
		// Without an intent or a UserInfo extra, no fields are filled and no click listeners are
		// set.
		if (intent == null) {
			return;
		}
		Serializable ser = intent.getSerializableExtra("serializeEntity");
		if (ser != null && ser instanceof UserInfo) {
			userBean = (UserInfo) ser;
			// 编辑按钮显示或隐藏
			String my_id = ZXYApplication.getUserBean().getMy_id();
			// Ownership is decided by comparing my_id with the logged-in user held by
			// ZXYApplication.
			if (!userBean.getMy_id().equals(my_id)) {
				editInfo.setVisibility(View.INVISIBLE);
				person_head.setPersonOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								HeadViewActivity.class);
						intent.putExtra("URL", userBean.getHead_photo());
						mContext.startActivity(intent);
					}
				});
			}
			// 设置头像
			person_head.setParentView(findViewById(R.id.person_layout));
			// The second argument is true only for one's own profile.
			person_head.showHead(userBean.getHead_photo(), userBean.getMy_id()
					.equals(my_id));
			// 设置用户姓名
			getTextView(R.id.txtName).setText(userBean.getName());
			// 设置用户部门
			getTextView(R.id.txtDepartMent).setText(userBean.getOrg_name());
			// 设置用户职务
			getTextView(R.id.txtJob).setText(userBean.getJob_name());
			// 设置用户电话
			getTextView(R.id.txtPhone).setText(userBean.getMobile());
			// 设置用户邮箱
			getTextView(R.id.txtEmail).setText(userBean.getEmail());
			// 设置用户简介
			getTextView(R.id.txtIntroduct).setText(userBean.getDescription());

			// The activity itself handles both clicks in onClick.
			editInfo.setOnClickListener(this);
			backImg.setOnClickListener(this);

			// 设置模糊背景
			Bitmap bitmapBD = BitmapFactory
					.decodeResource(ZXYApplication.skinResources,
							CPResourceUtil
									.getDrawableId("course_bg_play_default"));
			Bitmap small = ImageViewUtils.small(bitmapBD);
			Drawable blurred = ImageViewUtils.BoxBlurFilter(small);
			BitmapDrawable bd = (BitmapDrawable) blurred;
			Bitmap big = ImageViewUtils.big(bd.getBitmap(), bd.getBitmap()
					.getWidth(), bd.getBitmap().getHeight());
			topLayout.setBackgroundDrawable(new BitmapDrawable(big));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_backImage:
			pressBack();
			break;
		case R.id.editInfo:
			Intent intent = new Intent(this, PersonEditBriefActivity.class);
			// The brief editor's result comes back to onActivityResult under EDITBRIEF.
			startActivityForResult(intent, EDITBRIEF);
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressBack();
			// The back key is consumed, so back always goes through pressBack and the photo
			// result is delivered.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回处理
	 */
	private void pressBack() {
		// A result is set only when a photo URL exists and the update result is "1"; otherwise the
		// activity finishes without setResult, and the caller receives RESULT_CANCELED.
		if (!StringUtils.isEmpty(person_head.getImageUrl())
				&& person_head.getUpdatePhotoResult().equals("1")) {
			Intent it = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("imageUrl", person_head.getImageUrl());
			bundle.putString("updatePhotoResult",
					person_head.getUpdatePhotoResult());
			it.putExtras(bundle);
			setResult(RESULT_OK, it);
		}
		ActivityUtils.finishActivity(PersonEditActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == EDITBRIEF && resultCode == RESULT_OK) {
			// The new brief is read from the global user bean, not from data, so the editor has to
			// store it there before returning RESULT_OK.
			UserBean bean = ZXYApplication.getUserBean();
			getTextView(R.id.txtIntroduct).setText(bean.getDescription());
		}
		// Album, camera and crop results go to the head view, which handles them itself; every
		// result still reaches super afterwards.
		if (requestCode == PersonHeadView.REQUEST_ALBUM || requestCode == PersonHeadView.REQUEST_CAMERA
				|| requestCode == PersonHeadView.REQUEST_CUT) {
			if (person_head != null) {
				person_head.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// UploadBitmap.bmp and temp are static, so they keep their contents past this activity
		// unless they are cleared here.
		UploadBitmap.bmp.clear();
		UploadBitmap.temp.clear();
	}
}
