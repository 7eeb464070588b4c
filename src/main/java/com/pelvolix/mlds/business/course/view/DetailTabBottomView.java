/*
 * Builds the course detail screen's bottom action bar, with buttons to discuss, favourite, rate,
 * download and abandon study, and sends every click through one listener into the adapter's
 * myClick. It only works inside a CourseDetailActivity, from which it takes the detail bean and
 * the TabBottomController. setVisibility ignores every call until showView sets viewStatus, so
 * earlier show or hide requests do nothing. Favourite, rating and abandon requests each go to the
 * controller with their own Handler, and message codes 1 (loading), 3 (success), 4 (request
 * failed) and 7 (error body) drive the toasts, the shared beans and the loading dialog. A chosen
 * rating comes back through clickResult, which stores it in score for the success handler.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.tabbottom.TabBottomView;
import com.pelvolix.mlds.common.constant.Singleton;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.NewScorePopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailTabBottomView extends TabBottomView {
	private TextView courseSendMsgTv;
	private CourseDetailActivity activity;
	private TabBottomController tabBottomController;
	
	private ScorePopupWindow scorePopup;
	
	private NewScorePopupWindow newScorePopupWindow;
	

	public static final int DIS_TAG = 60001;
	public static final int NOTE_TAG = 60002;
	/**
	 * Request code given to startActivityForResult when the download page opens.
	 */
	public static final int DOWN_TAG = 60003;
	public DetailTabBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With any other context, activity and tabBottomController stay null.
		if (!(context instanceof CourseDetailActivity))
			return;
		
		activity = (CourseDetailActivity)context;
		tabBottomController = activity.getController().getTabBottomController();
		setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected TabBottomAdapter getBottomAdapter() {
		return new DetailBottomAdapter(this);
	}
	
	/**
	 * False until showView runs, so setVisibility calls made before then are dropped. This
	 * includes calls from DetailTabViewPager's page listener.
	 */
	private boolean viewStatus;
	@Override
	public void setVisibility(int visibility) {
		if (!viewStatus)
			return;
		// Applies the same visibility to every direct child before applying it to the bar itself.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			if (childView != null)
				childView.setVisibility(visibility);
		}
		super.setVisibility(visibility);
		
	}
	
	/**
	 * The base showView runs first; only after it does setVisibility start taking effect.
	 */
	public void  showView() {
		super.showView();
		viewStatus = true;
	}
	
	/**
	 * Last rating picked in the popup. clickResult sets it and sendScoreHandler reads it on
	 * success; picking 4 stores "4" in both beans.
	 */
	private int score;
	
	@Override
	protected int getLayout() {
		return R.layout.course_view_detail_tab_bottom;
	}
	
	/**
	 * Reads the initial favourite state, wires the buttons and owns the three request handlers. It
	 * is also the rating popup's callback.
	 */
	private class DetailBottomAdapter extends TabBottomAdapter implements NewScorePopupWindow.ScoreClick{

		private boolean isFavorite;
		
		private TextView favoriteTxt;
		 
		
		DetailBottomAdapter(TabBottomView tabView) {
			super(activity, tabView);
			// Only "1" counts as favourited; any other value is treated as not favourited, and a
			// null value throws.
			isFavorite = activity.getDetailBean().getIs_favourited().equals("1");
			favoriteTxt	= findViewById(R.id.txt_course_detail_collect);
			// The label names the action on offer, so an item that is already favourited shows the
			// uncollect text.
			if(isFavorite){ 
				favoriteTxt.setText(ResourceUtils.getString(R.string.course_detail_bottom_uncollect));
			}else{
				favoriteTxt.setText(ResourceUtils.getString(R.string.course_detail_bottom_collect_pup));
			}
			isFavoriteUpdate(favoriteTxt, isFavorite);
			initClick();
		}
		
		private void initClick(){ 
			
			// All four buttons share one listener, which calls myClick with tag 0.
			findViewById(R.id.course_send_msg_tv).setOnClickListener(listener);
			findViewById(R.id.layout_course_detail_collect).setOnClickListener(listener);
			findViewById(R.id.layout_course_detail_score).setOnClickListener(listener);
			findViewById(R.id.layout_course_detail_abandon).setOnClickListener(listener);
		}
		
		/**
		 * 收藏框变化
		 * @param view
		 * @param ischecked
		 */
		public void isFavoriteUpdate(final TextView view,final boolean ischecked) {
			// The icon's bounds must be set before setCompoundDrawables, which draws with the
			// drawable's existing bounds. Without them the icon would not appear.
			Drawable favoriteIcon;
			if(ischecked){
				favoriteIcon = ContextCompat.getDrawable(getContext(),R.drawable.course_my_icon_favorite_collect);
			} else {
				favoriteIcon = ContextCompat.getDrawable(getContext(),R.drawable.course_my_icon_favorite_two);
			}
			favoriteIcon.setBounds(0, 0, favoriteIcon.getMinimumWidth(), favoriteIcon.getMinimumHeight());	
			view.setCompoundDrawables(null, favoriteIcon, null, null);
		}
		
		@Override
		protected void myClick(int tag, View view) {
			// An apply_status of 0 blocks every button with the no-permission toast before any
			// per-button check runs.
			if(activity.getDetailBean().getApply_status()==0){
				ToastUtils.show(activity, activity.preStr(R.string.course_detail_discuss_noauthor_hint));
				return;
			}
			switch (view.getId()) {
			case R.id.course_send_msg_tv://讨论
				activity.getHeaderView().findViewById(R.id.ll_add_discuss).performClick();
				break;
			case R.id.layout_course_detail_collect://收藏
				// Every action except discuss needs apply_status 4. Any other status shows the
				// not-started text with an action-specific word put in place of %s.
				if(activity.getDetailBean().getApply_status()!=4){
					ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_head_study_nostart)
							.replace("%s",ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint5)));
					return;
				}
				if (!PhoneUtils.isNetworkOk(mContext)) {
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				// isClickFavorite blocks repeat taps until collectHandler gets code 3, 4 or 7. The
				// request sends "0" to remove a favourite and "1" to add one.
				if (!isClickFavorite) {
					isClickFavorite = true;
					tabBottomController.requestFavourite(activity.getDetailBean().getCourse_id(), isFavorite ? "0" : "1", collectHandler);
				}
				break;
				
			case R.id.layout_course_detail_score://评分
				if(activity.getDetailBean().getApply_status()!=4){
					ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_head_study_nostart)
							.replace("%s",ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint6)));
					return;
				}
				if(isAppleStudy(ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint2))){
					String is_scored = activity.getDetailBean().getIs_scored();
					// "0" means not yet rated. Any other value is the earlier score as a decimal
					// string, cut to an int ("4.0" gives 4), and the popup opens in scored mode
					// with that value.
					if(is_scored.equals("0")){
						newScorePopupWindow = new NewScorePopupWindow(activity,this,false, 0,0);
						newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutCourse));
					}else{
						int score = (int)Double.parseDouble(is_scored);
						newScorePopupWindow = new NewScorePopupWindow(activity, this,true,score, 0);
						newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutCourse));
					}
				}
				break;
			case R.id.layout_course_detail_download://下载
				if(activity.getDetailBean().getApply_status()!=4){
					ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_head_study_nostart)
							.replace("%s",ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint9)));
					return;
				}
				// 下载页从 controllerImpl 取 TabBottomController，返回时按 DOWN_TAG 刷新播放信息
				SimpleActivity.controllerImpl = tabBottomController;
				Intent intent = new Intent(activity, DetailDloadActivity.class);
				intent.putExtra("course_id", activity.getDetailBean().getCourse_id());
				intent.putExtra("registerId", activity.getDetailBean().getRegister_id());
				intent.putExtra("cover_url", activity.getDetailBean().getCover_url());
				intent.putExtra("name", activity.getDetailBean().getName());
				intent.putExtra("description", activity.getDetailBean().getDescription());
				intent.putExtra("course_type", activity.getDetailBean().getClient_type());
				// DOWN_TAG comes back as the request code in the activity's result callback.
				ActivityUtils.startActivityForResult(activity, intent, DOWN_TAG);
				break;
			case R.id.layout_course_detail_abandon://放弃学习
				if(activity.getDetailBean().getApply_status()!=4){
					ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_head_study_nostart)
							.replace("%s",ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint8)));
					return;
				}
				if (!PhoneUtils.isNetworkOk(mContext)) {
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				// If can_abandon is "1", the confirmation always opens. Otherwise it opens unless
				// completed_rate is 100, which shows a toast and sends nothing.
				isCanAbandon = activity.getDetailBean().getCan_abandon().equals("1");
				if(isCanAbandon){
					abandonStudyHintDialog();
				}else
				{
					if(activity.getDetailBean().getCompleted_rate()==100){
						ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_bottom_unregist_hint));
					}else{
						abandonStudyHintDialog();
					}
				}
				break;
			}
			
		}
		
		/**
		 * The left button only closes the dialog. The right button closes it and sends the abandon
		 * request, whose reply goes to abandonHandler.
		 */
		private void abandonStudyHintDialog() {
			final CenterPopupWindow dialog = new CenterPopupWindow(activity, true);
			dialog.showPopup(dialog.getContentView());
			dialog.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
			dialog.getContent().setText(ResourceUtils.getString(R.string.course_detail_bottom_unregist_content_hint));
			dialog.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_unregist_cancle_hint));
			dialog.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_unregist_sure_hint));
			dialog.getLeftBtn().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.getRightBtn().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					tabBottomController.requestAbandonStudy(activity.getDetailBean().getCourse_id(), abandonHandler);
				}
			});
			
		}
		
		private boolean isCanAbandon;//是否可以放弃学习
		
		/**
		 * Returns true only for apply_status 4. For any other status it shows the not-started
		 * toast with title put in place of %s.
		 */
		private boolean isAppleStudy(String title) {
			if (activity.getDetailBean().getApply_status() != 4) {
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_nostart).replace("%s", title));
				return false;
			}
			return true;
		}
		
		private boolean isClickFavorite;
		private OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				myClick(0, v);
			}
		};
		
		/**
		 * On code 3, writes the stored score as a string into the detail bean and the Singleton
		 * category bean, then refreshes the brief. Code 7 carries a BaseJson whose message is
		 * shown.
		 */
		private Handler sendScoreHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 3: // 返回成功
					activity.getDetailBean().setIs_scored(score + "");
					Singleton.getInstance().getCategoryBean().setIs_scored(score+"");
					activity.refrashBrief();
					
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_score_success));
					break;
					
				case 1: // 加载中
					break;
					
				case 7: // 返回错误信息
					BaseJson baseJson = (BaseJson) msg.obj;
					ToastUtils.show(activity, baseJson.getMsg());
					break;

				case 4: // 请求失败
					
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_score_fail));
					break;
				}
				return true;
			}
		});
		
		/**
		 * Code 1 shows the loading dialog, and codes 3, 4 and 7 hide it. On code 3, a parse result
		 * of 1 flips isFavorite and syncs both beans, the label, the icon and the
		 * PersonCollectActivity refresh flag.
		 */
		private Handler collectHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what) {
				// 返回成功
				case 3:
					activity.loadDialog.loadDialogDismiss();
					int result = tabBottomController.parseResultParams((String) msg.obj);
					if (result == 1) {
						isFavorite = !isFavorite;
						activity.getDetailBean().setIs_favourited(isFavorite ? "1" : "0");
						Singleton.getInstance().getCategoryBean().setIs_favourited(isFavorite ? "1" : "0");
						ToastUtils.show(activity, isFavorite ? ResourceUtils.getString(R.string.course_detail_bottom_collect_success) : ResourceUtils.getString(R.string.course_detail_bottom_uncollect_success));
						favoriteTxt.setText(isFavorite? ResourceUtils.getString(R.string.course_detail_bottom_uncollect) :ResourceUtils.getString(R.string.course_detail_bottom_collect_pup));
						PersonCollectActivity.isRefsh=true;
						isFavoriteUpdate(favoriteTxt, isFavorite);
					} else
						ToastUtils.show(activity, isFavorite ? ResourceUtils.getString(R.string.course_detail_bottom_uncollect_fail) : ResourceUtils.getString(R.string.course_detail_bottom_collect_fail) );
					// Cleared in every final case so the favourite button accepts taps again.
					isClickFavorite = false;
					break;

				case 7: // 返回错误信息
					activity.loadDialog.loadDialogDismiss();
					BaseJson entity = (BaseJson) msg.obj;
					ToastUtils.show(activity, entity.getMsg());
					isClickFavorite = false;
					break;

				case 4: // 请求失败
					activity.loadDialog.loadDialogDismiss();
					ToastUtils.show(activity, isFavorite ? ResourceUtils.getString(R.string.course_detail_bottom_uncollect_fail) : ResourceUtils.getString(R.string.course_detail_bottom_collect_fail));
					isClickFavorite = false;
					break;
				case 1: // 加载中
					activity.loadDialog.loadDialogShow();
					break;
				}
				return true;
			}
		});
		
		
		/**
		 * On code 3, a parsed status of 1 shows success and calls abandonSuccess on the
		 * controller. Any other status shows the message parsed from the same response.
		 */
		private Handler   abandonHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 返回成功
				case 3:
					int status = tabBottomController.parseStatusParams((String) msg.obj);
					if (status == 1) {
						ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_bottom_abandon_success));
						tabBottomController.abandonSuccess();
					}else {
						String failErrors = tabBottomController.parseMsgParams((String) msg.obj);
						ToastUtils.show(activity, failErrors);
					}
					break;
				case 7: // 返回错误信息
					BaseJson entity = (BaseJson) msg.obj;
					ToastUtils.show(activity, entity.getMsg());
					break;

				case 4: // 请求失败
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_fail));
					break;

				case 1: // 加载中
					break;
				}
				return true;
				
			}
		});
		
		/**
		 * tag is the rating picked in the popup. It is saved to score before the request so
		 * sendScoreHandler can write it to the beans.
		 */
		@Override
		public void clickResult(int tag) {
			score = tag;
			tabBottomController.requestSendScore(activity.getDetailBean()
					.getCourse_id(), score, "", sendScoreHandler);
			
		}
		
	}
	
	public ScorePopupWindow getScorePopup() {
		return scorePopup;
	}

}
