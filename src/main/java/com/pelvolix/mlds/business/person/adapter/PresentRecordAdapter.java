/*
 * Binds one PresentRecord per row of item_present_record, showing its name, apply date and score;
 * MyPresentRecordAdapter builds one of these for the nested list of each month.
 */
package com.pelvolix.mlds.business.person.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.person.bean.PresentRecord;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class PresentRecordAdapter extends SimpleBaseAdapter {
    public PresentRecordAdapter(Context context, List<?> datas) {
        super(context, datas);
    }

    @Override
    public void initEvent(Object item) {
        // Items must be PresentRecord instances; any other type fails this cast with
        // ClassCastException.
        PresentRecord  presentRecord = (PresentRecord) item;

        TextView tv_name = TextView(R.id.tv_name);
        tv_name.setText(presentRecord.getName());

        TextView tv_time = TextView(R.id.tv_time);
        tv_time.setText(presentRecord.getApplyDate());

        TextView tv_present = TextView(R.id.present);
        tv_present.setText(presentRecord.getScore());

    }

    @Override
    public int getLayout() {
        return R.layout.item_present_record;
    }
}
