/*
 * Runs the offline screen, which holds a course list and a document list inside a container
 * fragment found by tag. It drives one shared edit and delete bar for whichever list `currentPage`
 * selects. Fragment references are looked up the first time the window gains focus after they
 * exist. The activity then registers itself as the course fragment's callback, so that fragment
 * can reset or hide the bar. `onClick` sends select-all, delete and edit actions to the course
 * fragment when `currentPage` is 0 and to the document fragment when it is 1. The download service
 * is bound in `initEvent` and unbound in `onDestroy` through the same controller connection.
 */
package com.pelvolix.mlds.business.offline.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.offline.controller.OfflineController;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * 离线页面，包含离线课程与离线文档
 */
public class OfflineActivity extends SimpleActivity implements OfflineCourseFragment.OfflineCourseImpl {

    private LinearLayout layDelete;
    private LinearLayout layoutAllCheck;
    private LinearLayout layoutDownCheck;
    private TextView txtAllCheck;
    private TextView titleName;
    private FrameLayout backBtn;
    private Button deleteBtn;

    private OfflineController controller;

    /**
     * True only while the delete bar is open and rows are selectable; the edit button sets it, and
     * `changeDelete` clears it.
     */
    private boolean idOpenDelete = false;

    private OfflineFragment offlineFragment;
    private OfflineCourseFragment courseFragment;
    private OfflineDocFragment docFragment;

    /**
     * 0 : 离线课程 1 离线文档
     */
    private int currentPage;

    @Override
    public int getLayout() {
        return R.layout.offline_activity_mian;
    }

    @Override
    protected void initView() {
        layDelete = (LinearLayout) findViewById(R.id.course_detail_bottom_layout);
        layoutAllCheck = (LinearLayout) findViewById(R.id.layout_course_all_check);
        layoutDownCheck = (LinearLayout) findViewById(R.id.layout_course_check_download);
        txtAllCheck = (TextView) findViewById(R.id.txt_course_all_check);
        titleName = (TextView) findViewById(R.id.common_activity_title_textview);
        backBtn = (FrameLayout) findViewById(R.id.common_activity_backImage);
        deleteBtn = (Button) findViewById(R.id.delete_btn);
    }

