/*
 * Shows one community's post list for a member. initEvent reads the community and identity passed
 * by CommunityDetails, fills the title bar, and adds a CommunityByDynamicTalkFragment at once. The
 * edit icon opens SendTalkActivity through the fragment, so the result returns to it, and the
 * friends icon opens MemberPagerActivity. The static context lets other screens close this
 * activity.
 */
package com.pelvolix.mlds.business.community.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import cn.com.crc.mlearning.R;

/**
 * 社区动态界面（从社区列表、搜索、消息进入）：社区动态列表（收藏、置顶、评论回复），管理员进入时提示审核新成员；
 * 发帖进入发表界面，成员按钮进入成员与待审核成员。退出或关闭社区后由成员界面通过 context 关闭。
 */
public class CommunityTalkActivity extends CommunityByDynamicTalkActivity {

    /**
     * Cleared in onDestroy only while it still points at this instance, so closing an older
     * instance does not clear a newer one.
     */
    public static Activity context;

    private CommunityBean communityBean;
    private JudgeIdentityBean judgeIdentityBean;
    private CommunityByDynamicTalkFragment talkFragment;

    @Override
    protected void initEvent() {
        context = this;
        // Both extras are put in by CommunityDetails under these keys.
        communityBean = (CommunityBean) getIntent().getSerializableExtra("COMMUNITYBEAN");
        judgeIdentityBean = (JudgeIdentityBean) getIntent().getSerializableExtra("JUDGEIDENTITYBEAN");
        findViewById(R.id.common_activity_share).setVisibility(View.GONE);
        findViewById(R.id.layout_reutrn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.action_bar_title)).setText(communityBean.getName());
        setSendBtn((Button) findViewById(R.id.btn_sgin));
        setEdit((ImageView) findViewById(R.id.iv_edit));
        setFriend((ImageView) findViewById(R.id.iv_friend));
        getEdit().setOnClickListener(this);
        getFriend().setOnClickListener(this);
        talkFragment = new CommunityByDynamicTalkFragment();
        talkFragment.setDatas(communityBean, judgeIdentityBean, 1);
        // Commits right away so talkFragment is attached before any click can use it, and does not
        // throw if the state is already saved.
        getSupportFragmentManager().beginTransaction().add(R.id.main_layout, talkFragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Both targets receive the community under "serializeEntity".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("serializeEntity", communityBean);
        switch (v.getId()) {
            // The fragment starts the activity, so the result returns to that fragment's
            // onActivityResult.
            case R.id.iv_edit:
                // 发表后以结果码 20 返回，动态列表随之刷新
                talkFragment.startActivityForResult(ActivityUtils.setIntent(this, SendTalkActivity.class, params), 20);
                break;
            case R.id.iv_friend:
                // The member screen also receives the user's identity in this community.
                params.put("judge_identity", judgeIdentityBean);
                ActivityUtils.startActivity(this, MemberPagerActivity.class, params);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }
}
