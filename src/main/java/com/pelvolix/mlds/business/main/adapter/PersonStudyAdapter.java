/*
 * Adapter for personal study centre items. Each item's title and drawable name fill its layout,
 * and the image is taken from the current skin resources when possible.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.PersonStudyBean;
import com.pelvolix.mlds.common.base.model.skin.view.SkinBaseAdapter;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * @Description: 个人学习中心项目的适配器
 */
public class PersonStudyAdapter extends SkinBaseAdapter {

    public PersonStudyAdapter(Context context, List<?> list) {

        super(context, list);

    }


    /**
     * Rebinds the visible rows so their images are read again from ZXYApplication.skinResources
     * after a skin change.
     */
    public void viewSkinChange() {
        notifyDataSetChanged();
    }

    @Override
    public void initEvent(Object item) {

        PersonStudyBean bean = (PersonStudyBean) item;

        TextView(R.id.main_item_text).setText(bean.getTitle());

        // Looks up the drawable id by name and loads it from the skin resources. Any exception,
        // such as a missing resource, falls back to resolving the name against this adapter's
        // context and loading it through ResourceUtils.
        try {
            ImageView(R.id.main_item_image).setImageDrawable(
                    ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(bean.getImgName())));
        }catch (Exception e){
            ImageView(R.id.main_item_image)
                    .setImageDrawable(ResourceUtils.getDrawable(CPResourceUtil.getDrawableId(context,bean.getImgName())));

        }

    }

    @Override
    public int getLayout() {
        // 加载项布局文件
        return R.layout.person_horz_list_item;

    }


}
