/*
 * Loads a training class's schedule groups from the server and shows them as swipeable tabs, one
 * page per schedule type plus a leading page of type "0". The request is sent in initHandler, and
 * its success callback stores the raw groups in maps. filterBeans then turns maps into itemBeans
 * and builds the tabs and pages in the same order, so index i means the same entry in itemBeans,
 * the tab strip and fragments. The tab listener and the page listener keep the selected tab and
 * the current page in step. A "LIST_TYPE_UPDATE_DATA" broadcast reloads the leading page and, if
 * already loaded, the current page.
 */
package com.pelvolix.mlds.business.train.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.android.material.tabs.TabLayout;
import com.pelvolix.mlds.business.newhome.adapter.ViewPagerAdapter;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.bean.TrainListItemBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrainListFragment extends SimpleFragment {
    private TabLayout mytab;
    private ViewPager viewPager;
    /**
     * Parallel to itemBeans and the tabs by index; the receiver assumes index 0 holds the type "0"
     * page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    private List<TrainListItemBean> itemBeans = new ArrayList<>();
    private BaseLoadRequestHandler scheduleGroupListHandler;
    private UpdateDataReceiver receiver;
    /**
     * Raw server groups, each a map whose first key is a type code and whose value is that type's
     * schedule array.
     */
    private List<Map<String, JSONArray>> maps = new ArrayList<>();

    @Override
    protected void initEvent() {
        init();
    }

    private void init() {
        // initHandler also sends the request, so it goes out before mytab is looked up; mytab must
        // be set before onSuccess runs, because filterBeans builds tabs on it.
        initHandler();
        mytab = baseView.findViewById(R.id.mytab);
        receiver = new UpdateDataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LIST_TYPE_UPDATE_DATA");
        // Registered on the activity; onDestroy unregisters it through the same activity.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void initHandler() {
        scheduleGroupListHandler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> resultMap, String msg) {
                // fastjson parses each array element as a map, and the raw cast assumes its values
                // are JSONArrays; a value of any other kind fails later, at the map.get in
                // filterBeans, not here.
                List<Map<String, JSONArray>> list = (List) JSON.parseArray(msg);
                // Clearing first makes each response replace the earlier groups instead of adding
                // to them.
                maps.clear();
                for (Map<String, JSONArray> group : list) {
                    maps.add(group);
                }
                filterBeans();
            }
        });
        Map<String, Object> params = TrianRequestParams.sidParams();
        // Throws if the host is not a TrainDetailTabActivity, since getTrainClassDetailBean then
        // returns null.
        params.put("class_id", getTrainClassDetailBean().getMy_id());
        params.put("type", "");
        scheduleGroupListHandler.sendRequest(RequestTask.getUrl("train/schedule/scheduleGroupList"), params);
    }

    private void filterBeans() {
        // An empty response returns early, so no tabs or pages are built at all, not even the type
        // "0" one.
        if (ListUtils.isEmpty(maps)) {
            return;
        }
        itemBeans.clear();
        for (Map<String, JSONArray> map : maps) {
            TrainListItemBean itemBean = new TrainListItemBean();
            Iterator it = map.keySet().iterator();
            // An empty group map leaves this null and the type unset, so its tab matches no branch
            // in setTitle and shows the layout's defaults.
            List<ScheduleBean> scheduleBeans = null;
            // only the first key of each group is used
            if (it.hasNext()) {
                String key = (String) it.next();
                itemBean.setType(key);
                JSONArray jsonArray = map.get(key);
                scheduleBeans = jsonArray.toJavaList(ScheduleBean.class);
                Log.d("dev_user", "msg=" + scheduleBeans);
            }
            itemBean.setList(scheduleBeans);
            itemBeans.add(itemBean);
        }
        // Prepends a list-less item of type "0"; for groups {"1":[...]} and {"3":[...]}, itemBeans
        // becomes "0", "1", "3", giving three tabs and three pages.
        if (itemBeans.size() > 0) {
            TrainListItemBean mainItem = new TrainListItemBean();
            mainItem.setType("0");
            itemBeans.add(0, mainItem);
        }
        // After the prepend above the list is never empty here, so the type "0" item is the one
        // marked checked.
        if (!ListUtils.isEmpty(itemBeans)) {
            itemBeans.get(0).setChecked(true);
        }

        // Tabs are built before pages; until initViewPage runs, viewPager is null, which
        // onTabSelected guards against.
        initTabLayout();
        initViewPage();
    }

    private void initTabLayout() {
        for (int i = 0; i < itemBeans.size(); i++) {
            TabLayout.Tab tab = mytab.newTab();
            View tabView = View.inflate(getContext(), R.layout.train_list_item_layout, null);
            setTitle((TextView) tabView.findViewById(R.id.name_tv), (ImageView) tabView.findViewById(R.id.img), itemBeans.get(i));
            tab.setCustomView(tabView);
            mytab.addTab(tab);
        }
        // The first tab gets the selected style by hand, since adding the listener afterwards
        // fires no event for it.
        updateTabStyle(mytab.getTabAt(0));
        mytab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
                updateTabStyle(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void updateTabStyle(TabLayout.Tab tab) {
        // Restyles every tab on each call, so exactly one tab shows the indicator and bold text.
        int count = mytab.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab item_tab = mytab.getTabAt(i);
            // Depends on the custom view set in initTabLayout; a tab without one would throw here.
            View indicator = item_tab.getCustomView().findViewById(R.id.cur_view);
            TextView textView = item_tab.getCustomView().findViewById(R.id.name_tv);
            if (tab == item_tab) {
                indicator.setVisibility(View.VISIBLE);
                textView.getPaint().setFakeBoldText(true);
            } else {
                indicator.setVisibility(View.INVISIBLE);
                textView.getPaint().setFakeBoldText(false);
            }
        }
    }

    private void initViewPage() {
        viewPager = baseView.findViewById(R.id.viewpage);
        for (int i = 0; i < itemBeans.size(); i++) {
            TrainListItemBean bean = itemBeans.get(i);
            TrainTypeFragment fragment = new TrainTypeFragment();
            Bundle bundle = new Bundle();
            // Pages differ only by TYPE; each gets the same class id and class detail object.
            bundle.putString("CLASSID", getTrainClassDetailBean().getMy_id());
            bundle.putString("TYPE", bean.getType());
            bundle.putSerializable("TRAIN", getTrainClassDetailBean());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // One empty title per page, to fill the adapter's titles list; visible labels come from
        // the tabs' custom views instead.
        List<String> titles = new ArrayList<>();
        for (TrainListItemBean bean : itemBeans) {
            titles.add("");
        }
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab strip to match a swiped page; onTabSelected handles the reverse
                // direction.
                mytab.setScrollPosition(position, 0, true);
                updateTabStyle(mytab.getTabAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setTitle(TextView textView, ImageView imageView, TrainListItemBean bean) {
        // Maps a type code to an icon and a label. "8" and "13" share one pair, as do "9" and
        // "10"; an unmatched code leaves both views as inflated.
        if (StringUtils.isEquals(bean.getType(), "0")) {
            setItemBg(imageView, R.drawable.train_all_icon);
            setTypeTvText(textView, "全部");
        } else if (StringUtils.isEquals(bean.getType(), "1")) {
            setItemBg(imageView, R.drawable.train_icon_train_ke);
            setTypeTvText(textView, "面授课程");
        } else if (StringUtils.isEquals(bean.getType(), "2")) {
            setItemBg(imageView, R.drawable.train_icon_other);
            setTypeTvText(textView, "其它");
        } else if (StringUtils.isEquals(bean.getType(), "3")) {
            setItemBg(imageView, R.drawable.train_icon_online);
            setTypeTvText(textView, "在线课程");
        } else if (StringUtils.isEquals(bean.getType(), "4")) {
            setItemBg(imageView, R.drawable.train_icon_survey);
            setTypeTvText(textView, "在线调研");
        } else if (StringUtils.isEquals(bean.getType(), "5")) {
            setItemBg(imageView, R.drawable.train_icon_survey);
            setTypeTvText(textView, "考试模块");
        } else if (StringUtils.isEquals(bean.getType(), "6")) {
            setItemBg(imageView, R.drawable.train_icon_online);
            setTypeTvText(textView, "直播");
        } else if (StringUtils.isEquals(bean.getType(), "7")) {
            setItemBg(imageView, R.drawable.train_icon_shake);
            setTypeTvText(textView, "摇一摇");
        } else if (StringUtils.isEquals(bean.getType(), "8") || StringUtils.isEquals(bean.getType(), "13")) {
            setItemBg(imageView, R.drawable.train_icon_assessment);
            setTypeTvText(textView, "面授课程评估");
        } else if (StringUtils.isEquals(bean.getType(), "9") || StringUtils.isEquals(bean.getType(), "10")) {
            setItemBg(imageView, R.drawable.train_icon_class);
            setTypeTvText(textView, "班级评估");
        } else if (StringUtils.isEquals(bean.getType(), "11")) {
            setItemBg(imageView, R.drawable.train_icon_online);
            setTypeTvText(textView, "直播课程");
        } else if (StringUtils.isEquals(bean.getType(), "12")) {
            setItemBg(imageView, R.drawable.train_icon_train_ke);
            setTypeTvText(textView, "面授课程");
        } else if (StringUtils.isEquals(bean.getType(), "14")) {
            setItemBg(imageView, R.drawable.train_icon_assessment);
            setTypeTvText(textView, "在线课程评估");
        }
    }

    private void setTypeTvText(TextView textview, String title) {
        textview.setText(title);
    }

    private void setItemBg(ImageView imageView, int res) {
        imageView.setImageResource(res);
    }

    private TrainClassDetail getTrainClassDetailBean() {
        // Returns null under any other host, and callers here dereference the result without a
        // check.
        if (getActivity() instanceof TrainDetailTabActivity) {
            return ((TrainDetailTabActivity) getActivity()).getClassDetailBean();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Non-null only after init ran, so a fragment destroyed before initEvent skips
        // unregistering.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.train_list_fragment_layout;
    }

    class UpdateDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives before the pages exist is dropped, not queued.
            if (viewPager == null || fragments.isEmpty()) {
                return;
            }
            int index = viewPager.getCurrentItem();
            // The type "0" page is always reloaded. If the current page is, for example, index 2,
            // page 0 reloads and page 2 reloads too, but only if its getIsLoad reports true.
            TrainTypeFragment mainFragment = (TrainTypeFragment) fragments.get(0);
            if (index == 0) {
                mainFragment.loadData();
            } else {
                mainFragment.loadData();
                TrainTypeFragment fragment = (TrainTypeFragment) fragments.get(index);
                if (fragment.getIsLoad()) {
                    fragment.loadData();
                }
            }
        }
    }
}
