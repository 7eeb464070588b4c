/*
 * Backs the expert list screens. Topic categories are shown first from the local LitePal cache,
 * then refreshed from the network and written back to the cache. The expert list is fed through a
 * SimpleFragmentDao into a pull-to-refresh list, and the latest page can be saved to the local
 * cache. Cached rows are scoped by cateType, loadLocalCacheTag, the current user id and the login
 * org, so each tab and each user keeps a separate cache. The instance only prepares the dao;
 * setUIDao must run before requestListData.
 */
package com.pelvolix.mlds.business.question.controller.expert;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.view.expert.QExpertFragment;
import com.pelvolix.mlds.business.question.view.expert.QExpertItemFragment;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 描述：专家业务逻辑
 */
public class QExpertController implements LocalDateInterface, UpdateBeanInterface {

    /**
     * Host screen. Casts elsewhere require it to be a RefreshCarchFragment, QExpertFragment or
     * QExpertItemFragment, depending on the method called.
     */
    private Fragment fragment;
    private SimpleFragmentDao dao;
    private String cateType = "question";
    private String loadLocalCacheTag;
    private BasePullToRefreshListView baseListView;
    /**
     * Latest list handed over through save(). It is held here and only written to the database by
     * saveCacheData.
     */
    private List<Object> saveList = new ArrayList<>();

    /**
     * Leaves dao null, so only members that never touch dao, such as requestExpertTopic, work on
     * an instance built this way. The cache tag is fixed to "expert".
     */
    public QExpertController(Fragment fragment) {
        this.fragment = fragment;
        this.loadLocalCacheTag = "expert";
    }

    /**
     * Prepares page 1 of the expertsByCategory request for the given category type. The tag
     * becomes the cache tag, keeping cached experts of different tabs apart.
     */
    public QExpertController(Fragment fragment, String tag, String type) {
        this.fragment = fragment;
        this.loadLocalCacheTag = tag;
        this.dao = new SimpleFragmentDao();
        this.dao.setJsonBean(QExpertBean.class);
        this.dao.setRequestUrl(RequestTask.getUrl("question/expertsByCategory"));
        this.dao.setParams(QuestionRequestParams.getExpertsByCategory(1, type));
    }

    /**
     * Wires the list, adapter and view into the dao. SimpleFragmentController reads them from the
     * dao, so this must run before requestListData.
     */
    public void setUIDao(List<Object> list, BaseAdapter adapter,
                         View view) {
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(view);
    }

    /**
     * 请求列表数据
     */
    public void requestListData(SimpleFragmentDao dao) {
        // With no request URL, nothing is created and baseListView stays null.
        if (!StringUtils.isEmpty(dao.getRequestUrl())) {
            baseListView = new BasePullToRefreshListView(fragment.getActivity(), new SimpleFragmentController(dao,this),
                    PullToRefreshBase.Mode.BOTH,this);
            // The assignment inside the argument stores the cache type on the fragment and passes
            // that same value to the first load. This requires fragment to be a
            // RefreshCarchFragment.
            baseListView.fristLoadRequest(((RefreshCarchFragment) fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment));
        }
    }

    /**
     * Cached topics are shown at once, and the network request is always sent afterwards. If
     * reading the cache or casting the fragment throws, the request is still sent from the catch
     * block.
     */
    public void requestExpertTopic() {
        try {
            //从本地缓存获取数据
            List<QTopicBean> list = DataSupport.where("cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?", cateType, loadLocalCacheTag, ZXYApplication.getUserId_2(), ZXYApplication.getLogin_Org()).find(QTopicBean.class);
            // An empty cache leaves the category layout untouched until the network answer
            // arrives.
            if (!ListUtils.isEmpty(list)) {
                ((QExpertFragment) fragment).getCategoryLayout().setVisibility(View.VISIBLE);
                ((QExpertFragment) fragment).getTopicList().clear();
                ((QExpertFragment) fragment).getTopicList().addAll(list);
                ((QExpertFragment) fragment).getEtPagerAdapter().notifyDataSetChanged();
                ((QExpertFragment) fragment).getTabStrip().notifyDataSetChanged();
            }
            //网络请求数据
            RequestTask.task(RequestTask.getUrl("question/topicCategorys"), QuestionRequestParams.getTopicCategorys(),topicHandler);
        } catch (Exception e) {
            e.printStackTrace();
            RequestTask.task(RequestTask.getUrl("question/topicCategorys"), QuestionRequestParams.getTopicCategorys(),topicHandler);
        }
    }

