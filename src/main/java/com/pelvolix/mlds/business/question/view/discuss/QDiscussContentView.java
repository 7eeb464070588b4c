/*
 * Compound view for the discussion page header. It inflates its own layout, wires click handlers
 * once, and renders from the static QDiscussDetailActivity.detailBean rather than holding its own
 * data. The constructor runs initView and then initEvent. initEvent draws the parts that never
 * change: the avatar, name, time, content and photo grid, then calls refreshView for the parts
 * that can change. After the detail is fetched again, the Activity replaces detailBean and calls
 * refreshView. After a like toggle succeeds, controllAttention updates the bean locally and asks
 * the Activity for a fresh fetch.
 */
package com.pelvolix.mlds.business.question.view.discuss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.view.PhotoViewByViewPagerActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.base.QDetailPicAdapter;
import com.pelvolix.mlds.business.question.controller.discuss.QDiscussDetailController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 讨论详情的内容部分:发表人、时间、所属问题、内容、图片、点赞。
 * 只能放在QDiscussDetailActivity中,读取其静态的detailBean。
 */
public class QDiscussContentView extends RelativeLayout {
	private QDiscussDetailActivity activity;
	private QDiscussDetailController controller;
	private ImageView creatorImg;
	private TextView creatorTxt, timeTxt, soureTxt, contentTxt, zanTxt, replayNumTxt;
	private View creatorIDTxt, checkImg, rejectImg;
	private GridView picGridView;

