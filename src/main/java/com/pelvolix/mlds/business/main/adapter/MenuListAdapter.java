/*
 * Adapter for the menu list. Each row shows a MenuBean's title and icon, and the row at the
 * selected position gets a highlight drawable while the others get a transparent background.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.bean.MenuBean;
import com.pelvolix.mlds.business.main.view.MenuFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * @Description: 菜单列表适配器
 */
public class MenuListAdapter extends ListAdapter {

    // 列表项选择位置
    private int selectItem = -1;
    private Context context;

    public MenuListAdapter(Context context, List<MenuBean> list, MenuFragment menuFragment) {
        super(context, list);

        this.context = context;
    }

    /**
     * (non-Javadoc)
     *
     * @see ListAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MenuBean bean = (MenuBean) list.get(position);

        final ViewHolder holder;

        // A row is built once with a ViewHolder caching its three views, and later binds reuse it
        // through the view tag.
        if (view == null) {

            view = super.getView(position, view, parent);
            holder = new ViewHolder();

            holder.menu_bg_layout = (RelativeLayout) view.findViewById(R.id.menu_bg_layout);

            holder.imgIcon = (ImageView) view.findViewById(R.id.icon);
            holder.txtTitle = (TextView) view.findViewById(R.id.title);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtTitle.setText(bean.getTitle());
        holder.imgIcon.setImageResource(bean.getIcon());

        // The else branch resets the background because a recycled row may still carry the
        // highlight from an earlier position; with selectItem at its initial -1, no row is
        // highlighted.
        if (position == selectItem) {

            holder.menu_bg_layout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.home_icon_nav_bg_pre));

        } else {

            holder.menu_bg_layout.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));

        }

        return view;

    }

    /**
     * 设置选中位置
     *
     * @param position 位置
     */
    public void setSelectItem(int position) {

        // Only records the position; the highlight appears when rows are next bound, for example
        // after notifyDataSetChanged.
        this.selectItem = position;

    }

    @Override
    @SuppressLint("InflateParams")
    public View inflate() {

        return LayoutInflater.from(context).inflate(R.layout.main_fragment_menu_item, null);

    }

    class ViewHolder {
        public RelativeLayout menu_bg_layout;

        public ImageView imgIcon;
        public TextView txtTitle;

    }

}
