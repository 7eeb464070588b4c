/*
 * Shows a pull-to-refresh list of the user's live sessions, or of public courses when the
 * "LIVE_TYPE" extra is LIVE_PUBLIC. initEvent needs title and mListView from initView, and shares
 * the list and adapter with a PersonController that sends the list request with a status filter.
 * In LIVE_TYPE mode it also adds a header box with a banner and student count, and a title bar
 * that opens a filter popup. A floating copy of that bar appears once the headers scroll away, and
 * a filter choice maps to a new status in reLoad. Row taps request details through requestHandle,
 * and onSuccess opens the live page.
 */
package com.pelvolix.mlds.business.live.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.view.BannerView;
import com.pelvolix.mlds.business.home.view.HomeBannerLayout;
import com.pelvolix.mlds.business.live.adapter.LiveAdapter;
import com.pelvolix.mlds.business.live.bean.BigVhallCastInfoDtos;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.bean.VhallCastInfo;
import com.pelvolix.mlds.business.newhome.dialogs.LivePopWindow;
import com.pelvolix.mlds.business.newhome.plugins.FilterCourseViews;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的直播
 * 
 */
public class LiveMyActivity extends SimpleActivity implements
        AdapterView.OnItemClickListener,LoadRequesHandlerCallBack{
    private PullToRefreshListView rListView;
    private ListView mListView;
    private LiveAdapter adapter;
    private TitleView title;
    private TextView studentsNumsTv;
    private HomeBannerLayout bannerLayout;

    public static final int LIVE_TYPE = 0;//我的直播
    public static final int LIVE_PUBLIC= 1;//公开课

    private BaseLoadRequestHandler requestHandle;
    private PersonController personController;
    /**
     * LIVE_TYPE or LIVE_PUBLIC from the intent; decides the status filter, the empty prompt, and
     * whether the headers and the filter are built.
     */
    private int lvType;
    private List<Object> list;

    private LivePopWindow typePopWindow;

    private ImageView myLiveScreenImg;
    private TextView myLiveTitleTv;

    private ImageView liveScreenImg;
    private TextView liveTitleTv;
    private View titleView;
    private View myFloatLayout;
    private RelativeLayout bigShotLayout;
    private FrameLayout headBoxLayout;

    /**
     * Filter tree for the popup: key "ParentId" holds the single ROOT node, and key "ROOT" holds
     * its five children.
     */
    private HashMap<String, List<DirBean>> companyNewsMap;

    /**
     * First visible list position from the last scroll callback; onClick uses it to pick the popup
     * anchor.
     */
    private int firstItem;
    /**
     * Threshold compared with the first visible position: 2 while the banner box and the title bar
     * are both headers, 1 once the banner box is dropped for an empty banner list.
     */
    private int toIndex = 2;

    @Override
    public int getLayout() {
        return R.layout.activity_live_my;
    }

    @Override
    protected void initEvent() {
        lvType=getIntent().getIntExtra("LIVE_TYPE",LIVE_TYPE);
        list = new ArrayList<>();
        adapter=new LiveAdapter(this,list,"","");
        adapter.setLvType(lvType);
        // The same list and adapter are passed to the controller, which drives the list requests,
        // so the rows it loads are the ones the adapter shows.
        personController=new PersonController(ResourceUtils.getString(R.string.new_my_info_my_live),mContext);
        personController.setUIDao(list,adapter,baseView);
        // Base parameters; status "-2" is added for the user's lives and "-7" for public courses.
        Map<String, Object> params = RequestParams.getMyLive(1);
        if(lvType==LIVE_TYPE){
            title.setTitleAndBackEvent(ResourceUtils.getString(R.string.new_my_live_lab));
            params.put("status", "-2");
            // Logs the controller's current parameters before setParams below replaces them.
            Log.d("LiveMyActivity","" + personController.getDao().getParams().toString());
        } else {
            title.setTitleAndBackEvent("公开课");
            params.put("status", "-7");
        }

        // Parameters must be set before requestListData, which is handed this same dao.
        personController.getDao().setParams(params);

        personController.requestListData(personController.getDao());

        if(lvType==LIVE_TYPE) {
            personController.getBaseListView().setIS_SHOW_NULL(true);
        } else {
            // Public courses get their own empty-state image and message instead of the default
            // prompt.
            BasePromptView.Config config = new BasePromptView.Config();
            config.resImg = R.drawable.public_course_not_icon;
            config.msg = "阿嚏，暂未发布课程给您~";
            personController.getBaseListView().getPromptView().setConfig(config);
        }

        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(0);
        requestHandle = new BaseLoadRequestHandler(this, this);
        // The headers, the filter popup, the floating bar's scroll handling and the banner request
        // exist only in LIVE_TYPE mode; in public mode those fields stay null.
        if (lvType==LIVE_TYPE){
            initHeadLayout();
            initLiveTitleLayout();
            initBigVhallCastInfo();
        }
    }

    /**
     * 头布局初始化
     */
    private void initHeadLayout(){
        // Inflated without a parent; only the inner head_box_layout is kept and used as the
        // header.
        headBoxLayout = (FrameLayout) LayoutInflater.from(this).inflate(
                R.layout.live_my_activity_list_head,null).findViewById(R.id.head_box_layout);
        bigShotLayout = (RelativeLayout) headBoxLayout.findViewById(R.id.big_shot_layout);
        studentsNumsTv = (TextView) headBoxLayout.findViewById(R.id.students_nums_tv);
        initBannerLayout();
        // Added before titleView, so the banner box sits above the title bar in the list.
        mListView.addHeaderView(headBoxLayout);
    }

    private void initBannerLayout(){
        BannerView.HomeBannerConfig homeBannerConfig = new BannerView.HomeBannerConfig();
        homeBannerConfig.setAngle(false);//取消圆角
        homeBannerConfig.setLayout(R.layout.live_banner_layout);//banner的layout
        homeBannerConfig.setHideTitle(true);//关闭banner标题
        bannerLayout = new HomeBannerLayout(this,true,
                homeBannerConfig);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // Sets 8 dp of margin above the banner and 5 dp below it, converted to pixels for the
        // layout params.
        params.topMargin = DisplayUtils.dip2px(this,8);
        params.bottomMargin = DisplayUtils.dip2px(this,5);
        // Index 0 puts the banner ahead of the box's existing children.
        headBoxLayout.addView(bannerLayout,0,params);
    }

    private void initLiveTitleLayout(){
        titleView = LayoutInflater.from(this).inflate(
                R.layout.live_list_title_layout, null);
        liveTitleTv = (TextView) titleView.findViewById(R.id.live_title_tv);
        liveScreenImg =(ImageView) titleView.findViewById(R.id.live_screen_img);
        mListView.addHeaderView(titleView);
        initPopWindow();
        // Tapping the inline filter image reaches the liveScreenImg branch of onClick.
        liveScreenImg.setOnClickListener(this);
        initListViewEvent();
    }

    private void initListViewEvent(){
        rListView.setOnScrollY(new PullToRefreshListView.onScrollY() {
            @Override
            public void onScrollCalback(AbsListView view,
                                        int firstVisibleItem,
                                        int visibleItemCount, int totalItemCount) {
                // Example: with toIndex 2, a first visible position of 2 shows the floating bar,
                // and 1 hides it again.
                firstItem = firstVisibleItem;
                if(firstVisibleItem >= toIndex){
                    myFloatLayout.setVisibility(View.VISIBLE);
                }else {
                    myFloatLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollY(int y) {

            }
        });
    }

    @Override
    protected void initView() {
        title = (TitleView) findViewById(R.id.title_bar_layout);
        rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
        mListView = rListView.getRefreshableView();
        // The floating bar carries its own live_title_tv and live_screen_img; looked up from
        // baseView, these are the floating copies, distinct from the ones inside titleView.
        myFloatLayout = baseView.findViewById(R.id.new_my_float_layout);
        myLiveTitleTv = (TextView) baseView.findViewById(R.id.live_title_tv);
        myLiveScreenImg =(ImageView) baseView.findViewById(R.id.live_screen_img);
        myLiveScreenImg.setOnClickListener(this);
        myLiveTitleTv.setOnClickListener(this);
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    public List<Object> getList() {
        return list;
    }

    @Override
    public void onSuccess(Map<String, Object> params, String json) {
        ActivityUtils.startLiveHtmlActivity(json,this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows such as the banner box or title bar yield null from the wrapping adapter, so
        // taps on them are ignored.
        LiveBean bean= (LiveBean) parent.getAdapter().getItem(position);
        if (bean==null){
            return;
        }
        // The detail result comes back to onSuccess above through requestHandle.
        personController.requestLiveDetail(requestHandle,bean.getMy_id());
    }

    private void initPopWindow(){
        typePopWindow = new LivePopWindow(this,1);
        // Built only while the map is still null.
        if (companyNewsMap == null) {
            companyNewsMap = getLoadNewestData();
        }
        typePopWindow.bindNewData(companyNewsMap);
        typePopWindow.setDismissListener(new LivePopWindow.DismissAndShowListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onShow() {
            }
        });
        typePopWindow.setTreeItemListener(new FilterCourseViews.OnTreeItemClickListener() {
            @Override
            public void treeItem(int state, DirBean item) {
                // Rule "1" is the all item and is shown as "直播"; other items use their own name.
                // Both the inline and floating titles are updated so they match, then the list
                // reloads for that rule.
                String titleStr = "";
                if ("1".equals(item.getRule_id())){
                    titleStr = "直播";
                }else{
                    titleStr = item.getName();
                }
                liveTitleTv.setText("我的" + titleStr);
                myLiveTitleTv.setText("我的" + titleStr);
                reLoad(item.getRule_id());
            }
        });
    }

    /**
     * 根据id 重加载
     *
     * @param ruleId
     */
    private void reLoad(String ruleId) {
        // Rule ids map to status values: "1" to "-2", "2" to "0", "3" to "2", "4" to "-1", "5" to
        // "-6"; any other id sends no status. Example: choosing 回放 (rule "4") reloads with status
        // "-1". The new params replace the dao's, and refresh reuses them.
        Map<String, Object> params = RequestParams
                .getMyLive(1);
        if ("1".equals(ruleId)){
            params.put("status", "-2");
        } else if ("2".equals(ruleId)) {
            params.put("status", "0");
        } else if ("3".equals(ruleId)) {
            params.put("status", "2");
        } else if ("4".equals(ruleId)) {
            params.put("status", "-1");
        } else if ("5".equals(ruleId)) {
            params.put("status", "-6");
        }
        personController.getDao().setParams(params);
        personController.getBaseListView().refresh();
    }



    @Override
    public void onClick(View v) {
        // The floating image forwards to the inline image, so one branch opens the popup. It drops
        // under the floating bar once the list has scrolled past toIndex, and under the title view
        // otherwise.
        if (v == myLiveScreenImg){
            liveScreenImg.performClick();
        }else if (v == liveScreenImg){
            if (firstItem >= toIndex){
                typePopWindow.showAsDropDown(myFloatLayout,0,0);
            }else {
                typePopWindow.showAsDropDown(title,0,0);
            }
        }else if (v == bigShotLayout){
            // Opens this same activity again in public-course mode; the listener is set only when
            // the banner list is not empty.
            Intent intent = new Intent(v.getContext(), LiveMyActivity.class);
            intent.putExtra("LIVE_TYPE", LIVE_PUBLIC);
            startActivity(intent);
        }else if (v == headBoxLayout){
            ToastUtils.show(this,"cccccc");
        }
    }

    //设置默认数据
    private  HashMap<String, List<DirBean>> getLoadNewestData() {
        HashMap<String, List<DirBean>> map = new HashMap<String, List<DirBean>>();
        List<DirBean> parentId = new ArrayList<DirBean>();
        map.put("ParentId", parentId);
        DirBean root = new DirBean();
        root.setMy_id("ROOT");
        parentId.add(root);
        List<DirBean> aList = new ArrayList<DirBean>();
        map.put("ROOT", aList);
        DirBean allItem = new DirBean();
        allItem.setName("全部");
        allItem.setRule_id("1");
        allItem.setCheck(true);
        aList.add(allItem);

        DirBean upcomingItem = new DirBean();
        upcomingItem.setName("预告");
        upcomingItem.setRule_id("2");
        aList.add(upcomingItem);

        DirBean livingItem = new DirBean();
        livingItem.setName("直播中");
        livingItem.setRule_id("3");
        aList.add(livingItem);

        DirBean replayItem = new DirBean();
        replayItem.setName("回放");
        replayItem.setRule_id("4");
        aList.add(replayItem);

        DirBean onDemandItem = new DirBean();
        onDemandItem.setName("点播");
        onDemandItem.setRule_id("5");
        aList.add(onDemandItem);

        return map;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A separate handler, so the banner result reaches its own callback rather than onSuccess.
     */
    private BaseLoadRequestHandler bigVhallCastInfoHandler;
    private void initBigVhallCastInfo(){
        bigVhallCastInfoHandler = new BaseLoadRequestHandler(this,
                new LoadRequesHandlerCallBack() {
                    @Override
                    public void onSuccess(Map<String, Object> params, String json) {
                        VhallCastInfo vhall =
                                JsonUtils.parseToObjectBean(json,VhallCastInfo.class);
                        // A null parse result leaves the headers as they are.
                        if(vhall == null) {return;}
                        Log.d("LiveMyActivity","result = " + json);
                        seVhallCastLayoutData(vhall);
                    }

                }
        );
        bigVhallCastInfoHandler.setNoNeedLoading(true);//设置无加载框
        getBigVhallCastInfo();
    }

    public void getBigVhallCastInfo(){
        Map<String, Object>params= BaseRequestParams.sidParams();
        // Returns without a request until initBigVhallCastInfo has created the handler, which
        // happens only in LIVE_TYPE mode.
        if (bigVhallCastInfoHandler == null){
            return;
        }
        bigVhallCastInfoHandler.sendRequest(RequestTask.getUrl("gensee/getBigVhallCastInfo"),params);

    }

    private void seVhallCastLayoutData(VhallCastInfo vhall){

        if (vhall == null){return;}

            // Example: 3 courses and 120 learners give "共3门，120人正在学".
            studentsNumsTv.setText("共" + vhall.getVhallNumber() + "门，" +
                    vhall.getVhallStudentNumber() +"人正在学");
        List<BigVhallCastInfoDtos> bannerList = vhall.getBigVhallCastInfoDtos();

        // With no banners the whole box is removed, leaving only the title bar as a header, so the
        // floating-bar threshold drops to 1.
        if (ListUtils.isEmpty(bannerList)){
            mListView.removeHeaderView(headBoxLayout);
            toIndex = 1;
            return;
        }

        List<BannerBean> beanSet = new ArrayList<>();
        // Each banner entry is copied field by field into a BannerBean for the banner view.
        for (int i = 0;i < bannerList.size();i ++){
            BigVhallCastInfoDtos bannerInfo = bannerList.get(i);
            BannerBean bean = new BannerBean();
            bean.setMy_id(bannerInfo.getMy_id());
            bean.setImage(bannerInfo.getCover());
            bean.setTitle(bannerInfo.getSubject());
            bean.setUrl(bannerInfo.getAttendeeJoinUrl());
            bean.setType("6");
            beanSet.add(bean);
        }

        toIndex = 2;
        bannerLayout.setNoCacheViewList(beanSet);
        // Both headers are removed and re-added because addHeaderView appends. This puts the box
        // back before the title bar even if an earlier response removed the box.
        mListView.removeHeaderView(titleView);
        mListView.removeHeaderView(headBoxLayout);
        mListView.addHeaderView(headBoxLayout);
        mListView.addHeaderView(titleView);
        bigShotLayout.setOnClickListener(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change pins the activity back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
