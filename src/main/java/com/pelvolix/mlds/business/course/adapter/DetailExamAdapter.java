/*
 * Binds each DetailExamPolicyBean to one course_view_detail_exam_item row, showing the type name
 * and the question count in parentheses.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.DetailExamPolicyBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class DetailExamAdapter extends SimpleBaseAdapter {
    public DetailExamAdapter(Context context, List<DetailExamPolicyBean> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object object) {
        DetailExamPolicyBean bean = (DetailExamPolicyBean) object;
        TextView topic = TextView(R.id.topic);
        topic.setText(bean.getTypeName());

        TextView question_number = TextView(R.id.question_number);
        // A count of 5 is shown as (5).
        question_number.setText("(" + bean.getNum() + ")");
    }

    @Override
    public int getLayout() {
        return R.layout.course_view_detail_exam_item;
    }
}
