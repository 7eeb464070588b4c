package com.pelvolix.mlds.component.listcache;

import java.util.List;

/**
 * 把列表数据写成缓存行：给每个实体标上缓存类别、用户、机构后保存，最多 maxCount 条。
 * 由 ListCacheUtils.saveCache 调用。
 */
public interface UpdateBeanInterface {

    void updateSaveData(List<?> dataList, int maxCount);
}
