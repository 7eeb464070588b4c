/*
 * Shared base for question-module screens that post text, optionally with images. It wires the
 * back and send buttons, the live character count and the image grid, and it checks the network
 * and non-empty content before calling the subclass's getRelease. Picked images are kept in
 * imagePathList and mirrored in the application-wide ZXYApplication.selectPathMap, which album
 * picks also come back through. onResume copies that map into the list, and onDestroy empties it.
 * On a "success" or "wait" response the screen raises the refresh flags of the other question
 * screens, sets RESULT_OK and closes.
 */
package com.pelvolix.mlds.business.question.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QAskSelectImageAdapter;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.home.QAllQuestionBaseFragment;
import com.pelvolix.mlds.business.question.view.home.QHomeAttentionFragment;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.textview.MyEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 问答中输入内容后发布的页面(发起讨论、回复讨论、补充问题)的公共部分:
 * 标题栏(返回/发布)、内容输入框、可选的图片选择;发布成功后通知各问答页面刷新并返回RESULT_OK。
 * 子类给出标题、提示、是否可以带图片,并在getRelease中发送请求。
 */
public abstract class QBaseSendActivity extends SimpleActivity implements LoadRequesHandlerCallBack, RecyclerViewOnclickInterface {

	protected MyEditText contentEdt;
	protected TextView hintContentNumTxt;
	protected Button sendBtn;
	protected GridView chooseImageGrid;
	/**
	 * Paths of the attached images in display order. The adapter is built on this same list, so
	 * each change is followed by notifyDataSetChanged.
	 */
	protected ArrayList<String> imagePathList = new ArrayList<String>();
	protected QAskSelectImageAdapter imageAdapter;
	protected BaseLoadRequestHandler requestHandle;
	protected QAskQuestionController controller;
	private BottomPopupWindow headPup;
	/**
	 * File path handed to the camera for the pending photo. It is saved in the instance state so
	 * it survives the activity being recreated while the camera is open.
	 */
	private String strPath;

	/** 标题 */
	protected abstract int getTitleRes();

	/** 输入框提示 */
	protected abstract String getContentHint();

	/** 是否可以添加图片 */
	protected abstract boolean canAddImage();

	/**
	 * 发布
	 */
	public abstract void getRelease();

	@Override
	public int getLayout() {
		return R.layout.question_activity_send_layout;
	}

