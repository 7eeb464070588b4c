/*
 * Bottom popup that shows a course's study progress: a completion rule, a summary line and one row
 * per courseware, plus an exam row when the course has an exam. The constructor wires the views,
 * then after 200 ms sends a "course/courseCheck" request. A successful response is parsed into
 * curriculumObj, and bindData fills the texts and refreshes ChapterAdapter, which reads that same
 * field for its rows. Tapping a row dismisses the popup and forwards the tap to the activity's
 * exam view, video play button or directory list. dismiss tells the optional listener before
 * closing.
 */
package com.pelvolix.mlds.business.newhome.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.NewDetailBriefBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.newhome.beans.CourseScormUserObj;
import com.pelvolix.mlds.business.newhome.beans.CurriculumObj;
import com.pelvolix.mlds.business.newhome.view.FilletTextView;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.listview.MesureHoriListView;
import com.pelvolix.mlds.common.myview.listview.NoScrollListView;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.HtmlUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * @Description: 学习进度面板
 */
public class StudyProgCheckPopWindow extends BottomPopupWindow{
	
	
	/**
	 * Notified from dismiss before the window closes; stays null unless setListener is called.
	 */
	private CallbackListener listener;
	
	/**
	 * Null until the request succeeds; while null the adapter reports zero rows.
	 */
	private CurriculumObj curriculumObj;
	
	private CourseDetailActivity activity;
	
	private BaseLoadRequestHandler loadRequestHandler;
	
	private NoScrollListView list;
	
	private ChapterAdapter adapter;
	
	private TextView completion_rule_tv,details_tv;
	
	/**
	 * isScorms "0" makes a courseware row tap start the mp4 player; any other value routes the tap
	 * to the directory list.
	 */
	private String courseId,isScorms;
	
