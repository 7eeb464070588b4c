/*
 * Provides the question module as a fragment inside MainActivity, with swipeable tabs built from
 * array resources, a topic drawer locked closed, and a back-to-top button. The recommendation
 * request is gated by firstLoadDatas: hiding the fragment re-arms it, the next unhide fires it,
 * and the first onResume fires it once. setRecomData either shows a RecomTopicPopupWindow or
 * switches to a not-opened state, and the popup's result returns through controllHandler.
 * Declining the popup calls MainActivity.setClickHome instead of closing anything.
 */
package com.pelvolix.mlds.business.question.view.main;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.maket.view.firstpage.FirstPageDrawerListener;
import com.pelvolix.mlds.business.question.base.DeDrawerLayout;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.recom.QRecomController;
import com.pelvolix.mlds.business.question.view.expert.QExpertFragment;
import com.pelvolix.mlds.business.question.view.expert.QTopicChooseView;
import com.pelvolix.mlds.business.question.view.home.QHomeAllQuestionFragment;
import com.pelvolix.mlds.business.question.view.home.QHomeAttentionFragment;
import com.pelvolix.mlds.business.question.view.recom.RecomTopicPopupWindow;
import com.pelvolix.mlds.business.question.view.topic.QTopicFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.viewpager.PagerSlidingTabStrip;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

public class QuestionFragment extends SimpleFragment implements RecomTopicPopupWindow.DismissControll, TabsPagerCallBack {


    private QTopicChooseView qTopicChooseView;
    private DeDrawerLayout drawerBaseLayout;
    private View viewPager;
    private View noOpenQuestionLayout;
    private QuestionTitleView titleView;
    private View toTopView;
    private PagerSlidingTabStrip tabStrip;
    private SimpleFragmentPagerAdapter tabAdapter;

    @Override
    public int getLayout() {
        return R.layout.question_fragment_layout;
    }

    @Override
    protected void initView() {
        titleView = (QuestionTitleView) baseView.findViewById(R.id.question_title);
        drawerBaseLayout = (DeDrawerLayout) baseView.findViewById(R.id.drawerBaseLayout);
        viewPager = baseView.findViewById(R.id.pager);
        qTopicChooseView = (QTopicChooseView) baseView.findViewById(R.id.qTopicChooseView);
        noOpenQuestionLayout = baseView.findViewById(R.id.noOpenQuestionLayout);
        toTopView = baseView.findViewById(R.id.toTopView);
        tabStrip=(PagerSlidingTabStrip) baseView.findViewById(R.id.tabs);
    }

    /**
     * Static, so every instance shares it and it can be read without a reference. It is reset to 0
     * in initEvent and updated on each page selection.
     */
    public static int currentViewPagerPostion;


