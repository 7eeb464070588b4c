/*
 * Three-tab pager for the path detail screen, with tabs for directory, brief and discussion, plus
 * a "more" menu for rating and abandoning the path. Tabs are addressed by index, either from page
 * changes or through updateTabView(String), which maps view class names to 0, 1 and 2 for the
 * sibling views that ask for a refresh. The more button and both menu items share
 * DetailMoreClickListener, which first closes the input bar and keyboard and then branches on the
 * clicked id. Rating and abandoning each pass an enrollment check, then send requests whose
 * replies arrive on sendScoreHandler and abandonHandler. mScore carries the chosen score from
 * clickResult to the success branch of sendScoreHandler.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.tabpager.TabViewPager;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.NewScorePopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

/**
 * 详情TabViewPager 课程目录+课程简介+讨论+更多
 */
public class DetailTabViewPager extends TabViewPager implements NewScorePopupWindow.ScoreClick {
    /**
     * Set only when the host is a PathDetailActivity; every menu and reply handler here relies on
     * that host.
     */
    private PathDetailActivity activity;
    /**
     * Holds the current more menu. showPop builds a new one each time, and the menu item cases
     * dismiss it through this field.
     */
    private PopupWindow popupWindow;
    private ScorePopupWindow scorePopup;
    /**
     * Score sent by the latest clickResult. It is written into the detail bean only after the
     * server confirms.
     */
    private int mScore;                 //学习计划评分
    private NewScorePopupWindow newScorePopupWindow;
    private Button path_sb_detail_more;

