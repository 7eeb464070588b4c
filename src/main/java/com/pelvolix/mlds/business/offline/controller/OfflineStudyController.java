/*
 * Opens a downloaded course section in the viewer that matches its type and records how far the
 * learner got. aesDecriptOpen prepares the local file on a worker thread and posts message 0 to
 * enCryHandler, which calls study with the chapter and section kept in current_chapterBean and
 * current_sectionBean. study goes one of two ways: with network it asks OfflineCourseController
 * for play info and answers on studyHander; without network it reads the last resume point from
 * OfflineItemList. Either way isMediaUrlType starts the viewer. When the viewer comes back through
 * a playBack method, the result is sent online through StudyOnlineHandler or saved as local rows.
 * mediaPlayBean, lesson_status and suspendData are shared across these steps, so study must run
 * before any playBack.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineItemList;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadSectionString;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.media.EPUBImpl;
import com.pelvolix.mlds.common.base.model.media.Html5Activity;
import com.pelvolix.mlds.common.base.model.media.Html5Impl;
import com.pelvolix.mlds.common.base.model.media.MediaBaseActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.PDFImpl;
import com.pelvolix.mlds.common.base.model.media.VideoActivity;
import com.pelvolix.mlds.common.base.model.media.VideoImpl;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCoderUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Implements the four viewer callback interfaces so that each viewer started by isMediaUrlType can
 * hand its result back to this same instance through playBack.
 */
public class OfflineStudyController implements VideoImpl,Html5Impl, PDFImpl,EPUBImpl{
	private OfflineCourseListActivity activity;
	/**
	 * studyProgress and vedioProgress are copied from the returning viewer in playBack and
	 * compared with the two thresholds below.
	 */
	private float studyProgress;
	private float vedioProgress;
	/**
	 * Completion thresholds as fractions, taken from the user's percentage strings; for example
	 * "80" becomes 0.8. They stay 0 if parsing fails, and then any positive progress passes them.
	 */
	private float progress_length;
	private float total_playtime;
	/**
	 * Comma-joined "percent,position,vedioTime,studyTime" string built by saveStudyProgress or
	 * disConnectSave. The retry button of the failure popup sends it again.
	 */
	private String suspendData;
	/**
	 * Set by study: true when playback began without network. Only then does playBack recount
	 * offline study time.
	 */
	private boolean isBeginDisNetWork;
	private MediaPlayBean mediaPlayBean;
	private String lesson_status;
	public static final String BROWSED = "browsed";
	private MyDialog dialog;
	private OfflineCourseChapterBean current_chapterBean;
	private OfflineCourseSectionBean current_sectionBean;

