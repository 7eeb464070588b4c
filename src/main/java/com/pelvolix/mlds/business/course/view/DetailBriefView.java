/*
 * Fills the course detail brief tab: name, hours, credit, student count, category, finish rule,
 * author and description. initEvent runs its setup once, guarded by isLoadData. It lays a prompt
 * overlay over the content, makes scrolling show or hide the activity's bottom tab and exam views,
 * and requests the brief through the tab controller, or shows a network error. briefHandler takes
 * the request's message codes (1 loading, 3 success, 4 or 7 service error). On success it parses
 * the JSON and calls showView, which hides the overlay and fills the text views.
 */
package com.pelvolix.mlds.business.course.view;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.DetailBriefBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.myview.scrollview.UpAndDownScrollView;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.Util;

import java.text.DecimalFormat;

/**
 * 详情-简介
 *
 */
public class DetailBriefView extends BaseTabView {

	private BasePromptView promptView;										//多用视图
	private CourseDetailActivity activity;									//课程详情页
	private TabViewPagerController tabPagerController;						//tab页控制器
	private UpAndDownScrollView scrollView;									//简介的View
	
	private DetailBriefBean briefBean;										//课程简介对象
	private TextView txtStudyNum;											//学习人数
	
	public DetailBriefView(){}	
	@Override
	public void initEvent() {
		if(!isLoadData){
			isLoadData = true;
			
			// The overlay is added at full size over the layout and stays visible until showView
			// hides it.
			promptView = new BasePromptView(mContext,this);		
			((RelativeLayout)baseView).addView(promptView.getPromptView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			
			scrollView = (UpAndDownScrollView) baseView.findViewById(R.id.scrollView);
			txtStudyNum = getTextView(R.id.txtStudyNum);
			scrollView.setHorizontalFadingEdgeEnabled(false);//隐藏滑动的阴影
			// A single upward scroll shows the bottom tab and exam views; a downward scroll hides
			// them.
			scrollView.setScrollListener(new UpAndDownScrollView.ScrollListener() {
				@Override
				public void scrollOritention(int oritention) {
				}
				
				@Override
				public void scrollOnceOritention(int onceOritention) {
					if (onceOritention == UpAndDownScrollView.SCROLL_UP) {//显示
						activity.getTabBottomView().setVisibility(View.VISIBLE);
						activity.getExamView().setVisibility(View.VISIBLE);
					} else if (onceOritention == UpAndDownScrollView.SCROLL_DOWN) {//隐藏
						activity.getTabBottomView().setVisibility(View.GONE);
						activity.getExamView().setVisibility(View.GONE);
					}
				}
			});
			
			// activity is assigned after the scroll listener is registered, which works because
			// the listener only reads it when a scroll happens later.
			activity = (CourseDetailActivity)mContext;
			tabPagerController = activity.getController().getTabPagerController();
			//重试赋予点击事件
			promptView.getLayoutPrompt().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The retry tap checks the network again before repeating the same brief
					// request.
					if(PhoneUtils.isNetworkOk(mContext)){
						tabPagerController.requestCourseBrief(activity.getDetailBean().getCourse_id(), briefHandler);
					}else{
						ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
					}
				}
			});
			
