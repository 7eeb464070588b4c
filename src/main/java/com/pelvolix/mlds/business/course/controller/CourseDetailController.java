/*
 * Drives the course detail screen from one CourseDetailActivity. The constructor builds the tab
 * pager, bottom tab, discussion and exam pager sub-controllers for that activity. initDetailBean
 * first copies the course record held by Singleton into the activity's detail bean.
 * initStudyStatus and initCourseExamStatus read that bean, so they must run after it. They pick
 * which study, bottom-tab and exam views appear and what the exam button shows. Two static fields
 * carry shared state: CourseDetailActivity.studyCompleted and DetailExamView.hasCourseExam. Other
 * methods send note and brief requests to a caller's Handler and save playback progress through
 * the study controller.
 */
package com.pelvolix.mlds.business.course.controller;

import android.os.Handler;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailExamView;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.constant.Singleton;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 课程详情控制器<br>
 */
public class CourseDetailController implements SimpleActivity.SubDisControllerImpl{
	
	private CourseDetailActivity activity;
	private TabViewPagerController tabPagerController;
	private TabBottomController tabBottomController;
	private BaseLoadRequestHandler baseLoadRequestHandler;
	private CourseNewDisController courseNewDisController;

	private ExamPagerController pagerController;

	/**
	 * All sub-controllers are created at once and bound to the same activity. The exam pager is
	 * given the tag "course_exam".
	 */
	public CourseDetailController(CourseDetailActivity activity){
		this.activity = activity;
		tabPagerController = new TabViewPagerController(activity);
		tabBottomController = new TabBottomController(activity);
		courseNewDisController = new CourseNewDisController(activity);

		pagerController = new ExamPagerController(activity, "course_exam");
	}

	public TabViewPagerController getTabPagerController() {
		return tabPagerController;
	}

	public TabBottomController getTabBottomController() {
		return tabBottomController;
	}

	public ExamPagerController getPagerController() {
		return pagerController;
	}


	/**
	 * Name and description arrive with the common_pause_no fallback already applied, and
	 * client_type arrives as "2" when empty, because the category bean's getters substitute them.
	 */
	public void initDetailBean() {
		activity.getDetailBean().setExam_status(Singleton.getInstance().getCategoryBean().getExam_status());
		activity.getDetailBean().setApply_status(Singleton.getInstance().getCategoryBean().getApply_status());
		activity.getDetailBean().setIs_scored(Singleton.getInstance().getCategoryBean().getIs_scored());
		activity.getDetailBean().setIs_favourited(Singleton.getInstance().getCategoryBean().getIs_favourited());
		activity.getDetailBean().setCan_abandon(Singleton.getInstance().getCategoryBean().getCan_abandon());
		activity.getDetailBean().setCourse_id(Singleton.getInstance().getCategoryBean().getMy_id());
		activity.getDetailBean().setName(Singleton.getInstance().getCategoryBean().getName());
		activity.getDetailBean().setDescription(Singleton.getInstance().getCategoryBean().getDescription());
		activity.getDetailBean().setCompleted_rate(Singleton.getInstance().getCategoryBean().getCompleted_rate());
		activity.getDetailBean().setCover_url(Singleton.getInstance().getCategoryBean().getCover());
		activity.getDetailBean().setRegister_id(Singleton.getInstance().getCategoryBean().getRegister_id());
		activity.getDetailBean().setExam_id(Singleton.getInstance().getCategoryBean().getExam_id());
		activity.getDetailBean().setClient_type(Singleton.getInstance().getCategoryBean().getClient_type());
		// Publishes the completion rate through a static field, so it outlives this controller and
		// is shared by every detail screen.
		CourseDetailActivity.studyCompleted = activity.getDetailBean().getCompleted_rate();
	}
	

