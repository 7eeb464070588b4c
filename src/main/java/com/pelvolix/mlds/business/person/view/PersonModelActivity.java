/*
 * Hosts a single list fragment chosen by the TAGNAME intent extra. initEvent compares the extra
 * with a chain of tag string resources, sets the matching title, creates the fragment and places
 * it in fragment_person_model under the tag value. The course, path, exam and document fragments
 * each serve two tags and learn which one through setFragTag. The live, train, ask and community
 * tags each map to a class of their own.
 */
package com.pelvolix.mlds.business.person.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.view.MyQuestionAnswerPagerFragment;
import com.pelvolix.mlds.business.ask.view.MyQuestionPagerFragment;
import com.pelvolix.mlds.business.community.view.ClassPagerFragment;
import com.pelvolix.mlds.business.community.view.OpenPagerFragment;
import com.pelvolix.mlds.business.course.view.MyCourseBFragment;
import com.pelvolix.mlds.business.doc.view.DocBFragment;
import com.pelvolix.mlds.business.exam.view.ExamBFragment;
import com.pelvolix.mlds.business.live.view.LiveJoinFragment;
import com.pelvolix.mlds.business.live.view.LiveUnJoinFragment;
import com.pelvolix.mlds.business.path.view.PathBFragment;
import com.pelvolix.mlds.business.train.view.EndPagerFragment;
import com.pelvolix.mlds.business.train.view.StartPagerFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * 
 * 
 * 头部模块点击跳转的聚合页面
 *
 */
public class PersonModelActivity extends SimpleActivity {
    /** 跳转的类型 */
    public static final String TAGNAME = "TAGNAME";
    private FrameLayout back_btn;
    private TextView title_textview;

    @Override
    protected void initView() {
        back_btn = (FrameLayout) findViewById(R.id.common_activity_backImage);
        title_textview = (TextView) findViewById(R.id.common_activity_title_textview);
    }

    @Override
    protected void initEvent() {
        // The extra is compared with localized strings from preStr, so callers must pass the same
        // resource text, not a fixed key.
        String tagValue = getIntent().getStringExtra(TAGNAME);
        RefreshCarchFragment fragment = null;
        if (tagValue.equals(preStr(R.string.course_fragment_tag_my_finish))) {
            title_textview.setText(preStr(R.string.person_model_title_course_finish));
            // The setFragTag call is the only difference from the next branch; it tells the shared
            // fragment class which list it serves.
            fragment = new MyCourseBFragment();
            ((SimpleFragment) fragment).setFragTag(tagValue);
        } else if (tagValue.equals(preStr(R.string.course_fragment_tag_my_study))) {
            title_textview.setText(preStr(R.string.person_model_title_course_study));
            fragment = new MyCourseBFragment();
            ((SimpleFragment) fragment).setFragTag(tagValue);
        } else if (tagValue.equals(preStr(R.string.path_fragment_tag_my_finish))) {
            // The two path tags reuse the course titles for finished and in-progress.
            title_textview.setText(preStr(R.string.person_model_title_course_finish));
            fragment = new PathBFragment();
            ((SimpleFragment) fragment).setFragTag(tagValue);
        } else if (tagValue.equals(preStr(R.string.path_fragment_tag_my_studing))) {
            title_textview.setText(preStr(R.string.person_model_title_course_study));
            fragment = new PathBFragment();
            ((SimpleFragment) fragment).setFragTag(tagValue);
        } else if (tagValue.equals(preStr(R.string.live_fragment_tag_join))) {
            title_textview.setText(preStr(R.string.person_centrality_live_join));
            // The fragments from here on get no fragTag, so the class alone decides the content.
            fragment = new LiveJoinFragment();
        } else if (tagValue.equals(preStr(R.string.live_fragment_tag_unjoin))) {
            title_textview.setText(preStr(R.string.person_centrality_live_unjoin));
            fragment = new LiveUnJoinFragment();
        } else if (tagValue.equals(preStr(R.string.train_fragment_tag_my_end))) {
            title_textview.setText(preStr(R.string.person_model_title_train_end));
            fragment = new EndPagerFragment();
        } else if (tagValue.equals(preStr(R.string.train_fragment_tag_my_singup))) {
            title_textview.setText(preStr(R.string.person_model_title_train_singup));
            fragment = new StartPagerFragment();
        } else if (tagValue.equals(preStr(R.string.exam_fragment_tag_my_end))) {
            title_textview.setText(preStr(R.string.person_model_title_exam_finish));
            fragment = new ExamBFragment();
            ((SimpleFragment) fragment).setFragTag(tagValue);
        } else if (tagValue.equals(preStr(R.string.exam_fragment_tag_my_wait))) {
            title_textview.setText(preStr(R.string.person_model_title_exam_unfinish));
            fragment = new ExamBFragment();
            ((SimpleFragment) fragment).setFragTag(tagValue);
        } else if (tagValue.equals(preStr(R.string.doc_fragment_tag_publish))) {
            title_textview.setText(preStr(R.string.person_model_title_doc_publish));
            fragment = new DocBFragment();
            ((SimpleFragment) fragment).setFragTag(tagValue);
        } else if (tagValue.equals(preStr(R.string.doc_fragment_tag_collect))) {
            title_textview.setText(preStr(R.string.person_model_title_doc_collect));
            fragment = new DocBFragment();
            ((SimpleFragment) fragment).setFragTag(tagValue);
        } else if (tagValue.equals(preStr(R.string.ask_fragment_tag_my_ask))) {
            title_textview.setText(preStr(R.string.person_model_title_ask_ask));
            fragment = new MyQuestionPagerFragment();
        } else if (tagValue.equals(preStr(R.string.ask_fragment_tag_my_answer))) {
            title_textview.setText(preStr(R.string.person_model_title_ask_answer));
            fragment = new MyQuestionAnswerPagerFragment();
        } else if (tagValue.equals(preStr(R.string.community_fragment_tag_community_open))) {
            title_textview.setText(preStr(R.string.person_model_title_community_open));
            fragment = new OpenPagerFragment();
        }  else if (tagValue.equals(preStr(R.string.community_fragment_tag_community_class))) {
            title_textview.setText(preStr(R.string.person_model_title_community_class));
            fragment = new ClassPagerFragment();
        }  else {
            // An unmatched tag returns early: the title is left unset, no fragment is added and
            // the back button gets no listener.
            return;
        }
        // The tag value doubles as the fragment's manager tag. replace drops a fragment the manager
        // restored, which has lost its fragTag. commitAllowingStateLoss avoids the exception thrown
        // when state is already saved, but the fragment may then be missing after a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_person_model, fragment, tagValue)
                .commitAllowingStateLoss();

        // Registered only after a fragment has been chosen.
        back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is handled, and it finishes the activity.
        switch (v.getId()) {
            case R.id.common_activity_backImage:
                ActivityUtils.finishActivity(mContext);
                break;
        }
    }

    @Override
    public SimpleControllerImpl getController() {
        // This screen supplies no controller.
        return null;
    }

    @Override
    public int getLayout() {
        // The layout must provide fragment_person_model along with the title bar ids used above.
        return R.layout.main_activity_person_model;
    }
}
