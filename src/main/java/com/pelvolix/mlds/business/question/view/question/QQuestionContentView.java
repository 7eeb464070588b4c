/*
 * Renders the top part of a question detail screen from the static
 * QQuestionDetailActivity.detailBean: author, time, title, follow button, status badges, photos,
 * supplementary content, attachment, linked topics, and either the body text or a card for a
 * shared object. The constructor inflates the layout, initView binds the child views, and
 * initEvent fills them once and wires the click handlers. Later, refreshView and controllAttention
 * re-apply parts of that state after the bean has changed. Clicks hand work to
 * QQuestionDetailController, whose responses come back through a BaseLoadRequestHandler to
 * onSuccess, which branches on the same share_type as clickShareModel to open the matching detail
 * screen.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSON;
import com.pelvolix.mlds.business.community.view.PhotoViewByViewPagerActivity;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.question.base.QDetailPicAdapter;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.question.QQuestionDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.textview.CollapImageTextView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every value shown comes from the static QQuestionDetailActivity.detailBean, not from a field of
 * this view, so that bean must be set before the layout holding this view is inflated. The view
 * also acts as the callback for its own shared-object requests.
 */
public class QQuestionContentView extends RelativeLayout implements LoadRequesHandlerCallBack{
    private QQuestionDetailController controller;
    /**
     * Set by casting the inflating context in the constructor, so this view can only live inside a
     * QQuestionDetailActivity. Any other context makes the cast throw a ClassCastException.
     */
    private QQuestionDetailActivity activity;
    /**
     * A single handler is used for every shared-object request, and it reports back to this view's
     * onSuccess. Because of that, onSuccess has to work out the response kind from share_type
     * rather than from the request.
     */
    private BaseLoadRequestHandler requestHandle;
    private ImageView creatorImg;
    private TextView creatorTxt;
    private TextView timeTxt;
    private TextView attentionTxt;
    private TextView titleTxt;
    //视图关闭标记，当提问关闭时显示
    private View closedImg,checkImg,rejectImg;
    private CollapImageTextView contentTxt;
    /**
     * Points to whichever grid adapter was created last. When the supplement section has photos,
     * addMoreContent replaces the main grid's adapter here, but the main grid keeps its own
     * adapter instance.
     */
    private QDetailPicAdapter picAdapter;

    private View creatorIDTxt;
    private View annexLine,annexLayout;
    private TextView annexTxt;
    private View supplementLayout;
    private CollapImageTextView addContentTxt;
    private GridView picGridView, supplePicGridView;
    private LinearLayout topicLayout;

    private ImageView shareModelImg;
    private TextView shareModelTitleTxt,shareModelContentTxt;
    private View shareModelLayout;

