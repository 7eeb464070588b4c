/*
 * Shows a full-screen popup with the image of one NoticeBean and a close button. Tapping the image
 * opens a destination chosen by the notice's type code, dismisses the popup and reports a view to
 * the server. Most types open an activity at once. Course and live types first send a request
 * through requestHandle, and onSuccess picks the response's handling from the "type" tag sent with
 * it. View-count replies go to a separate handler that only logs them. The context must be an
 * Activity, and for types starting with "66" a MainActivity.
 */
package com.pelvolix.mlds.business.newhome.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.home.view.BannerContentActivity;
import com.pelvolix.mlds.business.home.view.BannerView;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.news.bean.NoticeBean;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.imageview.RoundAngleImageView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.third.statistics.StatisticsClick;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Package:com.pelvolix.mlds.business.newhome.dialogs</p>
 *
 */

public class MessagePopWindow extends PopupWindow implements LoadRequesHandlerCallBack {

    private View baseView;
    private Context mContext;
    private RoundAngleImageView img;
    private NoticeBean bean;
    /**
     * Two handlers keep view-count replies out of the course/live dispatch in onSuccess.
     */
    private BaseLoadRequestHandler requestHandle, viewCountHandle;

    public MessagePopWindow(Context ctx) {
        super(ctx);
        this.mContext = ctx;
        init();
    }

