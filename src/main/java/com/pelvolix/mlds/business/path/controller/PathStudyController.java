/*
 * Runs the study of one section of a learning path. judgeCourseType builds a MediaPlayBean from
 * the chosen chapter and section, checks the network and asks the server for play info.
 * turnToPlayActivity then routes by URL type to the in-page player, Html5Activity, PDFActivity or
 * EpubMainActivity, downloading document files to local storage first. When playback ends,
 * saveCurrentToNextScorm or saveStudyProgress writes a local OfflineItemList record, decides the
 * lesson status and reports progress through tabPagerController. StudyOnlineHandler then refreshes
 * the directory and either finishes, offers the next section or starts the pending media. The
 * pending bean, the saved report arguments and the flags are shared between these steps, so a
 * retry resends exactly what failed.
 */
package com.pelvolix.mlds.business.path.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineItemList;
import com.pelvolix.mlds.business.path.bean.PathCourseChapterBean;
import com.pelvolix.mlds.business.path.bean.PathCourseSectionBean;
import com.pelvolix.mlds.business.path.view.CoursePlayItemView;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.media.EPUBImpl;
import com.pelvolix.mlds.common.base.model.media.Html5Activity;
import com.pelvolix.mlds.common.base.model.media.Html5Impl;
import com.pelvolix.mlds.common.base.model.media.MP4PlayLayout;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.MediaTypeJudge;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.PDFImpl;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.DisMissPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;
import com.pelvolix.mlds.component.download.front.FrontDownload;
import com.pelvolix.mlds.component.download.front.LoadDocLengthRun;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Receives callbacks from two sources: FrontDownload and LoadDocLengthRun report the document size
 * and the download outcome, and the three viewer interfaces call playBack when a viewer hands
 * control back.
 */
public class PathStudyController implements FrontDownload.FrontDownloadImpl, LoadDocLengthRun.DocDownloadImpl,Html5Impl,PDFImpl,EPUBImpl {
	
	private PathDetailActivity activity;
	private TabViewPagerController tabPagerController;
	/**
	 * Status values sent to the server; completed or incomplete is chosen in
	 * saveCurrentToNextScorm and compared with the section's lesson_status.
	 */
	public static String completed = "completed";
	public static String incomplete = "incomplete";
	public static String passed = "passed";
	/**
	 * Section being requested or launched: set in judgeCourseType, filled from the play-info reply
	 * and read by turnToPlayActivity and the document viewers.
	 */
	private MediaPlayBean mediaPlayBean;
	/**
	 * Completion thresholds as fractions. The user bean's percent strings are divided by 100, so
	 * "80" becomes 0.8; if parsing fails they stay 0.
	 */
	private float progress_length;
	private float total_playtime;
	
	/**
	 * Star rating from 1 to 5 in the score popup; 0 means nothing has been picked yet and blocks
	 * the submit button.
	 */
	private int score = 0;
	/**
	 * Local file path for the current document, set by showPDForEPUB or showPDF and read by
	 * openPDF and openEPUB.
	 */
	private String path;
	private String course_id;


