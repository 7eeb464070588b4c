/*
 * Drives the category directory on the all-documents screen. It requests category JSON from
 * doc/category and replaces the locally stored DOC_DIR categories with the parsed list. It then
 * answers the directory layout's queries for top-level and child categories; each list is headed
 * by an entry for the current level carrying its count. Picking a category stores its rule id in
 * the static rule_id and asks the fragment to reload its list. Switching pages loads the directory
 * only on the directory tab and closes it on the new and hot tabs.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.os.Handler;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.doc.view.AllDocFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.base.model.dirlayout.DirDao;
import com.pelvolix.mlds.common.base.model.dirlayout.DirLayout;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 文档内容目录选项卡控制
 */
public class DocDirController implements DirLayout.DirControllerImpl{

    //父view
    private AllDocFragment fragment;
    /**
     * Static, so the selected category can be read without this instance. Every construction
     * resets it to "", the same rule id the root entry in findFDirData carries.
     */
    public static String rule_id;
    private DirDao dirDao;

    public DocDirController(AllDocFragment fragment) {
        this.fragment = fragment;
        rule_id = "";
        dirDao = new DirDao();
    }
    /**
     * 内容页面滑动监听
     */
    public void onPageSelected(int position) {
        // The tag of the fragment at the selected position decides the action; a tag matching none
        // of the three strings does nothing.
        String fragTag = fragment.setAdapter().getFragments()[position].getFragTag();
        if (fragTag.equals(getString(R.string.doc_fragment_tag_all_dir))){
            //切换到目录
            //加载目录数据，定位到所在的子目录位置
            fragment.loadDirLayout();
        } else if(fragTag.equals(getString(R.string.doc_fragment_tag_all_new))){
            //关闭目录
            fragment.closeDirLayout(true);
        }else if(fragTag.equals(getString(R.string.doc_fragment_tag_all_hot))){
            //关闭目录
            fragment.closeDirLayout(true);
        }
    }

    @Override
    public void requestDirData(Handler handler) {
        RequestTask.task(RequestTask.getUrl("doc/category"), RequestParams.get_Dir_DOC(), handler);
    }

    @Override
    public boolean saveDirData(String data) {
        // An empty response reports failure without touching the stored categories.
        if(StringUtils.isEmpty(data)){
            return false;
        }
        try {
            List<DirBean> list_db = JsonUtils.parseToObjectList(data, DirBean.class);
            for (DirBean dirBean:list_db){
                // Each entry is tagged DOC_DIR so that document categories are kept apart from
                // other directory types handled by DirDao.
                dirBean.setDirType("DOC_DIR");
            }
            // Old DOC_DIR rows are deleted before the new ones are saved, so a refresh replaces
            // the list rather than appending to it. Sub-directory links are then rebuilt over the
            // new list. A JSON parse failure happens before this point and leaves the old data in
            // place.
            dirDao.deleteDirBeans("DOC_DIR");
            dirDao.saveDirBeans(list_db);
            dirDao.updateDirBeanSubDirs("DOC_DIR" , list_db);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 查询根目录子目录
     * @return 对象
     */
    @Override
    public List<DirBean> findFDirData(String title) {
        try {
            List<DirBean> list_db = dirDao.findDirBeans("DOC_DIR",
                    dirDao.findALL_My_id("DOC_DIR", "ParentId"));
            // A synthetic first entry stands for the root level itself. It carries the given
            // title, an empty rule id and the count looked up with "ParentId".
            DirBean db = new DirBean();
            db.setTitleName(title);
            db.setRule_id("");
            //查询数量
            db.setCount(dirDao.findDirCounts("DOC_DIR", "parent_id", "ParentId"));
            list_db.add(0, db);
            return list_db;
        } catch (Exception e) {
            e.printStackTrace();
            // On any error the layout gets null instead of a list.
            return null;
        }
    }

    /**
     * 查询子目录
     * @param cur_title 当前目录名称
     * @param rule_id id
     * @param cur_id 当前目录id
     * @return 对象
     */
    @Override
    public List<DirBean> findSDirData(String cur_title, String rule_id, String cur_id) {
        try {
            List<DirBean> list_db = dirDao.findDirBeans("DOC_DIR", cur_id);
            // Same head-entry pattern one level down: the current directory's title, rule id and
            // count lead the list of its sub-directories.
            DirBean db = new DirBean();
            db.setTitleName(cur_title);
            db.setRule_id(rule_id);
            db.setCount(dirDao.findDirCounts("DOC_DIR", "my_id", cur_id));
            list_db.add(0, db);
            return list_db;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新数据
     * @param count
     * @param rule_id
     */
    @Override
    public void reshListData(String count, String rule_id) {
        // The static rule_id is updated before the fragment reloads with the given count.
        DocDirController.rule_id = rule_id;
        fragment.reshCourseList(count);
    }

    /**
     * 获取字符串资源
     * @param idString 对应的string
     * @return 数据
     */
    public String getString(int idString) {
        return ResourceUtils.getString(idString);
    }

    /**
     * 网络错误
     */
    @Override
    public void noNetWork() {
        // On a network error the fragment returns to its previous page position.
        fragment.reBackLastPosition();
    }

    /**
     * 没有数据，一级目录没有数据
     */
    @Override
    public void showNoDatas() {
        // Shown when the top level has no categories.
        ToastUtils.show(fragment.getActivity(), ResourceUtils.
                getString(R.string.doc_fragment_dir_nodata));
    }
}
