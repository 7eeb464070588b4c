/*
 * Builds the question module's title bar: it inflates a shared search-title layout into itself,
 * shows the ask button, and opens the ask or search screen on tap. A status-bar spacer is sized to
 * the system status bar height on Lollipop and above, and set to zero height below that. The ask
 * and search views are exposed so the hosting screens can hide them in their not-opened state.
 */
package com.pelvolix.mlds.business.question.view.main;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.search.QAskActivity;
import com.pelvolix.mlds.business.question.view.search.QSearchActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class QuestionTitleView extends SkinRelativeLayout {

    private final View statusLayout;
    private TextView modelTitleTxt;
    private View askAddImg;
    private View searchImg;

    public QuestionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated views are added under this view, so the
        // findViewById calls below search them directly.
        inflater.inflate(R.layout.common_with_search_title_view, this, true);
        askAddImg = findViewById(R.id.askAddImg);
        searchImg = findViewById(R.id.searchImg);
        modelTitleTxt = (TextView) findViewById(R.id.modelTitleTxt);
        statusLayout = findViewById(R.id.status_layout);
        // Forces the ask button visible, whatever the shared layout sets.
        askAddImg.setVisibility(VISIBLE);
        askAddImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(mContext, QAskActivity.class);
            }
        });
        searchImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(mContext, QSearchActivity.class);
            }
        });
        modelTitleTxt.setText(ResourceUtils.getString(R.string.main_tab_question));
        // Runs last, after statusLayout has been assigned.
        initStatusLayout();
    }

    /**
     * 处理状态栏（主要针对于Android 5.0 以上的应用）
     */
    private void initStatusLayout() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reuses the spacer's existing layout params and changes only the height, keeping the
            // width and other settings from the layout.
            ViewGroup.LayoutParams layoutParams =
                    statusLayout.getLayoutParams();
            layoutParams.height =
                    PhoneUtils.getStatusBarHeight(mContext);
            statusLayout.setLayoutParams(layoutParams);
        }  else {
            ViewGroup.LayoutParams layoutParams =
                    statusLayout.getLayoutParams();
            layoutParams.height = 0;
            statusLayout.setLayoutParams(layoutParams);
        }
    }
    public View getAskAddImg() {
        return askAddImg;
    }


    public View getSearchImg() {
        return searchImg;
    }
}
