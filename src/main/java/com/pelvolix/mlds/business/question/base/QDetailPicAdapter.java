/*
 * Shows detail thumbnails in a list. The cell size is computed once in the constructor from the
 * screen width and the item count, and the same size is then applied to each row's image before
 * its thumbnail is loaded.
 */
package com.pelvolix.mlds.business.question.base;

import android.content.Context;
import android.widget.AbsListView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.List;

/**
 * (详情图片)　条目
 */
public class QDetailPicAdapter extends SimpleBaseAdapter {
	private static final float TWO_PHONE_SCALE = 2.142857F;//两张图片屏占比
	private static final float THREE_PHONE_SCALE = 3.409091F;//三张图片屏占比
	private static final float TWO_IMAGE_SCALE = 1.5068493F;
	private static final float THREE_IMAGE_SCALE = 1.5068493F;
	private AbsListView.LayoutParams layoutParams;

	public QDetailPicAdapter(Context context, List<?> list) {
		super(context, list);

		// 获取屏宽 设置照片大小
		int width = 0;
		int height = 0;
		// For example, on a 1080 px wide screen one or two items give a width of
		// (int)(1080/2.142857)=504 and a height of (int)(504/1.5068493)=334. Three or more items
		// give 316 by 209.
		if (list.size() == 1 || list.size() == 2) {
			width = (int) (PhoneUtils.getScreenWidth(context) / TWO_PHONE_SCALE);
			height = (int) (width / TWO_IMAGE_SCALE);
		} else if (list.size() < 3) {
			width = 0;
			height = 0;
		} else {
			width = (int) (PhoneUtils.getScreenWidth(context) / THREE_PHONE_SCALE);
			height = (int) (width / THREE_IMAGE_SCALE);
		}
		// Later changes to the list do not resize the cells, because the size is fixed here.
		layoutParams = new AbsListView.LayoutParams(width, height);
	}

	@Override
	public int getLayout() {
		return R.layout.question_detail_question_pic_item;
	}

	@Override
	public void initEvent(Object item) {
		ImageBean bean = (ImageBean) item;
		// One LayoutParams instance is shared by every row.
		this.ImageView(R.id.more_survey_logo_Img).setLayoutParams(layoutParams);
		this.ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_ask, bean.getThumbnail_url());
	}

}
