/*
 * Binds one HomeDocBean into a horizontal home-page document item. It sets the title and loads the
 * cover, using a fallback image chosen from the document type, then calls the base class's
 * initEvent.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseHoriAdapter;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;

import java.util.List;

/**
 *@describe 知识文档水平adapter（首页用）
 */
public class DocHoriAdapter extends HomeBaseHoriAdapter {

	public DocHoriAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public void initEvent(Object initObject) {
		HomeDocBean bean = (HomeDocBean)initObject;
		//封面
		ImageLoadDefault(R.id.more_survey_logo_Img,placeholderForType(bean.getType()), bean.getCover());
		//标题
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		
		// Runs after the cover and title are set, with the same bean.
		super.initEvent(initObject);
		
	}
	
	@Override
	public int getLayout() {
		return R.layout.main_model_doc_hori_item;
	}
	
	/**
	 * Lowercases the type and tests substrings in the order written, and the first match wins. For
	 * example, "PDF" and "application/pdf" both give default_pdf, and a type matching none gives
	 * default_knowledge. A null type throws at toLowerCase.
	 */
	private int placeholderForType(String type){
		String lowerType = type.toLowerCase();
		if(lowerType.contains("txt")){
			return R.drawable.default_txt;
		}else if(lowerType.contains("pdf")){
			return R.drawable.default_pdf;
		}else if(lowerType.contains("doc")){
			return R.drawable.default_doc;
		}else if(lowerType.contains("docx")){
			return R.drawable.default_docx;
		}else if(lowerType.contains("ppt")){
			return R.drawable.default_ppt;
		}else if(lowerType.contains("pptx")){
			return R.drawable.default_pptx;
		}else if(lowerType.contains("xls")){
			return R.drawable.default_xls;
		}else if(lowerType.contains("xlsx")){
			return R.drawable.default_xlsx;
		}else if(lowerType.contains("mp4")){
			return R.drawable.default_mp4;
		}else if(lowerType.contains("mp3")){
			return R.drawable.default_mp3;
		}else if(lowerType.contains("epub")){
			return R.drawable.default_epub;
		}else{
			return R.drawable.default_knowledge;
		}
	}
}