	@Override
	protected void initView() {
		contentEdt = (MyEditText) findViewById(R.id.contentEdt);
		hintContentNumTxt = (TextView) findViewById(R.id.hintContentNumTxt);
		sendBtn = (Button) findViewById(R.id.sendBtn);
		chooseImageGrid = (GridView) findViewById(R.id.choose_iamge_gridview);
		((TextView) findViewById(R.id.titleTxt)).setText(getTitleRes());
		contentEdt.setHint(getContentHint());
		EmojiFilter.filtEmojiEditText(mContext, contentEdt);
		// This activity is both the context and the callback, so responses to requests sent
		// through requestHandle arrive in onSuccess below.
		requestHandle = new BaseLoadRequestHandler(this, this);
		controller = new QAskQuestionController(this);
		// The grid adapter, popup and popup listeners exist only when the subclass allows images.
		// Otherwise the grid is hidden and imageAdapter and headPup stay null.
		if (canAddImage()) {
			imageAdapter = new QAskSelectImageAdapter(mContext, imagePathList, this);
			chooseImageGrid.setAdapter(imageAdapter);
			headPup = new BottomPopupWindow(mContext, R.layout.common_show_head_pup);
			// The popup's view-photo entry is hidden, leaving camera, album and cancel.
			headPup.getContentView().findViewById(R.id.look_photo).setVisibility(View.GONE);
			headPup.getContentView().findViewById(R.id.btn_photograph).setOnClickListener(this);
			headPup.getContentView().findViewById(R.id.btn_photo_album).setOnClickListener(this);
			headPup.getContentView().findViewById(R.id.btn_cancel).setOnClickListener(this);
		} else {
			chooseImageGrid.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.backImg).setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		contentEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {
			@Override
			public void onTextChanger(String newText) {
				// Every "%" in the resource is replaced by the length followed by "/"; for
				// example, 12 typed characters give "12/". The count uses the untrimmed text, so
				// spaces count.
				hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content)
						.replace("%", contentEdt.getText().toString().length() + "/"));
			}
		});
	}

	public String getContentValue() {
		// The value is trimmed, so content made only of spaces counts as empty for sending and for
		// the exit prompt.
		return contentEdt.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImg:
				exit();
				break;
			case R.id.sendBtn:
				// The checks run in order: network first, then content. Either failure shows a
				// toast and getRelease is not called.
				if (!PhoneUtils.isNetworkOk(this)) {
					ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				if (StringUtils.isEmpty(getContentValue())) {
					ToastUtils.show(this, ResourceUtils.getString(R.string.question_send_content_empty_hint));
					return;
				}
				getRelease();
				break;
			case R.id.btn_cancel:
				headPup.dismiss();
				break;
			case R.id.btn_photograph:
				photoGraph();
				break;
			case R.id.btn_photo_album:
				headPup.dismiss();
				// The album is opened without a request code. Its picks come back through
				// selectPathMap and are read in onResume.
				Intent intent = new Intent(this, PhotoAlbumActivity.class);
				// REORDER_TO_FRONT brings an album screen that is already running to the front
				// instead of stacking a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ActivityUtils.startActivity(this, intent);
				break;
		}
	}

	/**
	 * 已输入内容时确认是否发布后再退出
	 */
	private void exit() {
		// Blank content closes at once even if images are attached; only typed text triggers the
		// prompt.
		if (StringUtils.isEmpty(getContentValue())) {
			ActivityUtils.finishActivity(this);
		} else {
			controller.sureExit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through the same check as the back icon. Returning true stops
		// the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void Click(View view, String flag, int position) {
		if ("delete".equals(flag)) {
			// The map entry is removed first, using the path still at this position. After the
			// list removal, the same index points to a different path.
			ZXYApplication.selectPathMap.remove(imagePathList.get(position));
			imagePathList.remove(position);
			imageAdapter.notifyDataSetChanged();
		} else if ("image".equals(flag)) {
			closeSoftInput();
			// Only the tile after the last image opens the picker; for example, with 2 images that
			// is position 2. Taps on existing images only close the keyboard.
			if (position == imagePathList.size()) {
				headPup.showPopup(view);
			}
		}
	}

	private void photoGraph() {
		try {
			headPup.dismiss();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file goes in the external storage root and is named by the current time in
			// milliseconds plus ".JPEG", so each shot gets a new file.
			File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".JPEG");
			// From API 24 the camera may not be handed a file:// Uri, so it gets a content Uri.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(this, FileUtil.FILE_PROVIDER, file) : Uri.fromFile(file));
			// Lets the camera app write to the Uri it was handed.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// The path is stored before the camera starts because onActivityResult takes the file
			// from here and does not read the returned Intent.
			strPath = file.getPath();
			ActivityUtils.startActivityForResult(this, intent, 8002);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("strPath", strPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		strPath = savedInstanceState.getString("strPath");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8002 is the request code of the camera intent above. A cancelled shot leaves the list
		// unchanged.
		if (requestCode == 8002 && resultCode == RESULT_OK && strPath != null) {
			imagePathList.add(strPath);
			// Key and value are both the path, so the map works as a set of picked paths shared
			// with the album.
			ZXYApplication.selectPathMap.put(strPath, strPath);
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 相册选择的图片通过公共的selectPathMap带回
		if (canAddImage() && ZXYApplication.isRefresh && ZXYApplication.selectPathMap.size() > 0) {
			// The list is replaced with the map's contents, so camera shots already in the map are
			// kept together with album picks.
			imagePathList.clear();
			imagePathList.addAll(controller.covertMapToArrayList(ZXYApplication.selectPathMap));
			imageAdapter.notifyDataSetChanged();
			ZXYApplication.isRefresh = false;
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// Both code and msg are read from top-level JSON keys. A non-empty msg replaces the
		// default toast text in both outcomes.
		String code = JsonUtils.getKeyResult(result, "code");
		String msg = JsonUtils.getKeyResult(result, "msg");
		// success:发布成功 wait:已提交,等待审核
		if ("success".equals(code) || "wait".equals(code)) {
			ToastUtils.show(this, StringUtils.isEmpty(msg) ? ResourceUtils.getString(R.string.question_send_success) : msg);
			// These static flags are set on the other question screens so they can refresh.
			// Setting them reloads nothing by itself.
			QHomeAttentionFragment.inTimeRefreshTAG = true;
			QAllQuestionBaseFragment.inTimeRefreshTAG = true;
			QQuestionDetailActivity.inTimeRefreshTAG = true;
			QDiscussDetailActivity.inTimeRefreshTAG = true;
			QExpertDetailActivity.inTimeRefreshTAG = true;
			QTopicDetailActivity.inTimeRefreshTAG = true;
			// RESULT_OK lets a screen that started this one for a result react to the post.
			setResult(RESULT_OK);
			ActivityUtils.finishActivity(this);
		} else {
			// On failure the screen stays open with its content, so the user can send again.
			ToastUtils.show(this, StringUtils.isEmpty(msg) ? ResourceUtils.getString(R.string.question_send_error) : msg);
		}
	}

	private void closeSoftInput() {
		// peekDecorView returns null when the window has no decor yet, and then there is no
		// keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		// Only screens that use images empty the shared map, so a text-only screen leaves another
		// screen's picks alone.
		if (canAddImage()) {
			ZXYApplication.selectPathMap.clear();
		}
		requestHandle.removeHandler(false);
		super.onDestroy();
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
