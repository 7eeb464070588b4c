/*
 * Shows a lecturer's details from a HomeLectureInfoBean passed as the serializable extra
 * "lectureInfo". initView first reads the intent, then finds the views, then fills the title,
 * photo, name, organisation and title line, and intro in turn. Every fill step needs findView to
 * have run first, and the steps that read the bean skip its fields when it is null.
 */
package com.pelvolix.mlds.business.home.view;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class LectureInfoActivity extends SimpleActivity{
	private HomeLectureInfoBean lectureInfoBean;
	private TitleView titleView;
	private ImageView proImg;
	private TextView nameTv, orgTv, levelTv, introTv, divider;
	private WebView introWebView;
	@Override
	protected void initView() {
		super.initView();
		// The starting intent must carry extras, because getExtras returns null otherwise and
		// initIntent throws.
		initIntent();
		findView();
		initTitle();
		initPro();
		initName();
		initBrief();
		initIntroTv();
	}
	
	private void initIntroTv(){
		if(lectureInfoBean != null){
			String brief = lectureInfoBean.getBrief();
			if(!TextUtils.isEmpty(brief)){
				// Four leading tabs indent the first line. An empty brief, or a null bean, shows
				// the no-content string instead.
				introTv.setText("\t\t\t\t"+brief);
			}else{
				introTv.setText("\t\t\t\t"+ResourceUtils.getString(R.string.lecture_info_no_content));
			}
		}else{
			introTv.setText("\t\t\t\t"+ResourceUtils.getString(R.string.lecture_info_no_content));
		}
	}
	
	/**
	 * Renders the brief as UTF-8 HTML in introWebView; an empty brief loads the no-content string,
	 * and a null bean loads nothing.
	 */
	private void initWebContext(){
		introWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		introWebView.getSettings().setDefaultFontSize(DisplayUtils.sp2px(this, 5.0f));
		
		if(lectureInfoBean != null){
			String brief = lectureInfoBean.getBrief();
			if(!TextUtils.isEmpty(brief)){
				introWebView.loadData(brief, "text/html; charset=UTF-8", null);
			}else{
				introWebView.loadData(ResourceUtils.getString(R.string.lecture_info_no_content), "text/html; charset=UTF-8", null);
			}
		
		}
	}
	
	private void initName(){
		if(lectureInfoBean!=null){
			String name = lectureInfoBean.getName();
			
			nameTv.setText(name);
		}
	}
	
	/**
	 * With both values present, the line reads "org / title". When one is missing, the other goes
	 * into orgTv alone, and the divider and level views keep their layout text. When both are
	 * empty, orgTv gets the empty org_name.
	 */
	private void initBrief(){
		if(lectureInfoBean!=null){
			String title = lectureInfoBean.getTitle();
			String org_name = lectureInfoBean.getOrg_name();
			if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(org_name)){
				orgTv.setText(org_name);
				divider.setText("/");
				levelTv.setText(title);
			}else{
				if(TextUtils.isEmpty(title)){
					orgTv.setText(org_name);
				}else if(TextUtils.isEmpty(org_name)){
					orgTv.setText(title);
				}
			}
			
		}
	}
	
	private void initTitle() {
		titleView.setTitleAndBackEvent(ResourceUtils.getString(R.string.lecture_info_title));
	}

	private void initPro() {
		ViewGroup.LayoutParams lp = proImg.getLayoutParams();
		int screenWidth = PhoneUtils.getScreenWidth(this);
		// The width is 210/750 of the screen and the height is 1.4 times the width. For a 1080 px
		// screen, the width is 226800/750 = 302 and the height is 294*302/210 = 422 after integer
		// division.
		lp.width = 210 * screenWidth / 750;
		lp.height = 294 * lp.width / 210;
		proImg.setLayoutParams(lp);

		if(lectureInfoBean!=null){
			String sex = lectureInfoBean.getSex();
			int placeholder = R.drawable.default_teacher;
			// Sex "1" picks the male placeholder and "2" the female one; anything else keeps the
			// generic teacher image, which fills all three placeholder slots of configDisplay.
			if("1".equals(sex)){
				placeholder = R.drawable.default_teacher_man;
			}else if("2".equals(sex)){
				placeholder = R.drawable.default_teacher_woman;
			}
			ZXYApplication.imageLoader.displayImage(lectureInfoBean.getHead_photo(), proImg, ImageLoaderHelper.configDisplay(placeholder,placeholder,placeholder));
		}
	}

	private void findView() {
		titleView = (TitleView) findViewById(R.id.title_bar_layout);

		proImg = (ImageView) findViewById(R.id.lecture_info_img);
		nameTv = (TextView) findViewById(R.id.lecture_info_name_tv);
		orgTv = (TextView) findViewById(R.id.lecture_info_org_tv);
		introTv = (TextView) findViewById(R.id.lecture_info_tv_intro);
		levelTv = (TextView) findViewById(R.id.lecture_info_level_tv);
		divider = (TextView)findViewById(R.id.lecture_info_divider_tv);

	}

	private void initIntent() {
		lectureInfoBean = (HomeLectureInfoBean) getIntent().getExtras().getSerializable("lectureInfo");
	}

	/**
	 * There is no controller; the screen is built only from the intent data.
	 */
	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initEvent() {

	}

	@Override
	public int getLayout() {
		return R.layout.lecture_info_layout;
	}
}