			if (!PhoneUtils.isNetworkOk(mContext)) {
				promptView.displayNetworkError();
			}else{
				tabPagerController.requestCourseBrief(activity.getDetailBean().getCourse_id(), briefHandler);
			}
		}
	}

	//显示视图
	private void showView(){
		promptView.getPromptView().setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		//课程名称
		getTextView(R.id.txtName).setText(activity.getDetailBean().getName());
		//课程学时
		DecimalFormat df = new DecimalFormat("######0.00");
		// The "######0.00" pattern always gives two decimals, and a trailing ".00" is then cut.
		// For example, 2 gives "2.00" and then "2", while 1.5 stays "1.50".
		String hourStr= df.format(briefBean.getCourse_hour());
		if(hourStr.endsWith(".00")){
			hourStr=hourStr.substring(0, hourStr.length() - 3);
		}
		//课程学分
		String creditStr= df.format(briefBean.getCredit());
		if(creditStr.endsWith(".00")){
			creditStr=creditStr.substring(0, creditStr.length() - 3);
		}
		
		// The template is filled by replacing every "%s" with the value instead of using
		// String.format.
		String coursePriceStr = activity.preStr(R.string.course_detail_head_time).replace("%s", ""+hourStr);
		// Characters from index 2 to the end get the highlight colour. The offset must match where
		// the value begins in the localized template, and a template shorter than 2 characters
		// makes setSpan throw.
		setTextView(getTextView(R.id.txtStudyTime),coursePriceStr,2);
		
		//积分
		coursePriceStr = activity.preStr(R.string.course_detail_head_score).replace("%s", ""+creditStr);
		setTextView(getTextView(R.id.txtScore),coursePriceStr,2);
		//学员数
		coursePriceStr = activity.preStr(R.string.course_detail_head_nums).replace("%s", ""+briefBean.getStudy_person_num());
		// The student count uses offset 4, so its template needs four characters before the
		// highlighted part.
		setTextView(txtStudyNum,coursePriceStr,4);
		//所属目录
		getTextView(R.id.txtDir).setText(activity.preStr(R.string.course_detail_head_dir).replace("%s", briefBean.getCategory_name()));
		//结束规则
		getTextView(R.id.txtFinshCourseRule).setText(activity.preStr(R.string.course_detail_head_finish_rules).replace("%s", finishRule(briefBean.getFinish_rule())));
		//作者
		if(Util.isAsystem()){
			// The author line is hidden whenever Util.isAsystem() returns true.
			getTextView(R.id.txtAuthor).setVisibility(View.GONE);	
		}else{
			getTextView(R.id.txtAuthor).setVisibility(View.VISIBLE);
			getTextView(R.id.txtAuthor).setText(activity.preStr(R.string.course_detail_head_author).replace("%s", briefBean.getRelease_user_name()));
		}
		//简介
		getTextView(R.id.txtBrief).setText(briefBean.getDecription());
	}
	
	/**处理完成规则*/
	private String finishRule(String finish_rule){
		// "1" maps to the auto text and "2" to the exam text. Any other value is returned
		// unchanged and shown as is, and a null rule throws here.
		if(finish_rule.equals("1")){
			//自动
			finish_rule = activity.preStr(R.string.course_detail_tab_brief_finishRule_auto);
		}else  if(finish_rule.equals("2")){
			//试卷
			finish_rule =activity.preStr(R.string.course_detail_tab_brief_finishRule_exam);
		}
		return finish_rule;
	}
	
	/** 请求成功*/
	private Handler briefHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String json = null;
			switch (msg.what) {
			case 1:
				// For loading, the overlay background is set to white before the loading state is
				// shown.
				promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(R.color.white));
				promptView.displayLoad();
				break;
			case 3://请求成功
				json = (String)msg.obj;
				if(StringUtils.isEmpty(json)){
					promptView.displayEmpty();
				}else{
					briefBean = tabPagerController.parseBriefBean(json);
					// A null parse result is replaced by an empty bean so showView still runs and
					// shows that bean's defaults.
					if(briefBean==null){briefBean=new DetailBriefBean();}
					showView();
				}
				break;
			// Codes 4 and 7 both show the service error.
			case 4:
			case 7:
				promptView.displayServiceError();
				break;
			}
			// Returning true marks every message as handled, including unknown codes.
			return true;
		}
	});
	
	/**
	 * Left empty, so the brief is only loaded once, by initEvent or by the retry tap.
	 */
	@Override
	public void updateView() {
		
	}

	@Override
	public int getLayout() {
		return R.layout.course_view_detail_brief;
	}
	
	/***
	 * 分别设置学习人数字体颜色
	 */
	protected void setTextView(TextView view, String courseNumStr, int startNum) {  
        // The span uses SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge later is not
        // coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(courseNumStr);  
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色  
        ForegroundColorSpan studyNumSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.course_info_color));  
        builder.setSpan(studyNumSpan, startNum, courseNumStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);  
	}

}
