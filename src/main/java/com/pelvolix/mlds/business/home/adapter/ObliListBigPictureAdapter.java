/*
 * Shows required-learning items as one composite cell made of a big picture and two small
 * pictures. getCount reports the whole list as one row. getLayoutView inflates into the shared
 * layout field and calls updateViewStatus, which picks the visible slots by list size and calls
 * bind for each. bind sets the badge level, placeholder, title, a formatted description and the
 * cover. Its click dispatches to a HomeCarchController request chosen by the item's type.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.HomeObliBean;
import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObliListBigPictureAdapter extends SimpleBaseAdapter {
	/**
	 * This is the list given to the base class, kept for getCount and getLayoutView.
	 */
	private List list;
	/**
	 * Holds the last inflated composite view. updateViewStatus returns early while it is null.
	 */
	private View layout;

	public ObliListBigPictureAdapter(Context context, List<?> viewList) {
		super(context, viewList);
		this.list = viewList;
	}

	@Override
	public int getCount() {
		// Any non-empty list renders as exactly one row holding up to three items.
		if(list!=null && list.size()>0) {
		   return 1;
		}
		return 0;
	}

	@Override
	public View getLayoutView() {
		layout =  LayoutInflater.from(context).inflate(getLayout(), null);
		updateViewStatus(list);
		return layout;
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_big_picture_obli_list_item;
	}

	@Override
	public void initEvent(Object object) {
	}
	
	@Override
	public void updateViewStatus(List<?> list) {
		if (layout == null) {
			return;
		}
		LinearLayout bigLayout = (LinearLayout)layout.findViewById(R.id.more_big_picture_layout);// 大图布局
		LinearLayout smallLayoutOne = (LinearLayout)layout.findViewById(R.id.small_layout_one);//第一个小图的布局
		LinearLayout smallLayoutTwo = (LinearLayout)layout.findViewById(R.id.small_layout_two);//第二个小图的布局
		
		// With 1 item, only the big slot is shown. With 2, only the two small slots are shown.
		// With 3 or more, all three slots take items 0 to 2 and the rest are not shown.
		if(list.size()==1){//只有一个数据放入大图中
			bigLayout.setVisibility(View.VISIBLE);
			smallLayoutOne.setVisibility(View.GONE);
			smallLayoutTwo.setVisibility(View.GONE);
			bind(bigLayout,list.get(0),R.id.more_survey_logo_Img_big,R.id.more_survey_titleTxt_big,R.id.studyNumTxt_big,
					R.id.status_type_logo_big);
		}else if(list.size()==2){//有两个数据 大图布局隐藏 两个小图显示数据
			bigLayout.setVisibility(View.GONE);
			smallLayoutOne.setVisibility(View.VISIBLE);
			smallLayoutTwo.setVisibility(View.VISIBLE);
			bind(smallLayoutOne,list.get(0),R.id.more_survey_logo_Img_small_one,R.id.more_survey_titleTxt_small_one,
					R.id.studyNumTxt_small_one,R.id.status_type_logo_small_one);
			bind(smallLayoutTwo,list.get(1),R.id.more_survey_logo_Img_small_two,R.id.more_survey_titleTxt_small_two,
					R.id.studyNumTxt_small_two,R.id.status_type_logo_small_two);
		}else{//三个及以上数据 所有布局全部显示数据
			bigLayout.setVisibility(View.VISIBLE);
			smallLayoutOne.setVisibility(View.VISIBLE);
			smallLayoutTwo.setVisibility(View.VISIBLE);
			bind(bigLayout,list.get(0),R.id.more_survey_logo_Img_big,R.id.more_survey_titleTxt_big,R.id.studyNumTxt_big,
					R.id.status_type_logo_big);
			bind(smallLayoutOne,list.get(1),R.id.more_survey_logo_Img_small_one,R.id.more_survey_titleTxt_small_one,
					R.id.studyNumTxt_small_one,R.id.status_type_logo_small_one);
			bind(smallLayoutTwo,list.get(2),R.id.more_survey_logo_Img_small_two,R.id.more_survey_titleTxt_small_two,
					R.id.studyNumTxt_small_two,R.id.status_type_logo_small_two);
		}
	}
	
	/**
	 * The view passed in is the slot container. All the ids passed with it are looked up inside
	 * that container, so the same bind code serves each of the three slots.
	 */
	public void bind(View view, Object data ,int imgId,int titleId,int numId,int levelId) {
		if(data == null){
			return;
		}
		// Null data or data that is not a HomeObliBean leaves the slot unbound.
		if(!(data instanceof HomeObliBean)){
			return;
		}
		final HomeObliBean bean = (HomeObliBean)data;
		
		ImageView imgView = (ImageView)view.findViewById(levelId);
		// Type strings map to badge levels: train 1, survey 2, gensee 3, exam 4, course 5, path 6.
		// An unknown type keeps the course placeholder and does not change the level.
		int defaultId= R.drawable.default_course;
		if (bean.getType().equals("course")) {
			defaultId = R.drawable.default_course;
			ResourceUtils.getString(R.string.home_status_logo_course);;
			imgView.setImageLevel(5);
		} else if (bean.getType().equals("train")) {
			defaultId = R.drawable.default_class;
			ResourceUtils.getString(R.string.home_status_logo_train);;
			imgView.setImageLevel(1);
		}else  if (bean.getType().equals("path")) {
			defaultId = R.drawable.default_route;
			ResourceUtils.getString(R.string.home_status_logo_path);;
			imgView.setImageLevel(6);
		}else  if (bean.getType().equals("survey")) {
			defaultId = R.drawable.default_survey;
			ResourceUtils.getString(R.string.home_status_logo_survey);;
			imgView.setImageLevel(2);
		}else  if (bean.getType().equals("exam")) {
			defaultId = R.drawable.default_exam;
			ResourceUtils.getString(R.string.home_status_logo_exam);;
			imgView.setImageLevel(4);
		}else  if (bean.getType().equals("gensee")) {
			defaultId = R.drawable.default_live;
			ResourceUtils.getString(R.string.home_status_logo_gensee);;
			imgView.setImageLevel(3);
		}
		
		ImageView img = (ImageView)view.findViewById(imgId);
		TextView title = (TextView)view.findViewById(titleId);
		TextView studyNum = (TextView)view.findViewById(numId);
		title.setText(bean.getName());
		// The description is passed through StringUtils.displayNum before display. So this field
		// shows a formatted count, not free text.
		studyNum.setText(StringUtils.displayNum(bean.getDescription()));
		// The cover is requested on every bind, with no URL cache. The type's placeholder is used
		// for the loading, empty and failure images.
		ZXYApplication.imageLoader.displayImage(bean.getCover(), img, ImageLoaderHelper.configDisplay(defaultId, defaultId, defaultId));
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ModelBean modelBen = getModelBen();
				// A click needs the model bean, its request handler and its controller. If any of
				// them is missing, the click does nothing.
				if (modelBen != null ) {
					if(modelBen.getBaseLoadRequestHandler() != null && 
							modelBen.getHomeCarchController() != null){
						HomeCarchController homeCarchController = modelBen.getHomeCarchController();
						BaseLoadRequestHandler handler = modelBen.getBaseLoadRequestHandler();
						String type = bean.getType();
						// Each type starts a different controller request with the item's id. For
						// example, "exam" calls requestExamDetail.
						if(type.equals("course")){
							homeCarchController.requestScormDir(handler,bean.getMy_id()); 
						}else if (type.equals("train")) {
							homeCarchController.requestTrainDetail(handler, bean.getMy_id());
						}else if (type.equals("path")) {
							homeCarchController.requestPathDetail(handler, bean.getMy_id());
						}else if (type.equals("survey")) {
							homeCarchController.requestIsCanSurvey(handler, bean.getMy_id());
						}else if (type.equals("exam")) {
							homeCarchController.requestExamDetail(handler, bean.getMy_id());
						}else if (bean.getType().equals("gensee")) {
							Map<String, Object> jsonMap= new HashMap<String, Object>();
							// Unlike the live adapter, only the item id goes under "train_class",
							// not the whole bean, and no uuseeFactory param is added.
							jsonMap.put("train_class", bean.getMy_id());
							handler.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"),
									TrianRequestParams.liveDetail(bean.getMy_id()),jsonMap);
						}
					}
				}
			}
		});
	}

}
