/*
 * Shows a lecturer's profile taken from a serialized LecturerBean passed in the intent: name,
 * title, phone, email, an HTML-rendered brief, and a head photo that opens a photo viewer when
 * tapped. The layout is inflated before the base activity is created and is served back through
 * getBaseView.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class LecturerDetailActivity extends BaseActionbarActivity implements View.OnClickListener {

    private View baseView;
    private LecturerBean bean;

    @Override
    protected void onCreate(Bundle savedInstanseState) {
        // The lecturer arrives as a Serializable extra under "serializeEntity"; it is read before
        // super.onCreate so it is available as soon as the views are filled.
        bean = (LecturerBean) getIntent().getSerializableExtra("serializeEntity");
        // Inflated before super.onCreate, so getBaseView already returns this view if the base
        // class asks for it during creation.
        baseView = InflaterUtils.inflater(this, R.layout.train_lecturer_detail_page);
        super.onCreate(savedInstanseState);
        setContentView(baseView);
        // A missing extra is replaced by a fresh bean, so iniData can call its getters instead of
        // failing on null.
        if (bean == null) {
            bean = new LecturerBean();
        }
        iniData();

    }

    private void iniData() {
        findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
        getTextView(R.id.tv_lecturer_name).setText(bean.getName());
        getTextView(R.id.tv_lecturer_grade).setText(bean.getTitle());
        getTextView(R.id.tv_lecturer_phone).setText(bean.getPhone());
        TextView mTextView = getTextView(R.id.tv_lecturer_email);
        mTextView.setText(bean.getEmail());
        // Focus goes to the email field once the fields are filled.
        mTextView.requestFocus();
        // A null brief becomes an empty string before Html.fromHtml, so the introduction shows
        // blank rather than the word "null".
        getTextView(R.id.tv_lecturer_introduction).setText(Html.fromHtml("" + (bean.getBrief() == null ? "" : bean.getBrief())));
        // The dimension resource is converted to an int pixel value and passed as padding to the
        // placeholder image display.
        int padding = (int) ResourceUtils.getDimens(R.dimen.space_size_35);
        ZXYApplication.imageLoader.displayImage(
                bean.getHead_photo(),
                (ImageView) baseView.findViewById(R.id.iv_lecturer_logo),
                ImageLoaderHelper.configDisplay(R.drawable.default_user, R.drawable.default_user, R.drawable.default_user, padding));
        baseView.findViewById(R.id.iv_lecturer_logo).setOnClickListener(this);
    }

    private TextView getTextView(int id) {
        return (TextView) baseView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lecturer_logo:
                // Opens the photo viewer with the lecturer's head-photo URL only; the second
                // argument is passed as null.
                ActivityUtils.startSimplePhotoViewActivity(this, null, bean.getHead_photo());
                break;
        }
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        return ResourceUtils.getString(R.string.train_lecturer_detail);
    }
}
