/*
 * Drives an expandable list of one offline course, with chapters as groups and sections as
 * children, and each section row lets the user download, pause or open its file. Every group and
 * child view is inflated once in the constructor and cached in maps by parent_id or child_id, so
 * the list callbacks and the broadcast handlers refresh the same view objects instead of recycled
 * ones. A download tap counts the rows stored as downing in the LitePal database on a worker
 * thread, then goes back through pauseloadHandler to either queue the section or start
 * FileDownloadService. Opening a finished section goes through study(), which may decrypt on a
 * worker thread and continue in mHandler. The isOpenDelete flag switches every row between
 * download controls and a selection checkbox.
 */
package com.pelvolix.mlds.business.offline.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineCourseController;
import com.pelvolix.mlds.business.offline.controller.OfflineStudyController;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.business.train.comms.Consts;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.view.RoundProgressBar;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.LoadDialogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.service.FileDownloadService;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.FileDownloader;

/**
 * 离线课程列表的listView适配器
 */
@SuppressLint("InflateParams")
public class OfflineCourseListNewAdapter extends BaseExpandableListAdapter {
	/**
	 * When true, rows show their checkbox and hide both the download button and the progress ring;
	 * getChildView, stopDownload, the broadcast handlers and selectDelete all check it.
	 */
	private boolean isOpenDelete = false;
	/**
	 * Keyed by chapter parent_id and filled only in initView, so a chapter missing at construction
	 * has no view here.
	 */
	private Map<String, ViewHolderParent> ParentHolders = new HashMap<String, ViewHolderParent>();
	private Map<String, View> ParentViews = new HashMap<String, View>();
	/**
	 * ChildHolders, ChildViews and CourseDirChildBeans share one key set of child_id values,
	 * filled together in initView, and a repeated child_id replaces the earlier entry in all
	 * three.
	 */
	private Map<String, ViewHolderChild> ChildHolders = new HashMap<String, ViewHolderChild>();
	private Map<String, View> ChildViews = new HashMap<String, View>();
	private Map<String, OfflineCourseSectionBean> CourseDirChildBeans = new HashMap<String, OfflineCourseSectionBean>();
	private LayoutInflater inflater;
	private Context mContext;
	private List<OfflineCourseChapterBean> parentBeans;
	private OfflineCourseController controller;
	// 课程id
	private String course_id;
	/**
	 * Button labels chosen from the section's down_state by getChildView, stopDownload and the
	 * broadcast handlers.
	 */
	private static final String OPEN = "打开";
	private static final String PAUSE = "暂停";
	private static final String WAIT = "等待";
	private static final String LOAD = "下载";

	// 缓存解密时，用到的上下文
	private OfflineCourseChapterBean cacheOccBean = null;
	/**
	 * Written by the button click just before study(), then read later by the decrypt thread and
	 * by mHandler, so a second click before decryption ends replaces what they read.
	 */
	private OfflineCourseSectionBean cacheOcsBean = null;
	private OfflineStudyController studyController;

	// 创建dialog
	private MyDialog dialog;

