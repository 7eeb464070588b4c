/*
 * Builds the "me" home panel as a RelativeLayout that inflates its own content and fills it from
 * the logged-in UserBean and a cached PersonBean from PersonController. The constructor runs
 * initView before initEvent, because initEvent reads the views found there, and showModelNum
 * formats the scores and counts. Clicks on the head image, the favorites row and the offline row
 * start other screens. The host must forward the head view's camera, album and crop results
 * through onActivityResult, and pressBack returns a newly uploaded avatar URL to the caller. The
 * head-image click casts the context to PersonActivity, so the panel must live in one.
 */
package com.pelvolix.mlds.business.person.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.view.OfflineActivity;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.text.DecimalFormat;

/**
 * 
 * 我 主页面 布局
 *
 */
public class PersonLayout extends RelativeLayout implements View.OnClickListener {

	private Context mContext;

	private TextView person_text_name;
	private TextView partMentName;
	private TextView studyScore;
	private TextView courseHour;
	private TextView levelScore;
	private TextView levelName;
	private TextView course_over;
	private TextView course_unover;
	private TextView path_over;
	private TextView path_unover;
	private TextView live_join;
	private TextView live_unjoin;
	private TextView peixun_over;
	private TextView peixun_unover;
	private TextView exam_over;
	private TextView exam_unover;
	private TextView doc_over;
	private TextView ask_over;
	private TextView ask_unover;
	private TextView communit_over;
	private TextView communit_unover;
	private PersonHeadView person_head;
	private PersonController controller;

	/**
	 * Delegates with a null AttributeSet.
	 */
	public PersonLayout(Context context) {
		this(context, null);
	}

	private TextView titleName;

	private FrameLayout back_btn;

	public PersonLayout(Context context, AttributeSet attrs) {
		super(context);
		mContext = context;
		// The layout is inflated into this view itself (attachToRoot true), so findViewById in
		// initView searches the inflated children.
		LayoutInflater.from(context).inflate(R.layout.person_activity_layout_view, this, true);
		initView();
		initEvent();
	}

	/** 初始化控件 */
	private void initView() {
		person_text_name = (TextView) findViewById(R.id.person_text_name);
		partMentName = (TextView) findViewById(R.id.partMentName);
		person_head = (PersonHeadView) findViewById(R.id.head_img);
		studyScore = (TextView) findViewById(R.id.studyScore);
		courseHour = (TextView) findViewById(R.id.courseHour);
		levelScore = (TextView) findViewById(R.id.levelScore);
		levelName = (TextView) findViewById(R.id.levelName);
		course_over = (TextView) findViewById(R.id.course_over);
		course_unover = (TextView) findViewById(R.id.course_unover);
		path_over = (TextView) findViewById(R.id.path_over);
		path_unover = (TextView) findViewById(R.id.path_unover);
		live_join = (TextView) findViewById(R.id.live_join);
		live_unjoin = (TextView) findViewById(R.id.live_unjoin);
		peixun_over = (TextView) findViewById(R.id.peixun_over);
		peixun_unover = (TextView) findViewById(R.id.peixun_unover);
		exam_over = (TextView) findViewById(R.id.exam_over);
		exam_unover = (TextView) findViewById(R.id.exam_unover);
		doc_over = (TextView) findViewById(R.id.doc_over);
		ask_over = (TextView) findViewById(R.id.ask_over);
		ask_unover = (TextView) findViewById(R.id.ask_unover);
		communit_over = (TextView) findViewById(R.id.communit_over);
		communit_unover = (TextView) findViewById(R.id.communit_unover);
		back_btn = (FrameLayout) findViewById(R.id.common_activity_backImage);
		titleName = (TextView) findViewById(R.id.common_activity_title_textview);
		// 收藏
		collectLayout = (LinearLayout) findViewById(R.id.collectLayout);
		offlineLayout = (LinearLayout) findViewById(R.id.offlineLayout);

		titleName.setText(getString(R.string.person_centrality_title));
	}

	/** 初始化数据 */
	private void initEvent() {
		controller = new PersonController();
		UserBean login = ZXYApplication.getUserBean();
		// 取登陆信息
		String userName = login.getName();
		String departmentName = login.getOrg_name();
		// With no name, the placeholder text is shown and the department line is left as the
		// layout has it. With a name, a department equal to the common_pause_no string is shown as
		// blank.
		if (StringUtils.isEmpty(userName)) {
			person_text_name.setText(ResourceUtils.getString(R.string.person_centrality_none));
		} else {
			person_text_name.setText(userName);
			if (departmentName.equals(ResourceUtils.getString(R.string.common_pause_no)))
				partMentName.setText("");
			else
				partMentName.setText(departmentName);
		}
		// The PersonBean comes from the controller's cache; a null result leaves every counter
		// untouched, as showModelNum checks for it.
		PersonBean personBean = controller.getCarchPersonBean();

		// 显示图表数据
		showModelNum(personBean);
		// 显示头像
		if (person_head != null) {
			person_head.showHead(ZXYApplication.getUserBean().getHead_photo(), true);
		}
		// 返回
		back_btn.setOnClickListener(this);
		// 点击图像事件
		person_head.setPersonOnClick(this);
		// The favorites and offline rows share this onClick, dispatched by view id.
		collectLayout.setOnClickListener(this);
		offlineLayout.setOnClickListener(this);
	}

