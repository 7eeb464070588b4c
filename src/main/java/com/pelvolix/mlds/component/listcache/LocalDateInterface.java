package com.pelvolix.mlds.component.listcache;

import java.util.List;

/**
 * 列表控制器的本地缓存：刷新出的第一页是否保存、交给谁保存、没网时读哪份缓存。
 */
public interface LocalDateInterface {

    /** 这一次刷新的数据是否需要存为缓存 */
    boolean isNeedSave();

    /** 刷新得到的第一页数据，等待保存 */
    void save(List<Object> list);

    /** 读取本地缓存并填进列表 */
    void findLocalData();
}
