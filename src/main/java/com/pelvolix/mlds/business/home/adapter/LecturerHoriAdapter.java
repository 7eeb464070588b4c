/*
 * Binds lecturer beans in a horizontal home strip. The avatar placeholder follows the lecturer's
 * sex code, and the name and department text are set. Base binding runs next, then the row gets a
 * small left padding. Each item's width and height come from ViewAdapterConstant.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseHoriAdapter;
import com.pelvolix.mlds.business.home.base.ViewAdapterConstant;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.common.utils.DisplayUtils;

import java.util.List;

public class LecturerHoriAdapter extends HomeBaseHoriAdapter {

	public LecturerHoriAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_lecturer_hori_item;
	}

	@Override
	public void initEvent(Object object) {
		HomeLecturerBean bean=(HomeLecturerBean)object;
		// Code "1" uses the male placeholder, "2" the female one and any other code the generic
		// one; the head photo URL is loaded in every case.
		if(bean.getSex().equals("1")){
			ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_teacher_man, bean.getHead_photo());	
		}else if(bean.getSex().equals("2")){
			ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_teacher_woman, bean.getHead_photo());	
		}else{
			ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_teacher, bean.getHead_photo());	
		}
		

		TextView(R.id.nameTxt).setText(bean.getName());//姓名
		TextView(R.id.departmentTxt).setText(bean.getOrg_name());//部门
		
		
		// Base binding runs first, then the row's left padding is set to 1dp converted to pixels
		// on every bind.
		super.initEvent(object);
		
		//讲师item左侧留出间距
		holder.getConvertView().setPadding(DisplayUtils.dip2px(context, 1.0F), 0
				, 0, 0);
	}

	/**
	 * Item width and height are the lecturer-specific sizes from ViewAdapterConstant, computed for
	 * the current context.
	 */
	@Override
	protected int setHoriWidth() {
		return ViewAdapterConstant.getHoriLecWidth(context);
	}

	@Override
	protected int setHoriHeight() {
		return ViewAdapterConstant.getHoriLecHeight(context);
	}

}