	/** 显示各模块数据，数值去掉多余的 .00 */
	private void showModelNum(PersonBean personBean) {
		if (personBean != null) {
			//学分
			String studyscore = new DecimalFormat("######0.00").format(personBean.getCredit());
			if (studyscore.endsWith(".00")) {
				studyscore = studyscore.substring(0, studyscore.length() - 3);
			} 
			//课时
			String coursehour = new DecimalFormat("######0.00").format(personBean.getCourse_hour());
			if (coursehour.endsWith(".00")) {
				coursehour = coursehour.substring(0, coursehour.length() - 3);
			}
			//晋级积分
			String levelscore = new DecimalFormat("######0.00").format(personBean.getIntegral());
			if (levelscore.endsWith(".00")) {
				levelscore = levelscore.substring(0, levelscore.length() - 3);
			}
			studyScore.setText(studyscore);
			courseHour.setText(coursehour);
			levelScore.setText(levelscore);
			// Literal replacement of "%s" in the resource string with the level text, rather than
			// String.format.
			levelName.setText(getString( R.string.person_centrality_levelName).replace("%s", personBean.getLevel()));
			// Each count is shown as a plain integer through str, in pairs of finished and
			// unfinished views.
			course_over.setText(str(personBean.getFinished_course_count()));
			course_unover.setText(str(personBean.getUnfinished_course_count()));
			path_over.setText(str(personBean.getFinished_path_count()));
			path_unover.setText(str(personBean.getUnfinished_path_count()));
			live_join.setText(str(personBean.getJoin_gensee_count()));
			live_unjoin.setText(str(personBean.getUnjoin_gensee_count()));
			peixun_over.setText(str(personBean.getFinished_train_count()));
			peixun_unover.setText(str(personBean.getGoing_train_count()));
			exam_over.setText(str(personBean.getFinished_exam_count()));
			exam_unover.setText(str(personBean.getUnbegin_exam_count()));
			doc_over.setText(str(personBean.getPublish_doc_count()));
			ask_over.setText(str(personBean.getQuestion_ask_count()));
			ask_unover.setText(str(personBean.getAnswer_ask_count()));
			communit_over.setText(str(personBean.getPublic_community_count()));
			communit_unover.setText(str(personBean.getClass_community_count()));

		}
	}
	/** 头像拍照、相册、裁剪的返回结果交给头像控件处理 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the three head-image request codes are passed on, and only while the head view
		// exists; any other code is ignored here.
		switch (requestCode) {
		case PersonHeadView.REQUEST_ALBUM:case PersonHeadView.REQUEST_CAMERA: case PersonHeadView.REQUEST_CUT:
			if(person_head != null){
				person_head.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	/**
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.common_activity_backImage:
			pressBack();
			break;
		case R.id.head_img:
			// The current UserBean travels as a Serializable under "serializeEntity", and the edit
			// screen is started for result with request code 31 from the hosting PersonActivity.
			Intent intent = new Intent(mContext, PersonEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serializeEntity",
					ZXYApplication.getUserBean());
			intent.putExtras(bundle);
			((PersonActivity) mContext).startActivityForResult(intent,
					31);
			break;
			//我的收藏
		case R.id.collectLayout:
			// Favorites need a working network; the offline screen below opens without that check.
			if(!PhoneUtils.isNetworkOk(mContext)){
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			}else {
				ActivityUtils.startActivity(mContext, PersonCollectActivity.class);
			}
			break;
			//点击跳转到离线界面
		case R.id.offlineLayout:
			ActivityUtils.startActivity(mContext, OfflineActivity.class);
			break;
		default:
			break;
		}

	}

	/**
	 * Shorthand so this view fetches strings through ResourceUtils instead of a Context.
	 */
	private String getString(int resId) {
		return ResourceUtils.getString(resId);
	}

	private String str(int count) {
		return String.valueOf(count);
	}
	/**
	 * Assigned in initView like the fields above; where a field is declared has no effect on this.
	 */
	private LinearLayout collectLayout;
	private LinearLayout offlineLayout;
	/**
	 * 返回按钮
	 */
	public void pressBack() {
		// A result is set only when the head view reports a non-empty image URL and an update
		// result of "1"; the URL then goes back under "imageUrl" with RESULT_OK. Otherwise the
		// activity finishes with no result set here.
		if(!StringUtils.isEmpty(person_head.getImageUrl()) && (person_head.getUpdatePhotoResult().equals("1"))){
			Intent intent= new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("imageUrl", person_head.getImageUrl());
			intent.putExtras(bundle);
			((Activity)mContext).setResult(Activity.RESULT_OK,intent);
		}
		ActivityUtils.finishActivity(mContext);
	}

	/**
	 * Lets the host reach the head view, for example to check its state.
	 */
	public PersonHeadView getPerson_head() {
		return person_head;
	}
}
