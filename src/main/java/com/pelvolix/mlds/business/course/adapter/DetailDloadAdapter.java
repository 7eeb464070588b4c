/*
 * Shows a course's chapters and sections as an expandable list and lets the user download, pause,
 * resume and open each section. Every row view is inflated once in the constructor and cached in
 * maps keyed by parent id or child id, and getChildView rebinds a cached row from its bean's state
 * instead of recycling views. Button taps run database work on worker threads and post the results
 * to Handlers, which change the row and start FileDownloadService, with at most three sections of
 * one course downloading at a time. The *_Broadcast methods are public entry points that update
 * cached rows by child id as download events arrive. On a mobile network the tapped row is stored
 * in fields and only downloaded when startDownload() is called.
 */
package com.pelvolix.mlds.business.course.adapter;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.controller.CourseDownloadController;
import com.pelvolix.mlds.business.course.controller.CourseOfflineStudyController;
import com.pelvolix.mlds.business.course.view.DetailDloadActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.business.train.comms.Consts;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.view.RoundProgressBar;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.LoadDialogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;
import com.pelvolix.mlds.component.service.FileDownloadService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.FileDownloadManager;
import org.wlf.filedownloader.FileDownloader;

/**
 * 详情下载-课程目录适配器
 */
@SuppressLint("InflateParams")
public class DetailDloadAdapter extends BaseExpandableListAdapter {
    /**
     * Button labels for wait, pause, download and open; each one is paired with one down_state
     * string in getChildView, stopDownload and the broadcast handlers.
     */
    private static final String WAIT = "等待";
    private static final String PAUSE = "暂停";
    private static final String LOAD = "下载";
    private static final String OPEN = "打开";
    /**
     * Chapters in display order; group positions passed to every method index into this list, and
     * each chapter's item list supplies that group's section rows.
     */
    private List<OfflineCourseChapterBean> chapterBeans;
    private LayoutInflater inflater;
    /**
     * The context is cast to DetailDloadActivity, SimpleActivity and BaseActivity in different
     * places, so it must be an instance of each of those types or a ClassCastException follows.
     */
    private Context mContext;
    private String course_id;
    // 课程注册id
    private String registerId;
    // 封面
    private String cover_url;
    // 课程名称
    private String course_name;
    // 课程加密名称
    private String course_encriptName;
    // 课程简介
    private String description;
    // 课程类型
    private String course_type;
    /**
     * Opens a downloaded section for study; it is called from study() and from mHandler after
     * decryption.
     */
    private CourseOfflineStudyController studyController;
    // 解密弹窗
    private MyDialog dialog;

    // 按id缓存的控件
    private Map<String, ViewHolderParent> ParentHolders = new HashMap<>();
    /**
     * Inflated chapter row views under the same keys as ParentHolders.
     */
    private Map<String, View> ParentViews = new HashMap<>();
    /**
     * Section holders keyed by child id; startMyDownload, stopDownload and every broadcast handler
     * find rows here, and an id with no entry is ignored.
     */
    private Map<String, ViewHolderChild> ChildHolders = new HashMap<>();
    /**
     * Section row views keyed by child id; getChildView returns these instead of convertView, so
     * each section keeps one view for the adapter's whole life.
     */
    private Map<String, View> ChildViews = new HashMap<>();
    /**
     * Section beans keyed by child id, taken from each chapter's item list in initView; broadcast
     * handlers change down_state through this map.
     */
    private Map<String, OfflineCourseSectionBean> CourseDirChildBeans = new HashMap<>();
    // 移动网络下确认后待下载的条目
    private ViewHolderChild viewHolder;
    private OfflineCourseSectionBean childBean;
    private int groupPosition;
    private String type;
    private String child_id;

