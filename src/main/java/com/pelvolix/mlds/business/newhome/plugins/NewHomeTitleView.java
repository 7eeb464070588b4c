/*
 * Draws the home page's title bar: a status-bar spacer, scan, search and message buttons, a site
 * picker and a red unread dot. Construction inflates the layout, sizes the spacer and wires the
 * clicks; UAT builds also get a test shortcut on the search button. Each time the view is attached
 * to a window, onAttachedToWindow rereads the current user from ZXYApplication to decide whether
 * the site picker and the dot are shown. onClick opens the message or search screens, or a dialog
 * listing the user's micro colleges. The host can change the dot and the scan button through two
 * setters.
 */
package com.pelvolix.mlds.business.newhome.plugins;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.MicroSchoolChooseDialog;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.search.view.SearchActivity;
import com.pelvolix.mlds.common.base.bean.MicroSchoolBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ReClickUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.video.TakeVideoActivity;

import java.util.List;

/**
 * @description: 新的标题view
 */
public class NewHomeTitleView extends FrameLayout implements View.OnClickListener {

    private Context mContext;

    /**
     * Found in initView; initEvent makes this view the click listener of all three.
     */
    private View scanBtn, searchBtn, messageBtn;
    private View selectSite;//选择站点
    private ImageView renPointImg;
    private View titleOutterLayout;
    /**
     * Set by initStatusHeight, and stays 0 below API 21.
     */
    private int statusBarHeight;

    public NewHomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The layout is inflated before initView looks up its children. initEvent runs after
        // initView, so the buttons it wires already exist.
        LayoutInflater.from(context).inflate(R.layout.new_home_title_layout, this);
        initView();
        initEvent();

        // Only UAT builds get the long-press shortcut.
        if (AppInfoConfigure.isUAT()){
            forTest();
        }


    }

    private void forTest() {
        searchBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the normal click can still
                // fire when the finger lifts and also open the search screen.
                mContext.startActivity(new Intent(mContext, TakeVideoActivity.class));
                return false;
            }
        });
    }

    /**
     * 将view加载到activity时调用
     * 主要用于判断 选择站点的显示隐藏
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so reattaching picks up a changed user bean. For example, college
        // "1" with two micro colleges shows the picker. College "1" with an empty list, or any
        // other college value, hides it.
        UserBean userBean = ZXYApplication.getUserBean();
        if (!TextUtils.isEmpty(userBean.getCollege()) && userBean
                .getCrc_micro_college_list() != null) {
            //college 为 "1" 且微院列表不为空时显示选择站点
            if (userBean.getCollege().equals("1") && userBean
                    .getCrc_micro_college_list().size() != 0) {
                selectSite.setVisibility(VISIBLE);
            } else {
                selectSite.setVisibility(GONE);
            }
        } else {
            selectSite.setVisibility(GONE);
        }
        // The dot uses INVISIBLE rather than GONE, so its space in the layout is kept.
        if(userBean.getUnread_count()>0){
            renPointImg.setVisibility(VISIBLE);
        }else {
            renPointImg.setVisibility(INVISIBLE);
        }
    }

    private void initView() {
        scanBtn = findViewById(R.id.scanBtn);
        searchBtn = findViewById(R.id.searchBtn);
        messageBtn = findViewById(R.id.messageBtn);
        selectSite = findViewById(R.id.selectSite);
        renPointImg = findViewById(R.id.ren_point_img);
        titleOutterLayout = findViewById(R.id.title_outter_layout);
        initStatusHeight();


    }

    /**
     * 延长titleOutterLayout 的高度，基本是等于statusBarHeight
     */
    private void initStatusHeight() {
        // From API 21 the spacer takes the status bar's height, so a 72-pixel status bar gives a
        // 72-pixel spacer. Older versions collapse the spacer to 0.
        if (Build.VERSION.SDK_INT >= 21) {

            statusBarHeight = PhoneUtils.getStatusBarHeight(mContext);

            ViewGroup.LayoutParams layoutParams = titleOutterLayout.getLayoutParams();
            layoutParams.height = statusBarHeight;
            titleOutterLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = titleOutterLayout.getLayoutParams();
            layoutParams.height = 0;
            titleOutterLayout.setLayoutParams(layoutParams);
        }

    }

    private void initEvent() {
        scanBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        messageBtn.setOnClickListener(this);
        selectSite.setOnClickListener(this);

        // The message button starts hidden but keeps its place, and its click listener stays
        // registered.
        messageBtn.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanBtn:
                // The scan button opens MessageActivity, the same screen as the message button.
                ActivityUtils.startActivity(mContext, MessageActivity.class);
                break;
            case R.id.searchBtn:
                Intent intent = new Intent(mContext, SearchActivity.class);

                intent.putExtra("moduleType", 6);

                ActivityUtils.startActivity(mContext, intent);
                break;
            case R.id.messageBtn:
                ActivityUtils.startActivity(mContext, MessageActivity.class);
                break;
            case R.id.selectSite:
                // Repeated fast taps are dropped, so only one dialog opens.
                if (ReClickUtils.isFastClick()) {
                    return;
                }
                showSchoolListDialog();

                break;
        }
    }

    private void showSchoolListDialog() {

        List<MicroSchoolBean> list = ZXYApplication.getUserBean()
                .getCrc_micro_college_list();
        // No dialog appears when the user has no micro college list.
        if (list != null) {
            // Only the first entry whose client id is "study" is flagged as the current site, and
            // the loop stops there. Entries flagged earlier are not cleared.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getClientid().equals(
                        "study")) {
                    list.get(i).setCurrentSite(true);
                    break;
                }
            }

            MicroSchoolChooseDialog dialog = new MicroSchoolChooseDialog(mContext, list);
            dialog.show();
        }
    }

    /**
     * Sets the dot to whatever visibility is passed, not only GONE. onAttachedToWindow overrides
     * it on the next attach.
     */
    public void setHitImageGone(int visibility) {
        renPointImg.setVisibility(visibility);
    }



    /**
     * Lets the host show or hide the scan button.
     */
    public void setScanBtnVisibility(int visibility){
        scanBtn.setVisibility(visibility);

    }
}
