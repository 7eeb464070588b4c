/*
 * Pager adapter that turns a list of topics into pages showing title, course count, learner count
 * and one of three fixed images; tapping a page opens that topic's detail screen. bindData swaps
 * the contents but does not notify the pager. Because getItemPosition returns POSITION_NONE, every
 * existing page is rebuilt once the pager is notified.
 */
package com.pelvolix.mlds.business.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.myview.imageview.RoundAngleImageView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ImgViewAdapter extends PagerAdapter implements View.OnClickListener {
    private Context ctx;
    private List<HomeTopicBean> list = new ArrayList<>();

    public ImgViewAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Replaces the contents rather than appending. Callers still need notifyDataSetChanged for the
     * pager to pick up the new count.
     */
    public void bindData(List<HomeTopicBean> listResult) {
        list.clear();
        list.addAll(listResult);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object returned by instantiateItem is the page view itself.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, added to the container by hand below, and then returned as
        // the page object.
        View itemView = LayoutInflater.from(ctx).inflate(R.layout.new_magic_item_layout, null);
        HomeTopicBean homeTopicBean = list.get(position);

        TextView title_tv_text = (TextView) itemView.findViewById(R.id.title);
        title_tv_text.setText(homeTopicBean.getTitle());
        TextView msg_tv = (TextView) itemView.findViewById(R.id.msg);
        msg_tv.setText("共" + homeTopicBean.getCourse_count() + "门课程");
        TextView nums_tv = (TextView) itemView.findViewById(R.id.nums);
        nums_tv.setText(homeTopicBean.getBrowse_count() + "人学过");

        RoundAngleImageView imageView = (RoundAngleImageView) itemView.findViewById(R.id.imageView);
        setImageBg(imageView, position);

        // The bean stored as the tag is what onClick reads back to open the topic.
        itemView.setTag(homeTopicBean);
        itemView.setOnClickListener(this);
        container.addView(itemView);
        return itemView;
    }

    private void setImageBg(RoundAngleImageView iv, int position) {
        // Cycles through three images by position. For example, position 5 gives 5 % 3 = 2 and the
        // third image.
        switch (position % 3) {
            case 0:
                iv.setImageResource(R.drawable.new_subject_moudle_1);
                break;
            case 1:
                iv.setImageResource(R.drawable.new_subject_moudle_2);
                break;
            case 2:
                iv.setImageResource(R.drawable.new_subject_moudle_3);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        HomeTopicBean homeTopicBean = (HomeTopicBean) view.getTag();
        ActivityUtils.startActivity(ctx, TopicDetailsActivity.class, Util.HomeTopicBeanToTopicBean(homeTopicBean));
    }
}
