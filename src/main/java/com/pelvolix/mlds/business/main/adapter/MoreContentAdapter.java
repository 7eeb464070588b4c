/*
 * Binds a mixed list of course, topic, lecturer, activity and obli beans into rows that all come
 * from one layout, which holds a separate sub-layout for each kind of item. getView reuses or
 * builds a ViewHolder and hides the sub-layout the row showed last. chooseLayout then picks one
 * display method from the item's class and, for activity and obli beans, from their type string.
 * Each display method makes its own sub-layout visible, records it in lastDisplayLayout and fills
 * its views. All display methods work through the shared viewHolder field, so they only bind the
 * right row while getView has that field pointing at the current row's holder.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.home.view.HomeActLayout;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.HomeMoreActivityBean;
import com.pelvolix.mlds.business.main.bean.HomeMoreObliBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

/**
 * Every row is inflated from the same layout, so a recycled view can show any kind of item; kinds
 * are told apart only by which sub-layout is visible. The context and list fields used below are
 * inherited from ListAdapter.
 */
public class MoreContentAdapter extends ListAdapter {
    /**
     * Holder of the row being bound right now. getView sets it on every call before any display
     * method runs, and each display method reads it. It is a scratch reference, not per-row state;
     * per-row state lives inside each holder.
     */
    private ViewHolder viewHolder;
    /**有直播标签***/
    public static final String LIVE_TYPE="gensee";
    /**有线下培训标签***/
    public static final String CLASS_TYPE="train";
    /**有问卷调查标签***/
    public static final String SURVEY_TYPE="survey";
    /**有考试标签***/
    public static final String TEST_TYPE="exam";
    /**有直播课程标签***/
    public static final String LIVE_COURSE_TYPE="course";
    /**有学习路径标签***/
    public static final String STUDY_PATH_TYPE="path";
    /**
     * Type codes of HomeMoreActivityBean, matched in chooseActLogoLayout. The string constants
     * above are the type codes of HomeMoreObliBean, matched in chooseOBliLogoLayout. Codes 3 and 5
     * both lead to the exam sub-layout.
     */
    public static final String ACT_PUB_CLASS="1";//公开课（线下培训）
    public static final String ACT_PUB_SURVEY="2";//公开调查(问卷调查)
    public static final String ACT_SIGN_UP_EXAM="3";//报名考试
    public static final String ACT_LIVE="4";//直播
    public static final String ACT_MODEL_EXAM="5";//模拟考试

    /**
     * Inflates the shared row layout that contains every kind's sub-layout. getView calls this
     * only when it has no old view to recycle.
     */
    @Override
    public View inflate() {
        return InflaterUtils.inflater(context,
                R.layout.more_content_item_layout);
    }

    /**
     * Hands the context and item list to ListAdapter. Items of a class that chooseLayout does not
     * recognise bind to a row with every sub-layout hidden.
     */
    public MoreContentAdapter(Context context, List<?> list) {
        super(context, list);
    }

