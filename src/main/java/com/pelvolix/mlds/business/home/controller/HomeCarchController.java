package com.pelvolix.mlds.business.home.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;
import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.business.home.bean.HomeNavBean;
import com.pelvolix.mlds.business.home.bean.HomeObliBean;
import com.pelvolix.mlds.business.home.bean.HomeRegionBean;
import com.pelvolix.mlds.business.home.bean.HomeShowBean;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;
import com.pelvolix.mlds.business.home.interfaces.IHomeCarchController;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.train.bean.TrainClassBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class HomeCarchController {

    private LinearLayout layout;

    /**
     * The collaborators are stored before initPamaras runs, so the controller starts in refresh
     * mode with a fresh page counter before any request can reach the handler.
     */
    public HomeCarchController(MainActivity mainActivity, IHomeCarchController controllerLayout, PullToRefreshListView plistView){
        activity = mainActivity;
        contentLayout = controllerLayout;
        pListView = plistView;
        initPamaras();
    }


    public LoadDataListener getLoadDataListener() {
        return loadDataListener;
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    private LoadDataListener loadDataListener;


    /**
     * Posts code 1000 rather than calling the list view directly, so the refresh indicator is
     * closed on the handler's thread and in order with any replies already queued.
     */
    public void closeRefresh(){
        if(loadModelDataHandler==null){
            return;
        }
        loadModelDataHandler.obtainMessage(1000).sendToTarget();
    }

    /**
     * Reads only the banners stamped with the current login org and user, so cached banners of
     * other accounts on the device stay hidden.
     */
    public List<BannerBean> getBanners(){
        return DataSupport.where("save_cache_org = ? and save_cache_user_id = ?",
                ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2())
                .find(BannerBean.class);
    }

    public List<HomeShowBean> getHomeShowBeanList(){
        return DataSupport.findAll(HomeShowBean.class);
    }

    /**
     * Replaces the whole table: every existing row is deleted first, so the cache holds exactly
     * the last list received. The same delete-then-save pattern is used by the other save methods
     * that take an unfiltered list.
     */
    public void saveHomeShowBeanList(List<HomeShowBean> homeShowBeanList){
        DataSupport.deleteAll(HomeShowBean.class);
        DataSupport.saveAll(homeShowBeanList);
    }


    public List<HomeCourseBean> getRecommendCourse() {
        return DataSupport.findAll(HomeCourseBean.class);
    }

    public void saveRecommendCourse(List<HomeCourseBean> homeCourseBeanList){
        DataSupport.deleteAll(HomeCourseBean.class);
        DataSupport.saveAll(homeCourseBeanList);
    }

    public List<HomeTopicBean> getRecommendTopic() {
        return DataSupport.findAll(HomeTopicBean.class);
    }

    public void saveRecommendTopic(List<HomeTopicBean> homeTopicBeanList){
        DataSupport.deleteAll(HomeTopicBean.class);
        DataSupport.saveAll(homeTopicBeanList);
    }

    public List<HomeDocBean> getRecommendDoc() {
        return DataSupport.findAll(HomeDocBean.class);
    }

    public void saveRecommendDoc(List<HomeDocBean> homeDocBeanList){
        DataSupport.deleteAll(HomeDocBean.class);
        DataSupport.saveAll(homeDocBeanList);
    }

    /**
     * The table is cleared even when the new list is null or empty, so an empty server reply also
     * empties the cached hot courses. deleteAll here removes the rows of every user and org, not
     * just the current one.
     */
    public void saveHotCourse(List<CourseBean> courseBeanList){
        DataSupport.deleteAll(CourseBean.class);
        if (ListUtils.isEmpty(courseBeanList)) {
            return;
        }
        insertCourseUserIds(courseBeanList);
        DataSupport.saveAll(courseBeanList);
    }

    /**
     * Prepares course beans for caching and display. It stamps the current user id and login org
     * only where they are blank, sets the "new" label from resources and marks the category type
     * as course. It is synchronized because the hot-course branch of the handler calls it on the
     * handler thread, and saveHotCourse calls it again on a worker thread for the same list. The
     * second pass leaves the ids already filled untouched. Any exception is printed and swallowed,
     * so beans after a failing one may stay unstamped.
     */
    public synchronized void insertCourseUserIds(List<CourseBean> courseBeanList){
        if (ListUtils.isEmpty(courseBeanList)) {
            return;
        }
        try{
            for (CourseBean courseBean :courseBeanList) {
                if (TextUtils.isEmpty(courseBean.getSave_cache_user_id())) {
                    courseBean.setSave_cache_user_id(ZXYApplication.getUserId_2());
                }
                if (TextUtils.isEmpty(courseBean.getSave_cache_org())) {
                    courseBean.setSave_cache_org(ZXYApplication.getLogin_Org());
                }

                // 设置界面显示的new
                courseBean.setIndicate_status(ResourceUtils
                        .getString(R.string.course_fragment_tag_all_new));
                courseBean.setCate_type("course");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public List<CourseBean> getHotCourse() {
        return DataSupport.findAll(CourseBean.class);
    }

    public List<HomeTrainBean> getRecommendTrain() {
        return DataSupport.findAll(HomeTrainBean.class);
    }


    private MainActivity activity;
    private IHomeCarchController  contentLayout;

    private PullToRefreshListView pListView;

    /**
     * Paging state for the newest-course list only. pageNumber holds the next page to request, not
     * the one last shown.
     */
    protected PageMgrBean pageMgrBean;
    /**
     * Set by setEndParams once the page counter has passed totalPage. Callers read it through
     * isLastPage() to stop load-more.
     */
    protected boolean isLastPage;
    /**
     * True during a pull-to-refresh or the first load, false while loading further pages. It
     * chooses the paging path in the hot-course branch and whether replies count down urlCount.
     */
    protected boolean isStartRefresh;
    // number of home requests still pending during a pull-to-refresh
    private int urlCount =4;
    /**
     * The Handler(Callback) constructor binds the handler to the Looper of the thread that builds
     * this controller, so every branch below, including the layout calls, runs on that thread.
     * Codes 4, 7 and 8 are handled identically as failures. Code 3 carries a JSON string in obj,
     * 1000 and unknown codes only close the refresh indicator, and code 1 is ignored.
     */
    private Handler loadModelDataHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){

                case 8:
                    if(loadDataListener!=null){
                        countReturnedUrl();
                        loadDataListener.onError();
                    }
                    pListView.loadmoreFinish(1);
                    pListView.onRefreshComplete();
                    // The dialog is closed only after the last outstanding reply. Its text is
                    // reset to the login-loading string so it reads correctly the next time it is
                    // shown.
                    if(urlCount==0){
                        activity.loadDialog.loadDialogDismiss();
                        activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
                    }
                    break;
                // Success reply: msg.arg1 selects the module (1 to 11) and msg.arg2 is passed
                // unchanged to the layout setter. For example, arg1 == 3 parses HomeDocBean items
                // and calls setDocLayout.
                case 3:
                    countReturnedUrl();
                    Log.d("dev_user","urlCount="+urlCount);
                    // Example: a refresh resets urlCount to 4; each reply decrements it, and the
                    // fourth reply brings it to 0 and closes the dialog. Outside refresh mode the
                    // counter is not decremented and the dialog is left alone here.
                    if(isStartRefresh&&urlCount==0){
                        activity.loadDialog.loadDialogDismiss();
                    }
                    try {
                        // onSuccess fires before parsing. If parsing then throws, the catch below
                        // also calls onError, so the listener gets both callbacks for that reply.
                        if(loadDataListener!=null){
                            loadDataListener.onSuccess();
                        }
                        if(msg.arg1==1){
                            // Each branch follows one pattern. The UI gets the parsed list first,
                            // then a new thread rewrites that module's cache table, keeping the
                            // database delete and save off the handler thread.
                            final List<HomeCourseBean> courseBeanList = JsonUtils.parseToObjectList((String) msg.obj, HomeCourseBean.class);
                            contentLayout.setCourseLayout( courseBeanList,msg.arg2);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendCourse(courseBeanList);
                                }
                            }).start();
                        } else if(msg.arg1 == 2){
                            // Topic replies wrap their items under a "list" key, unlike courses
                            // and docs, which are parsed from the whole string.
                            final List<HomeTopicBean> topBeanList = JsonUtils.parseToObjectList(JsonUtils.getKeyResult((String) msg.obj,"list"), HomeTopicBean.class);
                            contentLayout.setTopicLayout(topBeanList,msg.arg2);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendTopic(topBeanList);
                                }
                            }).start();
                        } else if(msg.arg1 == 3){
                            final List<HomeDocBean> docBeanList =JsonUtils.parseToObjectList((String) msg.obj, HomeDocBean.class);
                            contentLayout.setDocLayout(docBeanList,msg.arg2);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendDoc(docBeanList);
                                }
                            }).start();
                        } else if(msg.arg1 == 4){
                            final List<HomeTrainBean> trainBeanList = JsonUtils.parseToObjectList((String) msg.obj, HomeTrainBean.class);
                            contentLayout.setTrainLayout(trainBeanList,msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendTrain(trainBeanList);
                                }
                            }).start();
                        } else if(msg.arg1 == 5){
                            final List<HomeObliBean> obliBeanList = JsonUtils.parseToObjectList((String) msg.obj, HomeObliBean.class);
                            contentLayout.setObliLayout(obliBeanList,msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendObli(obliBeanList);
                                }
                            }).start();
                        }else if(msg.arg1 == 6){
                            final List<HomeLecturerBean> lectureBeanList = JsonUtils.parseToObjectList((String) msg.obj, HomeLecturerBean.class);
                            contentLayout.setLectureLayout(lectureBeanList,msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendLecture(lectureBeanList);
                                }
                            }).start();
                        }else if(msg.arg1 == 7){
                            final List<HomeActBean> actBeanList = JsonUtils.parseToObjectList((String) msg.obj, HomeActBean.class);
                            contentLayout.setActLayout(actBeanList,msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendAct(actBeanList);
                                }
                            }).start();
                        }else if(msg.arg1 == 8){
                            // Live, class (9) and exam (11) replies are parsed with
                            // parseToPathCourseList instead of parseToObjectList.
                            final List<LiveBean> liveBeenList = JsonUtils.parseToPathCourseList((String) msg.obj, LiveBean.class);
                            contentLayout.setLiveLayout(liveBeenList,msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveLiveBeanList(liveBeenList);
                                }
                            }).start();
                        }else if(msg.arg1 == 9){
                            final List<TrainClassBean> trainClassBeens = JsonUtils.parseToPathCourseList((String) msg.obj, TrainClassBean.class);
                            contentLayout.setClassLayout(trainClassBeens,msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveTrainClassBeanList(trainClassBeens);
                                }
                            }).start();
                        }else if(msg.arg1 == 10){
                            // The hot-course reply also carries paging totals next to the "list"
                            // array. The same raw string is therefore passed on to the paging
                            // helpers below.
                            final List<CourseBean> hotCourseList = JsonUtils.parseToObjectList(JsonUtils.getKeyResult((String) msg.obj, "list"), CourseBean.class);
                            insertCourseUserIds(hotCourseList);
                            // Load-more path: the helper advances the page counter and the layout
                            // gets mode 0. The refresh path instead pins the next page to 2,
                            // because page 1 was just reloaded, and passes mode 1.
                            if(!isStartRefresh){
                                loadSuccessForPamaras((String) msg.obj);
                                contentLayout.refreshHotCourseList(hotCourseList,0);
                            }else{
                                loadSuccessForPamarasDown((String) msg.obj);
                                pageMgrBean.setPageNumber(2);
                                contentLayout.refreshHotCourseList(hotCourseList,1);
                            }
                            // Calling loadmoreFinish(0) here, against 1 in the failure paths,
                            // tells the list view the load succeeded before both the refresh and
                            // load-more indicators are closed.
                            pListView.loadmoreFinish(0);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveHotCourse(hotCourseList);
                                }
                            }).start();
                            pListView.onRefreshComplete();
                            pListView.onLoadComplete(false);
                        }else if(msg.arg1 == 11){
                            final List<ExamBean> examBeanList = JsonUtils.parseToPathCourseList((String) msg.obj, ExamBean.class);
                            contentLayout.setExamLayout(examBeanList,msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveExamBeanList(examBeanList);
                                }
                            }).start();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        pListView.onRefreshComplete();
                        pListView.loadmoreFinish(1);
                        if(loadDataListener!=null){
                            loadDataListener.onError();
                        }
                        activity.loadDialog.loadDialogDismiss();
                        activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));

                    }
                    break;

                case 4:
                    if(loadDataListener!=null){
                        countReturnedUrl();
                        loadDataListener.onError();
                    }
                    pListView.loadmoreFinish(1);
                    pListView.onRefreshComplete();
                    if(urlCount==0){
                        activity.loadDialog.loadDialogDismiss();
                        activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
                    }

                    break;
                case 7:
                    if(loadDataListener!=null){
                        countReturnedUrl();
                        loadDataListener.onError();
                    }
                    pListView.loadmoreFinish(1);
                    pListView.onRefreshComplete();
                    if(urlCount==0){
                        activity.loadDialog.loadDialogDismiss();
                        activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
                    }

                    break;
                case 1000:
                    pListView.onRefreshComplete();
                    break;
                case 1:

                    break;
                default:
                    pListView.onRefreshComplete();
                    break;
            }
            return true;
        }
    });

    /**
     * Only a refresh resets the pending count to 4; load-more requests leave the count unchanged.
     * The module code 10 matches the hot-course branch of the handler, and the page sent is
     * whatever pageMgrBean currently holds.
     */
    public void loadHotCourseModelData(){
        if(isStartRefresh){
            urlCount=4;
        }
        RequestTask.task(RequestTask.getUrl("course/newestList"),
                BaseRequestParams.pageParams(pageMgrBean.getPageNumber()),loadModelDataHandler,10);
    }

    /**
     * Prepares a pull-to-refresh: the page counter goes back to 1, refresh mode is switched on,
     * and the last-page flag is cleared so load-more becomes possible again.
     */
    public void setStartParams(PullToRefreshListView plistView){
        pageMgrBean.setPageNumber(1);
        isStartRefresh = true;
        isLastPage = false;
    }

    /**
     * totalPage starts at 100 so that setEndParams cannot report a last page before the first
     * reply supplies the real total.
     */
    protected void setPageDefaultParams(){
        pageMgrBean = new PageMgrBean();
        pageMgrBean.setPageNumber(1);
        pageMgrBean.setTotalPage(100);
    }

    /**
     * Leaves refresh mode and checks for the end of the list. pageNumber is always one ahead of
     * the loaded page: after loading page 3 it is 4, and with totalPage 3, 4 - 1 >= 3 sets
     * isLastPage.
     */
    public void setEndParams(){

        isStartRefresh = false;
        if(pageMgrBean.getPageNumber()-1>=pageMgrBean.getTotalPage()) isLastPage = true;

    }

    public boolean isLastPage(){
        return isLastPage;
    }

    /**
     * Load-more bookkeeping: it advances the page counter by one and copies the server's totals.
     * If the reply cannot be parsed, an empty PageMgrBean supplies the totals instead.
     */
    private void loadSuccessForPamaras(String obj){
        pageMgrBean.setPageNumber(pageMgrBean.getPageNumber()+1);
        PageMgrBean pbean = JsonUtils.parseToObjectBean(obj, PageMgrBean.class);
        if(pbean==null){
            pbean = new PageMgrBean();
        }
        pageMgrBean.setTotalRow(pbean.getTotalRow());
        pageMgrBean.setTotalPage(pbean.getTotalPage());

        if(!TextUtils.isEmpty(""+pbean.getTotalPage())){
            // A totalPage above 1 enables load-more. For example, a totalPage of 1 marks the list
            // as a single page with no further data.
            if(pbean.getTotalPage()>1){
                pListView.setOnlyOne(false);
                pListView.setHaveMoreData(true);

            }else {
                pListView.setOnlyOne(true);
                pListView.setHaveMoreData(false);
            }
        }

    }

    /**
     * Refresh bookkeeping: it copies the totals like loadSuccessForPamaras but leaves the page
     * number alone, which the caller then sets to 2.
     */
    private void loadSuccessForPamarasDown(String obj){
        PageMgrBean pbean = JsonUtils.parseToObjectBean(obj, PageMgrBean.class);

        if(pbean==null)pbean = new PageMgrBean();

        pageMgrBean.setTotalRow(pbean.getTotalRow());
        pageMgrBean.setTotalPage(pbean.getTotalPage());

        if(!TextUtils.isEmpty(""+pbean.getTotalPage())){
            if(pbean.getTotalPage()>1){
                pListView.setOnlyOne(false);
                pListView.setHaveMoreData(true);
            }else {
                pListView.setOnlyOne(true);
                pListView.setHaveMoreData(false);
            }
        }
    }

    /**
     * The controller starts in refresh mode, so the first hot-course load resets urlCount and
     * takes the refresh paging path.
     */
    private void initPamaras(){

        isLastPage = false;

        isStartRefresh = true;

        setPageDefaultParams();
    }

    public void saveRecommendTrain(List<HomeTrainBean> homeTrainBeanList) {
        DataSupport.deleteAll(HomeTrainBean.class);
        DataSupport.saveAll(homeTrainBeanList);
    }

    public List<HomeObliBean> getRecommendObli() {
        return DataSupport.findAll(HomeObliBean.class);
    }

    public void saveRecommendObli(List<HomeObliBean> obliBeanList) {
        DataSupport.deleteAll(HomeObliBean.class);
        DataSupport.saveAll(obliBeanList);
    }

    public List<HomeActBean> getRecommendAct() {
        return DataSupport.findAll(HomeActBean.class);
    }

    public void saveRecommendAct(List<HomeActBean> actBeanList) {
        DataSupport.deleteAll(HomeActBean.class);
        DataSupport.saveAll(actBeanList);
    }


    public List<HomeLecturerBean> getRecommendLecture() {
        return DataSupport.findAll(HomeLecturerBean.class);
    }

    public void saveRecommendLecture(List<HomeLecturerBean> recommendLectureBeanList) {
        DataSupport.deleteAll(HomeLecturerBean.class);
        DataSupport.saveAll(recommendLectureBeanList);
    }


    public List<LiveBean> getLiveBeanList() {
        return DataSupport.findAll(LiveBean.class);
    }

    public void saveLiveBeanList(List<LiveBean> liveBeanList) {
        DataSupport.deleteAll(LiveBean.class);
        DataSupport.saveAll(liveBeanList);
    }

    public List<TrainClassBean> getTrainClassBeanList() {
        return DataSupport.findAll(TrainClassBean.class);
    }


    public List<ExamBean> getExamBeanList() {
        return DataSupport.findAll(ExamBean.class);
    }

    public void saveExamBeanList(List<ExamBean> examBeenList) {
        DataSupport.deleteAll(ExamBean.class);
        DataSupport.saveAll(examBeenList);
    }

    public void saveTrainClassBeanList(List<TrainClassBean> trainClassBeanList) {
        DataSupport.deleteAll(TrainClassBean.class);
        DataSupport.saveAll(trainClassBeanList);

    }


    /**
     * Each request* method only sends a URL and parameters through the caller's handler; the reply
     * is read back with the matching parse* method.
     */
    public void requestPathDetail(BaseLoadRequestHandler mHanlder, String pathCateId) {
        mHanlder.sendRequest(RequestTask.getUrl("path/pathDetail"),
                RequestParams.getPathScormCategory(pathCateId));
    }

    /**
     * Returns null when parsing throws, so callers must handle a null result.
     */
    public PathDetailBean parsePathDir(String result) {
        PathDetailBean pathDetailBeen = null;
        try {
            pathDetailBeen = JsonUtils.parseToObjectBean(result, PathDetailBean.class);
        } catch (Exception e) {
        }
        return pathDetailBeen;
    }


    public void requestExamDetail(BaseLoadRequestHandler mHanlder, String examCateId) {
        mHanlder.sendRequest(RequestTask.getUrl("exam/examDetail"),
                RequestParams.get_Exam_Detail(examCateId));
    }
    /**
     * Same parameters as requestExamDetail, sent to the simulated-exam endpoint.
     */
    public void requestSimExamDetail(BaseLoadRequestHandler mHanlder, String examCateId) {
        mHanlder.sendRequest(RequestTask.getUrl("exam/simulate/examDetail"),
                RequestParams.get_Exam_Detail(examCateId));
    }


    public ExamDetailBean parseExamDetailBean(String result) {
        ExamDetailBean examDetailBeen = null;
        try {
            examDetailBeen = JsonUtils.parseToObjectBean(result, ExamDetailBean.class);
        } catch (Exception e) {
        }
        return examDetailBeen;
    }


    public void requestIsCanSurvey(BaseLoadRequestHandler mHanlder, String survey_id) {
        mHanlder.sendRequest(RequestTask.getUrl("survey/surveyBrief"),
                RequestParams.get_IsCan_SURVEY(survey_id));
    }






    /**
     * Returns the value under the "result" key, or null when reading it throws.
     */
    public String parseIsCanSurvey(String result) {
        String isCanSurvey_result = null;
        try {
            isCanSurvey_result = JsonUtils.getKeyResult(result, "result");
        } catch (Exception e) {
        }
        return isCanSurvey_result;
    }

    /**
     * Returns the "description" value, falling back to an empty string rather than null when
     * reading fails.
     */
    public String parseSurveyJuanShouStr(String result) {
        try {
            return JsonUtils.getKeyResult(result, "description");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the "url" value, or null when reading it throws.
     */
    public String parseSurveyUrl(String result) {
        String url = null;
        try {
            url = JsonUtils.getKeyResult(result, "url");
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Sends the same URL and parameters as requestTrain.
     */
    public void requestTrainDetail(BaseLoadRequestHandler mHanlder, String train_id) {
        mHanlder.sendRequest(RequestTask.getUrl("train/class/classDetail"),
                TrianRequestParams.trianDetail(train_id));
    }

    public TrainClassDetail parseTrainDetail(String result) {
        TrainClassDetail trainClassDetail = null;
        try {
            trainClassDetail = JsonUtils.parseToObjectBean(result, TrainClassDetail.class);
        } catch (Exception e) {
        }
        return trainClassDetail;
    }

    public void requestScormDir(BaseLoadRequestHandler mHanlder, String cateId) {
        mHanlder.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"),
                RequestParams.getCourseScormCategory(cateId));
    }

    public void requestLectureInfo(BaseLoadRequestHandler mHanlder, String userId) {
        mHanlder.sendRequest(RequestTask.getUrl("sys/getLectureInfo"),
                RequestParams.getLectureInfoParam(userId));
    }

    /**
     * Returns null when the reply cannot be parsed.
     */
    public ScormCategoryBean parseScormDir(String result) {
        ScormCategoryBean scormCategoryBean = null;
        try {
            scormCategoryBean = JsonUtils.parseToObjectBean(result, ScormCategoryBean.class);
        } catch (Exception e) {
        }
        return scormCategoryBean;

    }

    /**
     * Returns null when the reply cannot be parsed.
     */
    public HomeLectureInfoBean parseLectureInfo(String result) {
        HomeLectureInfoBean bean = null;
        try {
            bean = JsonUtils.parseToObjectBean(result, HomeLectureInfoBean.class);
        } catch (Exception e) {
        }
        return bean;
    }


    public void requestDocDetail(BaseLoadRequestHandler mHanlder, String cateId) {
        mHanlder.sendRequest(RequestTask.getUrl("doc/docDetail"),
                RequestParams.get_Doc_Detail(cateId));
    }

    /**
     * Returns null when the reply cannot be parsed.
     */
    public DocDetailBean parseDetailBean(String result) {
        DocDetailBean docDetailBean = null;
        try {
            docDetailBean = JsonUtils.parseToObjectBean(result, DocDetailBean.class);
        } catch (Exception e) {
        }
        return docDetailBean;
    }

    public void  requestTrain(BaseLoadRequestHandler mHanlder, String id) {
        mHanlder.sendRequest(RequestTask.getUrl("train/class/classDetail"),
                TrianRequestParams.trianDetail(id));
    }




    /**
     * Unlike banners, regions are filtered on the orgName and user_id columns, which
     * saveHomeRegionList stamps before saving.
     */
    public List<HomeRegionBean> getLastRegionBeanList() {
        return DataSupport.where("orgName = ? and user_id = ?",
                ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2()).
                find(HomeRegionBean.class);
    }

    public List<HomeNavBean> getLastHomeNavBean() {
        return DataSupport.findAll(HomeNavBean.class);
    }

    private List<HomeNavBean> lastHomeNavBeanList;

    /**
     * Sends a request with no parameters. The what and from values are passed on to RequestTask,
     * and the reply arrives on the shared handler.
     */
    public void  loadEveryModelData(String url,int what,int from) {
        RequestTask.task(url, null,loadModelDataHandler,what,from);
    }

    public void  loadEveryModelData(String url, Map<String, Object> paramsMap, int what, int from) {
        RequestTask.task(url,paramsMap,loadModelDataHandler,what,from);
    }

    /**
     * Replies are counted only in refresh mode, which matches the reset to 4 in
     * loadHotCourseModelData.
     */
    private void countReturnedUrl(){
        if (isStartRefresh) {
            urlCount--;
        }
    }

    /**
     * Stamps each region with the current org and user, then deletes only that account's old rows
     * before saving. Other accounts' cached regions survive. A null list fails in the loop before
     * anything is deleted.
     */
    public void  saveHomeRegionList(List<HomeRegionBean> regionBeanList) {
        for (HomeRegionBean regionBean :regionBeanList){
            regionBean.setOrgName(ZXYApplication.getLogin_Org());
            regionBean.setUser_id(ZXYApplication.getUserId_2());
        }
        DataSupport.deleteAll(HomeRegionBean.class,"orgName = ? and user_id = ?",ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2());
        DataSupport.saveAll(regionBeanList);
    }

    /**
     * Clears four cached tables for every account: regions, recommended courses, exams and hot
     * courses. The other module tables written above are left in place.
     */
    public static void  deleteAll(){
        DataSupport.deleteAll(HomeRegionBean.class);
        DataSupport.deleteAll(HomeCourseBean.class);
        DataSupport.deleteAll(ExamBean.class);
        DataSupport.deleteAll(CourseBean.class);
    }

}
