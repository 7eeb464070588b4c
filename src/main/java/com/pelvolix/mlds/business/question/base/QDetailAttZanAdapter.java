/*
 * Binds each list item, cast to QAttentionBean, into a row of the question attention item layout,
 * showing the head photo (with a default user image), the name and the department.
 */
package com.pelvolix.mlds.business.question.base;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QAttentionBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class QDetailAttZanAdapter extends SimpleBaseAdapter {

	public QDetailAttZanAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.question_detail_question_attention_item;
	}

	@Override
	public void initEvent(Object item) {
		// Every item in the list must be a QAttentionBean, otherwise this cast throws
		// ClassCastException.
		QAttentionBean atten = (QAttentionBean) item;
		this.ImageLoadDefault(R.id.more_survey_logo_Img,R.drawable.default_user,atten.getHead_photo(), R.dimen.space_size_20);
		this.TextView(R.id.more_survey_titleTxt).setText(atten.getName());
		this.TextView(R.id.contentTxt).setText(atten.getDepartment());
	}

}
