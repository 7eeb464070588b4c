/*
 * Hosts the question module as a standalone screen with bottom radio tabs, a topic drawer locked
 * closed, and a back-to-top button. On the first window focus it asks QRecomController for
 * recommended topics. setRecomData then uses a visibility flag and the topic and expert lists to
 * decide what to show: with both lists present, a RecomTopicPopupWindow appears, and its result
 * comes back through controllHandler. Accepting records a per-user first-check flag and shows the
 * question content; declining finishes the activity.
 */
package com.pelvolix.mlds.business.question.view.main;

import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.view.firstpage.FirstPageDrawerListener;
import com.pelvolix.mlds.business.question.base.DeDrawerLayout;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.recom.QRecomController;
import com.pelvolix.mlds.business.question.view.expert.QTopicChooseView;
import com.pelvolix.mlds.business.question.view.home.QHomeFragment;
import com.pelvolix.mlds.business.question.view.recom.RecomTopicPopupWindow;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

public class QuestionActivity extends SimpleActivity implements RecomTopicPopupWindow.DismissControll {


    private QTopicChooseView qTopicChooseView;

    private DeDrawerLayout drawerBaseLayout;

    private SimpleRadioGroup mRadioGroup;

    private View flayQuestion;

    private View noOpenQuestionLayout;
    private View bottomLayout;

    private QuestionTitleView titleView;
    private View toTopView;

    @Override
    public int getLayout() {
        return R.layout.question_activity_layout;
    }

    @Override
    protected void initView() {
        titleView = (QuestionTitleView) findViewById(R.id.question_title);
        drawerBaseLayout = (DeDrawerLayout) findViewById(R.id.drawerBaseLayout);
        mRadioGroup = (SimpleRadioGroup) findViewById(R.id.rgQuestion);
        flayQuestion = findViewById(R.id.flayQuestion);
        qTopicChooseView = (QTopicChooseView) baseView.findViewById(R.id.qTopicChooseView);
        noOpenQuestionLayout = baseView.findViewById(R.id.noOpenQuestionLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        toTopView = findViewById(R.id.toTopView);
    }

    @Override
    protected void initEvent() {
        // Selects the first tab, which the back-to-top handler treats as a QHomeFragment.
        mRadioGroup.setFragment();
        mRadioGroup.setCurrentItem(0);
        // Arms the one-time recommendation request that onWindowFocusChanged performs.
        firstLoadDatas = true;
        drawerBaseLayout.setDrawerView(qTopicChooseView);
        // Locked closed, the drawer cannot be swiped open; the listener makes the chooser
        // clickable once the drawer has been opened.
        drawerBaseLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerBaseLayout.setDrawerListener(new FirstPageDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                qTopicChooseView.setClickable(true);
            }
        });
        toTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls only the first tab's fragment, cast to QHomeFragment; with no fragments,
                // nothing happens.
                if(mRadioGroup!=null){
                    if(mRadioGroup.getFragments().length>0){
                        ((QHomeFragment) mRadioGroup.getFragments()[0]).toTop();
                    }
                }
            }
        });
    }

    //加载数据----------------------------------------------------------------------------------------------

    private QRecomController recomController;

    /**
     * Set true in initEvent and cleared on the first focus change, so the request runs once per
     * activity instance rather than each time focus returns.
     */
    private boolean firstLoadDatas;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //加载推荐话题
        if(firstLoadDatas) {
            firstLoadDatas=false;
            // Without a network no controller is created, so getController stays null and the
            // request is not retried on later focus changes.
            if(PhoneUtils.isNetworkOk(this)) {
                recomController = new QRecomController(this);
                recomController.requestRecomData();
            }else{
                ToastUtils.show(this,preStr(R.string.common_network_wrong));
            }
        }
    }
    /**
     * When visibile is false the content frame is simply shown. When it is true, both lists must
     * be non-empty for the popup to appear; for example, three topics and zero experts takes the
     * not-opened branch, which hides the tabs, the content and the title's ask and search buttons.
     */
    public void setRecomData(boolean visibile,List<QTopicBean> topicList,List<QExpertBean> expertList){
        if(visibile) {
            if(!ListUtils.isEmpty(topicList)&&!ListUtils.isEmpty(expertList)) {
                RecomTopicPopupWindow recomTopicPopupWindow = new RecomTopicPopupWindow(this);
                recomTopicPopupWindow.setRecomList(topicList,expertList);
                recomTopicPopupWindow.setTopicView();
                recomTopicPopupWindow.setDismissControll(this);
                // The popup is anchored to its own content view.
                recomTopicPopupWindow.showPopup(recomTopicPopupWindow.getContentView());
            }else{
                noOpenQuestionLayout.setVisibility(View.VISIBLE);
                mRadioGroup.setVisibility(View.INVISIBLE);
                flayQuestion.setVisibility(View.GONE);
                titleView.getAskAddImg().setVisibility(View.INVISIBLE);
                titleView.getSearchImg().setVisibility(View.INVISIBLE);
            }
        }else{
            flayQuestion.setVisibility(View.VISIBLE);
        }
    }
    //处理网络访问回调
    public SimpleControllerImpl getController() {
        // Null until a request has been made with the network available.
        return recomController;
    }

    /**
     * 对话框回调
     * @param visibile
     */
    @Override
    public void controllHandler(boolean visibile) {
        // With true, the per-user key my_id plus _checkFirst is stored as 1 and the content is
        // shown; with false, the whole activity finishes.
        if(visibile) {
            PreferencesUtils.putString(ZXYApplication.getUserBean().getMy_id() + "_checkFirst", "1");
            flayQuestion.setVisibility(View.VISIBLE);
        }else{
            ActivityUtils.finishActivity(mContext);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public QTopicChooseView getqTopicChooseView() {
        return qTopicChooseView;
    }

    public DrawerLayout getDrawerBaseLayout() {
        return drawerBaseLayout;
    }

    public SimpleRadioGroup getmRadioGroup() {
        return mRadioGroup;
    }

    /**
     * The bottom layout is shown only for index 0; any other index, negatives included, hides it.
     */
    public void hideView(int index){
        if (index == 0){
            bottomLayout.setVisibility(View.VISIBLE);
        }else{
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public View getToTopView() {
        return toTopView;
    }
}
