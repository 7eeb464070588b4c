/*
 * Lists popular courses with a view-holder pattern, one row per course showing cover, name,
 * author, last organisation segment, study count and star rating. setList replaces the data. An
 * empty or null list is swapped for one blank CourseBean plus a flag, so getCount is 1 and that
 * row shows the empty-state layout instead of content. getView inflates a row once, stores its
 * holder in the view's tag and reuses it when the row is recycled.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeHotCourseAdapter extends BaseAdapter {

	/**
	 * Must be non-null whenever getCount runs. The constructor stores whatever it is given, while
	 * setList always stores a non-null list.
	 */
	private List<CourseBean> list;
	private Context context;

	final int TYPE_0 = 0;
	final int TYPE_1 = 1;
	/**
	 * Becomes true only when setList receives an empty list. The constructor leaves it false, so
	 * an empty list passed there gives zero rows instead of the empty-state row.
	 */
	private boolean isNoData=false;

	public HomeHotCourseAdapter(Context context, List<CourseBean> list) {
		this.list = list;
		this.context = context;
	}

	public void setList(List<CourseBean> list) {

		// For example, setList of an empty list stores a one-element list holding a blank bean and
		// sets isNoData, giving getCount 1. setList does not notify observers, so the caller must
		// call notifyDataSetChanged to redraw.
		if (ListUtils.isEmpty(list)){
			isNoData=true;
			List<CourseBean> listcourse=new ArrayList<>();
			listcourse.add(new CourseBean());
			this.list = listcourse;
		} else{
			isNoData=false;
			this.list = list;
		}
	}



	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CourseBean getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.home_course_item_all_course, null);
			holder=new ViewHolder();
			initView(view, holder);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		//当isNoData==true 展示无数据为空界面
		if(isNoData){
			// Both visibilities are set on every bind because a recycled row may still be showing
			// the other state.
			holder.ll_content.setVisibility(View.GONE);
			holder.modelEmptyView.setVisibility(View.VISIBLE);
		}else{
			holder.ll_content.setVisibility(View.VISIBLE);
			holder.modelEmptyView.setVisibility(View.GONE);
		}

		//获取当前item 数据
		CourseBean bean = getItem(i);

		// default_course is passed for all three of configDisplay's image arguments.
		ZXYApplication.imageLoader.displayImage(bean.getCover(), holder.more_survey_logo_Img,
				ImageLoaderHelper.configDisplay(R.drawable.default_course, R.drawable.default_course, R.drawable.default_course));

		holder.more_survey_titleTxt.setText(bean.getName());//课程名称
		holder.courseAuthor.setText(bean.getUserName());//作者
		holder.courseDepartment.setText(StringUtils.getLastOrg(bean.getOrgName()));//部门
		// The numeric count is turned into a string for displayReadPeopleNum, and its result is
		// shown after the label.
		holder.myCourseTime.setText("学习人数:"+ StringUtils.displayReadPeopleNum(bean.getStudy_person_num() + ""));//学习人数
		// The score arrives as a string and must parse as a float to become the rating.
		holder.course_star.setRating(Float.parseFloat(bean.getComposite_avg_score()));//课程星级评分

		return view;

	}

	/**
	 * Runs once per newly inflated row and fills every holder field that getView later reads.
	 */
	private void initView(final View view, ViewHolder holder) {
		holder.more_survey_titleTxt = (TextView) view.findViewById(R.id.more_survey_titleTxt);
		holder.courseDepartment = (TextView) view.findViewById(R.id.courseDepartment);
		holder.myCourseTime = (TextView) view.findViewById(R.id.course_person);
		holder.courseAuthor = (TextView) view.findViewById(R.id.courseAuthor);

		holder.course_star = (RatingBar) view.findViewById(R.id.course_star);

		holder.more_survey_logo_Img = (ImageView) view.findViewById(R.id.more_survey_logo_Img);
		holder.modelEmptyView = (RelativeLayout) view.findViewById(R.id.modelEmptyView);
		holder.ll_content = (RelativeLayout) view.findViewById(R.id.ll_content);
	}

	static class ViewHolder {
		ImageView more_survey_logo_Img;// logo
		TextView myCourseTime, courseDepartment, courseAuthor, more_survey_titleTxt;// 学习人数，部门，作者，标题
		RatingBar course_star;//星级评分
		RelativeLayout modelEmptyView;//无数据布局
		RelativeLayout ll_content;//内容布局
	}
}