	/**
	 * Upserts the local record, looked up by org, user and item id. Status is always BROWSED and
	 * suspendTime is stored as suspend data.
	 */
	private void saveLastPlay(MediaPlayBean saveMediaPlayBean,String suspendTime,String sessionTime) {
		//同时将本次学习的记录也插入到数据库中。
		List<OfflineItemList> list = DataSupport.where("orgName = ? and user_id = ? and itemId = ?",
				ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),saveMediaPlayBean.getItem_id()).find(OfflineItemList.class);
		// No row yet: insert one, taking the scorm id from the bean.
		if(list.size() == 0){
			//插入一条新记录到数据库中。
			OfflineItemList newItem = new OfflineItemList(ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),
					saveMediaPlayBean.getScorm_id(),saveMediaPlayBean.getItem_id(), suspendTime,BROWSED);
			newItem.save();
		}else if(list.size() > 0){
			// The update is keyed on the first match's scromId, so rows for the same item under a
			// different scromId keep their old values.
			OfflineItemList savedItem = list.get(0);
			// Only these two columns change; every other stored column is kept.
			ContentValues values = new ContentValues();
			values.put("suspenddata", suspendTime);
			values.put("lessonStatus", BROWSED);
			DataSupport.updateAll(OfflineItemList.class, values,
					"orgName = ? and user_id = ? and scromId = ? and itemId = ?",
					ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),
					savedItem.getScromId(),savedItem.getItemId());
		}
	}

	/**
	 * Entry point for studying a section. Without network it only shows a toast, and mediaPlayBean
	 * keeps its previous value.
	 */
	public void judgeCourseType(PathCourseChapterBean pathChapterBean, PathCourseSectionBean pathSectionBean, String course_id) {
		this.course_id = course_id;
		if(PhoneUtils.isNetworkOk(activity)){
			mediaPlayBean = new MediaPlayBean();
			mediaPlayBean.setCourse_id(course_id);
			mediaPlayBean.setScorm_id(pathChapterBean.getMy_id());
			mediaPlayBean.setItem_id(pathSectionBean.getScorm_item_id());
			mediaPlayBean.setMideaUrl(pathSectionBean.getLaunch());
			mediaPlayBean.setMediaTitle(pathSectionBean.getScorm_item_title());
			//这里要传递一个连接类型过去。
			if (pathChapterBean.getScorm_type().equalsIgnoreCase("5")) {
				mediaPlayBean.setUrlType("h");
			} else {
				mediaPlayBean.setUrlType(MediaTypeJudge.getUrlType(pathSectionBean.getLaunch()));
			}
			mediaPlayBean.setTime(pathSectionBean.getParam_string());
			mediaPlayBean.setLesson_status(pathSectionBean.getLesson_status());

			// "f" or an empty type means the content cannot be played here, so nothing is
			// requested.
			if ("f".equals(mediaPlayBean.getUrlType()) || "".equals(mediaPlayBean.getUrlType())) {
				ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
				return;
			}else{
				canStartStudy();
			}
		} else {
			//没有网络时提示。
			ToastUtils.show(activity, activity.preStr(R.string.common_network_wrong));
		}
	}



	/**
	 * Only on Wi-Fi is play info requested right away. On other network types this method shows
	 * only the NetWork2G3G4G prompt and makes no request itself.
	 */
	private void canStartStudy() {
		if(PhoneUtils.getNetworkType(activity).equals("WIFI")){
			requestPlayInfoStartStudy();
		}else{
			//显示网络提示框
			NetWork2G3G4G netWork = new NetWork2G3G4G(activity);
			netWork.show2G3G4G();
		}
	}


	/**
	 * 请求获取视频播放
	 */
	public void requestPlayInfoStartStudy() {
		// Sends course, scorm and item ids plus the path id; the reply goes to studyHandler.
		String url = RequestTask.getUrl("path/scorm/getPlayInfo");
		Map<String, Object> params = RequestParams
				.get_Course_Scorm_GetPlayInfo(
						mediaPlayBean.getCourse_id(),
						mediaPlayBean.getScorm_id(),
						mediaPlayBean.getItem_id(),
						activity.pathDetailBean.getPath_id());
		RequestTask.task(url, params, studyHandler);
	}
	
	/**
	 * Handles the play-info reply. Code 1 shows the loading dialog, 3 carries the response body, 4
	 * and 8 are click failures, and 7 carries a BaseJson with a server message. It returns true
	 * for every code, so each message counts as handled.
	 */
	private Handler studyHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 3:
				CoursePlayMsgBean coursePlayBean = tabPagerController.parseCoursePlayBean((String)msg.obj);
				// Status "1" copies the resume position and total time into the pending bean
				// before launching. Any other status only dismisses the dialog and shows a toast.
				if (coursePlayBean.getStatus().equals("1")) {
					mediaPlayBean.setSuspenddata(coursePlayBean.getLessonLocation());
					mediaPlayBean.setTotalTime(coursePlayBean.getTotalTime());
					turnToPlayActivity();
				} else {
					//请开始学习
					activity.loadDialog.loadDialogDismiss();
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_dir_playinfo_fail));
				}
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_dir_click_fail));
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			case 8:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_dir_click_fail));
				break;
			}
			return true;
		}
	});

	
	/**
	 * Comma-separated progress string sent with the report, kept so the retry dialog can resend it
	 * unchanged.
	 */
	private String suspendData;
	/**
	 * Dispatches mediaPlayBean by URL type. If the in-page player is still playing, it first
	 * reports that video's progress with both flags false. StudyOnlineHandler calls this method
	 * again once that report succeeds, so the pending bean is launched afterwards. A non-null type
	 * that matches no branch does nothing.
	 */
	private void turnToPlayActivity() {
		if (mediaPlayBean.getUrlType() != null) {
			// mp4 and mp3 both play in the in-page video view; only the type string passed to it
			// differs.
			if ("mp4".equals(mediaPlayBean.getUrlType()) || "mp3".equals(mediaPlayBean.getUrlType())) {
				if(activity.getVedioView().getMp4PlayView().isPlayVedioNow()){
					saveCurrentToNextScorm(false,false,activity.getVedioView().getMediaPlayBean(),
							activity.getVedioView().getVideoViewCurrentPosition(),
							activity.getVedioView().getInTime());
				}else{
					activity.loadDialog.loadDialogDismiss();
					String playType = "mp4";
					if("mp3".equals(mediaPlayBean.getUrlType())){
						playType = "mp3";
					}
					activity.getVedioView().setCanClickable();
					activity.getVedioView().startCoursePlay(mediaPlayBean,false,playType);
				}
			} else if ("h".equals(mediaPlayBean.getUrlType())) {
				if(activity.getVedioView().getMp4PlayView().isPlayVedioNow()){
					saveCurrentToNextScorm(false,false,activity.getVedioView().getMediaPlayBean(),
							activity.getVedioView().getVideoViewCurrentPosition(),
							activity.getVedioView().getInTime());
				}else{
					activity.loadDialog.loadDialogDismiss();
					activity.getVedioView().setCanClickable();
					// The static callback field must be set before launch so the viewer can call
					// playBack on this controller. All three viewers use request code 1000.
					Html5Activity.html5Impl = this;
					Intent intent = new Intent(activity,Html5Activity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("serializeEntity", mediaPlayBean);
					intent.putExtras(bundle);
			        activity.startActivityForResult(intent,1000);
				}
			} else if ("p".equals(mediaPlayBean.getUrlType())) {//pdf
				if(activity.getVedioView().getMp4PlayView().isPlayVedioNow()){
					saveCurrentToNextScorm(false,false,activity.getVedioView().getMediaPlayBean(),
							activity.getVedioView().getVideoViewCurrentPosition(),
							activity.getVedioView().getInTime());
				}else{
					activity.loadDialog.loadDialogDismiss();
					//下载存储，查询文件，开启线程下载，打开
					showPDForEPUB();
				}
			} else if ("epub".equals(mediaPlayBean.getUrlType())) {//epub
				// The epub branch checks the static playing flag on MP4PlayLayout instead of the
				// play view instance.
				if(MP4PlayLayout.isPlayVedioNow){
					saveCurrentToNextScorm(false,false,activity.getVedioView().getMediaPlayBean(),
							activity.getVedioView().getVideoViewCurrentPosition(),
							activity.getVedioView().getInTime());
				}else{
					activity.loadDialog.loadDialogDismiss();
					showPDForEPUB();
				}
			}
		} else {
			activity.loadDialog.loadDialogDismiss();
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
		}
	}
	
	/**
	 * The file name is everything after the last '/', so ".../docs/a.pdf" gives "a.pdf" under the
	 * "carch/" download folder. Files are cached by name only, so two URLs ending in the same name
	 * share one file. If the file is missing, a LoadDocLengthRun thread is started and continues
	 * through the DocDownloadImpl callbacks below.
	 */
	private void showPDForEPUB(){
		String name = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/")+1);
		path = GlobalConstants.saveDownedCourseDir() + "carch/" + name;
		if(isFileThere(name)){
			//如果有文件，则打开。
			if("epub".equals(mediaPlayBean.getUrlType())){
				openEPUB();
			}else if("p".equals(mediaPlayBean.getUrlType())){
				openPDF();
			}
		}else{
			new Thread(new LoadDocLengthRun(activity,this,mediaPlayBean.getMideaUrl())).start();
		}
	}
	
	/**
	 * Same lookup as showPDForEPUB, but an existing file is always opened as a PDF.
	 */
	private void showPDF() {
		String name = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/")+1);
		path = GlobalConstants.saveDownedCourseDir() + "carch/" + name;
		if(isFileThere(name)){
			//如果有文件，则打开。
			openPDF();
		}else{
			new Thread(new LoadDocLengthRun(activity,this,mediaPlayBean.getMideaUrl())).start();
		}
	}
	
    /**
     * The type is checked again from the local path's name. The bean's URL is replaced with the
     * local path before it is serialized, so PDFActivity receives the file and not the remote URL.
     * A later name lookup still gives the same last segment, e.g. "a.pdf".
     */
    private void openPDF() {
    	if(MediaTypeJudge.getUrlType(path).equals("p")){
    		activity.getVedioView().setCanClickable();
 			PDFActivity.pdfImpl = this;
			Intent intent = new Intent(activity,PDFActivity.class);
			Bundle bundle = new Bundle();
			mediaPlayBean.setMideaUrl(path);
			bundle.putSerializable("serializeEntity", mediaPlayBean);
			intent.putExtras(bundle);
    		intent.setAction(Intent.ACTION_VIEW);
    		activity.startActivityForResult(intent,1000);
    	}else{
    		ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
    	}
    }
    
    /**
     * The static playing flag is cleared before leaving. The viewer gets only the file path, which
     * is why playBack for EPUB uses this controller's bean.
     */
    private void openEPUB(){
    	if(MediaTypeJudge.getUrlType(path).equals("epub")){
    		MP4PlayLayout.isPlayVedioNow = false;
    		activity.getVedioView().setCanClickable();
    		EpubMainActivity.epubImpl = this;
    		Intent intent = new Intent(activity,EpubMainActivity.class);
    		intent.putExtra("path", path);
    		activity.startActivityForResult(intent,1000);
    	}else{
    		ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
    	}
    }
	/**
	 * Runs after FrontDownload finishes and opens the file by the pending bean's type, using the
	 * path set in showPDForEPUB or showPDF.
	 */
	@Override
	public void downloadSuccess() {
		if("epub".equals(mediaPlayBean.getUrlType())){
			openEPUB();
		}else if("p".equals(mediaPlayBean.getUrlType())){
			openPDF();
		}
	}
	
	@Override
	public void downloadFail() {
		//如果下载失败，则提示
		ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
	}
	/**
	 * Size reported through getDocSize and passed to FrontDownload; it is 0 if no size was
	 * reported.
	 */
	private int fileSize;
	@Override
	public void getDocSize(int size) {
		fileSize = size;
	}
	@Override
	public void startDownloadDoc() {
		String name = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/")+1);
		File file = new File(GlobalConstants.saveDownedCourseDir() + "carch");
		if(!file.exists())
			file.mkdirs();
		if(StringUtils.isEmpty(mediaPlayBean.getMideaUrl())){
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
			return;
		}
		activity.loadDialog.loadDialogDismiss();
		FrontDownload fd = new FrontDownload(activity, this);
		// Exceptions from starting the download are logged and reported as a failed download.
		try {
			fd.startDownload(mediaPlayBean.getMideaUrl(),GlobalConstants.saveDownedCourseDir() + "carch/" + name,fileSize);
		} catch (Exception e) {
			e.printStackTrace();
			downloadFail();
		}
	}
	/**
	 * 用于来判断是否有下载完成好的课件。
	 */
	private boolean isFileThere(String fileName){
		String file = GlobalConstants.saveDownedCourseDir() + "carch/" + fileName;
		File downedFile = new File(file);
		if(downedFile.exists()){
			return true;
		}else{
			return false;
		}
	}

	
	/**
	 * 弹出评论框，进行打分。
	 */
	@SuppressLint("InflateParams") 
	private void finishCourseScore() {
		isShowCourseScore = true;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.path_score_popup_view, null);
		final DisMissPopupWindow commendScore = new DisMissPopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		//给PopupWindow 指定一个动画的样式
		commendScore.setAnimationStyle(android.R.style.Animation_Dialog);
		commendScore.setOutsideTouchable(true);
		commendScore.setTouchable(true);
		// 响应返回键必须的语句。
		commendScore.setFocusable(true);
		commendScore.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_pubic_bg_half));
		GridView scoreGridView = (GridView) contentView.findViewById(R.id.scoreItemGridview);
		final EditText commondContent = (EditText) contentView.findViewById(R.id.commondContent);
		RatingBar rbScore = (RatingBar)contentView.findViewById(R.id.rbScore);
		//过滤表情。
		EmojiFilter.filtEmojiEditText(activity, commondContent);
		rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates, so 3.5 becomes 3. A rating of 0 resets the bar to 1, so once
				// the rating has changed the score is never 0. Values above 5 leave the score
				// unchanged.
				int number = (int) rating;
				switch (number) {
				case 0:
					ratingBar.setRating(1);
					score = 1;
					break;
				case 1:
					score = 1;
					break;
				case 2:
					score = 2;
					break;
				case 3:
					score = 3;
					break;
				case 4:
					score = 4;
					break;
				case 5:
					score = 5;
					break;
				default:
					break;
				}
			}
		});
		contentView.findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting needs both network and a chosen score. The trimmed comment length is
				// then checked against 200 by StringUtils.superLongString.
				if(PhoneUtils.isNetworkOk(activity)){
					if(score != 0){
						commendScore.dismiss();
						StringUtils.superLongString(activity, commondContent.getText().toString().trim().length(), 200);
					}else{
						ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_finish_course_empty_score));
					}
				}else{
					ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
				}
			}
		});
		contentView.findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commendScore.dismiss();
				if(isFinishActivity){
					ActivityUtils.finishActivity(activity);
				}
			}
		});
		// Shown centred over layoutCourse; the dismiss listener is attached after the popup is
		// shown.
		commendScore.showAtLocation((View) activity.findViewById(R.id.layoutCourse), Gravity.CENTER, 0, 0);
		//PopupWindow消失回调。
		commendScore.setDismissPupInter(new DisMissPopupWindow.DismissPupInter() {
			
			@Override
			public void dissmissControll() {
				//标识没有弹出对话框
				isShowCourseScore = false;
			}
		});
	}

	/**
	 * Grid adapter that draws one star per ScoreStatBean, orange when selected and gray otherwise.
	 */
	class ScoreItemGridAdapter extends SimpleBaseAdapter{

		public ScoreItemGridAdapter(Context context, List<ScoreStatBean> list) {
			super(context, list);
		}
		@Override
		public int getLayout() {
			return R.layout.course_score_popup_item_view;
		}

		@Override
		public void initEvent(Object obj) {
			ScoreStatBean scoreStatBean = (ScoreStatBean) obj;
			if(scoreStatBean.isSelect()){
				ImageView(R.id.scoreItem).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_icon_star_orange));
			}else{
				ImageView(R.id.scoreItem).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_icon_star_gray));
			}
		}
	}
	/**
	 * Position and selection state of one star in the score grid.
	 */
	class ScoreStatBean{
		private int index;
		private boolean isSelect;

		public ScoreStatBean(int index, boolean isSelect) {
			this.index = index;
			this.isSelect = isSelect;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

	}
	/**
	 * The thresholds come from the logged-in user's bean. If the first parse fails, neither
	 * threshold is set; if only the second fails, progress_length keeps its value and
	 * total_playtime stays 0.
	 */
	public PathStudyController(PathDetailActivity activity,
                               TabViewPagerController tabPagerController) {
		this.activity = activity;
		this.tabPagerController = tabPagerController;
		UserBean bean = ZXYApplication.getUserBean();
		try {
			progress_length = Float.parseFloat(bean.getProgress_length()) / 100;
			total_playtime = Float.parseFloat(bean.getTotal_playtime()) / 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Arguments of the last progress report, kept so showFailLoadCarchDialog can resend them.
	 */
	private MediaPlayBean saveMediaPlayBean;
	private String lesson_status;
	private String saveSuspenddata;
	private String saveSessionTimeInt;
	private long currentTime;
	/**
	 * Set by saveCurrentToNextScorm: after the server reply, close the activity instead of
	 * continuing.
	 */
	private boolean isFinishActivity;
	/**
	 * Set by saveCurrentToNextScorm: after the server reply, offer the next section instead of
	 * starting the pending media.
	 */
	private boolean isHintNextPlay;
	private boolean isShowCourseScore;
	/**
	 * Handles the progress-report reply. Code 1 shows a loading dialog with the caching hint, 3 is
	 * success, and 4, 7 and 8 open the retry dialog.
	 */
	private Handler StudyOnlineHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				 activity.loadDialog.loadHint(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_hit));
				 activity.loadDialog.loadDialogShow();
				break;
			case 3:
				//先重置播放器。
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));
				activity.getVedioView().resetVedioView();
				//设置状态。
				try {
					// A section already marked completed is never set back to incomplete. If the
					// directory has no current section, the exception is logged and the code
					// continues.
					if(!activity.getVedioView().getCouerseDirView().getSectionBean()
							.getLesson_status().equals(completed)){
						activity.getVedioView().getCouerseDirView().getSectionBean().setLesson_status(lesson_status);
						activity.getVedioView().getCouerseDirView().getAdapter().notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A completedRate of 100 refreshes the directory tab; a missing or unparsable rate
				// gives 0, so no refresh happens.
				int completedRate = parseStudyStatusParams((String)msg.obj);
				parseExamStatusParams((String)msg.obj);
				//学习进度达到100时刷新目录页
				if(completedRate == 100){
					//更新进度状态
					activity.getTabViewPager().updateTabView("com.pelvolix.mlds.business.path.view.DetailDirView");
				}
				//判定播放下一章状态
				if(activity.getVedioView().getMp4PlayView().isPlayVedioNow()){
					if(isFinishActivity){
						ActivityUtils.finishActivity(activity);
					}else if(isHintNextPlay){
						//询问是否播放下一章
						CoursePlayItemView couerseDirView = activity.getVedioView()
								.getCouerseDirView();
						int listSize = couerseDirView.getChapterBeans().size();
						// Offers the next section unless the current one is the last item of the
						// last chapter. With 3 chapters and 4 items in the last, group 2 child 3
						// gets no prompt and group 2 child 2 does.
						if((couerseDirView.getCurrent_groupPosition() != listSize - 1)
								|| (couerseDirView.getCurrent_childPosition() != couerseDirView.getChapterBeans().get(listSize - 1)
								.getItemlist().size() - 1)){
							showNextPlayVedioDialog();
						}
					}else{
						activity.getVedioView().getMp4PlayView().submitClassHourFinish();
						turnToPlayActivity();
					}
				}else{
					//询问是否播放下一章
					CoursePlayItemView couerseDirView = activity.getVedioView()
							.getCouerseDirView();
					int listSize = couerseDirView.getChapterBeans().size();
					if((couerseDirView.getCurrent_groupPosition() != listSize - 1)
							|| (couerseDirView.getCurrent_childPosition() != couerseDirView.getChapterBeans().get(listSize - 1)
							.getItemlist().size() - 1)){
						showNextPlayVedioDialog();
					}
				}
				break;
			case 4:
			case 7:
			case 8:
				 activity.loadDialog.loadDialogDismiss();
				 activity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));
				 showFailLoadCarchDialog();
				break;
			}
			return true;
		}
	});

	/**
	 * Reply handler for score submission: success is silent, 4 shows a generic failure and 7 shows
	 * the server message.
	 */
	private Handler sendScoreHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_score_fail));
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			}
			return true;
		}
	});

	/**
	 * Lesson status written to every local record by saveLastPlay.
	 */
	public static final String BROWSED = "browsed";

	/**
	 * 暂存视频进度，保存本地学习记录，并将学习进度通知服务器。
	 */
	public void saveCurrentToNextScorm(boolean isFinishActivity,boolean hintNextPlay,MediaPlayBean saveMediaPlayBean,
						int suspenddata,long inTime) {
		this.isFinishActivity = isFinishActivity;
		this.isHintNextPlay = hintNextPlay;
		String suspendTime = String.valueOf(suspenddata);
		currentTime = System.currentTimeMillis();
		String sessionTime = String.valueOf(currentTime / 1000 - inTime);
		//保存本次学习记录到本地数据库。
		saveLastPlay(saveMediaPlayBean,suspendTime,sessionTime);
		float video_pro = activity.getVedioView().getVideoProgress();
		float study_pro = activity.getVedioView().getStudyProgress();
		if(((video_pro > progress_length) && (study_pro > total_playtime)) 
				|| activity.getVedioView().getCouerseDirView().getSectionBean().getLesson_status().equals(completed)){
			//播放进度与学习时长均达标，或已标记为完成时，就标记为学习已完成
			lesson_status = completed;
		}else{
			lesson_status = incomplete;
		}
		//保存参数，因为如果这个操作失败了，要重新通知服务器
		this.saveMediaPlayBean = saveMediaPlayBean;
		this.saveSuspenddata = suspendTime;
		this.saveSessionTimeInt = sessionTime;
		//通知服务器
		suspendData = (int)(video_pro * 100) + "," + suspendTime + "," + saveMediaPlayBean.getVedioTime() + "," + sessionTime;
		tabPagerController.requestStudyOnlineProgress(saveMediaPlayBean,suspendTime,sessionTime,lesson_status,StudyOnlineHandler,suspendData);
	}

	/**
	 * Used by the HTML5, PDF and EPUB viewers: the status is always completed and suspendData is
	 * empty. isFinishActivity and isHintNextPlay are not touched here, so the reply handler uses
	 * their values from the last saveCurrentToNextScorm, or false if it never ran.
	 */
	private void saveStudyProgress(MediaPlayBean saveMediaPlayBean,
				int suspenddata,long inTime) {
		lesson_status = completed;
		activity.setResult(Activity.RESULT_OK);
		String suspendTime = String.valueOf(suspenddata);
		currentTime = System.currentTimeMillis();
		String sessionTime = String.valueOf(currentTime / 1000 - inTime);
		//保存本次学习记录到本地数据库。
		saveLastPlay(saveMediaPlayBean,suspendTime,sessionTime);
		//保存参数，因为如果这个操作失败了，要重新通知服务器
		this.saveMediaPlayBean = saveMediaPlayBean;
		this.saveSuspenddata = suspendTime;
		this.saveSessionTimeInt = sessionTime;
		//通知服务器，这里不传递视频进度百分比
		suspendData = "";
		tabPagerController.requestStudyOnlineProgress(saveMediaPlayBean,suspendTime,sessionTime,lesson_status,StudyOnlineHandler,suspendData);
	}

	/**
	 * 解析completedRate字段
	 */
	public int parseStudyStatusParams(String json) {

		try {
			JSONObject obj = new JSONObject(json);
			return obj.getInt("completedRate");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns "4" if the reply is not JSON or has no examStatus.
	 */
	public String parseExamStatusParams(String json) {

		try {
			JSONObject obj = new JSONObject(json);
			return obj.getString("examStatus");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "4";
	}

	@Override
	public void playBack(Html5Activity activity) {
		activity.setResult(Activity.RESULT_OK);
		saveStudyProgress(activity.getMediaPlayBean(),activity.getVideoViewCurrentPosition(),activity.getInTime());
	}

	@Override
	public void playBack(EpubMainActivity activity) {
		activity.setResult(Activity.RESULT_OK);
		lesson_status = completed;
		saveStudyProgress(mediaPlayBean,activity.getVideoViewCurrentPosition(),activity.getInTime());
	}

	@Override
	public void playBack(PDFActivity activity) {//完成状态
		activity.setResult(Activity.RESULT_OK);
		lesson_status = completed;
		saveStudyProgress(activity.getMediaPlayBean(),activity.getVideoViewCurrentPosition(),activity.getInTime());
	}
	/**
	 * 暂存学习进度失败提示框
	 */
	private void showFailLoadCarchDialog() {
		try {
			final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
			popupWindow.showPopup(popupWindow.getContentView());
			popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
			popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_fail));
			popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_reload));
			popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
			popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					//重传
					tabPagerController.requestStudyOnlineProgress(saveMediaPlayBean,saveSuspenddata,saveSessionTimeInt,lesson_status,StudyOnlineHandler,suspendData);
				}
			});
			popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					if(isFinishActivity)
					{
						ActivityUtils.finishActivity(activity);
					}
					else
					{
						// Cancel without the finish flag continues as after a successful save:
						// the player for mediaPlayBean, or the next-section prompt.
						if(activity.getVedioView().getMp4PlayView().isPlayVedioNow() && !isHintNextPlay){
							turnToPlayActivity();
						}else{
							CoursePlayItemView couerseDirView = activity.getVedioView().getCouerseDirView();
							int listSize = couerseDirView.getChapterBeans().size();
							if((couerseDirView.getCurrent_groupPosition() != listSize - 1)
									|| (couerseDirView.getCurrent_childPosition() != couerseDirView.getChapterBeans().get(listSize - 1)
									.getItemlist().size() - 1)){
								showNextPlayVedioDialog();
							}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 询问是否播放下一节
	 */
	private void showNextPlayVedioDialog() {
		if(isShowCourseScore)//当当前窗口弹出了评论窗口，则返回。
			return;
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_next));
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_continue));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_nocontinue));
		popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				try {
					//如果当前这一章已播放完，则查找下一章。
					CoursePlayItemView couerseDirView = activity.getVedioView().getCouerseDirView();
					int current_childPosition = couerseDirView.getCurrent_childPosition();
					if(current_childPosition == couerseDirView.getChapterBeans().get(couerseDirView.getCurrent_groupPosition()).getItemlist().size() -1){//判断是否这一章的节已经到达尽头
						couerseDirView.setCurrent_groupPosition(couerseDirView.getCurrent_groupPosition() + 1);
						couerseDirView.setCurrent_childPosition(0);
					}else{
						couerseDirView.setCurrent_childPosition(couerseDirView.getCurrent_childPosition()+1);
					}
					// The directory view's current chapter and section are updated before
					// studyCourse starts the new section, so later status updates apply to the new
					// section.
					PathCourseChapterBean chapter = couerseDirView.getChapterBeans().get(couerseDirView.getCurrent_groupPosition());
					PathCourseSectionBean section = chapter
							.getItemlist()
							.get(couerseDirView.getCurrent_childPosition());
					activity.getVedioView().getCouerseDirView().setChapterBean(chapter);
					activity.getVedioView().getCouerseDirView().setSectionBean(section);
					//然后开始学习下一个。
					tabPagerController.studyCourse(chapter,section);
					couerseDirView.getAdapter().setHasClick(true);
					couerseDirView.getAdapter().notifyDataSetChanged();
				}catch (Exception e){
					e.printStackTrace();
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
				}
			}
		});
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
}
