/*
 * Shows the header bar of an exam page and runs its countdown clock. The constructor inflates the
 * bar only inside an ExamPagerActivity, and showView must then be called to attach click handling
 * and start the clock from the paper's remaining seconds. A java.util.Timer ticks once a second on
 * its own thread and posts a message to mHandler, which decrements secondTime and redraws the
 * clock through showTimeBtn. When the clock reaches zero, the forced-submit dialog opens, and
 * confirming it leads to timeOver and submitExam. The commit and screen-switch dialogs pause the
 * clock with stopExamTime and, if dismissed without submitting, restart it with continueExamTime,
 * coordinated by isOpenSubmitCardDialog and isCancleSubmitExam.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamCarchData;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义试卷答题卡头部
 */
@SuppressLint("HandlerLeak")
public class ExamTopView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Set only when the constructing context is an ExamPagerActivity; nearly every method reads
	 * it, so the view only works inside that activity.
	 */
	private ExamPagerActivity activity;
	/**
	 * Supplied by showView and null until then, which the commit and back handling check for.
	 */
	private ExamView examView;
	private ImageView backBtn;
	private TextView answerBtn,commitBtn,titleTxt; 
	/**
	 * The clock widgets live inside examView, not in this bar, so showView looks them up there.
	 */
	private FrameLayout examTimeLayout;
	private TextView examTimeTv;
	/**
	 * Set once the forced-submit dialog has been prepared, so repeated zero-time calls do not
	 * stack dialogs; nothing here resets it.
	 */
	private boolean isForce = false;
	/**
	 * secondTime and minuTime hold the remaining time; the handler changes them on the UI thread
	 * while the TimerTask reads both on the timer thread, hence the synchronized blocks.
	 */
	private int secondTime = 0;
	private int minuTime;
	/**
	 * A cancelled Timer cannot schedule again, so continueExamTime replaces it instead of reusing
	 * it.
	 */
	private Timer timer;
	private boolean isStopTime;//定时器是否被停
	/**
	 * Bound to the looper of the constructing thread; used only to delay the forced-submit popup.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	/**题目答案界面是否打开*/
	private boolean isOpenExamAnswerView;
	/**
	 * 提交考试的标记
	 */
	private boolean isSubmitExamed;
	/**提交失败保存答题记录*/
	private boolean isNeedSaveExamDatas;
	
	/**
	 * 提交弹出提示框是否打开
	 */
	private boolean isOpenSubmitCardDialog;
	/**
	 * 是否取消提交考试
	 */
	private boolean isCancleSubmitExam;
	
	/**考试详情界面，右上角是否显示标题的标记*/
	private boolean isShowTitle;

	/**
	 * Receives one what==1 message per timer tick; built with the default constructor, it runs on
	 * the thread that created the view, so the clock text is changed there and not on the timer
	 * thread.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				synchronized (ExamTopView.this) {
					secondTime--;
				}
				
				Log.d("devuser", "secondTime="+secondTime);
				// A tick arriving after the count reached zero leaves secondTime negative; that
				// value is not drawn.
				if(secondTime>=0){
					showTimeBtn(true);
				}
			}
		}
	};


	public ExamTopView(Context context) {
		this( context, null);
		
	}

	public ExamTopView(Context context, AttributeSet attrs) {
		this( context, attrs, 0);
	}

	public ExamTopView(Context context, AttributeSet defStyle, int defStyleAttr) {
		super(context, defStyle, defStyleAttr);
		// Outside an ExamPagerActivity the constructor returns before inflating, leaving every
		// child view field null.
		if (context instanceof ExamPagerActivity) {
			activity = (ExamPagerActivity) context;
		}else {
			return;
		}
		LayoutInflater.from(context).inflate(R.layout.common_exam_top_view, this, true);
		backBtn = (ImageView) findViewById(R.id.common_activity_backImage);
		commitBtn = (TextView) findViewById(R.id.commitBtn);
		answerBtn = (TextView) findViewById(R.id.answerBtn);
		titleTxt = (TextView) findViewById(R.id.more_survey_titleTxt);
		
		answerBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 显示试卷顶部试图
	 * @param view
	 */
	public void showView(ExamView view){
		// Listeners are attached before the null check, so the buttons respond even when there is
		// no exam info.
		backBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		if (activity.getMainInfoBean() == null) {
			Log.d("devuser", "ExamCarchData.mainInfoBean="+ExamCarchData.mainInfoBean);
			return ;
		}
		
		// In the timed branch below this value is overwritten from the remaining seconds.
		minuTime = activity.getMainInfoBean().getExam_time();
		timer = new Timer();
		this.examView = view;
		examTimeLayout = (FrameLayout) this.examView.findViewById(R.id.exam_time_layout);
		examTimeTv = (TextView) this.examView.findViewById(R.id.exam_time_tv);
		if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){//显示答题样式
			if(!activity.getIdentity_type().equals("0")){//培训视频练习页面
				examTimeLayout.setVisibility(View.GONE);
				commitBtn.setVisibility(View.GONE);
			}else {
				// Negative remaining time is clamped to zero so the clock shows 00:00 rather than
				// a negative value.
				if (activity.getMainInfoBean().getSurplusTime() <= 0) {
					activity.getMainInfoBean().setSurplusTime(0);
				}
	
				//测试时间
				int remTime = activity.getMainInfoBean().getSurplusTime();
				// Remaining seconds split into minutes and seconds, e.g. 125 gives "2" and "5";
				// the same "2:5" string is stored on the cached answer bean as usable time.
				String usedMinut = remTime/60 + "";
				String usedSecond = remTime%60 + "" ;
				if (activity.getCarchMyAnswerBean()!= null) {
					activity.getCarchMyAnswerBean().setCanUsedTime(usedMinut+":"+usedSecond);
				}
				
				String time = usedMinut+":"+usedSecond;
				String min = time.substring(0,time.indexOf(":"));
				String sec = time.substring(time.indexOf(":")+1,time.length());
				// These integer strings start with "0" only when the value is zero, so "0" becomes
				// "" and then "0" again; other values pass through unchanged.
				if(min.startsWith("0")){
					min = min.substring(1,min.length());
					if(StringUtils.isEmpty(min)){
						min="0";
					}
				}
				if(sec.startsWith("0")){
					sec = sec.substring(1,sec.length());
					if(StringUtils.isEmpty(sec)){
						sec="0";
					}
				}
				minuTime = Integer.parseInt(min);
				secondTime = Integer.parseInt(sec);
		        // Passing false draws the clock without forcing submission, so a paper opened with
		        // no time left does not pop the dialog here.
		        showTimeBtn(false);
				// Only exam_exam and course_exam papers with time remaining count down, and
				// alongside the timer a delayed SUBMIT_EXAM_WHAT message is queued on the
				// activity's work handler.
				if((minuTime!=0||secondTime!=0)&&
						("exam_exam".equals(activity.getExam_type())||"course_exam".equals(activity.getExam_type()))){
					scheduleTimer();
					activity.workHandler.sendEmptyMessageDelayed(ExamPagerActivity.SUBMIT_EXAM_WHAT, ExamPagerActivity.SUBMIT_EXAM_TIME);
				}
			}
			
			if(isShowTitle){
				titleTxt.setVisibility(View.VISIBLE);
			}else {
				titleTxt.setVisibility(View.GONE);
			}
		}else {//查看答案样式
			// Answer-review mode has no clock or submit button, and the activity's handler is
			// cleared.
			examTimeLayout.setVisibility(View.GONE);
			commitBtn.setVisibility(View.GONE);
			titleTxt.setVisibility(View.VISIBLE);
			activity.clearHandler();
		}
		
		// isShowTime overrides every branch above and hides the clock.
		if(!ExamPagerActivity.isShowTime){
			examTimeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens the forced-submit dialog only when isSubmitExam holds.
	 */
	public void setSubmitExam(String myAnswer){
		if(isSubmitExam()){
			showForceSubmit(myAnswer);
		}
	}
	
	/**
	 * 显示考试强制提交提示框
	 * @param myAnswer
	 */
	public void showForceSubmit(final String myAnswer) {
		if(isForce){
			return;
		}
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,R.layout.new_exam_tips_layout,true);
		popupWindow.getContent().setText("答题时长已超本次考试限制时长，系统自动交卷");			
		popupWindow.getRightBtn().setText("确认");
		popupWindow.getLeftBtn().setVisibility(View.GONE);
		// The popup appears after 500 ms, but isForce is set right away, so a second call during
		// the delay returns early.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				popupWindow.showPopup(popupWindow.getContentView());
			}
		}, 500);
		isForce=true;
		popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				timeOver(myAnswer);
			}
		});
	}
	
	/**
	 * 是否需要强制提交试卷
	 * @return
	 */
	public boolean isSubmitExam(){
		// True only for exam_exam papers in answering mode with both time fields at zero;
		// course_exam papers count down but do not qualify.
		return ExamPagerActivity.isShowRightAnswer.equals("show_exam")&&
				minuTime==0&&secondTime==0
				&&("exam_exam".equals(activity.getExam_type())
						&&ExamPagerActivity.isShowRightAnswer.equals("show_exam"));
	}
	
	/**
	 * 显示答题题号信息
	 * @param current
	 * @param max
	 */
	public void showAnswerBtnTxt(int current,int max){
		// Values up to 9 get a leading zero: 3 of 8 gives "03/08", 3 of 12 gives "03/12", 10 of 12
		// gives "10/12"; once current exceeds 9 the total is never padded.
		if(current<=9){

			if(max<=9){
				answerBtn.setText("0"+current+"/"+"0"+max);
			}else {
				answerBtn.setText("0"+current+"/"+max);
			}
		}else {
			answerBtn.setText(current+"/"+max);	
		}	
	}
	
	/** 
	 * 顶部按钮点击处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.answerBtn:
				// With view_result_style "1" the button does nothing; only answer-review mode
				// toggles the result view's answer card.
				if("1".equals(activity.getView_result_style())){
					//一屏显示的试卷，去掉显示卡的显示和消失，来操作试卷
				}else if(ExamPagerActivity.isShowRightAnswer.equals("show_answer")){//查看答案样式
					if(examView.isOpenExamAnswerView()){
						examView.getExamResultView().hideExamAnswerView();
					}else{
						examView.getExamResultView().showExamAnswerView();
					}
				}
				break;
			case R.id.commitBtn://提交考试
				if(examView!=null){
					if(examView.isOpenExamAnswerView()){
						examView.getExamAnswerView().hideExamAnswerView();
					}
				}
				// The selected state is cleared again by the commit dialog's dismiss callback.
				commitBtn.setSelected(true);
				showCommitExamPup();
			break;
			case R.id.common_activity_backImage:
				if(examView!=null){
					if(examView.isOpenExamAnswerView()){
						// While answering, back with the answer card open only closes the card;
						// every other case goes to saveExamDatas as a normal close.
						if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
							examView.getExamAnswerView().hideExamAnswerView();
						}else {
							saveExamDatas(true);
						}
					}else{
						saveExamDatas(true);
					}
				}else{
					saveExamDatas(true);
				}
				break;
		}
	}
	
	
	/**
	 * 试题的保存
	 * @param isNormalOperation
	 */
	private void saveExamDatas(boolean isNormalOperation){
		// isNormalOperation is true from the back button and false from the failed-submit dialog;
		// it matters only for an unsubmitted paper with identity type "0".
		if((activity.getExam_type().equals("exam_exam")||activity.getExam_type().equals("train_exam"))&&ExamPagerActivity.isShowRightAnswer.equals("show_exam")){//显示答题样式
			//实现两种模式的答题记录保存
			if(!activity.getIdentity_type().equals("0")){//培训答题模式
				// Non-"0" identity types hand result data back and finish without saving.
				Intent intent = activity.getController().getPagerController().getResultData();
				activity.setResult(Activity.RESULT_OK, intent);
				ActivityUtils.finishActivity(activity);
			}else {//考试
				//保存前的清空原有的答题数据信息
				if(activity.getCarchMyAnswerBean()!=null){
					// The cached answer bean is deleted first on every path of this branch,
					// including the one that finishes after submission.
					activity.getCarchMyAnswerBean().delete();
				}
				if(!activity.isHasSubMit()){//判断是否已经提交(提交和自动提交)
					if(isNormalOperation){//点的关闭按钮
						activity.getController().saveMyAnswerBeanDialog();
					}else{//自动提交，网路断了
						activity.getController().saveExamDatas();
					}
				}else {
					Intent intent = activity.getController().getPagerController().getResultData();
					activity.setResult(Activity.RESULT_OK, intent);
					ActivityUtils.finishActivity(activity);
				}
			}
		}else {//查看答题样式
			if(!activity.getIdentity_type().equals("0")){//培训答题模式
				Intent intent = activity.getController().getPagerController().getResultData();
				activity.setResult(Activity.RESULT_OK, intent);
				ActivityUtils.finishActivity(activity);
			}else{
				// Here the type is neither exam_exam nor train_exam, or the page is in review
				// mode; only an unsubmitted paper in answering mode still gets the save dialog.
				if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")&& !activity.isHasSubMit()){//考试没完成,新讲师线上题弹出框
					activity.getController().saveMyAnswerBeanDialog();
				}else{//其他情况
					Intent intent = activity.getController().getPagerController().getResultData();
					activity.setResult(Activity.RESULT_OK, intent);
					ActivityUtils.finishActivity(activity);
				}
			}
		}
	}

	/**
	 * 显示交卷提示框
	 */
	public void showCommitExamPup() {
		if (examView == null) {
			return;
		}
		if (activity != null) {
			// The activity's cache is reloaded before the unanswered count is read.
			activity.reLoadCarch();
		}
		int noAnswer = examView.getExamAnswerView().getNoAnswer();
		// Cancellation is assumed until confirm succeeds; the dismiss callback restarts the clock
		// only while this flag is still true.
		isCancleSubmitExam=true;
		InputMethodManagerUtils.hideSoftInput(activity, examView);
		
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, R.layout.new_exam_tips_layout,true);
		// A nonzero unanswered count is embedded in HTML and rendered through Html.fromHtml so it
		// shows in a colored font.
		if(noAnswer>0){
			String content = "<p>您还有<font color='#FFB743'>"+noAnswer+"道题</font>未作答，可返回答题页面下拉查看未答题题号。<br/>交卷后将无法修改答卷，确定要提交吗?</p>";
			popupWindow.getContent().setText(Html.fromHtml(content));
		}else {
			popupWindow.getContent().setText("交卷后将无法修改答卷，确定要提交吗?");
		}
		popupWindow.getLeftBtn().setText("确认");
		popupWindow.getRightBtn().setText("取消");
		popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without network a toast is shown and the dialog stays open, so the clock stays
				// paused.
				if(PhoneUtils.isNetworkOk(activity)){
					// Cleared before dismiss so the dismiss callback does not restart the clock
					// after a submission.
					isCancleSubmitExam=false;
					popupWindow.dismiss();
					submitExam();
				}else{
					ToastUtils.show(activity, 
							ResourceUtils.getString(R.string.common_network_wrong));
				}
			}
		});
		popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The clock must be stopped before isOpenSubmitCardDialog is set, because stopExamTime
		// does nothing while that flag is true.
		stopExamTime();
		popupWindow.showPopup(popupWindow.getContentView());
		isOpenSubmitCardDialog=true;
		popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {
			
			@Override
			public void controllHandler() {
				// The flag is cleared first because continueExamTime only restarts the timer while
				// it is false.
				isOpenSubmitCardDialog=false;
				commitBtn.setSelected(false);
				if(isCancleSubmitExam){
					continueExamTime();
				}
			}
		});
	}

	/**
	 * 显示切屏次数提醒框
	 * @param changeScreenSize
	 * @param limit
	 */
	public CenterPopupWindow showChangeScreenSize(int changeScreenSize, final int limit) {
		if (activity != null) {
			activity.reLoadCarch();
		}
		// Same flag protocol as showCommitExamPup: the clock resumes on dismiss unless a
		// submission cleared this flag.
		isCancleSubmitExam=true;
		// A forced submit happens only when the count exceeds the limit. For example, with limit
		// 3, changeScreenSize 4 submits and changeScreenSize 3 only warns.
		final boolean isSubmit = changeScreenSize>limit;
		InputMethodManagerUtils.hideSoftInput(activity, examView);
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, R.layout.new_exam_tips_layout, true);
		String message;
		if(isSubmit){
			//清空切入记录
			if(activity instanceof ExamPagerActivity){
				// activity is already declared as ExamPagerActivity, so this check only excludes
				// null.
				activity.clearChangeSize();
			}
			message = "因切屏次数超过限制次数，本次考试将被系统强制交卷";
		}else{
			message = "本次考试禁止切屏，继续切屏将被强制交卷！";
		}
		popupWindow.getContent().setText(message);
		popupWindow.getRightBtn().setText("确认");
		popupWindow.getLeftBtn().setVisibility(View.GONE);
		// With a single confirm button, the divider line is hidden as well.
		popupWindow.getLine().setVisibility(View.GONE);

		popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A warning just dismisses and resumes the clock; an over-limit count submits only
				// when the network is up, otherwise the dialog stays open.
				if(!isSubmit){
					popupWindow.dismiss();
				}else{
					if(PhoneUtils.isNetworkOk(activity)){
						isCancleSubmitExam=false;
						popupWindow.dismiss();
						submitExam();
					}else{
						ToastUtils.show(activity,
								ResourceUtils.getString(R.string.common_network_wrong));
					}
				}
			}
		});
		stopExamTime();
		popupWindow.showPopup(popupWindow.getContentView());
		isOpenSubmitCardDialog=true;
		popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {
			
			@Override
			public void controllHandler() {
				isOpenSubmitCardDialog=false;
				commitBtn.setSelected(false);
				if(isCancleSubmitExam){
					continueExamTime();
				}
			}
		});
		// The popup is returned so the caller can keep a handle to it.
		return popupWindow;
	}


    /** 
     * 启动定时器 
     */  
    private void scheduleTimer(){  
    	// First run after one second, then every second, on the Timer's own thread.
    	timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// On the tick that takes 0:01 to 0:00 the timer cancels itself but still sends
				// this message, so the handler makes the final decrement and showTimeBtn(true)
				// opens the forced-submit dialog.
				if(minuTime==0&&secondTime<=1){//防止混乱。在最后时，直接取消定时器。
					timer.cancel();
				}
	    		Message message = new Message();  
	            message.what = 1;  
	            mHandler.sendMessage(message);  
			}
		}, 1000, 1000);
    }  
      
    /** 
     * 显示计时时间 
     */  
    private void showTimeBtn(boolean isSubmit){  
    	String times = "";
    	// Both parts are padded to two digits, e.g. 5 and 7 give "05:07", 12 and 30 give "12:30".
    	if(secondTime<=9){
    		if(minuTime<=9){
    			times = "0"+minuTime+":"+"0"+secondTime;
    		}else{
    			times = minuTime+":"+"0"+secondTime;
    		}
    	}else {
    		if(minuTime<=9){
    			times = "0"+minuTime+":"+secondTime;
    		}else{
    			times = minuTime+":"+secondTime;
    		}
		}
    	examTimeTv.setText(times);  
    	// At zero seconds with minutes left, the clock is drawn first, then seconds become 60 and
    	// minutes drop by one: "02:00" is shown, and the next tick turns 60 into 59 and shows
    	// "01:59".
    	if(secondTime==0){
             if(minuTime==0){
            	 if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
            		 if(isSubmit){
            			 showForceSubmit("");  
            		 }
            	 }
             }else {
            	 secondTime=60;
            	 synchronized (this) {
            		 minuTime--;
				}
			}
    	}
    }  

      
    /** 
     * 考试结束 
     */  
    private void timeOver(String myAnswer){ 
    	if (activity != null) {
			activity.reLoadCarch();
		}
    	try {
    		// isSubmitExamed lets this body run at most once, so a repeated confirmation cannot
    		// submit twice; it stays set even when the network check fails and the fail dialog
    		// appears instead.
    		if(!isSubmitExamed){
        		isSubmitExamed = true;
                InputMethodManagerUtils.hideSoftInput(activity, examView);
        		if(PhoneUtils.isNetworkOk(activity)){
        			submitExam();
        		}else{
        			ToastUtils.show(activity, R.string.common_network_wrong);
        			//"答卷提交失败"	提示弹窗“可能因为网络拥堵导致考试提交失败了，请点击‘保存并退出’后重新进入本考试尝试重新提交(答题记录会保存)”
        			showFailSubMitExam();
        		}
        	}
		} catch (Exception e) {
			// Any exception here is printed and otherwise ignored.
			e.printStackTrace();
		}
    } 
    /**
     * 考试提交
     */
    private void submitExam(){
		// Sends the exam id, paper id and the controller's current answers; the outcome of the
		// request is not handled in this method.
		activity.getController().getPagerController().requestSubmitExam(
				activity.getMainInfoBean().getExam_id(),
				activity.getMainInfoBean().getPaper_id(),
				activity.getController().getMyAnswer());
    }
    
    /**
     * "答卷提交失败"	提示弹窗“可能因为网络拥堵导致考试提交失败了，请点击‘保存并退出’后重新进入本考试尝试重新提交(答题记录会保存)”
     */
	public void showFailSubMitExam() {
		// Skipped when the activity is already finishing, so no popup is attached to a closing
		// window.
		if(activity!=null&&!activity.isFinishing()){
			 isNeedSaveExamDatas=true;
	        InputMethodManagerUtils.hideSoftInput(activity, examView);
			final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, R.layout.new_exam_tips_layout, true);
			String message = "可能因为网络拥堵导致考试提交失败了，请点击'保存并退出'后重新进入本考试尝试重新提交(答题记录会保存)";
			popupWindow.getContent().setText(message);
			popupWindow.getLeftBtn().setText("保存并退出");
			popupWindow.getRightBtn().setVisibility(View.GONE);
			
			popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			// Saving is tied to dismissal rather than to the button, so any way the popup closes
			// saves an unsubmitted paper through saveExamDatas(false).
			popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {

				@Override
				public void controllHandler() {
					if(isNeedSaveExamDatas){
						if (!activity.isHasSubMit()) {
							saveExamDatas(false);
						}
					}
				}
			});
			popupWindow.showPopup(popupWindow.getContentView());
		}
	}
	
    
    /**
     * 题目答案界面是否打开
     * @return
     */
	public boolean isOpenExamAnswerView() {
		return isOpenExamAnswerView;
	}

	
	/**
	 * 设置题目答案界面是否打开
	 * @param isOpenExamAnswerView
	 */
	public void setOpenExamAnswerView(boolean isOpenExamAnswerView) {
		this.isOpenExamAnswerView = isOpenExamAnswerView;
	}
	
	
	/**
	 * 获取答案按钮
	 * @return
	 */
	public TextView getAnswerBtn() {
		return answerBtn;
	}


	public boolean isStopTime() {
		return isStopTime;
	}


	/**
	 * 停止考试时间
	 */
	public void stopExamTime() {
		try {
			// Does nothing while a submit dialog is open, which is why the dialog methods stop the
			// clock before setting that flag; isStopTime records the pause for callers.
			if(!isOpenSubmitCardDialog&&timer!=null){
				timer.cancel();
				isStopTime=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 继续执行考试定时器
	 */
	public void continueExamTime() {
		// A new Timer replaces the cancelled one because a java.util.Timer cannot schedule after
		// cancel; the countdown continues from the current minutes and seconds.
		if(!isOpenSubmitCardDialog){
			isStopTime=false;
			if (timer != null) {
				timer.cancel();
			}
			timer =null;
			timer = new Timer();
			scheduleTimer();
		}
	}

    
	/**
	 * 获取时间显示按钮
	 * @return
	 */
	public TextView getTimeBtn() {
		return examTimeTv;
	}


	/**
     * 提交弹出提示框是否打开
	 * @return
	 */
	public boolean isOpenSubmitCardDialog() {
		return isOpenSubmitCardDialog;
	}


	/**
	 * 设置提交弹出提示框打开状态标记
	 * @param isOpenSubmitCardDialog
	 */
	public void setOpenSubmitCardDialog(boolean isOpenSubmitCardDialog) {
		// Lets callers change the flag that gates both stopExamTime and continueExamTime.
		this.isOpenSubmitCardDialog = isOpenSubmitCardDialog;
	}


	
	/**
	 * 获取标题textView
	 * @return
	 */
	public TextView getTitleTxt() {
		return titleTxt;
	}
	
	
	/**
	 * 获取返回按钮
	 * @return
	 */
	public ImageView getBackBtn() {
		return backBtn;
	}

	

	/**
	 * 考试详情界面，右上角是否显示标题的标记
	 * @param isShowTitle
	 */
	public void setTitleShow(boolean isShowTitle) {
		// Read only in showView, so it must be set before that call to take effect.
		this.isShowTitle = isShowTitle;
	}

	
	/**
	 * 获取提交按钮
	 * @return
	 */
	public TextView getCommitBtn() {
		return commitBtn;
	}



	
}
