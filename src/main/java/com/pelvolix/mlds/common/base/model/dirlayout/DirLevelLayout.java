/*
 * Extends the two-column directory to any depth: when a second-column entry has children, the
 * second column moves into the first under a synthetic back entry and the children fill the second
 * column. Each step records, in dirLevelBeans keyed by depth, what is needed to rebuild the
 * previous first column, and clicking the back entry goes up one level using that record.
 * levelPosition holds the current depth, starts at 1 and returns to 1 when a change to GONE is
 * reported.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.controller.CourseDirController;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class DirLevelLayout extends DirLayout{

	@SuppressLint("UseSparseArrays")
	public DirLevelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * itemPosition is the first-column index of the last entry whose children were opened;
	 * showLevelSubLayout saves it for going back.
	 */
	private int levelPosition = 1,itemPosition;
	
	/**
	 * Name of the back entry; clicks recognise it by comparing names with this exact string.
	 */
	public static final String FONTLEVEL = " <— 返回上一级";
	/**
	 * Depth to saved state for going back; a record is reused and updated when that depth is
	 * entered again.
	 */
	private Map<Integer ,DirLevelBean> dirLevelBeans = new HashMap<Integer ,DirLevelBean>();;
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		// 一级目录选择事件
		case R.id.fListView:
			// At the top level, index 0 resets the highlight to DirAdapter.DEFAULT_SELECT instead
			// of selecting it.
			if(levelPosition == 1 && position == 0){
				dirPAdapter.setSelectItem(DirAdapter.DEFAULT_SELECT);
				dirPAdapter.notifyDataSetChanged(false);
			}else{
				dirPAdapter.setSelectItem(position);
				dirPAdapter.notifyDataSetChanged(false);
			}
			DirBean bean = dirPBeans.get(position);
			
			if(bean.getName().equals(FONTLEVEL)){
				fontLevelClick();
			} else if (bean.isHasSubDir()) { 
				// 拥有二级目录
				//需要记录
				itemPosition = position;
				showSubLayout(bean);
			} else {
				if(levelPosition == 1){
					//当前编号目录没有子目录
					//课程分类,如果是全部，rule_id传空
					String title = bean.getName().equals(ResourceUtils.getString(R.string.common_all)) ? ResourceUtils
							.getString(R.string.common_dir) : bean.getName();
					// At the top, type 1 sends an empty rule id for the 'all' entry; types other
					// than 1 and 2 refresh nothing.
					if("1".equalsIgnoreCase(CourseDirController.type)){
						if(bean.getName().equals(ResourceUtils.getString(R.string.common_all)))
							reshListData(title, "");
						else
							reshListData(title, bean.getRule_id());
					}else if("2".equalsIgnoreCase(CourseDirController.type)){
						reshListData(title, bean.getRule_id());
					}
				}else{
					//大标题作为查询标题
					String title = bean.getName().equals(ResourceUtils.getString(R.string.common_all)) ? bean.getTitleName() : bean.getName();
					reshListData(title, bean.getRule_id());
				}
				// INVISIBLE hides the second column but keeps its space.
				sListView.setVisibility(INVISIBLE);
			}
			break;
			
		// 二级目录选择事件
		case R.id.sListView:
			// A position past dirSBeans is read through the adapter's getItem; such rows only
			// refresh and never open children.
			if(position >= dirSBeans.size()){
				bean = (DirBean) parent.getAdapter().getItem(position);
				//大标题作为查询标题
				String title = bean.getName().equals(ResourceUtils.getString(R.string.common_all)) ? bean.getTitleName() : bean.getName();
				reshListData(title, bean.getRule_id());
			}else{
				bean = dirSBeans.get(position);
				if(bean.isHasSubDir()){
					showLevelSubLayout(position, bean);
				}else{
					String title = bean.getName().equals(ResourceUtils.getString(R.string.common_all)) ? bean.getTitleName() : bean.getName();
					reshListData(title, bean.getRule_id());
				}
			}
			break;
		default:
			break;
		}		
	}
	/**
	 * 返回上一级目录
	 */
	private void fontLevelClick(){
		
		// The current first column, minus its back entry at index 0, moves to the second column
		// before the first column is rebuilt.
		dirSBeans.clear();
		dirSBeans.addAll(dirPBeans);
		dirSBeans.remove(0);
		//二级目录存在则移动并展示
		dirSAdapter.notifyDataSetChanged(true);
		sListView.setVisibility(VISIBLE);
		//一级显示上一级位置数据
		dirPBeans.clear();
		// Depth drops before the lookup: at depth 3 it becomes 2 and record 2 is read; only depths
		// above 1 get a new back entry at index 0.
		DirLevelBean levelBean = dirLevelBeans.get(--levelPosition);
		if(levelBean!=null){
			dirPBeans.addAll(dirImpl.findSDirData(levelBean.getTitleName(),levelBean.getBean_ruleId(),levelBean.getBean_ParentId()));
			if(levelPosition != 1 )
				//留作 callBack
				dirPBeans.add(0, getFontDirBean());
			dirPAdapter.setSelectItem(levelBean.getAdapter_Position());
		}
		dirPAdapter.notifyDataSetChanged(true);
	}

	/**
	 * 展示二级目录
	 * @param position 
	 * @param subDir
	 */
	private void showLevelSubLayout(int position,DirBean subDir) {
		//选择项目树形parent_id，留作请求后代
		DirBean fontDirBean = dirPBeans.get(levelPosition == 1 ? 0 : 1);
		// Below the top level index 0 holds the back entry, so the title and rule id come from
		// index 1; dirBean is the selected first-column entry.
		DirBean dirBean = dirPBeans.get(dirPAdapter.getSelectItem());
		
		// Saves, under the current depth, what fontLevelClick needs to rebuild this first column;
		// both branches raise levelPosition by one.
		DirLevelBean fontDirLevelBean = dirLevelBeans.get(levelPosition);
		if(fontDirLevelBean == null){
			//返回一级需要参数
			fontDirLevelBean = new DirLevelBean(itemPosition, dirBean.getParent_id(), fontDirBean.getRule_id(),fontDirBean.getTitleName());
			dirLevelBeans.put(levelPosition++, fontDirLevelBean);
		}else{
			fontDirLevelBean = dirLevelBeans.get(levelPosition);
			fontDirLevelBean.setAdapter_Position(itemPosition);
			fontDirLevelBean.setBean_ParentId(dirBean.getParent_id());
			fontDirLevelBean.setBean_ruleId(fontDirBean.getRule_id());
			fontDirLevelBean.setTitleName(fontDirBean.getTitleName());
			levelPosition++;
		}
		
		//二级目录展示至顶
		//添加返回上一级布局
		dirPBeans.clear();
		dirPBeans.addAll(dirSBeans);
		
		dirPBeans.add(0, getFontDirBean());
		// Prepending the back entry shifts every row down by one, so a click at second-column
		// position 2 is highlighted as 3.
		dirPAdapter.setSelectItem(position + 1);
		dirPAdapter.notifyDataSetChanged(true);
		
		dirSBeans.clear();
		// The clicked entry's children, looked up by name, rule id and my_id, fill the second
		// column.
		dirSBeans.addAll(dirImpl.findSDirData(subDir.getName(),subDir.getRule_id(),subDir.getMy_id()));
		
		//二级目录展示最新数据
		dirSAdapter.notifyDataSetChanged(true);
	}

	
	/**
	 * 获取返回上一级目录bean类
	 * @return
	 */
	private DirBean getFontDirBean(){
		// Only the name is set; both click handlers recognise this entry by that name.
		DirBean fontDirBean = new DirBean();
		fontDirBean.setName(FONTLEVEL);
		return fontDirBean;		
	}
	

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if(visibility == GONE){
			// Hiding the directory returns to the top level, though dirLevelBeans keeps its
			// records for reuse.
			levelPosition = 1;
		}
	}
	

}
