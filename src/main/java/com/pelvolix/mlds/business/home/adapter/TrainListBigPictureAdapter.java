/*
 * Shows up to three training classes as one composite row, using the same layout and slot rules as
 * the topic big-picture adapter. getCount reports one row for a non-empty list, getLayoutView
 * inflates the layout and fills it, and updateViewStatus chooses slots by list size. Each slot
 * shows the class name, the description run through displayNum in the count field, and the image
 * with the class placeholder. Tapping a slot checks the network first, then asks the home
 * controller held by the model bean to request that class by id.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseHoriAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

/**
 * 班级大图汇总适配器
 */
public class TrainListBigPictureAdapter extends HomeBaseHoriAdapter {

    /**
     * Stays null until getLayoutView inflates it, and until then updateViewStatus does nothing.
     */
    private View layout;
    private List list;

    public TrainListBigPictureAdapter(Context context, List<?> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public View getLayoutView() {
        layout = LayoutInflater.from(context).inflate(getLayout(), null);
        updateViewStatus(list);
        return layout;
    }

    @Override
    public void updateViewStatus(List<?> list) {
        if (layout == null) return;
        LinearLayout bigLayout = (LinearLayout) layout.findViewById(R.id.more_big_picture_layout);
        LinearLayout smallLayoutOne = (LinearLayout) layout.findViewById(R.id.small_layout_one);
        LinearLayout smallLayoutTwo = (LinearLayout) layout.findViewById(R.id.small_layout_two);
        // One class uses only the big slot, and two use the two small slots. Any other size binds
        // items 0 to 2 into all three slots, so that branch needs at least three entries.
        if (list.size() == 1) {
            bigLayout.setVisibility(View.VISIBLE);
            smallLayoutOne.setVisibility(View.GONE);
            smallLayoutTwo.setVisibility(View.GONE);
            bind(bigLayout, list.get(0), R.id.more_survey_logo_Img_big, R.id.more_survey_titleTxt_big, R.id.studyNumTxt_big);
        } else if (list.size() == 2) {
            bigLayout.setVisibility(View.GONE);
            smallLayoutOne.setVisibility(View.VISIBLE);
            smallLayoutTwo.setVisibility(View.VISIBLE);
            bind(smallLayoutOne, list.get(0), R.id.more_survey_logo_Img_small_one, R.id.more_survey_titleTxt_small_one, R.id.studyNumTxt_small_one);
            bind(smallLayoutTwo, list.get(1), R.id.more_survey_logo_Img_small_two, R.id.more_survey_titleTxt_small_two, R.id.studyNumTxt_small_two);
        } else {
            bigLayout.setVisibility(View.VISIBLE);
            smallLayoutOne.setVisibility(View.VISIBLE);
            smallLayoutTwo.setVisibility(View.VISIBLE);
            bind(bigLayout, list.get(0), R.id.more_survey_logo_Img_big, R.id.more_survey_titleTxt_big, R.id.studyNumTxt_big);
            bind(smallLayoutOne, list.get(1), R.id.more_survey_logo_Img_small_one, R.id.more_survey_titleTxt_small_one, R.id.studyNumTxt_small_one);
            bind(smallLayoutTwo, list.get(2), R.id.more_survey_logo_Img_small_two, R.id.more_survey_titleTxt_small_two, R.id.studyNumTxt_small_two);
        }
    }

    @Override
    public void initEvent(Object obj) {
    }

    /**
     * The layout parameter is the slot view and shadows the field. A null item or one that is not
     * a HomeTrainBean leaves the slot as it was.
     */
    public void bind(View layout, Object object, int logoId, int titleId, int studyNumId) {
        if (object == null) return;
        if (!(object instanceof HomeTrainBean)) return;
        final HomeTrainBean bean = (HomeTrainBean) object;
        ImageView logo = (ImageView) layout.findViewById(logoId);
        TextView title = (TextView) layout.findViewById(titleId);
        TextView studyNum = (TextView) layout.findViewById(studyNumId);

        title.setText(bean.getName());
        studyNum.setText(StringUtils.displayNum(bean.getDescription()));
        // The image is requested on every bind, with no URL tag to skip repeats. The placeholder
        // is fixed instead of read from a slot tag.
        ZXYApplication.imageLoader.displayImage(bean.getImage_path(),
                logo, ImageLoaderHelper.configDisplay(R.drawable.default_class,
                        R.drawable.default_class, R.drawable.default_class));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, a tap only shows the network-error toast. Online, the request is sent
                // only when the model bean, its controller and its request handler all exist;
                // otherwise the tap does nothing.
                if (!PhoneUtils.isNetworkOk(context)) {
                    ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }
                if (getModelBen() != null && getModelBen().getHomeCarchController() != null &&
                        getModelBen().getBaseLoadRequestHandler() != null) {
                    getModelBen().getHomeCarchController().requestTrain(getModelBen().getBaseLoadRequestHandler(),
                            bean.getMy_id());
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.home_bigpicture_topic_layout;
    }

    /**
     * All classes share one row, so the host asks for a single view; an empty or null list gives
     * none.
     */
    @Override
    public int getCount() {
        if (list != null && list.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

}
