/*
 * Hosts a ViewPager of expert lists with one page per topic, a CategoryTabStrip above it and a
 * drawer for picking a topic. initEvent seeds topicList with a single selected "all" topic with an
 * empty id, attaches the adapter and tab strip, then asks QExpertController for topics. Selection
 * is kept in each QTopicBean's currentSelect flag, and both the drawer path (requestTopicList) and
 * the tab strip path (controllInteface) update it. The adapter records each page fragment it
 * creates in simpleMaps so toTop can reach the current page. The host activity must be a
 * MainActivity.
 */
package com.pelvolix.mlds.business.question.view.expert;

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
import com.pelvolix.mlds.business.question.controller.expert.QExpertController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QExpertFragment extends SimpleFragment implements QChooseTopicInteface, CategoryTabStrip.OtherControllInteface {
    private ViewPager viewPager;
    private CategoryTabStrip tabStrip;
    private ExpertTopicPagerAdapter etPagerAdapter;
    private List<QTopicBean> topicList;

    private View categoryLayout;
    private ImageView arrowDownView;

    /**
     * Maps a page position to the fragment getItem last created for it; a recreated page replaces
     * its entry.
     */
    private Map<Integer, SimpleFragment> simpleMaps;
    private MainActivity activity;

    private QExpertController controller;

    /**
     * Position last reported by the tab strip through controllInteface, used by toTop as the
     * simpleMaps key.
     */
    private int currentPostion;

    @Override
    protected void initView() {
        viewPager = (ViewPager) baseView.findViewById(R.id.container);
        tabStrip = (CategoryTabStrip) baseView.findViewById(R.id.tabStrip);

        categoryLayout = baseView.findViewById(R.id.categoryLayout);
        arrowDownView = (ImageView) baseView.findViewById(R.id.arrowDownView);


    }

    @Override
    protected void initEvent() {
        simpleMaps = new HashMap<>();
        activity = (MainActivity) getActivity();
        // The pager has exactly one "all" page until the topic request adds more.
        topicList = new ArrayList<>();
        QTopicBean topic = new QTopicBean();
        topic.setMy_id("");
        topic.setCurrentSelect(true);
        topic.setName(getString(R.string.question_expert_topic_all_lab));
        topicList.add(topic);
        etPagerAdapter = new ExpertTopicPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(etPagerAdapter);

        tabStrip.setViewPager(viewPager, this);
        controller = new QExpertController(this);
        controller.requestExpertTopic();


        arrowDownView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The drawer receives this fragment as its callback and the same topicList
                // instance, so a pick comes back to requestTopicList with one of these very bean
                // objects.
                activity.getQuestionFragment().getqTopicChooseView().setDatas(QExpertFragment.this, topicList);
                activity.getQuestionFragment().getDrawerBaseLayout().openDrawer(activity.getQuestionFragment().getqTopicChooseView());
            }
        });

        activity.getQuestionFragment().getToTopView().setVisibility(View.GONE);
        currentPostion = 0;

    }

    @Override
    public void requestTopicList(QTopicBean topicBean) {
        // Beans are matched by reference (==), so the argument must be an element of topicList; if
        // none matches, every topic is deselected and postion stays 0. Picking the third bean
        // moves the pager to page 2.
        int postion = 0;
        int i = 0;
        for (QTopicBean eTopicBean : topicList) {
            if (eTopicBean == topicBean) {
                eTopicBean.setCurrentSelect(true);
                postion = i;
            } else
                eTopicBean.setCurrentSelect(false);
            i++;
        }
        if (viewPager != null)
            viewPager.setCurrentItem(postion);
        // The drawer closes after every pick, including one that matched nothing.
        activity.getQuestionFragment().getDrawerBaseLayout().closeDrawer(activity.getQuestionFragment().getqTopicChooseView());
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_qexpert_layout;
    }

    /**
     * Page count and titles are read live from topicList, so under FragmentPagerAdapter rules
     * notifyDataSetChanged must follow any change to that list.
     */
    public class ExpertTopicPagerAdapter extends FragmentPagerAdapter {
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
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position;
            // setData must run before the fragment's initEvent, which reads the topic id.
            QExpertItemFragment itemFragment = new QExpertItemFragment();
            itemFragment.setData(topicList.get(position));
            simpleMaps.put(position, itemFragment);
            return itemFragment;
        }


    }

    /**
     * Applies the same selection update as requestTopicList, but by index and without moving the
     * pager, and remembers the index for toTop.
     */
    @Override
    public void controllInteface(int currentPostion) {
        int i = 0;
        for (QTopicBean eTopicBean : topicList) {
            if (i == currentPostion) {
                eTopicBean.setCurrentSelect(true);
            } else
                eTopicBean.setCurrentSelect(false);
            i++;
        }
        this.currentPostion = currentPostion;
    }

    public void toTop() {
        // If no fragment is recorded for currentPostion, get returns null and the call throws; the
        // exception is caught and printed.
        try {
            ((QExpertItemFragment) simpleMaps.get(currentPostion)).toTop();
        } catch (Exception e) {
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
