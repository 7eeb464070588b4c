/*
 * Reply input bar for a discussion detail screen. The constructor sets the hint and send-button
 * text. sendContent toggles the soft keyboard, then asks the host DisDetailActivity's controller
 * to post the reply under the current discussion's id, with the inherited sendContentHandler
 * receiving the result. Both requestSuccess variants clear the input. One always refreshes and
 * shows a success toast; the other branches on the response's "result" value.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DisInputContentView extends InputContentView
{

	public DisInputContentView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inputContent.setHint(activity.preStr(R.string.write_a_reply));
		sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_dis_item_replay));
	}

	@Override
	protected void sendContent(String content)
	{
		// Runs before the request so the keyboard state flips first. The host activity must be a
		// DisDetailActivity, or the cast on the next line throws ClassCastException.
		InputMethodManagerUtils.toggleSoftInput(activity);
		((DisDetailActivity) activity).getController().requestSendDisReplay(((DisDetailActivity) activity).getTabDisBean().getMy_id(), content, sendContentHandler);
	}

	@Override
	protected void requestSuccess()
	{
		inputContent.setText("");
		((DisDetailActivity) activity).getController().refreshDis();
		ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_dis_success));
	}

	@Override
	protected void requestSuccess(String result) {
		inputContent.setText("");
		// The input is already cleared, whatever the outcome. "0" shows a failure toast, "1"
		// refreshes the list and shows success, and "2" reports the post as under review. An empty
		// or any other value shows nothing.
		result = JsonUtils.getKeyResult(result, "result");
		if(!TextUtils.isEmpty(result)){
			if("0".equals(result)){
				Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_fail), Toast.LENGTH_SHORT).show();
			}else if("1".equals(result)){
				((DisDetailActivity) activity).getController().refreshDis();
				Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_suc), Toast.LENGTH_SHORT).show();
			}else if("2".equals(result)){
				Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_status_review), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
