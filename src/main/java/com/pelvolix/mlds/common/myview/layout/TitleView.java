/*
 * Shared title bar. Every constructor inflates a common layout into itself and keeps the title
 * text and back area, so the setters work right after construction. The back area does nothing
 * until setBackEvent or setTitleAndBackEvent adds a click listener that finishes the hosting
 * screen through ActivityUtils.
 */
package com.pelvolix.mlds.common.myview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * 统一标题样式
 */
public class TitleView extends RelativeLayout {
    /**
     * Inflating with this as the parent attaches the layout and returns this view itself, so view
     * is the title bar, not a child.
     */
    protected View view;

    private TextView tvTitle;
    private FrameLayout ivBack;
    
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * A subclass that overrides this must still provide both ids, or the setters will call methods
     * on null fields.
     */
    protected void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.common_activity_title,this);
        tvTitle = (TextView) view.findViewById(R.id.common_activity_title_textview);
        ivBack = (FrameLayout) view.findViewById(R.id.frameLayout2);
    }
    
    /**
     * 设置标题内容并有返回事件（点击退出当前界面） 
     */
    public void setTitleAndBackEvent(String value) {
    	tvTitle.setText(value);
    	// Calling this again only replaces the earlier back listener; only one is ever active.
    	setBackEvent();
    }
    
    /**
     * 设置返回事件（点击退出当前界面） 
     */
    public void setBackEvent() {
    	ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(getContext());
			}
		});
    }
}
