/*
 * Shows a training class's schedule items as a pull-to-refresh list with a header before each
 * group of items of the same type, and routes item taps to the screen for that type. initEvent
 * reads the fragment arguments and builds the adapter, the list view and the request handler,
 * passing this fragment to both as their callback. The list view gets its URL, parameters and item
 * parsing from the ListCallBack2 methods, and pretreatment flattens the grouped JSON into one list
 * of ScheduleBean. Taps go through BaseScheduleTreeFragment.openByType with the shared
 * requestHandler, whose responses come back to onSuccess and are dispatched by their tag.
 */
package com.pelvolix.mlds.business.train.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lijiankun24.shadowlayout.ShadowLayout;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.view.FilletTextView;
import com.pelvolix.mlds.business.train.base.BaseScheduleTreeFragment;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.IsCanQuestionnaire;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.adapter.SimpleViewHolder;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack2;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DateUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainTypeFragment extends SimpleFragment implements ListCallBack2, LoadRequesHandlerCallBack {
    /**
     * Read from the "TRAIN" argument; its class status, identity and user status decide whether a
     * tapped item may open, and a successful sign-in response marks it signed.
     */
    private TrainClassDetail classDetailBean;//项目详情
    private BasePullToRefreshListView listView;
    private TrainTypeAdapter adapter;
    /**
     * Both come from the arguments; a type of "0" is sent to the server as an empty type, which
     * requestTaskParams handles.
     */
    private String classId, type;// 班级id
    /**
     * The same list object is handed to the adapter, so the adapter and getList() refer to one
     * collection.
     */
    protected List<ScheduleBean> list = new ArrayList<>();
    private BaseLoadRequestHandler requestHandler;


    @Override
    protected void initEvent() {
        // The arguments must carry "CLASSID", "TYPE" and "TRAIN" before this runs; every later
        // click and request depends on them.
        Bundle bundle = getArguments();
        classId = bundle.getString("CLASSID");
        type = bundle.getString("TYPE");
        classDetailBean = (TrainClassDetail) bundle.getSerializable("TRAIN");
        adapter = new TrainTypeAdapter(getActivity(), list);
        listView = new BasePullToRefreshListView(getActivity(), this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        requestHandler = new BaseLoadRequestHandler(getActivity(), this);
        // The class-status check runs before the role check: in sign-up state, a tap on any item
        // whose type is not "1" only shows a toast, while a type "1" item goes on to the role
        // check.
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduleBean scheduleBean = (ScheduleBean) parent.getAdapter().getItem(position);
                if (scheduleBean == null) return;
                if (TrianClassStatesManage.isSignUp(classDetailBean.getClass_status()) && !StringUtils.isEquals(scheduleBean.getType(), "1")) {
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_not_can_activity));
                    return;
                }

                // Non-students open any item directly; students open it only once their user
                // status has passed review, otherwise they get a toast.
                if (!CurrentUserRoleManage.isStudent(classDetailBean.getIdentity())) {//非学员身份
                    BaseScheduleTreeFragment.openByType(scheduleBean, requestHandler, getActivity());
                } else if (CurrentUserRoleManage.isStudent(classDetailBean.getIdentity())) {//学员身份
                    if (TrainClassRoleManage.isPass(classDetailBean.getUser_status())) {//是否审核通过
                        BaseScheduleTreeFragment.openByType(scheduleBean, requestHandler, getActivity());
                    } else {
                        ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_can_not_view_shedule_detail));
                        return;
                    }
                }
            }
        });
    }


    @Override
    public int getLayout() {
        return R.layout.train_type_fragment_layout;
    }

    @Override
    public List loadLocalCache() {
        return null;
    }

    @Override
    public String requestTaskUrl() {
        // Endpoint for the grouped schedule list that pretreatment unpacks.
        return RequestTask.getUrl("train/schedule/scheduleGroupList");
    }

    @Override
    public void startParseJson(String result) {

    }


    @Override
    public Class<?> parseClass() {
        return ScheduleBean.class;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    /**
     * The response is a JSON array of objects, each holding one key whose value is an array of
     * schedule items. Only the first key yielded by each object's iterator is read, and an empty
     * object adds nothing. For example [{"1":[a,b]},{"3":[c]}] gives [a,b,c], keeping same-type
     * items adjacent so the adapter can place one header per group.
     */
    @Override
    public List<ScheduleBean> pretreatment(String jsonStr, List list) {
        List<ScheduleBean> resultList = new ArrayList<ScheduleBean>();
        JSONArray sourceParas = JSON.parseArray(jsonStr);
        for (Object item : sourceParas) {
            Map row = (Map) item;
            Iterator iterator = row.keySet().iterator();
            if (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONArray items = (JSONArray) row.get(key);
                resultList.addAll(items.toJavaList(ScheduleBean.class));
            }
        }
        // This method leaves the shared list untouched and returns the parsed items; the refresh
        // is posted 100 ms later on the list view's queue, after this method has returned.
        listView.getListView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 100);
        return resultList;
    }

    @Override
    public void endParseJson(String result) {

    }

    @Override
    public void preposeList(List list) {
    }

    @Override
    public void loadData() {
        // Guards calls made before initEvent has created the list view.
        if (listView != null) {
            listView.fristLoadRequest();
        }
    }

    /**
     * 请求参数
     *
     * @param paramsMap
     * @return
     */
    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> paramsMap) {
        // The server gets the class id and a type filter; for example type "0" is sent as "",
        // while "3" is sent as "3".
        paramsMap.put("class_id", classId);
        if ("0".equals(type)) {
            paramsMap.put("type", "");
        } else {
            paramsMap.put("type", type);
        }
        return paramsMap;
    }

    /**
     * 请求回调处理
     *
     * @param result
     * @param map
     */
    @Override
    public void onSuccess(Map<String, Object> map, String result) {
        // The tag is taken from the request map that started the call, and for several tags the
        // map's "obj" entry holds the tapped ScheduleBean. Tags 3 and 8 both check questionnaire
        // eligibility but open through different helpers and pass prompt types 1 and 2; tags 5 and
        // 6 differ only in the exam type set before launch.
        if (MapUtils.isEmpty(map)) return;
        switch (MapParamsUtils.getTag(map)) {
            case 1://日程详情
                scheduleDetailCallBack(result, (ScheduleBean) map.get("obj"));
                break;
            case 2:
                sourceParasJson(result);
                break;
            case 3:
                if (IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(result))) {
                    ActivityUtils.startActivity(getActivity(), BaseHTMLActivity.class, setHTMLParams(map));
                } else {
                    IsCanQuestionnaire.requestPrompt(getActivity(), IsCanQuestionnaire.parseResultJson(result), 1);
                }
                break;
            case 4://签到
                // A null result counts as a failed sign-in; on success only the local class bean
                // is marked signed, with no reload.
                if (result == null) {
                    showSignFailure();
                } else {
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.sign_success));
                    classDetailBean.setIs_signed("1");
                }
                break;
            case 5:
                // A body that does not parse into an exam bean shows the generic request error and
                // stops before any activity opens.
                ExamDetailBean examDetailBean = JsonUtils.parseToObjectBean(result, ExamDetailBean.class);
                if (examDetailBean == null) {
                    ToastUtils.show(getActivity(), R.string.common_request_exception);
                    return;
                }
                examDetailBean.setExam_type("SIMULATE");
                ActivityUtils.startExamActivity(getActivity(), examDetailBean, ExamDetailActivity.class);
                break;
            case 6:
                ExamDetailBean formalExamDetailBean = JsonUtils.parseToObjectBean(result, ExamDetailBean.class);
                if (formalExamDetailBean == null) {
                    ToastUtils.show(getActivity(), R.string.common_request_exception);
                    return;
                }
                formalExamDetailBean.setExam_type("FORMAL");
                ActivityUtils.startExamActivity(getActivity(), formalExamDetailBean, ExamDetailActivity.class);
                break;
            case 7://直播信息查看
                LiveBean liveBean = JsonUtils.parseToObjectBean(result, LiveBean.class);
                IntoLiveDetail.intoDetail(getActivity(), liveBean, "live");
                break;
            case 8://直播信息查看跳转
                callBack(map,result,2);
                break;
        }

    }

    //日程详情状态码回调
    private void scheduleDetailCallBack(String result, ScheduleBean itemBean) {
        // The class bean travels with the detail screen under "serializeEntity".
        Map<String, Object> map = new HashMap<>();
        map.put("serializeEntity", classDetailBean);
        // Name, type and genseeid are copied from the tapped item onto the fetched detail. If
        // parsing fails, null is still placed under "scheduleBean" and the detail screen is opened
        // anyway.
        ScheduleBean scheduleBean = JsonUtils.parseToObjectBean(result, ScheduleBean.class);
        if (scheduleBean != null) {
            scheduleBean.setName(itemBean.getName());
            scheduleBean.setType(itemBean.getType());
            scheduleBean.setGenseeid(itemBean.getGenseeid());
        }
        map.put("scheduleBean", scheduleBean);
        ActivityUtils.startActivity(getActivity(), ScheduleDetailsActivity.class, map);
    }

    //扫描 签到 失败
    private void showSignFailure() {
        // The centered popup tells the user to scan again; its confirm button only dismisses it.
        final CenterPopupWindow pw = new CenterPopupWindow(getActivity(), true, true);
        pw.showPopup(pw.getContentView());
        pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        pw.getContent().setText(ResourceUtils.getString(R.string.sign_failed_please_re_scan));
        pw.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
    }

    /**
     * 设置参数
     *
     * @param map
     * @return
     */
    private HTMLParamsBean setHTMLParams(Map<String, Object> map) {
        // Both the page URL and the title come from the tapped item stored under "obj"; the two
        // lookups read the same map entry.
        return new HTMLParamsBean(getScheduleBean(map).getUrl(), getScheduleBean(map).getName());
    }

    /**
     * 得到当前日程item对象
     *
     * @param map
     * @return
     */
    private ScheduleBean getScheduleBean(Map<String, Object> map) {
        return (ScheduleBean) map.get("obj");
    }

    /**
     * 回调
     *
     * @param map
     * @param result
     * @param type
     */
    private void callBack(Map<String, Object> map, String result, int type) {
        // A "result" of 4, as number or string, means the class has ended: a short toast appears
        // and nothing opens. For example {"result":4} stops here. A body that is not a JSON object
        // is logged and falls through to the questionnaire check.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("result")) {
                if (jsonObject.get("result").toString().equals("4")) {
                    Toast.makeText(ZXYApplication.mContext, "班级已结束", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The type argument is only passed on to the prompt shown when the questionnaire cannot be
        // opened.
        if (IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(result))) {
            BaseScheduleTreeFragment.jumpToHtmlActivity(getScheduleBean(map), getActivity());
        } else {
            IsCanQuestionnaire.requestPrompt(getActivity(), IsCanQuestionnaire.parseResultJson(result), type);
        }
    }

    //课程
    private void sourceParasJson(String result) {
        // A body that does not parse shows the generic request error.
        ScormCategoryBean bean = JsonUtils.parseToObjectBean(result, ScormCategoryBean.class);
        if (bean == null) {
            ToastUtils.show(getActivity(), R.string.common_request_exception);
            return;
        }
        // Client type "1" or empty only shows a toast, "2" opens the course screen, and any other
        // value does nothing.
        if (StringUtils.isEquals(bean.getClient_type(), "1") || StringUtils.isEmpty(bean.getClient_type())) {
            ToastUtils.show(getActivity(), R.string.can_view_course_detail);
            return;
        } else if (StringUtils.isEquals(bean.getClient_type(), "2")) {
            ActivityUtils.startCourseActivity(getActivity(), bean, 1);
        }
    }

    /**
     * Compares the current time with the two timestamps: before start gives -1, after end gives 1,
     * and anything between, both ends included, gives 0. For example with a start of 09:00 and an
     * end of 11:00, a call at 10:00 returns 0.
     */
    public int compareDateTime(String sTime, String eTime) {
        /**
         * 比较当前时间和传入开始时间和结束时间
         */
        long s = DateUtils.dateToStamp(sTime);
        long e = DateUtils.dateToStamp(eTime);

        if (System.currentTimeMillis() < s) {//未开始
            return -1;
        } else if (System.currentTimeMillis() > e) {//已结束
            return 1;
        } else {//进行中
            return 0;
        }
    }

    //设置条目标签
    class TrainTypeAdapter extends SimpleListAdapter {
        Context context;
        List<ScheduleBean> list;
        private StringBuffer buffer = new StringBuffer("");

        /**
         * Keeps its own reference to the fragment's list.
         */
        public TrainTypeAdapter(Context context, List<ScheduleBean> list) {
            super(context, list);
            this.context = context;
            this.list = list;
        }

        @Override
        public View inflate() {
            // Inflated with no parent, so the row's root layout parameters are not applied from a
            // parent here.
            return LayoutInflater.from(TrainTypeFragment.this.getContext()).inflate(R.layout.train_type_adapter_layout, null);
        }

        @Override
        public void initEvent(Object obj) {
            setTagView((ScheduleBean) obj);
        }

        /**
         * A header shows at position 0 and wherever an item's type differs from the previous
         * item's. For types [1,1,3] headers appear at positions 0 and 2 and are hidden at 1.
         * Because rows are reused, every branch sets the header visibility explicitly.
         */
        void setTagView(ScheduleBean bean) {
            LinearLayout titleLayout = (LinearLayout) holder.getView(R.id.title_layout);
            if (position == 0) {
                titleLayout.setVisibility(View.VISIBLE);
                setTitle((TextView) holder.getView(R.id.title_tv), bean.getType());
            } else if (position > 0) {
                if (!((ScheduleBean) getItem(position - 1)).getType().equals(bean.getType())) {
                    titleLayout.setVisibility(View.VISIBLE);
                    setTitle((TextView) holder.getView(R.id.title_tv), bean.getType());
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            } else {
                titleLayout.setVisibility(View.GONE);
            }
            TextView msg_tv = (TextView) holder.getView(R.id.msg_tv);
            TextView time_tv = (TextView) holder.getView(R.id.time_tv);
            msg_tv.setText(bean.getName());
            // Start and end times are shown joined by a dash, as received.
            time_tv.setText(bean.getBegin_time() + " — " + bean.getEnd_time());

            // The relayout is posted so the shadow is measured again after the new texts are set.
            final ShadowLayout shadowLayout = (ShadowLayout) holder.getView(R.id.shadow_layout);
            shadowLayout.post(new Runnable() {
                @Override
                public void run() {
                    shadowLayout.requestLayout();
                }
            });

            FilletTextView name_flt = (FilletTextView) holder.getView(R.id.name_flt);
            // Types "1", "2" and "12" with is_done "1" show the name inside the tagged view with
            // the green completed tag, and the plain text is hidden.
            if ("1".equals(bean.getIs_done()) && (StringUtils.isEquals(bean.getType(), "1") ||
                    StringUtils.isEquals(bean.getType(), "2") || StringUtils.isEquals(bean.getType(), "12"))) {
                name_flt.setMsg(bean.getName());
                name_flt.setTag("已完成");
                name_flt.setMsgColor(Color.parseColor("#333333"));
                name_flt.setTagColor(Color.rgb(139, 210, 147));
                name_flt.setVisibility(View.VISIBLE);
                msg_tv.setVisibility(View.GONE);
            } else {
                msg_tv.setVisibility(View.VISIBLE);
                msg_tv.setText(bean.getName());
            }

            // Type "3" (online course) uses finish_status. Types "8", "9", "10", "13" and "14"
            // (assessments) use is_done. All others get no status tag unless marked completed above.
            String type = bean.getType();
            if (StringUtils.isEquals(type, "3")) {//在线课程 完成状态
                onLineCourseStatus(holder, position, bean);
            } else if (StringUtils.isEquals(type, "8") || StringUtils.isEquals(type, "13") || StringUtils.isEquals(type, "9")
                    || StringUtils.isEquals(type, "10") || StringUtils.isEquals(type, "14")) {//评估类
                assessStatus(bean);
            } else if (msg_tv.getVisibility() == View.VISIBLE) {
                hideStatusTag();
            }

        }

        //设置标题
        private void setTitle(TextView title_tv, String type) {
            // Maps a type code to its section header. Types "8" and "13" share one header.
            if (StringUtils.isEquals(type, "0")) {
                title_tv.setText("全部");
            } else if (StringUtils.isEquals(type, "1")) {
                title_tv.setText("面授课程");
            } else if (StringUtils.isEquals(type, "2")) {
                title_tv.setText("其它");
            } else if (StringUtils.isEquals(type, "3")) {
                title_tv.setText("在线课程");
            } else if (StringUtils.isEquals(type, "4")) {
                title_tv.setText("在线调研");
            } else if (StringUtils.isEquals(type, "5")) {
                title_tv.setText("考试模块");
            } else if (StringUtils.isEquals(type, "6")) {
                title_tv.setText("直播");
            } else if (StringUtils.isEquals(type, "7")) {
                title_tv.setText("摇一摇");
            } else if (StringUtils.isEquals(type, "8") || StringUtils.isEquals(type, "13")) {
                title_tv.setText("面授课程评估");
            } else if (StringUtils.isEquals(type, "9") || StringUtils.isEquals(type, "10")) {
                title_tv.setText("班级评估");
            } else if (StringUtils.isEquals(type, "11")) {
                title_tv.setText("直播课程");
            } else if (StringUtils.isEquals(type, "12")) {
                title_tv.setText("非正式面授课程");
            } else if (StringUtils.isEquals(type, "14")) {
                title_tv.setText("在线课程评估");
            }
        }

        /**
         * 隐藏状态标签
         */
        private void hideStatusTag() {
            // The tag is set to a blank placeholder in white before hiding, so a reused row does
            // not keep an earlier label.
            TextView msg_tv = (TextView) holder.getView(R.id.msg_tv);
            FilletTextView name_flt = (FilletTextView) holder.getView(R.id.name_flt);
            name_flt.setTag("　　　");
            name_flt.setTagColor(Color.WHITE);
            name_flt.setVisibility(View.GONE);
            msg_tv.setVisibility(View.VISIBLE);
        }

        /**
         * 评估状态判断
         *
         * @param bean
         */
        private void assessStatus(ScheduleBean bean) {
            // is_done "0" gives the orange pending tag, "1" the green done tag, and any other
            // value a blank white placeholder; the tagged view is shown in every case.
            TextView msg_tv = (TextView) holder.getView(R.id.msg_tv);
            FilletTextView name_flt = (FilletTextView) holder.getView(R.id.name_flt);
            String type = bean.getType();
            if (StringUtils.isEquals(type, "8") || StringUtils.isEquals(type, "13") || StringUtils.isEquals(type, "9")
                    || StringUtils.isEquals(type, "10") || StringUtils.isEquals(type, "14")) {//评估类
                msg_tv.setVisibility(View.GONE);
                name_flt.setVisibility(View.VISIBLE);
                String is_done = bean.getIs_done();
                name_flt.setMsg(bean.getName());
                if ("0".equals(is_done)) {//待评估
                    name_flt.setTag("待评估");
                    name_flt.setMsgColor(Color.parseColor("#333333"));
                    name_flt.setTagColor(Color.rgb(232, 84, 30));
                } else if ("1".equals(is_done)) {//已评估
                    name_flt.setTag("已评估");
                    name_flt.setMsgColor(Color.parseColor("#333333"));
                    name_flt.setTagColor(Color.rgb(139, 210, 147));
                } else {
                    name_flt.setTag("　　　");
                    name_flt.setTagColor(Color.WHITE);
                }
            }
        }

        /**
         * 在线课程状态
         *
         * @param holder
         * @param position
         */
        private void onLineCourseStatus(SimpleViewHolder holder, int position, ScheduleBean bean) {
            // finish_status "0", "1" and "2" give orange, amber and green tags for not started, in
            // progress and finished; other values leave a blank white placeholder.
            TextView msg_tv = (TextView) holder.getView(R.id.msg_tv);
            FilletTextView name_flt = (FilletTextView) holder.getView(R.id.name_flt);
            if (StringUtils.isEquals(bean.getType(), "3")) {//在线课程
                msg_tv.setVisibility(View.GONE);
                name_flt.setVisibility(View.VISIBLE);
                String finish_status = bean.getFinish_status();
                name_flt.setMsg(bean.getName());
                if ("0".equals(finish_status)) {//待学习
                    name_flt.setTag("待学习");
                    name_flt.setMsgColor(Color.parseColor("#333333"));
                    name_flt.setTagColor(Color.rgb(232, 84, 30));
                } else if ("1".equals(finish_status)) {//学习中
                    name_flt.setTag("学习中");
                    name_flt.setMsgColor(Color.parseColor("#333333"));
                    name_flt.setTagColor(Color.rgb(255, 167, 25));
                } else if ("2".equals(finish_status)) {//已完成
                    name_flt.setTag("已完成");
                    name_flt.setMsgColor(Color.parseColor("#333333"));
                    name_flt.setTagColor(Color.rgb(139, 210, 147));
                } else {
                    name_flt.setTag("　　　");
                    name_flt.setTagColor(Color.WHITE);
                }
            }
        }

        @Override
        public int getLayout() {
            // Same row layout that inflate uses.
            return R.layout.train_type_adapter_layout;
        }
    }


}
