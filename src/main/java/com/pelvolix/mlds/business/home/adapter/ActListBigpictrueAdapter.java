/*
 * Shows up to three activity beans as one composite row made of a large card and two small cards
 * inside a single inflated layout. getCount reports one row for any non-empty list. getLayoutView
 * inflates the layout, keeps it in a field and fills it through updateViewStatus, which picks the
 * visible cards and calls bind for each. bind writes the image, title, time and count text for one
 * bean into its card and sets a click listener that starts a request chosen by the bean's type.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.home.view.HomeActLayout;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.view.SkinTextView;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActListBigpictrueAdapter extends SimpleBaseAdapter {
    /**
     * The last inflated layout. updateViewStatus does nothing until getLayoutView has set it.
     */
    private View layout;
    /**
     * The list handed to the base constructor, kept here for getCount and getLayoutView.
     */
    private List list;

    public ActListBigpictrueAdapter(Context context, List<?> list) {
        super(context, list);
        this.list = list;
    }

    // the whole group is shown as a single row
    @Override
    public int getCount(){
        // Any size above zero, including more than three, gives exactly one row.
        if (list != null && list.size() > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getLayoutView() {
        // The field is set before updateViewStatus runs, because that method returns early while
        // layout is null.
        View view = LayoutInflater.from(context).inflate(getLayout(), null);
        this.layout = view;
        updateViewStatus(list);
        return view;
    }

    @Override
    public int getLayout() {
        return R.layout.main_model_act_list_bit_pictrue_item;
    }

    @Override
    public void updateViewStatus(List<?> list) {
        if(layout == null){
            return;
        }

        LinearLayout big = (LinearLayout) layout.findViewById(R.id.more_big_picture_layout);
        LinearLayout small_one = (LinearLayout) layout.findViewById(R.id.small_layout_one);
        LinearLayout small_two = (LinearLayout) layout.findViewById(R.id.small_layout_two);
        // Works on the list passed in, not on the field. One item shows only the big card. Two
        // items hide the big card and fill both small ones. Three or more fill all three cards
        // from items 0, 1 and 2, and later items are never shown. An empty list reaches the last
        // branch, where get(0) throws IndexOutOfBoundsException, so callers must pass at least one
        // item.
        if(list.size() == 1){
            big.setVisibility(View.VISIBLE);
            small_one.setVisibility(View.GONE);
            small_two.setVisibility(View.GONE);
            bind(big, list.get(0), R.id.more_survey_logo_Img_big, R.id.more_survey_titleTxt_big, R.id.act_time_big, R.id.status_type_logo_big, R.id.act_content_bit);
        }else if(list.size() == 2){
            big.setVisibility(View.GONE);
            small_one.setVisibility(View.VISIBLE);
            small_two.setVisibility(View.VISIBLE);
            bind(small_one, list.get(0), R.id.more_survey_logo_Img_small_one, R.id.more_survey_titleTxt_small_one, R.id.act_time_small_one,
                    R.id.status_type_logo_small_one, R.id.act_content_small_one);
            bind(small_two, list.get(1), R.id.more_survey_logo_Img_small_two, R.id.more_survey_titleTxt_small_two, R.id.act_time_small_two,
                    R.id.status_type_logo_small_two, R.id.act_content_small_two);
        }else{
            big.setVisibility(View.VISIBLE);
            small_one.setVisibility(View.VISIBLE);
            small_two.setVisibility(View.VISIBLE);
            bind(big, list.get(0), R.id.more_survey_logo_Img_big, R.id.more_survey_titleTxt_big, R.id.act_time_big, R.id.status_type_logo_big, R.id.act_content_bit);
            bind(small_one, list.get(1), R.id.more_survey_logo_Img_small_one, R.id.more_survey_titleTxt_small_one, R.id.act_time_small_one,
                    R.id.status_type_logo_small_one, R.id.act_content_small_one);
            bind(small_two, list.get(2), R.id.more_survey_logo_Img_small_two, R.id.more_survey_titleTxt_small_two, R.id.act_time_small_two,
                    R.id.status_type_logo_small_two, R.id.act_content_small_two);
        }
    }

    /**
     * Fills one card. logId, logText, actId, typeId and conId are the ids of its cover image,
     * title, time text, status icon and SkinTextView count inside view. Returns at once for null
     * or non-HomeActBean items, leaving the card's old content and listener in place.
     */
    public void bind(View view, Object o, int logId, int logText, int actId, int typeId, int conId){
        if(o == null){return;}
        if(!(o instanceof HomeActBean)){return;}
        final HomeActBean bean = (HomeActBean) o;

        // Starts as the course placeholder. Types "3" and "5" set the exam image and "1", "2" and
        // "4" their own, while any other code keeps the course image and leaves the icon level
        // unchanged. Levels are 1, 2, 4, 3 and 4 for codes "1" to "5".
        int DefaultId = R.drawable.default_course;
        ImageView stusLogo = (ImageView) view.findViewById(typeId);
        if(bean.getType().equals("1")){
            DefaultId = R.drawable.default_class;
            String status = ResourceUtils.getString(R.string.home_act_status_logo_class);
            stusLogo.setImageLevel(1);
        }else if(bean.getType().equals("2")){
            DefaultId = R.drawable.default_survey;
            String status = ResourceUtils.getString(R.string.home_act_status_logo_survey);
            stusLogo.setImageLevel(2);
        }else if(bean.getType().equals("3")){
            String status = ResourceUtils.getString(R.string.home_act_status_logo_signup_exam);
            stusLogo.setImageLevel(4);
            DefaultId = R.drawable.default_exam;
        }else if(bean.getType().equals("4")){
            DefaultId = R.drawable.default_live;
            String status = ResourceUtils.getString(R.string.home_act_status_logo_gensee);
            stusLogo.setImageLevel(3);
        }else if(bean.getType().equals("5")){
            String status = ResourceUtils.getString(R.string.home_act_status_logo_model_exam);
            stusLogo.setImageLevel(4);
            DefaultId = R.drawable.default_exam;
        }

        ImageView imageView = (ImageView) view.findViewById(logId);
        TextView titleTxt = (TextView) view.findViewById(logText);
        TextView ActTime = (TextView) view.findViewById(actId);
        SkinTextView ActContent = (SkinTextView) view.findViewById(conId);

        titleTxt.setText(bean.getName());
        String begin_time = bean.getBegin_time();
        String end_time = bean.getEnd_time() ;
        // A begin time without an end is shown with getTime rather than getYearTime. An end time
        // with an empty begin leaves the time text as it was.
        if(!TextUtils.isEmpty(end_time)){
            if(TextUtils.isEmpty(begin_time)){
            }else{
                ActTime.setText(TimeUtils.getYearTime(TimeUtils.switchMillionTime(begin_time))
                        + "~" + TimeUtils.getYearTime(TimeUtils.switchMillionTime(end_time)));
            }
        }else{
            if(begin_time != null){
                ActTime.setText(TimeUtils.getTime(TimeUtils.switchMillionTime(begin_time)));
            }
        }

        // lazy load
        ZXYApplication.imageLoader.displayImage(bean.getCover(), imageView,
                ImageLoaderHelper.configDisplay(DefaultId, DefaultId, DefaultId));

        // NUM_SHOW 1 shows a zero count with the first "0" highlighted. NUM_SHOW 0 shows
        // attend_num with the highlight over its digits as found by indexOf, so num "12" at offset
        // 3 gives 3 to 5. Type "1" uses the sign-up string and all other types the join string,
        // and other NUM_SHOW values leave the text untouched.
        if(HomeActLayout.NUM_SHOW == 1){
            if(bean.getType().equals("1")){
                String text = ResourceUtils.getString(R.string.recommend_act_sign_up).
                        replace("%", StringUtils.displayNum(0+""));
                int i = text.indexOf("0");
                ActContent.setText(text);
                ActContent.setPartText(i, i + 1);
            }else{
                String text = ResourceUtils.getString(R.string.recommend_act_join).
                        replace("%", StringUtils.displayNum(0+""));
                int i = text.indexOf("0");
                ActContent.setText(text);
                ActContent.setPartText(i, i + 1);
            }
        }else if(HomeActLayout.NUM_SHOW == 0){
            if(bean.getType().equals("1")){
                String num = bean.getAttend_num()+"";
                String text = ResourceUtils.getString(R.string.recommend_act_sign_up).
                        replace("%", StringUtils.displayNum(num));
                int i = text.indexOf(num);
                int end = i + num.length();
                ActContent.setText(text);
                ActContent.setPartText(i, end);
            }else{
                String num = bean.getAttend_num()+"";
                String text = ResourceUtils.getString(R.string.recommend_act_join).
                        replace("%", StringUtils.displayNum(num));
                int i = text.indexOf(num);
                int end = i + num.length();
                ActContent.setText(text);
                ActContent.setPartText(i, end);
            }
        }

        // Replaces any listener set on this card by an earlier bind. The captured final bean makes
        // a click act on the item bound last.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelBean modelBen = getModelBen();
                // A click does nothing unless the model bean, its request handler and its
                // controller are all present. They are read at click time, not at bind time.
                if(modelBen != null && modelBen.getBaseLoadRequestHandler() != null && modelBen.getHomeCarchController() != null){
                    HomeCarchController homeCarchController = modelBen.getHomeCarchController();
                    BaseLoadRequestHandler baseLoadRequestHandler = modelBen.getBaseLoadRequestHandler();
                    String type = bean.getType();
                    // Codes "1", "2", "3" and "5" go through controller requests with the bean's
                    // my_id, and any other code does nothing.
                    if(type.equals("1")){
                        homeCarchController.requestTrain(baseLoadRequestHandler, bean.getMy_id());
                    }else if(type.equals("2")){
                        homeCarchController.requestIsCanSurvey(baseLoadRequestHandler, bean.getMy_id());
                    }else if(type.equals("3")){
                        homeCarchController.requestExamDetail(baseLoadRequestHandler, bean.getMy_id());
                    }else if(type.equals("4")){
                        // Type "4" skips the controller and sends the gensee/getGenseeDetail
                        // request itself. It passes my_id both in the liveDetail params and in a
                        // map under "train_class" that goes with the request.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("train_class", bean.getMy_id());
                        baseLoadRequestHandler.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(bean.getMy_id()), map);
                    }else if(type.equals("5")){
                        homeCarchController.requestSimExamDetail(baseLoadRequestHandler, bean.getMy_id());
                    }
                }
            }
        });
    }

    /**
     * Left empty because the cards are filled through updateViewStatus and bind, not per item.
     */
    @Override
    public void initEvent(Object o) {
    }
}
