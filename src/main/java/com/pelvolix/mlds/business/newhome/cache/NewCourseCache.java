/*
 * Caches two directory trees as DirBean rows in LitePal, told apart by the dirType values
 * "COURSE_EMPLOY_DIR" and "COURSE_GROUP_DIR". Each save method replaces every stored row of its
 * type with the given list. Each get method reads those rows back and groups them by parent_id
 * into a map from parent to children.
 */
package com.pelvolix.mlds.business.newhome.cache;

import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class NewCourseCache {
    public static final String PARENTID = "ParentId";

    /**
     * 保存机构解构
     * @param list
     */
    public void saveCompany( List<DirBean> list){
        // A null or empty list returns before the delete, so the previous cache survives.
        if(ListUtils.isEmpty(list)){
            return;
        }
        // Deleting first keeps repeated saves from piling up duplicate rows of this type.
        DataSupport.deleteAll(DirBean.class, "dirType = ?","COURSE_EMPLOY_DIR");
        for (DirBean bean : list) {
            // Clearing the LitePal object id makes save() insert a new row instead of updating the
            // old one, which was just deleted.
            bean.resetBaseObjId();
            bean.setDirType("COURSE_EMPLOY_DIR");
            bean.save();
        }
    }

    /**
     * 获取本地组织结构缓存
     * @return
     */
    public HashMap<String, List<DirBean>> getCompanyMap() {
         // Example: rows A and B with parent "0" and C with parent "A" give {"0": [A, B], "A":
         // [C]}, with children in query order. An empty cache gives an empty map, not null.
         HashMap<String, List<DirBean>> map = new HashMap<String, List<DirBean>>();
        List<DirBean> list = DataSupport.where("dirType = ?", "COURSE_EMPLOY_DIR")
                .find(DirBean.class);
        List<DirBean> everyList;
        for (DirBean bean : list) {
            String parent_id = bean.getParent_id();
            everyList = map.get(parent_id);
            if(everyList==null){
                everyList = new ArrayList<DirBean>();
                map.put(parent_id, everyList);
            }
            everyList.add(bean);
        }
        return map;
    }

    /**
     * Same grouping as getCompanyMap, applied to the group rows.
     */
    public HashMap<String, List<DirBean>> getGroupMap() {
        HashMap<String, List<DirBean>> map = new HashMap<String, List<DirBean>>();
        List<DirBean> list = DataSupport.where("dirType = ?", "COURSE_GROUP_DIR")
                .find(DirBean.class);
        List<DirBean> everyList;
        for (DirBean bean : list) {
            String parent_id = bean.getParent_id();
            everyList = map.get(parent_id);
            if(everyList==null){
                everyList = new ArrayList<DirBean>();
                map.put(parent_id, everyList);
            }
            everyList.add(bean);
        }
        return map;
    }

    /**
     * 保存组织结构
     * @param list
     */
    public void saveGroup(List<DirBean> list){
        if(ListUtils.isEmpty(list)){
            return;
        }
        // Same replace-all order as saveCompany, for the group type.
        DataSupport.deleteAll(DirBean.class, "dirType = ?","COURSE_GROUP_DIR");
        for (DirBean bean : list) {
            bean.resetBaseObjId();
            bean.setDirType("COURSE_GROUP_DIR");
            bean.save();
        }
    }
}
