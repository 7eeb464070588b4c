/*
 * Renders a home-page block of courses as one adapter row holding up to three cards: a large card
 * and two small ones. getLayoutView inflates the layout into the layout field and calls
 * updateViewStatus, which chooses the visible cards from the list size and binds each one with its
 * own view ids. bind fills the title, rating, study count and cover. Its click handler asks the
 * ModelBean's controller to request the course directory for that course's my_id.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.view.SkinTextView;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

/**
 *@describe 课程列表大图片adpter(首页用)
 */
public class CourseListBigPictureAdapter extends SimpleBaseAdapter {
	/**
	 * Own reference to the constructor's list, read by getCount and getLayoutView.
	 */
	private List list ;
	/**
	 * Inflated root; null until getLayoutView runs, so updateViewStatus returns early before then.
	 */
	private View layout;
	
	public CourseListBigPictureAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A non-empty list is always one row, since every card sits in the single inflated layout;
		// a null or empty list gives 0.
		if(list != null && list.size() > 0){
			return 1;
		}
		return 0;
	}
	
	@Override
	public View getLayoutView() {
		// A new parentless view is inflated on every call and replaces the stored layout.
		layout = LayoutInflater.from(context).inflate(getLayout(), null);
		
		updateViewStatus(list);
		
		return layout;
	}

	@Override
	public void initEvent(Object initObject) {
		
	}
	
	/**
	 *@describe 更新UI
	 *@parameter list 课程列表数据
	 */
	@Override
	public void updateViewStatus(List<?> list) {
		if(layout == null) {
			return;
		}
		LinearLayout bigLayout = (LinearLayout) layout.findViewById(R.id.more_big_picture_layout);
		LinearLayout smallLayoutOne = (LinearLayout) layout.findViewById(R.id.small_layout_one);
		LinearLayout smallLayoutTwo = (LinearLayout) layout.findViewById(R.id.small_layout_two);
		//根据数据数量动态显示大数据图还是小图片
		if(list.size() == 1) {
			// One course: only the large card is shown.
			bigLayout.setVisibility(View.VISIBLE);
			smallLayoutOne.setVisibility(View.GONE);
			smallLayoutTwo.setVisibility(View.GONE);
			
			bind(bigLayout, list.get(0),R.id.more_survey_logo_Img_big,R.id.more_survey_titleTxt_big,R.id.studyNumTxt_big,
					R.id.scoreBar_big);
		} else if(list.size() == 2) {
			// Two courses: the large card is hidden and the two small cards show them in list
			// order.
			bigLayout.setVisibility(View.GONE);
			smallLayoutOne.setVisibility(View.VISIBLE);
			smallLayoutTwo.setVisibility(View.VISIBLE);
			bind(smallLayoutOne, list.get(0),R.id.more_survey_logo_Img_small_one,R.id.more_survey_titleTxt_small_one,R.id.studyNumTxt_small_one,
					R.id.scoreBar_small_one);
			bind(smallLayoutTwo, list.get(1),R.id.more_survey_logo_Img_small_two,R.id.more_survey_titleTxt_small_two,R.id.studyNumTxt_small_two,
					R.id.scoreBar_small_two);
		} else {
			// Three or more courses: index 0 goes to the large card and indices 1 and 2 to the
			// small ones; the rest are not shown.
			bigLayout.setVisibility(View.VISIBLE);
			smallLayoutOne.setVisibility(View.VISIBLE);
			smallLayoutTwo.setVisibility(View.VISIBLE);
			bind(bigLayout, list.get(0),R.id.more_survey_logo_Img_big,R.id.more_survey_titleTxt_big,R.id.studyNumTxt_big,
					R.id.scoreBar_big);
			bind(smallLayoutOne, list.get(1),R.id.more_survey_logo_Img_small_one,R.id.more_survey_titleTxt_small_one,R.id.studyNumTxt_small_one,
					R.id.scoreBar_small_one);
			bind(smallLayoutTwo, list.get(2),R.id.more_survey_logo_Img_small_two,R.id.more_survey_titleTxt_small_two,R.id.studyNumTxt_small_two,
					R.id.scoreBar_small_two);
		}
	}
	
	/**
	 * Fills one card from a HomeCourseBean using the child ids passed for that card. A null
	 * object, or one that is not a HomeCourseBean, leaves the card unchanged.
	 */
	public void bind(View view,Object object,int id_logoImg,int id_titleTxt,int id_studyNumTxt,int id_scoreBar) {
		if(object == null){
			return;
		}
		if(!(object instanceof HomeCourseBean)){
			return;
		}
		final HomeCourseBean bean = (HomeCourseBean)object;
		ImageView logoImg = (ImageView) view.findViewById(id_logoImg);
		TextView titleTxt = (TextView) view.findViewById(id_titleTxt);
		SkinTextView studyNumTxt = (SkinTextView) view.findViewById(id_studyNumTxt);
		String sum = ResourceUtils.getString(R.string.new_home_model_study_num)
				.replace("%s", StringUtils.displayNum(bean.getStudy_person_num()+""));
		studyNumTxt.setText(sum);
		// Marks the text from 0 to the first 人, the count part; "120人…" gives end index 3, and a
		// missing 人 gives -1.
		studyNumTxt.setPartText(0, sum.indexOf("人"));
		RatingBar scoreBar = (RatingBar) view.findViewById(id_scoreBar);
		titleTxt.setText(bean.getName());
		scoreBar.setRating(bean.getComposite_avg_score());
		// The cover is requested on every bind, with default_course for all three display options;
		// unlike the class adapter, no URL tag is kept.
		ZXYApplication.imageLoader.displayImage(bean.getCover(), logoImg, ImageLoaderHelper.configDisplay(R.drawable.default_course, 
				R.drawable.default_course, R.drawable.default_course));
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the network check fails, the click shows a toast and stops.
				if(!PhoneUtils.isNetworkOk(context)) {
					ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				// The ModelBean, its controller and its request handler must all be non-null, or
				// the click does nothing.
				ModelBean modelBen = getModelBen();
				if(modelBen == null){
					return;
				}
				if(modelBen.getHomeCarchController() == null){
					return;
				}
				if(modelBen.getBaseLoadRequestHandler() == null){
					return;
				}
				// The captured bean's my_id picks the course whose directory is requested through
				// the handler.
				modelBen.getHomeCarchController().requestScormDir(modelBen.getBaseLoadRequestHandler(), bean.getMy_id());
			}
		});
	}
	

	@Override
	public int getLayout() {
		return R.layout.main_model_course_big_picture_list_item;
	}


}
