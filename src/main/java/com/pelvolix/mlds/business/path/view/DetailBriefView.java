/*
 * The brief tab of the learning-path detail screen. It shows the target study time, number of
 * learners, release date, publisher and description, with the value part of each line in a
 * highlight color. initEvent runs its setup only once. It adds a full-size prompt overlay, links
 * scrolling to the visibility of the activity's exam view, and requests the brief through
 * TabViewPagerController, or shows a network error when offline. briefHandler turns the request's
 * message codes into loading, empty, error or filled states. The filled state is drawn by
 * showView.
 */
package com.pelvolix.mlds.business.path.view;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.path.bean.PathDetailBriefBean;
import com.pelvolix.mlds.business.path.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.myview.scrollview.UpAndDownScrollView;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailBriefView extends BaseTabView{

	private UpAndDownScrollView scrollView;
	private BasePromptView promptView;
	private TextView txtStudyNum;
	
	private PathDetailBriefBean briefBean;
	private PathDetailActivity activity;
	private TabViewPagerController tabPagerController;
	
	@Override
	public int getLayout() {return R.layout.path_view_detail_brief;}

	@Override
	public void initEvent() {
		// isLoadData makes repeated calls do nothing, so the request and the listeners are set up
		// only once.
		if(isLoadData) return;
		isLoadData = true;
		promptView = new BasePromptView(mContext, this);
		((RelativeLayout)baseView).addView(promptView.getPromptView(), -1, -1);
		scrollView = (UpAndDownScrollView) baseView.findViewById(R.id.scrollView);
		txtStudyNum = getTextView(R.id.txtStudyNum);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setScrollListener(new UpAndDownScrollView.ScrollListener() {

			@Override
			public void scrollOritention(int oritention) { }

			@Override
			public void scrollOnceOritention(int onceOritention) {
				// Scrolling up shows the activity's exam view and scrolling down hides it; other
				// directions leave it unchanged.
				if(onceOritention == UpAndDownScrollView.SCROLL_UP){
					activity.getExamView().setVisibility(View.VISIBLE);
				}else if(onceOritention == UpAndDownScrollView.SCROLL_DOWN){
					activity.getExamView().setVisibility(View.GONE);
				}
			}
		});
		activity = (PathDetailActivity) mContext;
		tabPagerController = activity.getPathDetailController().getTabPagerController();
		// Tapping the prompt in any state retries the brief request, or shows a toast when there
		// is no network.
		promptView.getLayoutPrompt().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PhoneUtils.isNetworkOk(mContext)) {
					tabPagerController.requestPathBrief(activity.getDetailBean().getPath_id(), briefHandler);
				} else {
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
				}
			}
		});
		if (PhoneUtils.isNetworkOk(mContext)) {
			tabPagerController.requestPathBrief(activity.getDetailBean().getPath_id(), briefHandler);
		} else {
			promptView.displayNetworkError();
		}
	}

	@Override
	public void updateView() { }
	
	/**
	 * The handler is created at field initialization without a Looper argument. Its messages are
	 * therefore handled on the thread that built this view, which must have a Looper. Code 1 means
	 * loading, 3 success with the JSON in msg.obj, and 7 and 4 a server error. Any other code is
	 * ignored.
	 */
	private Handler briefHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(R.color.white));
				promptView.displayLoad();
				break;

			case 3:
				if (StringUtils.isEmpty((String)msg.obj)) {
					promptView.displayEmpty();
				}else{
					briefBean = tabPagerController.parseBriefBean((String)msg.obj);
					// An unparsable body still leads to showView, using an empty bean.
					if(briefBean == null) briefBean = new PathDetailBriefBean();
					showView();
				}
				break;
			case 7:
				promptView.displayServiceError();
				break;
			case 4:
				promptView.displayServiceError();
				break;
			}
			return true;
		}
	});

	private void showView(){
		promptView.getPromptView().setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		// A missing target day count uses a different template and the explanation color instead
		// of the highlight color.
		if(StringUtils.isEmpty(briefBean.getTarget_day())){
			setTextViewNull(getTextView(R.id.txtStudyTime), 
					activity.preStr(R.string.path_detail_head_time2).replace("%s", ResourceUtils.getString(R.string.path_list_target_days_null)), 5);
		}
		else{
			setTextView(getTextView(R.id.txtStudyTime), 
					activity.preStr(R.string.path_detail_head_time).replace("%s", briefBean.getTarget_day()), 5);
		}
		// The last argument of each setTextView call is where the colored part starts. Every line
		// uses 5 except the publisher line, which uses 4.
		setTextView(getTextView(R.id.txtStudyNum), 
				activity.preStr(R.string.path_detail_study_num).replace("%s", briefBean.getStudy_person_num()), 5);
		setTextView(getTextView(R.id.txtDispalyDate), 
				activity.preStr(R.string.path_detail_dispaly_date).replace("%s", TimeUtils.getSystemTimeFormatForQuestion(briefBean.getRelease_time(), "yyyy-MM-dd HH:mm")), 5);
		setTextView(getTextView(R.id.txtDisplayMan), 
				activity.preStr(R.string.path_detail_display_man).replace("%s", briefBean.getName()), 4);
		getTextView(R.id.txtBrief).setText(briefBean.getDescription());
	}
	
	/**
	 * Maps "1" to the automatic finish-rule text and "2" to the exam text, and returns any other
	 * value unchanged. A null argument throws NullPointerException.
	 */
	private String finishRule(String finish_rule){
		if(finish_rule.equals("1")){
			return activity.preStr(R.string.course_detail_tab_brief_finishRule_auto);
		}else if(finish_rule.equals("2")){
			return activity.preStr(R.string.course_detail_tab_brief_finishRule_exam);
		}
		return finish_rule;
	}
	
	/**
	 * 自动设置  少量固定首字符不同颜色的TextView
	 * @param textView 目标控件
	 * @param text 目标文本
	 * @param index 首字符位数
	 */
	protected void setTextView(TextView textView, String text, int index) {
		// Colors from index to the end of the text. For example, with a 12-character text and
		// index 5, characters 5 to 11 are colored. The text must be at least index characters
		// long, or setSpan throws.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				ResourceUtils.getColor(R.color.course_info_color));
		builder.setSpan(colorSpan, index, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}
	
	/**
	 * The same as setTextView but with the explanation color, used when a value is missing.
	 */
	protected void setTextViewNull(TextView textView, String text, int index) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				ResourceUtils.getColor(R.color.explanation_color));
		builder.setSpan(colorSpan, index, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}
}
