/*
 * Shows one exam question with a free-text answer box inside an ExamPagerActivity, in either an
 * answering mode or a result-review mode chosen by ExamPagerActivity.isShowRightAnswer. In
 * answering mode, showView restores a saved answer from the activity's cached answer JSON. A
 * TextWatcher rejects emoji input and writes every edit into the question bean, the static maps
 * cache and the activity's answer view. In review mode it fills in the stored answer, the score
 * and the first option as the correct answer, then hides parts according to the activity's flags.
 * chageInspect and the listener set by initEvents keep the mark checkbox and the bean's sign flag
 * in step.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamOptionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示题目内容
 */
public class ExamQuestionView extends ExamShowItem {

	/**
	 * Host activity; stays null if the context is not an ExamPagerActivity, and then no child
	 * views are bound either.
	 */
	private ExamPagerActivity activity;

	/**
	 * Set by showView and read by the checkbox listener, so toggling the checkbox before the first
	 * showView would dereference null.
	 */
	private ExamQuestionBean eQuestionBean;

	// 为 true 时忽略下一次文本变化（恢复输入内容时使用）
	private boolean resetText;

	// 输入变化前的文本
	private String textBeforeChange = "";

	private TextView titleView;
	
	private TextView titleLabel;
	
	private TextView rightAnswerContentlab;
	
	private TextView rightAnswerContent;
	
	private EditText answerContent;
	
	private TextView myScoreTxt;
	
	private TextView examNumTv;
	private TextView examSizeTv;
	
	private CheckBox examInspectCb;
	
	private View lineView;
	
	/**
	 * Answer text keyed by question my_id, shared by every instance because it is static; written
	 * on each edit and read back when a question is shown in answering mode.
	 */
	public static final HashMap<String, String> maps = new HashMap<String,String>();
	public ExamQuestionView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		// Returning here leaves every view field null, so showView only works on instances created
		// inside ExamPagerActivity.
		if(!(context instanceof ExamPagerActivity)) {
			return;
		}
		activity = (ExamPagerActivity)context;
		
		setOrientation(LinearLayout.VERTICAL);
		
		// attachToRoot is true, so the layout's children become children of this LinearLayout,
		// which the findViewById calls below depend on.
		LayoutInflater.from(context).inflate(R.layout.common_exam_question_view, this, true);
		
		titleView = (TextView)super.findViewById(R.id.title);
		
		titleLabel = (TextView)super.findViewById(R.id.titleLabel);
		
		rightAnswerContentlab = (TextView)super.findViewById(R.id.rightAnswerContentlab);
		
		rightAnswerContent = (TextView)super.findViewById(R.id.rightAnswerContent);
		
		answerContent = (EditText)super.findViewById(R.id.answerContent);
		
		myScoreTxt = (TextView)super.findViewById(R.id.myScoreTxt);
		
		examNumTv = (TextView)super.findViewById(R.id.exam_num_tv);
		examSizeTv = (TextView)super.findViewById(R.id.exam_size_tv);
		
		examInspectCb = (CheckBox)super.findViewById(R.id.exam_inspect_cb);
		
		// Kept hidden until showView enters answering mode.
		examInspectCb.setVisibility(View.GONE);
		lineView=findViewById(R.id.line_view);
		
