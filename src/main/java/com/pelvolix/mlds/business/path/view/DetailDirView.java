/*
 * Shows the study tab of a path detail screen as an expandable list. Each stage is a group and its
 * courses are children, and a stage with an exam id gets one extra exam child after them. Stages
 * are read from the activity's detail bean, and every group is expanded on each show. Clicking a
 * course requests its chapters, and courseInfoHandler loads them into the video view's
 * CoursePlayItemView, marks chapter 0 section 0 as current and starts it through the tab
 * controller. Clicking the exam row passes the stage's exam id to the exam controller.
 */
package com.pelvolix.mlds.business.path.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.path.bean.PathCourseChapterBean;
import com.pelvolix.mlds.business.path.bean.PathCourseSectionBean;
import com.pelvolix.mlds.business.path.bean.PathDetailStageBean;
import com.pelvolix.mlds.business.path.controller.PathDetailController;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.myview.listview.UpAndDownExpandableListView;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习路径详情-学习：按阶段列出课程和阶段考试。点击课程加载其章节到播放列表并开始学习第一节，
 * 点击阶段考试进入考试
 */
public class DetailDirView extends BaseTabView implements ExpandableListView.OnChildClickListener, PromptOnclickCallBack {

	private PathDetailActivity activity;
	private PathDetailController controller;
	private BasePromptView promptView;
	private UpAndDownExpandableListView listView;
	private StageAdapter adapter;
	private List<PathDetailStageBean> stageBeans = new ArrayList<PathDetailStageBean>();
	/**
	 * This is set on each course click and read when the chapters arrive, so it is passed to the
	 * play list together with that course's chapters.
	 */
	private String studyCourseId;// 正在加载章节的课程

	public DetailDirView() {}

	@Override
	public int getLayout() {
		return R.layout.course_view_detail_dir;
	}

