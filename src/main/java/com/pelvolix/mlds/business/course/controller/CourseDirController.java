/*
 * Supplies course directory data to a DirLayout for AllCourseFragment, in one of two modes chosen
 * by the static type: "1" for group courses and "2" for company (employ) courses. The request,
 * save and find calls share the static flags isLoadGroup and isLoadCompany. requestDirData either
 * reports already-loaded data or fetches it. saveDirData tags the parsed beans with a dir type,
 * replaces that type's rows in DirDao and sets the loaded flag. The find methods then read from
 * DirDao and put a synthetic "all" or "back" entry at index 0. reshListData stores the chosen ids
 * in the static rule_id and refreshes the course list.
 */
package com.pelvolix.mlds.business.course.controller;

import android.os.Handler;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.view.AllCourseFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.base.model.dirlayout.DirDao;
import com.pelvolix.mlds.common.base.model.dirlayout.DirLayout;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 课程目录控制器<br/>
 */
public class CourseDirController implements DirLayout.DirControllerImpl{

	private AllCourseFragment fragment;
	/**
	 * Static, so every instance shares it, and each new controller resets it to "".
	 */
	public static String rule_id;
	/** 课程目录数据库原始数据获取操作*/
	private DirDao dirDao;
	
	/**
	 * Static and never reset here, so once group data is saved, later requests in the same process
	 * skip the network.
	 */
	public static boolean isLoadGroup;
	
	public static boolean isLoadCompany;

	/**1.集团课程   ； 2.企业课程切换*/
	public static String type;
	
	/**
	 * Only rule_id is reset. type and the loaded flags keep their values from earlier instances.
	 */
	public CourseDirController(AllCourseFragment fragment){
		this.fragment = fragment;
		rule_id = "";
		dirDao = new DirDao();
	}

	public void onPageSelected(int position) {
		// Compares the page's tag with localized resource strings. The all-directory page loads
		// the layout, the new and hot pages close it, and any other tag does nothing.
		String tag = fragment.setAdapter().getFragments()[position].getFragTag();
		if(tag.equals(preStr(R.string.course_fragment_tag_all_dir))){
			fragment.loadDirLayout();
		}else if(tag.equals(preStr(R.string.course_fragment_tag_all_new))){
			fragment.closeDirLayout(true);
		}else if(tag.equals(preStr(R.string.course_fragment_tag_all_hot))){
			fragment.closeDirLayout(true);
		}
	}

	/**
	 * 获取目录层级信息<br/>
	 * 已加载过则直接通知handler，否则联网请求<br/>
	 */
	@Override
	public void requestDirData(Handler handler) {
		// A type other than "1" or "2", including null, matches no branch, so the handler is never
		// notified.
		if("1".equalsIgnoreCase(type)){
			if(isLoadGroup){
				handler.sendEmptyMessage(DirLayout.LOAD_DATA);
			}else{
				RequestTask.task(RequestTask.getUrl("course/category"), RequestParams.getGroupCourseCategory(), handler);
			}
		}else if("2".equalsIgnoreCase(type)){
			if(isLoadCompany){
				handler.sendEmptyMessage(DirLayout.LOAD_DATA);
			}else{
				RequestTask.task(RequestTask.getUrl("course/category"), RequestParams.getEmployCourseCategory(), handler);
			}
		}
	}