    /**
     * msg.what 3 carries the JSON string of a successful response. 4 and 8 show a generic error,
     * and 7 carries a BaseJson whose message is shown. Other codes are ignored, and the message is
     * always reported as handled.
     */
    private Handler topicHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3://添加一个默认全部
                    try {
                        final List<QTopicBean> topicBeanList = JsonUtils.parseToObjectList((String) msg.obj, QTopicBean.class);
                        // An empty topic list hides the whole category bar instead of showing only
                        // the "all" entry.
                        if (ListUtils.isEmpty(topicBeanList)) {
                            ((QExpertFragment) fragment).getCategoryLayout().setVisibility(View.GONE);
                        } else {
                            ((QExpertFragment) fragment).getCategoryLayout().setVisibility(View.VISIBLE);
                            ((QExpertFragment) fragment).getTopicList().clear();
                            // A synthetic "all" topic with an empty id, preselected, is put at
                            // index 0. It is also stored in the cache, so the cache path above
                            // gets it back without adding it again.
                            QTopicBean qTopicBean = new QTopicBean();
                            qTopicBean.setMy_id("");
                            qTopicBean.setCurrentSelect(true);
                            qTopicBean.setName(fragment.getActivity().getString(R.string.question_expert_topic_all_lab));
                            topicBeanList.add(0, qTopicBean);

                            ((QExpertFragment) fragment).getTopicList().addAll(topicBeanList);
                            ((QExpertFragment) fragment).getEtPagerAdapter().notifyDataSetChanged();
                            ((QExpertFragment) fragment).getTabStrip().notifyDataSetChanged();
                            // The database write runs off the main thread. Deleting first and then
                            // saving leaves only the newest topic set in the cache for this user,
                            // org and tag.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (QTopicBean topicBean : topicBeanList) {
                                        topicBean.setCate_type(cateType);
                                        topicBean.setIndicate_status(loadLocalCacheTag);
                                        topicBean.setSave_cache_user_id(ZXYApplication.getUserId_2());
                                        topicBean.setSave_cache_org(ZXYApplication.getLogin_Org());
                                    }
                                    //先删除
                                    DataSupport.deleteAll(QTopicBean.class, "cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?", cateType, loadLocalCacheTag, ZXYApplication.getUserId_2(), ZXYApplication.getLogin_Org());
                                    DataSupport.saveAll(topicBeanList);
                                }
                            }).start();
                        }

                    } catch (Exception e) {
                        // Reached when the JSON cannot be parsed into QTopicBean, for example a
                        // malformed body.
                        ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 4:
                    ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    ToastUtils.show(fragment.getActivity(), ((BaseJson) msg.obj).getMsg());
                    break;
                case 8:
                    ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    break;
            }
            return true;
        }
    });


    @Override
    public void findLocalData() {
        // Only item fragments hold an expert list. Cached QExpertBean rows for this cateType and
        // tag replace the list contents through ListCacheUtils.refreshData.
        if (getQExpertItemFragment() != null) {
            ListCacheUtils.refreshData(getQExpertItemFragment().getList(), ListCacheUtils.loadLocalCache(QExpertBean.class, cateType, loadLocalCacheTag), baseListView);
        }
    }


    public QExpertItemFragment getQExpertItemFragment() {
        if (fragment != null && fragment instanceof QExpertItemFragment) {
            return (QExpertItemFragment) fragment;
        }
        return null;
    }


    /**
     * Always true, so the list layer always hands its data to save().
     */
    @Override
    public boolean isNeedSave() {
        return true;
    }

    /**
     * Copies the list rather than keeping the caller's reference, so later changes to the shown
     * list do not change what gets cached.
     */
    @Override
    public void save(List<Object> list) {
        this.saveList.clear();
        this.saveList.addAll(list);

    }

    /**
     * Stamps each bean with the cache keys and saves at most maxLocalCount beans. For example,
     * with 5 beans and maxLocalCount 2: i=1 adds, i=2 adds, i=3 breaks, so 2 are saved. The third
     * bean is still stamped, because stamping runs before the limit check. With maxLocalCount 0,
     * nothing is saved.
     */
    @Override
    public void updateSaveData(List<?> list, int maxLocalCount) {
        List<QExpertBean> expertBeans = new ArrayList<>();
        int i = 1;
        for (QExpertBean expertBean : (List<QExpertBean>) list) {
            expertBean.setCate_type(cateType);
            expertBean.setIndicate_status(loadLocalCacheTag);
            expertBean.setSave_cache_user_id(ZXYApplication.getUserId_2());
            expertBean.setSave_cache_org(ZXYApplication.getLogin_Org());
            // Beans already persisted get their base object id reset before the batch save.
            if (expertBean.isSaved()) {
                expertBean.resetBaseObjId();
            }
            if (i > maxLocalCount)
                break;
            i++;
            expertBeans.add(expertBean);
        }
        DataSupport.saveAll(expertBeans);
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }


    /**
     * Old rows for this type and tag are deleted before saving. Guarding on a non-empty saveList
     * means an empty result never wipes the existing cache.
     */
    public void saveCacheData() {
        if (getQExpertItemFragment() != null && !ListUtils.isEmpty(saveList)) {
            ListCacheUtils.delete(QExpertBean.class, cateType, loadLocalCacheTag);
            ListCacheUtils.saveCache(saveList, this);
        }
    }

    //请求专家详情
    public void requestExpertDetail(BaseLoadRequestHandler requestHandler, String expertId) {
        // The response goes to the caller's handler; parseExpertDetail turns its JSON into a bean.
        requestHandler.sendRequest(RequestTask.getUrl("question/expertDetail"),
                QuestionRequestParams.getExpertDetail(expertId));
    }

    //解析专家详情json数据
    public QExpertDetailBean parseExpertDetail(String json) {
        // Returns null instead of throwing on bad JSON, so callers must check for null.
        try {
            return JsonUtils.parseToObjectBean(json,
                    QExpertDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

}