    private void init() {
        baseView = LayoutInflater.from(mContext).inflate(R.layout.new_message_pop_window_layout, null);
        setContentView(baseView);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(baseView.getResources().getDrawable(R.drawable.common_pubic_bg_half));
        img = (RoundAngleImageView) baseView.findViewById(R.id.img);

        baseView.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessagePopWindow.this.dismiss();
            }
        });

        // Both casts throw ClassCastException at construction if the context is not an Activity.
        requestHandle = new BaseLoadRequestHandler((Activity) mContext, this);
        viewCountHandle = new BaseLoadRequestHandler((Activity) mContext, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map, String json) {
                Log.d("msgpop","result="+json);
            }
        });
    }

    public void bind(NoticeBean bean) {
        this.bean = bean;
        // A null bean clears the image's click listener.
        if (this.bean == null) {
            img.setOnClickListener(null);
            return;
        }
        // The same drawable is passed to each of configDisplay's three slots.
        ZXYApplication.imageLoader.displayImage(this.bean.getApp_image(), img, ImageLoaderHelper.configDisplay(R.drawable.new_shake_active, R.drawable.new_shake_active, R.drawable.new_shake_active));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs in order: open the destination, dismiss, then post the view count with the
                // notice's my_id. It reads the field at tap time, so a later bind changes what a
                // tap opens.
                clickBean(MessagePopWindow.this.bean.getType(), MessagePopWindow.this.bean);
                dismiss();
                if (MessagePopWindow.this.bean != null) {
                    Map<String, Object> params = BaseRequestParams.sidParams();
                    params.put("announcementId", MessagePopWindow.this.bean.getMy_id());
                    viewCountHandle.sendRequest(RequestTask.getUrl("/news/increaseAnnouncementViewCount"), params);
                }
            }
        });
    }

    private void countNumbers(Context context) {

        // Posts only the session id to "/video/enter"; the reply is not read.
        new RequestTask(context).setUrl("/video/enter").setParams("sid", ZXYApplication.getSid())
                .post();

    }

    private void clickBean(String type, NoticeBean bean) {
        // Type codes are compared as strings. The "66" prefix is tested first, so a code such as
        // "66" or "661" never reaches the exact matches below.
        if (type.startsWith("66")) {
            // Reaches the loading dialog by casting the context to MainActivity.
            BannerView.preLoadExcellentVideoList(this.mContext, ((MainActivity) mContext).loadDialog, type, bean.isStar());
        } else if (type.equals("2")) {
            StatisticsClick.statisticsClick(8, bean.getMy_id());
            // With a URL the page opens in CurrencyHtmlActivity, marked as already loaded, and
            // gets a close button only for one fixed URL prefix. With an empty URL,
            // BannerContentActivity receives that URL and the title in a bundle instead.
            if (!StringUtils.isEmpty(bean.getUrl())) {
                Intent intent = new Intent(this.mContext, CurrencyHtmlActivity.class);
                HTMLParamsBean bean2 = new HTMLParamsBean(bean.getUrl(), bean.getTitle());
                bean2.setFinishedLoad(true);
                if (bean.getUrl().startsWith("https://m.qingxuetang.com/")) {
                    intent.putExtra("show_close", true);
                }
                intent.putExtra("serializeEntity", bean2);
                this.mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(this.mContext, BannerContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("info", bean.getUrl());
                bundle.putString("title", bean.getTitle());
                intent.putExtras(bundle);
                this.mContext.startActivity(intent);
            }
        } else if (type.equals("4")) {//单纯站内新闻类型
            // URLs containing "/run-" open directly in CurrencyHtmlActivity and skip the click
            // statistic.
            if (bean.getUrl().indexOf("/run-") >= 0) {
                Intent intent = new Intent(this.mContext, CurrencyHtmlActivity.class);
                HTMLParamsBean bean2 = new HTMLParamsBean(bean.getUrl(), bean.getTitle());
                bean2.setFinishedLoad(true);
                intent.putExtra("serializeEntity", bean2);
                this.mContext.startActivity(intent);
                return;
            }

            StatisticsClick.statisticsClick(8, bean.getMy_id());
            // Other news pages open in BaseHTMLActivity, with the image as cover, res_id as id and
            // the URL repeated as description.
            Intent intent = new Intent(this.mContext, BaseHTMLActivity.class);
            HTMLParamsBean bean2 = new HTMLParamsBean(bean.getUrl(), bean.getTitle());
            intent.putExtra("serializeEntity", bean2);
            intent.putExtra("cover", bean.getApp_image());
            intent.putExtra("id", bean.getRes_id());
            intent.putExtra("description", bean.getUrl());
            intent.putExtra("type", "new");
            ActivityUtils.startActivity(this.mContext, intent);
        } else if (type.equals("5")) {
            // 课程
            StatisticsClick.statisticsClick(8, null);
            HashMap<String, Object> objectMap = new HashMap<>();
            // The "type" tag comes back as onSuccess's params and selects how the reply is
            // handled; the request itself is built from res_id.
            objectMap.put("type", "course");
            requestHandle.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"),
                    RequestParams.getCourseScormCategory(bean.getRes_id()), objectMap);

        } else if (type.equals("6")) {
            // 直播
            StatisticsClick.statisticsClick(8, null);
            HashMap<String, Object> objectMap = new HashMap<>();
            // The same tag routing as the course branch, with "live" sending the reply to the live
            // page starter.
            objectMap.put("type", "live");
            requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"),
                    TrianRequestParams.liveDetail(bean.getRes_id()), objectMap);

        } else if (type.equals("7")) {
            ActivityUtils.gotoRunDa(this.mContext, bean.getUrl());
        } else if (type.equals("9")) {//推荐课程专题归类
            // Copies the notice into a TopicBean: counts become strings by concatenation and
            // res_id becomes the topic's my_id. IS_MESAGE marks the launch as coming from a
            // notice.
            TopicBean bean2 = new TopicBean();
            bean2.setCourse_count(bean.getCourse_count() + "");
            bean2.setBrowse_count(bean.getBrowse_count() + "");
            bean2.setDescription(bean.getDescription());
            bean2.setTitle(bean.getTitle());
            bean2.setMy_id(bean.getRes_id());
            Intent intent = new Intent(this.mContext, TopicDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("serializeEntity", bean2);
            intent.putExtras(bundle);
            intent.putExtra("IS_MESAGE", true);
            this.mContext.startActivity(intent);

        } else {

            // Any type code not matched above opens the URL in CurrencyHtmlActivity, marked as
            // already loaded.
            StatisticsClick.statisticsClick(8, bean.getMy_id());
            Intent intent = new Intent(this.mContext, CurrencyHtmlActivity.class);
            HTMLParamsBean bean2 = new HTMLParamsBean(bean.getUrl(), bean.getTitle());
            bean2.setFinishedLoad(true);
            intent.putExtra("serializeEntity", bean2);
            this.mContext.startActivity(intent);
        }
    }

    @Override
    public void onSuccess(Map<String, Object> params, String successJson) {
        // Only replies from requestHandle arrive here, each tagged "course" or "live" by
        // clickBean.
        if (params.get("type").equals("course")) {
            // A null result from parsing shows the generic request-error toast.
            ScormCategoryBean categoryBean = JsonUtils.parseToObjectBean(successJson, ScormCategoryBean.class);
            if (categoryBean != null) {
                // Only client_type "2" opens the course, starting at index 0; any other value
                // shows a toast saying the course details can't be viewed.
                if (categoryBean.getClient_type().equals("2")) {
                    ActivityUtils.startCourseActivity(mContext, categoryBean, 0);
                } else {
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.can_view_course_detail));
                }
            } else {
                ToastUtils.show(mContext, R.string.common_request_exception);
            }
        } else if (params.get("type").equals("live")) {
            // The raw reply JSON is handed on unparsed.
            ActivityUtils.startLiveHtmlActivity(successJson, mContext);
        }
    }
}
