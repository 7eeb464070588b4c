/*
 * Shows a training class's schedule as a collapsible tree, with one group per day and that day's
 * entries beneath it. onCreateView inflates the layout, lets BaseScheduleTreeFragment wire its
 * views, installs the adapter and a click listener, builds the request handler, and then fires the
 * first request. The scheduleList response is parsed into ScheduleChildBean items, grouped by day
 * in showSchedule, and handed to the tree adapter. reStartRequest can be called again to reload,
 * but it does nothing until the handler exists.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.pelvolix.mlds.business.train.base.BaseScheduleTreeFragment;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.ScheduleChildBean;
import com.pelvolix.mlds.business.train.bean.ScheduleParentBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 培训班详情-日程：按日期分组、可折叠的日程列表
 */
public class ScheduleTabFragment extends BaseScheduleTreeFragment {

    /**
     * Root view. onCreateView creates it, and the base class receives it through getFatherView.
     */
    private View baseView;
    /**
     * Stays null until onCreateView runs. reStartRequest checks it to skip calls that arrive too
     * early.
     */
    private BaseLoadRequestHandler scheduleListHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getFatherView returns baseView, so it must be inflated before the base class looks up
        // its views.
        baseView = InflaterUtils.inflater(inflater, R.layout.trian_fragment_schedule);
        super.onCreateView(inflater, container, savedInstanceState);
        setAdapter();
        adapter.setOnItemClickListener(new TreeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewHolder viewHolder, int position) {
                // 分组行只负责折叠，点击日程才进入详情
                Object data = adapter.getData(position).getData();
                // Day-group rows hold a ScheduleParentBean, so they fail this check and are left
                // to the tree's own expand and collapse. Only schedule entries open the detail.
                if (data instanceof ScheduleBean) {
                    itemClick((ScheduleBean) data);
                }
            }
        });
        // Only the success path is overridden here. Any other outcome is handled by
        // BaseLoadRequestHandler itself.
        scheduleListHandler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map, String json) {
                // The data string is a JSON array of schedule entries. They are parsed and
                // regrouped by day.
                showSchedule(JsonUtils.parseToObjectList(json, ScheduleChildBean.class));
            }
        });
        // First load. The handler has just been created, so the null guard in reStartRequest lets
        // this call through.
        reStartRequest();
        return baseView;
    }

    /**
     * 按日期分组显示，日期按返回顺序排列
     */
    private void showSchedule(List<ScheduleChildBean> schedules) {
        // LinkedHashMap keeps days in the order they first appear in the response. For example,
        // entries on days A, B, A give group A with 2 entries, then group B with 1.
        Map<String, List<ScheduleChildBean>> days = new LinkedHashMap<String, List<ScheduleChildBean>>();
        for (ScheduleChildBean bean : schedules) {
            String day = getDay(bean);
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<ScheduleChildBean>());
            }
            days.get(day).add(bean);
        }
        List<ScheduleParentBean> groups = new ArrayList<ScheduleParentBean>();
        for (Map.Entry<String, List<ScheduleChildBean>> entry : days.entrySet()) {
            groups.add(new ScheduleParentBean(entry.getKey(), entry.getValue()));
        }
        // createItems wraps each group in tree items, drawn by the ScheduleParentAdapter its
        // annotation names, and then gives them to the adapter.
        adapter.setDatas(ItemHelperFactory.createItems(groups));
        // An empty response shows the no-schedule view instead of a blank list.
        rlNoTask.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        // The year label takes the first four characters of the first day key, so a yyyy-MM-dd key
        // shows its yyyy part. The length check keeps substring from throwing on short keys, such
        // as the "" that getDay returns.
        if (!groups.isEmpty() && groups.get(0).getName().length() >= 4) {
            tvYear.setText(groups.get(0).getName().substring(0, 4));
        }
    }

    /**
     * Prefers the entry's time value. Otherwise it uses the first 10 characters of begin_time, so
     * "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd". Entries with neither value all fall into one group
     * keyed "".
     */
    private String getDay(ScheduleBean bean) {
        if (!StringUtils.isEmpty(bean.getTime())) {
            return bean.getTime();
        }
        String begin = bean.getBegin_time();
        if (StringUtils.isEmpty(begin)) {
            return "";
        }
        return begin.length() > 10 ? begin.substring(0, 10) : begin;
    }

    @Override
    public void reStartRequest() {
        // onHiddenChanged may call this before onCreateView has built the handler.
        if (scheduleListHandler == null) {
            return;
        }
        // Sends the id of the class detail held by the base fragment. That detail must already be
        // set when a request goes out.
        scheduleListHandler.sendRequest(RequestTask.getUrl("train/schedule/scheduleList"),
                TrianRequestParams.scheduleList(getTrainClassDetailBean().getMy_id()));
    }

    @Override
    public View getFatherView() {
        return baseView;
    }
}
