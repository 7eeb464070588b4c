/*
 * Renders news items as list rows showing name, publish date, browse count and cover, and reuses
 * row views through a ViewHolder kept in each row's tag. A new row comes from the base class's
 * getView, and inflate names the row layout. displayData then fills every row, whether new or
 * reused.
 */
package com.pelvolix.mlds.business.newhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.news.bean.NewsBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

public class ConsultAdapter extends ListAdapter {

    public ConsultAdapter(Context ctx, List<?> list) {
        super(ctx, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;

        // Only a freshly built row needs its views looked up; reused rows carry the holder in the
        // tag that is set here.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = super.getView(position, convertView, parent);
            initView(convertView, viewholder);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        displayData(position, viewholder);
        return convertView;
    }

    private void displayData(int position, ViewHolder viewholder) {
        viewholder.name.setText(getBean(position).getName());
        // The publish time is formatted as year-month-day.
        viewholder.createTime.setText(TimeUtils.getSystemTimeFormatForQuestion(getBean(position).getPublish_time(), "yyyy-MM-dd"));
        int browse_count = getBean(position).getBrowse_count();
        // The browse count is formatted by StringUtils.displayNum before the suffix is appended.
        viewholder.browseNum.setText(StringUtils.displayNum(browse_count + "") + "人浏览");

        // The placeholder cover is chosen from the row position by ResourceUtils.getInfoIds.
        int imId = ResourceUtils.getInfoIds(position);
        ImageController.loadingCoverUrl(viewholder.cover, getBean(position).getCover(), imId);
    }

    private void initView(View convertView, ViewHolder viewholder) {
        viewholder.name = (TextView) convertView.findViewById(R.id.more_live_tv_name);
        viewholder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
        viewholder.browseNum = (TextView) convertView.findViewById(R.id.tv_browse_num);
        viewholder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
    }

    /**
     * Casts the list entry to NewsBean, so the list passed to the constructor must hold only
     * NewsBean items.
     */
    public NewsBean getBean(int position) {
        return (NewsBean) list.get(position);
    }

    static class ViewHolder {
        public TextView name;
        public TextView createTime;
        public TextView browseNum;
        public ImageView cover;
    }

    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.new_news_list_item);
    }
}
