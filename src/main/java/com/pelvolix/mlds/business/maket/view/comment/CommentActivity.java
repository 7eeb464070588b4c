/*
 * Lets the user write a comment on a product and submit it to mall/addComment. onCreate wires a
 * live character counter and a submit button. submit trims and checks the text, then shows the
 * load dialog and sends the request. commentHandler closes the dialog and closes the screen for
 * results "1" and "2", but stays open for any other result so the user can retry.
 */
package com.pelvolix.mlds.business.maket.view.comment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 评价商品（"goods_id"）：从商品详情页写评论（"commentType" 为 true），或从订单详情评价已兑换的商品。
 * 提交到 mall/addComment，结果 "1" 已发布、"2" 待审核、"0" 失败。
 */
public class CommentActivity extends MaketBaseActivity {

	/** 评论最多字数 */
	private static final int MAX_LENGTH = 300;

	/**
	 * Assigned only in getLayout. It must have run before onCreate reaches setContentView, or a
	 * null view is set.
	 */
	private View baseView;
	private EditText contentEt;
	private TextView countTv;
	private String goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodsId = getIntent().getStringExtra("goods_id");
		setContentView(baseView);
		// Defaults to false, which gives the title "评价商品".
		boolean fromGoods = getIntent().getBooleanExtra("commentType", false);
		maketTitleNameTv.setText(fromGoods ? "写评论" : "评价商品");
		contentEt = (EditText) findViewById(R.id.maket_comment_et);
		countTv = (TextView) findViewById(R.id.maket_comment_count_tv);
		// The emoji filter is attached before the watcher, so the counter sees text after
		// filtering.
		EmojiFilter.filtEmojiEditText(this, contentEt);
		contentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts raw characters, including spaces, while submit trims. Example: "  ab  "
				// shows 6/300 but submits "ab". Nothing here stops typing past 300, so the counter
				// can show 305/300.
				countTv.setText(s.length() + "/" + MAX_LENGTH);
			}
		});
		// Set explicitly, because the watcher only fires when the text changes.
		countTv.setText("0/" + MAX_LENGTH);
		findViewById(R.id.maket_comment_submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	public View getLayout() {
		baseView = InflaterUtils.inflater(this, R.layout.maket_comment_layout);
		return baseView;
	}

	private void submit() {
		// Trimmed text is what gets checked and sent, so input made only of spaces counts as
		// empty.
		String content = contentEt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.please_input_conntet));
			return;
		}
		// Example: 301 trimmed characters are rejected with a toast, and the text stays for
		// editing.
		if (content.length() > MAX_LENGTH) {
			ToastUtils.show(this, "评论不能超过" + MAX_LENGTH + "字");
			return;
		}
		// The network check comes before the dialog is shown, so no dialog is left open when
		// offline.
		if (!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Starts from the base params that carry the session, then adds the product and text.
		Map<String, Object> params = BaseRequestParams.sidParams();
		params.put("goods_id", goodsId);
		params.put("content", content);
		// Shown before sending. Both the success handler and the error handler dismiss it.
		loadDialog.loadDialogShow();
		RequestTask.task(RequestTask.getUrl("mall/addComment"), params, commentHandler);
	}

	private MallHandler commentHandler = new MallHandler() {
		@Override
		public void handlerSuc(String value) {
			loadDialog.loadDialogDismiss();
			// Reads the "result" field of the response data.
			String result = JsonUtils.getKeyResult(value, "result");
			if ("1".equals(result)) {
				ToastUtils.show(CommentActivity.this, ResourceUtils.getString(R.string.publish_suc));
				finish();
			} else if ("2".equals(result)) {
				ToastUtils.show(CommentActivity.this, ResourceUtils.getString(R.string.publish_status_review));
				finish();
			} else {
				ToastUtils.show(CommentActivity.this, ResourceUtils.getString(R.string.publish_fail));
			}
		}

		@Override
		protected void handlerStart() {
		}

		@Override
		protected void handlerError() {
			// Network errors, server errors and timeouts all show the same publish-failed message.
			loadDialog.loadDialogDismiss();
			ToastUtils.show(CommentActivity.this, ResourceUtils.getString(R.string.publish_fail));
		}

		@Override
		protected void handlerCache() {
		}

		@Override
		protected void handlerNewData() {
		}
	};
}
