// Stand-in for baozi TreeRecyclerView (com.baozi.treerecyclerview), which no registry serves:
// turns beans into tree rows, each of the TreeItem class that its bean's @TreeDataType names.
package com.baozi.treerecyclerview.factory;

import com.baozi.treerecyclerview.annotation.TreeDataType;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemHelperFactory {

    public static List<TreeItem> createItems(List<?> list) {
        return createItems(list, null);
    }

    /**
     * Beans whose class (or a superclass) carries no @TreeDataType are skipped. A null list gives
     * an empty one.
     */
    @SuppressWarnings("unchecked")
    public static List<TreeItem> createItems(List<?> list, TreeItemGroup treeItemGroup) {
        List<TreeItem> items = new ArrayList<TreeItem>();
        if (list == null) {
            return items;
        }
        for (Object data : list) {
            if (data == null) {
                continue;
            }
            Class<? extends TreeItem> itemClass = itemClassOf(data.getClass());
            if (itemClass == null) {
                continue;
            }
            TreeItem item;
            try {
                item = itemClass.newInstance();
            } catch (InstantiationException e) {
                throw new IllegalStateException(itemClass.getName() + " needs a public no-argument constructor", e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(itemClass.getName() + " needs a public no-argument constructor", e);
            }
            item.setParentItem(treeItemGroup);
            item.setData(data);
            items.add(item);
        }
        return items;
    }

    private static Class<? extends TreeItem> itemClassOf(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            TreeDataType annotation = c.getAnnotation(TreeDataType.class);
            if (annotation != null) {
                return annotation.iClass();
            }
        }
        return null;
    }
}
