/*
 * Builds one expandable group in the schedule tree. Its children are created from the bean's list
 * with this group passed as their parent, and its row shows the group name with an icon that
 * matches the expanded state.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.com.crc.mlearning.R;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.pelvolix.mlds.business.train.bean.ScheduleParentBean;

import java.util.List;

public class ScheduleParentAdapter extends TreeItemGroup<ScheduleParentBean> {
    @Nullable
    @Override
    protected List<TreeItem> initChild(ScheduleParentBean data) {
        return ItemHelperFactory.createItems(data.getList(), this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        TextView title = holder.getView(R.id.title);
        ImageView img = holder.getView(cn.com.crc.mlearning.R.id.img);

        // The icon is chosen from isExpand() on each bind, so it changes only when the row is
        // bound again after expanding or collapsing.
        if (isExpand()) {
            img.setImageResource(cn.com.crc.mlearning.R.drawable.schedule_close_icon);
        }else {
            img.setImageResource(cn.com.crc.mlearning.R.drawable.schedule_open_icon);
        }

        title.setText(data.getName());
    }

    @Override
    public int getLayoutId() {
        return cn.com.crc.mlearning.R.layout.schedule_parent_layout;
    }
}