	@Override
	public void initEvent() {
		// The isLoadData flag makes this setup run only once. Later calls return at once, and
		// updateView uses the same flag to choose between setting up and refreshing.
		if (isLoadData) return;
		isLoadData = true;
		// mContext must be a PathDetailActivity, or this cast throws ClassCastException.
		activity = (PathDetailActivity) mContext;
		controller = activity.getPathDetailController();
		promptView = new BasePromptView(mContext, this);
		((RelativeLayout) baseView).addView(promptView.getPromptView(),
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listView = (UpAndDownExpandableListView) baseView.findViewById(R.id.ExpandlistView);
		listView.setOnChildClickListener(this);
		listView.setDivider(null);
		// Scrolling the list up hides the activity's exam view, and scrolling down shows it again.
		listView.setUPandDownScrollListener(new UpAndDownExpandableListView.UPandDownScrollListener() {
			@Override
			public void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				activity.getExamView().setVisibility(View.GONE);
			}

			@Override
			public void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				activity.getExamView().setVisibility(View.VISIBLE);
			}
		});
		showStages();
	}

	@Override
	public void updateView() {
		// Before the first setup, updateView runs initEvent, which ends with showStages. After
		// setup it only refills the stages.
		if (!isLoadData) {
			initEvent();
		} else {
			showStages();
		}
	}

	/**
	 * 阶段数据随路径详情一起返回（PathDetailBean.list）
	 */
	private void showStages() {
		// The list is cleared and refilled on every show, and the adapter reads stageBeans
		// directly, so notifyDataSetChanged is enough to show new data.
		stageBeans.clear();
		stageBeans.addAll(activity.getDetailBean().getList());
		// With no stages the prompt shows its empty state and the list keeps any earlier adapter.
		// Tapping the prompt calls refresh, which runs this method again.
		if (ListUtils.isEmpty(stageBeans)) {
			promptView.displayEmpty();
			return;
		}
		// The adapter is created on the first non-empty show. Later shows only notify it.
		if (adapter == null) {
			adapter = new StageAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listView.setGroupIndicator(null);
		// All groups are expanded on every show, so stages added since the last show open as well.
		for (int i = 0; i < stageBeans.size(); i++) {
			listView.expandGroup(i);
		}
		// The prompt is hidden only on this path, after the list has data.
		promptView.getPromptView().setVisibility(View.GONE);
	}

	/**
	 * 点击提示视图时重新显示
	 */
	@Override
	public void refresh(int promptType) {
		// The promptType is ignored, and any prompt tap reloads the stages from the detail bean.
		showStages();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// 未报名不能学习
		if (activity.getDetailBean().getApply_status().equalsIgnoreCase("0")) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.path_detail_head_study_noregister));
			// When apply status is "0", a toast is shown and nothing is loaded.
			return false;
		}
		// A course or exam is requested only while the network check passes.
		if (!PhoneUtils.isNetworkOk(activity)) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			return false;
		}
		PathDetailStageBean stageBean = stageBeans.get(groupPosition);
		// Course rows come first and the exam row follows them. For a stage with 3 courses and an
		// exam, children 0 to 2 load courses and child 3 requests the exam.
		if (childPosition < stageBean.getCourse_list().size()) {
			// The id is stored before the request because courseInfoHandler needs it when the
			// reply arrives.
			studyCourseId = stageBean.getCourse_list().get(childPosition).getCourse_id();
			controller.requestCourseInfo(studyCourseId, courseInfoHandler);
		} else {
			// 课程之后的一行是阶段考试
			controller.getPagerController().requesExamInfo(stageBean.getExam_id(), "0");
		}
		// Every branch returns false.
		return false;
	}

	/**
	 * 课程章节返回后放入视频页的播放列表，并开始学习第一节
	 */
	private Handler courseInfoHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 shows the loading dialog. Every other handled message dismisses it first.
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 3:
				activity.loadDialog.loadDialogDismiss();
				// For message 3, msg.obj must be the response string; a failed parse yields an
				// empty list.
				ArrayList<PathCourseChapterBean> chapterBeans = controller.parseCourseInfo((String) msg.obj);
				// Playback starts at chapter 0 section 0, so both must exist. Otherwise a no-data
				// toast is shown and nothing is loaded.
				if (chapterBeans.isEmpty() || chapterBeans.get(0).getItemlist().isEmpty()) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_fragment_dir_nodata));
					break;
				}
				CoursePlayItemView playItemView = activity.getVedioView().getCouerseDirView();
				// The play list is filled with the new chapters before its current position and
				// beans are set, so the highlight checks against the new data.
				playItemView.initEvent(chapterBeans, studyCourseId);
				PathCourseChapterBean chapterBean = chapterBeans.get(0);
				PathCourseSectionBean sectionBean = chapterBean.getItemlist().get(0);
				playItemView.setCurrent_groupPosition(0);
				playItemView.setCurrent_childPosition(0);
				playItemView.setChapterBean(chapterBean);
				playItemView.setSectionBean(sectionBean);
				// Setting hasClick turns on the play list adapter's highlight for group 0 child 0,
				// and the redraw shows it.
				playItemView.getAdapter().setHasClick(true);
				playItemView.getAdapter().notifyDataSetChanged();
				activity.getVedioView().getPopViewOpen().setVisibility(View.VISIBLE);
				// studyCourse receives the same chapter and section that were just set on the play
				// list, so the player and the highlighted row agree.
				controller.getTabPagerController().studyCourse(chapterBean, sectionBean);
				break;
			// Message 7 carries a BaseJson whose message is shown as is.
			case 7:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			// Message 4 shows a generic request-error toast.
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
				break;
			}
			// Every message is reported handled, including types not listed in the switch.
			return true;
		}
	});

	/**
	 * 阶段（组）- 课程、阶段考试（子项）
	 */
	private class StageAdapter extends BaseExpandableListAdapter {

		/**
		 * The inflater is created together with the adapter, which showStages does only after
		 * initEvent has run.
		 */
		private LayoutInflater inflater = LayoutInflater.from(mContext);

		@Override
		public int getGroupCount() {
			return stageBeans.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			PathDetailStageBean stageBean = stageBeans.get(groupPosition);
			// The exam adds one child only when its id is non-empty. For example, 3 courses and an
			// exam give 4 children, and 3 courses without one give 3.
			return stageBean.getCourse_list().size() + (stageBean.getExam_id().length() > 0 ? 1 : 0);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return stageBeans.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			PathDetailStageBean stageBean = stageBeans.get(groupPosition);
			if (childPosition < stageBean.getCourse_list().size()) {
				return stageBean.getCourse_list().get(childPosition);
			}
			// For the exam row there is no course to return, so the stage itself stands in as the
			// child object.
			return stageBean;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions and change whenever stages are reloaded, so they are
			// reported as unstable.
			return false;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Stage rows reuse the chapter row layout, with the catalog icon and the time text
				// hidden.
				convertView = inflater.inflate(R.layout.course_view_detail_dir_chapter, null);
			}
			PathDetailStageBean stageBean = stageBeans.get(groupPosition);
			((TextView) convertView.findViewById(R.id.course_group_dir_zhang)).setText(
					ResourceUtils.getString(R.string.path_detail_dir_stage).replace("%s", (groupPosition + 1) + ""));
			((TextView) convertView.findViewById(R.id.course_group_dir_title)).setText(stageBean.getName());
			((ImageView) convertView.findViewById(R.id.image_icon)).setImageDrawable(
					ResourceUtils.getDrawable(R.drawable.course_icon_catalog));
			convertView.findViewById(R.id.course_sub_dir_time).setVisibility(View.GONE);
			return convertView;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.course_view_detail_dir_section, null);
			}
			TextView jie = (TextView) convertView.findViewById(R.id.course_sub_dir_jie);
			TextView title = (TextView) convertView.findViewById(R.id.course_sub_dir_title);
			TextView time = (TextView) convertView.findViewById(R.id.course_sub_dir_time);
			ImageView icon = (ImageView) convertView.findViewById(R.id.image_icon);
			PathDetailStageBean stageBean = stageBeans.get(groupPosition);
			// The same course-or-exam test as getChildrenCount decides what this row shows.
			if (childPosition < stageBean.getCourse_list().size()) {
				PathDetailStageBean.StageCourse course = stageBean.getCourse_list().get(childPosition);
				jie.setText(ResourceUtils.getString(R.string.path_detail_dir_course).replace("%s", (childPosition + 1) + ""));
				title.setText(course.getName());
				// The time view is made visible again because a recycled row may come from an exam
				// row, which hides it.
				time.setVisibility(View.VISIBLE);
				// The rate is shown as a percentage, so 40 becomes "40%".
				time.setText(course.getCompleted_rate() + "%");
				// A course counts as finished at 100 or more. Anything below that gets the not-yet
				// icon.
				icon.setImageDrawable(ResourceUtils.getDrawable(course.getCompleted_rate() >= 100
						? R.drawable.course_icon_play_pre : R.drawable.course_icon_play_nor));
			} else {
				// The exam row uses the exam name as its title and hides the rate.
				jie.setText(ResourceUtils.getString(R.string.path_detail_dir_exam));
				title.setText(stageBean.getExam_name());
				time.setVisibility(View.GONE);
				icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_catalog));
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// All children are selectable, so onChildClick receives both course rows and the exam
			// row.
			return true;
		}
	}
}
