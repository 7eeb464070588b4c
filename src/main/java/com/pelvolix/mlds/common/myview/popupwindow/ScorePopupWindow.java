/*
 * Shows a bottom sheet of score buttons for 5 down to 1 plus a cancel button, and reports a chosen
 * score to a ScoreClick callback. Built with isScore true, the score buttons take clicks.
 * Otherwise they get a plain background, the existing score is highlighted in orange and they get
 * no click handlers. A score click is refused with a toast once setScored(true) has been called;
 * otherwise it reports only if the network check passes, closing the sheet first. Lifting a finger
 * above pop_layout closes the sheet.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class ScorePopupWindow extends BottomPopupWindow implements View.OnClickListener{
	private Context context;
	private ScoreClick scoreClick;
	/**
	 * Changed only through setScored and false by default; while true, every score click shows an
	 * already-scored toast instead of reporting.
	 */
	private boolean isScored;

	/**
	 * score is read only when isScore is false, and click is called without a null check whenever
	 * a score button is tapped.
	 */
	public ScorePopupWindow(Context context, String title, ScoreClick click, boolean isScore, int score) {
		super(context, R.layout.common_popup_detail_score);
		this.scoreClick=click;
		this.context=context;
		((Button)getContentView().findViewById(R.id.score_title)).setText(title);
		
		// Only this branch attaches listeners, so in the read-only branch the score buttons ignore
		// taps.
		if(isScore){
			getContentView().findViewById(R.id.btn_score_five).setOnClickListener(this);
			getContentView().findViewById(R.id.btn_score_four).setOnClickListener(this);
			getContentView().findViewById(R.id.btn_score_three).setOnClickListener(this);
			getContentView().findViewById(R.id.btn_score_two).setOnClickListener(this);
			getContentView().findViewById(R.id.btn_score_one).setOnClickListener(this);
		}else{

			getContentView().findViewById(R.id.btn_score_five)
					.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.my_game_cell_middle_one));
			getContentView().findViewById(R.id.btn_score_four)
					.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.my_game_cell_middle_one));
			getContentView().findViewById(R.id.btn_score_three)
					.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.my_game_cell_middle_one));
			getContentView().findViewById(R.id.btn_score_two)
					.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.my_game_cell_middle_one));
			getContentView().findViewById(R.id.btn_score_one)
					.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.my_game_cell_middle_one));


			// Highlights the earlier score; any value outside 1 to 5, such as 0 or 7, falls to
			// default and highlights the one-point button.
			switch (score) {
				case 5:
					((Button)getContentView().findViewById(R.id.btn_score_five)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
					break;
				case 4:
					((Button)getContentView().findViewById(R.id.btn_score_four)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
					break;
				case 3:
					((Button)getContentView().findViewById(R.id.btn_score_three)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
					break;
				case 2:
					((Button)getContentView().findViewById(R.id.btn_score_two)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
					break;
				case 1:
					((Button)getContentView().findViewById(R.id.btn_score_one)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
					break;
				default:
					((Button)getContentView().findViewById(R.id.btn_score_one)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
					break;
			}
		}
		
		
		
		
		// Cancel gets its listener in both modes, so the sheet can always be closed this way.
		getContentView().findViewById(R.id.btn_score_cancel).setOnClickListener(this);
		//点击弹窗内容上方的区域时关闭弹窗
		getContentView().setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is pop_layout's top edge within its parent and is compared with the touch
				// y in the content view; with top 400, a lift at y 100 closes the sheet.
				int popHeight = getContentView().findViewById(R.id.pop_layout).getTop();
				int mHeight = (int) event.getY();
				if((event.getAction() == MotionEvent.ACTION_UP) && (mHeight < popHeight)){
					dismiss();
				}
				// Every touch that reaches the content view is consumed, whatever its action.
				return true;
			}
		});
	}


	@Override
	public void onClick(View v) {
		// Each score case repeats the same steps: refuse if already scored, check the network,
		// then close and report that number.
		switch (v.getId()) {
		case R.id.btn_score_five:
			if(isScored){
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_finish_scored));
				return;
			}
			// The network check runs before dismiss, so on failure the sheet stays open and the
			// toast explains why.
			if (changeNetWork()) {
				dismiss();
				scoreClick.clickResult(5);
			}
			break;
		case R.id.btn_score_four:
			if(isScored){
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_finish_scored));
				return;
			}
			if (changeNetWork()) {
				dismiss();
				scoreClick.clickResult(4);
			}
			break;
		case R.id.btn_score_three:
			if(isScored){
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_finish_scored));
				return;
			}
			if (changeNetWork()) {
				dismiss();
				scoreClick.clickResult(3);
			}
			break;
		case R.id.btn_score_two:
			if(isScored){
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_finish_scored));
				return;
			}
			if (changeNetWork()) {
				dismiss();
				scoreClick.clickResult(2);
			}
			break;
		case R.id.btn_score_one:
			if(isScored){
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_finish_scored));
				return;
			}
			if (changeNetWork()) {
				dismiss();
				scoreClick.clickResult(1);
			}
			break;
		case R.id.btn_score_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a network-error toast and returns false when PhoneUtils reports no usable network;
	 * otherwise returns true with no side effect.
	 */
	public boolean changeNetWork(){
		if (! PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return false;
		}
		return true;
	}

	public void setScored(boolean scored) {
		isScored = scored;
	}

	/**
	 * clickResult receives the chosen score, from 1 to 5.
	 */
	public interface ScoreClick{
		public void clickResult(int result);
	}
	

}
