/*
 * Shows a single comment as the header of a list, with author, time, content, avatar, like count
 * and reply count, and its replies below. The comment comes serialized in the launching intent
 * under "serializeEntity". Loading replies and sending new ones goes through the static
 * SimpleDetailControllerUtils.controller, which must be set before this activity starts. initEvent
 * relies on headView and tabDisBean, both set in initView. Like results come back through
 * adapteData, which flips the like status and adjusts the count.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.adapter.ReplayDetailAdapter;
import com.pelvolix.mlds.business.maket.bean.CommentBean;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.model.dislayout.SysCommentOpretaPopup;
import com.pelvolix.mlds.common.base.model.dislayout.SysDisController;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.myview.textview.ReplyTextview;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplayDetailActivity extends SimpleActivity implements IadapteData {

	public static final String CONTROLLER = "SimpleDetailController";

	// 请求控制器
	private SysDisController sysDisController = new SysDisController(this, this);

	// 请求信息实体
	private CommentBean tabDisBean;

	private View baseView, headView;

	private List<Object> list;

	private ListScrollView listScrollView;

	private ReplayDetailAdapter adapter;

	private ImageView imageHead;

	private TextView replayTv;

	private TextView heartTv;

	private ImageView moreImg;

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		// The header is inflated with no parent, which is why the InflateParams lint warning is
		// suppressed.
		headView = LayoutInflater.from(mContext).inflate(R.layout.course_comment_details_head, null);
		baseView = findViewById(R.id.tabDisLayout);
		imageHead = (ImageView) headView.findViewById(R.id.comment_head);
		listScrollView = (ListScrollView) findViewById(R.id.ListScrollView);

		listScrollView.addHeaderView(headView);

		// The intent must carry extras holding a CommentBean under this key, otherwise this line
		// fails.
		tabDisBean = (CommentBean) getIntent().getExtras().getSerializable("serializeEntity");

		heartTv = (TextView) headView.findViewById(R.id.comment_head_heart);
		// A praise status of "1" picks the cancel-like string and any other value picks the
		// add-like string; in both cases every "%s" is replaced by the praise count.
		if ("1".equals(tabDisBean.getPraise_status())) {
			heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle)
					.replace("%s", tabDisBean.getPraise_count()));
		} else {
			heartTv.setText(
					ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", tabDisBean.getPraise_count()));
		}
		replayTv = (TextView) headView.findViewById(R.id.comment_head_replay);
		// A reply count of "0" shows the bare label; any other value, for example "3", shows the
		// label followed by "(3)".
		if ("0".equals(tabDisBean.getReply_count())) {
			replayTv.setText(ResourceUtils.getString(R.string.replay));
		} else {
			replayTv.setText(ResourceUtils.getString(R.string.replay) + "(" + tabDisBean.getReply_count() + ")");
		}

		moreImg = (ImageView) headView.findViewById(R.id.comment_head_more);

	}

	@Override
	protected void initEvent() {
		// The title bar height is set to one thirteenth of the screen height, for example 1920/13
		// = 147 px.
		baseView.findViewById(R.id.title_bar_layout).getLayoutParams().height = PhoneUtils.getScreenHeight(this) / 13;
		findViewById(R.id.maket_title_back_img).setOnClickListener(this);
		((TextView) findViewById(R.id.maket_title_name_tv)).setText(R.string.add_replay);
		((TextView) findViewById(R.id.maket_title_name_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		((TextView) findViewById(R.id.maket_title_small_tv)).setVisibility(View.GONE);

		showHead();
		list = new ArrayList<Object>();
		adapter = new ReplayDetailAdapter(this, list);
		// The list, adapter and root view are bound to the static controller, and its result is
		// passed into the reply request; this needs the controller to be set.
		getController().requestReplayDisList(getController().setUIDao(list, adapter, baseView));

		heartTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String praise_status = tabDisBean.getPraise_status();
				if ("1".equals(praise_status)) {
				} else if ("0".equals(praise_status)) {
				}
			}
		});
		moreImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The options popup targets this comment by its id, and its results go to
				// sysDisController.
				CommentOprateBean oprateBean = new CommentOprateBean();
				oprateBean.setDeleteCheckCreate("0");
				oprateBean.setTypeID("4");
				oprateBean.setBussionId(tabDisBean.getMy_id());
				SysCommentOpretaPopup popup = new SysCommentOpretaPopup(ReplayDetailActivity.this, oprateBean, sysDisController);
				popup.showPopup(popup.getContentView());
			}
		});
	}

	private void showHead() {
		setText(headView, R.id.author, tabDisBean.getUser_name());
		setText(headView, cn.com.crc.mlearning.R.id.time, TimeUtils.mallCommentTime(tabDisBean.getCreate_time()));
		ReplyTextview rt = (ReplyTextview) headView.findViewById(cn.com.crc.mlearning.R.id.content);
		rt.setDesc(tabDisBean.getContent(), TextView.BufferType.NORMAL);
		imageHead.setOnClickListener(this);
		String url = tabDisBean.getHead_photo();
		// The default_user drawable is used for every fallback image of the avatar.
		ZXYApplication.imageLoader.displayImage(url, imageHead, ImageLoaderHelper.configDisplay(R.drawable.default_user,
				R.drawable.default_user, R.drawable.default_user, (int) ResourceUtils.getDimens(R.dimen.space_size_20)));
	}

	@Override
	public void onClick(View v) {
		// Only the title back image is handled here; it returns RESULT_OK to the screen that
		// started this one for a result.
		switch (v.getId()) {
		case R.id.maket_title_back_img:
			setResult(Activity.RESULT_OK);
			ActivityUtils.finishActivity(mContext);
			break;
		default:
			break;
		}

	}

	@Override
	public int getLayout() {
		return R.layout.mall_replay_details;
	}

	public static class SimpleDetailControllerUtils {
		public static DisControllerImpl controller;
	}

	/**
	 * 获取对象实体
	 */
	public CommentBean getTabDisBean() {
		return tabDisBean;
	}

	@Override
	public DisControllerImpl getController() {
		// The input view reaches this same static controller through this method to send replies
		// and refresh the list.
		return SimpleDetailControllerUtils.controller;
	}

	@Override
	public void adapteData(Object... args) {
		// Expects args as an Integer type, a String result ("success" or "error") and a String
		// message.
		int type = (Integer) args[0];
		String result = (String) args[1];
		String resultMessage = (String) args[2];
		switch (type) {
		case SysDisController.HEART:
			if ("success".equals(result)) {
				String praise_status = tabDisBean.getPraise_status();
				int praise_count = 0;
				if ("0".equals(praise_status)) {
					tabDisBean.setPraise_status("1");
					// The count has to be numeric text, or parseInt throws a
					// NumberFormatException.
					praise_count = Integer.parseInt(tabDisBean.getPraise_count());
					praise_count++;
					tabDisBean.setPraise_count(praise_count + "");
					heartTv.setText(
							ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", tabDisBean.getPraise_count()));
				} else if ("1".equals(praise_status)) {
					tabDisBean.setPraise_status("0");
					praise_count = Integer.parseInt(tabDisBean.getPraise_count());
					praise_count--;
					// The count never goes below zero: "0" becomes -1 and is then set back to 0.
					if (praise_count <= 0) {
						praise_count = 0;
					}
					tabDisBean.setPraise_count(praise_count + "");

					heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", tabDisBean.getPraise_count()));
				}

			} else if ("error".equals(result)) {
				ToastUtils.show(this, resultMessage);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_OK, the same as the title back button; the method returns
		// false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			ActivityUtils.finishActivity(mContext);
		}
		return false;
	}
}
