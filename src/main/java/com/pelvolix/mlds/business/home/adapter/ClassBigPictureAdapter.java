/*
 * Renders a home-page block of training classes as a single adapter row holding up to three cards:
 * one large card and two small ones. getLayoutView inflates the layout into the layout field and
 * at once calls updateViewStatus. updateViewStatus chooses which cards are visible from the list
 * size, stores each card's fallback image as a tag, and calls bind once per visible card with that
 * card's child view ids. bind fills the title and status badge and loads the cover. It also
 * attaches a click handler that sends a class-detail request through the ModelBean's request
 * handler, with the bean in the extras.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.bean.TrainClassBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@describe 培训班 大图片adapter（首页用）
 */
public class ClassBigPictureAdapter extends SimpleBaseAdapter {
	/**
	 * Own reference to the constructor's list; getCount and getLayoutView both read this field.
	 */
	private List list ;
	/**
	 * Root of the inflated layout; it stays null until getLayoutView runs, which is why
	 * updateViewStatus returns early on null.
	 */
	private View layout;
	
	public ClassBigPictureAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = list;
		
	}
	
	@Override
	public int getCount() {
		// Any non-empty list becomes exactly one row, because all cards live inside one inflated
		// layout; a null or empty list gives 0 rows.
		if(list != null && list.size() > 0){
			return 1;
		}
		return 0;
	}
	
	@Override
	public View getLayoutView() {
		// Inflated with no parent on every call, so each call builds a new view and replaces the
		// one held in the layout field.
		layout = LayoutInflater.from(context).inflate(getLayout(), null);
		// Fills the cards before returning, so the view is already bound when it is handed out.
		updateViewStatus(list);
		return layout;
	}

	@Override
	public void initEvent(Object initObject) {
		
	}
	
	/**
	 *@describe 更新UI
	 *@parameter list 培训班列表数据
	 */
	@Override
	public void updateViewStatus(List<?> list) {
		// Guards calls that arrive before getLayoutView has inflated anything.
		if(layout == null) {
			return;
		}
		LinearLayout bigLayout = (LinearLayout) layout.findViewById(R.id.more_big_picture_layout);
		LinearLayout smallLayoutOne = (LinearLayout) layout.findViewById(R.id.small_layout_one);
		LinearLayout smallLayoutTwo = (LinearLayout) layout.findViewById(R.id.small_layout_two);
		//给控件设置默认图片的tag
		bigLayout.setTag(bigLayout.getId(), new Integer(R.drawable.class_bigpictrue_img) );
		smallLayoutOne.setTag(smallLayoutOne.getId(), new Integer(R.drawable.class_small_img) );
		smallLayoutTwo.setTag(smallLayoutTwo.getId(), new Integer(R.drawable.class_small_img) );
		//根据数据数量动态显示大数据图还是小图片
		if(list.size() == 1) {
			// One item: only the large card is shown.
			bigLayout.setVisibility(View.VISIBLE);
			smallLayoutOne.setVisibility(View.GONE);
			smallLayoutTwo.setVisibility(View.GONE);
			bind(bigLayout, list.get(0),R.id.more_survey_logo_Img_big,R.id.more_survey_titleTxt_big,R.id.studyNumTxt_big,
					R.id.start_time,R.id.end_time,R.id.tv_status_big);
		} else if(list.size() == 2) {
			// Two items: the large card is hidden and the items fill the two small cards in list
			// order.
			bigLayout.setVisibility(View.GONE);
			smallLayoutOne.setVisibility(View.VISIBLE);
			smallLayoutTwo.setVisibility(View.VISIBLE);
			bind(smallLayoutOne, list.get(0),R.id.more_survey_logo_Img_small_one,R.id.more_survey_titleTxt_small_one,R.id.studyNumTxt_small_one,
					R.id.start_time_small_one,R.id.end_time_small_one,R.id.tv_status_small_one);
			bind(smallLayoutTwo, list.get(1),R.id.more_survey_logo_Img_small_two,R.id.more_survey_titleTxt_small_two,R.id.studyNumTxt_small_two,
					R.id.start_time_small_two,R.id.end_time_small_two,R.id.tv_status_small_two);
		} else {
			// Three or more items: index 0 goes to the large card and indices 1 and 2 to the small
			// ones; items past index 2 are not shown.
			bigLayout.setVisibility(View.VISIBLE);
			smallLayoutOne.setVisibility(View.VISIBLE);
			smallLayoutTwo.setVisibility(View.VISIBLE);
			bind(bigLayout, list.get(0),R.id.more_survey_logo_Img_big,R.id.more_survey_titleTxt_big,R.id.studyNumTxt_big,
					R.id.start_time,R.id.end_time,R.id.tv_status_big);
			bind(smallLayoutOne, list.get(1),R.id.more_survey_logo_Img_small_one,R.id.more_survey_titleTxt_small_one,R.id.studyNumTxt_small_one,
					R.id.start_time_small_one,R.id.end_time_small_one,R.id.tv_status_small_one);
			bind(smallLayoutTwo, list.get(2),R.id.more_survey_logo_Img_small_two,R.id.more_survey_titleTxt_small_two,R.id.studyNumTxt_small_two,
					R.id.start_time_small_two,R.id.end_time_small_two,R.id.tv_status_small_two);
		}
	}
	
	/**
	 * Fills one card from a TrainClassBean. The id parameters select the child views, because the
	 * large and small cards use different ids inside the same layout. A null object, or one that
	 * is not a TrainClassBean, leaves the card untouched.
	 */
	public void bind(View view,Object object,int id_logoImg,int id_titleTxt,int id_studyNumTxt,int id_start_time,int id_end_time,int id_status_time) {
		if(object == null){
			return;
		}
		if(!(object instanceof TrainClassBean)){
			return;
		}
		final TrainClassBean bean = (TrainClassBean)object;
		ImageView logoImg = (ImageView) view.findViewById(id_logoImg);
		TextView titleTxt = (TextView) view.findViewById(id_titleTxt);
		TextView start_Txt = (TextView) view.findViewById(id_start_time);
		TextView end_Txt = (TextView) view.findViewById(id_end_time);
		TextView studyNumTxt = (TextView) view.findViewById(id_studyNumTxt);
		TextView statusTxt = (TextView) view.findViewById(id_status_time);
		titleTxt.setText(bean.getName());
		if(StringUtils.isEmpty(bean.getBegin_time())){
			start_Txt.setText("" + ResourceUtils.getString(R.string.train_begin_time));
		}else{
			// Keeps the first ten characters, so a value shaped like yyyy-MM-dd HH:mm:ss shows as
			// yyyy-MM-dd. The value needs at least ten characters or subSequence throws.
			start_Txt.setText(ResourceUtils.getString(R.string.train_begin_time) + bean.getBegin_time().subSequence(0,10));
		}
		if(StringUtils.isEmpty(bean.getEnd_time())){
			end_Txt.setText("" + ResourceUtils.getString(R.string.train_end_time));
		}else{
			end_Txt.setText(ResourceUtils.getString(R.string.train_end_time) + bean.getEnd_time().subSequence(0,10));
		}
		studyNumTxt.setText(ResourceUtils.getString(R.string.train_train_person_number) + bean.getApplied_count());
		// Codes 2, 3 and 4 each get a coloured badge through displayStatus; any other code hides
		// the status view.
		if(bean.getStatus().equals("2")) {	//报名中
			displayStatus(R.drawable.common_lab_blue,statusTxt,"报名中");
		}else if(bean.getStatus().equals("3")) {	//开班中
			displayStatus(R.drawable.common_lab_green,statusTxt,"开班中");
		}else if(bean.getStatus().equals("4")) {		//已结束
			displayStatus(R.drawable.common_lab_green,statusTxt,"已结束");
		}else{
			statusTxt.setVisibility(View.GONE);
		}
		statusTxt.setVisibility(View.GONE);
		// Reads the fallback drawable that updateViewStatus stored on this card; the unboxing cast
		// fails if that tag was never set.
		int defaultDrawable = (Integer) view.getTag(view.getId());
		// The ImageView's plain tag holds the last cover URL it loaded, so rebinding the same
		// cover skips a second load.
		String img_url = (String) logoImg.getTag();
		if(img_url == null || !img_url.equals(bean.getCover())) {
			logoImg.setTag(bean.getCover());
			// Passes the card's fallback drawable for all three display options of the image
			// loader.
			ZXYApplication.imageLoader.displayImage(bean.getCover(), logoImg, ImageLoaderHelper.configDisplay(defaultDrawable, defaultDrawable, defaultDrawable));
		}
		//隐藏首页不显示的布局
		start_Txt.setVisibility(View.GONE);
		end_Txt.setVisibility(View.GONE);
		studyNumTxt.setVisibility(View.GONE);
		// The listener captures this bean, so a click acts on the class this card was last bound
		// to.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the network check fails, the click only shows a toast and sends no request.
				if(!PhoneUtils.isNetworkOk(context)) {
					ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				// The click does nothing when the ModelBean or its request handler is null.
				ModelBean modelBen = getModelBen();
				if(modelBen == null){
					return;
				}
				if(modelBen.getBaseLoadRequestHandler() == null){
					return;
				}
				// The bean goes in the extras under the key train_class, sent together with the
				// detail URL and parameters built from its my_id.
				Map<String, Object> extras = new HashMap<String, Object>();
				extras.put("train_class",bean);
				modelBen.getBaseLoadRequestHandler().sendRequest(
						RequestTask.getUrl("train/class/classDetail"),
						TrianRequestParams.trianDetail(bean.getMy_id()),
						extras);
			}
		});
	}
	
	/**
	 * Sets the badge background and text, then makes the status view visible.
	 */
	private void displayStatus(int bgDrawable, TextView view, String string) {
		view.setBackgroundDrawable(ResourceUtils.getDrawable(bgDrawable));
		view.setText(string);
		view.setVisibility(View.VISIBLE);
	}
	
	@Override
	public int getLayout() {
		return R.layout.home_class_bigpicture_layout;
	}

}
