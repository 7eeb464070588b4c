/*
 * Lets the user write a text post for a community, optionally with pictures, and publish it.
 * Pictures arrive by two routes. A camera capture is written to strPath, which survives recreation
 * through the saved state, and is added in onActivityResult. Album picks are read back in onResume
 * from the shared ZXYApplication.selectPathMap. Camera adds and deletes update both imagePathList
 * and that map, and onDestroy clears the map. An emoji panel and the soft keyboard take turns
 * under the text box, tracked by hiddenKeyBook and handHiddenKeyBook, and a successful publish
 * sets a result and closes the screen.
 */
package com.pelvolix.mlds.business.community.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.adapter.UploadAdapter;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.UploadBitmapBean;
import com.pelvolix.mlds.business.community.controller.CameraPopupWindow;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.live.adapter.ExpressionAdapter;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QAskSelectImageAdapter;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.emoji.EmojiResUtils;
import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.utils.ActionBarUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the request callback for the publish result, as the shared click listener for the send
 * button and the popup buttons, and as the image grid adapter's item interface.
 */
@SuppressLint("HandlerLeak")
public class SendTalkActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack, View.OnClickListener , RecyclerViewOnclickInterface {

	private View baseView;
	private GridView gv;
	private UploadAdapter adapter;
	private Button btCancel;
	private Button btPhotoAlbum;
	private Button btn_photograph;
	/**
	 * Community passed in under "serializeEntity"; its id goes into the publish request and its
	 * name becomes the title, so the extra must be present.
	 */
	private CommunityBean bean;
	private Intent intent;
	private CameraPopupWindow pw;
	private String camePath;
	private BaseLoadDialog loadDialog;
	private BaseLoadRequestHandler requestHandle;
	private EditText content;
	private BottomPopupWindow headPup;
	/**
	 * Selected picture paths in display order; the grid adapter holds this same list, so every
	 * change must be followed by notifyDataSetChanged.
	 */
	private ArrayList<String> imagePathList;
	private QAskSelectImageAdapter askImageAdapter;
	/**
	 * Target file of the last camera capture, set before the camera starts so onActivityResult can
	 * add it.
	 */
	private String strPath;

	/* 表情图标 */
	private GridView emojiGv;
	private ExpressionAdapter expressionAdapter;

	/* 表情 */
	public ImageView expressionChange;
	/* 表情图标布局 */
	public LinearLayout expressionLayout;
	public LinearLayout expressionLayout_2;
	private List<ExpressionBean> expressionList; // 图标

