/*
 * Shows a class community's trend feed inside a NewClassTalkFragment, with a back button, an edit
 * icon that opens SendTalkActivity and a friend icon that opens ClassmateListActivity. initEvent
 * reads the community bean, the identity bean and the class id from the intent. It then reuses a
 * fragment already attached under the tag "classmateFragment", or adds a new one that carries the
 * two beans as arguments. The edit icon launches through that fragment with request code 20, so
 * the result goes to the fragment and not to this activity. When AppInfoConfigure.isUAT() is true,
 * a long press on edit stacks a CommunityByDynamicTalkFragment in the same container.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 班级社群动态的界面.
 */
public class CommunityByDynamicTalkActivity extends SimpleActivity {

    private String class_id;
    private TextView sendBtn;
    private ImageView edit;
    private ImageView friend;
    private FrameLayout back;
    private NewClassTalkFragment classmateFragment;
    private CommunityBean communityBean;
    private JudgeIdentityBean judgeIdentityBean;

    @Override
    protected void initEvent() {
        // Stops the shared ImageLoader's running work before this screen sets up its views.
        ImageLoader.getInstance().stop();
        init();
        communityBean = (CommunityBean) getIntent().getSerializableExtra("COMMUNITYBEAN");
        judgeIdentityBean = (JudgeIdentityBean) getIntent().getSerializableExtra("JUDGEIDENTITYBEAN");
        class_id = getIntent().getStringExtra("classID");
        // After the activity is recreated, the fragment manager restores the fragment under its
        // tag. Reusing it here avoids adding a second copy on top of the first.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("classmateFragment");
        if (restored instanceof NewClassTalkFragment) {
            classmateFragment = (NewClassTalkFragment) restored;
        } else {
            classmateFragment = new NewClassTalkFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("communityBean", communityBean);
            bundle.putSerializable("judgeIdentityBean", judgeIdentityBean);
            classmateFragment.setArguments(bundle);
            // commitNow runs the add at once, so classmateFragment is already attached when a
            // click calls startActivityForResult on it. AllowingStateLoss lets the add run even
            // after state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.main_layout, classmateFragment, "classmateFragment").commitNowAllowingStateLoss();
        }
    }

    private void init() {
        findViewById(R.id.common_activity_share).setVisibility(View.GONE);
        back = (FrameLayout) baseView.findViewById(R.id.layout_reutrn);
        sendBtn = (TextView) baseView.findViewById(R.id.btn_sgin);
        edit = (ImageView) baseView.findViewById(R.id.iv_edit);
        friend = (ImageView) baseView.findViewById(R.id.iv_friend);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit.setOnClickListener(this);
        friend.setOnClickListener(this);

        // The long-press shortcut is only registered when AppInfoConfigure.isUAT() returns true.
        if (AppInfoConfigure.isUAT()) {
            edit.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    FragmentManager fg = getSupportFragmentManager();
                    FragmentTransaction ft = fg.beginTransaction();
                    CommunityByDynamicTalkFragment fragment = new CommunityByDynamicTalkFragment();
                    fragment.setDatas(communityBean, judgeIdentityBean, 1);
                    // The fragment is added, not replaced, so it sits over classmateFragment in
                    // main_layout with entrance 1. It has no tag, so the lookup in initEvent never
                    // picks it up.
                    ft.add(R.id.main_layout, fragment).commitNowAllowingStateLoss();
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                Map<String, Object> map = new HashMap<String, Object>();
                // A null communityBean is left out of the map instead of being stored as null.
                if (communityBean != null) {
                    map.put("serializeEntity", communityBean);
                }
                // Because the call goes through the fragment, request code 20 is delivered to
                // classmateFragment's onActivityResult.
                classmateFragment.startActivityForResult(ActivityUtils.setIntent(this, SendTalkActivity.class, map), 20);
                break;
            case R.id.iv_friend:
                Map<String, Object> classmateParams = new HashMap<String, Object>();
                // Unlike the edit branch, these three values go into the map even when they are
                // null.
                classmateParams.put("serializeEntity", communityBean);
                classmateParams.put("judge_identity", judgeIdentityBean);
                classmateParams.put("classID", class_id);
                ActivityUtils.startActivity(this, ClassmateListActivity.class,
                        classmateParams);
                break;
            default:
                break;
        }
    }

    public TextView getSendBtn() {
        return sendBtn;
    }

    /**
     * The parameter is a Button while the field is a TextView; this compiles because Button
     * extends TextView.
     */
    public void setSendBtn(Button sendBtn) {
        this.sendBtn = sendBtn;
    }

    public ImageView getEdit() {
        return edit;
    }

    public void setEdit(ImageView edit) {
        this.edit = edit;
    }

    public ImageView getFriend() {
        return friend;
    }

    public void setFriend(ImageView friend) {
        this.friend = friend;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.community_bydynamic_talk_activity;
    }
}