	public QDiscussContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is cast to QDiscussDetailActivity, so inflating this view under any other
		// host throws a ClassCastException.
		activity = (QDiscussDetailActivity) context;
		// attachToRoot is true, so the inflated children become children of this layout. The
		// findViewById calls in initView depend on this.
		LayoutInflater.from(context).inflate(R.layout.question_activity_detail_discuss_content_layout, this, true);
		// initView must run before initEvent, because initEvent uses the views that initView looks
		// up.
		initView();
		initEvent();
	}

	private void initView() {
		creatorImg = (ImageView) findViewById(R.id.creatorImg);
		creatorTxt = (TextView) findViewById(R.id.creatorTxt);
		timeTxt = (TextView) findViewById(R.id.timeTxt);
		soureTxt = (TextView) findViewById(R.id.soureTxt);
		contentTxt = (TextView) findViewById(R.id.contentTxt);
		zanTxt = (TextView) findViewById(R.id.zanTxt);
		replayNumTxt = (TextView) findViewById(R.id.replayNumTxt);
		creatorIDTxt = findViewById(R.id.creatorIDTxt);
		checkImg = findViewById(R.id.checkImg);
		rejectImg = findViewById(R.id.rejectImg);
		picGridView = (GridView) findViewById(R.id.picGridView);
	}

	private void initEvent() {
		controller = new QDiscussDetailController(activity);
		// The avatar is loaded only here, not in refreshView, so a refreshed detail does not
		// reload the head photo.
		ZXYApplication.imageLoader.displayImage(QDiscussDetailActivity.detailBean.getHead_photo(), creatorImg,
				ImageLoaderHelper.configDisplay(R.drawable.default_user, R.drawable.default_user, R.drawable.default_user,
						(int) ResourceUtils.getDimens(R.dimen.space_size_20)));
		creatorTxt.setText(QDiscussDetailActivity.detailBean.getCreate_name());
		timeTxt.setText(TimeUtils.getSystemTimeFormatForQuestion(QDiscussDetailActivity.detailBean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		contentTxt.setText(QDiscussDetailActivity.detailBean.getContent());

		if (ListUtils.isEmpty(QDiscussDetailActivity.detailBean.getPhoto_list())) {
			picGridView.setVisibility(View.GONE);
		} else {
			picGridView.setVisibility(View.VISIBLE);
			int count = QDiscussDetailActivity.detailBean.getPhoto_list().size();
			// One or two photos use 2 columns, and three or more use 3. For example, 4 photos give
			// 3 columns across two rows, and 1 photo gives 2 columns with one cell empty.
			picGridView.setNumColumns(count <= 2 ? 2 : 3);
			picGridView.setAdapter(new QDetailPicAdapter(activity, QDiscussDetailActivity.detailBean.getPhoto_list()));
			picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The viewer receives the tapped position under "index" and the whole photo
					// list under "serializeEntity", so it can open at that photo.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("index", position);
					map.put("serializeEntity", QDiscussDetailActivity.detailBean.getPhoto_list());
					ActivityUtils.startActivity(activity, PhotoViewByViewPagerActivity.class, map);
				}
			});
		}

		zanTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network, the like request is skipped and only a toast is shown.
				if (!PhoneUtils.isNetworkOk(activity)) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				// 发送当前状态:已赞("1")发Y取消,否则发N点赞
				controller.requestZanDis(QDiscussDetailActivity.detailBean.getCheck_praise().equals("1") ? "Y" : "N");
			}
		});
		soureTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openQuestion();
			}
		});
		// This call fills the title, status badges and like text for the first time. Later
		// refreshes call the same method.
		refreshView();
	}

	/**
	 * 按detailBean刷新标题、状态和点赞
	 */
	public void refreshView() {
		// The parent question's title is shown after a fixed label. Tapping this text calls
		// activity.openQuestion.
		soureTxt.setText(ResourceUtils.getString(R.string.question_from_question_lab) + QDiscussDetailActivity.detailBean.getTitle());
		creatorIDTxt.setVisibility(QDiscussDetailActivity.detailBean.getEssence_status().equals("1") ? View.VISIBLE : View.GONE);
		// The pending badge shows for audit status "0" and the rejected badge for "2". Status "1"
		// or "" shows neither.
		checkImg.setVisibility(QDiscussDetailActivity.detailBean.getAudit_status().equals("0") ? View.VISIBLE : View.GONE);
		rejectImg.setVisibility(QDiscussDetailActivity.detailBean.getAudit_status().equals("2") ? View.VISIBLE : View.GONE);
		// 待审核、未通过的讨论不能点赞
		zanTxt.setVisibility(QDiscussDetailActivity.detailBean.getAudit_status().equals("0")
				|| QDiscussDetailActivity.detailBean.getAudit_status().equals("2") ? View.GONE : View.VISIBLE);
		setZanText();
		// The "%s" placeholder in the string resource is replaced with the reply count.
		replayNumTxt.setText(ResourceUtils.getString(R.string.question_tab_home_replay_num).replace("%s", QDiscussDetailActivity.detailBean.getReply_num()));
	}

	private void setZanText() {
		// When liked ("1"), the text shows the cancel wording; otherwise it shows the add wording.
		// Both wordings carry the current praise count.
		if (QDiscussDetailActivity.detailBean.getCheck_praise().equals("1")) {
			zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", QDiscussDetailActivity.detailBean.getPraise_num()));
		} else {
			zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", QDiscussDetailActivity.detailBean.getPraise_num()));
		}
	}

	/**
	 * 点赞/取消点赞成功后更新
	 * @param state 发送的状态 N:点赞 Y:取消
	 */
	public void controllAttention(String state) {
		// A praise count that is not numeric is treated as 0. "N" sets the liked flag and adds
		// one, so "5" becomes "6". Any other state clears the flag and subtracts one, never going
		// below 0, so "0" stays "0". Only the like text is redrawn here. inTimeRefresh then
		// fetches the detail from the server, and its reply replaces these local numbers.
		int num;
		try {
			num = Integer.parseInt(QDiscussDetailActivity.detailBean.getPraise_num());
		} catch (Exception e) {
			num = 0;
		}
		if (state.equals("N")) {
			QDiscussDetailActivity.detailBean.setCheck_praise("1");
			num++;
		} else {
			QDiscussDetailActivity.detailBean.setCheck_praise("0");
			num = num <= 0 ? 0 : num - 1;
		}
		QDiscussDetailActivity.detailBean.setPraise_num(num + "");
		setZanText();
		activity.inTimeRefresh();
	}
}
