/*
 * Fills the brief tab of the document detail screen from the host DocDetailActivity's detail bean:
 * title, kind, uploader, time, download score, description, star rating and a grid of tags.
 * initEvent finds the views and attaches the scroll listener only on its first call, then calls
 * showView. showView reads the activity field, so it must not run before initEvent. Single scroll
 * steps in the scroll view show or hide the activity's bottom tab bar.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.doc.bean.DocTagBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.myview.scrollview.UpAndDownScrollView;
import com.pelvolix.mlds.common.utils.StringUtils;

public class DetailBriefView extends BaseTabView implements View.OnClickListener {
    private RatingBar docScore;
    private UpAndDownScrollView scrollView;
    private DocDetailActivity activity;
    private GridView tabGrid;

    @Override
    public void initEvent() {
        // isLoadData turns repeated initEvent calls into no-ops, so the listener and adapter are
        // attached once.
        if (!isLoadData) {
            isLoadData = true;

            // The cast requires the context to be a DocDetailActivity; any other host throws
            // ClassCastException here.
            activity = (DocDetailActivity) mContext;
            docScore = (RatingBar) baseView.findViewById(R.id.star);
            scrollView = (UpAndDownScrollView) baseView.findViewById(R.id.scrollView);
            tabGrid = (GridView) baseView.findViewById(R.id.tabGrid);


            scrollView.setHorizontalFadingEdgeEnabled(false);
            // 上滑显示底部栏，下滑隐藏底部栏
            scrollView.setScrollListener(new UpAndDownScrollView.ScrollListener() {

                @Override
                public void scrollOritention(int orientation) {
                }

                @Override
                public void scrollOnceOritention(int orientation) {
                    // Only single-step scroll events react, since scrollOritention is empty. Any
                    // orientation other than up or down leaves the bar as it is.
                    if (orientation == UpAndDownScrollView.SCROLL_UP) {
                        activity.getTabBottomView().setVisibility(View.VISIBLE);
                    } else if (orientation == UpAndDownScrollView.SCROLL_DOWN) {
                        activity.getTabBottomView().setVisibility(View.GONE);
                    }
                }
            });

            showView();
        }
    }

    public void showView() {
        // Each grid item shows one tag's name. A tag with an empty name hides its text view
        // instead of showing a blank.
        tabGrid.setAdapter(new SimpleListAdapter(mContext, activity.getDetailBean().getList()) {
            @Override
            public int getLayout() {
                return R.layout.doc_view_detail_info_tag_item;
            }

            @Override
            public void initEvent(Object data) {
                DocTagBean docTagBean = (DocTagBean) data;

                if (StringUtils.isEmpty(docTagBean.getName())) {
                    TextView(R.id.txtTag).setVisibility(View.GONE);
                } else {
                    TextView(R.id.txtTag).setVisibility(View.VISIBLE);
                    TextView(R.id.txtTag).setText(docTagBean.getName());
                }
            }
        });

        getTextView(R.id.details_title).setText(activity.getDetailBean().getName());
        // Each line fills a resource template by replacing every %s with the bean value. For
        // example, a template "Type: %s" with kind "PDF" gives "Type: PDF".
        getTextView(R.id.details_type).setText(activity.preStr(R.string.doc_detail_head_dir).replace("%s", activity.getDetailBean().getKind()));
        getTextView(R.id.upload_person).setText(activity.preStr(R.string.doc_detail_head_author).replace("%s", activity.getDetailBean().getCreate_user()));
        getTextView(R.id.time).setText(activity.preStr(R.string.doc_detail_head_time).replace("%s", activity.getDetailBean().getCreate_time()));
        // Appending an empty string turns the integral number into text, so 5 becomes "5".
        getTextView(R.id.txtDownScore).setText(activity.preStr(R.string.doc_detail_head_score).replace("%s",
                activity.getDetailBean().getIntegral() + ""));

        getTextView(R.id.txtDescription).setText(activity.getDetailBean().getDescription());
        // The composite average score sets the star rating widget.
        docScore.setRating(activity.getDetailBean().getComposite_avg_score());
    }

    /**
     * Returns the rating bar bound in initEvent; it stays null until initEvent has run.
     */
    public RatingBar getCourseScore() {
        return docScore;
    }

    @Override
    public int getLayout() {
        return R.layout.doc_view_detail_info;
    }

    @Override
    public void updateView() {
    }

    @Override
    public void onClick(View v) {
    }

}