	@Override
	public boolean saveDirData(String jsonData) {
		// An empty response is rejected before parsing, so the stored data and loaded flags stay
		// unchanged.
		if(StringUtils.isEmpty(jsonData)){ return false; }

		try {
			List<DirBean> dirBeanList = JsonUtils.parseToObjectList(jsonData, DirBean.class);
			if(!ListUtils.isEmpty(dirBeanList)){
				if("1".equalsIgnoreCase(type)){
					for (DirBean dirBean : dirBeanList) {
						dirBean.setDirType("COURSE_GROUP_DIR");
					}
					// Deleting this type's rows before saving replaces the earlier data instead of
					// adding duplicates on reload.
					dirDao.deleteDirBeans("COURSE_GROUP_DIR");
					dirDao.saveDirBeans(dirBeanList);
					dirDao.updateDirBeanSubDirs("COURSE_GROUP_DIR", dirBeanList);
					// Set only after all three DirDao steps succeed. If any step throws, the flag
					// stays false and the method returns false.
					isLoadGroup = true;
				}else if("2".equalsIgnoreCase(type)){
					for (DirBean dirBean : dirBeanList) {
						dirBean.setDirType("COURSE_EMPLOY_DIR");
					}
					dirDao.deleteDirBeans("COURSE_EMPLOY_DIR");
					dirDao.saveDirBeans(dirBeanList);
					dirDao.updateDirBeanSubDirs("COURSE_EMPLOY_DIR", dirBeanList);
					isLoadCompany = true;
				}
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public List<DirBean> findFDirData(String allStr) {
		try {
			if("1".equalsIgnoreCase(type)){
				// The synthetic "all" entry has an empty rule_id, so choosing it is not narrowed
				// to any one directory. The entry is prepended even when the loaded list is empty.
				List<DirBean> dirLists = dirDao.findDirBeans("COURSE_GROUP_DIR", dirDao.findALL_My_id("COURSE_GROUP_DIR","ParentId"));
				DirBean allDir = new DirBean();
				allDir.setTitleName(allStr);
				allDir.setRule_id("");
				allDir.setCount(dirDao.findDirCounts("COURSE_GROUP_DIR", "parent_id", "ParentId"));
				dirLists.add(0, allDir);
				return dirLists;
			}else if("2".equalsIgnoreCase(type)){
				List<DirBean> dirLists = dirDao.findDirBeans("COURSE_EMPLOY_DIR", dirDao.findALL_My_id("COURSE_EMPLOY_DIR","ParentId"));
				// In company mode the "all" entry is added only when at least one directory
				// exists, and its count comes from the first directory's my_id.
				if(!ListUtils.isEmpty(dirLists)){
					DirBean nowCompanyDirBean = dirLists.get(0);
					DirBean allDir = new DirBean();
					allDir.setTitleName(allStr);
					allDir.setRule_id("");
					allDir.setCount(dirDao.findDirCounts("COURSE_EMPLOY_DIR", "parent_id", "ParentId"));
					allDir.setCount(dirDao.findDirCounts("COURSE_EMPLOY_DIR", "my_id", nowCompanyDirBean.getMy_id()));
					dirLists.add(0, allDir);
				}
				return dirLists;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public List<DirBean> findSDirData(String backStr,String id,String preIds) {
		try {
			if("1".equalsIgnoreCase(type)){
				// The back entry carries the parent's id as its rule_id and the count for preIds,
				// so selecting it returns to the parent level.
				List<DirBean> list = dirDao.findDirBeans("COURSE_GROUP_DIR", preIds);
				DirBean backDir = new DirBean();
				backDir.setTitleName(backStr);
				backDir.setRule_id(id);
				backDir.setCount(dirDao.findDirCounts("COURSE_GROUP_DIR", "my_id", preIds));
				list.add(0, backDir);
				return list;
			}else if("2".equalsIgnoreCase(type)){
				List<DirBean> list = dirDao.findDirBeans("COURSE_EMPLOY_DIR", preIds);
				DirBean backDir = new DirBean();
				backDir.setTitleName(backStr);
				backDir.setRule_id(id);
				backDir.setCount(dirDao.findDirCounts("COURSE_EMPLOY_DIR", "my_id", preIds));
				list.add(0, backDir);
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public void reshListData(String id, String preIds) {
		// The static rule_id receives preIds, while the list refresh receives id.
		rule_id = preIds;
		fragment.refreshCourseList(id);
	}
	
	public String preStr(int resId){
		return ResourceUtils.getString(resId);
	}

	@Override
	public void noNetWork() {
		// When there is no network, the fragment goes back to its last position.
		fragment.reBackLastPosition();
	}

	@Override
	public void showNoDatas() {
		// Shows a toast instead of a layout when there is no directory data.
		ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.course_fragment_dir_nodata));
	}
    
	
}
