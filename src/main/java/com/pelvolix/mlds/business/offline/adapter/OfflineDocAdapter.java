/*
 * Binds each cached document to a list row showing its cover, title, author line and readable file
 * size, plus a delete checkbox. The selection lives in each row's OfflineDocInfoBean rather than
 * in the views, so reused rows always show the bean's own state. openDelete and setAllCheckBox
 * both rewrite the flag on every bean and then redraw the whole list.
 */
package com.pelvolix.mlds.business.offline.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 离线缓存-文档列表
 */
public class OfflineDocAdapter extends SimpleListAdapter {

	/**
	 * Read on every bind; INVISIBLE rather than GONE keeps the row layout the same size whether
	 * delete mode is on or off.
	 */
	private boolean isOpenDelete = false;

	public OfflineDocAdapter(Context context, List<OfflineDocInfoBean> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.offline_doc_listview_item;
	}

	@Override
	public void initEvent(Object o) {
		final OfflineDocInfoBean docInfo = (OfflineDocInfoBean) o;
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_knowledge, docInfo.getCover());
		TitleTest(docInfo.getTitleName());
		// Replaces the literal %s in the string resource with the author, or with an empty string
		// when the author is null, so a missing author never prints as null.
		ContentTest(ResourceUtils.getString(R.string.offline_doc_item_author)
				.replace("%s", docInfo.getAuthor() == null ? "" : docInfo.getAuthor()));
		// The size is a byte count; formatFileSize renders it with a unit that suits its
		// magnitude.
		TextView(R.id.offline_doc_size).setText(Formatter.formatFileSize(context, docInfo.getSize()));

		CheckBox deleteCheckBox = CheckBox(R.id.delete);
		deleteCheckBox.setVisibility(isOpenDelete ? View.VISIBLE : View.INVISIBLE);
		// 先设监听再 setChecked，复用的 CheckBox 不会把状态写进别的条目
		deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				docInfo.setSelectDelete(isChecked);
			}
		});
		deleteCheckBox.setChecked(docInfo.isSelectDelete());
	}

	/**
	 * 打开/关闭删除模式，切换时清除已选中的条目
	 */
	public void openDelete(boolean isOpenDelete) {
		this.isOpenDelete = isOpenDelete;
		for (OfflineDocInfoBean docInfo : (List<OfflineDocInfoBean>) list) {
			docInfo.setSelectDelete(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * 全选/取消全选，返回设置后的状态
	 */
	public boolean setAllCheckBox(boolean isChecked) {
		for (OfflineDocInfoBean docInfo : (List<OfflineDocInfoBean>) list) {
			docInfo.setSelectDelete(isChecked);
		}
		notifyDataSetChanged();
		// Returns the argument unchanged, so a caller can keep it as the new select-all state in
		// one statement.
		return isChecked;
	}
}