    /**
     * Binding always follows the same order: get the holder, hide the old sub-layout, then show
     * and fill the new one. That order lets a recycled row switch from one kind to another.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets a new holder; its views are looked up once and the holder is stored as
        // the row's tag. A recycled row takes its holder back from the tag, so findViewById runs
        // only once per inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflate();
            getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still show the sub-layout of another kind. Without this step, two
        // sub-layouts could be visible in the same row at once.
        hideItem();
        // If the item matches no known class or type code, nothing is made visible and the row
        // stays empty after hideItem.
        chooseLayout(position);
        return convertView;
    }

    /**
     * Fills the holder that getView just put in the viewHolder field. It runs before setTag, so
     * the tag always carries a complete holder. The nine sub-layouts are found first because every
     * child lookup below searches from inside one of them.
     */
    private void getViewHolder(View convertView) {
        viewHolder.moreCourseLayout = (RelativeLayout) convertView.findViewById(R.id.more_coure_layout);
        viewHolder.moreTopicLayout=(LinearLayout)convertView.findViewById(R.id.more_topic_layout);
        viewHolder.moreLectureLayout = (LinearLayout) convertView.findViewById(R.id.more_lecture_layout);
        viewHolder.moreClassLayout = (LinearLayout) convertView.findViewById(R.id.more_class_layout);
        viewHolder.moreLiveLayout = (LinearLayout) convertView.findViewById(R.id.more_live_layout);
        viewHolder.moreTestLayout = (RelativeLayout) convertView.findViewById(R.id.more_test_layout);
        viewHolder.moreSurveyLayout = (RelativeLayout) convertView.findViewById(R.id.more_survey_layout);
        viewHolder.moreLiveCoureLayout = (RelativeLayout) convertView.findViewById(R.id.more_live_coure_item_layout);
        viewHolder.morePathLayout = (RelativeLayout) convertView.findViewById(R.id.more_path_layout);
        // Course views are looked up from inside the course sub-layout, not from the whole row.
        viewHolder.courseViewHodler.moreCourseCover = (ImageView) viewHolder.moreCourseLayout.findViewById(R.id.more_course_cover);
        viewHolder.courseViewHodler.moreCourseTitleTxt = (TextView) viewHolder.moreCourseLayout.findViewById(R.id.more_course_titleTxt);
        viewHolder.courseViewHodler.moreCourseContentTxt = (TextView) viewHolder.moreCourseLayout.findViewById(R.id.more_course_contentTxt);
        viewHolder.courseViewHodler.moreCoursePerson = (TextView) viewHolder.moreCourseLayout.findViewById(R.id.more_course_person);
        viewHolder.courseViewHodler.moreCourseStar = (RatingBar) viewHolder.moreCourseLayout.findViewById(R.id.more_course_star);

        // Ids such as iv_cover and tv_status appear in several sub-layouts, so each kind finds its
        // own copy by searching from its own sub-layout. Topics cast tv_status to TextView while
        // other kinds cast it to ImageView, so each cast must match that sub-layout's XML or a
        // ClassCastException is thrown.
        viewHolder.topicViewHodler.moreTopicName = (TextView) viewHolder.moreTopicLayout.findViewById(R.id.more_topic_name);
        viewHolder.topicViewHodler.ivCover = (ImageView)viewHolder.moreTopicLayout.findViewById(R.id.iv_cover);
        viewHolder.topicViewHodler.tvStatus = (TextView) viewHolder.moreTopicLayout.findViewById(R.id.tv_status);
        viewHolder.topicViewHodler.moreTopicTvBrowseNum = (TextView) viewHolder.moreTopicLayout.findViewById(R.id.more_topic_tv_browse_num);
        viewHolder.topicViewHodler.moreTopicDescription = (TextView) viewHolder.moreTopicLayout.findViewById(R.id.more_topic_description);
        viewHolder.topicViewHodler.moreTopicTvCourseNum = (TextView) viewHolder.moreTopicLayout.findViewById(R.id.more_topic_tv_course_num);
        viewHolder.topicViewHodler.moreTopicTvDocNum = (TextView) viewHolder.moreTopicLayout.findViewById(R.id.more_topic_tv_doc_num);

        // The lecturer sub-layout reuses the iv_cover and tv_status ids; searching from
        // moreLectureLayout keeps these views apart from the other kinds' copies.
        viewHolder.lectureViewHodler.ivCover = (ImageView) viewHolder.moreLectureLayout.findViewById(R.id.iv_cover);
        viewHolder.lectureViewHodler.tvStatus = (TextView) viewHolder.moreLectureLayout.findViewById(R.id.tv_status);
        viewHolder.lectureViewHodler.moreLectureName = (TextView) viewHolder.moreLectureLayout.findViewById(R.id.more_lecture_name);
        viewHolder.lectureViewHodler.moreLectureProffesion = (TextView) viewHolder.moreLectureLayout.findViewById(R.id.more_lecture_proffesion);
        viewHolder.lectureViewHodler.moreLectureSection = (TextView) viewHolder.moreLectureLayout.findViewById(R.id.more_lecture_section);

        // The survey status view is cast to ImageView because binding sets an image level on it.
        viewHolder.surveyViewHodler.moreSurveLogoImg = (ImageView) viewHolder.moreSurveyLayout.findViewById(R.id.more_survey_logo_Img);
        viewHolder.surveyViewHodler.moreSurveyShowName = (TextView) viewHolder.moreSurveyLayout.findViewById(R.id.more_survey_show_name);
        viewHolder.surveyViewHodler.moreSurveyBeginTime = (TextView) viewHolder.moreSurveyLayout.findViewById(R.id.more_survey_begin_time);
        viewHolder.surveyViewHodler.moreSurveyEndTime = (TextView) viewHolder.moreSurveyLayout.findViewById(R.id.more_survey_end_time);
        viewHolder.surveyViewHodler.moreSurveyTitleTv = (TextView) viewHolder.moreSurveyLayout.findViewById(R.id.more_survey_titleTxt);
        viewHolder.surveyViewHodler.tvStatus = (ImageView) viewHolder.moreSurveyLayout.findViewById(R.id.tv_status);

        // In the live sub-layout, both the date view and the count view are looked up from
        // moreLiveLayout.
        viewHolder.liveViewHodler.ivCover = (ImageView) viewHolder.moreLiveLayout.findViewById(R.id.iv_cover);
        viewHolder.liveViewHodler.tvStatus = (ImageView) viewHolder.moreLiveLayout.findViewById(R.id.tv_status);
        viewHolder.liveViewHodler.moreLiveTvName = (TextView) viewHolder.moreLiveLayout.findViewById(R.id.more_live_tv_name);
        viewHolder.liveViewHodler.moreLiveTvDate = (TextView) viewHolder.moreLiveLayout.findViewById(R.id.more_live_tv_date);
        viewHolder.liveViewHodler.moreLiveTvNum = (TextView) viewHolder.moreLiveLayout.findViewById(R.id.more_live_tv_num);
        viewHolder.liveViewHodler.moreLiveTvTimeTitle = (TextView) viewHolder.moreLiveLayout.findViewById(R.id.more_live_tv_time_title);

        // The class cover is stored in the field named ivCcover, which displayLogoClass reads.
        viewHolder.classViewHodler.ivCcover = (ImageView) viewHolder.moreClassLayout.findViewById(R.id.iv_cover);
        viewHolder.classViewHodler.tvStatus = (ImageView) viewHolder.moreClassLayout.findViewById(R.id.tv_status);
        viewHolder.classViewHodler.moreClassTvName = (TextView) viewHolder.moreClassLayout.findViewById(R.id.more_class_tv_name);
        viewHolder.classViewHodler.moreClassTvStartTime = (TextView) viewHolder.moreClassLayout.findViewById(R.id.more_class_tv_start_time);
        viewHolder.classViewHodler.moreClassTvEndTime = (TextView) viewHolder.moreClassLayout.findViewById(R.id.more_class_tv_end_time);
        viewHolder.classViewHodler.moreClassTvMemberNum = (TextView) viewHolder.moreClassLayout.findViewById(R.id.more_class_tv_member_num);

        // Exam views come from more_test_exam_* ids; the count view is stored as moreTestAllTime.
        viewHolder.testViewHodler.moreTestLogoImg = (ImageView) viewHolder.moreTestLayout.findViewById(R.id.more_test_logo_Img);
        viewHolder.testViewHodler.moreTestTitleTxt = (TextView) viewHolder.moreTestLayout.findViewById(R.id.more_test_titleTxt);
        viewHolder.testViewHodler.moreTestBeginTime = (TextView) viewHolder.moreTestLayout.findViewById(R.id.more_test_exam_begin_time);
        viewHolder.testViewHodler.moreTestEndTime = (TextView) viewHolder.moreTestLayout.findViewById(R.id.more_test_exam_end_time);
        viewHolder.testViewHodler.moreTestAllTime = (TextView) viewHolder.moreTestLayout.findViewById(R.id.more_test_exam_all_time);
        viewHolder.testViewHodler.tvStatus = (ImageView) viewHolder.moreTestLayout.findViewById(R.id.tv_status);

        // The live-course sub-layout reuses the course ids more_course_contentTxt,
        // more_course_person, more_course_star and more_course_titleTxt. Searching from
        // moreLiveCoureLayout keeps these views apart from the plain course views.
        viewHolder.liveCoursViewHodler.moreLiveCourseCover = (ImageView) viewHolder.moreLiveCoureLayout.findViewById(R.id.more_live_course_cover);
        viewHolder.liveCoursViewHodler.moreCourseContentTxt = (TextView) viewHolder.moreLiveCoureLayout.findViewById(R.id.more_course_contentTxt);
        viewHolder.liveCoursViewHodler.moreCoursePerson = (TextView) viewHolder.moreLiveCoureLayout.findViewById(R.id.more_course_person);
        viewHolder.liveCoursViewHodler.moreCourseStar = (RatingBar) viewHolder.moreLiveCoureLayout.findViewById(R.id.more_course_star);
        viewHolder.liveCoursViewHodler.moreCourseTitleTxt = (TextView) viewHolder.moreLiveCoureLayout.findViewById(R.id.more_course_titleTxt);
        viewHolder.liveCoursViewHodler.tvStatus = (ImageView) viewHolder.moreLiveCoureLayout.findViewById(R.id.tv_status);

        // The path views are the last of the nine groups; after this every nested holder that
        // binding uses has been filled.
        viewHolder.pathViewHodler.morePathLogoImg = (ImageView) viewHolder.morePathLayout.findViewById(R.id.more_path_logo_Img);
        viewHolder.pathViewHodler.morePathDays = (TextView) viewHolder.morePathLayout.findViewById(R.id.more_path_days);
        viewHolder.pathViewHodler.morePathContentTxt = (TextView) viewHolder.morePathLayout.findViewById(R.id.more_path_contentTxt);
        viewHolder.pathViewHodler.morePathTitleTxt = (TextView) viewHolder.morePathLayout.findViewById(R.id.more_path_titleTxt);
        viewHolder.pathViewHodler.tvStatus = (ImageView) viewHolder.morePathLayout.findViewById(R.id.tv_status);
    }