	/**
	 * Created with no explicit looper, so it runs on the thread that built the adapter; the
	 * counting thread posts here so views are changed on that thread. After any message it
	 * dismisses the activity's load dialog that the click had shown.
	 */
	@SuppressLint("HandlerLeak")
	Handler pauseloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 0 carries the Button to relabel as waiting; codes 1 and 2 both carry a section
			// bean and start its download.
			switch (msg.what) {
			case 0:
				// 进行更改UI
				Button pauseBtn = (Button) msg.obj;
				pauseBtn.setText(WAIT);
				break;
			case 1:
				OfflineCourseSectionBean bean = (OfflineCourseSectionBean) msg.obj;
				startMyDownload(bean);
				break;
			case 2:
				OfflineCourseSectionBean bean1 = (OfflineCourseSectionBean) msg.obj;
				startMyDownload(bean1);
				break;
			default:
				break;
			}
			((OfflineCourseListActivity) mContext).loadDialog.loadDialogDismiss();
		}
	};
	
	/**
	 * Receives the result of Consts.decryptFile. The decrypt dialog is dismissed first for every
	 * message, and nothing else runs once the context is gone or the activity is finishing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(dialog !=null) dialog.dismiss();
			if (mContext == null) {
				return;
			}
			if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
				return;
			}
			if (msg.what == 101) {
				TrainFileBean trainFileBean = (TrainFileBean) msg.obj;
				// The path from the message becomes the section's local url before study is
				// called, so the controller gets that path.
				cacheOcsBean.setSavelocalUrl(trainFileBean.getFile_save_path());
				studyController.study(cacheOccBean,cacheOcsBean);
			}		
		}
	};

	/**
	 * mContext must be an OfflineCourseListActivity, since it is cast for the controller and the
	 * study controller. parentBeans must already hold every chapter and section, because initView
	 * builds all cached rows here.
	 */
	public OfflineCourseListNewAdapter(Context mContext, List<OfflineCourseChapterBean> parentBeans, String course_id) {
		this.mContext = mContext;
		this.parentBeans = parentBeans;

		this.inflater = LayoutInflater.from(mContext);

		// 取出OfflineCourseListActivity的controller并转型
		this.controller = (OfflineCourseController) ((OfflineCourseListActivity) this.mContext).getController();
		this.course_id = course_id;

		studyController = new OfflineStudyController((OfflineCourseListActivity) mContext);

		initView();
		
		// One dialog is created here and reused for every decryption that study() starts.
		dialog = LoadDialogUtils.create(mContext);
		LoadDialogUtils.hint(dialog, "正在解密中...");
	}

	/**
	 * Inflates one group view per chapter and one child view per section, finding each holder's
	 * widgets once so that later binding only sets values.
	 */
	private void initView() {
		for (OfflineCourseChapterBean occBean : parentBeans) {
			View tempView;
			String parent_id = occBean.getParent_id();
			List<OfflineCourseSectionBean> list = occBean.getItemlist();

			tempView = inflater.inflate(R.layout.course_download_dir_group, null);
			ParentViews.put(parent_id, tempView);
			ViewHolderParent tempHolderParent = new ViewHolderParent();
			tempHolderParent.textChapter = (TextView) tempView.findViewById(R.id.course_group_dir_zhang);
			tempHolderParent.chapterTitle = (TextView) tempView.findViewById(R.id.course_group_dir_title);
			ParentHolders.put(parent_id, tempHolderParent);

			for (OfflineCourseSectionBean ocsBean : list) {
				tempView = inflater.inflate(R.layout.course_download_dir_group_list_new, null);
				ViewHolderChild viewHolder = new ViewHolderChild();
				viewHolder.textSection = (TextView) tempView.findViewById(R.id.course_sub_dir_jie);
				viewHolder.sectionName = (TextView) tempView.findViewById(R.id.course_sub_dir_title);
				viewHolder.txtFileSize = (TextView) tempView.findViewById(R.id.course_download_size);
				viewHolder.download_pb = (RoundProgressBar) tempView.findViewById(R.id.roundProgressBar);
				viewHolder.check_download = (CheckBox) tempView.findViewById(R.id.delete);
				viewHolder.studyLabel = (ImageView) tempView.findViewById(R.id.course_sub_dir_jindu);
				viewHolder.downloadBtn = (Button) tempView.findViewById(R.id.download_btn);

				String child_id = ocsBean.getChild_id();

				// The bean stored here is the object the broadcast handlers and selectDelete
				// update by child_id.
				CourseDirChildBeans.put(child_id, ocsBean);
				ChildHolders.put(child_id, viewHolder);
				ChildViews.put(child_id, tempView);
			}
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return parentBeans.get(arg0).getItemlist().get(arg1);
	}

	/**
	 * Only the child position is returned, so ids repeat across groups; hasStableIds reports false
	 * to match.
	 */
	@Override
	public long getChildId(int arg0, int arg1) {
		return arg1;
	}

	/**
	 * convertView is ignored: the cached view for this section's child_id is re-bound from the
	 * bean on every call. New listeners are set each time so they capture the current bean and
	 * positions.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final OfflineCourseSectionBean childBean = (OfflineCourseSectionBean) getChild(groupPosition, childPosition);
		final String child_id = childBean.getChild_id();
		final ViewHolderChild viewHolder = ChildHolders.get(child_id);
		View tempView = ChildViews.get(child_id);
		// The last child of a group gets the course_sub_bg drawable and 6dp of bottom padding. The
		// else branch resets both, because a cached view keeps its old background. For example,
		// with 3 children only childPosition 2 gets the drawable.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			tempView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.course_sub_bg));
			tempView.setPadding(0, 0, 0, DisplayUtils.dip2px(mContext, 6));
		} else {
			tempView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			tempView.setPadding(0, 0, 0, 0);
		}
		// 设置课程名称
		viewHolder.sectionName.setText(childBean.getName());
		// 章节数
		viewHolder.textSection.setText(ResourceUtils.getString(R.string.course_section_index).replace("%s", (childPosition + 1) + ""));
		// States compared below are downing, pause, waitting, finish and nodownload; any other
		// value leaves the button text as it was.
		final String state = Consts.getState(childBean);
		String type = childBean.getType();

		// Only mp4, mp3, p and epub with a positive size get the size text and progress ring.
		// Other types show just the button, relabelled only when finished.
		if ((type.equals("mp4") || type.equals("mp3") || type.equals("p") || type.equals("epub")) && childBean.getSize() > 0) {
			final int compeleteSize = childBean.getCompeleteSize();
			float total = childBean.getSize();
			float showSize = childBean.getShowSize();
			viewHolder.txtFileSize.setText(" / " + showSize + childBean.getSizeUnit());
			if (total > 0) {
				viewHolder.txtFileSize.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtFileSize.setVisibility(View.INVISIBLE);
			}

			// The ring's maximum is getSize() cast to int, and its progress is the completed size.
			viewHolder.download_pb.setMax((int) total);
			viewHolder.download_pb.setProgress(compeleteSize);
			// A downing section shows the ring in place of the button, and tapping the ring pauses
			// it.
			if (state.equals("downing")) {
				viewHolder.downloadBtn.setVisibility(View.INVISIBLE);
				viewHolder.download_pb.setVisibility(View.VISIBLE);
			} else {
				if (state.equals("pause")) {
					viewHolder.downloadBtn.setText(PAUSE);
				} else if (state.equals("waitting")) {
					viewHolder.downloadBtn.setText(WAIT);
				} else if (state.equals("finish")) {
					viewHolder.downloadBtn.setText(OPEN);
				} else if (state.equals("nodownload")) {
					viewHolder.downloadBtn.setText(LOAD);
				}
				viewHolder.downloadBtn.setVisibility(View.VISIBLE);
				viewHolder.download_pb.setVisibility(View.INVISIBLE);
			}

		} else {
			viewHolder.txtFileSize.setVisibility(View.INVISIBLE);
			if (state.equals("finish")) {
				viewHolder.downloadBtn.setText(OPEN);
			}
			viewHolder.downloadBtn.setVisibility(View.VISIBLE);
			viewHolder.download_pb.setVisibility(View.INVISIBLE);
		}

		if (childBean.getIsStudy().equals("studyed")) {
			viewHolder.studyLabel.setVisibility(View.VISIBLE);
		} else {
			viewHolder.studyLabel.setVisibility(View.INVISIBLE);
		}

		// Applied last so delete mode overrides the visibilities set above.
		if (isOpenDelete) {
			viewHolder.downloadBtn.setVisibility(View.INVISIBLE);
			viewHolder.download_pb.setVisibility(View.INVISIBLE);
			viewHolder.check_download.setVisibility(View.VISIBLE);
		} else {
			viewHolder.check_download.setVisibility(View.INVISIBLE);
		}

		// Unsupported types are rejected first. Online, pause or nodownload starts or queues a
		// download, finish opens the file and waitting shows a hint. Offline, only finish opens;
		// every other state shows the network error.
		viewHolder.downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String type = childBean.getType();
				if (!FileUtil.isMediaType(type)) {
					Toast.makeText(mContext, "暂不支持此格式", Toast.LENGTH_SHORT).show();
					return;
				}
				final String state = Consts.getState(childBean);
				if (PhoneUtils.isNetworkOk(mContext)) {
					if (state.equals("pause") || state.equals("nodownload")) {
						((OfflineCourseListActivity) mContext).loadDialog.loadDialogShow();
						// The database count runs off the UI thread, and its outcome goes back
						// through pauseloadHandler to change views.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 查询正在下载的个数，达到3个则等待，否则开始下载

								int count = searchDowningCounts();
								// Allows at most 3 downloads at a time for this course: with 3
								// rows stored as downing this one is marked waitting, and with 2
								// it is marked downing and started.
								if (count >= 3) {
									// setWaittingState writes the database row, while
									// setDown_state changes only the in-memory bean the row is
									// bound to.
									setWaittingState(child_id);
									childBean.setDown_state("waitting");
									Message msg = new Message();
									msg.what = 0;
									msg.obj = viewHolder.downloadBtn;
									pauseloadHandler.sendMessage(msg);
								} else {
									childBean.setDown_state("downing");
									Message msg = new Message();
									msg.what = 1;
									msg.obj = childBean;
									pauseloadHandler.sendMessage(msg);
								}

							}
						}).start();

					} else if (state.equals("finish")) {
						// Caches the chapter and section for study() and for mHandler, which runs
						// after decryption.
						cacheOccBean = parentBeans.get(groupPosition);
						cacheOcsBean = childBean;
						// By operator grouping, only epub also needs a positive size; mp4, mp3 and
						// p open whatever their size.
						if (type.equals("mp4") || type.equals("mp3") || type.equals("p") || ((type.equals("epub")) && childBean.getSize() > 0)) {
							study();
						}else {
							Toast.makeText(mContext, "暂不支持此格式", Toast.LENGTH_SHORT).show();
							return;
						}
					} else if (state.equals("waitting")) {
						ToastUtils.show(mContext, ResourceUtils.getString(R.string.offline_wait_download_hint));
					}
				} else {
					if (state.equals("finish")) {
						cacheOccBean = parentBeans.get(groupPosition);
						cacheOcsBean = childBean;
						if (type.equals("mp4") || type.equals("mp3") || type.equals("p") || ((type.equals("epub")) && childBean.getSize() > 0)) {
							study();
						}else {
							Toast.makeText(mContext, "暂不支持此格式", Toast.LENGTH_SHORT).show();
							return;
						}
					}else{
						ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
					}
				}

			}
		});

		// Pausing applies only to downing or waitting sections. stopDownload relabels the row and
		// pauses the FileDownloader task by down url.
		viewHolder.download_pb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 暂停下载
				String state = Consts.getState(childBean);
				if (state.equals("downing") || state.equals("waitting")) {
					stopDownload(childBean.getChild_id(), "pause");
				}
			}
		});

		// The listener is set before setChecked below, so restoring the bean's flag fires it and
		// writes the same value back.
		viewHolder.check_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				childBean.setSelectDelete(arg1);
			}
		});
		viewHolder.check_download.setChecked(childBean.isSelectDelete());

		return tempView;
	}

	/**
	 * Relies on cacheOccBean and cacheOcsBean being set by the caller. With IS_FILE_ENCRYPT on,
	 * decryption runs on a worker thread and the study continues in mHandler; otherwise the
	 * section opens at once.
	 */
	private void study() {
		if (AppInfoConfigure.IS_FILE_ENCRYPT) {
			dialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Decrypts from down_url, falling back to launch when down_url is null or
					// empty.
					String downPath = TextUtils.isEmpty(cacheOcsBean.getDown_url()) ? cacheOcsBean.getLaunch() : cacheOcsBean.getDown_url();
					Consts.decryptFile(cacheOcsBean.getChild_id(),downPath,cacheOcsBean.getName(),mHandler);
				}
			}).start();
		} else {
			studyController.study(cacheOccBean,cacheOcsBean);
		}
	}

	@Override
	public int getChildrenCount(int arg0) {
		return parentBeans.get(arg0).getItemlist().size();
	}

	@Override
	public Object getGroup(int arg0) {
		return parentBeans.get(arg0);
	}

	@Override
	public int getGroupCount() {
		return parentBeans.size();
	}

	@Override
	public long getGroupId(int arg0) {
		// Group ids are positions, so they change if parentBeans is reordered.
		return arg0;
	}

	/**
	 * Returns the cached chapter view after setting its title and a label with the chapter's
	 * sortId. Any exception while binding is printed, and the view is returned as it is.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		OfflineCourseChapterBean occBean = parentBeans.get(groupPosition);
		String parent_id = occBean.getParent_id();
		ViewHolderParent viewHolderParent = ParentHolders.get(parent_id);
		View tempView = ParentViews.get(parent_id);
		try {
			String chapterTitle = occBean.getName();

			viewHolderParent.chapterTitle.setText(chapterTitle);
			// 设置章节数
			String string = ResourceUtils.getString(R.string.course_chapter_index);
			viewHolderParent.textChapter.setText(string.replace("%s", occBean.getSortId() + ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempView;
	}

	/**
	 * Each group position is its own view type, with getGroupTypeCount equal to the chapter count.
	 */
	@Override
	public int getGroupType(int arg0) {
		return arg0;
	}

	@Override
	public int getGroupTypeCount() {
		return parentBeans.size();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty even when parentBeans has no chapters.
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * Runs on the handler's thread. It swaps the button for the ring, hidden in delete mode, then
	 * calls Consts.statrtFile and starts FileDownloadService with the bean as the downBean extra.
	 * Nothing happens if child_id has no cached row.
	 */
	private void startMyDownload(OfflineCourseSectionBean bean) {
		ViewHolderChild child = ChildHolders.get(bean.getChild_id());
		if (child != null) {
			Button downloadBtn = child.downloadBtn;
			RoundProgressBar download_pb = child.download_pb;
			if (downloadBtn != null) {
				downloadBtn.setVisibility(View.INVISIBLE);
			}
			if (download_pb != null) {
				if (isOpenDelete) {
					download_pb.setVisibility(View.INVISIBLE);
				} else {
					download_pb.setVisibility(View.VISIBLE);
				}
			}
			// 下载文件
			Consts.statrtFile(bean.getDown_url());
			Intent intent = new Intent(mContext, FileDownloadService.class);
			intent.putExtra("downBean", bean);
			mContext.startService(intent);
		}
	}

	// 开始一个等待下载
	private void startWaitingDownload() {
		// Hands the next queued download to the controller for this login org, user and course.
		controller.nextDownload(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id);
	}

	/**
	 * Sets the bean's state, shows the PAUSE or WAIT label, hides the ring and pauses the
	 * FileDownloader task by the bean's down url. Nothing happens if childId has no cached row.
	 */
	private void stopDownload(final String childId, final String downState) {

		ViewHolderChild child = ChildHolders.get(childId);
		if (child != null) {
			OfflineCourseSectionBean bean = CourseDirChildBeans.get(childId);
			if (bean != null) {
				bean.setDown_state(downState);
			}

			Button downloadBtn = child.downloadBtn;
			RoundProgressBar download_pb = child.download_pb;
			if (downloadBtn != null) {
				if (downState.equals("pause")) {
					downloadBtn.setText(PAUSE);
					if (isOpenDelete) {
						downloadBtn.setVisibility(View.INVISIBLE);
					} else {
						downloadBtn.setVisibility(View.VISIBLE);
					}
				} else if (downState.equals("waitting")) {
					downloadBtn.setText(WAIT);
					if (isOpenDelete) {
						downloadBtn.setVisibility(View.INVISIBLE);
					} else {
						downloadBtn.setVisibility(View.VISIBLE);
					}
				}

			}
			if (download_pb != null) {
				download_pb.setVisibility(View.INVISIBLE);
			}
			FileDownloader.pause(bean.getDown_url());
		}
	}

	/**
	 * Maps broadcast actions to handlers. failed is handled like a pause, then shows a toast and
	 * re-binds every row; unknown actions are ignored. synchronized keeps the handlers from
	 * interleaving on this adapter.
	 */
	public synchronized void download_Broadcast(String action, Intent intent) {
		if (action.equals("startdown")) {
			startDownload_Broadcast(intent);
		} else if (action.equals("downing")) {
			updateDownload_Broadcast(intent);
		} else if (action.equals("finish")) {
			finishDownload_Broadcast(intent);
		} else if (action.equals("pause")) {
			stopDownload_Broadcast(intent);
		} else if (action.equals("failed")) {
			stopDownload_Broadcast(intent);
			Toast.makeText(mContext, "下载文件异常，请联系管理员", Toast.LENGTH_SHORT).show();
			notifyDataSetChanged();
		}
	}

	/**
	 * 接收正在下载广播-更新进度条
	 * 
	 * @param intent
	 */
	public synchronized void updateDownload_Broadcast(Intent intent) {
		// Reads downFile_id and size from the extras and sets the ring's progress to size. The
		// ring stays hidden in delete mode.
		if (intent != null && intent != null) {
			Bundle bundlde = intent.getExtras();
			String downChild_id = bundlde.getString("downFile_id");
			int size = bundlde.getInt("size");
			Log.d("OfflineDownload", "size=" + size);
			OfflineCourseSectionBean downBean = CourseDirChildBeans.get(downChild_id);
			ViewHolderChild child = ChildHolders.get(downChild_id);
			if (child != null) {
				RoundProgressBar download_pb = child.download_pb;
				Button downloadBtn = child.downloadBtn;
				if (download_pb != null) {
					Log.d("OfflineDownload", "setProgress=" + download_pb.getProgress());
					download_pb.setProgress(size);
					download_pb.setVisibility(isOpenDelete ? View.INVISIBLE : View.VISIBLE);
				}
				if (downloadBtn != null) {
					downloadBtn.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 接收开始下载广播
	 * 
	 * @param intent
	 */
	public synchronized void startDownload_Broadcast(Intent intent) {
		// Shows the ring in place of the button and marks the bean downing, so later re-binds keep
		// the ring.
		if (intent != null) {
			Log.i("此处操作：", "接收开始下载广播...");
			Bundle bundlde = intent.getExtras();
			String downChild_id = bundlde.getString("downFile_id");
			ViewHolderChild child = ChildHolders.get(downChild_id);
			if (child != null) {
				Button downloadBtn = child.downloadBtn;
				RoundProgressBar download_pb = child.download_pb;
				if (downloadBtn != null) {
					downloadBtn.setVisibility(View.INVISIBLE);
				}
				if (download_pb != null) {
					if (isOpenDelete) {
						download_pb.setVisibility(View.INVISIBLE);
					} else {
						download_pb.setVisibility(View.VISIBLE);
					}
				}
			}

			OfflineCourseSectionBean downBean = CourseDirChildBeans.get(downChild_id);
			if (downBean != null) {
				downBean.setDown_state("downing");
			}

		}
	}

	/**
	 * 接收下载完毕广播
	 * 
	 * @param intent
	 */
	public synchronized void finishDownload_Broadcast(Intent intent) {
		Log.i("此处操作：", "接收下载完毕广播...");
		// The path extra must be present, because it is wrapped in a File. notifyDataSetChanged
		// re-binds every row, so the now-finished section shows the OPEN label.
		if (intent != null) {
			Bundle bundlde = intent.getExtras();
			String downChild_id = bundlde.getString("downFile_id");
			String path = bundlde.getString("path");
			OfflineCourseSectionBean downBean = CourseDirChildBeans.get(downChild_id);
			if (downBean != null) {
				downBean.setDown_state("finish");
			}
			File file = new File(path);
			if (!file.exists()) {
				Toast.makeText(mContext, "下载文件异常，请联系管理员", Toast.LENGTH_SHORT).show();
			}
			notifyDataSetChanged();

		}
	}

	/**
	 * 接收暂停下载广播
	 * 
	 * @param intent
	 */
	public synchronized void stopDownload_Broadcast(Intent intent) {
		// down_state in the extras is the new state, pause or waitting, and it is copied into the
		// bean and the button label.
		if (intent != null) {
			Log.i("此处操作：", "接收暂停下载广播...");
			if (intent != null) {
				Bundle bundlde = intent.getExtras();
				String downChild_id = bundlde.getString("downFile_id");
				// 状态修改为暂停或等待下载状态
				String state = bundlde.getString("down_state");
				OfflineCourseSectionBean downBean = CourseDirChildBeans.get(downChild_id);
				ViewHolderChild child = ChildHolders.get(downChild_id);
				Button downloadBtn = null;
				RoundProgressBar download_pb = child != null ? child.download_pb : null;
				if (downBean != null) {
					downBean.setDown_state(state);
					downloadBtn = child.downloadBtn;
					if (downloadBtn != null) {
						if (state.equals("pause")) {
							downloadBtn.setText(PAUSE);
						} else if (state.equals("waitting")) {
							downloadBtn.setText(WAIT);
						}
						if (isOpenDelete) {
							downloadBtn.setVisibility(View.INVISIBLE);
						} else {
							downloadBtn.setVisibility(View.VISIBLE);
						}
					}
					if (download_pb != null) {
						download_pb.setVisibility(View.INVISIBLE);
					}
				}

				if (child != null) {
					// A ring whose progress has reached its max gets the OPEN label instead; for
					// example, with max 2048 and progress 2048 the row offers OPEN while the bean
					// keeps the state from the broadcast.
					if (download_pb != null && download_pb.getProgress() == download_pb.getMax()) {
						download_pb.setVisibility(View.INVISIBLE);
						if (downloadBtn != null) {
							downloadBtn.setText(OPEN);
							if (isOpenDelete) {
								downloadBtn.setVisibility(View.INVISIBLE);
							} else {
								downloadBtn.setVisibility(View.VISIBLE);
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Turns a byte count into a value and a KB or MB unit, rounded to two decimals. For example,
	 * 1536 gives 1.5 KB; 1048575 gives 1023.999, which rounds to 1024.0 KB; 3145728 gives 3.0 MB;
	 * 0 or a negative count gives 0.0 KB.
	 */
	@SuppressLint("DefaultLocale")
	private String[] formatSize(int compeleteSize) {
		float finalSize = 0;
		String[] size = new String[2];

		float temp = (float) compeleteSize / 1024;
		if (temp > 0 && temp < 1024) {
			String s = String.format(Locale.US, "%.2f", temp);
			finalSize = Float.parseFloat(s);
			size[1] = "KB";
		} else if (temp >= 1024) {
			temp = temp / 1024;
			String s = String.format(Locale.US, "%.2f", temp);
			finalSize = Float.parseFloat(s);
			size[1] = "MB";
		} else {
			size[1] = "KB";
		}
		size[0] = finalSize + "";
		return size;
	}

	class ViewHolderParent {
		public TextView textChapter;
		public TextView chapterTitle;
	}

	/**
	 * Widgets of one section row, found once in initView and reused for the adapter's lifetime.
	 */
	class ViewHolderChild {
		public CheckBox check_download;
		public TextView textSection;
		public TextView txtFileSize;
		public TextView sectionName;
		public ImageView studyLabel;
		public Button downloadBtn;
		public RoundProgressBar download_pb;

	}

	/**
	 * 是否多选
	 */
	public void selectDelete(boolean openDelete) {
		// Entering delete mode shows and clears every checkbox and hides all download controls.
		// Leaving it clears the checkboxes and shows the ring for downing rows and the button for
		// the rest. For rows already bound, setChecked(false) also clears the bean's flag through
		// its listener.
		isOpenDelete = openDelete;
		if (isOpenDelete) {
			for (String key : ChildHolders.keySet()) {
				ViewHolderChild viewHolderChild = ChildHolders.get(key);
				viewHolderChild.check_download.setVisibility(View.VISIBLE);
				viewHolderChild.check_download.setChecked(false);
				// 不论哪种状态下，下载按钮都要隐藏显示CheckBox
				viewHolderChild.downloadBtn.setVisibility(View.INVISIBLE);
				viewHolderChild.download_pb.setVisibility(View.INVISIBLE);
			}
		} else {
			for (String key : ChildHolders.keySet()) {
				ViewHolderChild viewHolderChild = ChildHolders.get(key);
				OfflineCourseSectionBean downChildBean = CourseDirChildBeans.get(key);
				viewHolderChild.check_download.setVisibility(View.INVISIBLE);
				viewHolderChild.check_download.setChecked(false);
				// Every cached bean needs a non-null down_state here.
				if (downChildBean.getDown_state().equals("downing")) {
					viewHolderChild.downloadBtn.setVisibility(View.INVISIBLE);
					viewHolderChild.download_pb.setVisibility(View.VISIBLE);
				} else {
					viewHolderChild.downloadBtn.setVisibility(View.VISIBLE);
					viewHolderChild.download_pb.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 全选复选框时调用
	 */
	public boolean setAllCheckBox(boolean isCheck) {
		// Checkboxes are set first, and the second loop sets every bean's flag too, which also
		// covers rows whose listener was never attached. Returns the argument unchanged.
		for (String key : ChildHolders.keySet()) {
			ViewHolderChild viewHolderChild = ChildHolders.get(key);
			viewHolderChild.check_download.setChecked(isCheck);
		}

		for (OfflineCourseChapterBean occBean : parentBeans) {
			List<OfflineCourseSectionBean> itemlist = occBean.getItemlist();
			for (OfflineCourseSectionBean ocsBean : itemlist) {
				ocsBean.setSelectDelete(isCheck);
			}
		}
		return isCheck;
	}

	/**
	 * 根据点击position学习相应的课件
	 * 
	 * @param openStudyChapterPosition
	 * @param openStudySectionPosition
	 */
	public void openStudyPerClick(int openStudyChapterPosition, int openStudySectionPosition) {
		// Taps the row's download button only for finished sections, so the normal open path runs.
		// An out-of-range position is printed and ignored.
		try {
			OfflineCourseSectionBean bean = parentBeans.get(openStudyChapterPosition).getItemlist().get(openStudySectionPosition);
			String childId = bean.getChild_id();
			ViewHolderChild child = ChildHolders.get(childId);
			// 当前有学习相对应的课件
			if (bean.getDown_state().equals("finish")) {
				child.downloadBtn.performClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除相应
	 * 
	 * @param openDelChapterPosition
	 * @param openDelSectionPosition
	 */
	public void deletePerClick(int openDelChapterPosition, int openDelSectionPosition) {
		try {
			OfflineCourseSectionBean bean = parentBeans.get(openDelChapterPosition).getItemlist().get(openDelSectionPosition);
			String childId = bean.getChild_id();
			ViewHolderChild child = ChildHolders.get(childId);
			// Toggles the checkbox from the bean's flag, and the row's listener writes the new
			// value back to the bean.
			child.check_download.setChecked(!bean.isSelectDelete());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 暂停相应学习课程
	 * 
	 * @param openStudyChapterPosition
	 * @param openStudySectionPosition
	 */
	public void pausePerClick(int openStudyChapterPosition, int openStudySectionPosition) {
		try {
			// A downing section is paused through a ring tap. Any other state goes through the
			// button tap, which starts, queues, opens or shows a hint as the click handler
			// decides.
			OfflineCourseSectionBean bean = parentBeans.get(openStudyChapterPosition).getItemlist().get(openStudySectionPosition);
			String childId = bean.getChild_id();
			ViewHolderChild child = ChildHolders.get(childId);
			// 该节课程正在下载，暂停下载
			if (bean.getDown_state().equals("downing")) {
				child.download_pb.performClick();
			}
			// 该节课程处于不下载，暂停，等待状态，就点击下载
			else {
				child.downloadBtn.performClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 学习完课程，界面显示学习完标志
	 * 
	 * @param child_id
	 */
	public void setIsStudy(String child_id) {
		// Only shows the marker; the bean's study flag is not changed, so the next re-bind follows
		// the bean.
		ViewHolderChild child = ChildHolders.get(child_id);
		if (child != null) {
			child.studyLabel.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 获取用户选中的离线课程的个数
	 * 
	 * @return
	 */
	public int getCountDelete() {
		// Counts checked checkboxes in the cached rows, not the beans' selection flags.
		int count = 0;
		for (ViewHolderChild child : ChildHolders.values()) {
			if (child != null) {
				CheckBox checkBox = child.check_download;
				if (checkBox.isChecked()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Counts database rows for this org, user and course that have one of the four media types and
	 * down_state downing; an exception yields 0.
	 */
	public int searchDowningCounts() {
		int count = 0;
		try {
			List<OfflineCourseSectionBean> list = DataSupport.where("orgName = ? and user_id = ? and course_id = ? and (type = ? or type = ? or type = ? or type = ?) and down_state = ? ",
					ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, "mp4", "mp3", "p","epub", "downing").find(OfflineCourseSectionBean.class);
			count = list.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Matches rows by org, user and child_id only, with no course_id filter.
	 */
	public void setWaittingState(String child_id) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("down_state", "waitting");
			DataSupport.updateAll(OfflineCourseSectionBean.class, cv, "orgName = ? and user_id = ? and child_id = ?", ZXYApplication.getLogin_Org(),
					ZXYApplication.getUserId_2(), child_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
