/*
 * Shows the items of one topic, received as a serialized TopicBean under "serializeEntity", in a
 * pull-to-refresh grid under a header built from that bean, and opens a tapped item as a course or
 * a document. The grid loads the list through the ListCallBack methods here: URL, params, parse
 * class, adapter and list. A separate BaseLoadRequestHandler fetches the tapped item's details and
 * reports back through onSuccess, which routes by reference_type to the course or document parser.
 * An action bar appears once the scroll passes a threshold, and the static isShare flag decides
 * whether going back first opens the main screen.
 */
package com.pelvolix.mlds.business.topic.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.topic.adapter.TopicDetailsAdapter;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.bean.TopicDetailsBean;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollGridView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.view.GuideView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.SPUtil;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TopicRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专题
 *
 */
public class TopicDetailsActivity extends BaseActionbarActivity implements
        ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener {
    /**
     * Holds the grid's items and is shared with the adapter; onItemClick casts entries by position
     * to TopicDetailsBean, matching parseClass.
     */
    protected List list;
    protected TopicDetailsAdapter adapter;
    private BasePullToRefreshScrollGridView listView;
    private TopicBean bean;
    private View baseView;
    private BaseLoadRequestHandler requestHandle;
    private LinearLayout mainLayout;
    private FrameLayout actionBarLayout;
    private FrameLayout share_icon;
    /**
     * Scroll offset, 20dp converted to pixels, at which the action bar becomes visible in the
     * scroll callback.
     */
    private final int hideHeight = (int) SizeUtil.dp2px(20);
    /**
     * Public and static, so its value outlives this instance; nothing in this class sets it true,
     * and pressBack reads it and resets it to false.
     */
    public static boolean isShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获取intent传递的值
        bean = (TopicBean) this.getIntent().getSerializableExtra(
                "serializeEntity");
        baseView = InflaterUtils.inflater(this,
                R.layout.topic_activity_details);
        // 设置标题
        super.onCreate(savedInstanceState);
        // The loading dialog opened here is closed only by the delayed task posted in onResume.
        loadDialog.loadDialogShow();
        setContentView(baseView);
        // 执行请求获取数据
        createObject();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Half a second after every resume this closes the loading dialog and offers the guide;
        // since it repeats on each resume, initGuideView depends on its stored flag to show the
        // guide only once.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                //关闭（指定的时间后执行的动作）
                loadDialog.loadDialogDismiss();
                // 判断用户是否已经看过引导层
                initGuideView();
            }
        }, 500);

    }

    private void createObject() {

        this.list = new ArrayList();
        this.adapter = new TopicDetailsAdapter(this, list);

        // Mode.BOTH enables pulling from both the top and the bottom; this activity is passed as
        // the ListCallBack that supplies the request and list data.
        listView = new BasePullToRefreshScrollGridView(this, this, PullToRefreshBase.Mode.BOTH);

        listView.fristLoadRequest();
        listView.setErrorCallback(new BasePullToRefreshScrollGridView.ErrorCallback() {
            @Override
            public void onError(BaseJson json) {
                // A null response, an empty message, or either of the two unpublished/deleted
                // messages closes the screen with a toast; any other server message leaves it
                // open.
                if (json != null) {
                    String msg = json.getMsg();
                    if (TextUtils.isEmpty(msg)
                            || "对不起，该专题暂已被取消发布".equals(msg)
                            || "对不起，该专题不存在或已被删除".equals(msg)) {
                        ToastUtils.show(ZXYApplication.getContext(), "系列课程不存在或已下架", Toast.LENGTH_LONG);
                        finish();
                    }
                }else {
                    ToastUtils.show(ZXYApplication.getContext(), "系列课程不存在或已下架;", Toast.LENGTH_LONG);
                    finish();
                }
            }

            @Override
            public void onListEmpty() {
                // An empty list produces the no-permission toast only when the screen was opened
                // with IS_MESAGE true; otherwise nothing extra is shown.
                if (getIntent().getBooleanExtra("IS_MESAGE", false)) {
                    ToastUtils.show(ZXYApplication.getContext(), "暂无权限访问该系列课程，请联系管理员", Toast.LENGTH_LONG);
                }
            }
        });
        mainLayout = (LinearLayout) this.findViewById(R.id.main_layout);
        // The header goes in at index 0 so it sits above the grid; headerView reads bean, so bean
        // must already be set.
        mainLayout.addView(headerView(), 0);
        listView.getListView().setOnItemClickListener(this);
        // This handler serves the per-item detail requests, whose results arrive in onSuccess
        // rather than through the grid's callbacks.
        requestHandle = new BaseLoadRequestHandler(this, this);
        actionBarLayout = (FrameLayout) findViewById(R.id.acitivity_action_bar);
        // The action bar starts hidden and is then toggled only by the scroll callback below.
        actionBarLayout.setVisibility(View.GONE);
        share_icon = (FrameLayout) findViewById(R.id.share);
        share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local ShareBean named bean shadows the field, so the topic is reached
                // through TopicDetailsActivity.this.bean.
                ShareBean bean = new ShareBean();
                bean.setTitle(TopicDetailsActivity.this.bean.getTitle());
                bean.setBd_text(TopicDetailsActivity.this.bean.getDescription());
                bean.setResource(R.drawable.default_spceial);
                // The visible share button uses the public-address URL. The hidden
                // common_activity_share button uses getUrl.
                bean.setUrl(ThirdContants.publicAddressUrl("9", TopicDetailsActivity.this.bean.getMy_id()));
                bean.setShareType("8");
                bean.setBd_pic(TopicDetailsActivity.this.bean.getCover());
                bean.setId(TopicDetailsActivity.this.bean.getMy_id());
                bean.setTypeName(ResourceUtils.getString(R.string.main_menu_topic));
                ShareDialog shareDialog = new ShareDialog(TopicDetailsActivity.this,
                        bean);
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            }
        });
        // INVISIBLE rather than GONE keeps its layout space; apart from the URL builder and type
        // code, its ShareBean matches the visible button's.
        findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
        findViewById(R.id.common_activity_share)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareBean bean = new ShareBean();
                        bean.setTitle(TopicDetailsActivity.this.bean.getTitle());
                        bean.setBd_text(TopicDetailsActivity.this.bean
                                .getDescription());
                        bean.setResource(R.drawable.default_spceial);
                        bean.setUrl(ThirdContants.getUrl("8",
                                TopicDetailsActivity.this.bean.getMy_id()));
                        bean.setShareType("8");
                        bean.setBd_pic(TopicDetailsActivity.this.bean.getCover());
                        bean.setId(TopicDetailsActivity.this.bean.getMy_id());
                        bean.setTypeName(ResourceUtils.getString(R.string.main_menu_topic));
                        ShareDialog shareDialog = new ShareDialog(
                                TopicDetailsActivity.this, bean);
                        if (!shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    }

                });
        // This back control goes through pressBack, so the isShare check runs before the screen
        // finishes.
        this.baseView.findViewById(R.id.share_back_img).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pressBack();
                    }
                });
        this.listView.getPullRefreshScrollView().setScrollChangedCallback(
                new PullToRefreshScrollView.ScrollChangedCallback() {

                    @Override
                    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // If hideHeight is 60px, then scrollY 59 keeps the bar GONE and scrollY 60
                        // shows it, and scrolling back up hides it again.
                        if (scrollY >= hideHeight) {
                            actionBarLayout.setVisibility(View.VISIBLE);
                        } else {
                            actionBarLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 第一次进入页面显示
     */
    private void initGuideView() {
        // An empty stored value means the guide was never shown; any non-empty value skips it.
        String flag = SPUtil.getInstance().getString("guide_view_topic_page", "");
        if(!TextUtils.isEmpty(flag)) return;
        GuideView.Builder.newInstance(this)
                .setTargetView(findViewById(R.id.shareImg))
                .setCustomGuideView(R.drawable.share_guide)
                .setDirection(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickExit(true)
                .setRadius(SizeUtil.dp2px(this, 23))
                .build().show();
        // The flag is written right after show(), not on dismissal, so leaving while the guide is
        // up still counts as having seen it.
        SPUtil.getInstance().putString("guide_view_topic_page", "1");
    }

    private View headerView() {
        View header = InflaterUtils.inflater(this,
                R.layout.topic_activity_details_list_header2);
        TextView course_desc_tv = (TextView) header
                .findViewById(R.id.tv_title);
        course_desc_tv.setText(bean.getDescription());
        TextView lessone_name_tv = (TextView) header
                .findViewById(R.id.tv_name);
        TextView course_nums_tv = (TextView) header
                .findViewById(R.id.course_nums_tv);
        TextView study_nums_tv = (TextView) header
                .findViewById(R.id.study_nums_tv);
        lessone_name_tv.setText(bean.getTitle());
        // The count is joined to the unit text, so 12 courses shows "12门课程".
        course_nums_tv.setText(bean.getCourse_count() + "门课程");
        // The template's %s is replaced as plain text with the browse count formatted by
        // StringUtils.displayNum, not through String.format.
        study_nums_tv
                .setText(ResourceUtils.getString(R.string.new_home_model_study_num)
                        .replace("%s", StringUtils.displayNum(bean.getBrowse_count() + "")));
        ((FrameLayout) header.findViewById(R.id.share_back_img))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unlike the back control wired in createObject, this one finishes
                        // directly and skips the isShare check in pressBack.
                        finish();
                    }
                });
        return header;
    }

    /*
     * 资源
     */
    private void docParasJson(String json) {
        // The whole detail response is parsed as a DocDetailBean; a null result shows the generic
        // request-exception toast instead of opening a document.
        DocDetailBean docDetailBean = JsonUtils.parseToObjectBean(json,
                DocDetailBean.class);

        if (docDetailBean != null) {

            ActivityUtils.startDocActivity(this, docDetailBean);

        } else {
            ToastUtils.show(this, R.string.common_request_exception);
        }
    }

    /**
     * 课程
     */
    private void sourceParasJson(String json) {
        final ScormCategoryBean courseBean = JsonUtils.parseToObjectBean(
                json, ScormCategoryBean.class);
        // 判断解析类型是否成功，如果是则执行
        if (courseBean != null) {
            // client_type "1" marks a course that this screen only reports with a toast instead of
            // opening; getClient_type() must be non-null here.
            if (courseBean.getClient_type().equals("1")) {
                ToastUtils.show(this, R.string.can_view_course_detail);
            } else {
                ActivityUtils.startCourseActivity(this, courseBean, 0);
            }
        } else {
            // 如果解析未成功，则提示异常信息
            ToastUtils.show(this, R.string.common_request_exception);
        }
    }

    @Override
    public View getBaseView() {
        return this.baseView;
    }

    @Override
    public String actionBarTitle() {
        // Concatenating with "" turns a null title into the text "null" instead of throwing.
        return "" + bean.getTitle();
    }

    @Override
    public void onSuccess(Map<String, Object> baseEntity, String resultInfo) {
        // The tapped item is read back from the "obj" entry of the callback map; its
        // reference_type decides how resultInfo is parsed: "0" as a course, "1" as a document, and
        // any other value is ignored.
        TopicDetailsBean bean = (TopicDetailsBean) baseEntity.get("obj");
        // 判断资源类型并执行对应资源请求的方法
        if (StringUtils.isEquals(bean.getReference_type(), "0")) {
            sourceParasJson(resultInfo);
        } else if (StringUtils.isEquals(bean.getReference_type(), "1")) {
            docParasJson(resultInfo);
        }
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("subject/detailList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> paramsMap) {
        // The grid's request is keyed by this topic's my_id.
        return TopicRequestParams.detailsList(paramsMap, bean.getMy_id());
    }

    @Override
    public Class<?> parseClass() {
        return TopicDetailsBean.class;
    }

    @Override
    public ListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public List getList() {
        return this.list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as the list index with no header offset; type "0" requests the course
        // category detail, "1" the document detail, and the tapped item is passed as the callback
        // object so onSuccess can read its type.
        if (StringUtils.isEquals(((TopicDetailsBean) list.get(position)).getReference_type(), "0")) {
            // 课程
            requestHandle.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"),
                    RequestParams.getCourseScormCategory(((TopicDetailsBean) list.get(position)).getMy_id()),
                    MapParamsUtils.callbackObj(list.get(position)));
        } else if (StringUtils.isEquals(((TopicDetailsBean) list.get(position)).getReference_type(), "1")) {
            // 文档
            requestHandle
                    .sendRequest(RequestTask.getUrl("doc/docDetail"),
                            RequestParams.get_Doc_Detail(((TopicDetailsBean) list.get(position)).getMy_id()),
                            MapParamsUtils.callbackObj(list.get(position)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to pressBack; the method returns false for every key, back included.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                pressBack();
                break;
        }
        return false;
    }

    private void pressBack() {
        // After a share, back first opens MainActivity and clears the flag; the screen finishes in
        // either case.
        if (isShare) {// 分享完成后返回
            ActivityUtils.startActivity(this, MainActivity.class);
            isShare = false;
        }
        ActivityUtils.finishActivity(this);
    }

    /**
     * Returns the layout that holds the header, which is null until createObject runs in onCreate.
     */
    public LinearLayout getMainLayout() {
        return this.mainLayout;
    }

    /**
     * These list hooks are left empty: no work before or after parsing, and loadLocalCache returns
     * null, so no local cache is supplied.
     */
    @Override
    public void startParseJson(String json) {
    }

    @Override
    public void endParseJson(String json) {

    }

    @Override
    public List loadLocalCache() {
        return null;
    }
}
