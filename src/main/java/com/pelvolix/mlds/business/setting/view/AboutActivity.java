/*
 * Shows the about page with the app version read from the application object, plus a web address
 * and a phone number that open a browser or the dialer with the text shown in each view.
 */
package com.pelvolix.mlds.business.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity{
	
	private TitleView title;//标题
	private TextView web,phone,version_text;//网址、电话和版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_page);
		initView();
	}
	
	private void initView() {
		
		title=(TitleView) findViewById(R.id.layout_title);
		web=(TextView) findViewById(R.id.web_site);
		phone=(TextView) findViewById(R.id.phone);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.about));
		
		//初始化app版本号
		version_text = (TextView) findViewById(R.id.version_text);
		ZXYApplication app = (ZXYApplication) getApplication();
		version_text.setText("示例集团学习系统移动端V"+app.localVersionName+" ");
		
		web.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				    setUrl("http://"+web.getText());
			}
		});
		
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			    
			        Intent intent = new Intent();
			        // ACTION_DIAL opens the dialer with the number filled in and needs no
			        // CALL_PHONE permission.
			        intent.setAction("android.intent.action.DIAL");
			        // The displayed text goes into the tel: URI as it is, so the layout text must
			        // be a dialable number.
			        intent.setData(Uri.parse("tel:"+phone.getText()));
			        startActivity(intent);				
			}
		});
	}
	

	/***
	 * 打开指定的Url地址
	 * 
	 * @param url
	 */
	private void setUrl(String url) {
		// Null or empty input returns without starting any activity.
		if (url == null || "".equals(url)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}
}
