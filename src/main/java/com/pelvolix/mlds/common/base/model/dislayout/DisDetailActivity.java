/*
 * Shows one discussion post as a list header above its replies, with praise, an operation popup
 * and the poster's info. initView reads the post and a CommentOprateBean from the intent extras
 * and builds the header. initEvent needs those views: it fills the header, creates the reply
 * adapter over an empty list and asks the statically stored controller to load the replies. Praise
 * and popup actions go through a SysDisController that receives this activity as its IadapteData,
 * so praise results come back to adapteData, which updates tabDisBean and the heart label. Leaving
 * through the back image or the back key sets RESULT_OK.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.myview.textview.ReplyTextview;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 讨论详情
 */
public class DisDetailActivity extends SimpleActivity implements IadapteData{

	public static final String CONTROLLER = "SimpleDetailController";

	private ImageView imageHead;
	private TextView heartTv;
	private TextView replayTv;
	private ImageView moreImg;
	
	private View headView;
	private ListScrollView listScrollView;
	private List<Object> list;
	private DisDetailAdapter adapter;
	
	/**
	 * The header's post. adapteData changes its praise fields in place, so getTabDisBean reflects
	 * the current state.
	 */
	private DisBean tabDisBean;
	
	/**
	 * Taken from the intent; the more-icon handler overwrites its object fields before each popup.
	 */
	private CommentOprateBean oprateBean;
	
	private SysDisController sysDisController = new SysDisController(this, this);
	
	@Override
	public int getLayout() {
		return R.layout.course_comment_details;
	}

	private View baseView;
	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		// The intent must carry serializeEntity as a DisBean plus a CommentOprateBean; if
		// getExtras() returns null, this line throws.
		tabDisBean=(DisBean) getIntent().getExtras().getSerializable("serializeEntity");
		oprateBean=(CommentOprateBean) getIntent().getExtras().get("CommentOprateBean");
		
		// Inflated with no parent and added as the list header, so it scrolls with the replies.
		headView = LayoutInflater.from(mContext).inflate(R.layout.course_comment_details_head, null);
		baseView = findViewById(R.id.tabDisLayout);
		imageHead=(ImageView) headView.findViewById(R.id.comment_head);
		listScrollView=(ListScrollView) findViewById(R.id.ListScrollView);
		listScrollView.addHeaderView(headView);

