/*
 * Collects a feedback description plus attached screenshots and posts them to the "feedback/save"
 * endpoint, opening a success screen when the server answers "1". initEvent wires the views and a
 * bottom popup offering camera or album, and raises the shared ZXYApplication.selectPicCount to 5
 * for as long as this screen lives. Pictures reach imagePathList two ways: a camera result
 * (request 8002) appends strPath, while onResume rebuilds the list from the shared
 * ZXYApplication.selectPathMap whenever ZXYApplication.isRefresh is set. Every change to the list
 * is followed by a grid resize and an adapter refresh. Sending passes sendCheck first, which
 * requires both text and at least one image.
 */
package com.pelvolix.mlds.business.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.business.community.view.PhotoViewByViewPagerActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QAskSelectImageAdapter;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedbackNewActivity extends SimpleActivity implements
		RecyclerViewOnclickInterface, LoadRequesHandlerCallBack {

	private RadioGroup rg_one;
	private EditText content;
	private GridView gv;
	private Button send_btn;
	private TextView action_bar_title, edit_count;
	private FrameLayout back;
	private Intent intent;
	private Button btn_photograph, btPhotoAlbum, btCancel;// 头像操作选修框按钮
	private BottomPopupWindow headPup;
	private QAskSelectImageAdapter askImageAdapter;
	/**
	 * Selected image paths in display order; the grid shows one extra trailing cell after them,
	 * which is why heights are computed for size() + 1 items and why a tap at position == size()
	 * opens the picker popup.
	 */
	private ArrayList<String> imagePathList;
	/**
	 * File path the camera was told to write to; it is saved and restored with the instance state
	 * so it survives the activity being recreated while the camera is in front.
	 */
	private String strPath;
	/**
	 * Taken from the "type" intent extra and may be null; it picks the title, hint and validation
	 * messages and is sent as feedbackType.
	 */
	private String type = "";
	private BaseLoadRequestHandler requestHandle;

	@Override
	protected void initEvent() {
		// Shared static limit on how many pictures may be picked; onDestroy puts it back to 3.
		ZXYApplication.selectPicCount = 5;
		requestHandle = new BaseLoadRequestHandler(this, this);
		rg_one = (RadioGroup) findViewById(R.id.rg_one);
		content = (EditText) findViewById(R.id.shuoshuo_edit);
		gv = (GridView) findViewById(R.id.choose_iamge_gridview);
		send_btn = (Button) findViewById(R.id.send_btn);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		edit_count = (TextView) findViewById(R.id.edit_count);
		back = (FrameLayout) findViewById(R.id.action_bar_back_layout);
		headPup = new BottomPopupWindow(this, R.layout.common_show_head_pup);

		btn_photograph = (Button) headPup.getContentView().findViewById(
				R.id.btn_photograph);
		btPhotoAlbum = (Button) headPup.getContentView().findViewById(
				R.id.btn_photo_album);
		btCancel = (Button) headPup.getContentView().findViewById(
				R.id.btn_cancel);
		headPup.getContentView().findViewById(R.id.look_photo)
				.setVisibility(View.GONE);

		btCancel.setOnClickListener(this);
		btPhotoAlbum.setOnClickListener(this);
		btn_photograph.setOnClickListener(this);
		send_btn.setOnClickListener(this);
		back.setOnClickListener(this);

		EmojiFilter.filtEmojiEditText(this, content);

		imagePathList = new ArrayList<String>();
		askImageAdapter = new QAskSelectImageAdapter(this, imagePathList, this);
		gv.setAdapter(askImageAdapter);

		// 设置可见
		send_btn.setVisibility(View.VISIBLE);
		send_btn.setText(getString(R.string.send));

		// 功能类型
		type = this.getIntent().getStringExtra("type");
		// Only "1" and "2" change the title and hint; null, empty or any other value keeps the
		// layout defaults.
		if (type != null && !"".equalsIgnoreCase(type)) {
			if ("1".equalsIgnoreCase(type)) {
				action_bar_title.setText(getString(R.string.feedback_bug_title));
				content.setHint(R.string.feedback_question_hint);
			} else if ("2".equalsIgnoreCase(type)) {
				action_bar_title.setText(getString(R.string.feedback_new_title));
				content.setHint(R.string.feedback_adjust_hint);
			}
		}

		// 添加输入监听类，显示剩余可输入字数（共150个字）
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editalbe) {
				// Remaining allowance out of 150 characters, e.g. 20 typed characters shows
				// "130字".
				int count = 150 - content.getText().length();
				// 显示输入的字数
				edit_count.setText(count + "字");
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the camera request 8002 is handled, and only on RESULT_OK, so a cancelled capture
		// leaves the list unchanged.
		if (requestCode == 0) {
			return;
		}
		switch (requestCode) {
		case 8002:
			if (resultCode == RESULT_OK) {

				imagePathList.add(strPath);
				// The photo is also keyed by its own path in the shared map, so a later rebuild in
				// onResume keeps it instead of dropping it.
				ZXYApplication.selectPathMap.put(strPath, strPath);
				setListViewHeightBasedOnChildren(gv, imagePathList.size() + 1);
				askImageAdapter.notifyDataSetChanged();

			}

			break;

		}
	}

	/**
	 * 启动线程，进行网络访问
	 */
	private void send() {
		// 判断手机网络情况
		if (!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}

		// 判断是否有图片 无图
		if (imagePathList.size() == 0) {
			// Picks the overload by image count: a plain Map request without pictures, a multipart
			// RequestParams request with an empty extra map when pictures exist.
			requestHandle.sendRequest(
							RequestTask
									.getUrl("feedback/save"),
							getParams(content.getText().toString()
									.trim()));
		} else { // 有图
			requestHandle.sendRequest(
							RequestTask
									.getUrl("feedback/save"),
							getParams(content.getText().toString()
									.trim(), imagePathList),
					new HashMap<String, Object>());
		}
	}

	/**
	 * 构造参数 无图片时
	 * 
	 * @param feedbackText
	 * @return
	 */
	public Map<String, Object> getParams(String feedbackText) {
		// Same fields as the multipart variant but as a plain map; the caller has already trimmed
		// feedbackText.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());// 用户标识
		params.put("feedbackType", type);// 反馈类型 1：功能问题 2 功能调整
		params.put("deviceType", "Android");// 手机类型
		params.put("deviceModel", PhoneUtils.getOsModel(this)); // 手机型号
		params.put("systemVersion", PhoneUtils.getDeviceVersion());// 手机系统版本号
		params.put("netWork", PhoneUtils.getNetworkTypeJustWIfiOrNo(this));// 网络情况
		params.put("remark", feedbackText);

		return params;
	}

	/**
	 * 构造参数 有图片时
	 * 
	 * @param feedbackText
	 * @param imagePathList
	 * @return
	 */
	private RequestParams getParams(String feedbackText,
			ArrayList<String> imagePathList) {
		RequestParams params = new RequestParams();
		params.put("sid", ZXYApplication.getSid());// 用户标识
		params.put("feedbackType", type);// 反馈类型 1：功能问题 2 功能调整
		params.put("deviceType", "Android");// 手机类型
		params.put("deviceModel", PhoneUtils.getOsModel(this)); // 手机型号
		params.put("systemVersion", PhoneUtils.getDeviceVersion());// 手机系统版本号
		params.put("netWork", PhoneUtils.getNetworkTypeJustWIfiOrNo(this));// 网络情况
		params.put("remark", feedbackText);
		// With no images the text fields alone are returned.
		if (imagePathList.size() == 0) {
			return params;
		}
		// 保存图片,通过返回值判断是否保存成功
		boolean saved = ImageViewUtils.saveTextIMage(imagePathList);
		if (saved) {
			if (!ListUtils.isEmpty(imagePathList)) {
				for (int i = 0; i < imagePathList.size(); i++) {
					// RequestParams.put with a File throws FileNotFoundException when the file is
					// missing; the exception is only logged, so that part is skipped and the
					// request still goes out with the rest.
					try {
						File file = new File(ImageViewUtils.getSaveAddress()
								+ "photo" + i + ".JPEG");
						params.put("file" + i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (!ListUtils.isEmpty(imagePathList)) {
				for (int i = 0; i < imagePathList.size(); i++) {

					File file;
					try {
						file = new File(imagePathList.get(i));
						params.put("file" + i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return params;
	}

	/** 以下为按钮逻辑处理 */
	@Override
	public void onClick(View v) {
		// One listener serves the back bar, the send button and all three popup buttons,
		// dispatched by view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.action_bar_back_layout:// 返回键
			finish();
			break;
		case R.id.btn_cancel: // 取消
			headPup.dismiss();
			break;
		case R.id.btn_photo_album:// 相册
			try {
				// The album is started with REORDER_TO_FRONT, so an existing instance is brought
				// forward; its picks are not read in onActivityResult but from the shared map in
				// onResume.
				intent = new Intent(this, PhotoAlbumActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ActivityUtils.startActivity(this, intent);
				headPup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_photograph:// 拍照
			photoGraph();
			break;
		case R.id.send_btn:
			// 添加点击事件 判断内容是否为空
			if (sendCheck()) {
				send();
			}
			break;
		}
	}

	/**
	 * 发送数据前验证
	 * 
	 * @return
	 */
	private boolean sendCheck() {
		// Text is checked before images, and each check shows a type-specific message: "1" gets
		// the problem wording, anything else (including null) the suggestion wording.
		if (TextUtils.isEmpty(content.getText().toString().trim())) {
			if ("1".equals(type)) {
				toast(this, "请提供问题描述");
			} else {
				toast(this, "请提供反馈描述");
			}
			return false;
		}

		if (imagePathList.isEmpty()) {
			if ("1".equals(type)) {
				toast(this, "请提供问题截屏");
			} else {
				toast(this, "请提供建议截屏");
			}
			return false;
		}
		return true;
	}

	@Override
	public void Click(View view, String type, int position) {

		// "delete" removes the picture at position; "image" either opens the picker popup for the
		// trailing add cell or the full-screen viewer. With three pictures, positions 0–2 open the
		// viewer at that index and position 3 opens the popup.
		if (type.equals("delete")) {
			updateSelectImsge(position);
		} else if (type.equals("image")) {
			// 隐藏软键盘
			closeSoftInput();
			if (position == imagePathList.size()) {
				headPup.showPopup(view);
			} else {
				List<ImageBean> serializeEntity = new ArrayList<ImageBean>();
				// 获取所有图片的全路径，
				for (String entity : imagePathList) {
					// 创建图片实体类
					ImageBean imageBean = new ImageBean();
					imageBean.setUrl(entity);
					// 添加图片
					serializeEntity.add(imageBean);
				}
				// 传递数据
				Map<String, Object> hashMap = new HashMap<String, Object>();
				// 传递图片在那一个item中
				hashMap.put("index", position);
				// 传递需要处理的数据
				hashMap.put("serializeEntity", serializeEntity);

				ActivityUtils.startActivity(this,
						PhotoViewByViewPagerActivity.class, hashMap);

			}

		}

	}

	// 删除一个图片
	public void updateSelectImsge(int position) {

		// The map entry is removed first, while the path can still be read at that index, so the
		// shared map stays in step with the list and a later rebuild in onResume does not bring
		// the picture back.
		ZXYApplication.selectPathMap.remove(imagePathList.get(position));

		imagePathList.remove(position);
		setListViewHeightBasedOnChildren(gv, imagePathList.size() + 1);
		askImageAdapter.notifyDataSetChanged();
	}

	/**
	 * 借用 listview 我来动态计算 GridView的高度
	 * 
	 * @param listView
	 * @param itemCount 条目数量
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView,
			int itemCount) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		final int col = listView.getNumColumns();
		// Only the first item of each row is measured, stepping by the column count: with 4
		// columns and itemCount 6 it measures items 0 and 4 and sums two row heights, assuming
		// every cell in a row is as tall as the first.
		for (int i = 0; i < itemCount; i += col) {

			// 获取listview的每一个item
			View listItem = listAdapter.getView(i, null, listView);
			// 测量View尺寸
			listItem.measure(0, 0);
			// 统计所有行的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		// The cast to MarginLayoutParams requires the GridView's parent to supply margin-capable
		// layout params, otherwise it throws ClassCastException.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置listview的高度
		params.height = totalHeight;
		((ViewGroup.MarginLayoutParams) params).setMargins(12, 12, 12, 12);
		listView.setLayoutParams(params);
	}

	// 隐藏键盘
	private void closeSoftInput() {
		// 隐藏键盘
		View view = getWindow().peekDecorView();
		// peekDecorView returns null before the window's decor exists, in which case there is no
		// keyboard to hide.
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 调用手机拍照
	 */
	private void photoGraph() {
		try {
			headPup.dismiss();
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the current millisecond timestamp in the external storage root, so
			// each capture gets its own file; strPath is recorded before launch so
			// onActivityResult can add it.
			File out = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".JPEG");
			Uri uri = Uri.fromFile(out);
			// 获取拍照后照片将会保存的位置
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			strPath = out.getPath(); // 图片路径;

			ActivityUtils.startActivityForResult(this, cameraIntent, 8002);
			headPup.dismiss();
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
	protected void onResume() {
		super.onResume();
		// The list is replaced wholesale by the map's values, whose HashMap order is unspecified,
		// so picture order can differ from selection order. With an empty map the flag stays set
		// and the list is left untouched.
		if (ZXYApplication.isRefresh) {
			if (ZXYApplication.selectPathMap.size() > 0) {
				imagePathList.clear();
				imagePathList.addAll(covertMapToArrayList(ZXYApplication.selectPathMap));
				setListViewHeightBasedOnChildren(gv, imagePathList.size() + 1);
				askImageAdapter.notifyDataSetChanged();
				ZXYApplication.isRefresh = false;

			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the shared selection keeps this screen's picks from leaking into the next
		// screen that reads the map.
		ZXYApplication.selectPathMap.clear();
		ZXYApplication.selectPicCount = 3;
		super.onDestroy();
	}

	/**
	 * 将HashMap values到ArrayList中
	 * 
	 * @param map
	 * @return
	 */
	public ArrayList covertMapToArrayList(HashMap<String, String> map) {

		// Collects only the values, in the map's iteration order; keys and values are the same
		// paths here.
		ArrayList list = new ArrayList();
		Map.Entry entry;
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			entry = (Map.Entry) iterator.next();
			list.add(entry.getValue());
		}
		return list;
	}

	@Override
	public int getLayout() {
		return R.layout.activity_feedback;
	}

	@Override
	public com.pelvolix.mlds.common.base.activity.SimpleActivity.SimpleControllerImpl getController() {
		return null;
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// Success is the exact response body "1"; any other body keeps the user on this screen
		// with a failure toast.
		if (json.equals("1")) {
			Intent intent = new Intent(this, FeedbackSuccessActivity.class);
			intent.putExtra("type", type);
			ActivityUtils.startActivity(this, intent);
			finish();

		} else {
			ToastUtils.show(this,
					getString(R.string.feedback_new_commit_fail));
		}

	}
}