	/**
	 * True while the resize listener reports the soft keyboard as hidden.
	 */
	boolean hiddenKeyBook = false;
	/**
	 * Set when the emoji button hides the keyboard itself, so the next hidden report keeps the
	 * emoji rows open instead of closing them.
	 */
	boolean handHiddenKeyBook = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read first, since actionBarTitle() and send() both dereference it.
		bean = (CommunityBean) getIntent().getSerializableExtra("serializeEntity");
		baseView = InflaterUtils.inflater(this, R.layout.community_activity_send_talk);
		super.onCreate(savedInstanceState);
		// Restores the pending camera path, so a photo taken while the activity was recreated
		// still reaches imagePathList.
		if (savedInstanceState != null) strPath = savedInstanceState.getString("strPath");
		setContentView(baseView);
		// Order matters: initWidget creates imagePathList and finds gv, and setAdapter needs both.
		initProperty();
		initWidget();
		initListener();
		setAdapter();
		// 停止图片加载
		ImageLoader.getInstance().stop();
	}

	/**
	 * Creates the request handler with this activity as its callback, so onSuccess receives the
	 * publish result, and shows the action bar send button.
	 */
	private void initProperty() {
		requestHandle = new BaseLoadRequestHandler(this, this);
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
		TextView tv = (TextView) this.findViewById(R.id.send_btn);
		tv.setVisibility(View.VISIBLE);
		tv.setText("发送");
		tv.setTextColor(Color.parseColor("#333333"));
		findViewById(R.id.common_activity_share).setVisibility(View.GONE);
	}

	private void initListener() {
		ActionBarUtils.getSendView(baseView).setOnClickListener(this);
	}

	/**
	 * The adapter gets the same list object as imagePathList, so later adds and removes appear
	 * after a notify.
	 */
	private void setAdapter() {
		// 显示选择的图片
		askImageAdapter = new QAskSelectImageAdapter(mActivity, imagePathList, this);
		gv.setAdapter(askImageAdapter);
	}

	/**
	 * Builds the picture source popup with its preview button hidden, the filtered text box, the
	 * emoji grid, and the wiring that switches between the keyboard and the emoji rows.
	 */
	private void initWidget() {
		imagePathList = new ArrayList<String>();
		headPup = new BottomPopupWindow(mActivity, R.layout.common_show_head_pup);
		btn_photograph = (Button) headPup.getContentView().findViewById(R.id.btn_photograph);
		btPhotoAlbum = (Button) headPup.getContentView().findViewById(R.id.btn_photo_album);
		btCancel = (Button) headPup.getContentView().findViewById(R.id.btn_cancel);

		headPup.getContentView().findViewById(R.id.look_photo).setVisibility(View.GONE);
		btCancel.setOnClickListener(this);
		btPhotoAlbum.setOnClickListener(this);
		btn_photograph.setOnClickListener(this);

		content = (EditText) findViewById(R.id.shuoshuo_edit);
		EmojiFilter.filtEmojiEditText(this, content);

		gv = (GridView) findViewById(R.id.choose_iamge_gridview);
		/* 表情图标 */
		expressionLayout_2 = (LinearLayout) getBaseView().findViewById(R.id.layout_tool_2);
		expressionLayout = (LinearLayout) getBaseView().findViewById(R.id.layout_tool);
		emojiGv = (GridView) findViewById(R.id.gv_tool);
		expressionList = new ArrayList<ExpressionBean>();
		expressionList.addAll(EmojiResUtils.initMmojiResBeanList());

		expressionAdapter = new ExpressionAdapter(this, expressionList);
		emojiGv.setAdapter(expressionAdapter);
		emojiGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// append inserts the entry's name string at the end of the text, not at the
				// cursor.
				content.append("" + expressionList.get(position).getNameStr());
			}
		});
		// Tapping the text box closes the second emoji row and resets the toggle icon to the emoji
		// symbol.
		content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				expressionLayout_2.setVisibility(View.GONE);
				expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
			}
		});
		// Assigned after the text box listener above that uses it, which works because that
		// listener only runs on a later tap.
		expressionChange = (ImageView) getBaseView().findViewById(R.id.change);
		expressionChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keyboard hidden: go back to typing by toggling the keyboard and closing the
				// second row, leaving expressionLayout visible.
				if (hiddenKeyBook) {
					expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
					expressionLayout.setVisibility(View.GONE);
					InputMethodManagerUtils.toggleSoftInput(SendTalkActivity.this);
					expressionLayout.setVisibility(View.VISIBLE);
					expressionLayout_2.setVisibility(View.GONE);
				} else {
					// Keyboard showing: open both rows and hide the keyboard, marking the hide as
					// deliberate for the resize listener.
					expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_keyboard));
					expressionLayout.setVisibility(View.VISIBLE);
					expressionLayout_2.setVisibility(View.VISIBLE);
					InputMethodManagerUtils.hideSoftInput(SendTalkActivity.this, expressionChange);
					handHiddenKeyBook = true;
				}

			}
		});

		((HiddenKeyBookLayout) findViewById(R.id.main_layout)).setOnResizeListener(new HiddenKeyBookLayout.InputListener() {

			@Override
			public void OnInputListener(boolean hidden) {
				// A hide not caused by the emoji button closes both rows, and the flag is cleared
				// after any hide so it applies only once; when the keyboard shows,
				// expressionLayout is made visible.
				hiddenKeyBook = hidden;
				if (hidden) {
					if (!handHiddenKeyBook) {
						expressionLayout.setVisibility(View.GONE);
						expressionLayout_2.setVisibility(View.GONE);
					}
					handHiddenKeyBook = false;
				} else {
					expressionLayout.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 is ignored outright.
		if (requestCode == 0) return;
		//图片选择
		if (requestCode == 8002 && resultCode == RESULT_OK) { // 相机
			imagePathList.add(strPath);
			ZXYApplication.selectPathMap.put(strPath, strPath);

			askImageAdapter.notifyDataSetChanged();
		} else if (requestCode == 5) {
			UploadBitmapBean bean = UploadBitmap.copy(camePath);
			if (bean != null) UploadBitmap.bmp.add(bean);
			if (adapter != null) adapter.notifyDataSetChanged();
			File file = new File(camePath);
			if (file.exists()) file.delete();
		}
	}

	/**
	 * Ids not listed here do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_photo_album:
				try {
					// The album screen returns its choice through ZXYApplication.selectPathMap,
					// which onResume reads.
					intent = new Intent(this, PhotoAlbumActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					ActivityUtils.startActivity(SendTalkActivity.this, intent);
					headPup.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.btn_photograph: // 拍照
				photoGraph();
				break;
			case R.id.btn_cancel:
				headPup.dismiss();
				break;
			case R.id.send_btn:
				send();
				break;
			default:
				break;
		}
	}

	/**
	 * Checks run in order: empty text, no network, then the 500-character limit, where a true
	 * result from superLongString stops the send. With pictures, the path list and an empty map go
	 * with the request; otherwise only the community id and the text are sent. The text passes
	 * through changeYinHao first.
	 */
	private void send() {
		if (StringUtils.isEmpty(content.getText().toString())) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.empty_content));
			return;
		}

		if (!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		
		if (StringUtils.superLongString(this, content.getText().length(), 500)) return;
		
		if (imagePathList.size() > 0) {
			requestHandle.sendRequest(RequestTask.getUrl("community/trends/publish"),
					CommunityRequestParams.sendTalk(bean.getMy_id(), StringUtils.changeYinHao(content.getText().toString()), imagePathList), new HashMap());
		} else {
			requestHandle.sendRequest(RequestTask.getUrl("community/trends/publish"),
					CommunityRequestParams.sendTalkContent(bean.getMy_id(), StringUtils.changeYinHao(content.getText().toString())));
		}
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return bean.getName();
	}

	/**
	 * Called by the request handler when publishing succeeds; sets result code 20 and closes the
	 * screen.
	 */
	@Override
	public void onSuccess(Map<String, Object> map, String msg) {
		setActivityResult();
		ActivityUtils.finishActivity(SendTalkActivity.this);
	}

	public void setActivityResult() {
		Intent data = new Intent();
		SendTalkActivity.this.setResult(20, data);
	}

	@Override
	protected void onDestroy() {
		// The selection map outlives this activity, so it is emptied whenever the activity is
		// destroyed.
		ZXYApplication.selectPathMap.clear();
		super.onDestroy();
	}

	/**
	 * Tag "delete" removes the picture at position. Tag "image" opens the source popup only when
	 * position equals the list size, e.g. 2 with two pictures, the cell after the last picture.
	 * Both tags close the emoji rows first.
	 */
	@Override
	public void Click(View v, String tag, int position) {
		expressionLayout.setVisibility(View.GONE);
		expressionLayout_2.setVisibility(View.GONE);
		if (tag.equals("delete")) {
			updateSelectImsge(position);
		} else if (tag.equals("image")) {
			closeSoftInput();
			if (position == imagePathList.size()) {
				headPup.showPopup(v);
			}
		}
	}

	public void updateSelectImsge(int position) {
		// The map entry goes first, because its key is read from the list at that position before
		// the list item is removed.
		ZXYApplication.selectPathMap.remove(imagePathList.get(position));
		imagePathList.remove(position);
		askImageAdapter.notifyDataSetChanged();
	}

	private void closeSoftInput() {
		// peekDecorView gives null when the window has no view yet, and then there is nothing to
		// hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Names a JPEG after the current milliseconds under the external storage photo folder and
	 * creates that folder if needed. It asks the camera to write there and keeps the path in
	 * strPath for onActivityResult. Errors are only printed.
	 */
	private void photoGraph() {
		try {
			// 启动相机
			headPup.dismiss();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(Environment.getExternalStorageDirectory() + "/ltzm/zxy/photo/", String.valueOf(System.currentTimeMillis()) + ".JPEG");
			if (!file.getParentFile().exists()) {
				// mkdirs runs only inside this log call, so moving or removing the log would stop
				// the folder being created.
				Log.d("debuglog", "mkdirs = " + file.getParentFile().mkdirs() + "    path = " + file.getParentFile().getAbsolutePath());
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// 指定调用相机拍照后照片的储存路径
			// 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
			strPath = file.getAbsolutePath();
			ActivityUtils.startActivityForResult(SendTalkActivity.this, intent, 8002);
			headPup.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads this back under the same key.
		outState.putString("strPath", strPath);
	}

	@Override
	protected void onResume() {
		// The list is rebuilt from the map only when the album has set isRefresh and something is
		// selected, and the flag is then reset; an empty map leaves the list as it is.
		super.onResume();
		
		//显示被选中的图片
		if (ZXYApplication.isRefresh && ZXYApplication.selectPathMap.size() > 0) {
			
			imagePathList.clear();
			imagePathList.addAll(covertMapToArrayList(ZXYApplication.selectPathMap));
			askImageAdapter.notifyDataSetChanged();
			
			ZXYApplication.isRefresh = false;
		}
	}
	
	/**
	 * Copies the map's values into a new list, in HashMap iteration order rather than selection
	 * order.
	 */
	public ArrayList covertMapToArrayList(HashMap<String, String> hashMap) {
		ArrayList<String> list = new ArrayList();
		Set<Map.Entry<String, String>> entrys = hashMap.entrySet();
		for (Map.Entry<String, String> s : entrys)
			list.add(s.getValue());

		return list;
	}

}
