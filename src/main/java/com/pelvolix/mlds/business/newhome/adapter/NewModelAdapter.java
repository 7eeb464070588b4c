/*
 * Fills one home-menu cell per bean, using the bean's ikey as the label and an icon picked from
 * the bean's url. The url is tested against the huarundaxue prefix followed by each MenuCode value
 * in a fixed order, and the first match decides the icon; if none matches, a default news icon is
 * used.
 */
package com.pelvolix.mlds.business.newhome.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.newhome.beans.NewHomeShowBean;
import com.pelvolix.mlds.business.newhome.common.MenuCode;
import com.pelvolix.mlds.common.base.model.skin.view.SkinBaseAdapter;

import java.util.List;

public class NewModelAdapter extends SkinBaseAdapter {

    public NewModelAdapter(Context ctx, List<NewHomeShowBean> data) {
        super(ctx, data);
    }

    @Override
    public void initEvent(Object objBean) {
        NewHomeShowBean newHomeShowBean = (NewHomeShowBean) objBean;
        TextView(R.id.modelTv).setText(newHomeShowBean.getIkey());

        int ico = R.drawable.nav_runda_icon;
        String url = newHomeShowBean.getUrl();
        if (url.indexOf(huarundaxue + MenuCode.runda.value()) >= 0) {
            ico = R.drawable.nav_runda_icon;
        } else if (url.indexOf(huarundaxue + MenuCode.studyClass.value()) >= 0) {
            ico = R.drawable.nav_studyclass_icon;
        } else if (url.indexOf(huarundaxue + MenuCode.subject.value()) >= 0) {
            ico = R.drawable.nav_subject_icon;
        } else if (url.indexOf(huarundaxue + MenuCode.exam.value()) >= 0) {
            ico = R.drawable.nav_exam_icon;
        } else if (url.indexOf(huarundaxue + MenuCode.news.value()) >= 0) {
            ico = R.drawable.nav_news_icon;
        } else if (url.indexOf(huarundaxue + MenuCode.live.value()) >= 0) {
            ico = R.drawable.nav_live_icon;
        } else if (url.indexOf(huarundaxue + MenuCode.shake.value()) >= 0) {
            ico = R.drawable.nav_shake_icon;
        } else if (url.indexOf(huarundaxue + MenuCode.credit.value()) >= 0) {
            ico = R.drawable.nav_credit_icon;
        } else {
            ico = R.drawable.new_news_icon;
        }
        // The chosen icon and the bean's val are passed to ImageLoadDefault for the modelImg view.
        ImageLoadDefault(R.id.modelImg, ico, newHomeShowBean.getVal());
    }

    @Override
    public int getLayout() {
        return R.layout.new_model_adapter_item;
    }

    public static final String huarundaxue = "huarundaxue://";


}