		initEvents();
	}
	
	
	/**
	 * Setting the checked state can fire the listener from initEvents, which writes the same value
	 * back to the bean and sets the same label.
	 */
	private void chageInspect() {
		examInspectCb.setChecked(eQuestionBean.isSign());
		if(eQuestionBean.isSign()) {
			examInspectCb.setText("取消标记");

		} else {
			examInspectCb.setText("标记检查");
		}
	} 

	@Override
	public void showView(ExamQuestionBean eQuestionBean) {
		
		this.eQuestionBean = eQuestionBean;
		
		Log.d("huangjun","c ="+eQuestionBean.getContent()+"   q = "+eQuestionBean.getQuestionContent());
		
		chageInspect();
		
		String blank=ResourceUtils.getString(R.string.exam_pager_question_title);
		// With a score of 5 the label reads 「<title> / 5分」.
		titleLabel.setText("「"+blank+" / "+eQuestionBean.getScore()+"分"+"」");
		
		String content=eQuestionBean.getContent();
		titleView.setText(changeText2Spanned(content, titleView));
		
		examNumTv.setText(String.valueOf(eQuestionBean.getIndex()));
		examSizeTv.setText(" / "+eQuestionBean.getSize());
		
		if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
			//作答部分
			answerContent.setEnabled(true);
			answerContent.setTextColor(ResourceUtils.getColor(R.color.title_color));
			
			answerContent.setText(EmojiFilter.filterEmoji(eQuestionBean.getQuestionContent()));
			
			//结果解析部分
			rightAnswerContentlab.setVisibility(View.GONE);
			rightAnswerContent.setVisibility(View.GONE);
			myScoreTxt.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			
			// The cached answers form a JSON object keyed by my_id, with &quot; and &apos; turned
			// back into quotes: a stored say &quot;hi&quot; becomes say "hi". A missing key throws
			// JSONException, which is caught, so the text set just above remains.
			if (activity.getCarchMyAnswerBean() != null) {
				try {
					String Answer = activity.getCarchMyAnswerBean().getAnswerJson();
					JSONObject answerJsonObject = new JSONObject(Answer);
					String subjectAnswer = ((String) answerJsonObject.get(eQuestionBean
							.getMy_id())).replace("&quot;", "\"").replace("&apos;", "'");
					if (subjectAnswer.toString().length() > 0) {
						eQuestionBean.setAnswered(true);
					} else {
						eQuestionBean.setAnswered(false);
					}
					eQuestionBean.setQuestionContent(subjectAnswer.toString());
					answerContent.setText(EmojiFilter.filterEmoji(subjectAnswer.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//身份类型不为 "0" 时不可编辑答案
			if(!activity.getIdentity_type().equals("0")){
				answerContent.setEnabled(false);
			}
			examInspectCb.setVisibility(View.VISIBLE);
			
			answerContent.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {

					// setText(textBeforeChange) below fires this watcher again. resetText makes that nested
					// change skip the check and then clears itself, so the restore is not treated
					// as new input.
					if(!resetText) {

						// Only a change that inserts exactly two characters is checked, which
						// matches one emoji stored as a surrogate pair. Inserts of other lengths
						// pass here, but afterTextChanged still filters emoji out of what it
						// stores.
						if(count == 2) {//表情符号的字符长度最小为2  
							CharSequence input = s.subSequence(start, start+count);  
							if(!EmojiFilter.hasNoEmoji(input.toString())) {
								resetText = true;  
								//恢复到输入之前的内容  
								answerContent.setText(textBeforeChange);  
								answerContent.invalidate();
								//光标移动到末尾  
								if(answerContent.getText().length() > 0){
									// Moves the cursor to the end of the restored text; skipped
									// when the restored text is empty.
									Selection.setSelection(answerContent.getText(),answerContent.getText().length());
								}
								Toast.makeText(context, ResourceUtils.getString(R.string.cannot_emoji_input), Toast.LENGTH_SHORT).show();

							}  
						}  
					} else {
						resetText = false;
					}

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// While a restore is running, textBeforeChange keeps the text from before the rejected
					// input.
					if(!resetText) {
						textBeforeChange = s.toString();
					}
				}


				@Override
				public void afterTextChanged(Editable s) {
					// Also runs for programmatic setText calls, including the emoji restore. The
					// bean, maps and the answer overview therefore always end up holding the
					// filtered box text.
					if(s.toString().length()>0){
						ExamQuestionView.this.eQuestionBean.setAnswered(true);
					}else{
						ExamQuestionView.this.eQuestionBean.setAnswered(false);
					}
					maps.put(ExamQuestionView.this.eQuestionBean.getMy_id(), EmojiFilter.filterEmoji(s.toString()));
					ExamQuestionView.this.eQuestionBean.setQuestionContent(EmojiFilter.filterEmoji(s.toString()));
					activity.getExamView().getExamAnswerView().update(ExamQuestionView.this.eQuestionBean);
				}  
			});




			// A non-empty cached edit from maps replaces the bean's text. Only the bean is updated
			// here; the box keeps the text set above.
			if(!TextUtils.isEmpty(maps.get(eQuestionBean.getMy_id() ))){
				this.eQuestionBean.setQuestionContent(maps.get(eQuestionBean.getMy_id() ));
			}



			answerContent.setOnTouchListener(new OnTouchListener() {
				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					//v.getId() 是edittext的id
					if (v.getId() == R.id.answerContent) {
						// Stops parent views from intercepting the gesture while the finger is on
						// the box, so the box can scroll its own text. The block is released on
						// ACTION_UP, and returning false lets the EditText handle the event
						// normally.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
					return false;
				}
			} );
		}else{
			
			myScoreTxt.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			rightAnswerContentlab.setVisibility(View.VISIBLE);
			rightAnswerContent.setVisibility(View.VISIBLE);
			
			String myAnswer = "";
			try {
				 // Review mode reads the stored answer by my_id; a missing key throws, is caught,
				 // and leaves the empty string so the placeholder text is shown.
				 myAnswer=(String) activity.getAnswerMapJson().get(eQuestionBean.getMy_id());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			//设置文本到输入框
			if(StringUtils.isEmpty(myAnswer)){
				answerContent.setText(ResourceUtils.getString(R.string.exam_pager_empty_answer));
			}else{
				answerContent.setText(myAnswer);
			}
			
			//设置我的分数
			try {
				// The JSON value must be a Double; 3.0 is shown as 3.0 in red after the label.
				double myScore = (Double) activity.getQuestionScoreMapJson().get( eQuestionBean.getMy_id());
				String score = "<p>得　　分：<font color='#FC4545'>"+myScore+"</font></p>";
				myScoreTxt.setText(Html.fromHtml(score));

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			//设置正確答案为第一个选项的内容
			List<ExamOptionBean> options = eQuestionBean.getOptions();
			// Assumes at least one option; for this question type the first option's content is
			// shown as the correct answer.
			rightAnswerContent.setText(options.get(0).getOptionContent());
			
			answerContent.setClickable(false);//用于禁止点击 
			// Removing the key listener makes the box read-only while it still displays text.
			answerContent.setKeyListener(null);//用于禁止edittext获取焦点 
			// isShowAnswer "0" takes precedence over every result style. The exam-type check below
			// runs last, so simu_exam and course_exam hide the correct answer even under style
			// "3".
			if("0".equals(activity.getIsShowAnswer())){
				myScoreTxt.setVisibility(View.GONE);
				rightAnswerContentlab.setVisibility(View.GONE);
				rightAnswerContent.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				answerContent.setText("");
			}else if("1".equals(activity.getView_result_style())){
				//查看结果权限不显示正确答案、分数和我的答案
				rightAnswerContentlab.setVisibility(View.GONE);
				rightAnswerContent.setVisibility(View.GONE);
				myScoreTxt.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				answerContent.setText("");
				answerContent.setHint("");
			}else if("2".equals(activity.getView_result_style())){
				//查看结果权限只不显示正确答案，显示分数和我的答案
				rightAnswerContentlab.setVisibility(View.GONE);
				rightAnswerContent.setVisibility(View.GONE);
				myScoreTxt.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
			}else if("3".equals(activity.getView_result_style())){
				//查看结果权限显示正确答案、分数和我的答案
				myScoreTxt.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
				rightAnswerContentlab.setVisibility(View.VISIBLE);
				rightAnswerContent.setVisibility(View.VISIBLE);
			}
			
			if ("simu_exam".equals(activity.getExam_type()) ||
					"course_exam".equals(activity.getExam_type())) {
				rightAnswerContent.setVisibility(View.GONE);
				rightAnswerContentlab.setVisibility(View.GONE);
			}
		}
	}

	private void initEvents() {
		// The bean's sign flag follows the checkbox, and the label switches between its two texts
		// on each toggle.
		examInspectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(isChecked) {
					examInspectCb.setText("取消标记");
				} else {
					examInspectCb.setText("标记检查");
				}
				eQuestionBean.setSign(isChecked);
			}
		});
	}
}
