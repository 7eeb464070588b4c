/*
 * Binds OfflineCourseInfoBean items to list rows that show a cover, name, description and
 * progress, each row with a delete checkbox for a selection mode. Every checkbox that has been
 * bound is kept in allCheckBoxs, so openDelete and setAllCheckBox can show, hide or set all of
 * them at once. Each bean's selectDelete flag holds the selection, so it survives when a row view
 * is reused for another bean.
 */
package com.pelvolix.mlds.business.offline.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OfflineCourseAdapter extends SimpleListAdapter {

	private boolean isOpenDelete=false;
	/**
	 * The contains check keeps a reused row's checkbox from being added twice.
	 */
	private List<CheckBox> allCheckBoxs=new ArrayList<CheckBox>();
	
	public OfflineCourseAdapter(Context context, List<?> list) {
		super(context, list);
	}
	@Override
	public void initEvent(Object o) {
		final OfflineCourseInfoBean offlineCourse=(OfflineCourseInfoBean)o;
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_course,
				offlineCourse.getCover_url());
		
		TitleTest(offlineCourse.getName());
		ContentTest(offlineCourse.getDescription());
		View(R.id.obligView).setVisibility(View.GONE);
		TextView(R.id.myCourse_jindu).setText(offlineCourse.getProgress()+"%");
		TextView(R.id.myCourse_froms).setVisibility(View.INVISIBLE);
		
		ProgressBar(R.id.progressCourse).setProgress(offlineCourse.getProgress());
		
		CheckBox deleteCheckBox=CheckBox(R.id.delete);
		if(!allCheckBoxs.contains(deleteCheckBox))
			allCheckBoxs.add(deleteCheckBox);
		if(isOpenDelete)
			deleteCheckBox.setVisibility(View.VISIBLE);
		else
			deleteCheckBox.setVisibility(View.INVISIBLE);
		
		// The listener is replaced before setChecked runs, so a reused checkbox updates the bean
		// it is bound to now, not the bean its row showed before.
		deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				offlineCourse.setSelectDelete(isChecked);
			}
		});
		
		deleteCheckBox.setChecked(offlineCourse.isSelectDelete());
		
	}
	public void setCheckBox( View convertView){
		CheckBox deleteCheckBox=(CheckBox)convertView.findViewById(R.id.delete);
		// Toggling the box fires its listener, which copies the new state into the row's bean.
		deleteCheckBox.setChecked(!deleteCheckBox.isChecked());
	}
	public void openDelete(boolean isOpenDelete){
		this.isOpenDelete=isOpenDelete;
		for(CheckBox deleteCheckBox:allCheckBoxs){
			// Through the listeners, clearing a box also clears selectDelete on the bean bound to
			// it at that moment.
			deleteCheckBox.setChecked(false);
			if(isOpenDelete)
				deleteCheckBox.setVisibility(View.VISIBLE);
			else
				deleteCheckBox.setVisibility(View.INVISIBLE);
		}
		
	}
	public boolean setAllCheckBox(boolean isCHecked){
		for(CheckBox deleteCheckBox:allCheckBoxs){
			deleteCheckBox.setChecked(isCHecked);
		}
		// The checkbox loop reaches only rows that have been bound, so every bean in the list is
		// also updated directly; the argument is returned unchanged.
		for(OfflineCourseInfoBean offlinieCourse:(List<OfflineCourseInfoBean>)list){
			offlinieCourse.setSelectDelete(isCHecked);
		}
		return isCHecked;
	}

	@Override
	public int getLayout() {
		return R.layout.offline_course_listview_item;
	}

}
