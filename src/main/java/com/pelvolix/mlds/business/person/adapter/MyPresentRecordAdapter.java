/*
 * Binds one row per MyPresentRecordBean. Each row has a header with the month and its score text,
 * and a nested ListView that shows that month's PresentRecord entries through
 * PresentRecordAdapter.
 */
package com.pelvolix.mlds.business.person.adapter;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.person.bean.MyPresentRecordBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class MyPresentRecordAdapter extends SimpleBaseAdapter {

    public MyPresentRecordAdapter(Context context, List<?> datas) {
        super(context, datas);
    }

    @Override
    public void initEvent(Object item) {
        // Each item must be a MyPresentRecordBean, or this cast throws ClassCastException.
        MyPresentRecordBean  myPresentRecordBean = (MyPresentRecordBean) item;

        /**设置顶部*/
        TextView tv_time = TextView(R.id.tv_time);
        tv_time.setText(myPresentRecordBean.getMonthDate());
        TextView tv_score = TextView(R.id.tv_score);
        // The score is appended as text after the label, so a null monthScore shows as "null".
        tv_score.setText("剩余积分:"+myPresentRecordBean.getMonthScore());
        /**设置子列表*/
        PresentRecordAdapter adapter=new PresentRecordAdapter(context, myPresentRecordBean.getReults());
        ListView listView = (ListView) holder.getView(R.id.xyq_comments_listView);
        // A new PresentRecordAdapter is built every time a row is bound, and it replaces whatever
        // the nested list held.
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_my_present_record;
    }
}
