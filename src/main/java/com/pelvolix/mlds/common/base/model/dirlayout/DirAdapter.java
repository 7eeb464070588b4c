/*
 * List adapter that binds DirBean rows into common_dir_item and highlights one row chosen by
 * index. A fixed marker name gets a bold row with the arrow and count hidden, while other rows
 * show an arrow only when they have sub-directories. Row backgrounds depend on whether the adapter
 * was built as DIR_PARENT or DIR_SUB.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 
 * 目录适配器  适用于 父节点 selectItem  未拓展
 *
 */
public class DirAdapter extends SimpleBaseAdapter {
	/**
	 * DEFAULT_SELECT (-1) matches no non-negative row position, so nothing is highlighted until
	 * setSelectItem is called.
	 */
	private int selectItem = DEFAULT_SELECT;
	public static final String DIR_PARENT = "DIR_PARENT";
	public static final String DIR_SUB = "DIR_SUB";
	private String adapterType;
	public static final int DEFAULT_SELECT = -1;
	private LayoutAnimationController lAController;
	private ListView mListView;
	public DirAdapter(Context context, List<DirBean> list, String type, ListView mListView) {
		super(context, list);
		this.adapterType = type;
		this.mListView = mListView;
		lAController = AnimationUtils.loadLayoutAnimation(context, R.anim.common_listview_layout_anim);
	}
	@Override
	public void initEvent(Object object) {
		DirBean bean = (DirBean)object;
		TextView name = TextView(R.id.directory_name);
		ImageView next = ImageView(R.id.lef_arrow);
		TextView items = TextView(R.id.directory_course_number);
		
		// The count view is hidden on both branches even though its text is set below.
		if (bean.getName().equals(" <\u2014 \u8fd4\u56de\u4e0a\u4e00\u7ea7")) {
			name.getPaint().setFakeBoldText(true);
			next.setVisibility(View.INVISIBLE);
			items.setVisibility(View.INVISIBLE);
			// This white background is overwritten by the type-based styling below whenever the
			// type is DIR_PARENT or DIR_SUB.
			holder.getConvertView().setBackgroundColor(ResourceUtils.getColor(R.color.white));
			
		}else{
		    name.getPaint().setFakeBoldText(false);
			items.setVisibility(View.INVISIBLE);
			if(!bean.isHasSubDir()){
				next.setVisibility(View.INVISIBLE);
			}else{
				next.setVisibility(View.VISIBLE);
			}
		}
		name.setText(bean.getName());
		items.setText(String.valueOf(bean.getCount()));
		// type must be non-null because equals is called on it; a type matching neither constant
		// skips background styling here.
		if(adapterType.equals(DIR_PARENT)){//父类样式
			if (holder.getmPosition() == selectItem) {
				holder.getConvertView().setBackgroundColor(ResourceUtils.getColor(R.color.comm_dir_item_select_color));
			}else{
				holder.getConvertView().setBackgroundColor(ResourceUtils.getColor(R.color.white));
			}
		}else if(adapterType.equals(DIR_SUB)){//子类样式
			if (holder.getmPosition() == selectItem) {
				holder.getConvertView().setBackgroundColor(ResourceUtils.getColor(R.color.comm_dir_item_select_color));
			}else{
				// Unselected sub rows use a drawable rather than a plain colour, so selecting and
				// then deselecting a row swaps between the two.
				holder.getConvertView().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_two_dir_bg));
			}
		}
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	
	public int getSelectItem(){
		return selectItem;
	}

	public void notifyDataSetChanged(boolean anim) {
		if(anim){
			// The controller loaded once in the constructor is attached only when anim is true,
			// before the data refresh triggers relayout.
			this.mListView.setLayoutAnimation(lAController);
		}
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getLayout() {
		return R.layout.common_dir_item;
	}
}
