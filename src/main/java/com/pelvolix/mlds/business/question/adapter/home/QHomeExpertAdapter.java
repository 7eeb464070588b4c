/*
 * Binds expert items to home-screen tiles. Each tile loads its cover with a default image, shows
 * the name, and sizes the image and title from a screen-width-based size worked out once in the
 * constructor.
 */
package com.pelvolix.mlds.business.question.adapter.home;

import android.content.Context;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.List;

public class QHomeExpertAdapter extends SimpleBaseAdapter{

	private static final float EXPERT_IMAGE_SCALE = (float)5/(float)7;
	private static final float EXPERT_PHONE_SCALE = (float)15/(float)4;
	private int expertWidth;
	private int expertHeight;

	public QHomeExpertAdapter(Context context, List<?> list) {
		super(context, list);
		// Width is the screen width times 4/15, and height is that width times 7/5. For example, a
		// 1080-pixel screen gives 1080/3.75 = 288 wide and 288/(5/7) ≈ 403 tall after the int
		// casts truncate.
		expertWidth = (int) (PhoneUtils.getScreenWidth(context) / EXPERT_PHONE_SCALE);
		expertHeight = (int) (expertWidth / EXPERT_IMAGE_SCALE);
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qhome_question_experts_item_layout;
	}

	@Override
	public void initEvent(Object obj) {
		QExpertBean bean = (QExpertBean) obj;
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_expert,
				bean.getCover());
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());


		// The cast requires the image's parent layout to supply MarginLayoutParams. The title is
		// given the image's width, so names wrap within the tile.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) View(
				R.id.more_survey_logo_Img).getLayoutParams();
		params.width = expertWidth;
		params.height = expertHeight;
		View(R.id.more_survey_logo_Img).setLayoutParams(params);

		ViewGroup.MarginLayoutParams titlePs = (ViewGroup.MarginLayoutParams) TextView(
				R.id.more_survey_titleTxt).getLayoutParams();
		titlePs.width = expertWidth;
		titlePs.height = ViewGroup.MarginLayoutParams.WRAP_CONTENT;
		TextView(R.id.more_survey_titleTxt).setLayoutParams(titlePs);

	}


}
