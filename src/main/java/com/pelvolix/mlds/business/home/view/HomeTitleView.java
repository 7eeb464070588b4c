/*
 * Builds the home page title bar, with scan, search and message buttons that each open their own
 * activity when tapped. The constructor inflates the layout into this view, then initView finds
 * the children, dims the search background and sizes the status bar spacer, and only then does
 * initEvent wire the clicks, because it needs the views found in initView. The message button
 * starts invisible, and setHitImageGone swaps its bell image.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.search.view.SearchActivity;
import com.pelvolix.mlds.business.shake.view.ShakeActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;

public class HomeTitleView extends SkinRelativeLayout implements View.OnClickListener {

    /**
     * The context this view was built with, used to start activities and to read the status bar
     * height.
     */
    private final Context mContext;

    private View scanBtn, searchBtn, messageBtn;

    private View titleOutterLayout;
    private int statusBarHeight;

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.main_fragment_home_page_title, this);
        initView();
        initEvent();
    }

    private void initView() {
        scanBtn = findViewById(R.id.scanBtn);
        searchBtn = findViewById(R.id.searchBtn);
		Drawable bgDraw = getResources().getDrawable(R.drawable.main_home_search_bg);
		// An alpha of 170 out of 255 makes the search background about two-thirds opaque.
		bgDraw.setAlpha(170);
        searchBtn.setBackgroundDrawable(bgDraw);
        messageBtn = findViewById(R.id.messageBtn);
        titleOutterLayout = findViewById(R.id.title_outter_layout);
        initStatusHeight();
    }

    /**
     * On API 21 and above the spacer is set to the status bar height, so the title content starts
     * below that height; on older versions the spacer collapses to 0.
     */
    private void initStatusHeight() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = PhoneUtils.getStatusBarHeight(mContext);
            ViewGroup.LayoutParams params = titleOutterLayout.getLayoutParams();
            params.height = statusBarHeight;
            titleOutterLayout.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = titleOutterLayout.getLayoutParams();
            params.height = 0;
            titleOutterLayout.setLayoutParams(params);
        }
    }

    private void initEvent() {
        scanBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        messageBtn.setOnClickListener(this);
        // INVISIBLE keeps the button's space in the layout, unlike GONE, so the other buttons do
        // not shift; the click listener stays attached.
        messageBtn.setVisibility(View.INVISIBLE);// 消息图标不用显示
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; any id other than the three buttons does
        // nothing.
        switch (v.getId()) {
            case R.id.scanBtn:
                Intent intent = new Intent(mContext, ShakeActivity.class);
                ActivityUtils.startActivity(mContext, intent);
                break;
            case R.id.searchBtn:
                Intent intent_search = new Intent(mContext, SearchActivity.class);
                // SearchActivity receives the extra "moduleType" with the value 6.
                intent_search.putExtra("moduleType", 6);
                ActivityUtils.startActivity(mContext, intent_search);
                break;
            case R.id.messageBtn:
                ActivityUtils.startActivity(mContext, MessageActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a visibility constant to a bell image: INVISIBLE gives the plain bell and VISIBLE gives
     * the bell with a message. GONE or any other value leaves the image as it is, and the button's
     * own visibility is never changed here.
     */
    public void setHitImageGone(int visibility) {
        switch (visibility) {
            case View.INVISIBLE:
                messageBtn.setBackgroundResource(R.drawable.new_nav_bell);
                break;
            case View.VISIBLE:
                messageBtn.setBackgroundResource(R.drawable.new_nav_bell_message);
                break;
        }
    }

    public void setScanBtnVisibility(int visibility) {
        scanBtn.setVisibility(visibility);
    }
}
