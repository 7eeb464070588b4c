/*
 * Shows one downloaded course as an always-expanded list of chapters and their sections, and lets
 * the user open, pause or delete sections. Chapter data comes from OfflineCourseController, first
 * on a worker thread and then on the main thread through mHandler. The controller's service
 * connection is bound in initEvent and unbound in onDestroy. A download broadcast receiver is
 * registered and unregistered the same way, and passes state changes for this course to the
 * adapter. An edit mode, held in idOpenDelete, switches child clicks from open or pause to
 * selecting for deletion. When deleting leaves no chapters, the activity broadcasts a refresh and
 * finishes.
 */
package com.pelvolix.mlds.business.offline.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.offline.adapter.OfflineCourseListNewAdapter;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineCourseController;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.DeleteFilePupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

/**
 * 离线课程目录
 * 
 */
public class OfflineCourseListActivity extends SimpleActivity implements
		ExpandableListView.OnChildClickListener, PromptOnclickCallBack {

	public static final int CARCHCOURSECODE = 50009;
	/**
	 * Message code that the loading thread posts to mHandler once chapter data has been fetched.
	 */
	public static final int REFRESHDATAS = 100;
	private ExpandableListView dir_expandableListView;
	// 控件
	private FrameLayout back_btn;
	private LinearLayout layout_course_all_check;
	private LinearLayout layout_course_check_download, layDelete;
	private RelativeLayout layout_course_hint;
	private TextView txt_course_all_check;
	private Button delete_btn;
	private BasePromptView promptView;

	private OfflineCourseListNewAdapter adapter;

	/**
	 * True while the list is in delete (edit) mode. clickDeleteBtn flips it, and onChildClick
	 * reads it to choose what a tap does.
	 */
	private boolean idOpenDelete = false;
	private boolean isAllCheck;
	/**
	 * Filled from the "course_id" intent extra. It is given to the adapter and compared with the
	 * course id in each download broadcast.
	 */
	public String course_id = "";

	/**
	 * Chapter list shared with the adapter. Both the loading thread and setListViewData assign it.
	 */
	private List<OfflineCourseChapterBean> parentBeans;
	private OfflineCourseController controller;

	@Override
	protected void initView() {
		layDelete = (LinearLayout) findViewById(R.id.course_detail_bottom_layout);
		back_btn = (FrameLayout) findViewById(R.id.common_activity_backImage);
		dir_expandableListView = (ExpandableListView) findViewById(R.id.dir_expandableListView);
		layout_course_all_check = (LinearLayout) findViewById(R.id.layout_course_all_check);
		layout_course_check_download = (LinearLayout) findViewById(R.id.layout_course_check_download);
		txt_course_all_check = (TextView) findViewById(R.id.txt_course_all_check);
		delete_btn = (Button) findViewById(R.id.delete_btn);
		promptView = new BasePromptView(this, this);
		layout_course_hint = (RelativeLayout) findViewById(R.id.layout_course_hint);
		layout_course_hint.addView(promptView.getPromptView(),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only REFRESHDATAS is handled. It builds the list and swaps the loading prompt for
			// the list view.
			if (msg.what == REFRESHDATAS) {
				setListViewData();
				dir_expandableListView.setVisibility(View.VISIBLE);
				layout_course_hint.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void initEvent() {
		controller = new OfflineCourseController(this);
		Intent intent = getIntent();
		if (intent != null) {
			course_id = intent.getStringExtra("course_id");
		}
		
		back_btn.setOnClickListener(this);
		layout_course_all_check.setOnClickListener(this);
		layout_course_check_download.setOnClickListener(this);
		layout_course_hint.setOnClickListener(this);
		delete_btn.setOnClickListener(this);
		dir_expandableListView.setOnChildClickListener(this);
		// Returning true consumes every group click, so groups can never be collapsed. Together
		// with expandGroup in setListViewData, every chapter stays open.
		dir_expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
		loadDir();

		// Listens for the download service's stop-download broadcast. It must be unregistered in
		// onDestroy.
		registerReceiver(downloadReceiver, new IntentFilter(
				"com.pelvolix.mlds.business.cach.TrainDownService.stopDownload"));
		//绑定service
		Intent service = new Intent(this, OfflineDownloadService.class);
		// BIND_AUTO_CREATE starts the download service if needed. The controller owns the
		// connection, which is reused for unbindService.
		bindService(service, controller.getConnection(), Context.BIND_AUTO_CREATE);
	}

	/**
	 * Shows the loading prompt, hides the list and the delete bar, then fetches chapters off the
	 * main thread. The handler later reverses this visibility.
	 */
	private void loadDir() {
		layout_course_hint.setVisibility(View.VISIBLE);
		promptView.displayLoad();
		layDelete.setVisibility(View.GONE);
		dir_expandableListView.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				parentBeans = controller.getChapterBeans();
				mHandler.sendEmptyMessage(REFRESHDATAS);
			}
		}).start();
	}

	private void setListViewData() {
		// Fetches the chapter data again on the main thread and builds a fresh adapter. Any
		// selection held by the previous adapter is therefore dropped.
		parentBeans = controller.getChapterBeans();
		adapter = new OfflineCourseListNewAdapter(this, parentBeans, course_id);
		dir_expandableListView.setAdapter(adapter);
		// 将控件设置为默认展开
		int groupCount = dir_expandableListView.getCount();
		dir_expandableListView.setGroupIndicator(null);
		for (int i = 0; i < groupCount; i++) {
			dir_expandableListView.expandGroup(i);
		}
		// An empty list, for example after the last section has been deleted, means there is
		// nothing left to show. The screen broadcasts a refresh with a "delete" extra and closes
		// itself.
		if (parentBeans.size() == 0) {
			// 删除完成后，实时刷新父Activity
			Intent intent = new Intent(
					"com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
			intent.putExtra("delete", "delete");
			sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.common_activity_backImage:
			pressBack();
			break;

		// Retry from the prompt view. It reloads only when the network is available, and otherwise
		// shows a toast.
		case R.id.layout_prompt:
			if (!PhoneUtils.isNetworkOk(this)) {
				ToastUtils.show(this, preStr(R.string.common_network_wrong));
				return;
			}
			loadDir();
			break;

		// 删除选择
		case R.id.delete_btn:
			clickDeleteBtn();
			break;

		// 全选
		case R.id.layout_course_all_check:
			if (adapter != null) {
				// The adapter's return value becomes the new state. The label then shows "cancel"
				// when everything is checked, and "select all" otherwise.
				isAllCheck = adapter.setAllCheckBox(!isAllCheck);
				if (isAllCheck) {
					txt_course_all_check.setText(getString(R.string.offline_fragment_cancle_check_btn));
				} else {
					txt_course_all_check.setText(getString(R.string.offline_fragment_delete_all_btn));
				}
			}

			break;

		// 删除按钮
		case R.id.layout_course_check_download:
			// Zero selected items gives a hint toast. Otherwise a confirmation appears with the
			// count put into the "%s" of the hint text, so 3 items produce "3".
			int countDelete = adapter.getCountDelete();
			if (countDelete == 0) {
				ToastUtils.show(mContext, R.string.offline_fragment_delete_empty_hint);
			} else {
				sureDete(countDelete);
			}
			break;
		}
	}

	private void sureDete(int countDelete) {
		new DeleteFilePupWindow(mContext, new DeleteFilePupWindow.DeleFilePupImpl() {
			@Override
			public void startDelete() {
				OfflineCourseListActivity.this.startDelete();
			}
		}).showPopup(ResourceUtils.getString(
				R.string.offline_detail_course_delete_hint).replace("%s",
				String.valueOf(countDelete)));
	}

	/**
	 * Returns RESULT_OK with a "study" marker and the study progress computed from the current
	 * chapters, so the caller can refresh. Both the back button and the hardware back key end
	 * here.
	 */
	private void pressBack() {
		Intent data = new Intent();
		data.putExtra("study", "study");
		data.putExtra("progress", controller.calStudyProgress(parentBeans));
		setResult(RESULT_OK, data);
		ActivityUtils.finishActivity(mContext);
	}

	// 点击删除按钮
	private void clickDeleteBtn() {
		// Passes the new mode (the negation of the current flag) to the adapter before flipping
		// the flag. Starting from false, the button shows "cancel", the delete bar appears,
		// selectDelete(true) is called and the flag becomes true.
		if (idOpenDelete) {
			delete_btn.setText(preStr(R.string.offline_fragment_edit_btn));
			layDelete.setVisibility(View.GONE);
			if (adapter != null) {
				adapter.selectDelete(!idOpenDelete);
			}
		} else {
			delete_btn.setText(preStr(R.string.offline_fragment_cancle_btn));
			layDelete.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.selectDelete(!idOpenDelete);
			}
		}
		idOpenDelete = !idOpenDelete;
	}

	/**
	 * Deletes the selected sections, then rebuilds the list from fresh data. clickDeleteBtn then
	 * toggles edit mode once more, so a delete started in edit mode ends with edit mode off.
	 */
	private void startDelete() {
		controller.startDelete(parentBeans);
		// 删除完成后，实时刷新
		setListViewData();
		clickDeleteBtn();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
	@Override
	public SimpleActivity.SimpleControllerImpl getController() {
		return controller;
	}


	@Override
	public void refresh(int which) {}

	@Override
	public int getLayout() {
		return R.layout.offline_course_dir_list;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Outside edit mode, a section whose down_state is "finish" opens for study, and any other
		// state goes to pausePerClick. In edit mode the tap toggles that section's delete
		// selection.
		if (!idOpenDelete) {
			OfflineCourseSectionBean sectionBean = parentBeans.get(
					groupPosition).getItemlist().get(childPosition);
			if (sectionBean.getDown_state().equals("finish")) {
				adapter.openStudyPerClick(groupPosition, childPosition);
			} else {
				adapter.pausePerClick(groupPosition, childPosition);
			}
		} else {
			adapter.deletePerClick(groupPosition, childPosition);
		}
		return false;
	}

	public OfflineCourseListNewAdapter getAdapter() {
		return adapter;
	}

	// 接受下载的广播
	BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores broadcasts that arrive before the adapter exists, that carry no extras, or
			// that belong to another course. Only this course's download state reaches the
			// adapter.
			if (adapter == null) {
				return;
			}
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			String course_id = bundle.getString("course_id");
			boolean need_change = course_id.equals(OfflineCourseListActivity.this.course_id);
			if (!need_change) {
				return;
			}
			
			String down_state = intent.getStringExtra("state");
			adapter.download_Broadcast(down_state, intent);
		}

	};
	
	@Override
	protected void onDestroy() {
		// Undoes the receiver registration and the service binding made in initEvent, before the
		// base teardown.
		unregisterReceiver(downloadReceiver);
		unbindService(controller.getConnection());
		super.onDestroy();
	}

}
