/*
 * Fills one item of the main_model_act_two_item layout from a HomeActBean. The type code picks a
 * placeholder image and a status icon level, then cover, name, time text and a count sentence with
 * a highlighted number are written into views looked up by id. The base initEvent runs last, and
 * the count shown depends on the static HomeActLayout.NUM_SHOW.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.view.HomeActLayout;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

public class ActTwoAdapter extends HomeBaseTwoAdapter {

    public ActTwoAdapter(Context context, List<?> list) {
        super(context, list);
    }

    /**
     * fill value
     */
    @Override
    public void initEvent(Object o) {
        // The cast needs HomeActBean items, and each branch calls equals on getType(), so a bean
        // with a null type throws here.
        HomeActBean bean = (HomeActBean) o;
        // Types "3" and "5" keep this exam placeholder and both set icon level 4. Types "1", "2"
        // and "4" set their own image with levels 1, 2 and 3. Any other code gets the course image
        // and leaves the icon level as it was.
        int DefaultId = R.drawable.default_exam;
        if(bean.getType().equals("1")){
            DefaultId = R.drawable.default_class;
            String status = ResourceUtils.getString(R.string.home_act_status_logo_class);
            (ImageView(R.id.status_type_logo)).setImageLevel(1);
        }else if(bean.getType().equals("2")){
            DefaultId = R.drawable.default_survey;
            String status = ResourceUtils.getString(R.string.home_act_status_logo_survey);
            (ImageView(R.id.status_type_logo)).setImageLevel(2);
        }else if(bean.getType().equals("3")){
            String status = ResourceUtils.getString(R.string.home_act_status_logo_signup_exam);
            (ImageView(R.id.status_type_logo)).setImageLevel(4);
        }else if(bean.getType().equals("4")){
            DefaultId = R.drawable.default_live;
            String status = ResourceUtils.getString(R.string.home_act_status_logo_gensee);
            (ImageView(R.id.status_type_logo)).setImageLevel(3);
        }else if(bean.getType().equals("5")){
            String status = ResourceUtils.getString(R.string.home_act_status_logo_model_exam);
            (ImageView(R.id.status_type_logo)).setImageLevel(4);
        }else{
            DefaultId = R.drawable.default_course;
        }

        //set picture
        ImageLoadDefault(R.id.more_survey_logo_Img, DefaultId, bean.getCover());
        //set course title
        this.TextView(R.id.more_survey_titleTxt).setText(bean.getName());
        String begin_time = bean.getBegin_time();
        String end_time = bean.getEnd_time() ;
        // Both times give "begin~end" in year format. With no end time, a non-null begin is
        // written alone in year format. An end time with an empty begin leaves act_time unset.
        if(!TextUtils.isEmpty(end_time)){
            if(TextUtils.isEmpty(begin_time)){
            }else{
                TextView(R.id.act_time).setText(TimeUtils.getYearTime(TimeUtils.switchMillionTime(begin_time))
                        + "~" + TimeUtils.getYearTime(TimeUtils.switchMillionTime(end_time)));
            }
        }else{
            if(begin_time != null){
                TextView(R.id.act_time).setText(TimeUtils.getYearTime(TimeUtils.switchMillionTime(begin_time)));
            }
        }

        // NUM_SHOW 1 writes a zero count and highlights one character at the first "0" in the
        // finished text. NUM_SHOW 0 uses the bean's attend number instead, and any other value
        // leaves act_content unchanged. Type "1" reads the sign-up string and all other types the
        // join string.
        if(HomeActLayout.NUM_SHOW == 1){
            if(bean.getType().equals("1")){
                String text = ResourceUtils.getString(R.string.recommend_act_sign_up).
                        replace("%", StringUtils.displayNum(0+""));
                int i = text.indexOf("0");
                SkinTextView(R.id.act_content).setText(text);
                SkinTextView(R.id.act_content).setPartText(i, i + 1);
            }else{
                String text = ResourceUtils.getString(R.string.recommend_act_join).
                        replace("%", StringUtils.displayNum(0+""));
                int i = text.indexOf("0");
                SkinTextView(R.id.act_content).setText(text);
                SkinTextView(R.id.act_content).setPartText(i, i + 1);
            }
        }else if(HomeActLayout.NUM_SHOW == 0){
            // The highlight covers the raw digits found by indexOf. For example, num "7" at offset
            // 4 gives the range 4 to 5.
            if(bean.getType().equals("1")){
                String num = bean.getAttend_num()+"";
                String text = ResourceUtils.getString(R.string.recommend_act_sign_up).
                        replace("%", StringUtils.displayNum(num));
                int i = text.indexOf(num);
                int end = i + num.length();
                SkinTextView(R.id.act_content).setText(text);
                SkinTextView(R.id.act_content).setPartText(i, end);
            }else{
                String num = bean.getAttend_num()+"";
                String text = ResourceUtils.getString(R.string.recommend_act_join).
                        replace("%", StringUtils.displayNum(num));
                int i = text.indexOf(num);
                int end = i + num.length();
                SkinTextView(R.id.act_content).setText(text);
                SkinTextView(R.id.act_content).setPartText(i, end);
            }
        }

        super.initEvent(o);
    }

    /**
     * get layout
     */
    @Override
    public int getLayout() {
        // This layout must hold status_type_logo, more_survey_logo_Img, more_survey_titleTxt,
        // act_time and act_content, the last one as a SkinTextView, since initEvent looks up each
        // of them.
        return R.layout.main_model_act_two_item;
    }
}
