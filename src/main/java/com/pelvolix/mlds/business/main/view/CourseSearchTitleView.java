/*
 * Header view that inflates a search-title layout into itself. It shows the course tab name as its
 * title, hides the add button, opens the search screen from the search icon, and sizes a
 * status-bar spacer. All setup runs once in the constructor, so every child reference is ready
 * before any click.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.search.view.SearchActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 *  view 头部
*/

public class CourseSearchTitleView extends  SkinRelativeLayout {

    private  View askAddImg;
    private  View searchImg;
    private TextView modelTitleTxt;
    private final Context mContext;
    private final View statusLayout;

    public CourseSearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext =context;
        // With attachToRoot set to true, the layout's views become children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_with_search_title_view, this, true);
        askAddImg =  findViewById(R.id.askAddImg);
        searchImg =  findViewById(R.id.searchImg);
        modelTitleTxt =   (TextView)findViewById(R.id.modelTitleTxt);
        statusLayout= findViewById(R.id.status_layout);
        askAddImg.setVisibility(GONE);

        askAddImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        searchImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // SearchActivity is started from the context this view was built with.
                ActivityUtils.startActivity(mContext, SearchActivity.class);
            }
        });
        modelTitleTxt.setText(ResourceUtils.getString(R.string.main_tab_course));

        // This must come after statusLayout is found, because it reads that view's layout params.
        initStatusLayout();
    }

    /**
     * On API 21 or later the spacer's height is the status bar height. Below that it is 0, so the
     * spacer collapses.
     */
    private void initStatusLayout() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){

            ViewGroup.LayoutParams params=statusLayout.getLayoutParams();
            params.height=PhoneUtils.getStatusBarHeight(mContext);
            statusLayout.setLayoutParams(params);
        }else {
            ViewGroup.LayoutParams params=statusLayout.getLayoutParams();
            params.height= 0 ;
            statusLayout.setLayoutParams(params);
        }
    }
}
