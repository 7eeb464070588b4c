/*
 * Binds topic items to home rows: each row loads its cover with a default topic image and a size
 * from R.dimen.space_size_3, shows the name, and fills two string templates with the values from
 * getCare_num and getEssence_num.
 */
package com.pelvolix.mlds.business.question.adapter.home;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class QHomeTopicAdapter extends SimpleBaseAdapter{

	private static final float EXPERT_IMAGE_SCALE = (float)1;
	private static final float EXPERT_PHONE_SCALE = (float)5/1.6f;
	private int expertWidth;
	private int expertHeight;
	
	public QHomeTopicAdapter(Context context, List<?> list) {
		super(context, list);
		expertWidth = (int)(PhoneUtils.getScreenWidth(context).intValue()
				/ EXPERT_PHONE_SCALE);
		expertHeight = (int) (expertWidth
				/ EXPERT_IMAGE_SCALE);
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qhome_question_topic_item_layout;
	}
	
	@Override
	public void initEvent(Object obj) {
		QTopicBean bean = (QTopicBean) obj;
		ImageLoadDefault(R.id.more_survey_logo_Img,
				R.drawable.default_topic, bean.getCover(),R.dimen.space_size_3);
		// Two spaces are appended after the name.
		TextView(R.id.more_survey_titleTxt).setText(bean.getName()+"  ");
		// "%s" is filled by plain text replacement rather than String.format, so every occurrence
		// is replaced and no other format codes are read; for example, care_num "8" turns each
		// "%s" into "8".
		TextView(R.id.topicInfo1).setText(
				ResourceUtils.getString(R.string.question_tab_home_care_num)
						.replace("%s", bean.getCare_num()));
		TextView(R.id.topicInfo2).setText(
				ResourceUtils.getString(R.string.question_tab_home_jing_num)
						.replace("%s", bean.getEssence_num()));
		
	}


}
