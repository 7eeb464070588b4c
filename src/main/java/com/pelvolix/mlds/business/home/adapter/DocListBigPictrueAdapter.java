/*
 * Shows a list of document beans on the home page as one composite picture block made of a big
 * tile and two small tiles. getCount reports a single row for any non-empty list. getLayoutView
 * inflates the block, stores it in a field and fills it through updateViewStatus. updateViewStatus
 * chooses which tiles are visible from the list size and passes each tile and its item to bind.
 * bind sets the title and description, loads the cover with a placeholder that depends on the
 * document type, and wires a click that asks the model's controller for that document's detail.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.HomeDocBean;
import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

public class DocListBigPictrueAdapter extends SimpleBaseAdapter {

	/**
	 * Holds the same list that is passed to the base constructor, because getCount and
	 * getLayoutView read it directly.
	 */
	private List list;
	/**
	 * Stays null until getLayoutView runs, and updateViewStatus returns early while it is null, so
	 * the block must be inflated before any update can draw.
	 */
	private View layout;

	public DocListBigPictrueAdapter(Context context,List<?> list) {
		super(context, list);
		this.list=list;
	}

	@Override
	public int getCount() {
		// The whole list is drawn as one row, so five items still give a count of 1, while a null
		// or empty list gives 0.
		if(list!=null&&list.size()>0){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public View getLayoutView() {
		// Each call inflates a fresh block and replaces the stored one, so later updateViewStatus
		// calls write into the newest block.
		layout=LayoutInflater.from(context).inflate(getLayout(), null);
		updateViewStatus(list);
		return layout;
	}

	@Override
	public int getLayout() {
		return R.layout.home_bigpicture_topic_layout;
	}


	@Override
	public void updateViewStatus(List<?> list) {
		if(layout==null) return ;
		LinearLayout item_main_model_picture_big=(LinearLayout) layout.findViewById(R.id.more_big_picture_layout);//大图布局

		LinearLayout item_main_model_picture_small_one=(LinearLayout) layout.findViewById(R.id.small_layout_one);//小图1布局

		LinearLayout item_main_model_picture_small_two=(LinearLayout) layout.findViewById(R.id.small_layout_two);//小图2布局

		// Expects at least one item. One item uses only the big tile, two items use only the two
		// small tiles, and three or more items fall to the last branch.
		if(list.size()==1){//如果图片个数只有1个的时候：
			item_main_model_picture_big.setVisibility(View.VISIBLE);//显示大图
			item_main_model_picture_small_one.setVisibility(View.GONE);//隐藏小图1
			item_main_model_picture_small_two.setVisibility(View.GONE);//隐藏小图2
			
			bind(item_main_model_picture_big, list.get(0), R.id.more_survey_logo_Img_big, R.id.more_survey_titleTxt_big, R.id.studyNumTxt_big);
		}else if(list.size()==2){//如果图片个数只有2个的时候：
			item_main_model_picture_big.setVisibility(View.GONE);//隐藏大图
			item_main_model_picture_small_one.setVisibility(View.VISIBLE);//显示小图1
			item_main_model_picture_small_two.setVisibility(View.VISIBLE);//显示小图2

			bind(item_main_model_picture_small_one, list.get(0), R.id.more_survey_logo_Img_small_one, R.id.more_survey_titleTxt_small_one, R.id.studyNumTxt_small_one);
			bind(item_main_model_picture_small_two, list.get(1), R.id.more_survey_logo_Img_small_two, R.id.more_survey_titleTxt_small_two, R.id.studyNumTxt_small_two);

		}else{//如果图片个数大于=3个的个个数的时候：
			// With three or more items the first three fill the big tile, small one and small two
			// in that order. For example, five items show items 0, 1 and 2, and items 3 and 4 are
			// not drawn.
			item_main_model_picture_big.setVisibility(View.VISIBLE);//显示大图
			item_main_model_picture_small_one.setVisibility(View.VISIBLE);//显示小图1
			item_main_model_picture_small_two.setVisibility(View.VISIBLE);//显示小图2

			bind(item_main_model_picture_big, list.get(0), R.id.more_survey_logo_Img_big, R.id.more_survey_titleTxt_big, R.id.studyNumTxt_big);
			bind(item_main_model_picture_small_one, list.get(1), R.id.more_survey_logo_Img_small_one, R.id.more_survey_titleTxt_small_one, R.id.studyNumTxt_small_one);
			bind(item_main_model_picture_small_two, list.get(2), R.id.more_survey_logo_Img_small_two, R.id.more_survey_titleTxt_small_two, R.id.studyNumTxt_small_two);

		}

	}


	/**
	 * 图片展示layout处理逻辑
	 * @param viewLayout 布局View
	 * @param object  数据源
	 * @param logoImageId 显示图片的Id
	 * @param titleId Title textview Id
	 * @param studyNumId 人数Textview id
	 */
	public void bind(View viewLayout,
					 final Object object, final int logoImageId, int titleId,int studyNumId){

		// A null or non-HomeDocBean item leaves the tile's views and click handling as they were.
		if(object==null){return;}
		if (!(object instanceof HomeDocBean)) {
			return;
		}
		final HomeDocBean bean = (HomeDocBean) object;
    	
    	ImageView logoImage=(ImageView)viewLayout.findViewById(logoImageId);//显示logo 的ImageView 对象
    	TextView titleTxt=(TextView) viewLayout.findViewById(titleId);//显示title 的TextView对象
		TextView studyNumTxt=(TextView) viewLayout.findViewById(studyNumId);//显示描述的TextView对象

		titleTxt.setText(bean.getName());//显示标题
		studyNumTxt.setText(bean.getDescription());//显示描述

		// The same type-based drawable is passed for all three of configDisplay's image arguments.
		int typeImage = placeholderForType(bean.getType());
		ZXYApplication.imageLoader.displayImage(bean.getCover(), logoImage,
				ImageLoaderHelper.configDisplay(typeImage, typeImage, typeImage));

    	// The bean is captured as final, so each tile's click opens its own document. When the
    	// network check fails, only a toast is shown and no request is sent.
    	viewLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//网络错误判断
        		if (!PhoneUtils.isNetworkOk(context)){
        			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
        			return ;
        		}
				ModelBean modelBen=getModelBen();
				// The detail request is sent only when the model bean, its request handler and its
				// controller all exist; otherwise the tap does nothing.
				if(modelBen!=null&&modelBen.getBaseLoadRequestHandler()!=null&&modelBen.getHomeCarchController()!=null){
					modelBen.getHomeCarchController().requestDocDetail(modelBen.getBaseLoadRequestHandler(), bean.getMy_id());
				}
			}
		});
	}

	/**
	 * Lower-cases the type and tests substrings in order. "docx", "pptx" and "xlsx" are checked
	 * before "doc", "ppt" and "xls" because each longer form contains the shorter one. For
	 * example, "DOCX" becomes "docx", misses "txt" and "pdf", and returns default_docx. A type
	 * matching nothing, such as "zip", gets default_knowledge.
	 */
	private int placeholderForType(String type) {
		type=type.toLowerCase();
		if(type.contains("txt")){
			return R.drawable.default_txt;
		}else if(type.contains("pdf")){
			return R.drawable.default_pdf;
		}else if(type.contains("docx")){
			return R.drawable.default_docx;
		}else if(type.contains("doc")){
			return R.drawable.default_doc;
		}else if(type.contains("pptx")){
			return R.drawable.default_pptx;
		}else if(type.contains("ppt")){
			return R.drawable.default_ppt;
		}else if(type.contains("xlsx")){
			return R.drawable.default_xlsx;
		}else if(type.contains("xls")){
			return R.drawable.default_xls;
		}else if(type.contains("mp4")){
			return R.drawable.default_mp4;
		}
		else if(type.contains("mp3")){
			return R.drawable.default_mp3;
		}else if(type.contains("epub")){
			return R.drawable.default_epub;
		}
		else{
			return R.drawable.default_knowledge;
		}

	}


	/**
	 * No per-item event wiring happens here; click handling is set up in bind.
	 */
	@Override
	public void initEvent(Object object) {}

}