    public DetailTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof PathDetailActivity) {
            activity = (PathDetailActivity) context;
        } else {
            return;
        }
    }

    @Override
    protected String[] getTabFlags() {
        // This order defines the tab indexes 0, 1 and 2, which updateTabView(String) and
        // getDetailDirView depend on.
        return new String[]{
                "com.pelvolix.mlds.business.path.view.DetailDirView",
                "com.pelvolix.mlds.business.path.view.DetailBriefView",
                "com.pelvolix.mlds.business.path.view.DetailDisView",
        };
    }

    @Override
    protected int getLayout() {
        return R.layout.path_pager_detailtab;
    }

    @Override
    protected int getTabChildLayout() {
        return R.layout.path_view_detail_tab;
    }

    @Override
    protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return new SimplePagerChangelListener() {
            @Override
            public void onPageSelected(int position) {
                int i = 0;
                // Walks the tab labels in step with their index, so only the label at position
                // gets the selected color. For example, position 1 colors the second label as
                // selected and the other two as normal; the page at that position is then
                // reloaded.
                for (Object tabChild : tabChildViews) {
                    if (i == position) {
                        ((TextView) tabChild).setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_pre_color")));
                    } else {
                        ((TextView) tabChild).setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_nor_color")));
                    }
                    i++;
                }
                updateTabView(position);
            }
        };
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Unknown flags are ignored, and a null flag throws on equals.
     */
    public void updateTabView(String flag) {
        if (flag.equals("com.pelvolix.mlds.business.path.view.DetailDirView")) {
            updateTabView(0);
        } else if (flag.equals("com.pelvolix.mlds.business.path.view.DetailBriefView")) {
            updateTabView(1);
        } else if (flag.equals("com.pelvolix.mlds.business.path.view.DetailDisView")) {
            updateTabView(2);
        }
    }

    public DetailDirView getDetailDirView() {
        // Casts the tab at index 0, so the first entry of getTabFlags must stay the directory
        // view.
        return (DetailDirView) getTabView(0);
    }

    @Override
    protected void initEvent() {
        path_sb_detail_more = (Button) findViewById(R.id.path_sb_detail_more);
        path_sb_detail_more.setOnClickListener(new DetailMoreClickListener());
    }

    /**
     * 底部更多 事件监听
     *
     */
    class DetailMoreClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Every click through this listener, including the more button itself, first closes
            // the input bar and hides the keyboard. Closing the bar saves its draft.
            activity.getInputContentView().closeView();//底部评论|提示 处理
            InputMethodManagerUtils.hideSoftInput(activity, DetailTabViewPager.this);
            switch (v.getId()) {
                case R.id.path_sb_detail_more: ///更多
                    showPop(v);
                    break;
                case R.id.path_details_more_score: //评分
                    // These ids belong to the menu layout inflated in showPop, so popupWindow has
                    // already been set when they are clicked.
                    popupWindow.dismiss();
                    if (isAppleStudy(ResourceUtils.getString(
                            R.string.course_detail_head_study_nostart_hint2))) {
                        String is_scored = activity.getDetailBean().getIs_scored();
                        // An is_scored of "0" or "" means not yet rated and opens the picker with
                        // false. Any other value is parsed as a double and truncated, so "4.5"
                        // gives 4, which is passed to the picker with true. A null value throws.
                        if (is_scored.equals("0") || is_scored.equals("")) {
                            newScorePopupWindow = new NewScorePopupWindow(
                                    activity, DetailTabViewPager.this, false, 1, 0);
                            newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutPath));
                        } else {
                            int scored = (int) Double.parseDouble(is_scored);
                            newScorePopupWindow = new NewScorePopupWindow(
                                    activity, DetailTabViewPager.this, true, scored, 0);
                            newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutPath));
                        }
                    }

                    break;
                case R.id.path_details_more_abandon: //放弃学习
                    popupWindow.dismiss();
                    if (isAppleStudy(ResourceUtils.getString(
                            R.string.path_detail_tab_abandon))) {
                        // The network is checked only after the enrollment check; the abandon
                        // request itself is sent later from the confirm dialog.
                        if (!PhoneUtils.isNetworkOk(mContext)) {
                            ToastUtils.show(mContext, ResourceUtils.getString(
                                    R.string.common_network_wrong));
                            return;
                        }
                        // Only a can_abandon value of "1" opens the confirm dialog; any other
                        // value just shows the not-allowed hint.
                        if (activity.getDetailBean().getCan_abandon().equals("1")) {
                            abandonStudyHintDialog();
                        } else {
                            ToastUtils.show(mContext, ResourceUtils.getString(
                                    R.string.path_detail_bottom_unregist_hint));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 显示更多弹窗
     */
    private void showPop(View v) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.path_popupwindow_detail_more, null);
        Button path_details_more_score = (Button) contentView.findViewById(R.id.path_details_more_score);
        Button path_details_more_abandon = (Button) contentView.findViewById(R.id.path_details_more_abandon);

        path_details_more_score.setOnClickListener(new DetailMoreClickListener());
        path_details_more_abandon.setOnClickListener(new DetailMoreClickListener());

        // The menu is as wide as the more button's measured width, and its height wraps the items.
        popupWindow = new PopupWindow(contentView, v.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);//可以响应外部touch事件
        popupWindow.setFocusable(true);//必须添加，否者无法响应回退事件
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//必须有背景色

        //显示位置
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(v);
        }
    }

    /**
     * 是否报名操作
     */
    private boolean isAppleStudy(String tabName) {
        // Apply status "0" toasts the not-started message with tabName in place of %s and returns
        // false. Any other value, including "", counts as enrolled.
        if (activity.getDetailBean().getApply_status().
                equalsIgnoreCase("0")) { //0： 未报名
            ToastUtils.show(activity, ResourceUtils.getString(
                    R.string.path_detail_head_study_nostart).replace("%s", tabName));
            return false;
        }
        return true;
    }

    /**
     * 放弃学习 课程
     */
    private void abandonStudyHintDialog() {
        // This local CenterPopupWindow shadows the popupWindow field, so the listeners below
        // dismiss this dialog and not the more menu.
        final CenterPopupWindow popupWindow = new CenterPopupWindow(
                activity, true);

        popupWindow.showPopup(popupWindow.getContentView());

        popupWindow.getTitle().setText(
                ResourceUtils.getString(
                        R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(
                ResourceUtils.getString(
                        R.string.path_detail_bottom_unregist_content_hint));
        popupWindow.getLeftBtn().setText(
                ResourceUtils.getString(
                        R.string.course_detail_bottom_unregist_cancle_hint));
        popupWindow.getRightBtn().setText(
                ResourceUtils.getString(
                        R.string.course_detail_bottom_unregist_sure_hint));

        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, and the result arrives on
                // abandonHandler.
                popupWindow.dismiss();
                RequestTask.task(RequestTask.getUrl("path/abandonStudy"),
                        RequestParams.getPathAbandonStudy(
                                activity.getDetailBean().getPath_id()),
                        abandonHandler);
            }
        });

    }

    /**
     * Uses the same codes as the other handlers on this screen: 3 for success, 7 for a server
     * message in a BaseJson and 4 for a generic failure.
     */
    private Handler sendScoreHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3: //请求成功
                    // The score is stored only on success; picking 3 makes is_scored "3", so the
                    // next rating opens the picker in the rated state.
                    activity.getDetailBean().setIs_scored(String.valueOf(mScore));
                    ToastUtils.show(activity, ResourceUtils.getString(
                            R.string.course_detail_bottom_score_success));
                    break;
                case 7://特殊错误返回
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 4://常规错误
                    ToastUtils.show(activity, ResourceUtils.getString(
                            R.string.course_detail_bottom_score_fail));
                    break;
            }
            return true;
        }
    });

    private Handler abandonHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3: //请求成功
                    // Any status other than 1, including the 0 returned on a parse failure, shows
                    // the fail toast and keeps the screen open.
                    if (parseStatusParams((String) msg.obj) == 1) {
                        ToastUtils.show(activity, ResourceUtils.getString(
                                R.string.course_detail_bottom_abandon_success));
                        // While a video is playing, progress is saved through the study
                        // controller, and the handler returns without finishing the activity here.
                        // Otherwise the activity closes right away.
                        if (activity.getVedioView().getMp4PlayView().isPlayVedioNow()) {
                            activity.getPathDetailController().getTabPagerController().getStudyController().saveCurrentToNextScorm(true, false,
                                    activity.getVedioView().getMediaPlayBean(),
                                    activity.getVedioView().getVideoViewCurrentPosition(),
                                    activity.getVedioView().getInTime());
                            return true;
                        }
                        ActivityUtils.finishActivity(activity);
                    } else {
                        ToastUtils.show(activity, ResourceUtils.getString(
                                R.string.course_detail_bottom_abandon_fail));
                    }
                    break;
                case 7://特殊错误返回
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 4://常规错误
                    ToastUtils.show(activity, ResourceUtils.getString(
                            R.string.course_detail_bottom_abandon_fail));
                    break;
            }
            return true;
        }
    });

    @Override
    public void clickResult(int position) {
        // Stored before the request so sendScoreHandler can record it on success. The position is
        // sent as the score, with an empty third parameter.
        mScore = position;
        RequestTask.task(RequestTask.getUrl("path/score"),
                RequestParams.getPathScore(
                        activity.getDetailBean().getPath_id(), position, ""),
                sendScoreHandler);

    }

    /**
     *  0 退课失败
     *  1 退课成功
     */
    public int parseStatusParams(String json) {
        // Defaults to 0, so bad JSON or a missing or non-integer status reads as failure.
        int status = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            status = jsonObject.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

}
