/*
 * Shows the saved search keywords as rows of the search_his_list_item layout, with three text
 * views per row for the id, the type and the keyword. getView takes each new row from the parent
 * ListAdapter and keeps its views in a holder in the row's tag, so a reused row skips the lookups.
 */
package com.pelvolix.mlds.business.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.search.bean.SearchKeyWord;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;

@SuppressLint("InflateParams")
public class SearchHisAdapter extends ListAdapter {

	private List<SearchKeyWord> list;

	public SearchHisAdapter(Context context, List<?> list) {
		super(context, list);
		// The list is also passed to the parent, and this cast is unchecked, so an element that is
		// not a SearchKeyWord fails only when getView reads it.
		this.list = (List<SearchKeyWord>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		super.getView(position, convertView, parent);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			holder.id = (TextView) convertView.findViewById(R.id.search_item_id);
			holder.type = (TextView) convertView.findViewById(R.id.search_item_type);
			holder.keyword = (TextView) convertView.findViewById(R.id.search_item_keyword);
			// The holder is stored in the tag so that a recycled row, handled in the else branch,
			// can reuse the same TextViews without calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.id.setText(list.get(position).getIds());
		holder.type.setText(list.get(position).getType());
		// The keyword is shown in lower case, while the id and type are shown as stored.
		holder.keyword.setText(list.get(position).getKeyword().toLowerCase());
		return convertView;
	}

	@Override
	public View inflate() {
		// The row is inflated with no parent view group, which is why the class suppresses the
		// InflateParams lint warning.
		return LayoutInflater.from(this.context).inflate(R.layout.search_his_list_item, null);
	}

	private final class ViewHolder {
		public TextView id;
		public TextView type;
		public TextView keyword;
	}

}