    @Override
    protected void initEvent() {
        currentViewPagerPostion=0;
        tabAdapter=new SimpleFragmentPagerAdapter(getChildFragmentManager(),new SimpleTabBean(R.array.question_model_tab,R.array.question_model_class,R.array.question_model_tag));
        BaseTabsPager baseTabsPager=new BaseTabsPager(baseView,this);
        // Each page change records the new position and hides the back-to-top button, so the
        // button does not carry over from the previous tab.
        baseTabsPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentViewPagerPostion=position;
                getToTopView().setVisibility(View.GONE);
            }
        });
        baseTabsPager.setCurrentItem(0);
        // Arms both flags: onResume consumes firstRunFragment, and setRequetRecomdData consumes
        // firstLoadDatas.
        firstLoadDatas = true;
        firstRunFragment=true;
        drawerBaseLayout.setDrawerView(qTopicChooseView);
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
                if(tabAdapter!=null){
                    // Scrolls all four tab fragments to the top at once, not only the visible one.
                    // The casts require the attention, all-questions, expert and topic fragments
                    // at indices 0 to 3, in that order.
                    if(tabAdapter.getFragments().length>0){
                        ((QHomeAttentionFragment)tabAdapter.getFragments()[0]).toTop();
                        ((QHomeAllQuestionFragment)tabAdapter.getFragments()[1]).toTop();
                        ((QExpertFragment)tabAdapter.getFragments()[2]).toTop();
                        ((QTopicFragment)tabAdapter.getFragments()[3]).toTop();
                    }
                }
            }
        });
    }
    //加载数据----------------------------------------------------------------------------------------------

    private QRecomController recomController;

    private boolean firstLoadDatas;

    private boolean firstRunFragment;
    /**
     * Hiding re-arms the request and showing fires it, so the recommendation check repeats on
     * every hide-then-show cycle.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setRequetRecomdData();
        }else{
            firstLoadDatas = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume sends a request; later requests come from onHiddenChanged.
        if(firstRunFragment){
            firstRunFragment=false;
            setRequetRecomdData();
        }
    }

    //加载推荐话题
    public void setRequetRecomdData(){
        // The flag is cleared before the network check, so an offline attempt is not retried until
        // the fragment is hidden and shown again.
        if(firstLoadDatas) {
            firstLoadDatas=false;
            if(PhoneUtils.isNetworkOk(getActivity())) {
                // A request is made only when the host is a MainActivity; under any other host the
                // flag is still used up and nothing is sent.
                if(getActivity() instanceof MainActivity) {
                    recomController = new QRecomController((MainActivity) getActivity(), this);
                    recomController.requestRecomData();
                }
            }else{
                ToastUtils.show(getActivity(),preStr(R.string.common_network_wrong));
            }
        }
    }
    //处理 推荐话题
    public void setRecomData(boolean visibile,List<QTopicBean> topicList,List<QExpertBean> expertList){
        // Mirrors QuestionActivity.setRecomData, but hides the tab strip and pager instead of a
        // radio group and content frame.
        if(visibile) {
            if(!ListUtils.isEmpty(topicList)&&!ListUtils.isEmpty(expertList)) {
                RecomTopicPopupWindow recomTopicPopupWindow = new RecomTopicPopupWindow(getActivity());
                recomTopicPopupWindow.setRecomList(topicList,expertList);
                recomTopicPopupWindow.setTopicView();
                recomTopicPopupWindow.setDismissControll(this);
                recomTopicPopupWindow.showPopup(recomTopicPopupWindow.getContentView());
            }else{
                noOpenQuestionLayout.setVisibility(View.VISIBLE);
                tabStrip.setVisibility(View.INVISIBLE);
                viewPager.setVisibility(View.GONE);
                titleView.getAskAddImg().setVisibility(View.INVISIBLE);
                titleView.getSearchImg().setVisibility(View.INVISIBLE);
            }
        }else{
            viewPager.setVisibility(View.VISIBLE);
        }
    }
    //处理网络访问回调
    public SimpleActivity.SimpleControllerImpl getController() {
        // Null until a request has been made from a MainActivity host with the network available.
        return recomController;
    }

    /**
     * 对话框回调
     * @param visibile
     */
    @Override
    public void controllHandler(boolean visibile) {
        // With true, the key my_id plus _checkFirst is stored as 1 and the pager is shown. With
        // false, setClickHome is called on a MainActivity host, and nothing happens under any
        // other host.
        if(visibile) {
            PreferencesUtils.putString(ZXYApplication.getUserBean().getMy_id() + "_checkFirst", "1");
            viewPager.setVisibility(View.VISIBLE);
        }else{
            if(getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setClickHome();
            }
        }
    }


    public QTopicChooseView getqTopicChooseView() {
        return qTopicChooseView;
    }

    public DrawerLayout getDrawerBaseLayout() {
        return drawerBaseLayout;
    }

    public void hideView(int index){
    }

    public View getToTopView() {
        return toTopView;
    }

    @Override
    public BaseFragmentPagerAdapter setAdapter() {
        return tabAdapter;
    }
}
