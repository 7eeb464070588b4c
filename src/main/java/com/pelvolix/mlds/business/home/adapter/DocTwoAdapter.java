/*
 * Binds one document bean per item in a two-column home layout. initEvent shows the cover with a
 * placeholder chosen from the document type and sets the name, then hands off to the base class's
 * initEvent.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;

import java.util.List;

public class DocTwoAdapter extends HomeBaseTwoAdapter {
	public DocTwoAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_doc_two_item;
	}

	@Override
	public void initEvent(Object object) {
		// Every item must be a HomeDocBean, otherwise this cast throws ClassCastException.
		HomeDocBean bean=(HomeDocBean)object;
		ImageLoadDefault(R.id.more_survey_logo_Img, placeholderForType(bean.getType()), bean.getCover());
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		
		super.initEvent(object);
	}

	/**
	 * Tests lower-cased substrings in order, with longer extensions placed before their shorter
	 * prefixes. For example, "pptx" yields default_pptx rather than default_ppt, and any unmatched
	 * type yields default_knowledge.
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
}