    /**
     * Used when the view is declared in XML. Inflation with attachToRoot true has to come before
     * initView, because findViewById only finds the children once they are attached to this
     * layout.
     */
    public QQuestionContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (QQuestionDetailActivity) context;
        LayoutInflater.from(context).inflate(R.layout.question_activity_detail_question_content_layout, this, true);
        initView();
        initEvent();
    }

    /**
     * Binds the child views only. The title field is looked up under the more_survey_titleTxt id
     * from the shared layout.
     */
    private void initView(){
        creatorImg  = (ImageView) findViewById(R.id.creatorImg);
        creatorTxt = (TextView) findViewById(R.id.creatorTxt);
        timeTxt = (TextView) findViewById(R.id.timeTxt);
        attentionTxt = (TextView) findViewById(R.id.attentionTxt);

        titleTxt = (TextView) findViewById(R.id.more_survey_titleTxt);
        contentTxt = (CollapImageTextView) findViewById(R.id.contentTxt);

        supplementLayout = findViewById(R.id.supplementLayout);
        addContentTxt = (CollapImageTextView) findViewById(R.id.addContentTxt);

        annexLayout = findViewById(R.id.annexLayout);
        annexLine = findViewById(R.id.annexLine);
        topicLayout = (LinearLayout) findViewById(R.id.topicLayout);
        picGridView = (GridView) findViewById(R.id.picGridView);
        creatorIDTxt = findViewById(R.id.creatorIDTxt);
        supplePicGridView = (GridView) findViewById(R.id.supplePicGridView);

        annexTxt = (TextView) findViewById(R.id.annexTxt);

        closedImg = findViewById(R.id.closedImg);
        checkImg = findViewById(R.id.checkImg);
        rejectImg = findViewById(R.id.rejectImg);

        shareModelLayout = findViewById(R.id.shareModelLayout);
        shareModelTitleTxt = (TextView) findViewById(R.id.shareModelTitleTxt);
        shareModelContentTxt = (TextView) findViewById(R.id.shareModelContentTxt);
        shareModelImg = (ImageView) findViewById(R.id.shareModelImg);
    }

    /**
     * Fills every section from detailBean and wires the listeners in one pass. Later sections
     * override visibility set by earlier ones: for example, a non-zero share_type hides
     * picGridView even after the photo block has shown it.
     */
    private void initEvent(){
        // Created before any listener below can fire. Both the follow button and the topic chips
        // call into this controller.
        controller = new QQuestionDetailController(activity);
        requestHandle = new BaseLoadRequestHandler(activity,this);

        ZXYApplication.imageLoader.displayImage(QQuestionDetailActivity.detailBean.getHead_photo(),creatorImg,
                ImageLoaderHelper.configDisplay(R.drawable.default_user,
                        R.drawable.default_user, R.drawable.default_user, (int)ResourceUtils.getDimens(R.dimen.space_size_20)));
        creatorTxt.setText(QQuestionDetailActivity.detailBean.getCreate_name());
        // Puts the formatted creation time into the localized template by a plain text replace of
        // the "%s" placeholder, not by String.format.
        timeTxt.setText(ResourceUtils.getString(R.string.question_detail_question_time).replace("%s",
                TimeUtils.getSystemTimeFormatForQuestion(QQuestionDetailActivity.detailBean.getCreate_time(), "yyyy-MM-dd HH:mm")));
        // An essence value of "1" shows the creatorIDTxt view and adds five leading spaces to the
        // title. refreshView repeats the same rule, so the two must be changed together.
        if(QQuestionDetailActivity.detailBean.getEssence_status().equals("1")){
            creatorIDTxt.setVisibility(View.VISIBLE);
            titleTxt.setText("     "+QQuestionDetailActivity.detailBean.getTitle());
        }
        else {
            creatorIDTxt.setVisibility(View.GONE);
            titleTxt.setText(QQuestionDetailActivity.detailBean.getTitle());
        }
        // A check_follow value of "1" means the user already follows the question, so the button
        // shows the cancel text in the neutral style. Any other value shows the add text in white
        // on the skinned background.
        if(QQuestionDetailActivity.detailBean.getCheck_follow().equals("1")){
            attentionTxt.setText(R.string.question_home_expert_item_attent_cancle);
            attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
            attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
        }else{
            attentionTxt.setText(R.string.question_detail_question_attention_add);
            try{
                // Tries the drawable from the skin resources first. If that lookup throws for any
                // reason, the catch falls back to the drawable bundled in the app.
                attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
            }catch(Exception e){
                 attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
            }
            attentionTxt.setTextColor(ResourceUtils.getColor(R.color.white));
        }
        attentionTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads check_follow at click time, not at setup, so it reflects any update made
                // by controllAttention. It sends "Y" when the user already follows the question
                // and "N" otherwise, which matches the states controllAttention expects.
                String state = QQuestionDetailActivity.detailBean.getCheck_follow().equals("1")?"Y":"N";
                controller.requestionAttentQuestion(state);
            }
        });
        if(QQuestionDetailActivity.detailBean.getClose_status().equals("1")){
            closedImg.setVisibility(View.VISIBLE);
        }else{
            closedImg.setVisibility(View.GONE);
        }

        // Audit value "0" shows the pending badge and hides the follow button, and any other value
        // shows the button again. The "2" check below runs afterwards, so for "2" the button is
        // first shown here and then hidden there. Swapping the two checks would leave it visible
        // for rejected questions.
        if(QQuestionDetailActivity.detailBean.getAudit_status().equals("0")){
            checkImg.setVisibility(View.VISIBLE);
            attentionTxt.setVisibility(View.GONE);
        }else{
            checkImg.setVisibility(View.GONE);
            attentionTxt.setVisibility(View.VISIBLE);
        }
        if(QQuestionDetailActivity.detailBean.getAudit_status().equals("2")){
            rejectImg.setVisibility(View.VISIBLE);
            attentionTxt.setVisibility(View.GONE);
        }else{
            rejectImg.setVisibility(View.GONE);
        }

        //事件图片
        if(ListUtils.isEmpty(QQuestionDetailActivity.detailBean.getPhoto_list())){
            picGridView.setVisibility(View.GONE);
        }else{
            picGridView.setVisibility(View.VISIBLE);

            // Chooses the column count from the number of photos. With 1 or 2 photos the grid uses
            // 2 columns, and with 3 or more it uses 3. For example, 4 photos give 3 columns, which
            // makes one full row and a second row holding one photo.
            int count=QQuestionDetailActivity.detailBean.getPhoto_list().size();
            if(count==1 || count == 2){
                picGridView.setNumColumns(2);
            }else {
                picGridView.setNumColumns(3);
            }

            picAdapter = new QDetailPicAdapter(activity,QQuestionDetailActivity.detailBean.getPhoto_list());
            picGridView.setAdapter(picAdapter);
            picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    // Passes the tapped position as the start index together with the whole photo
                    // list, so the pager opens on the photo that was tapped and can swipe through
                    // the rest.
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("index", position);
                    map.put("serializeEntity", QQuestionDetailActivity.detailBean.getPhoto_list());
                    ActivityUtils.startActivity(activity,PhotoViewByViewPagerActivity.class, map);
                }

            });
        }

        // Called here so the supplement block is laid out in the same pass. refreshView calls it
        // again after the bean changes.
        addMoreContent();

        //文件
        if(StringUtils.isEmpty(QQuestionDetailActivity.detailBean.getFile_name())){
            annexLayout.setVisibility(View.GONE);
            annexLine.setVisibility(View.GONE);
        } else{
            annexLayout.setVisibility(View.VISIBLE);
            annexLine.setVisibility(View.VISIBLE);

            annexTxt.setText(QQuestionDetailActivity.detailBean.getFile_name());
            annexLayout.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Checks in order: a missing URL first, then connectivity. Each failure shows
                    // its own toast and stops before any screen is opened.
                    if(StringUtils.isEmpty(QQuestionDetailActivity.detailBean.getFile_url())){
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.question_detail_file_empty_hint));
                        return;
                    }
                    if(!PhoneUtils.isNetworkOk(activity)){
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                        return;
                    }
                    String mediaTitle = QQuestionDetailActivity.detailBean.getFile_name();
                    String fileUrl =  QQuestionDetailActivity.detailBean.getFile_url();

                    String TAG_MP3 = "mp3";
                    String TAG_VEDIEO = "mp4";
                    String TAG_PDF=".pdf";
                    String TAG_EPUB = "epub";
                    String type = "";
                    // The file kind comes from a case-sensitive suffix test on the URL. A URL
                    // ending in "mp3" or "mp4" goes to the in-app player, one ending in ".pdf" or
                    // "epub" goes to the controller's document viewer, and anything else only
                    // shows a toast. For example, ".../a.MP4" matches none of the suffixes and
                    // falls through to the toast.
                    if(fileUrl.endsWith(TAG_MP3) || fileUrl.endsWith(TAG_VEDIEO)){
                        if(fileUrl.endsWith(TAG_MP3))
                            type = TAG_MP3;
                        else
                            type =  TAG_VEDIEO;

                        // Clears the player's static videoImpl before each launch, so the player
                        // activity does not start with one left over from an earlier launch.
                        VitamioPlayerActivity.videoImpl=null;
                        MediaPlayBean mediaPlayBean = new MediaPlayBean();
                        mediaPlayBean.setMediaTitle(mediaTitle);
                        mediaPlayBean.setUrlType(type);
                        mediaPlayBean.setMideaUrl(fileUrl);
                        Intent intent = new Intent(activity, VitamioPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("serializeEntity", mediaPlayBean);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                    else if(fileUrl.endsWith(TAG_PDF)||fileUrl.endsWith(TAG_EPUB)){

                        // Marks a PDF with the type "p" and an EPUB with "epub". The type value,
                        // not the URL, is what tells showPDForEPUB which format it is opening.
                        if(fileUrl.endsWith(TAG_PDF))
                            type = "p";
                        else
                            type = TAG_EPUB;
                        MediaPlayBean mediaPlayBean = new MediaPlayBean();
                        mediaPlayBean.setMediaTitle(mediaTitle);
                        mediaPlayBean.setUrlType(type);
                        mediaPlayBean.setMideaUrl(fileUrl);
                        controller.showPDForEPUB(mediaPlayBean);
                    }
                    else
                        ToastUtils.show(activity,getContext().getString(R.string.question_detail_file_no_fit_hint));
                }

            });
        }

        if(ListUtils.isEmpty(QQuestionDetailActivity.detailBean.getFrom_list())){
            topicLayout.setVisibility(View.GONE);
        }else{
            topicLayout.setVisibility(View.VISIBLE);
            // Builds one single-line text chip for each linked topic. The loop variable is final
            // because each click listener needs it later to read the topic's id.
            for(final QQuestionDetailBean.FromListEntity bean : QQuestionDetailActivity.detailBean.getFrom_list()){
                TextView txt = new TextView(activity);
                txt.setText(bean.getName());
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                txt.setPadding(20, 10, 20, 10);
                txt.setSingleLine(true);
                txt.setTextColor(ResourceUtils.getColor(R.color.six_title_color));
                txt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_detail_question_topic_bg));

                txt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(!PhoneUtils.isNetworkOk(activity)){
                            ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                            return;
                        }

                        // Each tap creates a fresh handler with its own callback, separate from
                        // the shared requestHandle, so a topic response never reaches this view's
                        // onSuccess and its share_type branching.
                        controller.requestTopicDetail(new BaseLoadRequestHandler(activity,new LoadRequesHandlerCallBack() {

                            @Override
                            public void onSuccess(Map<String, Object> map, String json) {
                                // The topic screen reads its data from a static field, so this
                                // field has to be set before the activity is started.
                                QTopicDetailActivity.detailBean = controller.parseTopicDetail(json);

                                ActivityUtils.startActivity(activity, QTopicDetailActivity.class);
                            }
                        }), bean.getMy_id());
                    }
                });

                // The margin is set after addView because the child only gets its LayoutParams
                // when it is added. The LinearLayout then supplies LinearLayout.LayoutParams,
                // which is what makes the cast below valid.
                topicLayout.addView(txt);
                ((LinearLayout.LayoutParams)txt.getLayoutParams()).setMargins(0, 0, 40, 0);
            }
        }

        // A share_type of "0" is a plain question that shows its HTML body, and only when the body
        // is non-empty. Any other value replaces the body and photo grid with a shared-object
        // card.
        if(QQuestionDetailActivity.detailBean.getShare_type().equals("0")){
            shareModelLayout.setVisibility(View.GONE);
            if(!StringUtils.isEmpty(QQuestionDetailActivity.detailBean.getContent())){
                contentTxt.setVisibility(View.VISIBLE);
                contentTxt.setSourceDesc(Html.fromHtml(QQuestionDetailActivity.detailBean.getContent()), TextView.BufferType.NORMAL);
            }else{
                contentTxt.setVisibility(View.GONE);
            }
        }else{
            shareModelLayout.setVisibility(View.VISIBLE);
            contentTxt.setVisibility(View.GONE);
            picGridView.setVisibility(View.GONE);

            // Starts from the question placeholder image and an empty label. Each known share_type
            // from "1" to "9" sets its own label, and all but "6" also set their own placeholder.
            // "6" keeps the question placeholder, and an unknown value keeps both defaults.
            int defaultImg = R.drawable.default_ask;
            String share_title = "";
            if(QQuestionDetailActivity.detailBean.getShare_type().equals("1")){
                defaultImg = R.drawable.default_course;
                share_title = "【课程】";
            } else if(QQuestionDetailActivity.detailBean.getShare_type().equals("2")){
                defaultImg = R.drawable.default_route;
                share_title = "【学习路径】";
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("3")){
                defaultImg = R.drawable.default_intellectual;
                share_title = "【知识】";
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("4")){
                defaultImg = R.drawable.default_class;
                share_title = "【培训】";
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("5")){
                defaultImg = R.drawable.default_survey;
                share_title = "【调研】";
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("6")){
                share_title = "【微课大赛】";
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("7")){
                defaultImg = R.drawable.default_exam;
                share_title = "【考试】";
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("8")){
                defaultImg = R.drawable.default_spceial;
                share_title = "【专题】";
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("9")){
                defaultImg = R.drawable.default_live;
                share_title = "【直播】";
            }

            // Sizes the card image from the screen width. For example, on a 1080-pixel screen the
            // width is 1080 / 3.409091 ≈ 316.8, cast to 316, and the height is 316 / 1.5068493 ≈
            // 209.7, cast to 209.
            int imgWidth = (int)(PhoneUtils.getScreenWidth(activity)/3.409091f);
            int imgHeight = (int)(imgWidth/1.5068493f);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(imgWidth, imgHeight);
            shareModelImg.setLayoutParams(params);
            // The card shows the thumbnail of the first photo when there is one. Otherwise it sets
            // the placeholder as the background instead of loading an image.
            if(!ListUtils.isEmpty(QQuestionDetailActivity.detailBean.getPhoto_list())){
                ZXYApplication.imageLoader.displayImage(QQuestionDetailActivity.detailBean.getPhoto_list().get(0).getThumbnail_url(), shareModelImg,
                        ImageLoaderHelper.configDisplay(defaultImg, defaultImg, defaultImg));
            }else{
                shareModelImg.setBackgroundDrawable(ResourceUtils.getDrawable(defaultImg));
            }
            shareModelTitleTxt.setText(share_title+QQuestionDetailActivity.detailBean.getShare_title());
            // Unlike the plain-question branch, the card text is set without HTML parsing.
            shareModelContentTxt.setText(QQuestionDetailActivity.detailBean.getContent());
        }
        // The listener is attached whatever the share type is. Clicks are only possible once the
        // card is visible, which requires a non-zero share_type.
        shareModelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!PhoneUtils.isNetworkOk(activity)){
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }else{
                    clickShareModel();
                }
            }
        });
    }

    /**
     * Starts the request that matches share_type, using the shared requestHandle and
     * share_object_id. The result reaches onSuccess, which must use the same type-to-branch
     * mapping. Type "6" and any unknown type send no request.
     */
    public void clickShareModel(){
        if(QQuestionDetailActivity.detailBean.getShare_type().equals("1")){
            controller.requestCourse(requestHandle,QQuestionDetailActivity.detailBean.getShare_object_id());
        }
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("2")){
            controller.requestPath(requestHandle,QQuestionDetailActivity.detailBean.getShare_object_id());
        }
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("3")){
            controller.requestDocDetail(requestHandle,QQuestionDetailActivity.detailBean.getShare_object_id());
        }
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("4")){
            controller.requestTrain(requestHandle,QQuestionDetailActivity.detailBean.getShare_object_id());
        }
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("5")){
            controller.RequestSurvery(requestHandle,QQuestionDetailActivity.detailBean.getShare_object_id());
        }
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("6")){
            //微课
        }
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("7")){
            controller.requestExam(requestHandle,QQuestionDetailActivity.detailBean.getShare_object_id());
        }
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("8")){
            controller.requestTopic(requestHandle,QQuestionDetailActivity.detailBean.getShare_object_id());
        }
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("9")){
            controller.requestLive(requestHandle, QQuestionDetailActivity.detailBean.getShare_object_id());
        }
    }

    /**
     * Shows the supplementary content only when added_audit_status is "1", and hides both the
     * section and its grid otherwise. Because refreshView calls this method again, it sets every
     * visibility explicitly rather than relying on earlier state.
     */
    public void addMoreContent(){
        //补充内容
        if(QQuestionDetailActivity.detailBean.getAdded_audit_status().equals("1")){
            supplementLayout.setVisibility(View.VISIBLE);
            // Goes into a collapsible text view like the main body, after being parsed as HTML.
            addContentTxt.setSourceDesc(Html.fromHtml(QQuestionDetailActivity.detailBean.getAdded_content()), TextView.BufferType.NORMAL);

            if(ListUtils.isEmpty(QQuestionDetailActivity.detailBean.getAddphoto_list())){
                supplePicGridView.setVisibility(View.GONE);
            }else{
                supplePicGridView.setVisibility(View.VISIBLE);

                int count=QQuestionDetailActivity.detailBean.getAddphoto_list().size();
                // Uses the same column rule as the main photo grid: 2 columns for 1 or 2 photos, 3
                // columns for more.
                if(count==1 || count == 2){
                    supplePicGridView.setNumColumns(2);
                }else {
                    supplePicGridView.setNumColumns(3);
                }
                picAdapter = new QDetailPicAdapter(activity,QQuestionDetailActivity.detailBean.getAddphoto_list());
                supplePicGridView.setAdapter(picAdapter);
                supplePicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                        Map<String,Object> map = new HashMap<String,Object>();
                        map.put("index", position);
                        // Passes the supplement photo list, not the main one, so the pager opens
                        // the tapped supplement photo.
                        map.put("serializeEntity", QQuestionDetailActivity.detailBean.getAddphoto_list());
                        ActivityUtils.startActivity(activity,PhotoViewByViewPagerActivity.class, map);
                    }

                });
            }
        }else{
            supplementLayout.setVisibility(View.GONE);
            supplePicGridView.setVisibility(View.GONE);
        }
    }

    /**
     * 控制关注问题/取消关注显示
     * @param state  返回状态 N关注   Y取消
     */
    public void controllAttention(String state){
        // For "N" (the user just followed), check_follow is set to "1" and the button gets the
        // cancel styling used at setup. Any other state sets "0" and restores the add styling,
        // including the skin fallback.
        if(state.equals("N")){
            QQuestionDetailActivity.detailBean.setCheck_follow("1");
            attentionTxt.setText(R.string.question_home_expert_item_attent_cancle);
            attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
            attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
            // Raises the refresh flags of the four question-related screens so each can reload
            // when it is next shown, then refreshes the current screen at once.
            QQuestionDetailActivity.inTimeRefreshTAG=true;
            QExpertDetailActivity.inTimeRefreshTAG=true;
            QTopicDetailActivity.inTimeRefreshTAG=true;
            QDiscussDetailActivity.inTimeRefreshTAG=true;
            activity.inTimeRefresh();
        }
        else{
            QQuestionDetailActivity.detailBean.setCheck_follow("0");
            attentionTxt.setText(R.string.question_detail_question_attention_add);
            try{
                attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
            }catch(Exception e){
                attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
            }
            attentionTxt.setTextColor(ResourceUtils.getColor(R.color.white));
            QQuestionDetailActivity.inTimeRefreshTAG=true;
            QExpertDetailActivity.inTimeRefreshTAG=true;
            QTopicDetailActivity.inTimeRefreshTAG=true;
            QDiscussDetailActivity.inTimeRefreshTAG=true;
            activity.inTimeRefresh();
        }
    }

    /**
     * 精华、关闭刷新view
     */
    public void refreshView(){
        if(QQuestionDetailActivity.detailBean.getEssence_status().equals("1")){
            creatorIDTxt.setVisibility(View.VISIBLE);
            titleTxt.setText("     "+QQuestionDetailActivity.detailBean.getTitle());
        }
        else {
            creatorIDTxt.setVisibility(View.GONE);
            titleTxt.setText(QQuestionDetailActivity.detailBean.getTitle());
        }

        if(QQuestionDetailActivity.detailBean.getClose_status().equals("1")){
            closedImg.setVisibility(View.VISIBLE);
        }else{
            closedImg.setVisibility(View.GONE);
        }
        addMoreContent();
    }

    @Override
    public void onSuccess(Map<String, Object> map, String json){
        try{
            if(QQuestionDetailActivity.detailBean.getShare_type().equals("1")){
                ScormCategoryBean courseBean = controller.parseCourse(json);
                if(courseBean!=null){
                    // Only a course whose client_type is "2" opens the course screen at index 0.
                    // Any other course shows a toast saying its detail cannot be viewed here.
                    if(courseBean.getClient_type().equals("2")){
                        ActivityUtils.startCourseActivity(activity,courseBean,0);
                    }else{
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.can_view_course_detail));
                    }
                }else {
                    ToastUtils.show(activity, R.string.common_request_exception);
                }
            }
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("2")){
                PathDetailBean bean = controller.parsePathDir(json);
                if(bean!=null){
                    ActivityUtils.startPathDetailActivity(activity,bean);
                }else {
                    ToastUtils.show(activity, R.string.common_request_exception);
                }
            }
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("3")){
                DocDetailBean bean = controller.parseDocDetail(json);
                if(bean!=null){
                    ActivityUtils.startDocActivity(activity, bean);
                }else {
                    ToastUtils.show(activity, R.string.common_request_exception);
                }
            }
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("4")){
                // Training responses are parsed by TrainParseJsonHandler, and
                // CurrentUserRoleManage decides which detail screen to open for the parsed result.
                CurrentUserRoleManage.intoDetail(activity, TrainParseJsonHandler.parseJson(json));
            }
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("5")){
                SurveyDetailBean bean = JSON.parseObject(json, SurveyDetailBean.class);
                ActivityUtils.startActivity(activity, SurveyDetailTwoActivity.class, bean);
            }
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("6")){
                //微课
            }
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("7")){
                // A null exam bean shows the error toast and returns early, before the exam screen
                // is started.
                ExamDetailBean bean = controller.parseExam(json);
                if(bean==null){
                    ToastUtils.show(activity, R.string.common_request_exception);
                    return;
                }
                ActivityUtils.startExamActivity(activity, bean, ExamDetailActivity.class);
            }
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("8")){
                TopicBean bean = JsonUtils.parseToObjectBean(json, TopicBean.class);
                if(bean!=null){
                    ActivityUtils.startActivity(activity, TopicDetailsActivity.class, bean);
                }
            }
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("9")){
                LiveBean bean = JsonUtils.parseToObjectBean(json, LiveBean.class);
                // Opens the live detail with the "live" mode string, passing whatever bean the
                // JSON parse returned.
                IntoLiveDetail.intoDetail(activity, bean, "live");
            }
        }catch(Exception e){
            e.printStackTrace();
            ToastUtils.show(activity, R.string.common_request_exception);
        }
    }
}
