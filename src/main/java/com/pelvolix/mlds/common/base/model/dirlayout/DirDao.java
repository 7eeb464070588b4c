package com.pelvolix.mlds.common.base.model.dirlayout;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DirDao {
	
	/**
	 * Description : 保存目录数据 saveDirBean
	 * @param bean
	 */
	public boolean saveDirBean(DirBean bean) {
		// Returns the result of the single save.
		return bean.save();
	}
	
	/**
	 * Description : 保存目录数据 saveDirBeans
	 * @param list  void
	 */
	public void saveDirBeans(List<DirBean> list) {
		DataSupport.saveAll(list);
	}

	/**
	 * Description : 更新 hasSubDir
	 * @param dirType
	 * @param beans  void
	 */
	public void updateDirBeanSubDirs(String dirType, List<DirBean> beans){
		// Each bean costs one query plus one update. The bean's my_id is used as the parent_id to
		// check for children, and the row is updated by its database id. An empty list does
		// nothing.
		for(DirBean bean : beans){
			bean.setHasSubDir(hasSubDir(dirType, bean.getMy_id()));
			ContentValues values = new ContentValues();
			values.put("hasSubDir", bean.isHasSubDir());
			DataSupport.update(DirBean.class, values, bean.getId());
		}
	}
	
	/**
	 * Description : 删除目录数据 deleteDirBean
	 * @param bean
	 * @return  int
	 */
	public int deleteDirBean(DirBean bean){
		return bean.delete();
	}
	/**
	 * Description : 删除目录数据 deleteDirBeans
	 * @param dirType
	 * @return  int
	 */
	public int deleteDirBeans(String dirType){
		return DataSupport.deleteAll(DirBean.class, "dirType = ? ", dirType);
	}
	
	/**
	 * Description : findDirBeans 
	 * @param dirType
	 * @param parent_id
	 * @return  List<DirBean>
	 */
	public List<DirBean> findDirBeans(String dirType, String parent_id){
		 // Returns the direct children of parent_id within one dirType.
		 return DataSupport.where("dirType = ? and parent_id = ?", dirType, parent_id).find(DirBean.class);
	}

	/**
	 * Description : findALL_My_id 找到对应 dirType 与 parent_id 的第一条 my_id
	 * @param dirType
	 * @param parent_id
	 * @return  String
	 */
	public String findALL_My_id(String dirType, String parent_id){
		// String.valueOf turns a null argument into the text "null".
		Cursor cursor = DataSupport.findBySQL("select my_id from DirBean where dirType = ? and parent_id = ?",
				String.valueOf(dirType), String.valueOf(parent_id));
		// Returns "" when no row matches. When several rows match, only the first my_id is
		// returned.
		String my_id = "";
		if(cursor.moveToFirst()){
			my_id = cursor.getString(cursor.getColumnIndex("my_id"));
		}
		cursor.close();
		return my_id;
	}
	
	/**
	 * Description : hasSubDir 是否含有子类
	 * @param dirType
	 * @param parent_id
	 * @return  boolean
	 */
	public boolean hasSubDir(String dirType, String parent_id){
		 // Loads every matching row just to test whether at least one exists.
		 return DataSupport.where("dirType = ? and parent_id = ?", dirType, parent_id).find(DirBean.class).size() > 0;
	}
	/**
	 * Description : 找到对应数量
	 * @param dirType
	 * @param keyTag
	 * @param keyValue
	 * @return  int
	 */
	public int findDirCounts(String dirType,String keyTag,String keyValue){
		// keyTag 为列名，无法绑定；值部分使用参数绑定
		Cursor cursor = DataSupport.findBySQL("select count from DirBean where dirType = ? and "+keyTag+" = ?",
				String.valueOf(dirType), String.valueOf(keyValue));
		// Returns 0 when no row matches. When several rows match, only the first count is used.
		int count = 0;
		if(cursor.moveToFirst()){
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();
		return count;
		
	}
}
