/*
 * Reads, writes and deletes cached list rows through LitePal. Every query is built by
 * conditions(), which always filters on the current user id and organisation and optionally on
 * category and tag. Saving is delegated to an UpdateBeanInterface that tags and stores the rows.
 * refreshData pushes loaded cache into a live list and redraws its adapter on the UI thread.
 */
package com.pelvolix.mlds.component.listcache;

import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.ListUtils;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表缓存（LitePal）。缓存行带 cate_type（列表类别）、indicate_status（列表 tag）、
 * save_cache_user_id、save_cache_org 四列，只读写当前用户、当前机构的行。
 */
public class ListCacheUtils {

    /** 每个列表最多缓存的条数 */
    public static final int MAX_CACHE_COUNT = 20;

    /** 保存：由实现者给实体打标记并写库 */
    public static void saveCache(List<?> list, UpdateBeanInterface updateBean) {
        // An empty list or a missing saver makes this a no-op.
        if (ListUtils.isEmpty(list) || updateBean == null) {
            return;
        }
        // The list is copied into a new ArrayList<Object> before it is handed over.
        updateBean.updateSaveData(new ArrayList<Object>(list), MAX_CACHE_COUNT);
    }

    /** 当前用户、机构下某类列表的缓存 */
    public static <T> List<T> loadLocalCache(Class<T> clazz, String cateType, String tag) {
        try {
            // Any database error is printed and turned into an empty list, so callers never get
            // null here.
            return DataSupport.where(conditions(cateType, tag)).find(clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    /** 当前用户、机构下该实体的全部缓存 */
    public static <T> List<T> loadLocalCache(Class<T> clazz) {
        // Null category and tag drop those filters, leaving only user and organisation.
        return loadLocalCache(clazz, null, null);
    }

    public static void delete(Class<?> clazz, String cateType, String tag) {
        DataSupport.deleteAll(clazz, conditions(cateType, tag));
    }

    public static void delete(Class<?> clazz) {
        delete(clazz, null, null);
    }

    /** 删除一条缓存（my_id 为 id） */
    public static void deleteSingle(Class<?> clazz, String id, String cateType, String tag) {
        String[] base = conditions(cateType, tag);
        String[] where = new String[base.length + 1];
        where[0] = base[0] + " and my_id = ?";
        // Keeps the clause at index 0 and moves the arguments up: base [clause, uid, org] of
        // length 3 becomes [clause plus my_id, uid, org, id] of length 4.
        System.arraycopy(base, 1, where, 1, base.length - 1);
        where[base.length] = id;
        DataSupport.deleteAll(clazz, where);
    }

    /** 用缓存替换列表内容，并在主线程刷新列表、收起提示 */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void refreshData(List list, List<?> cacheList, final BasePullToRefreshListView listView) {
        if (list == null || ListUtils.isEmpty(cacheList)) {
            return;
        }
        // The caller's list is changed in place, so the adapter backed by it sees the cached
        // items.
        list.clear();
        list.addAll(cacheList);
        listView.getListView().post(new Runnable() {
            // Expects the ListView adapter to be a HeaderViewListAdapter wrapping a BaseAdapter;
            // posting runs the notify on the view's UI thread.
            public void run() {
                ((BaseAdapter) ((HeaderViewListAdapter) listView.getListView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                listView.getPromptView().displayLayout(8);
            }
        });
    }

    /** where 条件；空的类别、tag 不作条件 */
    private static String[] conditions(String cateType, String tag) {
        List<String> args = new ArrayList<String>();
        StringBuilder where = new StringBuilder("save_cache_user_id = ? and save_cache_org = ?");
        args.add(ZXYApplication.getUserId_2());
        args.add(ZXYApplication.getLogin_Org());
        if (!TextUtils.isEmpty(cateType)) {
            where.append(" and cate_type = ?");
            args.add(cateType);
        }
        if (!TextUtils.isEmpty(tag)) {
            where.append(" and indicate_status = ?");
            args.add(tag);
        }
        // LitePal expects the clause first and its arguments after it: cateType "course" with an
        // empty tag gives [clause with cate_type, uid, org, "course"].
        args.add(0, where.toString());
        return args.toArray(new String[0]);
    }
}
