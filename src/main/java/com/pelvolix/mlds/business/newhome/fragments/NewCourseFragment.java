/*
 * Builds the course page: a tab strip over a ViewPager that holds one MicroLessonListFragment per
 * title, plus one FilterCourseViews bar that filters whichever list is showing. initView resets
 * the bar's static state, builds the titles, creates a list fragment for each title and stores it
 * in fragmentHashMap under that title, then selects page 0. Each page change goes through
 * setCurFragment, which points curFragment at the selected list and copies that list's saved
 * classify and type titles onto the bar. Filter picks arrive in treeItem, which writes a request
 * parameter and a title into curFragment, mirrors the title on the bar and reloads that list.
 */
package com.pelvolix.mlds.business.newhome.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.astuetz.PagerSlidingTabStrip;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.adapter.ViewPagerAdapter;
import com.pelvolix.mlds.business.newhome.plugins.FilterCourseViews;
import com.pelvolix.mlds.business.search.view.SearchActivity;
import com.pelvolix.mlds.common.base.activity.PackingFragmentActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewCourseFragment extends SimpleFragment implements FilterCourseViews.OnTreeItemClickListener {
    private ImageView shake_draw_img;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;

    /**
     * Keyed by tab title. The titles are distinct strings, so each title maps to exactly one list
     * fragment, and setCurFragment finds the fragment through this map.
     */
    private HashMap<String, Fragment> fragmentHashMap = new HashMap<String, Fragment>();
    /**
     * Tab order: index i here is also the index in fragmentList and the ViewPager position. It
     * holds two or three entries, depending on initTitles.
     */
    private List<String> titles = new ArrayList<String>();

    private Handler handler = new Handler();
    private ViewPagerAdapter viewPagerAdapter;
    private FilterCourseViews filterCourseViews;
    private TextView tv_search;

    //当前选中的Fragment
    private MicroLessonListFragment curFragment;

    @Override
    protected void initView() {
        // 新建的课程页还没有列表：清掉上一个课程页留下的“分类已加载”标记，各页按分类重新加载
        FilterCourseViews.clear();
        filterCourseViews = (FilterCourseViews) baseView.findViewById(R.id.filter_course_views);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) baseView.findViewById(R.id.pagerStrip);
        viewPager = (ViewPager) baseView.findViewById(R.id.viewpager);
        // Registers this fragment so that selections in the filter bar reach treeItem.
        filterCourseViews.setTreeItemListener(this);
        tv_search = (TextView) baseView.findViewById(R.id.tv_search);
        shake_draw_img = (ImageView) baseView.findViewById(R.id.shake_draw_img);
        // Must run before the loop below, because the loop creates one fragment per entry in
        // titles.
        initTitles();
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < titles.size(); i++) {
            MicroLessonListFragment replaceFragment = new MicroLessonListFragment();
            replaceFragment.setFragTag(titles.get(i));
            fragmentHashMap.put(titles.get(i), replaceFragment);
            fragmentList.add(replaceFragment);
        }
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(viewPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setCurFragment(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Selects the first page explicitly, so curFragment and the bar labels are set before any
        // page change or filter click.
        setCurFragment(0);
        setListener();
    }

    /**
     * The unit-course tab comes first only when the domain id fails the prefix test; indexOf(...)
     * != 0 means the prefix is absent or not at position 0. For example, "CR001002" gives 0, so
     * titles become [集团课程, 全部课程]; "CR002" gives -1, so all three tabs appear. domain_id is read on
     * both paths but is used only outside the AOS branch.
     */
    private void initTitles() {
        String domain_id = ZXYApplication.getUserBean().getDomain_id();//用户组织领域
        //AOS平台
        if (AppInfoConfigure.IS_A_OS) {
            // On the AOS platform, the domain comes from S_A_USER_BEAN instead, and it is tested
            // against a different prefix.
            String assDomainId = ZXYApplication.S_A_USER_BEAN.getDomain_id();
            //组织领域为空或不以指定前缀开头时，显示单位课程。
            if (TextUtils.isEmpty(assDomainId) ||
                    (assDomainId.indexOf("001001001") != 0)) {
                titles.add("单位课程");
            }
        } else {
            //组织领域为空或不以指定前缀开头时，显示单位课程。
            if (TextUtils.isEmpty(domain_id) ||
                    (domain_id.indexOf("CR001") != 0)) {
                //标题名称 :"单位课程"
                titles.add("单位课程");
            }
        }

        //标题名称: 集团课程
        titles.add("集团课程");
        //标题名称: 全部课程
        titles.add("全部课程");
    }

    /**
     * 设置当前选中的Fragment
     *
     * @param position
     */
    private void setCurFragment(int position) {
        // Hides the filter bar on the all-courses tab and shows it on the other tabs.
        if (titles.get(position).equals("全部课程")) {
            filterCourseViews.setVisibility(View.GONE);
        } else {
            filterCourseViews.setVisibility(View.VISIBLE);
        }
        filterCourseViews.refreshPageName(titles.get(position));
        // The cast holds because initView puts only MicroLessonListFragment instances into the
        // map.
        curFragment = (MicroLessonListFragment) fragmentHashMap.get(titles.get(position));
        // The bar shows the titles this fragment stored the last time treeItem ran on it, so each
        // tab brings back its own filter labels when it is selected again.
        filterCourseViews.putClassifyTitle(curFragment.getClassifyTitle());
        filterCourseViews.putTypeTitle(curFragment.getTypeTitle());
    }

    private void setListener() {
        shake_draw_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NewMyFragment inside PackingFragmentActivity. SHOW_TITLE is set twice:
                // once inside the DATA bundle and once directly on the intent.
                Intent intent = new Intent(getContext(), PackingFragmentActivity.class);
                intent.putExtra("FRAGMENT_CLASS_NAME",
                        NewMyFragment.class.getName());
                Bundle bundle = new Bundle();
                //标识"我的微课"
                bundle.putBoolean("IS_MY_COURSE_ACTIVITY", true);
                bundle.putBoolean("SHOW_TITLE", true);
                intent.putExtra("DATA", bundle);
                //显示页面名称(SHOW_TITLE)
                intent.putExtra("SHOW_TITLE", true);
                //标题名称：我的微课(TITLE_NAME)
                intent.putExtra("TITLE_NAME", "我的微课");
                ActivityUtils.startActivity(getContext(), intent);
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with "type" as the string "1" and "moduleType" as the int 7.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("moduleType", 7);
                ActivityUtils.startActivity(getActivity(), intent);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayout() {
        return R.layout.new_course_fragment_layout;
    }

    /**
     * Filter selection for the current tab. A rule_id of "latest" or "hot" goes into the "type"
     * parameter and sets the type title. Any other rule_id goes into the "rule_id" parameter and
     * sets the classify title. Both cases prefer ByName over Name. For example, rule_id "hot" with
     * an empty ByName and Name "最热" stores type=hot, sets the type title to 最热 and reloads. A null
     * bean does nothing; rule_id must be non-null, because equals is called on it.
     */
    @Override
    public void treeItem(int position, DirBean bean) {
        if (bean != null) {
            //规则ID(rule_id)
            String rule_id = bean.getRule_id();
            //如果是最新或最热
            if (rule_id.equals("latest") || rule_id.equals("hot")) {
                //传递规则ID(rule_id)
                curFragment.putParameter("type", rule_id);
                //如果别名(ByName)不为空
                if (!TextUtils.isEmpty(bean.getByName())) {
                    //如果别名(ByName)不为空,则更新类型标题(TypeTitle)为别名(ByName)
                    curFragment.putTypeTitle(bean.getByName());
                } else {
                    //否则,则更新类型标题(TypeTitle)为名称
                    curFragment.putTypeTitle(bean.getName());
                }

                // Keeps the bar label in step with the value the fragment now holds.
                filterCourseViews.putTypeTitle(curFragment.getTypeTitle());
            } else {
                //如果别名(ByName)为空
                if (TextUtils.isEmpty(bean.getByName())) {
                    //分类标题(ClassifyTitle)为名称
                    curFragment.putClassifyTitle(bean.getName());
                } else {
                    //分类标题(ClassifyTitle)为别名(ByName),
                    curFragment.putClassifyTitle(bean.getByName());
                }
                //传递规则ID(rule_id)
                curFragment.putParameter("rule_id", rule_id);
                // Keeps the bar label in step with the classify title the fragment now holds.
                filterCourseViews.putClassifyTitle(curFragment.getClassifyTitle());
            }
            // Runs on both branches, so the list fetches again with the parameter it has just
            // received.
            curFragment.reload();
        }
    }

}
