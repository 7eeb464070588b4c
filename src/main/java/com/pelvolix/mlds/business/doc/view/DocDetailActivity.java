/*
 * Shows one document's detail screen, built from a DocDetailBean passed in the intent. The
 * controller is created with the activity itself. initEvent then sets up downloading and viewing
 * permission, records whether the file is already downloaded, and fills the title, the tabs and a
 * blurred background. While the screen is open it is the static EncryptFileUtils callback, whose
 * updateDocDetailBean closes the loading dialog and finishes the document; onDestroy clears that
 * callback and removes the local file. The getters hand the views and the bean to the controller
 * and to child views.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.controller.DocDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.EncryptFileUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class DocDetailActivity extends SimpleActivity implements EncryptFileUtils.UpDateDocDetailBeanInter{
	private DetailTitleView titleView;
	private DetailPlayView playView;
	private DetailTabViewPager tabViewPager;
	private DetailTabBottomView tabBottomView;
	private DetailInputContentView inputContentView;

	private DocDetailController controller;
	private DocDetailBean detailBean;
	private View notLookView;
	
	private boolean isDownedDoc;
	
	/**
	 * Built in the constructor, so getController returns it before any lifecycle method has run.
	 */
	public DocDetailActivity() {
		controller = new DocDetailController(this);
	}

	@Override
	public int getLayout() {
		return R.layout.doc_activity_detail_new;
	}

	@Override
	protected void initView() {
		titleView = (DetailTitleView) findViewById(R.id.titleView);
		playView = (DetailPlayView) findViewById(R.id.playView);
		tabViewPager = (DetailTabViewPager) findViewById(R.id.tabViewPager);
		tabBottomView = (DetailTabBottomView) findViewById(R.id.tabBottomView);
		inputContentView = (DetailInputContentView) findViewById(R.id.inputContentView);
		notLookView = findViewById(R.id.notLookView);
	}

	@Override
	protected void initEvent() {
		// Expects a DocDetailBean under the key serializeEntity; the calls below read detailBean
		// directly.
		detailBean = (DocDetailBean) getIntent().getSerializableExtra("serializeEntity");
		controller.setDownloadController();
		controller.initLookStatus();
		setDownedDoc(controller.hasDownloadFile());
		titleView.showView();
		tabViewPager.showView();
		// Static hook, reset to null in onDestroy, through which EncryptFileUtils reaches this
		// screen.
		EncryptFileUtils.upDateDocDetailBeanInter1 = this;
		// A non-empty cover is loaded and blurred for the background; if loading throws, or there
		// is no cover, the blurred type icon is used instead.
		if (!StringUtils.isEmpty(detailBean.getCover())){
			try {
				playView.setBackgroundDrawable(ImageViewUtils
						.loadBlurredDrawable(detailBean.getCover()));
			} catch (Exception e) {
				e.printStackTrace();
				Bitmap typeIcon = BitmapFactory.decodeResource(getResources(),
						getTypeIcon(detailBean.getType()));
				playView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(typeIcon));
			}
		} else
		{

			Bitmap typeIcon = BitmapFactory.decodeResource(getResources(),
					getTypeIcon(detailBean.getType()));
			playView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(typeIcon));
		}
	}

		/**
		 * Lower-cases the type, tests it against substrings in order and takes the first hit, e.g.
		 * "PDF" becomes "pdf" and gives default_pdf; a type matching none, such as "zip", keeps
		 * default_knowledge.
		 */
		private int getTypeIcon(String type){
		int res = R.drawable.default_knowledge;
		String tp = type.toLowerCase();
		if (tp.contains("txt")){
			res = R.drawable.default_txt;
		} else if(tp.contains("pdf")){
			res = R.drawable.default_pdf;
		} else if(tp.contains("doc")){
			res = R.drawable.default_doc;
		} else if(tp.contains("docx")){
			res = R.drawable.default_docx;
		} else if(tp.contains("ppt")){
			res = R.drawable.default_ppt;
		} else if(tp.contains("pptx")){
			res = R.drawable.default_pptx;
		} else if(tp.contains("xls")){
			res = R.drawable.default_xls;
		} else if(tp.contains("xlsx")){
			res = R.drawable.default_xlsx;
		} else if(tp.contains("mp4")){
			res = R.drawable.default_mp4;
		} else if(tp.contains("mp3")){
			res = R.drawable.default_mp3;
		} else if(tp.contains("epub")){
			res = R.drawable.default_epub;
		}
		return res;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for DetailDisView's request code, and only while online, refreshes the
		// tab registered under DetailDisView's class name.
		if (resultCode == RESULT_OK && requestCode == DetailDisView.REQUEST_DETAIL_CODE) {
			if (PhoneUtils.isNetworkOk(mContext)){
				tabViewPager.updateTabView(DetailDisView.class.getName());
			}
		}
	}

	public DocDetailBean getDetailBean() {
		return detailBean;
	}

	@Override
	public DocDetailController getController() {
		return controller;
	}

	public void sendDisSuccess() {
		tabViewPager.updateTabView(0);
	}

	public DetailTitleView getTitleView() {
		return titleView;
	}

	public DetailPlayView getPlayView() {
		return playView;
	}

	public DetailTabViewPager getTabViewPager() {
		return tabViewPager;
	}

	public DetailTabBottomView getTabBottomView() {
		return tabBottomView;
	}

	public DetailInputContentView getInputContentView() {
		return inputContentView;
	}

	public View getNotLookView() {
		return notLookView;
	}
	
	public static final int LOOK_STATUS_AUTHOR 		= 1; //有权限观看
	public static final int LOOK_STATUS_NOAUTHOR 	= 0; //无权限观看
	
	@Override
	public void continuRequest() {
		super.continuRequest();
		controller.loadDocLength();
	}
	
	public static boolean isShare = false;
	
	@Override
	public void updateDocDetailBean(String result) {
		loadDialog.loadDialogDismiss();
		controller.finishDesDoc();
	}
	
	@Override
	protected void onDestroy() {
		EncryptFileUtils.upDateDocDetailBeanInter1 = null;
		try {
			// The local document is deleted unless the type is exactly "mp4" or "mp3". This check
			// is case-sensitive, unlike getTypeIcon. Exceptions are swallowed so super.onDestroy always
			// runs.
			if(!getDetailBean().getType().equals("mp4") && !getDetailBean().getType().equals("mp3")) {
				controller.deleteDoc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public boolean isDownedDoc() {
		return isDownedDoc;
	}

	public void setDownedDoc(boolean isDownedDoc) {
		this.isDownedDoc = isDownedDoc;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also stops any running download. false is returned for every key and super is not
		// called, so the event is reported as unhandled.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			titleView.pressBack();
			controller.getDownloadController().stopDownload();
		}
		return false;
	}
	
	public String getDocId(){
		return detailBean.getMy_id();
	}
}
