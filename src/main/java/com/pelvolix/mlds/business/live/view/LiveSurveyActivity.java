/*
 * Shows a live-session survey taken from the static bean and submits it through the static
 * mPlayer, so the caller must set both before starting the activity. If the results are published,
 * a read-only answer view is shown and submit is hidden. Otherwise an editable question view and a
 * submit button are shown. Both back paths, hardware and title button, go through pressBack. For a
 * forced survey that is not yet published, pressBack opens a confirm popup. Submitting votes,
 * dismisses any popup, sets RESULT_OK and finishes.
 */
package com.pelvolix.mlds.business.live.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;
import com.gensee.player.Player;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.pelvolix.mlds.business.live.adapter.LiveSurveyAnswerAdapter;
import com.pelvolix.mlds.business.live.adapter.LiveSurveyAskAdapter;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class LiveSurveyActivity extends SimpleActivity {

	private View backBtn = null;
	private TextView titleView = null;
	private TextView submitSurvey = null;
	private LinearLayout surveryLayout = null;
	private List<VotePlayerQuestion> questions = null;
	/**
	 * These statics are shared across instances and are read without null checks in initEvent,
	 * pressBack and submitSurvey.
	 */
	public static Player mPlayer = null;
	public static VotePlayerGroup bean = null;
	private CenterPopupWindow popupWindow = null;

	@Override
	protected void initView() {
		backBtn = findViewById(cn.com.crc.mlearning.R.id.backBtn);
		titleView = (TextView) findViewById(R.id.action_bar_title);
		submitSurvey = (TextView) findViewById(cn.com.crc.mlearning.R.id.btn_sgin);
		surveryLayout = (LinearLayout) findViewById(cn.com.crc.mlearning.R.id.surveryLayout);

		// The send button in the shared title layout is hidden on this screen.
		findViewById(cn.com.crc.mlearning.R.id.send_btn).setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		questions = bean.getM_questions();
		// The published-result flag picks which adapter view fills surveryLayout and whether
		// submit is offered.
		if (bean.isM_bPublishResult()) {
			LiveSurveyAnswerAdapter adapter = new LiveSurveyAnswerAdapter(
					mContext, questions);
			surveryLayout.addView(adapter,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);

			// INVISIBLE rather than GONE keeps the button's space in the title bar.
			submitSurvey.setVisibility(View.INVISIBLE);
		} else {
			LiveSurveyAskAdapter adapter = new LiveSurveyAskAdapter(mContext,
					questions);
			surveryLayout.addView(adapter,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);

			submitSurvey.setVisibility(View.VISIBLE);
			submitSurvey.setText(ResourceUtils
					.getString(cn.com.crc.mlearning.R.string.live_detail_survey_submit_btn));
			// The submit listener is attached only in question mode, so btn_sgin clicks are
			// handled only when answering is allowed.
			submitSurvey.setOnClickListener(this);
		}

		backBtn.setOnClickListener(this);

		titleView.setText(bean.getM_strText());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	public int getLayout() {
		return cn.com.crc.mlearning.R.layout.live_activity_submit_survey;
	}

	@Override
	public void onClick(View v) {
		// A single listener serves the title back button, the submit button and both popup
		// buttons, told apart by view id.
		switch (v.getId()) {
		case cn.com.crc.mlearning.R.id.backBtn:
			pressBack();
			break;
		case cn.com.crc.mlearning.R.id.btn_sgin:
			submitSurvey();
			break;
		// The left popup button only closes the popup and leaves the user on the survey.
		case cn.com.crc.mlearning.R.id.leftBtn:
			try {
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The right popup button confirms and goes down the same submit path as the title submit
		// button.
		case cn.com.crc.mlearning.R.id.rightBtn:
			submitSurvey();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			pressBack();
			return true;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void pressBack() {
		// The soft keyboard is hidden first so it does not stay up over the popup or the next
		// screen.
		InputMethodManagerUtils.hideSoftInput(mContext, surveryLayout);
		// Only a forced survey whose results are not yet published blocks leaving. Every other
		// case returns RESULT_OK and finishes.
		if (!bean.isM_bPublishResult() && bean.isM_bForce()) {
			// Each back press builds a new popup. The field keeps the latest one so the left
			// button and submitSurvey dismiss it.
			popupWindow = new CenterPopupWindow(this,true);
			popupWindow
					.getContent()
					.setText(
							preStr(cn.com.crc.mlearning.R.string.live_detail_survey_force_hint));
			popupWindow
					.getLeftBtn()
					.setText(
							preStr(cn.com.crc.mlearning.R.string.exam_pager_exam_submit_timeover_abandon));
			popupWindow
					.getRightBtn()
					.setText(
							preStr(cn.com.crc.mlearning.R.string.exam_pager_exam_submit_timeover_sure));
			popupWindow.getLeftBtn().setOnClickListener(this);
			popupWindow.getRightBtn().setOnClickListener(this);
			popupWindow.showPopup(popupWindow.getContentView());
		} else {
			setResult(RESULT_OK);
			ActivityUtils.finishActivity(this);
		}
	}

	private void submitSurvey() {
		mPlayer.voteSubmit(bean);
		// popupWindow is still null when submit is pressed before any back press.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		setResult(RESULT_OK);
		ActivityUtils.finishActivity(this);
	}
}