    /**
     * Hides only the one sub-layout recorded on this holder. A new holder has a null
     * lastDisplayLayout, so on a row's first bind nothing is hidden.
     */
    private void hideItem() {
        //隐藏前一次显示的布局
        if(viewHolder.lastDisplayLayout!=null){
            // Hiding with GONE removes the view's space as well, so the sub-layout shown next sets
            // the row's height.
            viewHolder.lastDisplayLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Dispatches on the runtime class of the item, checking classes in a fixed order. For example,
     * a HomeLecturerBean goes to displayLecture, while a HomeMoreObliBean goes on to a second
     * dispatch on its type string.
     */
    private void chooseLayout(int position){
        // Reads the item from the inherited list; position comes from the list view that calls
        // getView.
        Object object=list.get(position);
        if(object instanceof HomeCourseBean){
            displayCourse(object);
        }else if(object instanceof HomeTopicBean){
            displayTopic(object);
        }else if(object instanceof HomeLecturerBean) {
            displayLecture(object);
        } else if (object instanceof HomeMoreActivityBean) {
            displayActivity(object);
        } else if (object instanceof HomeMoreObliBean) {
            displayObli(object);
        }
    }

    /**
     * Obli beans carry a type string that picks one of six sub-layouts, including live course and
     * path, which activity beans cannot reach.
     */
    private void displayObli(Object object) {
        HomeMoreObliBean moreObliBean=((HomeMoreObliBean)object);
        // The bean is passed on both as the object to show and as the source of the type to match.
        chooseOBliLogoLayout(moreObliBean, moreObliBean.getType());
    }

    /**
     * Activity beans carry a numeric type code that picks one of four sub-layouts.
     */
    private void displayActivity(Object object) {
        HomeMoreActivityBean moreOperateBean=(HomeMoreActivityBean)object;
        chooseActLogoLayout(moreOperateBean,moreOperateBean.getType());
    }
    /**
     * Maps activity codes to sub-layouts: 1 class, 4 live, 2 survey, 3 and 5 exam. type must not
     * be null because equals is called on it; an unknown code shows nothing. The object is passed
     * on untyped, and each display method checks its class again.
     */
    private void chooseActLogoLayout(Object object,String type) {
        if(type.equals(ACT_PUB_CLASS)){//公开课
            displayLogoClass(object);
        }else if(type.equals(ACT_LIVE)){//直播
            displayLogoLive(object);
        }else if(type.equals(ACT_PUB_SURVEY)){//调查
            displayLogoSurvey(object);
        }else if(type.equals(ACT_SIGN_UP_EXAM)){//考试项目
            // Sign-up exams and mock exams are shown the same way; only the type code differs.
            displayLogoTest(object);
        }else if(type.equals(ACT_MODEL_EXAM)){//模拟考试
            displayLogoTest(object);
        }
    }
    /**
     * Maps obli types to sub-layouts: train class, gensee live, survey, exam, course for live
     * course, path. type must not be null because equals is called on it, and an unknown value
     * shows nothing.
     */
    private void chooseOBliLogoLayout(Object object,String type) {
        if(type.equals(CLASS_TYPE)){//线下培训
            displayLogoClass(object);
        }else if(type.equals(LIVE_TYPE)){//直播
            displayLogoLive(object);
        }else if(type.equals(SURVEY_TYPE)){//问卷统计
            displayLogoSurvey(object);
        }else if(type.equals(TEST_TYPE)){//考试项目
            displayLogoTest(object);
        }else if(type.equals(LIVE_COURSE_TYPE)){//直播课程
            displayLogoLiveCourse(object);
        }else if(type.equals(STUDY_PATH_TYPE)){//学习路径
            displayLogoPath(object);
        }
    }
    /**
     * 显示直播课程
     */
    private void displayLogoLiveCourse(Object object) {
        // Visibility and lastDisplayLayout are set before the class check, so hideItem can hide
        // this sub-layout on the next bind.
        viewHolder.moreLiveCoureLayout.setVisibility(View.VISIBLE);
        viewHolder.lastDisplayLayout=viewHolder.moreLiveCoureLayout;
        // Only obli beans reach this method, through the course type, so only that class is
        // handled.
        if(object instanceof HomeMoreObliBean){
            HomeMoreObliBean liveCourceBean=(HomeMoreObliBean)object;
            ImageController.loadingCoverUrl(viewHolder.liveCoursViewHodler.moreLiveCourseCover, liveCourceBean.getCover(), R.drawable.default_course);
            viewHolder.liveCoursViewHodler.moreCourseTitleTxt.setText(liveCourceBean.getName());
            viewHolder.liveCoursViewHodler.moreCourseContentTxt.setText(liveCourceBean.getDescription());
            // The score is unboxed with doubleValue and narrowed to float for RatingBar.setRating;
            // for example, 4.5 becomes 4.5f. A null score would throw a NullPointerException here.
            float score=(float)liveCourceBean.getComposite_avg_score().doubleValue();
            viewHolder.liveCoursViewHodler.moreCourseStar.setRating(score);
            // HomeActLayout.NUM_SHOW decides the number shown: 1 forces the literal "0", and 0
            // shows the bean's count, for example 128 turned into "128" by string concatenation.
            // For any other value this view is not written, so it keeps text from an earlier bind.
            // The two int arguments and the colour go to StringUtils.recommenMoreSetText
            // unchanged.
            if(HomeActLayout.NUM_SHOW==1){//设置参与人数
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.more_detatis_course_stu_num), "0",
                        viewHolder.liveCoursViewHodler.moreCoursePerson, 0, 1, R.color.skin_orige_color);
            }else if(HomeActLayout.NUM_SHOW==0){
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.more_detatis_course_stu_num), liveCourceBean.getStudy_person_num()+"",
                        viewHolder.liveCoursViewHodler.moreCoursePerson, 0, 1,R.color.skin_orige_color);
            }
            // Image levels set the status badge for each kind: 1 class, 2 survey, 3 live, 4 exam,
            // 5 live course, 6 path.
            viewHolder.liveCoursViewHodler.tvStatus.setImageLevel(5);
        }
    }

    /**
     * 显示学习路径
     */
    private void displayLogoPath(Object object) {
        // The path sub-layout is recorded so the next bind of this row can hide it.
        viewHolder.morePathLayout.setVisibility(View.VISIBLE);
        viewHolder.lastDisplayLayout=viewHolder.morePathLayout;
        if(object instanceof HomeMoreObliBean){
            HomeMoreObliBean pathBean=(HomeMoreObliBean)object;
            ImageController.loadingCoverUrl(viewHolder.pathViewHodler.morePathLogoImg, pathBean.getCover(), R.drawable.default_route);
            viewHolder.pathViewHodler.morePathTitleTxt.setText(pathBean.getName());
            viewHolder.pathViewHodler.morePathContentTxt.setText(pathBean.getDescription());
            // StringUtils.isEmpty decides whether a target day is missing. If it is, the label is
            // followed by the fixed no-target text and nothing is coloured.
            if(StringUtils.isEmpty(pathBean.getTarget_day())){
                String myPathTimeTitleStr=ResourceUtils.getString(R.string.path_list_target_days)+ResourceUtils.getString(R.string.path_list_target_days_null);
                viewHolder.pathViewHodler.morePathDays.setText(myPathTimeTitleStr);
            }else{
                // Otherwise the label, the day value and the day suffix are joined; for example, a
                // target day of "30" gives label + "30" + suffix. showPartCharColor then colours
                // the part that matches "30" in explanation_color.
                String myPathTimeTitleStr=ResourceUtils.getString(R.string.path_list_target_days)+pathBean.getTarget_day()+ResourceUtils.getString(R.string.path_list_target_day);
                StringUtils.showPartCharColor(viewHolder.pathViewHodler.morePathDays, myPathTimeTitleStr, pathBean.getTarget_day(), R.color.explanation_color);
            }
            // Level 6 is the path badge and is set only when the item is an obli bean.
            viewHolder.pathViewHodler.tvStatus.setImageLevel(6);
        }
    }
    /**
     * 显示考试
     */
    private void displayLogoTest(Object object) {
        // Sign-up exams, mock exams and obli exams share this sub-layout. The two branches differ
        // only in the count getter: getAttend_num for activities and getStudy_person_num for obli
        // beans.
        viewHolder.moreTestLayout.setVisibility(View.VISIBLE);
        viewHolder.lastDisplayLayout=viewHolder.moreTestLayout;
        //活动
        if (object instanceof HomeMoreActivityBean) {
            // Activity exams can come from either type code 3 or type code 5.
            HomeMoreActivityBean testBean=(HomeMoreActivityBean)object;
            //logo
            ImageController.loadingCoverUrl(viewHolder.testViewHodler.moreTestLogoImg, testBean.getCover(), R.drawable.default_exam_new);
            //name
            viewHolder.testViewHodler.moreTestTitleTxt.setText(testBean.getName());
            //开始时间
            String beginTimeStr=ResourceUtils.getString(R.string.more_exam_detail_head_start_time);
            // The start-time template has a % placeholder, which String.replace swaps for the
            // formatted time; replace changes every % in the string. Exams format times with
            // TimeUtils.getTime, while surveys, lives and classes use getYearTime and append it
            // after the label.
            viewHolder.testViewHodler.moreTestBeginTime.setText(beginTimeStr.replace("%", TimeUtils.getTime(TimeUtils.switchMillionTime(testBean.getBegin_time()))));
            //结束时间
            String endTimeStr=ResourceUtils.getString(R.string.more_exam_detail_head_end_time);
            viewHolder.testViewHodler.moreTestEndTime.setText(endTimeStr.replace("%", TimeUtils.getTime(TimeUtils.switchMillionTime(testBean.getEnd_time()))));
            // The count uses the join label with the index pair 2 and 3, the same pair surveys and
            // lives use.
            if(HomeActLayout.NUM_SHOW==1){//设置参与人数
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), "0",
                        viewHolder.testViewHodler.moreTestAllTime, 2, 3, R.color.skin_orige_color);
            }else if(HomeActLayout.NUM_SHOW==0){
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), testBean.getAttend_num()+"",
                        viewHolder.testViewHodler.moreTestAllTime, 2,3, R.color.skin_orige_color);
            }
            viewHolder.testViewHodler.tvStatus.setImageLevel(4);
        }else if(object instanceof HomeMoreObliBean){
            // Obli exams fill the same views as activity exams, in the same order, with the same
            // placeholder replacement.
            HomeMoreObliBean testBean=(HomeMoreObliBean)object;
            //logo
            ImageController.loadingCoverUrl(viewHolder.testViewHodler.moreTestLogoImg, testBean.getCover(), R.drawable.default_exam_new);
            //name
            viewHolder.testViewHodler.moreTestTitleTxt.setText(testBean.getName());
            //开始时间
            String beginTimeStr=ResourceUtils.getString(R.string.more_exam_detail_head_start_time);
            viewHolder.testViewHodler.moreTestBeginTime.setText(beginTimeStr.replace("%", TimeUtils.getTime(TimeUtils.switchMillionTime(testBean.getBegin_time()))));
            //结束时间
            String endTimeStr=ResourceUtils.getString(R.string.more_exam_detail_head_end_time);
            viewHolder.testViewHodler.moreTestEndTime.setText(endTimeStr.replace("%", TimeUtils.getTime(TimeUtils.switchMillionTime(testBean.getEnd_time()))));
            if(HomeActLayout.NUM_SHOW==1){//设置参与人数
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), "0",
                        viewHolder.testViewHodler.moreTestAllTime, 2, 3, R.color.skin_orige_color);
            }else if(HomeActLayout.NUM_SHOW==0){
                // Obli beans give their participant count through getStudy_person_num instead of
                // getAttend_num.
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), testBean.getStudy_person_num()+"",
                        viewHolder.testViewHodler.moreTestAllTime, 2, 3, R.color.skin_orige_color);
            }
            viewHolder.testViewHodler.tvStatus.setImageLevel(4);
        }
    }
    /**
     * 显示调查
     */
    private void displayLogoSurvey(Object object) {
        // Both bean kinds fill the same survey views and set level 2. The participant count is
        // written into moreSurveyShowName.
        viewHolder.moreSurveyLayout.setVisibility(View.VISIBLE);
        viewHolder.lastDisplayLayout=viewHolder.moreSurveyLayout;
        //活动
        if(object instanceof HomeMoreActivityBean) {
            HomeMoreActivityBean surveyBean = (HomeMoreActivityBean) object;
            //logo
            ImageController.loadingCoverUrl(viewHolder.surveyViewHodler.moreSurveLogoImg, surveyBean.getCover(), R.drawable.default_survey);
            //name
            viewHolder.surveyViewHodler.moreSurveyTitleTv.setText(surveyBean.getName());
            //开始时间
            String beginTimeStr = ResourceUtils.getString(R.string.survey_begin_time);
            // The label and the formatted time are joined directly, with no placeholder
            // replacement as in the exam sub-layout.
            viewHolder.surveyViewHodler.moreSurveyBeginTime.setText(beginTimeStr + TimeUtils.getYearTime(TimeUtils.switchMillionTime(surveyBean.getBegin_time())));
            //结束时间
            String endTimeStr = ResourceUtils.getString(R.string.survey_end_time);
            viewHolder.surveyViewHodler.moreSurveyEndTime.setText(endTimeStr + TimeUtils.getYearTime(TimeUtils.switchMillionTime(surveyBean.getEnd_time())));
            if (HomeActLayout.NUM_SHOW == 1) {//设置参与人数
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), "0",
                        viewHolder.surveyViewHodler.moreSurveyShowName, 2, 3, R.color.skin_orige_color);
            } else if (HomeActLayout.NUM_SHOW == 0) {
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), surveyBean.getAttend_num() + "",
                        viewHolder.surveyViewHodler.moreSurveyShowName, 2, 3, R.color.skin_orige_color);
            }
            // Level 2 switches tv_status to the survey badge.
            viewHolder.surveyViewHodler.tvStatus.setImageLevel(2);
        }else if(object instanceof HomeMoreObliBean) {
            HomeMoreObliBean surveyBean = (HomeMoreObliBean) object;
            //logo
            ImageController.loadingCoverUrl(viewHolder.surveyViewHodler.moreSurveLogoImg, surveyBean.getCover(), R.drawable.default_survey);
            //name
            viewHolder.surveyViewHodler.moreSurveyTitleTv.setText(surveyBean.getName());
            //开始时间
            String beginTimeStr = ResourceUtils.getString(R.string.survey_begin_time);
            viewHolder.surveyViewHodler.moreSurveyBeginTime.setText(beginTimeStr + TimeUtils.getYearTime(TimeUtils.switchMillionTime(surveyBean.getBegin_time())));
            //结束时间
            String endTimeStr = ResourceUtils.getString(R.string.survey_end_time);
            viewHolder.surveyViewHodler.moreSurveyEndTime.setText(endTimeStr + TimeUtils.getYearTime(TimeUtils.switchMillionTime(surveyBean.getEnd_time())));
            if (HomeActLayout.NUM_SHOW == 1) {//设置参与人数
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), "0",
                        viewHolder.surveyViewHodler.moreSurveyShowName, 2, 3, R.color.skin_orige_color);
            } else if (HomeActLayout.NUM_SHOW == 0) {
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), surveyBean.getStudy_person_num() + "",
                        viewHolder.surveyViewHodler.moreSurveyShowName, 2, 3, R.color.skin_orige_color);
            }
            viewHolder.surveyViewHodler.tvStatus.setImageLevel(2);
        }
    }
    
    /**
     * 	显示直播
     */
    private void displayLogoLive(Object object) {
        // Only a start time is shown for live items, and the participant count is written into
        // moreLiveTvTimeTitle.
        viewHolder.moreLiveLayout.setVisibility(View.VISIBLE);
        viewHolder.lastDisplayLayout=viewHolder.moreLiveLayout;
        //活动
        if (object instanceof HomeMoreActivityBean) {
            HomeMoreActivityBean liveBean=(HomeMoreActivityBean)object;
            //logo
            ImageController.loadingCoverUrl(viewHolder.liveViewHodler.ivCover,liveBean.getCover(),R.drawable.default_live);
            //name
            viewHolder.liveViewHodler.moreLiveTvName.setText(liveBean.getName());
            //开始时间
            String beginTimeStr = ResourceUtils.getString(R.string.live_start_date);
            // The start date is the live_start_date label followed by getYearTime of the converted
            // begin time.
            viewHolder.liveViewHodler.moreLiveTvDate.setText(beginTimeStr + TimeUtils.getYearTime(TimeUtils.switchMillionTime(liveBean.getBegin_time())));
            if (HomeActLayout.NUM_SHOW == 1) {//设置参与人数
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), "0",
                        viewHolder.liveViewHodler.moreLiveTvTimeTitle, 2, 3, R.color.skin_orige_color);
            } else if (HomeActLayout.NUM_SHOW == 0) {
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), liveBean.getAttend_num() + "",
                        viewHolder.liveViewHodler.moreLiveTvTimeTitle,2,3, R.color.skin_orige_color);
            }
            viewHolder.liveViewHodler.tvStatus.setImageLevel(3);
        }else if(object instanceof HomeMoreObliBean) {
            HomeMoreObliBean liveBean=(HomeMoreObliBean)object;
            //logo
            ImageController.loadingCoverUrl(viewHolder.liveViewHodler.ivCover,liveBean.getCover(),R.drawable.default_live);
            //name
            viewHolder.liveViewHodler.moreLiveTvName.setText(liveBean.getName());
            //开始时间
            String beginTimeStr = ResourceUtils.getString(R.string.live_start_date);
            // Obli live items use the same label and formatter as activity live items, so both
            // kinds look the same.
            viewHolder.liveViewHodler.moreLiveTvDate.setText(beginTimeStr + TimeUtils.getYearTime(TimeUtils.switchMillionTime(liveBean.getBegin_time())));
            if (HomeActLayout.NUM_SHOW == 1) {//设置参与人数
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), "0",
                        viewHolder.liveViewHodler.moreLiveTvTimeTitle, 2, 3, R.color.skin_orige_color);
            } else if (HomeActLayout.NUM_SHOW == 0) {
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_join), liveBean.getStudy_person_num() + "",
                        viewHolder.liveViewHodler.moreLiveTvTimeTitle,2,3, R.color.skin_orige_color);
            }
            viewHolder.liveViewHodler.tvStatus.setImageLevel(3);
        }
    }
    
    /**
     * 	显示线下培训
     */
    private void displayLogoClass(Object object) {
        // Classes label their count with recommend_act_sign_up, not recommend_act_join, but keep
        // the index pair 2 and 3.
        viewHolder.moreClassLayout.setVisibility(View.VISIBLE);
        viewHolder.lastDisplayLayout=viewHolder.moreClassLayout;
        if (object instanceof HomeMoreActivityBean) {
            HomeMoreActivityBean classBean=(HomeMoreActivityBean)object;
            //logo
            ImageController.loadingCoverUrl(viewHolder.classViewHodler.ivCcover,classBean.getCover(),R.drawable.default_class);
            //name
            viewHolder.classViewHodler.moreClassTvName.setText(classBean.getName());
            //开始时间
            String timeStartStr = ResourceUtils.getString(R.string.trian_questionnaire_start_time);
            // Start and end are each the label followed by getYearTime of the converted time, with
            // no placeholder replacement.
            viewHolder.classViewHodler.moreClassTvStartTime.setText(timeStartStr + TimeUtils.getYearTime(TimeUtils.switchMillionTime(classBean.getBegin_time())));
            String timeEndStr = ResourceUtils.getString(R.string.trian_questionnaire_end_time);
            viewHolder.classViewHodler.moreClassTvEndTime.setText(timeEndStr + TimeUtils.getYearTime(TimeUtils.switchMillionTime(classBean.getEnd_time())));
            if (HomeActLayout.NUM_SHOW == 1) {//设置参与人数
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_sign_up), "0",
                        viewHolder.classViewHodler.moreClassTvMemberNum, 2, 3, R.color.skin_orige_color);
            } else if (HomeActLayout.NUM_SHOW == 0) {
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_sign_up), classBean.getAttend_num() + "",
                        viewHolder.classViewHodler.moreClassTvMemberNum, 2, 3,R.color.skin_orige_color);
            }
            viewHolder.classViewHodler.tvStatus.setImageLevel(1);
        }else if(object instanceof HomeMoreObliBean) {
            // The obli branch repeats the activity branch and takes its count from
            // getStudy_person_num.
            HomeMoreObliBean classBean=(HomeMoreObliBean)object;
            //logo
            ImageController.loadingCoverUrl(viewHolder.classViewHodler.ivCcover,classBean.getCover(),R.drawable.default_class);
            //name
            viewHolder.classViewHodler.moreClassTvName.setText(classBean.getName());
            //开始时间
            String timeStartStr = ResourceUtils.getString(R.string.trian_questionnaire_start_time);
            viewHolder.classViewHodler.moreClassTvStartTime.setText(timeStartStr + TimeUtils.getYearTime(TimeUtils.switchMillionTime(classBean.getBegin_time())));
            String timeEndStr = ResourceUtils.getString(R.string.trian_questionnaire_end_time);
            viewHolder.classViewHodler.moreClassTvEndTime.setText(timeEndStr + TimeUtils.getYearTime(TimeUtils.switchMillionTime(classBean.getEnd_time())));
            if (HomeActLayout.NUM_SHOW == 1) {//设置参与人数
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_sign_up), "0",
                        viewHolder.classViewHodler.moreClassTvMemberNum, 2, 3, R.color.skin_orige_color);
            } else if (HomeActLayout.NUM_SHOW == 0) {
                StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.recommend_act_sign_up), classBean.getStudy_person_num() + "",
                        viewHolder.classViewHodler.moreClassTvMemberNum, 2, 3,R.color.skin_orige_color);
            }
            // Level 1 switches tv_status to the class badge.
            viewHolder.classViewHodler.tvStatus.setImageLevel(1);
        }
    }

    /**
     * Lecturer rows are not affected by NUM_SHOW, set no status level, and load their photo
     * through ZXYApplication.imageLoader instead of ImageController.
     */
    private void displayLecture(Object object) {
        HomeLecturerBean courseLecturerBean=(HomeLecturerBean)object;
        viewHolder.moreLectureLayout.setVisibility(View.VISIBLE);
        viewHolder.lastDisplayLayout=viewHolder.moreLectureLayout;
        // The sex code picks a fallback portrait: "1" the male default, "2" the female default,
        // anything else, null included, the neutral one. Calling equals on the literal means a
        // null sex does not throw.
        String sex=courseLecturerBean.getSex();
        int resId;
        if ("1".equals(sex)) {
            resId = R.drawable.default_teacher_man;
        } else if("2".equals(sex)) {
            resId = R.drawable.default_teacher_woman;
        }else{
            resId = R.drawable.default_teacher;
        }
        // The chosen resource is passed in all three drawable slots of configDisplay. The
        // space_size_2 dimension is cast to int, which drops any fraction; for example, 2.75
        // becomes 2.
        ZXYApplication.imageLoader.displayImage(courseLecturerBean.getHead_photo(), viewHolder.lectureViewHodler.ivCover,
                ImageLoaderHelper.configDisplay(resId, resId, resId, (int)ResourceUtils.getDimens(R.dimen.space_size_2)));
        // The organisation name goes into the section view and the level name into the profession
        // view.
        viewHolder.lectureViewHodler.moreLectureName.setText(courseLecturerBean.getName());
        viewHolder.lectureViewHodler.moreLectureSection.setText(courseLecturerBean.getOrg_name());
        viewHolder.lectureViewHodler.moreLectureProffesion.setText(courseLecturerBean.getLevel_name());
    }

    /**
     * 显示专题
     */
    private void displayTopic(Object object) {
        // Topics show no participant count and set no status level; each count view is set
        // straight from the matching getter.
        HomeTopicBean topicBean=(HomeTopicBean)object;
        viewHolder.moreTopicLayout.setVisibility(View.VISIBLE);
        viewHolder.lastDisplayLayout=viewHolder.moreTopicLayout;
        //封面图片
        ImageController.loadingCoverUrl(viewHolder.topicViewHodler.ivCover,topicBean.getCover(),R.drawable.topic_small_img);
        //专题标题
        viewHolder.topicViewHodler.moreTopicName.setText(topicBean.getTitle());
        //专题描述
        viewHolder.topicViewHodler.moreTopicDescription.setText(topicBean.getDescription());
        //课程数
        viewHolder.topicViewHodler.moreTopicTvCourseNum.setText(topicBean.getCourse_count());
        //文档数
        viewHolder.topicViewHodler.moreTopicTvDocNum.setText(topicBean.getDoc_count());
        //浏览数
        viewHolder.topicViewHodler.moreTopicTvBrowseNum.setText(topicBean.getBrowse_count());
    }

    /**
     * 显示课程
     */
    private void displayCourse(Object object) {
        // Plain courses pass getComposite_avg_score to setRating as it is, with no unboxing step
        // like the live-course path.
        HomeCourseBean courseBean=(HomeCourseBean)object;
        viewHolder.moreCourseLayout.setVisibility(View.VISIBLE);
        viewHolder.lastDisplayLayout=viewHolder.moreCourseLayout;
        //课程封面
        ImageController.loadingCoverUrl(viewHolder.courseViewHodler.moreCourseCover, courseBean.getCover(), R.drawable.default_course);
        viewHolder.courseViewHodler.moreCourseTitleTxt.setText(courseBean.getName());
        viewHolder.courseViewHodler.moreCourseContentTxt.setText(courseBean.getDescription());
        // The same NUM_SHOW rule as the live course applies, with the index pair 0 and 1.
        if(HomeActLayout.NUM_SHOW==1){//设置参与人数
            StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.more_detatis_course_stu_num), "0",
                    viewHolder.courseViewHodler.moreCoursePerson, 0, 1,R.color.skin_orige_color);
        }else if(HomeActLayout.NUM_SHOW==0){
            StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.more_detatis_course_stu_num), courseBean.getStudy_person_num() + "",
                    viewHolder.courseViewHodler.moreCoursePerson, 0, 1, R.color.skin_orige_color);
        }
        //评分
        viewHolder.courseViewHodler.moreCourseStar.setRating(courseBean.getComposite_avg_score());
    }
    /**
     * 部分文字变色
     */
    protected SpannableStringBuilder setTxtStyle(String text, int start,
                                                 int leng, int color) {
        // leng is used as the end index, not a length: for the text "Joined 12", start 7 and leng
        // 9 colour "12". setSpan throws unless 0 <= start <= leng <= text length.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either edge of the span is not
        // coloured. The colour resource id is resolved through ResourceUtils.getColor.
        style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), start, leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
    /**
     * 课程viewholder
     */
    class MoreCourseViewHodler{
        ImageView moreCourseCover;//课程封面
        TextView moreCourseContentTxt;//课程内容
        TextView moreCoursePerson;//学习人数
        RatingBar moreCourseStar;//星型等级
        TextView moreCourseTitleTxt;//课程名称
    }
    /**
     * 专题viewholder
     */
    class MoreTopicViewHodler{
        TextView moreTopicName;//专题名称
        ImageView ivCover;//专题封面
        /**
         * Declared as TextView to match the cast in getViewHolder, unlike the ImageView status of
         * the other kinds.
         */
        TextView tvStatus;//专题标志
        TextView moreTopicDescription;//专题描述
        TextView moreTopicTvCourseNum;//课程数
        TextView moreTopicTvDocNum;//文档数
        TextView moreTopicTvBrowseNum;//浏览数
    }
    /**
     * 讲师viewholder
     */
    class MoreLectureViewHodler{
        ImageView ivCover;//头像
        TextView tvStatus;//状态
        TextView moreLectureName;//名字
        TextView moreLectureProffesion;//职务
        TextView moreLectureSection;//公司
    }
    /**
     * 公开课viewholder
     */
    class MoreClassViewHodler{
        /**
         * The field name ivCcover must stay in step with getViewHolder and displayLogoClass, which
         * are the only places that read or write it.
         */
        ImageView ivCcover;//封面
        ImageView tvStatus;//状态
        TextView moreClassTvName;//线下培训名称
        TextView moreClassTvStartTime;//线下培训开始时间
        TextView moreClassTvEndTime;//线下培训截止时间
        TextView moreClassTvMemberNum;//报名人数
    }
    /**
     * 问卷调查viewholder
     */
    class MoreSurveyViewHodler{
        ImageView moreSurveLogoImg;//logo图
        TextView moreSurveyTitleTv;//调查名称
        TextView moreSurveyShowName;//参与人数
        TextView moreSurveyBeginTime;//开始时间
        TextView moreSurveyEndTime;//结束时间
        ImageView tvStatus;//状态
    }
    /**
     * 直播viewholder
     */
    class MoreLiveViewHodler{
        ImageView ivCover;//课程封面
        ImageView tvStatus;//状态
        TextView moreLiveTvName;//直播课程名称
        TextView moreLiveTvDate;//直播课程时间
        TextView moreLiveTvNum;
        TextView moreLiveTvTimeTitle;//参与人数
    }
    /**
     * 考试viewholder
     */
    class MoreTestViewHodler{
        ImageView moreTestLogoImg;//logo图
        TextView moreTestTitleTxt;//标题
        TextView moreTestStateView;
        ImageView tvStatus;//状态
        TextView moreTestBeginTime;//开始时间
        TextView moreTestEndTime;//结束时间
        TextView moreTestAllTime;//参与人数
    }
    /**
     * 直播课程viewholder
     */
    class MoreLiveCoursViewHodler{
        ImageView moreLiveCourseCover;//课程封面
        TextView moreCourseTitleTxt;//课程名称
        TextView moreCourseContentTxt;//课程内容
        TextView moreCoursePerson;//课程人数
        RatingBar moreCourseStar;//星型等级
        ImageView tvStatus;//状态
    }
    /**
     * 学习路径viewholder
     */
    class MorePathViewHodler{
        ImageView morePathLogoImg;//logo图
        TextView morePathTitleTxt;//标题
        TextView morePathContentTxt;//标题内容
        TextView morePathDays;//学习路径天数
        ImageView tvStatus;//状态
    }
    /**
     * Each inflated row has one ViewHolder, stored as the row's tag. It groups the nine
     * sub-layouts, and each sub-layout has its own nested holder, created when the ViewHolder is
     * created.
     */
    class ViewHolder {
        LinearLayout moreClassLayout;//公开课
        LinearLayout moreLiveLayout;//直播
        LinearLayout moreLectureLayout;//讲师
        RelativeLayout moreCourseLayout;//课程
        LinearLayout moreTopicLayout;//专题
        RelativeLayout moreSurveyLayout;//问卷调查
        RelativeLayout moreTestLayout;//考试
        RelativeLayout moreLiveCoureLayout;//直播课程
        RelativeLayout morePathLayout;//学习路径
        /**
         * Kept per row, so a recycled row knows exactly which sub-layout to hide. It is null until
         * the row's first bind, and stays pointing at a hidden layout when an item matches
         * nothing.
         */
        View lastDisplayLayout;//上次显示的布局
        /**
         * Nested holders are created as soon as the ViewHolder is, so getViewHolder can assign
         * their fields without null checks.
         */
        MoreCourseViewHodler courseViewHodler=new MoreCourseViewHodler();
        MoreTopicViewHodler topicViewHodler = new MoreTopicViewHodler();
        MoreLectureViewHodler lectureViewHodler = new MoreLectureViewHodler();
        MoreClassViewHodler classViewHodler = new MoreClassViewHodler();
        MoreSurveyViewHodler surveyViewHodler = new MoreSurveyViewHodler();
        MoreLiveViewHodler liveViewHodler = new MoreLiveViewHodler();
        MoreTestViewHodler testViewHodler = new MoreTestViewHodler();
        MoreLiveCoursViewHodler liveCoursViewHodler = new MoreLiveCoursViewHodler();
        MorePathViewHodler pathViewHodler = new MorePathViewHodler();
    }
}
