/*
 * Feeds exam questions to a ViewPager: the adapter keeps its own copy of the question list and
 * creates a fresh ExamItemView for each page when asked, then removes it from the container when
 * the pager destroys it. Each ExamItemView inflates a layout with four question-type views and
 * shows only the one whose tag matches the question's type id, handing it the question to draw.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试主体试题数据
 */
public class ExamPagerAdapter extends PagerAdapter {
    private Context ctx;
    private ExamViewPager examViewPager;

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter; a null or
     * empty list gives zero pages.
     */
    public ExamPagerAdapter(Context ctx, List<ExamQuestionBean> itemViews, ExamViewPager examViewPager) {
        this.ctx = ctx;
        this.examViewPager = examViewPager;
        this.itemViews = new ArrayList<>();
        if(!ListUtils.isEmpty(itemViews)){
            this.itemViews.addAll(itemViews);
        }

    }

    @Override
    public int getCount() {
        return itemViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("devuser","instantiateItem="+position);
        ExamQuestionBean examQuestionBean = itemViews.get(position);
        // Stamps the total count on the question each time its page is built.
        examQuestionBean.setSize(itemViews.size());
        ExamItemView examItemView = new ExamItemView(ctx, examQuestionBean, examViewPager);
        container.addView(examItemView);
        return examItemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d("devuser","removeView="+position);
        // The object is the ExamItemView that instantiateItem added.
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page is its own key, so identity comparison suffices.
        return view == o;
    }

    private List<ExamQuestionBean> itemViews;


    /**
     * Returns the adapter's internal copy, not the list passed in.
     */
    public List<ExamQuestionBean> getItemViews() {
        return itemViews;
    }

    //承载了具体每种Item试题
    public class ExamItemView extends RelativeLayout {

        private ExamQuestionBean examQuestionBean;
        private List<ExamShowItem> examItemViews;
        private ExamShowItem singleView, multiView, judgeView, questionView;
        private ExamViewPager examViewPager;

        public ExamItemView(Context context, ExamQuestionBean examQuestionBean, ExamViewPager examViewPager) {
            super(context);
            this.examQuestionBean = examQuestionBean;
            this.examViewPager = examViewPager;
            LayoutInflater.from(context).inflate(R.layout.common_exam_item_view, this, true);
            initView();
        }

        private void initView() {
            singleView = (ExamShowItem) findViewById(R.id.singleView);
            multiView = (ExamShowItem) findViewById(R.id.multiView);
            judgeView = (ExamShowItem) findViewById(R.id.judgeView);
            questionView = (ExamShowItem) findViewById(R.id.questionView);

            singleView.setExamViewPager(examViewPager);
            multiView.setExamViewPager(examViewPager);
            judgeView.setExamViewPager(examViewPager);
            questionView.setExamViewPager(examViewPager);

            // Tags match the question type ids: "1" single, "2" multiple, "3" true/false, "5"
            // short answer; any other type id matches none, and all four views stay hidden.
            singleView.setTag("1");
            multiView.setTag("2");
            judgeView.setTag("3");
            questionView.setTag("5");

            examItemViews = new ArrayList<>();
            examItemViews.add(singleView);
            examItemViews.add(multiView);
            examItemViews.add(judgeView);
            examItemViews.add(questionView);
            //根据typeId设置显示view
            showItemView();
        }

        private void showItemView() {
            for (ExamShowItem examShowItem : examItemViews) {
                // Compares the String tag with the question's type id, so the type id must equal
                // the tag exactly.
                examShowItem.setVisibility(examShowItem.getTag().equals(examQuestionBean.getTypeId()) ? VISIBLE : GONE);
                if (examShowItem.getVisibility() == VISIBLE) {
                    // Only the matching view is filled with the question; hidden views are never
                    // drawn.
                    examShowItem.showView(examQuestionBean);
                }
            }
        }
    }
}
