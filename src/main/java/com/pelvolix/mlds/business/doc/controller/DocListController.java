/*
 * Sets up and drives one document list screen, picking the server endpoint from the cache tag
 * given to the constructor, and serves as that list's local cache source and sink. The constructor
 * configures a SimpleFragmentDao, setUIDao attaches the list, adapter and view, and requestData
 * then builds the pull-to-refresh list view around the dao and this controller. Through the cache
 * interfaces, findLocalData fills the fragment's list from stored DocBean rows, save stages rows
 * in saveList, and saveCacheData deletes the rows stored for this tag before handing the staged
 * ones to ListCacheUtils.saveCache with this controller. It also requests and parses document
 * detail and looks up offline download records for the current user and org.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.doc.bean.DocBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.view.DocBFragment;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.business.person.view.PersonDocFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/****
 * 文档相关的控制层
 *
 */
public class DocListController  implements LocalDateInterface,UpdateBeanInterface {

    /**
     * Owning fragment; whether it is a DocBFragment or a PersonDocFragment decides which list
     * findLocalData fills and which branch saveCacheData takes.
     */
    private Fragment fragment;
    private SimpleFragmentDao dao;
    private BasePullToRefreshListView baseListView;
    /**
     * Chooses the endpoint in the constructor and, together with cateType, keys the cached rows so
     * each tab keeps its own cache.
     */
    private String loadLocalCacheTag;
    private String cateType = "doc";
    /**
     * Rows staged by save() and written by saveCacheData; they stay here until the next save()
     * replaces them.
     */
    private List<Object> saveList = new ArrayList<>();
    /**
     * Reported to the cache layer through isNeedSave(); it stays true until updateDao runs with a
     * non-empty rule_id.
     */
    private boolean isNeedSave=true;

    public DocListController(Fragment activity, String _loadLocalCacheTag) {
        this.fragment = activity;
        dao = new SimpleFragmentDao();
        this.loadLocalCacheTag = _loadLocalCacheTag;
        // If the tag matches none of the four strings, the dao gets no bean class, URL or params.
        if (_loadLocalCacheTag.equals(ResourceUtils.getString(R.string.doc_fragment_tag_all_new))) {
            setNewDocDao();
        } else if (_loadLocalCacheTag.equals(ResourceUtils.getString(R.string.doc_fragment_tag_all_hot))) {
            setHotDocDao();
        } else if (_loadLocalCacheTag.equals(ResourceUtils.getString(R.string.doc_fragment_tag_collect))) {
            setCollectDocDao();
        } else if (_loadLocalCacheTag.equals(ResourceUtils.getString(R.string.doc_fragment_tag_publish))) {
            setPublishDocDao();
        }
    }

    /**
     * 更新Dao请求参数
     */
    public void updateDao() {
        // A filter rule id set in DocDirController turns caching off, so filtered results never
        // replace the unfiltered cache. Clearing the filter turns caching back on.
        isNeedSave=StringUtils.isEmpty(DocDirController.rule_id); //筛选的时候不保存缓存
        // Only the params are rebuilt, back to page 1 with the current rule_id; the URL chosen in
        // the constructor stays the same.
        dao.setParams(RequestParams.get_ALL_DOC(1, DocDirController.rule_id));
    }

    /**
     * 最新文档Dao
     */
    private void setNewDocDao() {
        dao.setJsonBean(DocBean.class);
        dao.setRequestUrl(RequestTask.getUrl("doc/newestList"));
        // Reads the static rule_id as it stands when the controller is built; later changes need
        // updateDao.
        dao.setParams(RequestParams.get_ALL_DOC(1, DocDirController.rule_id));
    }


    /**
     * 热门文档Dao
     */
    private void setHotDocDao() {
        dao.setJsonBean(DocBean.class);
        dao.setRequestUrl(RequestTask.getUrl("doc/hotestList"));
        dao.setParams(RequestParams.get_ALL_DOC(1, DocDirController.rule_id));
    }

    /**
     * 收藏文档Dao
     */
    private void setCollectDocDao() {
        dao.setJsonBean(DocBean.class);
        dao.setRequestUrl(RequestTask.getUrl("user/myDocFavorite"));
        // Collect and publish lists ignore the directory filter and always send an empty rule id.
        dao.setParams(RequestParams.get_ALL_DOC(1, ""));
    }

    /**
     * 我的文档Dao
     */
    private void setPublishDocDao() {
        dao.setJsonBean(DocBean.class);
        dao.setRequestUrl(RequestTask.getUrl("doc/myPublish"));
        dao.setParams(RequestParams.get_ALL_DOC(1, ""));
    }

    /**
     * 相关UI数据对象
     * @param list
     * @param adapter
     * @param listView
     */
    public void setUIDao(List<Object> list, ListAdapter adapter, View listView) {
        // These should be set on the same dao that is later passed to requestData, since the list
        // view and controller built there work on that dao.
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(listView);
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }

    /**
     *  首次请求数据
     */
    public void requestData(SimpleFragmentDao _dao) {
        // Mode.BOTH enables both pull-down refresh and pull-up paging. This controller is passed
        // to SimpleFragmentController and to the list view as the cache source.
        this.baseListView = new BasePullToRefreshListView(
                fragment.getActivity(), new SimpleFragmentController(_dao, this),
                PullToRefreshBase.Mode.BOTH,this);
        // Stores the fragment's cache type in refreshCarchData and passes the same value to the
        // first load. The cast throws ClassCastException if the fragment is not a
        // RefreshCarchFragment.
        baseListView.fristLoadRequest(((RefreshCarchFragment) fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment));
    }


