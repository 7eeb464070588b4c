/*
 * Lets the user share a course or knowledge item into the Q&A. It shows the ShareBean from the
 * intent as a preview and prefills the description with its text. On send, it stores the title and
 * edited description on the bean and passes the bean to QChooseTopicActivity for publishing. When
 * that screen returns OK, this screen closes as well.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 把课程、知识等资源分享到问答:显示被分享的资源,输入标题和说明后去选择话题(QChooseTopicActivity)发布。
 * intent参数:serializeEntity 分享内容(ShareBean)
 */
public class QShareIntoQuetionActivity extends SimpleActivity {

	private ShareBean shareBean;
	private EditText titleEdt, contentEdt;

	@Override
	public int getLayout() {
		return R.layout.question_activity_share_into_layout;
	}

	@Override
	protected void initView() {
		shareBean = (ShareBean) getIntent().getSerializableExtra("serializeEntity");
		titleEdt = (EditText) findViewById(R.id.titleEdt);
		contentEdt = (EditText) findViewById(R.id.contentEdt);
		// Emoji input is filtered on both fields.
		EmojiFilter.filtEmojiEditText(mContext, titleEdt);
		EmojiFilter.filtEmojiEditText(mContext, contentEdt);
		// With no ShareBean, the preview and prefill are skipped, and the send button only closes
		// the screen.
		if (shareBean != null) {
			((TextView) findViewById(R.id.shareModelTitleTxt)).setText(shareBean.getTitle());
			((TextView) findViewById(R.id.shareModelContentTxt)).setText(shareBean.getBd_text());
			ZXYApplication.imageLoader.displayImage(shareBean.getBd_pic(), (ImageView) findViewById(R.id.shareModelImg),
					ImageLoaderHelper.configDisplay(R.drawable.default_ask, R.drawable.default_ask, R.drawable.default_ask));
			// The description starts as the shared item's text and can be edited before sending.
			contentEdt.setText(shareBean.getBd_text());
		}
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.sendBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImg:
				ActivityUtils.finishActivity(this);
				break;
			case R.id.sendBtn:
				if (shareBean == null) {
					ActivityUtils.finishActivity(this);
					return;
				}
				String title = titleEdt.getText().toString().trim();
				// The title is trimmed first, so an all-space title counts as empty and blocks
				// sending.
				if (StringUtils.isEmpty(title)) {
					ToastUtils.show(this, preStr(R.string.question_text_count_max_detail_title));
					return;
				}
				// 标题作为问题标题,说明作为问题内容,由选择话题页发布
				shareBean.setShareQuestionTitle(title);
				// The edited description overwrites bd_text, so the chooser receives the user's
				// text, not the original.
				shareBean.setBd_text(contentEdt.getText().toString().trim());
				Intent intent = new Intent(this, QChooseTopicActivity.class);
				intent.putExtra("serializeEntity", shareBean);
				// Code 8009 is matched in onActivityResult. Publishing closes this screen too,
				// while backing out of the chooser returns here for more edits.
				ActivityUtils.startActivityForResult(this, intent, 8009);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 8009 && resultCode == RESULT_OK) {
			ActivityUtils.finishActivity(this);
		}
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
