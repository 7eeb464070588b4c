/*
 * Shows live-session items as a single composite cell with one big picture and two small pictures.
 * getCount reports the whole list as one row. getLayoutView inflates the layout into the shared
 * layout field and then calls updateViewStatus. That method chooses which slots are visible from
 * the list size and calls bind for each slot in use. bind fills the title and cover image, and
 * wires a click that requests the session detail through the model's request handler.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveBigPictureAdapter extends SimpleBaseAdapter {
	/**
	 * This is the same list passed to the base class. It is kept here because getCount and
	 * getLayoutView read it directly.
	 */
	private List list;
	/**
	 * Holds the most recently inflated cell. updateViewStatus does nothing until getLayoutView has
	 * set it.
	 */
	private View layout;

	public LiveBigPictureAdapter(Context context, List<?> viewList) {
		super(context, viewList);
		this.list = viewList;
	}

	@Override
	public int getCount() {
		// All items share one composite view, so any non-empty list counts as 1 row. For example,
		// 5 items still give 1.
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
		return R.layout.home_bigpicture_topic_layout;
	}

	@Override
	public void initEvent(Object object) {
	}
	
	@Override
	public void updateViewStatus(List<?> list) {
		if (layout == null) {
			return;
		}
		// Each slot is tagged with its placeholder drawable, keyed by the slot's own view id. bind
		// reads that tag back, so these tags must be set before any bind call.
		LinearLayout bigLayout = (LinearLayout)layout.findViewById(R.id.more_big_picture_layout);// 大图布局
		LinearLayout smallLayoutOne = (LinearLayout)layout.findViewById(R.id.small_layout_one);//第一个小图的布局
		LinearLayout smallLayoutTwo = (LinearLayout)layout.findViewById(R.id.small_layout_two);//第二个小图的布局
		bigLayout.setTag(bigLayout.getId(), new Integer(R.drawable.live_bigpictrue_img));
		smallLayoutOne.setTag(smallLayoutOne.getId(), new Integer(R.drawable.live_small_img));
		smallLayoutTwo.setTag(smallLayoutTwo.getId(), new Integer(R.drawable.live_small_img));
		
		// With 1 item, only the big slot is shown. With 2 items, only the two small slots are
		// shown. With 3 or more, all three slots are filled from items 0 to 2, and later items are
		// not displayed.
		if(list.size()==1){//只有一个数据放入大图中
			bigLayout.setVisibility(View.VISIBLE);
			smallLayoutOne.setVisibility(View.GONE);
			smallLayoutTwo.setVisibility(View.GONE);
			bind(bigLayout,list.get(0),R.id.more_survey_logo_Img_big,R.id.more_survey_titleTxt_big,R.id.studyNumTxt_big);
		}else if(list.size()==2){//有两个数据 大图布局隐藏 两个小图显示数据
			bigLayout.setVisibility(View.GONE);
			smallLayoutOne.setVisibility(View.VISIBLE);
			smallLayoutTwo.setVisibility(View.VISIBLE);
			bind(smallLayoutOne,list.get(0),R.id.more_survey_logo_Img_small_one,R.id.more_survey_titleTxt_small_one,R.id.studyNumTxt_small_one);
			bind(smallLayoutTwo,list.get(1),R.id.more_survey_logo_Img_small_two,R.id.more_survey_titleTxt_small_two,R.id.studyNumTxt_small_two);
		}else{//三个及以上数据 所有布局全部显示数据
			bigLayout.setVisibility(View.VISIBLE);
			smallLayoutOne.setVisibility(View.VISIBLE);
			smallLayoutTwo.setVisibility(View.VISIBLE);
			bind(bigLayout,list.get(0),R.id.more_survey_logo_Img_big,R.id.more_survey_titleTxt_big,R.id.studyNumTxt_big);
			bind(smallLayoutOne,list.get(1),R.id.more_survey_logo_Img_small_one,R.id.more_survey_titleTxt_small_one,R.id.studyNumTxt_small_one);
			bind(smallLayoutTwo,list.get(2),R.id.more_survey_logo_Img_small_two,R.id.more_survey_titleTxt_small_two,R.id.studyNumTxt_small_two);
		}
	}
	
	/**
	 * This does nothing for null data or data that is not a LiveBean. In that case the slot keeps
	 * whatever it showed before.
	 */
	public void bind(View view, Object data ,int imgId,int titleId,int numId) {
		if(data == null){
			return;
		}
		if(!(data instanceof LiveBean)){
			return;
		}
		final LiveBean bean = (LiveBean)data;
		ImageView img = (ImageView)view.findViewById(imgId);
		TextView title = (TextView)view.findViewById(titleId);
		TextView studyNum = (TextView)view.findViewById(numId);
		title.setText(bean.getName());
		if(TextUtils.isEmpty(bean.getStart_time())){
			studyNum.setText(R.string.common_pause_no);
		}else{
			// With a start time, the label text is the localized prefix followed by the raw time
			// string. Otherwise a fixed "none" string is used.
			studyNum.setText(ResourceUtils.getString(R.string.live_start_time)+bean.getStart_time());
		}
		
		// This unboxes the placeholder id stored by updateViewStatus. A slot reaching here without
		// that tag throws a NullPointerException.
		int picId = (Integer)view.getTag(view.getId());
		String imgTag = (String)img.getTag();
		// The image view's plain tag caches the cover URL last requested for it. The loader is
		// only called again when the URL changes, which avoids reloading the same image on every
		// refresh.
		if(imgTag == null || !imgTag.equals(bean.getCover())){
			img.setTag(bean.getCover());
			ZXYApplication.imageLoader.displayImage(bean.getCover(), img, ImageLoaderHelper.configDisplay(picId, picId, picId));
		}
		// 隐藏开始时间标签
		studyNum.setVisibility(View.GONE);
		// The click is blocked with a toast when there is no network. It only sends a request when
		// both the model bean and its request handler are present.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!PhoneUtils.isNetworkOk(context)) {
					ToastUtils.show(context,ResourceUtils. getString(R.string.common_network_wrong));
					return;
				}
				Map<String, Object> jsonMap= new HashMap<String, Object>();
				// The whole LiveBean travels with the request under "train_class". The detail
				// params gain uuseeFactory = 1.
				jsonMap.put("train_class", bean);
				ModelBean modelBen = getModelBen();
				if (modelBen != null) {
					if (modelBen.getBaseLoadRequestHandler() != null) {
						Map<String, Object> params = TrianRequestParams
								.liveDetail(bean.getMy_id());
						params.put("uuseeFactory", 1);
				    	modelBen.getBaseLoadRequestHandler().sendRequest(
								RequestTask.getUrl("gensee/getGenseeDetail"), params,jsonMap);
					}
				}
			}
		});
	}

}
