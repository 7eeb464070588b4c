/*
 * Input bar for the reply detail screen, and it must be hosted in a ReplayDetailActivity because
 * the activity is cast to that type. Sending toggles the soft keyboard and posts the text as a
 * reply to the shown comment through the activity's static controller. On success the field is
 * cleared and the reply list is refreshed. A result code read from the response JSON picks a
 * toast.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class ReplayInputContentView extends InputContentView {

	@SuppressWarnings("deprecation")
	public ReplayInputContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_input_bg));
		// The hint and button label are set after super, which creates inputContent and
		// sendContent.
		inputContent.setHint(activity.preStr(R.string.please_input_conntet));

		sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_dis_item_replay));

	}

	@Override
	protected void sendContent(String content) {
		// This toggles the keyboard state rather than forcing it closed.
		InputMethodManagerUtils.toggleSoftInput(activity);
		((ReplayDetailActivity) activity).getController().requestSendDisReplay(
				((ReplayDetailActivity) activity).getTabDisBean().getMy_id(), content, sendContentHandler);

	}

	@Override
	protected void requestSuccess() {
		// The typed text is cleared before the refresh so it cannot be sent twice.
		inputContent.setText("");
		((ReplayDetailActivity) activity).getController().refreshDis();
	}

	@Override
	protected void otherJudge(String content) {
		if (StringUtils.superLongString(activity, content.length(), 3000)) {
			return;
		}
	}

	@Override
	protected void requestSuccess(String result) {
		// A result of "0" shows failure, "1" success and "2" under review; an empty value or any
		// other value shows no toast.
		String reslut = JsonUtils.getKeyResult(result, "result");
		if (!TextUtils.isEmpty(reslut)) {
			if ("0".equals(reslut)) {
				Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_fail), Toast.LENGTH_SHORT).show();
			} else if ("1".equals(reslut)) {
				Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_suc), Toast.LENGTH_SHORT).show();
			} else if ("2".equals(reslut)) {
				Toast.makeText(getContext(), ResourceUtils.getString(R.string.publish_status_review), Toast.LENGTH_SHORT).show();
			}
		}

	}
}
