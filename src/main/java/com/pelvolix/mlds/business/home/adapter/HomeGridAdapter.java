/*
 * Binds home grid entries, each showing a title, an icon and a background image looked up by the
 * drawable names stored in the bean. The background first tries the current skin's resources and
 * falls back to the app's own drawable of the same name. viewSkinChange triggers a rebind so a new
 * skin takes effect.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.HomeShowBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.view.SkinBaseAdapter;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class HomeGridAdapter extends SkinBaseAdapter {
	public HomeGridAdapter(Context context, List<HomeShowBean> list) {
		super(context, list);
	}
	
	@Override
	public int getLayout() {
		return R.layout.main_gridview_item_page;
	}
	
	@Override
	public void initEvent(Object object) {
		HomeShowBean bean=(HomeShowBean)object;

		TextView(R.id.main_item_text).setText(bean.getTitle());

		//根据图片名称动态获取图片
		ImageView(R.id.main_item_image).setImageDrawable(ResourceUtils.getDrawable(CPResourceUtil.getDrawableId(context,bean.getImageName())));
		//获取图片背景，皮肤资源获取失败时使用本地资源
		try {
			// Any exception during the skin lookup, such as a missing resource, drops to the local
			// drawable with the same name.
			ImageView(R.id.main_item_image_bg).setImageDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(bean.getImageBgName())));
		}catch (Exception e){
			ImageView(R.id.main_item_image_bg).setImageDrawable(ResourceUtils.getDrawable(CPResourceUtil.getDrawableId(context,bean.getImageBgName())));
		}

	}

	/**
	 * Notifying a data change makes the attached view rebind its rows, so each background is read
	 * again from the current skin resources.
	 */
	public void viewSkinChange() {
		notifyDataSetChanged();
	}
}
