/*
 * Shows the outcome of a shake draw, using a prize bean and an integer "TYPE" passed in the
 * launching intent. The type picks the picture and the labels and actions of the two buttons.
 * onCreate reads the extras and binds the views and listeners through initEvent and initView. It
 * then creates the controller and request handler that the type 2 view button uses; that request's
 * reply comes back through onSuccess. Each button that closes the screen sets a result code for
 * the caller and cancels the closing animation.
 */
package com.pelvolix.mlds.business.shake.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.shake.bean.ShakePrizeBean;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.imageview.RoundAngleImageView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.KCoolUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**摇一摇结果界面**/
public class ShakeResultActivity extends Activity implements LoadRequesHandlerCallBack {
	
	/**
	 * Result codes handed back to the caller, used only by the two buttons of types 1 and 4; every
	 * other closing path returns 100 through onfinish.
	 */
	public static final int SHAKE_CODE_RECEIVE=1,SHAKE_CODE_BLACK=2;//领取及返回
	private Button shake_receive_bt,shake_black_bt;
	private ImageView common_activity_share;
	private RoundAngleImageView active_banner;//图片
	private TextView result_name_tv;//名称
	private TextView describe_tv,not_participate_tv,my_shaking_it;//描述
	private ShakePrizeBean mCurShaPrizebean;//摇一摇实体
	private CourseListController controller;//课程控制类
	private BaseLoadRequestHandler requestHandle;//请求处理类
	/**
	 * Type 1 or 4 is a prize with receive and back buttons, 2 is a micro class and 3 is an ebook.
	 * Any other value keeps the layout's button text and adds no button listeners.
	 */
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());//添加布局
		// The extra key is used exactly as spelled; if no bean arrives, initView finishes the
		// screen.
		mCurShaPrizebean=(ShakePrizeBean)getIntent().getSerializableExtra("PRIZE_BENA");//获取数据
		type=getIntent().getIntExtra("TYPE", 0);
		// Runs before controller and requestHandle are assigned, which works because they are only
		// read inside the type 2 click listener, after onCreate has returned.
		initEvent();
		controller=new CourseListController();
		// The activity serves as both context and callback, so replies to requests sent through
		// this handler arrive in onSuccess.
		requestHandle=new BaseLoadRequestHandler(this, this);
	}
	
	//初始化
	protected void initEvent() {
		shake_receive_bt=(Button) findViewById(R.id.shake_receive_bt);
		shake_black_bt=(Button) findViewById(R.id.shake_black_bt);
		common_activity_share=(ImageView) findViewById(R.id.common_activity_share);//分享按钮
		active_banner=(RoundAngleImageView) findViewById(R.id.active_banner);//图片
		result_name_tv=(TextView) findViewById(R.id.result_name_tv);//名称
		describe_tv=(TextView) findViewById(R.id.describe_tv);//描叙
		not_participate_tv=(TextView) findViewById(R.id.not_participate_tv);//没摇中描叙
		my_shaking_it=(TextView) findViewById(R.id.my_shaking_it);//我的摇一摇

		/**分享按钮的点击事件**/
		common_activity_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareShake();
			}
		});
		// Underlines the history link so it reads as tappable text.
		my_shaking_it.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		my_shaking_it.getPaint().setAntiAlias(true);
		/**我的摇一摇*/
		my_shaking_it.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(ShakeResultActivity.this, ShakeHistoryActivity.class);
				ActivityUtils.startActivity(ShakeResultActivity.this, it);
			}
		});
		// Must follow the findViewById calls above, since initView writes into these views.
		initView();
	}
	
	/**填充数据**/
	private void initView() {
		// finish only schedules closing, so onCreate still goes on to create the controller after
		// this return.
		if(mCurShaPrizebean==null){
			finish();
			return;//空的退出
		}
		
		// Default image passed three times to configDisplay, unless the type picks another, e.g.
		// type 2 switches it to shake_micro_class.
		int img_bg=R.drawable.applogo;
		switch (type) {
		case 1:
		case 4:
			shake_receive_bt.setText(getString(R.string.shake_txt_receive));
			shake_black_bt.setText(getString(R.string.shake_txt_black));
			img_bg=R.drawable.shake_gift_img;
			shake_black_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(SHAKE_CODE_BLACK);
					finish();
					overridePendingTransition(0, 0);//取消动画
				}
			});
			shake_receive_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(SHAKE_CODE_RECEIVE);//设置返回码
					finish();
					overridePendingTransition(0, 0);//取消动画
				}
			});
			break;
		case 2:
		case 3:
			
			// Both cases share the button wiring; only the description and picture differ by type.
			if(type == 2){
				describe_tv.setText(getString(R.string.shake_describe_tv_txt_two));
				img_bg=R.drawable.shake_micro_class;
			}else{
				describe_tv.setText(getString(R.string.shake_describe_tv_txt_three));
				img_bg=R.drawable.shake_ebook_img;
			}
			shake_receive_bt.setText(getString(R.string.doc_detail_head_look));
			shake_black_bt.setText(getString(R.string.shake_confirm));
			shake_black_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onfinish();
				}
			});
			shake_receive_bt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//点击查看   查看跳转
					if(type == 2){
						// The screen stays open here; onSuccess decides whether to open the course
						// and close.
						controller.requestScormDir(requestHandle,
								mCurShaPrizebean.getMy_id());
					}else if(type == 3){
						// Opens with "0" as the last argument, then closes with result 100.
						openKCOOL(mCurShaPrizebean.getBook_id(),mCurShaPrizebean.getMeta_id());
						onfinish();
					}
				}
			});
			break;
		}
		
		// Runs for every type, including values the switch does not match.
		result_name_tv.setText(mCurShaPrizebean.getName());
		ZXYApplication.imageLoader.displayImage(mCurShaPrizebean.getCover(),
				active_banner, ImageLoaderHelper.configDisplay(img_bg, img_bg, img_bg));
	}
	
	/**
	 * Shares the prize through a ShareDialog and does nothing when there is no prize. A title is
	 * set only for types 1, 2 and 3, so type 4 shares with no title set here.
	 */
	private void shareShake() {
	       if(mCurShaPrizebean==null)
	    	   return;
	        ShareBean shareBean=new ShareBean();
	        if(type==1){
	        	 shareBean.setTitle(getString(R.string.shake_share_wuping));
	        }else if(type==2){
	        	 shareBean.setTitle(getString(R.string.shake_share_weike));
	        }else if(type==3){
	        	 shareBean.setTitle(getString(R.string.shake_share_book));
	        }
	        shareBean.setBd_text(getString(R.string.shake_share_str));
	        shareBean.setId(mCurShaPrizebean.getMy_id());
	        shareBean.setBd_pic(mCurShaPrizebean.getCover());
	        shareBean.setResource(R.drawable.zxy_app_shake_log);
	        shareBean.setTypeName("摇一摇");
	        // The share type "12" matches the first argument given to ThirdContants.getUrl two
	        // lines below.
	        shareBean.setShareType("12");
	        shareBean.setUrl(ThirdContants.getUrl("12", "1"));
	        ShareDialog dialog=new ShareDialog(this, shareBean);
	        if(!dialog.isShowing())
	            dialog.show();
	 }
	
	/**打开创课**/
	private void openKCOOL(String id, String metaid) {
		KCoolUtils.goToKCool(this, id, metaid, "0");
	}
	
	@Override
	public void onSuccess(Map<String, Object> params, String jsonStr) {
		// If client_type is "2", the course screen opens at index 0 and this screen closes with
		// 100. Any other client type only shows a toast, and a failed parse shows the request
		// exception toast.
		ScormCategoryBean bean = controller.parseScormDir(jsonStr);
		if (bean != null) {
			if (bean.getClient_type().equals("2")) {
				ActivityUtils.startCourseActivity(this, bean, 0);//跳转到详情
				onfinish();
			} else {
				ToastUtils.show(this,
						ResourceUtils.getString(R.string.can_view_course_detail));
			}
		} else {
			ToastUtils.show(this, R.string.common_request_exception);
		}
	}
	
	/**
	 * Shared close path for the type 2 and 3 buttons and a successful course open; it returns 100,
	 * which differs from both SHAKE_CODE values.
	 */
	private void onfinish(){
		setResult(100);
		finish();
		overridePendingTransition(0, 0);
	}
	
	public int getLayout() {
		return R.layout.shake_result_activity_layout;
	}
}