    /**
     * Stores the course data that startDownloadCourse later hands to CourseDownloadController,
     * then builds every row through initView. chapterBeans must therefore be complete when the
     * adapter is constructed, because sections added later have no cached holder or view.
     */
    public DetailDloadAdapter(Context mContext, List<OfflineCourseChapterBean> chapterBeans,
                              String course_id, String registerId, String cover_url, String course_name,
                              String course_encriptName, String description, String course_type) {
        super();
        this.mContext = mContext;
        this.chapterBeans = chapterBeans;
        this.course_id = course_id;
        this.registerId = registerId;
        this.cover_url = cover_url;
        this.course_name = course_name;
        this.course_encriptName = course_encriptName;
        this.description = description;
        this.course_type = course_type;
        inflater = LayoutInflater.from(mContext);
        // Needs the context to be a DetailDloadActivity.
        studyController = new CourseOfflineStudyController((DetailDloadActivity) mContext);

        // One decryption dialog is made here and reused by every study() call; mHandler dismisses
        // it.
        dialog = LoadDialogUtils.create(mContext);
        LoadDialogUtils.hint(dialog, "正在解密中...");
        initView();
    }

    /**
     * Inflates one group view per chapter and one child view per section ahead of time and files
     * them in the maps. Chapters are numbered from 1 in list order: with three chapters the sort
     * ids become 1, 2 and 3, and getGroupView shows that number as the chapter index.
     */
    private void initView() {
        // A local counter that shadows the groupPosition field; it only drives the numbering
        // below.
        int groupPosition = 1;

        for (OfflineCourseChapterBean chapterBean : this.chapterBeans) {
            chapterBean.setSortId(groupPosition++);

            String parent_id = chapterBean.getParent_id();
            // Inflated with a null parent, which is why InflateParams is suppressed; the layout
            // root's own layout params are not applied.
            View groupView = inflater.inflate(R.layout.course_download_dir_group, null);
            ParentViews.put(parent_id, groupView);
            ViewHolderParent groupHolder = new ViewHolderParent();
            groupHolder.textChapter = (TextView) groupView.findViewById(R.id.course_group_dir_zhang);
            groupHolder.chapterTitle = (TextView) groupView.findViewById(R.id.course_group_dir_title);
            ParentHolders.put(parent_id, groupHolder);

            for (OfflineCourseSectionBean c : chapterBean.getItemlist()) {
                String child_id = c.getChild_id();
                View childView = inflater.inflate(R.layout.course_download_dir_group_list_new, null);
                ViewHolderChild childHolder = new ViewHolderChild();
                childHolder.textSection = (TextView) childView.findViewById(R.id.course_sub_dir_jie);
                childHolder.sectionName = (TextView) childView.findViewById(R.id.course_sub_dir_title);
                childHolder.txtFileSize = (TextView) childView.findViewById(R.id.course_download_size);
                childHolder.download_pb = (RoundProgressBar) childView.findViewById(R.id.roundProgressBar);
                childHolder.studyLabel = (ImageView) childView.findViewById(R.id.course_sub_dir_jindu);

                childHolder.downloadBtn = (Button) childView.findViewById(R.id.download_btn);
                // All three child maps use the same child_id key, so a holder, its view and its
                // bean always stay together.
                CourseDirChildBeans.put(child_id, c);
                ChildHolders.put(child_id, childHolder);
                ChildViews.put(child_id, childView);
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions outside the lists throw IndexOutOfBoundsException; getChildView and
        // getChildrenCount rely on the list view passing valid positions.
        return this.chapterBeans.get(groupPosition).getItemlist()
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which matches hasStableIds() returning false.
        return childPosition;
    }

    /**
     * Ignores convertView and returns the cached view for the section's child id. Text, size,
     * progress and button label are set again from the bean on every call, and both click
     * listeners are replaced, so a redraw always reflects the bean's latest state.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        final OfflineCourseSectionBean childBean = (OfflineCourseSectionBean) getChild(groupPosition, childPosition);
        String child_id = childBean.getChild_id();
        // 取缓存的控件
        final ViewHolderChild viewHolder = ChildHolders.get(child_id);
        View childView = ChildViews.get(child_id);
        // The last section of a chapter gets the rounded bottom background and 8dp bottom padding.
        // Other rows are set back to white with no padding, so every branch sets both values
        // explicitly.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            childView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.course_sub_bg));
            childView.setPadding(0, 0, 0, DisplayUtils.dip2px(mContext, 8));
        } else {
            childView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            childView.setPadding(0, 0, 0, 0);
        }

        viewHolder.sectionName.setText(childBean.getName());

        // Replaces %s in the section string with the 1-based position, so childPosition 0 is shown
        // as 1.
        viewHolder.textSection.setText(ResourceUtils.getString(R.string.course_section_index)
                .replace("%s", childPosition + 1 + ""));

        // Section sort ids are 0-based here, while the chapter sort ids from initView start at 1.
        childBean.setSortId(childPosition);
        // Compared with the strings below; a state that matches none of them leaves the button
        // with whatever label it last had.
        String state = Consts.getState(childBean);
        String type = childBean.getType();

        // Only mp4, mp3, p and epub sections with a positive size get a size label and a progress
        // ring; every other section just shows a download or open button.
        if ((type.equals("mp4") || type.equals("mp3") || type.equals("p") || type.equals("epub")) && childBean.getSize() > 0) {
            int currentSize = childBean.getCompeleteSize();
            float size = childBean.getSize();
            float showSize = childBean.getShowSize();
            // The ring's max is getSize() cut to an int and its progress is getCompeleteSize();
            // the label shows getShowSize() plus its unit, for example " / 12.5MB".
            viewHolder.txtFileSize.setText(" / " + showSize + childBean.getSizeUnit());
            if (size > 0) {
                viewHolder.txtFileSize.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtFileSize.setVisibility(View.INVISIBLE);
            }
            viewHolder.download_pb.setMax((int) size);
            viewHolder.download_pb.setProgress(currentSize);

            // While downloading, the button is hidden and the ring is shown; the ring's own
            // listener below handles pausing.
            if (state.equals("downing")) {
                // 下载中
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
            // Non-media or zero-size rows only ever show the download or open label.
            viewHolder.txtFileSize.setVisibility(View.INVISIBLE);
            if (state.equals("nodownload")) {
                viewHolder.downloadBtn.setText(LOAD);
            } else if (state.equals("finish")) {
                viewHolder.downloadBtn.setText(OPEN);
            }
            viewHolder.downloadBtn.setVisibility(View.VISIBLE);
            viewHolder.download_pb.setVisibility(View.INVISIBLE);
        }

        // getIsStudy() must not return null here; only the value "studyed" shows the
        // finished-study marker.
        if (childBean.getIsStudy().equals("studyed")) {
            viewHolder.studyLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.studyLabel.setVisibility(View.INVISIBLE);
        }

        // 下载/暂停/打开
        viewHolder.downloadBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Type and state are read again at tap time, because broadcasts may have changed
                // the bean since the row was drawn.
                final String type = childBean.getType();
                if (!FileUtil.isMediaType(type)) {
                    Toast.makeText(mContext, "暂不支持此格式", Toast.LENGTH_SHORT).show();
                    return;
                }

                String state = Consts.getState(childBean);
                // With a network: nodownload starts a download, pause resumes under the
                // three-download limit, finish opens the file, and waitting shows a hint. Without
                // a network only finished sections can be opened.
                if (PhoneUtils.isNetworkOk(mContext)) {
                    if (state.equals("nodownload")) {
                        String netType = PhoneUtils.getNetworkType(mContext);
                        // Only the exact string "WIFI" counts as Wi‑Fi; any other network type
                        // goes through the mobile-data prompt.
                        if (netType.equals("WIFI")) {
                            startDownloadCourse(childBean, groupPosition, type, child_id, viewHolder);
                        } else {
                            // Stores the row so startDownload() can start it once the
                            // NetWork2G3G4G prompt is answered.
                            DetailDloadAdapter.this.childBean = childBean;
                            DetailDloadAdapter.this.groupPosition = groupPosition;
                            DetailDloadAdapter.this.type = type;
                            DetailDloadAdapter.this.child_id = child_id;
                            DetailDloadAdapter.this.viewHolder = viewHolder;
                            ((DetailDloadActivity) mContext).isAllLoad2G3G4G = false;
                            new NetWork2G3G4G((SimpleActivity) mContext).show2G3G4G();
                        }
                    } else if (state.equals("pause")) {
                        ((BaseActivity) mContext).loadDialog.loadDialogShow();
                        // The count is a database query, so it runs off the handler's thread;
                        // results go to pauseloadHandler, whose thread is the one that created the
                        // adapter.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int counts = searchDowningCounts();
                                // Limit of three concurrent downloads per course: with three
                                // sections already downing, a fourth is saved and shown as
                                // waitting; with two it becomes downing and starts.
                                if (counts >= 3) {
                                    // 下载数已满,设置等待状态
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
                        // Chapter and section are stored for study() and mHandler, which read them
                        // after decryption finishes.
                        cacheOccBean = chapterBeans.get(groupPosition);
                        cacheOcsBean = childBean;
                        // Unlike the three other types, epub also needs a positive size here
                        // before it can be opened.
                        if (type.equals("mp4") || type.equals("mp3") || type.equals("p") || (type.equals("epub") && childBean.getSize() > 0)) {
                            study();
                        } else {
                            Toast.makeText(mContext, "暂不支持此格式", Toast.LENGTH_SHORT).show();
                        }
                    } else if (state.equals("waitting")) {
                        ToastUtils.show(mContext, ResourceUtils.getString(R.string.offline_wait_download_hint));
                    }
                } else {
                    // Offline, a finished section opens only when FileUtil.isMediaType accepts the
                    // type and the size is positive.
                    if (state.equals("finish")) {
                        cacheOccBean = chapterBeans.get(groupPosition);
                        cacheOcsBean = childBean;

                        if (FileUtil.isMediaType(type) && childBean.getSize() > 0) {
                            study();
                        } else {
                            Toast.makeText(mContext, "暂不支持此格式", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                    }
                }
            }
        });

        // 点击暂停
        viewHolder.download_pb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 下载	/等待 停止下载
                String state = Consts.getState(childBean);
                // Only a downloading or waiting row can be paused from the ring; stopDownload
                // marks the bean pause and pauses the transfer by URL.
                if (state.equals("downing") || state.equals("waitting")) {
                    String child_id = childBean.getChild_id();
                    stopDownload(child_id, "pause");
                }
            }
        });

        return childView;
    }

    /**
     * The section currently being opened. A second open before decryption ends replaces these
     * fields, so the result is applied to the latest selection.
     */
    private OfflineCourseChapterBean cacheOccBean = null;
    private OfflineCourseSectionBean cacheOcsBean = null;
    /**
     * Gets the decryption result posted by Consts.decryptFile. The dialog is dismissed for any
     * message, and nothing else happens once the activity is finishing. A what value of 101
     * carries a TrainFileBean whose saved path becomes the section's local URL before study
     * starts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (dialog != null) {
                dialog.dismiss();
            }

            if (mContext == null) {
                return;
            }

            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }

            // 解密完成
            if (msg.what == 101) {
                TrainFileBean decoderBean = (TrainFileBean) msg.obj;
                cacheOcsBean.setSavelocalUrl(decoderBean.getFile_save_path());
                studyController.study(cacheOccBean, cacheOcsBean);
            }
        }
    };

    /**
     * Needs cacheOccBean and cacheOcsBean to be set. When AppInfoConfigure.IS_FILE_ENCRYPT is on,
     * it shows the dialog and decrypts on a worker thread, and mHandler then opens the file;
     * otherwise it opens the file at once.
     */
    private void study() {
        if (AppInfoConfigure.IS_FILE_ENCRYPT) {
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Uses down_url and falls back to launch when down_url is null or empty, since
                    // TextUtils.isEmpty treats both the same way.
                    String launch = !TextUtils.isEmpty(cacheOcsBean.getDown_url()) ? cacheOcsBean.getDown_url()
                            : cacheOcsBean.getLaunch();
                    Consts.decryptFile(cacheOcsBean.getChild_id(), launch,
                            cacheOcsBean.getName(), mHandler);
                }
            }).start();
        } else {
            studyController.study(cacheOccBean, cacheOcsBean);
        }
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A bad position or a null item list gives 0 children instead of an exception.
        try {
            return this.chapterBeans.get(groupPosition).getItemlist().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Every group has its own view type and the type count equals the chapter count: four
        // chapters give types 0 to 3 and a count of 4, which suits one cached view per chapter.
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return this.chapterBeans.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.chapterBeans.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.chapterBeans.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Returns the cached chapter view and sets its title and its 1-based chapter number from
        // initView; a failure while setting text is printed and the view is still returned.
        OfflineCourseChapterBean chapterBean = this.chapterBeans.get(groupPosition);
        String parent_id = chapterBean.getParent_id();
        // holder位置
        ViewHolderParent groupHolder = ParentHolders.get(parent_id);
        View groupView = ParentViews.get(parent_id);
        try {
            groupHolder.chapterTitle.setText(chapterBean.getName());
            groupHolder.textChapter.setText(ResourceUtils.getString(R.string.course_chapter_index)
                    .replace("%s", chapterBean.getSortId() + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        // False because both group and child ids are positions.
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when there are no chapters.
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

    @Override
    public boolean areAllItemsEnabled() {
        // Reports that not all items are enabled, although isChildSelectable returns true for
        // every child.
        return false;
    }

    /**
     * Text views of one chapter row; there is one instance per chapter, made in initView.
     */
    class ViewHolderParent {
        // 章
        public TextView textChapter;
        // 章标题
        public TextView chapterTitle;
    }

    /**
     * Widgets of one section row, found by child id by both the click code and the broadcast
     * handlers.
     */
    class ViewHolderChild {
        // 节
        public TextView textSection;
        // 目录名称
        public TextView sectionName;
        // 下载按钮:下载/暂停/打开
        public Button downloadBtn;
        // 学习进度:已学完/未学完
        public ImageView studyLabel;
        // 文件大小--下载中会一直跳动
        public TextView txtFileSize;
        // 下载-roundbar
        public RoundProgressBar download_pb;

    }

    // 防连点
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        /**
         * Each listener instance keeps its own lastClickTime, so the debounce applies per row. A
         * tap passes only when more than 1000 ms have passed since the last accepted one: after a
         * tap at time t, t+500 and t+1000 are dropped and t+1001 passes. Dropped taps do not reset
         * the timer. performClick from openStudyPerClick and pausePerClick goes through the same
         * check.
         */
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        public abstract void onNoDoubleClick(View v);
    }

    @SuppressLint("HandlerLeak")
    Handler startloadHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Button btn = (Button) msg.obj;
                    btn.setText(WAIT);
                    break;
                case 1:
                    OfflineCourseSectionBean courseSection = (OfflineCourseSectionBean) msg.obj;
                    startMyDownload(courseSection);
                    break;
                case 2:
                    Button button = (Button) msg.obj;
                    button.setText(OPEN);
                    break;
            }
            // 通知离线模块刷新
            Intent intent = new Intent("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
            intent.putExtra("add", "add");
            mContext.sendBroadcast(intent);
            // 关闭加载框
            ((BaseActivity) mContext).loadDialog.loadDialogDismiss();
        }
    };

    // 开始下载
    private void startDownloadCourse(final OfflineCourseSectionBean childBean, final int groupPosition,
                                     final String type, final String child_id, final ViewHolderChild viewHolder) {
        ((BaseActivity) mContext).loadDialog.loadDialogShow();
        // Saving course data and counting active downloads run here off the handler's thread.
        // Every branch posts one message, so startloadHandler always closes the loading dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                childBean.setChecked(true);

                // 保存课程下载数据
                CourseDownloadController cdc = new CourseDownloadController(mContext, course_id,
                        registerId, cover_url, course_name, course_encriptName, description, course_type, chapterBeans.get(groupPosition));
                cdc.saveData();

                // Non-media or zero-size sections are not downloaded at all: they are marked
                // finish right away and the button shows open.
                if ((type.equals("mp4") || type.equals("mp3") || type.equals("p") || type.equals("epub")) && childBean.getSize() > 0) {
                    int counts = searchDowningCounts();
                    if (counts >= 3) {
                        // 下载数已满,设置等待状态
                        setWaittingState(child_id);
                        childBean.setDown_state("waitting");
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = viewHolder.downloadBtn;
                        startloadHandler.sendMessage(msg);
                    } else {
                        childBean.setDown_state("downing");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = childBean;
                        startloadHandler.sendMessage(msg);
                    }
                } else {
                    childBean.setDown_state("finish");
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = viewHolder.downloadBtn;
                    startloadHandler.sendMessage(msg);
                }
            }
        }).start();

    }

    /**
     * Counts this user's and organisation's mp4, mp3, p and epub sections in this course whose
     * down_state is downing. Only this course counts toward the limit of three. A failed query
     * returns 0.
     */
    public int searchDowningCounts() {
        // 查询正在下载的个数
        int size = 0;
        List<OfflineCourseSectionBean> courses_download = null;
        try {

            courses_download = DataSupport.where("orgName = ? and user_id = ? and course_id = ? "
                    + "and (type = ? or type = ? or type = ? or type = ?) and down_state = ? ", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, "mp4", "mp3", "p", "epub", "downing")
                    .find(OfflineCourseSectionBean.class);
            size = courses_download.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Writes waitting to the database for the row matching org, user and child id; no course
     * filter is applied, and any failure is printed and ignored.
     */
    public void setWaittingState(String child_id) {
        try {
            ContentValues values = new ContentValues();
            values.put("down_state", "waitting");
            DataSupport.updateAll(
                    OfflineCourseSectionBean.class,
                    values,
                    "orgName = ? and user_id = ? and child_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), child_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler pauseloadHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Button btn = (Button) msg.obj;
                    btn.setText(WAIT);
                    break;
                case 1:
                    OfflineCourseSectionBean courseSection = (OfflineCourseSectionBean) msg.obj;
                    startMyDownload(courseSection);
                    break;
                case 2:
                    OfflineCourseSectionBean childBean = (OfflineCourseSectionBean) msg.obj;
                    startMyDownload(childBean);
                    break;
            }

            ((BaseActivity) mContext).loadDialog.loadDialogDismiss();
        }
    };

    ///////////////////////////////////////////////////////////下载工具///////////////////////////////////////////////////////////////////
    // 开始下载
    private void startMyDownload(OfflineCourseSectionBean sectionBean) {
        // 开启下载
        String child_id = sectionBean.getChild_id();

        // Without a cached holder for the child id, nothing is shown and no download starts.
        ViewHolderChild viewHolder = ChildHolders.get(child_id);
        if (viewHolder != null) {
            Button button = viewHolder.downloadBtn;
            RoundProgressBar download_pb = viewHolder.download_pb;
            if (button != null) {
                button.setVisibility(View.INVISIBLE);
            }
            if (download_pb != null) {
                download_pb.setVisibility(View.VISIBLE);
            }

            String downUrl = sectionBean.getDown_url();
            // Calls Consts.statrtFile with the URL, then starts FileDownloadService with the whole
            // bean as the "downBean" extra.
            Consts.statrtFile(downUrl);
            Intent intent = new Intent(mContext, FileDownloadService.class);
            intent.putExtra("downBean", sectionBean);
            mContext.startService(intent);
        }
    }

    // 停止下载
    private void stopDownload(String child_id, String stateType) {
        // 停止下载
        ViewHolderChild viewHolder = ChildHolders.get(child_id);
        // Sets the bean's in-memory state, sets the label for pause or waitting, hides the ring
        // and pauses the transfer by down URL; it writes nothing to the database.
        if (viewHolder != null) {
            // 设置暂停状态
            OfflineCourseSectionBean _childBean = CourseDirChildBeans.get(child_id);
            if (_childBean != null) {
                _childBean.setDown_state(stateType);
            }
            Button button = viewHolder.downloadBtn;
            RoundProgressBar download_pb = viewHolder.download_pb;
            if (button != null) {
                if (stateType.equals("pause")) {
                    button.setText(PAUSE);
                    button.setVisibility(View.VISIBLE);
                } else if (stateType.equals("waitting")) {
                    button.setText(WAIT);
                    button.setVisibility(View.VISIBLE);
                }
            }
            if (download_pb != null) {
                download_pb.setVisibility(View.INVISIBLE);
            }

            String downUrl = _childBean.getDown_url();
            FileDownloader.pause(downUrl);
        }
    }

    /**
     * Sends each download event to its handler by type string; these methods are synchronized on
     * the adapter, so one event is applied at a time. A failed event is handled like a pause, then
     * the downloaded file and its download record are deleted by URL.
     */
    public synchronized void download_Broadcast(String type, Intent intent) {
        // 收到下载广播
        if (type.equals("startdown")) {
            startDownload_Broadcast(intent);
        } else if (type.equals("downing")) {
            updateDownload_Broadcast(intent);
        } else if (type.equals("finish")) {
            finishDownload_Broadcast(intent);
        } else if (type.equals("pause")) {
            stopDownload_Broadcast(intent);
        } else if (type.equals("waitting")) {
            // 等待中不处理
        } else if (type.equals("failed")) {
            stopDownload_Broadcast(intent);
            Toast.makeText(mContext, "下载文件异常，请联系管理员", Toast.LENGTH_SHORT).show();
            String failedId = intent.getExtras().getString("downFile_id");
            OfflineCourseSectionBean courseSectionBean = CourseDirChildBeans.get(failedId);
            if (courseSectionBean != null) {
                String downUrl = courseSectionBean.getDown_url();
                FileDownloader.delete(downUrl, true, null);
                FileDownloadManager.getInstance(ZXYApplication.mContext).removeDownloadFile(downUrl);
            }
        }
    }

    /**
     * The "size" extra becomes the ring's progress and is measured against the max set from
     * getSize() in getChildView. The bean's stored completed size is not changed here, so a later
     * redraw uses the bean's own value.
     */
    public synchronized void updateDownload_Broadcast(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String childId = bundle.getString("downFile_id");
            int size = bundle.getInt("size");
            Log.d("DownloadDebug", "size=" + size);
            OfflineCourseSectionBean _childBean = CourseDirChildBeans.get(childId);

            ViewHolderChild viewHolder = ChildHolders.get(childId);
            if (viewHolder != null) {
                RoundProgressBar download_pb = viewHolder.download_pb;
                Button button = viewHolder.downloadBtn;

                if (download_pb != null) {

                    Log.d("DownloadDebug", "setProgress=" + download_pb.getProgress());
                    download_pb.setProgress(size);
                    download_pb.setVisibility(View.VISIBLE);
                }
                if (button != null) {
                    Log.d("DownloadDebug", "doloadBtn =" + button.getVisibility());
                    button.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Switches the row to the progress ring and marks the bean downing; an unknown child id
     * changes nothing.
     */
    public synchronized void startDownload_Broadcast(Intent intent) {
        if (intent != null) {
            Log.i("此处操作：", "接收开始下载广播...");
            Bundle bundle = intent.getExtras();
            String childId = bundle.getString("downFile_id");

            ViewHolderChild viewHolder = ChildHolders.get(childId);
            if (viewHolder != null) {
                Button button = viewHolder.downloadBtn;
                RoundProgressBar download_pb = viewHolder.download_pb;
                if (button != null) {
                    button.setVisibility(View.INVISIBLE);
                }
                if (download_pb != null) {
                    download_pb.setVisibility(View.VISIBLE);
                }
            }

            OfflineCourseSectionBean _childBean = CourseDirChildBeans.get(childId);
            if (_childBean != null) {
                _childBean.setDown_state("downing");
            }
        }
    }

    /**
     * Marks the bean finish and shows the open button; the bean is only updated when a cached
     * holder exists for the id.
     */
    public synchronized void finishDownload_Broadcast(Intent intent) {
        Log.i("此处操作：", "接收下载完毕广播...");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String childId = bundle.getString("downFile_id");
            bundle.getString("path");
            // 只更新当前下载完成的条目
            OfflineCourseSectionBean _childBean = CourseDirChildBeans.get(childId);

            ViewHolderChild viewHolder = ChildHolders.get(childId);
            if (viewHolder != null) {
                Button button = viewHolder.downloadBtn;
                RoundProgressBar download_pb = viewHolder.download_pb;

                if (_childBean != null) {
                    _childBean.setDown_state("finish");
                }
                if (button != null) {
                    button.setText(OPEN);
                    button.setVisibility(View.VISIBLE);
                }
                if (download_pb != null) {
                    download_pb.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The new state comes from the "down_state" extra, and only pause and waitting set a label.
     * The last check turns a row whose ring is full into an open button: with max 5000 and
     * progress 5000 the row shows open instead of pause.
     */
    public synchronized void stopDownload_Broadcast(Intent intent) {
        if (intent != null) {
            Log.i("此处操作：", "接收暂停下载广播...");
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                String childId = bundle.getString("downFile_id");
                String stateType = bundle.getString("down_state");
                OfflineCourseSectionBean _childBean = CourseDirChildBeans.get(childId);
                ViewHolderChild viewHolder = ChildHolders.get(childId);
                Button button = null;
                RoundProgressBar download_pb = viewHolder != null ? viewHolder.download_pb : null;
                if (_childBean != null) {
                    _childBean.setDown_state(stateType);
                    button = viewHolder.downloadBtn;
                    if (button != null) {
                        if (stateType.equals("pause")) {
                            button.setText(PAUSE);
                            button.setVisibility(View.VISIBLE);
                        } else if (stateType.equals("waitting")) {
                            button.setText(WAIT);
                            button.setVisibility(View.VISIBLE);
                        }
                    }
                    if (download_pb != null) {
                        download_pb.setVisibility(View.INVISIBLE);
                    }
                }

                // 防止进度已经完成 还显示暂停
                if (viewHolder != null) {
                    if (download_pb != null) {
                        if (download_pb.getProgress() == download_pb.getMax()) {
                            download_pb.setVisibility(View.INVISIBLE);
                            if (button != null) {
                                button.setText(OPEN);
                                button.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private String[] formatSize(int size) {
        String[] sizeArr = new String[2];
        float newSize;
        int sizeConvert = 1024;
        float sizedKB = (float) size / sizeConvert;
        if (sizedKB > 0 && sizedKB < 1024) {
            newSize = Float.parseFloat(String.format(Locale.US, "%.2f", sizedKB));
            sizeArr[1] = "KB";
        } else if (sizedKB >= 1024) {
            newSize = Float.parseFloat(String.format(Locale.US, "%.2f", sizedKB / sizeConvert));
            sizeArr[1] = "MB";
        } else {
            newSize = 0;
            sizeArr[1] = "KB";
        }
        sizeArr[0] = newSize + "";
        return sizeArr;
    }

    ///////////////////////////////////////////////////////////下载工具///////////////////////////////////////////////////////////////////
    public void setIsStudy(String childId) {
        // 显示已学完标记
        ViewHolderChild viewHolder = ChildHolders.get(childId);
        // Shows the finished-study marker for that child id only; the bean is not changed, so a
        // later getChildView bind follows getIsStudy() again.
        if (viewHolder != null) {
            viewHolder.studyLabel.setVisibility(View.VISIBLE);
        }
    }

    public void startDownload() {
        // Needs a prior mobile-network tap to have filled the pending fields; it starts that
        // stored row using the same path as a Wi‑Fi tap.
        startDownloadCourse(childBean, groupPosition, type, child_id, viewHolder);
    }

    /**
     * 条目已下载完成时模拟点击打开按钮
     *
     * @param groupPosition
     * @param childPosition
     */
    public void openStudyPerClick(int groupPosition, int childPosition) {
        // Reads the bean's own down_state rather than Consts.getState, and only simulates a tap
        // when it equals finish. The tap runs the button's listener, with its debounce and network
        // checks; bad positions or a null state are printed and ignored.
        try {
            OfflineCourseSectionBean childBean = chapterBeans.get(groupPosition).getItemlist().get(childPosition);
            String child_id = childBean.getChild_id();
            ViewHolderChild viewHolder = ChildHolders.get(child_id);
            String state = childBean.getDown_state();

            if (state.equals("finish")) {
                viewHolder.downloadBtn.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void pausePerClick(int groupPosition, int childPosition) {
        // A downloading row is paused by tapping its ring; any other state taps the button, which
        // starts, resumes or opens the section depending on that state.
        try {
            OfflineCourseSectionBean childBean = chapterBeans.get(groupPosition).getItemlist().get(childPosition);
            String child_id = childBean.getChild_id();
            ViewHolderChild viewHolder = ChildHolders.get(child_id);
            String state = childBean.getDown_state();
            if (state.equals("downing")) {
                viewHolder.download_pb.performClick();
            } else {
                viewHolder.downloadBtn.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