    public BasePullToRefreshListView getBaseListView() {
        return baseListView;
    }

    /**
     * doc详情
     * @param _request
     * @param doc_id
     */
    public void requestDocDetail(BaseLoadRequestHandler _request, String doc_id) {
        // The response comes back through the caller's handler, which can then turn the JSON into
        // a bean with parseDetailBean.
        _request.sendRequest(RequestTask.getUrl("doc/docDetail"), RequestParams.get_Doc_Detail(doc_id));
    }

    /**
     * 解析成detailBean
     * @param json
     * @return
     */
    public DocDetailBean parseDetailBean(String json) {
        try {
            return JsonUtils.parseToObjectBean(json, DocDetailBean.class);
        } catch (Exception e) {
            // Any parse failure yields null, so callers must check the result.
            return null;
        }
    }

    @Override
    public void findLocalData() {
        // At most one branch runs, with DocBFragment checked first; any other fragment type loads
        // nothing. Both read rows stored under cateType "doc" and this tag.
        if(getDocFragment()!=null)
            ListCacheUtils.refreshData(getDocFragment().getList(), ListCacheUtils.loadLocalCache(DocBean.class, cateType, loadLocalCacheTag), baseListView);
        else if(getPersonDocFragment()!=null)
            ListCacheUtils.refreshData(getPersonDocFragment().getList(), ListCacheUtils.loadLocalCache(DocBean.class, cateType, loadLocalCacheTag), baseListView);
    }

    public DocBFragment getDocFragment() {
        if (fragment != null && fragment instanceof DocBFragment)
            return (DocBFragment) fragment;
        return null;
    }

    public PersonDocFragment getPersonDocFragment() {
        if (fragment != null && fragment instanceof PersonDocFragment)
            return (PersonDocFragment) fragment;
        return null;
    }
    /**
     * 保存缓存
     */
    public void saveCacheData() {
        if(getDocFragment()!=null){//保存缓存
            // For DocBFragment an empty staged list keeps the old cache. The PersonDocFragment
            // branch deletes and saves even when saveList is empty.
            if(!ListUtils.isEmpty(saveList)){
                // Deleting first stops rows from earlier loads piling up under the same tag.
                ListCacheUtils.delete(DocBean.class, cateType, loadLocalCacheTag);
                ListCacheUtils.saveCache(saveList, this);  // 保存文档的缓存
            }
        }else if(getPersonDocFragment()!=null){ //保存缓存
            ListCacheUtils.delete(DocBean.class, cateType, loadLocalCacheTag);
            ListCacheUtils.saveCache(saveList, this);  // 保存文档的缓存
        }
    }


    /**
     * 最后设置需要保存到数据库的连接数据
     * @param list 首次加载的数据
     * @param pageCount 需要保存的条数
     */
    @Override
    public void updateSaveData(List<?> list, int pageCount) {
        // Tags each bean and saves at most pageCount of them. For example, with 25 beans and
        // pageCount 10, count runs from 1 to 10 over the first ten, and the eleventh hits break.
        // Tagging runs before the count check, so that eleventh bean is tagged but not saved. With
        // a pageCount of 0 or less, nothing is saved.
        List listAll=new ArrayList();
        // Unchecked cast: the list must hold DocBean objects, or the loop throws
        // ClassCastException.
        List<DocBean> _list= (List<DocBean>) list;
        int count=1;
        for (DocBean docBean : _list) {
            docBean.setCate_type(cateType);
            docBean.setIndicate_status(loadLocalCacheTag);
            docBean.setSave_cache_user_id(ZXYApplication.getUserId_2());
            docBean.setSave_cache_org(ZXYApplication.getLogin_Org());
            // Beans already saved have their LitePal id cleared, so saveAll inserts them as new
            // rows instead of updating old ones.
            if(docBean.isSaved()){
                docBean.resetBaseObjId();
            }
            if(count<=pageCount){
                listAll.add(docBean);
                count++;
                continue;
            }
            break;
        }
        DataSupport.saveAll(listAll);
    }
    @Override
    public boolean isNeedSave() {
        return isNeedSave;
    }

    @Override
    public void save(List<Object> saveCacheList) {
        // Copies the elements into saveList, so later changes to the caller's list object do not
        // reach saveList.
        saveList.clear();
        saveList.addAll(saveCacheList);
    }

    public OfflineDocInfoBean searchOfflineDoc(String doc_id) {
        try {
            // Matches org, user and document id, so a download made under another account or org
            // is not returned. Only the first match is used, and a query error is printed and
            // gives null.
            List<OfflineDocInfoBean> listOffineVideoInfoBeans=DataSupport.where("orgName = ? and user_id = ? and doc_id = ?",
                    ZXYApplication.getLogin_Org(),
                    ZXYApplication.getUserId_2(),
                    doc_id
            ).find(OfflineDocInfoBean.class);
            if(!ListUtils.isEmpty(listOffineVideoInfoBeans)){
                return listOffineVideoInfoBeans.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