	/**
	 * 初始化学习状态
	 */
	public void initStudyStatus(){
		try {
			int status = activity.getDetailBean().getApply_status();
			// Example: status 2 shows study state 2 and hides the progress layout. Status 4 shows
			// the bottom tab and exam views and shows progress. Status 7 shows study state 0 and
			// leaves the progress layout as it was.
			switch (status) {
			case 0:
			case 1:
			case 2:
			case 3:
				activity.getStudyView().showView(status);
				activity.setProgressLayout(View.GONE);
				break;
			case 4:
				activity.getTabBottomView().showView();
				activity.getExamView().showView();
				activity.setProgressLayout(View.VISIBLE);
				break;
			default:
				activity.getStudyView().showView(0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.getStudyView().showView(0);
		}
	}


	/**
	 * 课程考试状态请求
	 */
	public void initCourseExamStatus() {
		// The callback parses the response into an ExamDetailBean. A parse failure is only
		// printed, so the exam view stays as it was.
		baseLoadRequestHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {

			@Override
			public void onSuccess(Map<String, Object> state, String jsonData) {
				try {
					ExamDetailBean examDetailBean =
							JsonUtils.parseToObjectBean(jsonData, ExamDetailBean.class);
					examHistoryScore(examDetailBean);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
		// Sent with no loading indicator, so the screen is not blocked while the exam status
		// loads.
		baseLoadRequestHandler.setNoNeedLoading(true);
		// Starts from the shared session parameters and adds the course id from the detail bean.
		Map<String, Object> params = BaseRequestParams.sidParams();
		params.put("course_id", activity.getDetailBean().getCourse_id());//课程id

		baseLoadRequestHandler.sendRequest(RequestTask.getUrl("course/examHistoryScore"), params);

	}

	/**
	 * 根据考试状态显示考试按钮
	 */
	private void examHistoryScore(ExamDetailBean examDetailBean) {
		// A null parse result changes nothing: hasCourseExam and the exam view keep their current
		// state.
		if (examDetailBean == null){
			return;
		}

		try {
			// When the course has no exam id, the flag is cleared and no exam button is shown.
			if(StringUtils.isEmpty(activity.getDetailBean().getExam_id())){
				DetailExamView.hasCourseExam = false;
			}else{
				String exam_status = activity.getDetailBean().getExam_status();

				int apply_status = activity.getDetailBean().getApply_status();//课程状态
				// Only course status 4 shows a button, and for other statuses hasCourseExam is
				// left untouched. A null exam_status throws at equals, so the catch resets the
				// study view to state 0.
				if(apply_status == 4){
					// Example: "3" or an unknown value such as "5" shows the take-exam drawable,
					// while "0", "1" or "2" show the result drawable. Every branch sets
					// hasCourseExam to true.
					if (exam_status.equals("3")){
						DetailExamView.hasCourseExam = true;
						activity.getExamView().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_course_btn_exam));
						activity.getExamView().showView();
					}else if (exam_status.equals("0") ||
							exam_status.equals("1") ||
							exam_status.equals("2")){

						DetailExamView.hasCourseExam = true;
						activity.getExamView().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_course_btn_result));
						activity.getExamView().showView();
					}else {

						DetailExamView.hasCourseExam = true;
						activity.getExamView().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_course_btn_exam));
						activity.getExamView().showView();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.getStudyView().showView(0);
		}
	}


	@Override
	public DisControllerImpl getDisControllerImpl() {
		// The tab pager controller serves as this screen's discussion-layout controller for
		// SimpleActivity.
		return tabPagerController;
	}

	/**
	 * 获取笔记列表
	 * @param handler 处理回调
	 */
    public void requestNote(String scorm_id, Handler handler) {
        // Asks for page 1 of the note list keyed by the detail bean's course id, and the response
        // is delivered to handler.
        RequestTask.task(RequestTask.getUrl("course/note/noteList"),
				RequestParams.getCourseNoteList(activity.getDetailBean().getCourse_id(), 1),handler);
    }

	/**
	 * 获取课程简介
	 * @param handler 处理回调
	 */
	public void requestBrief(String scorm_id, Handler handler) {
		// The brief is looked up by the given scorm_id, with the result delivered to handler.
		RequestTask.task(RequestTask.getUrl("course/courseBrief"), RequestParams.getCourseBrief(scorm_id),handler);
	}

	/**
	 * 定期保存记录
	 */
	public void savePlayInfoRegularly() {
		// Passes the current media bean, playback position and entry time from the video view to
		// the study controller, tagged "regularly" to mark a periodic save.
		activity.getController().getTabPagerController().getStudyController()
				.saveCurrentToNextScorm(true,false,activity.getVedioView().getMediaPlayBean(),
						activity.getVedioView().getVideoViewCurrentPosition(), activity.getVedioView().getInTime(), "regularly");
	}

	public CourseNewDisController getCourseNewDisController(){

		return courseNewDisController;
	}

}
