/*
 * Shows a filter bar above a course list with two tabs: one opens a fixed newest/popular menu, the
 * other a category tree fetched from the server. refreshPageName must be called before any tab
 * click, because the page name decides whether company or group data is used. For categories, the
 * request callback passes the list to a worker thread, which fills NewCourseCache and binds the
 * window, and a main-looper Handler then closes the loading dialog and shows the window. Static
 * flags shared by every instance record which category lists were fetched until clear() resets
 * them, and dismissal callbacks restore the tabs' look.
 */
package com.pelvolix.mlds.business.newhome.plugins;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.newhome.cache.NewCourseCache;
import com.pelvolix.mlds.business.newhome.dialogs.LivePopWindow;
import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterCourseViews extends FrameLayout implements View.OnClickListener, LivePopWindow.DismissAndShowListener {

    private LinearLayout newCourselLalyout;
    private LinearLayout allClassifyLayout;
    private LinearLayout brushElectionLayout;//筛选

    private ImageView newCourseIcon;
    private ImageView allCourseIcon;

    private TextView classifyTitle;
    private TextView newTypeTitle;
    private LinearLayout closeImg;


    /**
     * Category maps for each page, set on the worker thread the first time a window is shown. Once
     * a map is non-null it is rebound as it is, and any new list passed to the show method is
     * ignored.
     */
    private HashMap<String, List<DirBean>> currentGroupMap;
    private HashMap<String, List<DirBean>> curentCompanyMap;
    /**
     * Newest/popular menus for each page, built by getLoadNewestData on the first click and reused
     * after that.
     */
    private HashMap<String, List<DirBean>> companyNewsMap;
    private HashMap<String, List<DirBean>> groupNewsMap;
    private BaseLoadRequestHandler companyHandler;
    private BaseLoadRequestHandler groupHandler;
    private Context ctx;
    private LivePopWindow allCompanyPopWindow;
    private LivePopWindow allGroupPopWindow;
    private String curPageName;
    public BaseLoadDialog loadDialog;
    private OnTreeItemClickListener listener;

    private NewCourseCache cache;
    private LivePopWindow companyNewsPopWindow;
    private LivePopWindow groupNewsPopWindow;
    /**
     * Static, so every instance shares them. A flag becomes true once that page's category request
     * succeeds, and later opens then read the cache instead of the network until clear() resets
     * both flags.
     */
    public static boolean isLoadGroup,isLoadCompany;

    public FilterCourseViews(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FilterCourseViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;
        cache = new NewCourseCache();
        LayoutInflater.from(ctx).inflate(R.layout.filter_course_views_layout, this);
        newCourselLalyout = findViewById(R.id.new_course_ll);
        allClassifyLayout = findViewById(R.id.all_classify_ll);
        brushElectionLayout = findViewById(R.id.brush_election_ll);
        newCourseIcon = findViewById(R.id.new_course_icon);
        allCourseIcon = findViewById(R.id.all_course_icon);
        classifyTitle = findViewById(R.id.classify_title);
        newTypeTitle = findViewById(R.id.new_type_title);
        closeImg = findViewById(R.id.close_img);
        // Each page has its own category window and its own newest window, so the data bound for
        // company and group never mix. The category windows and the newest windows are built with
        // different constructor arguments.
        allCompanyPopWindow = new LivePopWindow(ctx, 3);
        allGroupPopWindow = new LivePopWindow(ctx, 3);
        companyNewsPopWindow = new LivePopWindow(ctx, 1);
        groupNewsPopWindow = new LivePopWindow(ctx, 1);
        initListener();
        initLoadRequestHandler();

    }

    private void initListener() {
        newCourselLalyout.setOnClickListener(this);
        allClassifyLayout.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        allCompanyPopWindow.setDismissListener(this);
        allGroupPopWindow.setDismissListener(this);
        companyNewsPopWindow.setDismissListener(this);
        groupNewsPopWindow.setDismissListener(this);
    }

    private void initLoadRequestHandler() {
        // The loading dialog and both request handlers are created only when the context is an
        // Activity; otherwise they stay null.
        Activity act = null;
        if (ctx instanceof Activity) act = (Activity) ctx;
        if (act == null) return;
        if (loadDialog == null) {
            loadDialog = new BaseLoadDialog();
            loadDialog.createLoadDialog(act);
        }
        companyHandler = new BaseLoadRequestHandler(act, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> parame, String rspResult) {
                onSuccessCompany(parame, rspResult);
            }
        });
        groupHandler = new BaseLoadRequestHandler(act, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> parame, String rspResult) {
                onSuccessGroup(parame, rspResult);
            }
        });
    }

    private void onSuccessCompany(Map<String, Object> parame, String rspResult) {
        Log.d("devlog", "result=" + rspResult);
        // The parsed list goes straight to showCompanyPopWindow, and the flag is set after that,
        // even when the list is empty, so later clicks on this page skip the request.
        List<DirBean> list = JsonUtils.parseToObjectList(rspResult, DirBean.class);
        showCompanyPopWindow(list);
        isLoadCompany = true;
    }

    private void onSuccessGroup(Map<String, Object> parame, String rspResult) {
        Log.d("devlog", "result=" + rspResult);
        List<DirBean> list = JsonUtils.parseToObjectList(rspResult, DirBean.class);
        showGroupPopWindow(list);
        isLoadGroup = true;
    }

    private void showCompanyPopWindow(final List<DirBean> list) {
        // On the first show the cache work runs off the main thread while the loading dialog is
        // up. A null or empty list saves nothing, so the map is whatever the cache already holds;
        // this is the path taken when the static flag is set but this instance has no map yet.
        if (curentCompanyMap == null) {
            loadDialog.loadDialogShow();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!ListUtils.isEmpty(list)) {
                        cache.saveCompany(list);
                    }
                    curentCompanyMap = cache.getCompanyMap();
                    allCompanyPopWindow.bind(curentCompanyMap);
                    // The worker only posts a message, because the window must be shown on the
                    // main thread; handleMessage closes the dialog and shows the window.
                    handler.sendEmptyMessage(SHOW_COMPANY_CODE);
                }
            }).start();
        } else {
            allCompanyPopWindow.bind(curentCompanyMap);
            handler.sendEmptyMessage(SHOW_COMPANY_CODE);
        }
    }

    /**
     * Same flow as showCompanyPopWindow, using the group cache, map and window.
     */
    private void showGroupPopWindow(final List<DirBean> list) {
        if (currentGroupMap == null) {
            loadDialog.loadDialogShow();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!ListUtils.isEmpty(list)) {
                        cache.saveGroup(list);
                    }
                    currentGroupMap = cache.getGroupMap();
                    allGroupPopWindow.bind(currentGroupMap);
                    handler.sendEmptyMessage(SHOW_GROUP_CODE);
                }
            }).start();
        } else {
            allGroupPopWindow.bind(currentGroupMap);
            handler.sendEmptyMessage(SHOW_GROUP_CODE);
        }
    }

    private void reset() {
    }

    @Override
    public void onClick(View v) {
        // Each tab first gets the highlight colour and the selected icon, which onDismiss reverts.
        // The page name then picks company or group data; any other name changes only the
        // highlight.
        if (v == newCourselLalyout) {
            //加载最新数据
            newTypeTitle.setTextColor(Color.rgb(255, 167, 25));
            newCourseIcon.setImageResource(R.drawable.new_course_classify_select);
            if (curPageName.equals("单位课程")) {
                loadCompanyNewestData();
            } else if (curPageName.equals("集团课程")) {
                loadGroupNewestData();
            }
        } else if (v == allClassifyLayout) {
            //加载全部分类
            classifyTitle.setTextColor(Color.rgb(255, 167, 25));
            allCourseIcon.setImageResource(R.drawable.new_course_classify_select);
            if (curPageName.equals("单位课程")) {
                loadCompany();
            } else if (curPageName.equals("集团课程")) {
                loadGroup();
            }
        } else if (v == closeImg) {
          dismissAllPopWindow();
        }
    }

    /**
     * The menu is built once for each page, and the same map object is rebound on every click.
     */
    private void loadCompanyNewestData() {
        if(companyNewsMap == null){
            companyNewsMap = getLoadNewestData();
        }
        companyNewsPopWindow.bindNewData(companyNewsMap);
        // Both newest menus and both category windows drop down below the newest tab's layout.
        companyNewsPopWindow.showAsDropDown(newCourselLalyout);
    }

    private void dismissAllPopWindow() {
        allCompanyPopWindow.dismiss();
        allGroupPopWindow.dismiss();
        companyNewsPopWindow.dismiss();
        groupNewsPopWindow.dismiss();
    }

    private void loadGroupNewestData() {
        if(groupNewsMap == null){
            groupNewsMap = getLoadNewestData();
        }
        groupNewsPopWindow.bindNewData(groupNewsMap);
        groupNewsPopWindow.showAsDropDown(newCourselLalyout);
    }

    /**
     * Builds a two-level map: "ParentId" lists one top entry whose my_id is "ROOT", and "ROOT"
     * lists its two children with rule ids "latest" (pre-checked) and "hot".
     */
    private HashMap<String, List<DirBean>> getLoadNewestData() {
        HashMap<String, List<DirBean>> newestHashMap = new HashMap<>();
        DirBean children = new DirBean();
        List<DirBean> parentLists = new ArrayList<>();
        newestHashMap.put("ParentId", parentLists);
        children.setMy_id("ROOT");
        parentLists.add(children);

        List<DirBean> arrayList = new ArrayList<>();
        newestHashMap.put("ROOT", arrayList);
        DirBean newCourse = new DirBean();
        newCourse.setName("最新课程");
        newCourse.setRule_id("latest");
        newCourse.setCheck(true);
        arrayList.add(newCourse);

        DirBean allCourse = new DirBean();
        allCourse.setName("人气课程");
        allCourse.setRule_id("hot");
        arrayList.add(allCourse);
        return newestHashMap;
    }

    /**
     * Once the group flag is set, the window is shown from the cache with a null list. Before
     * that, the category endpoint is requested with group parameters, and onSuccessGroup shows the
     * result.
     */
    private void loadGroup() {
        // 加载集团课程
        if(isLoadGroup){
            showGroupPopWindow(null);
        }else {
            groupHandler.sendRequest(RequestTask.getUrl("course/category"), RequestParams.getGroupCourseCategory());
        }
    }

    /**
     * Same as loadGroup, but with the company handler and the employee category parameters, sent
     * to the same endpoint.
     */
    private void loadCompany() {
        if(isLoadCompany){
            showCompanyPopWindow(null);
        }else {
            companyHandler.sendRequest(RequestTask.getUrl("course/category"), RequestParams.getEmployCourseCategory());
        }
    }

    /**
     * One listener is shared by all four windows, so a pick from either page and either menu
     * reaches the same callback.
     */
    public void setTreeItemListener(OnTreeItemClickListener listener) {
        this.listener = listener;
        allCompanyPopWindow.setTreeItemListener(this.listener);
        allGroupPopWindow.setTreeItemListener(this.listener);
        companyNewsPopWindow.setTreeItemListener(this.listener);
        groupNewsPopWindow.setTreeItemListener(this.listener);
    }

    /**
     * Called by any of the four windows, whose listener is set in initListener; it reveals the
     * close button.
     */
    @Override
    public void onShow() {
        closeImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss() {
        // Resets both tabs whichever window closed, and hides the close button again.
        allCourseIcon.setImageResource(R.drawable.new_course_classify_on);
        newCourseIcon.setImageResource(R.drawable.new_course_classify_on);
        newTypeTitle.setTextColor(Color.rgb(102, 102, 102));
        classifyTitle.setTextColor(Color.rgb(102, 102, 102));
        closeImg.setVisibility(View.INVISIBLE);
    }

    /**
     * An empty name and the catch-all name both fall back to the same default label.
     */
    public void putClassifyTitle(String classifyName) {
        if (TextUtils.isEmpty(classifyName)) {
            classifyTitle.setText("全部分类");
        } else if ("全部".equals(classifyName)) {
            classifyTitle.setText("全部分类");
        } else {
            classifyTitle.setText(classifyName);
        }
    }

    /**
     * An empty or null name shows the default newest-course label.
     */
    public void putTypeTitle(String typeName) {
        if (TextUtils.isEmpty(typeName)) {
            newTypeTitle.setText("最新课程");
        } else {
            newTypeTitle.setText(typeName);
        }
    }

    public void refreshPageName(String curPageName) {
        this.curPageName = curPageName;
    }

    /**
     * Static reset for every instance, so the next category click on either page requests data
     * again. Instance maps are not cleared, so a view that already built its map rebinds that map
     * even after a fresh response.
     */
    public static void clear(){
        isLoadCompany = false;
        isLoadGroup = false;
        cracheMaps.clear();
    }

    private final int SHOW_COMPANY_CODE = 1;
    private final int SHOW_GROUP_CODE = 2;
    /**
     * Static map shared by all instances; within this class it is only emptied by clear().
     */
    public static  HashMap<String,DirBean> cracheMaps =new HashMap<>();
    /**
     * Tied to the main looper so that messages from the worker threads are handled on the UI
     * thread; both message codes first dismiss the loading dialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            loadDialog.loadDialogDismiss();
            if (msg.what == SHOW_COMPANY_CODE) {
                allCompanyPopWindow.showAsDropDown(newCourselLalyout);
            } else if (msg.what == SHOW_GROUP_CODE) {
                allGroupPopWindow.showAsDropDown(newCourselLalyout);
            }
        }
    };

    /**
     * Called for a pick in any of the four windows with the chosen item and the level value the
     * window supplies.
     */
    public interface OnTreeItemClickListener {
        void treeItem(int level, DirBean item);
    }
}
