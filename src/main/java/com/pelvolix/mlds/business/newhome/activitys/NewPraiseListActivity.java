/*
 * Lists the people who liked a comment or a class-talk post, paged through ListCallBack. Intent
 * extras choose what is shown: COMMENT_ID gives the target id and COUNT fills the title. A type of
 * "classTalk" switches both the endpoint and the name of the id parameter. The inner
 * NewPraiseListAdapter puts each PraiseBean's head photo and name into a row.
 */
package com.pelvolix.mlds.business.newhome.activitys;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.community.bean.PraiseBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.imageview.RoundAngleImageView;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewPraiseListActivity extends SimpleActivity implements ListCallBack  {

    private TitleView title;
    private BasePullToRefreshListView listView;
    private List<PraiseBean> list;
    private NewPraiseListAdapter adapter;
    private String commentID;
    private String count;
    private String type;


    @Override
    public int getLayout() {
        return R.layout.new_activity_main;

    }

    @Override
    protected void initView() {
        title = (TitleView) findViewById(R.id.title_bar_layout);
        findViewById(R.id.line_view).setVisibility(View.VISIBLE);
        list = new ArrayList<PraiseBean>();
        commentID = getIntent().getStringExtra("COMMENT_ID");
        count = getIntent().getStringExtra("COUNT");
        type = getIntent().getStringExtra("type");
        // COUNT is inserted as is. Example: "12" gives "12人赞过", and a missing extra gives
        // "null人赞过".
        title.setTitleAndBackEvent(count + "人赞过");

        listView = new BasePullToRefreshListView(NewPraiseListActivity.this, this, PullToRefreshBase.Mode.BOTH);
        adapter = new NewPraiseListAdapter(NewPraiseListActivity.this, list);
        // Pulling is turned off on the inner widget even though the view was created with
        // Mode.BOTH.
        listView.getmPullRefreshListView().setPullToRefreshEnabled(false);
        listView.setAdapter(adapter);
        // The first page is requested once the adapter is attached.
        listView.fristLoadRequest(false);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public SimpleControllerImpl getController() {
        return null;

    }
    @Override
    public String requestTaskUrl() {
        String mouduleValue = "/course/comment/praiseList";
        // Only type "classTalk" selects the community trends endpoint. Any other value, or none,
        // keeps the course comment endpoint.
        if (type != null && type.equals("classTalk")){
            mouduleValue = "community/trends/praiseList";
        }
        return RequestTask.getUrl(mouduleValue);
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // The same COMMENT_ID value is sent as trends_id for classTalk and as comment_id
        // otherwise, matching the endpoint chosen in requestTaskUrl.
        if (type != null && type.equals("classTalk"))
        {
            params.put("trends_id", commentID);

        } else{
        params.put("comment_id", commentID);
        }


        // Page size is fixed at 15 and replaces any pageSize already in params.
        params.put("pageSize", 15);
        return params;
    }

    @Override
    public Class<?> parseClass() {
        return PraiseBean.class;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List loadLocalCache() {
        return null;
    }

    @Override
    public void startParseJson(String info) {

    }

    @Override
    public void endParseJson(String info) {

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
     * Inner (non-static) adapter. initEvent casts each row object to PraiseBean, so the list must
     * hold only PraiseBean items.
     */
    class NewPraiseListAdapter extends SimpleListAdapter {

        public NewPraiseListAdapter(Context context, List<?> list) {
            super(context, list);
        }

        @Override
        public int getLayout() {
            return R.layout.new_praise_list_adapter_layout;
        }

        @Override
        public void initEvent(Object obj) {
            PraiseBean bean = (PraiseBean) obj;
            RoundAngleImageView user_head = (RoundAngleImageView) View(R.id.user_header_img);
            // default_user is passed for all three drawables, so the same placeholder image shows
            // in every case configDisplay covers.
            ZXYApplication.imageLoader.displayImage(bean.getHead_photo(),
                    user_head, ImageLoaderHelper.configDisplay(R.drawable.default_user,
                            R.drawable.default_user, R.drawable.default_user));
            TextView(R.id.user_name_tv).setText(bean.getName());
        }
    }
}