    @Override
    protected void initEvent() {
        // The controller gets no callback; it is kept so the connection bound below is the same
        // one unbound in `onDestroy`.
        controller = new OfflineController(this, null);
        backBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        layoutAllCheck.setOnClickListener(this);
        layoutDownCheck.setOnClickListener(this);
        titleName.setText(preStr(R.string.person_centrality_offline));
        Intent service = new Intent(this, OfflineDownloadService.class);
        bindService(service, controller.getConnection(), BIND_AUTO_CREATE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once the container fragment is found, this whole block is skipped on later focus
        // changes, so the lookup, refresh and bar reset happen once.
        if (offlineFragment == null) {
            offlineFragment = (OfflineFragment)
                    getSupportFragmentManager().findFragmentByTag(preStr(R.string.offline_fragment_tag));
            if (offlineFragment != null) {
                if (courseFragment == null) {
                    courseFragment = offlineFragment.getCourseFragment();
                    if (null != courseFragment) {
                        // This lets the course fragment call back `changeDelete` and `nodaClose`
                        // on this activity.
                        courseFragment.setCouseImpl(OfflineActivity.this);
                    }
                }
                if (docFragment == null) {
                    docFragment = offlineFragment.getDocFragment();
                }
            }
            if (currentPage == 0) {
                if (null != courseFragment) {
                    // Both branches hide the edit button here; `changeDelete` below then sets its
                    // final visibility from the list size.
                    if (courseFragment.getCourseInfoBeans().size() > 0) {
                        deleteBtn.setVisibility(View.INVISIBLE);
                    } else {
                        deleteBtn.setVisibility(View.INVISIBLE);
                    }
                    courseFragment.onRefreshCourse();
                }
            } else if (currentPage == 1) {
                if (null != docFragment) {
                    docFragment.setData();
                }
            }
            // `changeDelete` dereferences the current page's fragment without a null check, so it
            // runs only when that fragment is resolved. For example, page 1 with `docFragment`
            // still null skips it.
            if ((currentPage != 0 || courseFragment != null) && (currentPage != 1 || docFragment != null)) {
                changeDelete();
            }
        }
    }

    @Override
    public void changeDelete() {
        deleteBtn.setText(preStr(R.string.offline_fragment_edit_btn));
        layDelete.setVisibility(View.GONE);
        txtAllCheck.setText(preStr(R.string.offline_fragment_delete_all_btn));
        idOpenDelete = false;
        if (currentPage == 0) {
            if (courseFragment.getCourseInfoBeans().size() == 0) {
                deleteBtn.setVisibility(View.INVISIBLE);
            } else {
                deleteBtn.setVisibility(View.VISIBLE);
            }
            courseFragment.openDelete(false);
            courseFragment.setAllCheck(false);
        } else if (currentPage == 1) {
            if (docFragment.getDownedDocBeans().size() == 0) {
                deleteBtn.setVisibility(View.INVISIBLE);
            } else {
                deleteBtn.setVisibility(View.VISIBLE);
            }
            docFragment.openDelete(false);
            docFragment.setAllCheck(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_activity_backImage:
                ActivityUtils.finishActivity(mContext);
                break;
            case R.id.layout_course_all_check:
                // 全选按钮
                if (currentPage == 0) {
                    // The label view is passed in so the fragment can switch its text between
                    // select-all and cancel.
                    courseFragment.allCheckDelete(txtAllCheck);
                } else if (currentPage == 1) {
                    docFragment.allCheckDelete(txtAllCheck);
                }
                break;
            case R.id.layout_course_check_download:
                // 删除下载按钮
                if (currentPage == 0) {
                    courseFragment.deleteCourse();
                } else if (currentPage == 1) {
                    docFragment.deleteDoc();
                }
                break;
            // 编辑删除
            case R.id.delete_btn:
                // When editing is open, the button closes it through `changeDelete`, which also
                // clears the fragment's selection. Otherwise it opens the bar, sets the flag to
                // true and turns on selection for the current page's list only.
                if (idOpenDelete) {
                    deleteBtn.setText(preStr(R.string.offline_fragment_edit_btn));
                    layDelete.setVisibility(View.GONE);
                    changeDelete();
                } else {
                    deleteBtn.setText(preStr(R.string.offline_fragment_cancle_btn));
                    layDelete.setVisibility(View.VISIBLE);
                    idOpenDelete = !idOpenDelete;
                    if (currentPage == 0) {
                        courseFragment.openDelete(idOpenDelete);
                    } else if (currentPage == 1) {
                        docFragment.openDelete(idOpenDelete);
                    }
                }
                break;
        }
    }

    /**
     * These two calls do nothing until `onWindowFocusChanged` has resolved the course fragment.
     */
    public void updateCourseDelete() {
        if (courseFragment != null) {
            courseFragment.reshAdapter();
        }
    }

    private void updateCourseProgress(int progress) {
        if (courseFragment != null) {
            courseFragment.reshProgress(progress);
        }
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        return controller;
    }

    @Override
    public void nodaClose() {
        deleteBtn.setVisibility(View.GONE);
        layDelete.setVisibility(View.GONE);
        txtAllCheck.setText(preStr(R.string.offline_fragment_delete_all_btn));
    }

    @Override
    public boolean isIdOpenDelete() {
        return idOpenDelete;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The course fragment starts the course list screen through this activity, so the result
        // arrives here and is passed on. The exact extra "delete" removes the course last tapped.
        // The exact extra "study" applies the returned progress, which defaults to 0, to that same
        // course.
        if (requestCode == OfflineCourseListActivity.CARCHCOURSECODE && resultCode == Activity.RESULT_OK && data != null) {
            String delete = data.getStringExtra("delete");
            if (!TextUtils.isEmpty(delete) && delete.equals("delete")) {
                updateCourseDelete();
            }
            String study = data.getStringExtra("study");
            if (!TextUtils.isEmpty(study) && study.equals("study")) {
                int progress = data.getIntExtra("progress", 0);
                updateCourseProgress(progress);
            }
        }
    }

    /**
     * Exposed so the course fragment can hide the edit button when a reload still finds no
     * courses.
     */
    public Button getDeleteBtn() {
        return deleteBtn;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in `initEvent`, using the same connection object.
        unbindService(controller.getConnection());
    }

}