	/**
	 * Bound to the looper of the constructing thread; only used to delay initData.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	
	
	/**
	 * Popup fills the screen in both dimensions.
	 */
	public StudyProgCheckPopWindow(Context context, int layout) {
		super(context, layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
	}
	
	public StudyProgCheckPopWindow(CourseDetailActivity activity,String courseId,String isScorms){
		this(activity,R.layout.study_prog_check_pop_window);
		this.activity = activity;
		this.courseId = courseId;
		this.isScorms = isScorms;
		
		initView();
		// initView has already run, so the adapter and text views that bindData writes into exist
		// when the delayed request is sent.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				initData();
			}
		}, 200);
		
	}
	
	private void initView(){
		ImageView closeImg = (ImageView) getContentView().findViewById(R.id.exam_record_close_img);
		closeImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		completion_rule_tv = (TextView) getContentView().findViewById(R.id.completion_rule_tv);
		details_tv = (TextView) getContentView().findViewById(R.id.details_tv);
		list = (NoScrollListView) getContentView().findViewById(R.id.list);
		adapter = new ChapterAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The last row may be the synthetic exam row appended by addExamTag, recognised
				// here by isExam.
				CourseScormUserObj scorm = (CourseScormUserObj) parent.getAdapter().getItem(position);
				// Dismissing first also fires listener.onDismiss before any forwarded click.
				dismiss();
				if(scorm.isExam()){
					activity.getExamView().performClick();
				}else{
					if("0".equals(isScorms)){
						activity.getVedioView().getMp4PlayView().getPlayViewImg().performClick();
						
					}else{
						Log.d("StudyProg", "position = "+position);
						// The same position is passed to the directory view's onItemClick after a
						// 200 ms delay, with a null view and id 0.
						final MesureHoriListView listview = activity.getNewDirView().getListView();
						listview.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								activity.getNewDirView().onItemClick(listview, null, position, 0);
							}
						}, 200);
					}
				}
				
			}
		});
		
	}
	
	private void initData(){
		loadRequestHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
			
			@Override
			public void onSuccess(Map<String, Object> requestData, String data) {
				Log.d("StudyProg", "result = "+data);
				curriculumObj = JsonUtils.parseToObjectBean(data, CurriculumObj.class);
				// An unparsable response leaves the popup with an empty list and unfilled texts.
				if(curriculumObj == null){
					return;
				}
				bindData();
			}
		});
		
		// Session parameters from sidParams plus the course id make up the request.
		Map<String, Object> params = BaseRequestParams.sidParams();
		params.put("course_id", courseId);
		loadRequestHandler.sendRequest(RequestTask.getUrl("course/courseCheck"), params);
	}
	
	private void bindData(){
		String rule;
		// TextUtils.isEmpty treats a null exam id as no exam, so only the courseware rule is
		// shown.
		if(TextUtils.isEmpty(curriculumObj.getExamId())){
			rule = "本课完成规则：<font color='#FFA719'>课件学习完成</font>";
		}else{
			//如果课程有考试 在动态目录添加一项“课后考试”
			addExamTag();
			rule = "本课完成规则：<font color='#FFA719'>课件学习完成并且考试通过。</font>"; 
		}
		completion_rule_tv.setText(HtmlUtils.fromHtml(rule));
		
		int completedRate = curriculumObj.getCompletedRate();
		// Total study time is passed as a string to the time formatter.
		String studyTime = TimeUtils.converLongTimeToStr(String.valueOf(curriculumObj.getStudyTotalTime()));
		// With 12 coursewares and a rate of 75 this reads "本课程共包含12个课件…课程总体进度为75%", each number
		// coloured by the font tag.
		String details = "本课程共包含<font color='#FFA719'>"+curriculumObj.getCourseScormNum()+"</font>个课件，您当前的总学时为<font color='#FFA719'>"
				+studyTime+"</font>，课程总体进度为<font color='#FFA719'>"+completedRate+"%</font>。";
		details_tv.setText(HtmlUtils.fromHtml(details));
		
		// Runs after addExamTag so the appended exam row is counted by getCount.
		adapter.notifyDataSetChanged();
	}
	
	//如果课程有考试 在动态目录添加一项“课后考试”
	private void addExamTag(){
		
		// Synthetic row carrying the course-level exam status; the adapter renders it through
		// examStatus instead of chapterStatus.
		CourseScormUserObj scormUserObj = new CourseScormUserObj();
		scormUserObj.setScormName("课后考试");
		scormUserObj.setExam(true);
		scormUserObj.setExamStatus(curriculumObj.getExamStatus());
		curriculumObj.getCourseScormUserRegisters().add(scormUserObj);
	}
	
	private String mappingState(NewDetailBriefBean netBean){
		String status = netBean.getLesson_status();
		if(!"not attempted".equals(status) && !TextUtils.isEmpty(status)){
			if("incomplete".equals(status)){
				return "1";
			}
			if("completed".equals(status)){
				return "2";
			}
		}
		return "0";
	}
	
	private class ViewHolder{
		FilletTextView tvName;
		View topLine;
		View bootomLine;
		ImageView tagImg;
		LinearLayout lineLayout;
	}
	
	/**
	 * Rows come straight from curriculumObj's register list, so it must be refreshed after that
	 * list changes.
	 */
	class ChapterAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(curriculumObj == null || curriculumObj.getCourseScormUserRegisters() == null){
				return 0;
			}else{
				return curriculumObj.getCourseScormUserRegisters().size();
			}
		}

		@Override
		public Object getItem(int position) {
			return curriculumObj.getCourseScormUserRegisters().get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are unused; the click handler works by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// View holder pattern: the holder is stored as the tag further down, after both
			// branches, so recycled views return it here.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.study_prog_list_adapter_item, null);
				holder.tvName = (FilletTextView) convertView.findViewById(R.id.tv_name);
				holder.topLine = convertView.findViewById(R.id.top_line);
				holder.bootomLine = convertView.findViewById(R.id.bootom_line);
				holder.tagImg = (ImageView) convertView.findViewById(R.id.tag_img);
				holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.line_layout);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final CourseScormUserObj object = (CourseScormUserObj) getItem(position);
			holder.tvName.setMsg(object.getScormName());
			// measure(0, 0) uses UNSPECIFIED specs, so the name view reports its natural height,
			// which then sizes the connector line layout.
			ViewGroup.LayoutParams params = holder.lineLayout.getLayoutParams();
			holder.tvName.measure(0, 0);
			params.height = holder.tvName.getMeasuredHeight();
			holder.lineLayout.setLayoutParams(params);
			convertView.setTag(holder);
			
			if(object.isExam()){
				//课程考试
				examStatus(holder,object);
			}else{
				//课件
				chapterStatus(holder,object);
			}
			
			// Both connectors are reset to visible because a recycled view may still have one
			// hidden; the first row hides its top line, the last its bottom line, and a single row
			// hides both.
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bootomLine.setVisibility(View.VISIBLE);
			if(position == 0){
				holder.topLine.setVisibility(View.INVISIBLE);
			}
			if(position == getCount()-1){
				holder.bootomLine.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}
		
		//课件
		private void chapterStatus(final ViewHolder holder ,final CourseScormUserObj object){
			// Finish status "0" is to study, "1" in progress and "2" completed; any other value
			// gets a blank placeholder tag in white.
			if("0".equals(object.getFinishStatus())){
				holder.tvName.setTag("待学习");
				holder.tvName.setMsgColor(Color.parseColor("#333333"));
				holder.tvName.setTagColor(Color.rgb(232, 84, 30));
				holder.tagImg.setImageDrawable(getOvalBg());
			}else if("1".equals(object.getFinishStatus())){
				holder.tvName.setTag("学习中");
				holder.tvName.setMsgColor(Color.rgb(255, 167, 25));
				holder.tvName.setTagColor(Color.rgb(255, 167, 25));
				holder.tagImg.setImageResource(R.drawable.study_prog_conduct_icon);
			}else if("2".equals(object.getFinishStatus())){
				holder.tvName.setTag("已完成");
				holder.tvName.setMsgColor(Color.rgb(139, 210, 147));
				holder.tvName.setTagColor(Color.rgb(139, 210, 147));
				holder.tagImg.setImageResource(R.drawable.chapter_status_img);
			}else{
				holder.tvName.setTag("　　　");
				holder.tvName.setTagColor(Color.WHITE);
			}
		}
		
		/**
		 * A new white circle with a 1 dp light grey stroke is built on each call.
		 */
		private GradientDrawable getOvalBg(){
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setStroke((int)SizeUtil.dp2px(1f), Color.parseColor("#EEEEEE"));
			drawable.setColor(Color.WHITE);
			return drawable;
		}
		
		//考试
		private void examStatus(final ViewHolder holder ,final CourseScormUserObj object){
			// Oval icon and dark text are defaults; only the passed case replaces them.
			holder.tagImg.setImageDrawable(getOvalBg());
			holder.tvName.setMsgColor(Color.parseColor("#333333"));
			// An empty status means not attempted; otherwise "0" failed, "1" passed, "2" awaiting
			// grading and "3" pending exam.
			if(TextUtils.isEmpty(object.getExamStatus())){
				//未参加考试
				holder.tvName.setTag("未参加");
				holder.tvName.setTagColor(Color.rgb(255, 104, 101));
			}else{
				if("0".equals(object.getExamStatus())){
					holder.tvName.setTag("未通过");
					holder.tvName.setTagColor(Color.rgb(255, 104, 101));
				}else if("1".equals(object.getExamStatus())){
					holder.tvName.setTag("已通过");
					holder.tvName.setMsgColor(Color.rgb(139, 210, 147));
					holder.tvName.setTagColor(Color.rgb(139, 210, 147));
					holder.tagImg.setImageResource(R.drawable.chapter_status_img);
				}else if("2".equals(object.getExamStatus())){
					holder.tvName.setTag("待评卷");
					holder.tvName.setTagColor(Color.rgb(255, 167, 25));
				}else if("3".equals(object.getExamStatus())){
					holder.tvName.setTag("待考试");
					holder.tvName.setTagColor(Color.rgb(255, 104, 101));
				}else{
					holder.tvName.setTag("　　　");
					holder.tvName.setTagColor(Color.WHITE);
				}
			}
		}
	}
	
	public interface CallbackListener{
		void onDismiss();
	}
	
	public void setListener(CallbackListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void dismiss() {
		if(listener != null){
			listener.onDismiss();
		}
		super.dismiss();
	}
	
}