		heartTv=(TextView) headView.findViewById(R.id.comment_head_heart);
		moreImg=(ImageView) headView.findViewById(R.id.comment_head_more);
		
		
		heartTv=(TextView) headView.findViewById(R.id.comment_head_heart);
		// Same rule as the list rows: status "1" shows the cancel text and the filled heart, and
		// anything else shows the add text.
		if("1".equals(tabDisBean.getPraise_status())){
			heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", tabDisBean.getPraise_count()));
			setTextViewCompound(heartTv, R.drawable.new_icon_list_heart_sx);
		}else{
			heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", tabDisBean.getPraise_count()));
			setTextViewCompound(heartTv, R.drawable.new_icon_list_heart);
		}
		replayTv=(TextView) headView.findViewById(R.id.comment_head_replay);
		// A count of "0" shows only the reply label; a count of "4" shows the label followed by
		// (4).
		if ("0".equals(tabDisBean.getReply_count())) {
			replayTv.setText(ResourceUtils.getString(R.string.replay));
		} else {
			replayTv.setText(ResourceUtils.getString(R.string.replay)
					+ "(" + tabDisBean.getReply_count() + ")");
		}
	}
	
	/**
	 * 设置TextView左侧图片大小
	 * @param textView
	 * @param resultId
	 */
	private void setTextViewCompound(TextView textView, int resultId) {
		// The bounds must be set before setCompoundDrawables so that the icon is drawn as a square
		// 20 dp on each side.
		int height = DisplayUtils.dip2px(this, 20);
		int width = DisplayUtils.dip2px(this, 20);
		Drawable drawable = getResources().getDrawable(resultId);
		//调整图片大小 public void setBounds(int left, int top, int right, int bottom) 单位为像素
		drawable.setBounds(0, 0, width, height);
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	protected void initEvent() {

		//返回
		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		((TextView)findViewById(R.id.common_activity_title_textview)).setText(R.string.course_detail_tab_dis_title);

		// showHead and the listeners below use headView, heartTv and moreImg from initView, so
		// initView must run first.
		showHead();
		list = new ArrayList<Object>();
		adapter = new DisDetailAdapter(this, list,oprateBean);
		// getController returns the static SimpleDetailControllerUtils.controller, which must be
		// assigned before this runs. setUIDao receives the empty list, the adapter and the
		// tabDisLayout view, and its result is passed straight to requestReplayDisList.
		getController().requestReplayDisList(getController().setUIDao(list, adapter, baseView));
		
		//设置点赞事件
		heartTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status "1" sends Y and "0" sends N; any other value is sent unchanged as the
				// type.
				String praiseStatus=tabDisBean.getPraise_status();
				String type=praiseStatus;
				if("1".equals(praiseStatus)){
					type="Y";
				}else if("0".equals(praiseStatus)){
					type="N";
				}
				// requestType HEART selects the praise request, and objectType "1" matches the
				// value the list rows send.
				Map<String, Object> paramsMap=new HashMap<String, Object>();
				paramsMap.put("requestType", SysDisController.HEART);	
				paramsMap.put("type", type);	
				paramsMap.put("objectId", tabDisBean.getMy_id());	
				paramsMap.put("objectType", "1");
				sysDisController.startRequest(paramsMap);
			}
		});
		//评论者操作
		moreImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置删除的参数
				oprateBean.setDeleteCheckCreate("0");
				//设置删除的目标id
				oprateBean.setObjectType("4");
				oprateBean.setObjectId(tabDisBean.getMy_id());
				
				// Reuses the CommentOprateBean from the intent, so any business fields already in
				// it are kept while the object fields now point at this post.
				SysCommentOpretaPopup popup=new SysCommentOpretaPopup(DisDetailActivity.this, oprateBean,sysDisController);
				popup.showPopup(popup.getContentView());
			}
		});
	}
	
	/**
	 * 显示顶部数据
	 */
	private void showHead() {
		
		setText(headView, R.id.author, tabDisBean.getUser_name());//发帖人
		
		setText(headView, R.id.time,TimeUtils.getSystemTimeFormatForQuestion(tabDisBean.getCreate_time(),"yyyy-MM-dd HH:mm"));
		
		ReplyTextview contentrv = (ReplyTextview) headView.findViewById(R.id.content);//内容
		contentrv.setDesc(tabDisBean.getContent(),TextView.BufferType.NORMAL);
		
		imageHead.setOnClickListener(this);
		//加载用户头像
		String url = tabDisBean.getHead_photo();//用户头像
		ZXYApplication.imageLoader.displayImage(url, imageHead, ImageLoaderHelper.configDisplay(
				R.drawable.default_user, R.drawable.default_user, R.drawable.default_user,
				(int) ResourceUtils.getDimens(R.dimen.space_size_20)));
	}

	@Override
	public void onClick(View v) {
		// This activity is the click listener for both the back image and the header avatar.
		switch (v.getId()) {
		case R.id.common_activity_backImage://返回按钮
			setResult(Activity.RESULT_OK);
			ActivityUtils.finishActivity(mContext);
			break;
		case R.id.comment_head://头像
			// A new DisController for each tap; DisController casts its context to BaseActivity to
			// reach the loading dialog.
			DisController disController = new DisController(this);
			disController.requestUserInfo(tabDisBean.getUser_id());
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the live bean, including any praise changes made by adapteData.
	 */
	public DisBean getTabDisBean() {
		return tabDisBean;
	}

	/**
	 * 获取控制器对象
	 * 
	 * @return
	 */
	@Override
	public DisControllerImpl getController() {
		return SimpleDetailControllerUtils.controller;
	}

	/**
	 * Static holder whose controller must be stored before this activity starts; it is not tied to
	 * any single activity instance.
	 */
	public static class SimpleDetailControllerUtils {
		public static DisControllerImpl controller;
	}
	/**
	 * Adapter业务
	 * <pre>
	 * --------------------------------------------
	 * parms[0]:1:点赞
	 * parms[1]:response；	response
	 * parms[2]:tips；	如果有错误返回错误提示
	 * --------------------------------------------
	 * </pre>
	 */
	@Override
	public void adapteData(Object... parms) {
		// parms must hold an Integer type followed by two Strings.
		int type = (Integer) parms[0];
		String response = (String) parms[1];
		String tips = (String) parms[2];
		// Only HEART results are handled. On success the bean flips according to its current
		// status, not the type that was sent: "0" becomes "1" with one more praise, and "1"
		// becomes "0" with one fewer, floored at 0. Any other status changes nothing. A
		// non-numeric count throws NumberFormatException here.
		if(type==SysDisController.HEART){//点赞刷新页面
			if("success".equals(response)){
				//刷新UI
				String status=tabDisBean.getPraise_status();
				if ("0".equals(status)){//原来没赞--->已赞
					tabDisBean.setPraise_status("1");
					tabDisBean.setPraise_count((Integer.parseInt(tabDisBean.getPraise_count()) + 1) + "");
					heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", tabDisBean.getPraise_count()));
					setTextViewCompound(heartTv, R.drawable.new_icon_list_heart_sx);
				} else if ("1".equals(status)){//原来赞过--->取消点赞
					tabDisBean.setPraise_status("0");
					int count = Integer.parseInt(tabDisBean.getPraise_count()) - 1;
					count = count <= 0 ? 0 : count;
					tabDisBean.setPraise_count(count + "");
					heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s",tabDisBean.getPraise_count()));
					setTextViewCompound(heartTv, R.drawable.new_icon_list_heart);
				}
			}else if("error".equals(response)){
				ToastUtils.show(this, tips);
			}
		}
	}

	//自己封装一个返回动作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets RESULT_OK and finishes, just as the back image does. No key is passed
		// to super, and the method returns false for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(Activity.RESULT_OK);
			ActivityUtils.finishActivity(mContext);
		}
		return false;
	}
	
	/**
	 * Takes the new reply count: 0 gives the bare label, and 3 gives the label followed by (3).
	 */
	public void refresReplayCount(int replayCount){
		String txt=replayCount+"";
		if ("0".equals(txt)) {
			replayTv.setText(ResourceUtils.getString(R.string.replay));
		} else {
			replayTv.setText(ResourceUtils.getString(R.string.replay)
					+ "(" + txt + ")");
		}
	}
}
