/*
 * Top bar of the path detail screen with back and share buttons. Share builds a ShareBean from the
 * activity's detail bean and opens a ShareDialog. Back goes through pressBack, which, in order of
 * priority, leaves full screen, saves video progress or finishes the activity. isBlack reports
 * whether back was pressed while a video was playing.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 自定义 详情 顶部工具试图
 */
public class DetailTitleView extends RelativeLayout {
    private PathDetailActivity activity;
    private boolean isBlack;

    public DetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With any other host nothing is inflated, so the view stays empty and has no listeners.
        if (context instanceof PathDetailActivity == false) {
            return;
        }
        activity = (PathDetailActivity) context;
        LayoutInflater.from(context).inflate(
                R.layout.course_view_detail_title, this, true);

		/* 课程详情返回按钮 */
        findViewById(R.id.common_activity_backImage).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pressBack();
                    }
                }
        );

		/* 分享 */
        findViewById(R.id.common_activity_share).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle(activity.getDetailBean().getPath_name());
                shareBean.setResource(R.drawable.default_route);
                // The same type value "2" goes into the link and into setShareType, so the two
                // must stay in step.
                shareBean.setUrl(ThirdContants.getUrl("2", activity.getDetailBean().getPath_id()));
                shareBean.setShareType("2");
                shareBean.setBd_pic(activity.getDetailBean().getCover_url());
                shareBean.setId(activity.getDetailBean().getPath_id());
                shareBean.setTypeName(ResourceUtils.getString(R.string.main_menu_path));
                ShareDialog dialog = new ShareDialog(activity, shareBean);
                if (!dialog.isShowing())
                    dialog.show();
            }
        });
    }

    public void showView() {
        if (activity == null) return;
    }

    public void pressBack() {
        // In full screen, back only turns the screen to portrait and leaves the activity open.
        if (DetailVedioView.fullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            /// 如果正在播放视频
            if (activity.getVedioView().getMp4PlayView().isPlayVedioNow()) {
                // Set before progress is saved and read back through isBlack; this branch does not
                // finish the activity itself.
                isBlack = true;
                activity.getPathDetailController().getTabPagerController().getStudyController().saveCurrentToNextScorm(true, false,
                        activity.getVedioView().getMediaPlayBean(),
                        activity.getVedioView().getVideoViewCurrentPosition(),
                        activity.getVedioView().getInTime());
            } else {

                // When the screen was opened from a share, the main screen is started before this
                // one finishes. Clearing the flag limits that to once.
                if (activity.isShare) {
                    ActivityUtils.startActivity(activity, MainActivity.class);
                    activity.isShare = false;
                }
                ActivityUtils.finishActivity(activity);

            }
        }
    }

    public boolean isBlack() {
        return isBlack;
    }

}
