/*
 * Shows one pager page per topic, with a tab strip above and a drawer chooser opened from a down
 * arrow. topicList starts with a single "all" entry with an empty id, QTopicController is asked
 * for the topics, and the pager adapter reads titles and count from topicList and records each
 * page it creates in simpleMaps by position. Selection comes from the tab strip through
 * controllInteface, which updates currentPostion, or from the drawer through requestTopicList,
 * which moves the pager and closes the drawer. toTop uses currentPostion and simpleMaps to scroll
 * the current page back up.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.base.CategoryTabStrip;
import com.pelvolix.mlds.business.question.base.QChooseTopicInteface;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicController;
import com.pelvolix.mlds.business.question.view.expert.QTopicChooseView;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QTopicFragment extends SimpleFragment implements QChooseTopicInteface , CategoryTabStrip.OtherControllInteface{
    private ViewPager viewPager;
    private ExpertTopicPagerAdapter etPagerAdapter;
    private CategoryTabStrip tabStrip;
    private MainActivity activity;
    private QTopicController controller;
    private List<QTopicBean> topicList;
    private View categoryLayout;
    private ImageView arrowDownView;
    /**
     * Page fragments built by getItem, keyed by pager position; a position whose fragment was
     * never built has no entry, which toTop must cope with.
     */
    private Map<Integer,SimpleFragment> simpleMaps;
    private int currentPostion;
    @Override
    protected void initView() {
        viewPager = baseView.findViewById(R.id.viewPager);
        tabStrip = baseView.findViewById(R.id.tabStrip);
        categoryLayout = baseView.findViewById(R.id.categoryLayout);
        arrowDownView = baseView.findViewById(R.id.arrowDownView);
    }

    @Override
    protected void initEvent() {
    	// The map and list are created before the adapter is attached because the adapter's
    	// callbacks read both.
    	simpleMaps = new HashMap<>();
        activity = (MainActivity)getActivity();
        topicList = new ArrayList<>();
        QTopicBean bean = new QTopicBean();
        bean.setMy_id("");
        bean.setName(getString(R.string.question_expert_topic_all_lab));
        topicList.add(bean);

        etPagerAdapter = new ExpertTopicPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(etPagerAdapter);
        // Passing this as the strip's OtherControllInteface routes tab selections to
        // controllInteface.
        tabStrip.setViewPager(viewPager,this);
        controller = new QTopicController(this);
        controller.requestTopicTopic();
        arrowDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QTopicChooseView qTopicChooseView = activity.getQuestionFragment().getqTopicChooseView();
                // The chooser gets this fragment as its callback and the same topicList instance,
                // so a choice comes back to requestTopicList as one of these bean objects.
                qTopicChooseView.setDatas(QTopicFragment.this ,topicList);
                activity.getQuestionFragment().getDrawerBaseLayout().openDrawer(activity.getQuestionFragment().getqTopicChooseView());
            }
        });
        activity.getQuestionFragment().getToTopView().setVisibility(View.GONE);
        currentPostion = 0;
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_qexpert_layout;
    }

    public class ExpertTopicPagerAdapter extends FragmentPagerAdapter{

        public ExpertTopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return topicList.get(position).getName();
        }

        @Override
        public int getCount() {
            return topicList.size();
        }

        @Override
        public Fragment getItem(int position) {
        	// Each call builds a new page for the topic at position and replaces any earlier map
        	// entry for that position.
        	QTopicItemFragment itemFragment = new QTopicItemFragment();
        	itemFragment.setData(topicList.get(position));
        	simpleMaps.put(position, itemFragment);
            return itemFragment;
        }
    }
    @Override
    public void requestTopicList(QTopicBean bean) {
        // Beans are matched by identity (==), so bean must be an element of topicList; if none
        // matches, the local position stays 0 and the pager shows the first, "all", page. This
        // local currentPostion shadows the field, which stays unchanged here.
        int currentPostion = 0, index = 0;
        for (QTopicBean topicBean : topicList){
            if(topicBean == bean){
                topicBean.setCurrentSelect(true);
                currentPostion = index;
            }else{
                topicBean.setCurrentSelect(false);
            }
            index++;
        }

        if(viewPager != null){
            viewPager.setCurrentItem(currentPostion);
        }
        activity.getQuestionFragment().getDrawerBaseLayout().closeDrawer(activity.getQuestionFragment().getqTopicChooseView());
    }

    @Override
    public void controllInteface(int postion) {
        // Marks only the bean at postion as selected, so a position out of range leaves every bean
        // unselected, then records postion for toTop.
        int index = 0;
        for (QTopicBean bean :topicList) {
            if(index == postion){
                bean.setCurrentSelect(true);
            }else {
                bean.setCurrentSelect(false);
            }
            index ++ ;
        }
        currentPostion = postion;
    }
    public void toTop() {
        // A missing map entry yields null; the resulting NullPointerException, like a failed cast,
        // is caught and only printed.
        try {
        	QTopicItemFragment itemFragment = (QTopicItemFragment) simpleMaps.get(currentPostion);
        	itemFragment.toTop();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<QTopicBean> getTopicList() {
        return topicList;
    }

    public View getCategoryLayout() {
        return categoryLayout;
    }

    public ExpertTopicPagerAdapter getEtPagerAdapter() {
        return etPagerAdapter;
    }

    public CategoryTabStrip getTabStrip() {
        return tabStrip;
    }
}
