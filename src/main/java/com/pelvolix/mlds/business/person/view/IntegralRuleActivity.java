/*
 * Shows the points rules as a list: initEvent sets the title, binds the list and its adapter, and
 * then requests the rules config. On success, the parsed RuleBean list replaces the list field and
 * the adapter is told to redraw. The adapter reads the outer field on each call, so it sees the
 * new list without being rebuilt. getController returns null and onClick does nothing.
 */
package com.pelvolix.mlds.business.person.view;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.person.bean.RuleBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntegralRuleActivity extends SimpleActivity {
    private TextView ruleTv;
    private ListView listView;
    /**
     * Starts empty so the adapter shows no rows until the response arrives; on success the whole
     * reference is replaced, not filled in.
     */
    private List<RuleBean> list = new ArrayList<>();
    private BaseLoadRequestHandler handler;
    private RuleItemAdapter adapter;

    @Override
    protected void initEvent() {
        TitleView t = (TitleView) findViewById(R.id.title_bar_layout);
        t.setTitleAndBackEvent("积分规则");
        // Runs before the request is sent, because onSuccess calls adapter.notifyDataSetChanged
        // and needs the adapter to exist.
        bindViews();
        handler = new BaseLoadRequestHandler(this, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> tag, String json) {
                Log.d("jdoe", "res=" + json);
                // The parsed list is assigned to the field that every adapter method reads, so the
                // notify after it shows the new rows.
                list = JsonUtils.parseToObjectList(json, RuleBean.class);
                adapter.notifyDataSetChanged();
            }

        });
        String apiUrl = RequestTask.getUrl("sys/getIntegralConfig");
        // Sends only the session params that sidParams builds.
        Map<String, Object> params = BaseRequestParams.sidParams();
        handler.sendRequest(apiUrl, params);
    }

    @Override
    public int getLayout() {
        return R.layout.integral_rule_activity_layout;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    private void bindViews() {
        ruleTv = (TextView) findViewById(R.id.ruleTv);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new RuleItemAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Inner class, so every method reads the activity's current list field rather than its own
     * copy.
     */
    class RuleItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's ViewHolder from its tag so findViewById runs only when a row
            // is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(IntegralRuleActivity.this).inflate(R.layout.reule_list_item_layout, null);
                holder = new ViewHolder();
                holder.idNameTv = (TextView) convertView.findViewById(R.id.idNameTv);
                holder.rulesTv = (TextView) convertView.findViewById(R.id.rulesTv);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RuleBean b = list.get(position);
            holder.idNameTv.setText(b.getIdName());
            holder.rulesTv.setText(b.getContent());
            // Hides the divider under the last row only; with 3 rules, position 2 gets INVISIBLE,
            // which keeps its space. Every other row is set back to VISIBLE, because recycled rows
            // may carry the hidden state.
            if (position == list.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView idNameTv;
            TextView rulesTv;
            View line;
        }
    }
}
