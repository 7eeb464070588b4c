/*
 * Renders a whole topic list as one composite row. getCount reports a single row for a non-empty
 * list, and getLayoutView inflates the layout and passes the list to updateViewStatus.
 * updateViewStatus picks the big slot, the two small slots or all three by list size, and calls
 * bind for each slot it fills. updateViewStatus stores each slot's placeholder drawable as a tag
 * keyed by the slot's own id, and bind reads it back, so bind only works on a slot after that tag
 * is set. Tapping a slot converts its HomeTopicBean into a TopicBean and opens
 * TopicDetailsActivity with it.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 专题大图汇总横向适配器
 */
public class TopicBigPictureHoriAdapter extends SimpleBaseAdapter {

    /**
     * Stays null until getLayoutView inflates it, and until then updateViewStatus returns at once.
     */
    private View layout;
    private List list;

    public TopicBigPictureHoriAdapter(Context context, List<?> list) {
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
        // Keying the placeholder by slot id lets bind find the right image without knowing which
        // slot it got: the large image for the big slot, the small one for both small slots.
        bigLayout.setTag(bigLayout.getId(), R.drawable.topic_bigpicture_img);
        smallLayoutOne.setTag(smallLayoutOne.getId(), R.drawable.topic_small_img);
        smallLayoutTwo.setTag(smallLayoutTwo.getId(), R.drawable.topic_small_img);
        // One topic fills only the big slot, and two topics go into the small slots with the big
        // one hidden. Any other size binds items 0, 1 and 2 into all three slots, so it needs at
        // least three entries, and a list of five shows only the first three.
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
     * a HomeTopicBean leaves the slot untouched.
     */
    public void bind(View layout, Object object, int logoId, int titleId, int studyNumId) {
        if (object == null) return;
        if (!(object instanceof HomeTopicBean)) return;
        final HomeTopicBean bean = (HomeTopicBean) object;
        ImageView logo = (ImageView) layout.findViewById(logoId);
        TextView title = (TextView) layout.findViewById(titleId);
        TextView studyNum = (TextView) layout.findViewById(studyNumId);

        title.setText(bean.getTitle());
        studyNum.setText(StringUtils.displayNum(bean.getBrowse_count()) + "人学习");
        // Unboxes the tag stored in updateViewStatus; if no tag was set, the cast gives null and
        // the unboxing throws.
        int placeholder = (Integer) layout.getTag(layout.getId());
        String url = (String) logo.getTag();
        // The logo's tag holds the cover URL last requested for it, so rebinding the same topic
        // starts no new load.
        if (url == null || (!url.equals(bean.getCover()))) {
            logo.setTag(bean.getCover());
            // The slot's placeholder is passed in all three positions of the display config.
            ZXYApplication.imageLoader.displayImage(bean.getCover(),
                    logo, ImageLoaderHelper.configDisplay(placeholder, placeholder, placeholder));
        }
        // The learner count set above is hidden in every slot.
        studyNum.setVisibility(View.GONE);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(context, TopicDetailsActivity.class,
                        HomeTopicBeanToTopicBean(bean));
            }
        });
    }


    /**
     * Copies id, cover, description, title, course, document and browse counts into a new
     * TopicBean. The cast throws ClassCastException for anything other than a HomeTopicBean.
     */
    public TopicBean HomeTopicBeanToTopicBean(Object object) {
        HomeTopicBean homeTopicBean = (HomeTopicBean) object;
        TopicBean topicBean = new TopicBean();
        topicBean.setMy_id(homeTopicBean.getMy_id());
        topicBean.setCover(homeTopicBean.getCover());
        topicBean.setDescription(homeTopicBean.getDescription());
        topicBean.setTitle(homeTopicBean.getTitle());
        topicBean.setCourse_count(homeTopicBean.getCourse_count());
        topicBean.setDoc_count(homeTopicBean.getDoc_count());
        topicBean.setBrowse_count(homeTopicBean.getBrowse_count());
        return topicBean;
    }

    @Override
    public int getLayout() {
        return R.layout.home_bigpicture_topic_layout;
    }

    /**
     * Because the whole list is one row, the host asks for a single view however many topics there
     * are.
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
