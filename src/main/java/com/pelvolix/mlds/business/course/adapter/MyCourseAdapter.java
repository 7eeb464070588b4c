/*
 * Lists courses for two screens, picked by the fragment tag. When the tag equals the
 * collect-course tag resource, a row uses the collect layout and shows course hours and credit.
 * Any other tag uses the my-course layout and shows the description. Both modes show the course
 * source label and a required or delisted badge. Completion text and progress bar are filled but
 * kept invisible. getLayout and initEvent check the tag the same way, so the layout and the fields
 * it fills always match.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MyCourseAdapter extends SimpleListAdapter {
    /**
     * Must not be null, because getLayout and initEvent call equals on it.
     */
    private String fragmentTag;
    public MyCourseAdapter(Context context, List<?> list,String fragmentTag) {
        super(context, list);
        this.fragmentTag = fragmentTag;
    }

    @Override
    public int getLayout() {
        if(fragmentTag.equals(ResourceUtils.getString(R.string.person_collect_course_fragment_tag))){
            return R.layout.course_item_colloct_course;
        }else{
            return R.layout.course_item_my_course;

        }
    }

    @Override
    public void initEvent(Object object) {
        CourseBean bean = (CourseBean) object;
        ImageLoadDefault(R.id.more_survey_logo_Img,R.drawable.default_course,bean.getCover());
        TitleTest(bean.getName());
        if(fragmentTag.equals(ResourceUtils.getString(R.string.person_collect_course_fragment_tag))){
            // The pattern always gives two decimals and at least one integer digit, with
            // DecimalFormat's default half-even rounding. Only a ".00" ending is cut off: 2 gives
            // "2.00", which becomes "2", while 1.5 gives "1.50" and stays that way.
            DecimalFormat df = new DecimalFormat("######0.00");
            String hourStr=df.format(bean.getCourse_hour());
            String hourText=hourStr;
            if(hourStr.endsWith(".00")){
                hourText=  hourStr.substring(0,hourStr.length()-3);
            }
            String creditStr=df.format(bean.getCredit());
            String creditText=creditStr;
            if(creditStr.endsWith(".00")){
                creditText=  creditStr.substring(0,creditStr.length()-3);
            }

            TextView(R.id.courseHour).setText(preStr(R.string.person_centrality_colloct_course_time).replace("%s",hourText));
            TextView(R.id.courseCredit).setText(preStr(R.string.person_centrality_colloct_course_score).replace("%s",creditText));
        }else{
            ContentTest(bean.getDescription());
        }

        TextView(R.id.myCourse_froms).setText(preStr(R.string.course_fragment_item_froms).replace("%s", setType(bean.getType())));
        // Completion text and bar are set but made INVISIBLE, so they still take up their space in
        // the row.
        TextView(R.id.myCourse_jindu).setText(bean.getCompleted_rate()+"%");
        TextView(R.id.myCourse_jindu).setVisibility(View.INVISIBLE);
        ProgressBar(R.id.progressCourse).setProgress(bean.getCompleted_rate());
        ProgressBar(R.id.progressCourse).setVisibility(View.INVISIBLE);


        // One badge view does two jobs. Release status "3" always shows the delisted text.
        // Otherwise it shows the required text, visible only when is_required is "2" and gone for
        // any other value.
        if(bean.getRelease_status().equals("3")){//已下架
            TextView(R.id.obligView).setText(ResourceUtils.getString(R.string.course_nobug));
            View(R.id.obligView).setVisibility(View.VISIBLE);
        }else{
            TextView(R.id.obligView).setText(ResourceUtils.getString(R.string.course_obligView));
            if(bean.getIs_required().equals("2")){
                View(R.id.obligView).setVisibility(View.VISIBLE);
            }else{
                View(R.id.obligView).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps source codes "1" to "8" to their label strings. Any other code, including null, is
     * returned as it is.
     */
    private String setType(String type){
        if("1".equals(type))
        {
            return preStr(R.string.course_fragment_item_froms1);
        }
        else if("2".equals(type))
        {
            return preStr(R.string.course_fragment_item_froms2);
        }
        else if("3".equals(type))
        {
            return preStr(R.string.course_fragment_item_froms3);
        }
        else if("4".equals(type))
        {
            return preStr(R.string.course_fragment_item_froms4);
        }
        else if("5".equals(type))
        {
            return preStr(R.string.course_fragment_item_froms5);
        }
        else if("6".equals(type))
        {
            return preStr(R.string.course_fragment_item_froms6);
        }
        else if("7".equals(type))
        {
            return preStr(R.string.course_fragment_item_froms7);
        }
        else if("8".equals(type))
        {
            return preStr(R.string.course_fragment_item_froms8);
        }
        else{
            return type;
        }
    }
}
