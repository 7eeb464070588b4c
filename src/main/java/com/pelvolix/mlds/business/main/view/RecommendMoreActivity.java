/*
 * Hosts one "more recommended" list fragment, chosen by the TAGNAME string extra: topic
 * recommendations, all recommended courses, or hot documents, each with its own title. initView
 * binds the back button and title, and initEvent picks and adds the fragment, then wires the back
 * button so a tap finishes the activity.
 */
package com.pelvolix.mlds.business.main.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.view.AllCourseBFragment;
import com.pelvolix.mlds.business.doc.view.DocBFragment;
import com.pelvolix.mlds.business.topic.view.TopicRecommendFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.ActivityUtils;

public class RecommendMoreActivity extends SimpleActivity {

    /**
     * Intent extra key; its value must equal one of the three fragment-tag resource strings.
     */
    public static final String TAGNAME = "TAGNAME";

    private FrameLayout back_btn;
    private TextView title_textview;

    @Override
    public int getLayout() {
        return R.layout.main_activity_person_model;
    }

    @Override
    protected void initView() {
        back_btn = (FrameLayout) findViewById(R.id.common_activity_backImage);
        title_textview = (TextView) findViewById(R.id.common_activity_title_textview);
    }

    @Override
    protected void initEvent() {
        // 更多推荐

        String tagName = getIntent().getStringExtra(TAGNAME);
        RefreshCarchFragment fragment = null;
        // The extra must be present, since equals is called on it directly.
        if (tagName.equals(preStr(R.string.topic_fragment_tag_recommend))) {

            title_textview
                    .setText(preStr(R.string.topic_tab_all_class_commend));
            fragment = new TopicRecommendFragment();
        } else if (tagName.equals(preStr(R.string.course_fragment_tag_all_recommend))) {

            title_textview
                    .setText(preStr(R.string.course_tab_all_class_commend));
            // The course and doc fragments receive the tag through setFragTag; the topic fragment
            // does not.
            fragment = new AllCourseBFragment();
            ((SimpleFragment) fragment).setFragTag(tagName);
        } else if (tagName.equals(preStr(R.string.doc_fragment_tag_all_hot))) {
            title_textview.setText(preStr(R.string.doc_tab_all_class_commend));
            fragment = new DocBFragment();
            ((SimpleFragment) fragment).setFragTag(tagName);

        }

        // The fragment is added under tagName as its tag. commitAllowingStateLoss commits even
        // after the activity state has been saved, in which case the add is not kept on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_person_model, fragment, tagName)
                .commitAllowingStateLoss();

        back_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_activity_backImage: {
                ActivityUtils.finishActivity(mContext);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public SimpleControllerImpl getController() {
        // This activity supplies no controller to the base class.
        return null;
    }

}