	public OfflineStudyController(OfflineCourseListActivity activity) {
		this.activity = activity;
		// The controller shares the list activity's loading dialog. aesDecriptOpen shows it only
		// when it is not already visible.
		dialog = activity.loadDialog.dialog;

		UserBean userBean = ZXYApplication.getUserBean();
		try {
			// Both thresholds are parsed in one try block, so a failure on the first also leaves
			// total_playtime at 0.
			progress_length = Float
					.parseFloat(userBean.getProgress_length()) / 100;
			total_playtime = Float.parseFloat(userBean
					.getTotal_playtime()) / 100;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set when the loading dialog is dismissed while a file is being prepared. isMediaUrlType then
	 * skips the mp4/mp3, p and epub viewers, but "h" still opens.
	 */
	private boolean cancleCrypt;

	/**
	 * Chooses between three background paths by crypt state and by whether the files exist. Each
	 * path ends either with message 0 to enCryHandler, which replays study, or with
	 * dismissLoadDialogLater.
	 */
	public void aesDecriptOpen(final String course_id, final OfflineCourseChapterBean chapterBean,
			final OfflineCourseSectionBean sectionBean, final int position,
			final int childPosition) {
		current_chapterBean = chapterBean;
		current_sectionBean = sectionBean;
		if (dialog != null && !dialog.isShowing()) {
			// Dismissing the dialog deletes the plain file at getSavelocalUrl and raises the
			// cancel flag, so a cancelled open leaves no plain copy behind.
			dialog.setDismissImpl(new MyDialog.DialogDismissImpl() {

				@Override
				public void dismissControll() {
					File file_ = new File(sectionBean.getSavelocalUrl());
					if (file_.exists()) {
						file_.delete();
					}
					cancleCrypt = true;
				}
			});
			dialog.setMessageText(ResourceUtils
					.getString(R.string.main_login_loading_txt));
			dialog.show();
		}
		// The flag is reset after the listener is registered, so a cancel from an earlier open
		// does not block this one.
		cancleCrypt = false;
		// A "decrypt" state means the stored file is still plain. Any other state goes straight to
		// doDecrypt.
		if (sectionBean.getCryptState().equals("decrypt")) {

			final String saveLocalUrl = sectionBean.getSavelocalUrl();
			final File plainFile = new File(saveLocalUrl);
			// The encrypted copy lives at the plain path with ENCRYPT_SUFFIX appended.
			final File cipherFile = new File(saveLocalUrl + FileCoderUtils.ENCRYPT_SUFFIX);
			// The plain file exists and there is no encrypted copy yet, so this thread encrypts it
			// itself. In every other case the else branch waits for the database row to report
			// "encrypt".
			if (plainFile.exists() && !cipherFile.exists()) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							FileCoderUtils.getInstance().doEncrypt(activity,
									saveLocalUrl);

							// Records the new state for every matching section row, which is what
							// the polling loop in the other branch looks for.
							ContentValues values = new ContentValues();
							values.put("cryptState", "encrypt");
							DataSupport
									.updateAll(
											OfflineCourseSectionBean.class,
											values,
											"orgName = ? and user_id = ? and child_id = ?",
											ZXYApplication.getLogin_Org(),
											ZXYApplication.getUserId_2(),
											sectionBean.getChild_id());

							// The plain file is removed only after the state is stored, and
							// doDecrypt is then called on the same path.
							File file_ = new File(saveLocalUrl);
							if (file_.exists()) {
								file_.delete();
							}

							FileCoderUtils.getInstance().doDecrypt(activity,
									saveLocalUrl);
							Bundle bundle = new Bundle();
							bundle.putString("child_id",
									sectionBean.getChild_id());
							// enCryHandler checks only what == 0 and a non-null bundle. It studies
							// current_chapterBean and current_sectionBean, not the child_id put
							// here.
							Message msg = new Message();
							msg.what = 0;
							msg.setData(bundle);
							enCryHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							// This runs on the worker thread, so the dismissal is posted to the
							// handler instead of being done here.
							dismissLoadDialogLater();
						}
					}
				}).start();
			} else {
				new Thread(new Runnable() {

					@Override
					public void run() {
						List<OfflineCourseSectionBean> findList;
						// Poll until the section has been encrypted elsewhere, or stop when its
						// local file is gone and the state is still plain
						while (true) {
							// File presence is sampled before the query, so one more database read
							// happens after the file disappears, and a state written in between is
							// still seen.
							boolean plainMissing = !plainFile.exists();
							findList = DataSupport
									.where("orgName = ? and user_id = ? and course_id = ? and child_id = ?",
											ZXYApplication.getLogin_Org(),
											ZXYApplication.getUserId_2(),
											course_id, sectionBean.getChild_id())
									.find(OfflineCourseSectionBean.class);
							if (findList != null && findList.size() > 0) {
								String cryptState = findList.get(0)
										.getCryptState();
								if (cryptState.equals("encrypt")) {
									// Updates the in-memory item at childPosition so the chapter
									// list matches the stored state.
									chapterBean.getItemlist().get(childPosition).setCryptState("encrypt");
									try {
										FileCoderUtils.getInstance().doDecrypt(
												activity, saveLocalUrl);
										Bundle bundle = new Bundle();
										bundle.putString("child_id",
												sectionBean.getChild_id());
										Message msg = new Message();
										msg.what = 0;
										msg.setData(bundle);
										enCryHandler.sendMessage(msg);
									} catch (Exception e) {
										e.printStackTrace();
										dismissLoadDialogLater();
									}
									break;
								}
							}
							// While the plain file exists and the row is not "encrypt", the loop
							// repeats the query without any delay.
							if (plainMissing) {
								dismissLoadDialogLater();
								break;
							}
						}
					}
				}).start();
			}

		} else {
			// The section is already encrypted, so only doDecrypt is needed before replaying
			// study.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						final String saveLocalUrl = sectionBean
								.getSavelocalUrl();
						FileCoderUtils.getInstance().doDecrypt(activity,
								saveLocalUrl);
						Bundle bundle = new Bundle();
						bundle.putString("child_id", sectionBean.getChild_id());
						Message msg = new Message();
						msg.what = 0;
						msg.setData(bundle);
						enCryHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						dismissLoadDialogLater();
					}
				}
			}).start();
		}
	}

	/**
	 * enCryHandler was created with the constructing thread's looper, so the dismissal runs there
	 * even when this is called from a worker thread.
	 */
	private void dismissLoadDialogLater() {
		enCryHandler.post(new Runnable() {

			@Override
			public void run() {
				activity.loadDialog.loadDialogDismiss();
			}
		});
	}

	/**
	 * Returns true when the offline path was taken. It also stores both beans for playBack and
	 * refreshOfflineStudyProgress.
	 */
	public boolean study(OfflineCourseChapterBean chapterBean,
			OfflineCourseSectionBean sectionBean) {
		current_chapterBean = chapterBean;
		current_sectionBean = sectionBean;
		if (!PhoneUtils.isNetworkOk(this.activity)) {
			isBeginDisNetWork = true;
			play_DisConnectNet(chapterBean, sectionBean);
			return true;
		} else {
			isBeginDisNetWork = false;
			play_ConnectNet(chapterBean, sectionBean);
			return false;
		}
	}

	/**
	 * mp4, mp3, p and epub play from the saved local path, and "h" plays from getDown_url. Any
	 * other type leaves the URL null.
	 */
	private void play_ConnectNet(OfflineCourseChapterBean chapterBean,
			OfflineCourseSectionBean sectionBean) {
		mediaPlayBean = new MediaPlayBean();
		String urlType = sectionBean.getType();
		int size = sectionBean.getSize();
		String course_id = chapterBean.getCourse_id();
		String scorm_id = chapterBean.getParent_id();
		String item_id = sectionBean.getChild_id();
		String mediaTitle = sectionBean.getName();
		String mideaUrl = null;
		if (urlType.equals("mp4") || urlType.equals("mp3")
				|| urlType.equals("p") || urlType.equals("epub")) {
			mideaUrl = sectionBean.getSavelocalUrl();
		} else if (urlType.equals("h")) {
			mideaUrl = sectionBean.getDown_url();
		}

		mediaPlayBean.setCourse_id(course_id);
		mediaPlayBean.setRegisterId(chapterBean.getRegisterId());
		mediaPlayBean.setScorm_id(scorm_id);
		mediaPlayBean.setItem_id(item_id);
		mediaPlayBean.setMideaUrl(mideaUrl);
		mediaPlayBean.setMediaTitle(mediaTitle);
		mediaPlayBean.setUrlType(urlType);
		mediaPlayBean.setTime(sectionBean.getParam_string());
		mediaPlayBean.setMediaSize(size);
		// Type "f" or an empty type only shows a toast. Any other type requests play info, and the
		// reply arrives on studyHander.
		if(urlType.equals("f") || urlType.equals("")){
			ToastUtils.show(activity,activity.preStr(R.string.course_detail_tab_dir_unfit));
		}else{
			((OfflineCourseController) activity.getController())
			.requestPlayInfoStartStudy(mediaPlayBean, studyHander);
		}

	}

	/**
	 * The loading dialog is dismissed at once because no network request follows on this path.
	 */
	private void play_DisConnectNet(OfflineCourseChapterBean chapterBean,
			OfflineCourseSectionBean sectionBean) {
		activity.loadDialog.loadDialogDismiss();

		mediaPlayBean = new MediaPlayBean();
		String urlType = sectionBean.getType();
		String course_id = chapterBean.getCourse_id();
		String scorm_id = chapterBean.getParent_id();
		String item_id = sectionBean.getChild_id();
		String mediaTitle = sectionBean.getName();
		String mideaUrl = null;

		if (sectionBean.getType().equals("mp4")
				|| sectionBean.getType().equals("mp3")
				|| sectionBean.getType().equals("p")
				|| sectionBean.getType().equals("epub")) {
			mideaUrl = sectionBean.getSavelocalUrl();
		} else if (sectionBean.getType().equals("h")) {
			mideaUrl = sectionBean.getDown_url();
		}
		mediaPlayBean.setCourse_id(course_id);
		mediaPlayBean.setRegisterId(chapterBean.getRegisterId());
		mediaPlayBean.setScorm_id(scorm_id);
		mediaPlayBean.setItem_id(item_id);
		mediaPlayBean.setMideaUrl(mideaUrl);
		mediaPlayBean.setMediaTitle(mediaTitle);
		mediaPlayBean.setUrlType(urlType);

		mediaPlayBean.setTime(sectionBean.getParam_string());
		mediaPlayBean.setMediaSize(sectionBean.getSize());

		// The resume point is the suspenddata of the last matching OfflineItemList row, or "0"
		// when none exists.
		List<OfflineItemList> findList = DataSupport
				.where("user_id = ? and scromId = ? and itemId = ? ",
						ZXYApplication.getUserId_2(), scorm_id, item_id)
				.find(OfflineItemList.class);
		if (findList.size() > 0) {
			OfflineItemList itemLists = findList.get(findList.size() - 1);
			String suspenddata = itemLists.getSuspenddata();
			mediaPlayBean.setSuspenddata(suspenddata);
		} else {
			mediaPlayBean.setSuspenddata("0");
		}
		isMediaUrlType(mediaPlayBean, 0);
	}

	/**
	 * Replies to requestPlayInfoStartStudy. Code 1 shows the loading dialog, code 3 carries the
	 * play info string in msg.obj, and codes 4 and 7 fall back to the local resume point through
	 * failSerive.
	 */
	private Handler studyHander = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					activity.loadDialog
							.loadDialogShow();
					break;
	
				case 3:
					CoursePlayMsgBean mCoursePlayMsgBean = ((OfflineCourseController) activity
							.getController()).parseCoursePlayBean((String) msg.obj);
					// The server's lesson location replaces any resume point as the start
					// position.
					mediaPlayBean.setSuspenddata(mCoursePlayMsgBean
							.getLessonLocation());
					mediaPlayBean.setTotalTime(mCoursePlayMsgBean.getTotalTime());
					mediaPlayBean.setHistoryId(mCoursePlayMsgBean.getHistoryId());
	
					isMediaUrlType(mediaPlayBean, 1);
					activity.loadDialog
							.loadDialogDismiss();
	
					break;
	
				case 4:
				case 7:
					activity.loadDialog
	
							.loadDialogDismiss();
					failSerive();
					break;
			}
			return true;
		}
	});

	/**
	 * Repeats the offline lookup of play_DisConnectNet: the last OfflineItemList row for the user,
	 * scorm and item gives the resume point, and "0" is used when none is found.
	 */
	private void failSerive() {
		String scorm_id = mediaPlayBean.getScorm_id();
		String item_id = mediaPlayBean.getItem_id();
		List<OfflineItemList> findList = DataSupport
				.where("user_id = ? and scromId = ? and itemId = ? ",
						ZXYApplication.getUserId_2(), scorm_id, item_id)
				.find(OfflineItemList.class);
		if (findList.size() > 0) {
			OfflineItemList itemLists = findList.get(findList.size() - 1);
			String suspenddata = itemLists.getSuspenddata();
			mediaPlayBean.setSuspenddata(suspenddata);
		} else {
			mediaPlayBean.setSuspenddata("0");
		}

		isMediaUrlType(mediaPlayBean, 0);
	}

	/**
	 * Sets the viewer's static callback field to this before starting it, so the viewer can call
	 * playBack here. mp4 and mp3 open VitamioPlayerActivity. The epub viewer receives only the
	 * file path, not the bean.
	 */
	private void isMediaUrlType(MediaPlayBean mediaPlayBean, int isNeedValueTime) {
		Intent intent;
		Bundle bundle;
		String urlType = mediaPlayBean.getUrlType();

		if (urlType == null) {
			ToastUtils.show(activity,activity.preStr(R.string.course_detail_tab_dir_unfit));
		} else {
			if (urlType.equals("mp4") || urlType.equals("mp3")) {
				if (!cancleCrypt) {
					VitamioPlayerActivity.videoImpl = this;
					intent = new Intent(activity, VitamioPlayerActivity.class);
					bundle = new Bundle();
					bundle.putBoolean("isCarchLoad", true);
					bundle.putSerializable("serializeEntity",
							mediaPlayBean);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			} else if (urlType.equals("p")) {
				if (!cancleCrypt) {
					PDFActivity.pdfImpl = this;
					intent = new Intent(activity, PDFActivity.class);
					bundle = new Bundle();
					bundle.putSerializable("serializeEntity",
							mediaPlayBean);
					intent.putExtras(bundle);

					intent.setAction(Intent.ACTION_VIEW);
					activity.startActivity(intent);
				}

			} else if (urlType.equals("epub")) {
				if (!cancleCrypt) {
					EpubMainActivity.epubImpl = this;
					intent = new Intent(activity, EpubMainActivity.class);
					intent.putExtra("path", mediaPlayBean.getMideaUrl());
					activity.startActivity(intent);
				}

			} else if (urlType.equals("h")) {
				Html5Activity.html5Impl = this;
				intent = new Intent(activity, Html5Activity.class);
				bundle = new Bundle();
				bundle.putSerializable("serializeEntity",
						mediaPlayBean);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Created with the default constructor, so it uses the looper of the thread that builds the
	 * controller. It is the only way the worker threads in aesDecriptOpen get back to study.
	 */
	@SuppressLint("HandlerLeak")
	Handler enCryHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			if (msg.what == 0 && bundle != null) {
				try {
					study(current_chapterBean, current_sectionBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	};

	/**
	 * && binds tighter than ||, so the lesson is completed when both thresholds are passed or the
	 * bean already says "completed". With thresholds 0.8 and 0.5, progress 0.9 and 0.6 gives
	 * completed, but 0.9 and 0.4 gives incomplete.
	 */
	@Override
	public void playBack(VideoActivity activity) {
		this.studyProgress = activity.getStudyProgress();
		this.vedioProgress = activity.getProgress();
		deleteOfflineDescry(activity);
		// Kept for StudyOnlineHandler and the failure popup, which work on the returning viewer.
		this.mediaBaseActivity=activity;
		if (vedioProgress > progress_length && studyProgress > total_playtime||activity.getMediaPlayBean().getLesson_status().equals("completed")) {
			lesson_status = "completed";
		} else {
			lesson_status = "incomplete";
		}

		// Playback started and ended offline, so earlier offline sessions count too. For example,
		// rows "120" and "200" with getVedioTime "600" give 320/600 ≈ 0.53, which passes a 0.5
		// threshold if vedioProgress also passes. A parse failure keeps the earlier status.
		if (isBeginDisNetWork && !PhoneUtils.isNetworkOk(activity)
				&& !activity.getMediaPlayBean().getLesson_status().equals("completed")) {
			try {
				List<OfflineUploadSectionString> findList = DataSupport
						.where("orgName = ? and user_id = ? and courseId = ? and scormId = ? and scormItemId = ? ",
								ZXYApplication.getLogin_Org(),
								ZXYApplication.getUserId_2(),
								mediaPlayBean.getCourse_id(),
								mediaPlayBean.getScorm_id(),
								mediaPlayBean.getItem_id())
						.find(OfflineUploadSectionString.class);
				if (!ListUtils.isEmpty(findList)) {
					long totalStudy = 0;
					for (OfflineUploadSectionString o : findList) {
						totalStudy += Long.parseLong(o.getStudyTime());
					}
					float progress = totalStudy
							/ Float.parseFloat(activity.getVedioTime());
					if (vedioProgress > progress_length
							&& progress > total_playtime) {
						lesson_status = "completed";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Stores the computed status on the section row matched by course and item.
		try {
			ContentValues values = new ContentValues();
			values.put("lesson_status", lesson_status);
			DataSupport
					.updateAll(
							OfflineCourseSectionBean.class,
							values,
							" orgName = ? and user_id = ? and course_id = ? and child_id = ? ",
							ZXYApplication.getLogin_Org(),
							ZXYApplication.getUserId_2(), activity
									.getMediaPlayBean().getCourse_id(), activity
									.getMediaPlayBean().getItem_id());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Online, the viewer is closed later by StudyOnlineHandler. Offline, the section is marked
		// studied when it qualifies, one local row is saved, and the viewer closes at once.
		if (PhoneUtils.isNetworkOk(activity)) {
			saveStudyProgress(activity.getMediaPlayBean(),
					activity.getVideoViewCurrentPosition(),
					activity.getInTime(), lesson_status, vedioProgress,
					activity.getMediaPlayBean().getVedioTime());
		} else {
			if (!current_sectionBean.getIsStudy().equals("studyed")
					&& vedioProgress > progress_length
					&& studyProgress > total_playtime) {
				refreshOfflineStudyProgress();
			}

			disConnectSave(activity.getInTime(), activity
					.getVideoViewCurrentPosition(), activity.getStudyTime(), vedioProgress, activity.getMediaPlayBean()
					.getVedioTime());
			ActivityUtils.finishActivity(activity);
		}

	}

	private void deleteOfflineDescry(MediaBaseActivity activity){
	}
	
	/**
	 * For PDF any return counts as completed and marks the section studied. Offline it saves a
	 * study length of 0 and an empty vedioTime.
	 */
	@Override
	public void playBack(PDFActivity activity) {
		this.vedioProgress = activity.getProgress();
		refreshOfflineStudyProgress();
		lesson_status = "completed";
		if (PhoneUtils.isNetworkOk(activity)) {
			mediaBaseActivity=activity;
			saveStudyProgress(activity.getMediaPlayBean(),
					activity.getVideoViewCurrentPosition(),
					activity.getInTime(), lesson_status, vedioProgress, "");
		} else {
			disConnectSave(activity.getInTime(), activity
					.getVideoViewCurrentPosition(), 0, vedioProgress, "");
		}
	}

	@Override
	public void playBack(Html5Activity activity) {
		// HTML5 content follows the PDF rules: always completed and marked studied, with an empty
		// vedioTime.
		this.vedioProgress = activity.getProgress();

		refreshOfflineStudyProgress();
		lesson_status = "completed";
		if (PhoneUtils.isNetworkOk(activity)) {
			mediaBaseActivity=activity;
			saveStudyProgress(activity.getMediaPlayBean(),
					activity.getVideoViewCurrentPosition(),
					activity.getInTime(), lesson_status, vedioProgress, "");
		} else {
			disConnectSave(activity.getInTime(), activity
					.getVideoViewCurrentPosition(), 0, vedioProgress, "");
		}
	}

	/**
	 * setResult(-1) reports RESULT_OK on the list activity. Study time is the current epoch second
	 * minus inTime. For example, progress 0.756, position 12345, vedioTime "600" and 90 seconds
	 * give suspendData "75,12345,600,90", because the cast truncates.
	 */
	private void saveStudyProgress(MediaPlayBean mediaPlayBean,
			int currentPosition, long inTime, String lesson_status,
			float vedioProgress, String vedioTime) {
		activity.setResult(-1);
		String suspenddata = String.valueOf(currentPosition);
		String studyTime = String.valueOf(System.currentTimeMillis() / 1000 - inTime);
		saveLastPlay(suspenddata, studyTime);

		suspendData = ((int) (100 * vedioProgress)) + "," + suspenddata + ","
				+ vedioTime + "," + studyTime;
		((OfflineCourseController) activity.getController())
				.requestStudyOnlineProgress(mediaPlayBean, suspenddata,
						studyTime, lesson_status, StudyOnlineHandler,
						suspendData);
	}

	/**
	 * Finds the row by org, user and item. If there is none it inserts one with status BROWSED;
	 * otherwise it rewrites position and status on rows matching the first row's scromId and
	 * itemId.
	 */
	private void saveLastPlay(String position, String studyTime) {
		List<OfflineItemList> findList = DataSupport.where(
				"orgName = ? and user_id = ? and itemId = ?",
				ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),
				mediaPlayBean.getItem_id()).find(OfflineItemList.class);
		if (findList.size() == 0) {
			OfflineItemList itemList = new OfflineItemList(
					ZXYApplication.getLogin_Org(),
					ZXYApplication.getUserId_2(), mediaPlayBean.getScorm_id(),
					mediaPlayBean.getItem_id(), position, BROWSED);
			itemList.save();
		} else {
			OfflineItemList itemList2 = findList.get(0);
			ContentValues values = new ContentValues();
			values.put("suspenddata", position);
			values.put("lessonStatus", BROWSED);
			DataSupport
					.updateAll(
							OfflineItemList.class,
							values,
							"orgName = ? and user_id = ? and scromId = ? and itemId = ?",
							ZXYApplication.getLogin_Org(),
							ZXYApplication.getUserId_2(), itemList2.getScromId(),
							itemList2.getItemId());
		}
	}

	/**
	 * Each call adds a new OfflineUploadSectionString row rather than updating one, and these rows
	 * are what playBack sums. It also makes sure one OfflineUploadCourseString exists per
	 * registerId and course.
	 */
	private void disConnectSave(long startTime, int cursion, long studyContinuteTime,
			float vedioProgress, String vedioTime) {
		long currentTime = System.currentTimeMillis() / 1000;
		String studyTime = String.valueOf(currentTime - startTime);
		suspendData = ((int) (100 * vedioProgress)) + "," + cursion + ","
				+ vedioTime + "," + studyTime;

		OfflineUploadSectionString sectionString = new OfflineUploadSectionString(
				ZXYApplication.getLogin_Org(),
				ZXYApplication.getUserId_2(), mediaPlayBean.getCourse_id(),
				studyTime, mediaPlayBean.getItem_id(), lesson_status,
				cursion + "", mediaPlayBean.getScorm_id(),
				studyContinuteTime+"", suspendData);
		sectionString.save();

		List<OfflineUploadCourseString> findList = DataSupport
				.where("orgName = ? and userId = ? and registerId = ? and courseId = ?",
						ZXYApplication.getLogin_Org(),
						ZXYApplication.getUserId_2(),
						mediaPlayBean.getRegisterId(),
						mediaPlayBean.getCourse_id())
				.find(OfflineUploadCourseString.class);
		if (findList.size() == 0) {
			OfflineUploadCourseString courseString = new OfflineUploadCourseString(
					ZXYApplication.getLogin_Org(),
					ZXYApplication.getUserId_2(),
					mediaPlayBean.getRegisterId(), mediaPlayBean.getCourse_id(),
					null);
			courseString.save();
		}
		saveLastPlay(cursion + "", studyTime);
	}

	/**
	 * Replies to requestStudyOnlineProgress, and it needs mediaBaseActivity to be set before the
	 * request. Code 1 shows a loading hint, code 3 means saved, and codes 4, 7 and 8 open the
	 * retry popup.
	 */
	private Handler StudyOnlineHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					mediaBaseActivity.loadDialog.loadHint(ResourceUtils
							.getString(R.string.course_detail_tab_dir_loadcarch_hit));
					mediaBaseActivity.loadDialog.loadDialogShow();
					break;
	
				case 3:
					if(mediaBaseActivity!=null){
						if( mediaBaseActivity instanceof VideoActivity){
							// Only video viewers recheck the thresholds here; the other viewers
							// mark the section studied before saving.
							if(!current_sectionBean.getIsStudy().equals("studyed") && vedioProgress > progress_length && studyProgress > total_playtime){
								refreshOfflineStudyProgress();
							}
						}
						
					}
					// Restores the default loading text so later uses of the shared dialog do not
					// keep the save hint.
					mediaBaseActivity.loadDialog.loadDialogDismiss();
					mediaBaseActivity.loadDialog
							.loadHint(ResourceUtils
									.getString(R.string.common_progressbar_loading));
					ActivityUtils.finishActivity(mediaBaseActivity);
					break;
	
				case 4:
				case 7:
				case 8:
	
					mediaBaseActivity.loadDialog.loadDialogDismiss();
					mediaBaseActivity.loadDialog
							.loadHint(ResourceUtils
									.getString(R.string.common_progressbar_loading));
					showFailLoadCarchDialog(mediaBaseActivity);
					break;
			}
			return true;
		}
	});

	private MediaBaseActivity mediaBaseActivity;

	/**
	 * The left button resends the previous suspendData with study time "0" and the viewer's
	 * current position. The right button closes the viewer without saving online.
	 */
	private void showFailLoadCarchDialog(final MediaBaseActivity activity) {
		try {
			final CenterPopupWindow popupWindow = new CenterPopupWindow(
					activity, true);
			popupWindow.showPopup(popupWindow.getContentView());
			popupWindow
					.getTitle()
					.setText(
							ResourceUtils
									.getString(R.string.common_center_popup_title_txt));
			popupWindow
					.getContent()
					.setText(
							ResourceUtils
									.getString(R.string.course_detail_tab_dir_loadcarch_fail));
			popupWindow
					.getLeftBtn()
					.setText(
							ResourceUtils
									.getString(R.string.course_detail_tab_dir_loadcarch_reload));
			popupWindow
					.getRightBtn()
					.setText(
							ResourceUtils
									.getString(R.string.course_detail_tab_dir_loadcarch_cancle));

			popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					String suspenddata = String.valueOf(activity
							.getVideoViewCurrentPosition());
					String studyTime = String.valueOf(0);
					((OfflineCourseController) OfflineStudyController.this.activity
							.getController()).requestStudyOnlineProgress(
							activity.getMediaPlayBean(), suspenddata, studyTime,
							lesson_status, StudyOnlineHandler, suspendData);
				}
			});

			popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					ActivityUtils.finishActivity(activity);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the current section as studied in three places: the bean, every matching database row
	 * and the list adapter. It does nothing when no section has been studied yet.
	 */
	private void refreshOfflineStudyProgress() {
		if (current_sectionBean != null) {
			current_sectionBean.setIsStudy("studyed");
			ContentValues values = new ContentValues();
			values.put("isStudy", current_sectionBean.getIsStudy());
			DataSupport
					.updateAll(
							OfflineCourseSectionBean.class,
							values,
							"orgName = ? and user_id = ? and child_id = ?",
							ZXYApplication.getLogin_Org(),
							ZXYApplication.getUserId_2(),
							current_sectionBean.getChild_id());
			activity.getAdapter().setIsStudy(current_sectionBean.getChild_id());
		}

	}

	/**
	 * Uses the mediaPlayBean field because the epub viewer was started with only a path and
	 * carries no bean of its own.
	 */
	@Override
	public void playBack(EpubMainActivity activity) {
		this.vedioProgress = activity.getProgress();

		refreshOfflineStudyProgress();
		deleteOfflineDescry(activity);
		lesson_status = "completed";
		if (PhoneUtils.isNetworkOk(activity)) {
			mediaBaseActivity=activity;
			saveStudyProgress(mediaPlayBean,
					activity.getVideoViewCurrentPosition(),
					activity.getInTime(), lesson_status, vedioProgress, "");
		} else {
			disConnectSave(activity.getInTime(), activity
					.getVideoViewCurrentPosition(), 0, vedioProgress, "");
		}
		
	}

}
