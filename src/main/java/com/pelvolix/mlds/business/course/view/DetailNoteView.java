/*
 * Shows a course's notes in a pull-to-refresh list inside a tab, and wires the views and requests
 * the note list only on first use. initEvent builds the adapter over a shared list and hands both
 * to the tab pager controller, which fills them. updateView later either runs that setup or forces
 * a refresh from the top. A tap opens DetailNoteActivity for that note, the add-note area opens
 * the activity's input view, and the long-press handler confirms in a popup before asking the
 * controller to delete, with deleteNoteHandler reacting to the reply. Opening, adding and deleting
 * notes first check the course apply status and go ahead only when it equals 4.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;
import com.handmark.pulltorefresh.library.upanddown.UpAndDownOnScrollListener;
import com.pelvolix.mlds.business.course.adapter.DetailNoteAdapter;
import com.pelvolix.mlds.business.course.bean.DetailNoteBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 课程详情之笔记
 */
public class DetailNoteView extends BaseTabView implements View.OnClickListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	private ListView mListView;
	private PullToRefreshListView rListView;
	private TabViewPagerController tabPagerController;
	private CourseDetailActivity activity;
	private DetailNoteAdapter adapter;
	/**
	 * Shared by the adapter and the controller's UI holder; the controller fills it, and the click
	 * handlers index into it.
	 */
	private List<Object> list;
	private View layoutAddNote;
	
	@Override
	public void initEvent() {
		// isLoadData makes this setup run once, so listeners, adapter and the note request are
		// created a single time; updateView calls back here only while the flag is still false.
		if (!isLoadData) {
			isLoadData = true;
			
			layoutAddNote=baseView.findViewById(R.id.layoutAddNote);
			rListView = (PullToRefreshListView) baseView
					.findViewById(R.id.pull_refresh_list);
			mListView = rListView.getRefreshableView();
			mListView.setOnItemClickListener(this);
			layoutAddNote.setOnClickListener(this);
			// Scrolling up hides the activity's bottom tab bar and exam view, and scrolling down
			// shows them again; the callbacks use the activity field assigned further down in this
			// method.
			rListView.setOnScrollListener(new UpAndDownOnScrollListener(new UpAndDownOnScrollListener.UPandDownScrollListener() {
				
				@Override
				public void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					activity.getTabBottomView().setVisibility(View.GONE);
					activity.getExamView().setVisibility(View.GONE);
					
				}

				@Override
				public void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					activity.getTabBottomView().setVisibility(View.VISIBLE);
					activity.getExamView().setVisibility(View.VISIBLE);
					
				}
			}));
			activity = (CourseDetailActivity) mContext;
			tabPagerController = activity.getController()
					.getTabPagerController();
			list = new ArrayList<Object>();
			adapter = new DetailNoteAdapter(activity, list);
			adapter.setBaseTabView(this);
			// setUIDao bundles the list, adapter and root view for the controller, which loads the
			// notes into them.
			tabPagerController.requestNoteList(tabPagerController.setUIDao(list,
					adapter, baseView));
		}

	}

	@Override
	public void updateView() {
		if (!isLoadData) {
			initEvent();
		} else {
			// Resets the note paging parameters to the start, then forces a pull-from-start
			// refresh and jumps back to the first row.
			tabPagerController.getNoteDisView().setStartParams();
			rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			rListView.setRefreshing();
			mListView.setSelection(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 左滑删除打开时不响应点击
        if(LeftDeleteView.deleteOpen)
        	return ;
		if (activity.getDetailBean().getApply_status() == 0) {//未报名
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_notepad_noauthor_hint));
			return;
		} else if (activity.getDetailBean().getApply_status() != 4) {//未在学习
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
			return;
		}
		
		SimpleActivity.controllerImpl=activity.getController().getDisControllerImpl();
		Intent intent = new Intent(activity, DetailNoteActivity.class);
		intent.putExtra("course_id", activity.getDetailBean().getCourse_id());
		// Sends type 1 with the note's content and id; the result comes back to the activity under
		// NOTE_TAG.
		intent.putExtra("type", 1);
		// The click position runs one ahead of the list index, so position-1 picks the tapped
		// note.
		intent.putExtra("content", ((DetailNoteBean) list.get(position-1)).getContent());
		intent.putExtra("note_id", ((DetailNoteBean) list.get(position-1)).getMy_id());
		activity.startActivityForResult(intent,DetailTabBottomView.NOTE_TAG);
	}

	private Handler deleteNoteHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Replies from requestDeleteNote: 3 redraws the adapter, 4 shows a fixed failure
			// toast, 7 shows the server's message from BaseJson, and any other code is ignored.
			switch (msg.what) {
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 4:
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_tab_note_delete_fail));
				break;
			case 7:
				ToastUtils.show(mContext, ((BaseJson)msg.obj).getMsg());
				break;

			default:
				break;
			}
			return true;
		}
	});
	//长按删除操作
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		final CenterPopupWindow popupWindow = new CenterPopupWindow(mContext,true);
		  popupWindow.showPopup(popupWindow.getContentView());
		  //设置显示的内容
		  popupWindow.getTitle().setText(ResourceUtils.getString(R.string.prompt));
		  popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_note_delete_hint));
		  popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		  popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if (activity.getDetailBean().getApply_status() == 0) {//未报名
    					ToastUtils.show(activity, activity.preStr(R.string.course_detail_notedelete_noauthor_hint));
    					return;
    				} else if (activity.getDetailBean().getApply_status() != 4) {//未在学习
    					ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
    					return;
    				}
					// The status and network checks run before dismiss, so the popup stays open
					// when any of them fails.
					if (!PhoneUtils.isNetworkOk(mContext)) {
						ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
						return;
					}
					popupWindow.dismiss();
					DetailNoteBean bean = (DetailNoteBean) list.get(position - 1);
					// Set before the request, so the adapter already holds this bean when the
					// handler's code 3 calls notifyDataSetChanged.
					adapter.deleteBean = bean;
					tabPagerController.requestDeleteNote(bean.getMy_id(),deleteNoteHandler);
				}
			
		});
		return true;
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.layoutAddNote://添加笔记
		    if (activity.getDetailBean().getApply_status() == 0) {//未报名
				ToastUtils.show(activity, activity.preStr(R.string.course_detail_notepad_noauthor_hint));
				return;
			} else if (activity.getDetailBean().getApply_status() != 4) {//未在学习
				// Unlike the item-click path, this message is built by putting a hint string in
				// place of %s in a template.
				ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_head_study_nostart)
						.replace("%s",ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint3)));
				return;
			}
			activity.getInputContentView().showView(DetailInputContentView.NOTE_CONTENT);
			break;
		default:
			break;
		}
	}
	
	@Override
	public int getLayout() {
		return R.layout.course_view_detail_note;
	}

}
