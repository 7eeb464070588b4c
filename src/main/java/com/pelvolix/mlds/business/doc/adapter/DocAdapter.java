/*
 * Binds each document entry of a list to one row of the doc_item_base_doc layout. The base adapter
 * takes the layout from getLayout and calls initEvent for each item. initEvent casts the item to
 * DocBean, picks a fallback icon from its type, and fills in the cover, title, description, star
 * rating and formatted browse count.
 */
package com.pelvolix.mlds.business.doc.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.doc.bean.DocBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 文档列表数据显示
 *
 */
public class DocAdapter extends SimpleListAdapter {

    public DocAdapter(Context context, List<?> mListData) {
        super(context, mListData);
    }

    /**
     *   item布局显示
     * @param bean 对象
     */
    @Override
    public void initEvent(Object bean) {
        // Every entry in the list data must be a DocBean, or this cast throws.
        DocBean docBean = (DocBean) bean;
        // The icon chosen from the type is handed to ImageLoadDefault together with the cover
        // value.
        int img = getTypeIcon(docBean.getType());
        ImageLoadDefault(R.id.more_survey_logo_Img,
                img, docBean.getCover());  //封面
        //标题
        TitleTest(docBean.getName());
        //内容
        ContentTest(docBean.getDescription());
        //星级
        RatingBar(R.id.doc_star).setRating(docBean.getComposite_avg_score());
        //浏览量
        TextView(R.id.doc_person).setText(StringUtils.displayNum(
                "" + docBean.getBrowse_count()));
    }

    /**
     * 判断显示 默认的图片类型
     * @param type 文档类型
     * @return 图片
     */
    private int getTypeIcon(String type) {
        int img;
        // Matching ignores case and works by substring, so the order of the checks matters.
        // "docx", "pptx" and "xlsx" are tested before "doc", "ppt" and "xls", because each longer
        // type also contains the shorter one. For example, "DOCX" lowercases to "docx" and stops
        // at default_docx instead of default_doc.
        type = type.toLowerCase();
        if(type.contains("txt")){
            img = R.drawable.default_txt;
        }else if(type.contains("pdf")){
            img = R.drawable.default_pdf;
        }else if(type.contains("docx")){
            img = R.drawable.default_docx;
        }else if(type.contains("doc")){
            img = R.drawable.default_doc;
        } else if(type.contains("pptx")){
            img = R.drawable.default_pptx;
        } else if (type.contains("ppt")) {
            img = R.drawable.default_ppt;
        }else if (type.contains("xlsx")) {
            img = R.drawable.default_xlsx;
        }else if (type.contains("xls")) {
            img = R.drawable.default_xls;
        }else if(type.contains("mp4")){
            img = R.drawable.default_mp4;
        }else if(type.contains("mp3")){
            img = R.drawable.default_mp3;
        } else if (type.contains("epub")) {
            img = R.drawable.default_epub;
        } else{
            // A type that matches none of the checks, including an empty string, gets the generic
            // knowledge icon.
            img = R.drawable.default_knowledge;
        }
        return img;
    }

    /**
     *   获取布局
     */
    @Override
    public int getLayout() {
        return R.layout.doc_item_base_doc;
    }

}
