/*
 * Shows the offline courses loaded through `OfflineController` into `courseInfoBeans`, the list
 * the adapter displays. Every update path clears and refills this list or edits it in place, then
 * notifies the adapter. Changes come from four places: a broadcast receiver, results passed on by
 * the host activity for the course last tapped, the edit bar's delete, and long-press popups.
 * `showPage` switches to the no-data layout when the list is empty, calls
 * `FileUtil.deleteCourseDownload` and tells the host through `OfflineCourseImpl`. The receiver and
 * a service binding are set up in `initEvent` and released in `onDestroyView`.
 */
package com.pelvolix.mlds.business.offline.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.adapter.OfflineCourseAdapter;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.controller.OfflineController;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.myview.popupwindow.DeleteCarchPup;
import com.pelvolix.mlds.common.myview.popupwindow.DeleteFilePupWindow;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Name:OfflineCourseFragment
 * Description:离线课程Fragment（离线视频内容的fragment）页
 */
public class OfflineCourseFragment extends SimpleFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, OfflineController.OfflineControllerImpl, AdapterView.OnItemLongClickListener {

    private Activity activity;

    private ListView courseListView;
    private LinearLayout nodataLayout;

    private OfflineController controller;
    private List<OfflineCourseInfoBean> courseInfoBeans;
    private OfflineCourseAdapter adapter;
    /**
     * Tracks whether every row is checked. It takes the adapter's return value and is reset by the
     * host through `setAllCheck`.
     */
    private boolean isAllCheck = false;
    /**
     * Null until the host activity sets it. Each use here checks for null first, so callbacks are
     * skipped until then.
     */
    private OfflineCourseImpl couseImpl;

    @Override
    public int getLayout() {
        return R.layout.offline_fragment_list;
    }

    @Override
    protected void initView() {
        courseListView = (ListView) baseView.findViewById(R.id.doc_base_listview);
        nodataLayout = (LinearLayout) baseView.findViewById(R.id.layout_no_data);
    }

    @Override
    protected void initEvent() {
        activity = getActivity();
        controller = new OfflineController(activity, this);
        // The adapter holds this same list instance, so every later update changes it in place and
        // calls `notifyDataSetChanged` instead of replacing it.
        courseInfoBeans = new ArrayList<>();
        courseInfoBeans.addAll(controller.getCourseInfoBean());
        // If `couseImpl` is not yet set, an empty first load still shows the no-data view but does
        // not notify the host.
        showPage();
        adapter = new OfflineCourseAdapter(activity, courseInfoBeans);
        courseListView.setAdapter(adapter);
        courseListView.setOnItemClickListener(this);
        courseListView.setOnItemLongClickListener(this);
        nodataLayout.setOnClickListener(this);
        IntentFilter refreshFilter = new IntentFilter(
                "com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
        // From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this
        // app; below it, the app's signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(refreshReceiver, refreshFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(refreshReceiver, refreshFilter, "cn.com.crc.mlearning.permission.OFFLINE_REFRESH", null);
        }
        Intent service = new Intent(activity, OfflineDownloadService.class);
        // This is a separate binding from the activity's. `deleteDownload` reaches the service
        // through this controller's binder, so this connection must be established first.
        activity.bindService(service, controller.getConnection(), Context.BIND_AUTO_CREATE);
    }

    /**
     * An empty or missing list shows the no-data view, calls `FileUtil.deleteCourseDownload` and
     * tells the host to hide its edit controls. Otherwise it shows the list.
     */
    private void showPage() {
        if (ListUtils.isEmpty(courseInfoBeans)) {
            nodataLayout.setVisibility(View.VISIBLE);
            courseListView.setVisibility(View.GONE);
            FileUtil.deleteCourseDownload();
            if (couseImpl != null) {
                couseImpl.nodaClose();
            }
        } else {
            nodataLayout.setVisibility(View.GONE);
            courseListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The row tapped last. The no-argument `reshAdapter` and `reshProgress(int)` act on it, so
     * they rely on `onItemClick` having run first.
     */
    private OfflineCourseInfoBean currentInfoBean;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        currentInfoBean = courseInfoBeans.get(position);
        Intent intent = new Intent(activity, OfflineCourseListActivity.class);
        intent.putExtra("course_id", currentInfoBean.getCourse_id());
        intent.putExtra("course_name", currentInfoBean.getName());
        // Started on the activity, so the result goes to `OfflineActivity.onActivityResult`, which
        // calls back `reshAdapter` or `reshProgress` here.
        activity.startActivityForResult(intent, OfflineCourseListActivity.CARCHCOURSECODE);
    }

    public List<OfflineCourseInfoBean> getCourseInfoBeans() {
        return courseInfoBeans;
    }

    public void onRefreshCourse() {
        // Reloads the full list from the controller rather than patching it, then updates the
        // view.
        courseInfoBeans.clear();
        courseInfoBeans.addAll(controller.getCourseInfoBean());
        showPage();
        adapter.notifyDataSetChanged();
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each extra is checked on its own, so one broadcast can trigger several updates. Each
            // must equal its own key exactly, for example "add" set to "add". The "delete" case
            // acts on `currentInfoBean`, while "delete_choose" and "study" use the broadcast's
            // course_id.
            String add = intent.getStringExtra("add");
            if (!TextUtils.isEmpty(add) && add.equals("add")) {
                onRefreshCourse();
            }
            String delete = intent.getStringExtra("delete");
            if (!TextUtils.isEmpty(delete) && delete.equals("delete")) {
                reshAdapter();
            }
            String deleteAll = intent.getStringExtra("delete_choose");
            if (!TextUtils.isEmpty(deleteAll) && deleteAll.equals("delete_choose")) {
                reshAdapter(intent.getStringExtra("course_id"));
            }
            String study = intent.getStringExtra("study");
            String course_id = intent.getStringExtra("course_id");
            if (!TextUtils.isEmpty(study) && study.equals("study")) {
                int progress = intent.getIntExtra("progress", 0);
                reshProgress(progress, course_id);
            }
        }
    };

    public void openDelete(boolean open) {
        // The adapter is null before `initEvent`, so calls before then are ignored.
        if (adapter != null) {
            adapter.openDelete(open);
        }
    }

    public void setAllCheck(boolean allCheck) {
        isAllCheck = allCheck;
    }

    public void allCheckDelete(TextView txtAllCheck) {
        // The label is set from the old flag before toggling. For example, if `isAllCheck` is
        // false, the label becomes cancel, the adapter is asked to check all rows, and the flag
        // takes the adapter's result.
        if (!isAllCheck) {
            txtAllCheck.setText(preStr(R.string.offline_fragment_cancle_check_btn));
        } else {
            txtAllCheck.setText(preStr(R.string.offline_fragment_delete_all_btn));
        }
        isAllCheck = adapter.setAllCheckBox(!isAllCheck);
    }

    /**
     * 删除选中的课程
     */
    public void deleteCourse() {
        // If no row is checked, a hint is shown and no popup opens.
        if (!controller.hasCheckCourseDelete(courseInfoBeans)) {
            ToastUtils.show(activity, preStr(R.string.offline_fragment_delete_empty_hint));
        } else {
            sureDete(false);
        }
    }

    private void sureDete(boolean unmarkOnCancel) {
        final DeleteFilePupWindow deleteFilePupWindow = new DeleteFilePupWindow(activity, new DeleteFilePupWindow.DeleFilePupImpl() {
            // On confirm, `controller.deleteCourse` returns the beans it removed, and those are
            // dropped from the list. If the list is then empty, the no-data view shows and the
            // host resets its bar. Any exception is printed and the list stays as it was.
            @Override
            public void startDelete() {
                try {
                    courseInfoBeans.removeAll(controller.deleteCourse(courseInfoBeans));
                    adapter.notifyDataSetChanged();
                    if (ListUtils.isEmpty(courseInfoBeans)) {
                        nodataLayout.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        if (couseImpl != null) {
                            couseImpl.changeDelete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        deleteFilePupWindow.showPopup(ResourceUtils.getString(R.string.offline_detail_course_delete_nohint));
        if (unmarkOnCancel) {
            // A long press marks rows before asking, so cancelling it unmarks them again.
            deleteFilePupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFilePupWindow.dismiss();
                    // Unchecks every row through the adapter. This covers both the single-row and
                    // the all-rows long-press cases.
                    adapter.setAllCheckBox(false);
                }
            });
        }
    }


    public void reshAdapter() {
        // Removes the stored record through LitePal's `delete`, then drops the bean from the list
        // and redraws.
        currentInfoBean.delete();
        courseInfoBeans.remove(currentInfoBean);
        adapter.notifyDataSetChanged();
        showPage();
    }

    public void reshAdapter(String id) {
        // Finds the first bean whose course_id equals `id`. A null `id` matches nothing, and when
        // nothing matches the list is left unchanged.
        OfflineCourseInfoBean deleteInfoBean = null;
        for (OfflineCourseInfoBean bean : courseInfoBeans) {
            if (bean.getCourse_id().equals(id)) {
                deleteInfoBean = bean;
                break;
            }
        }
        if (deleteInfoBean != null) {
            deleteInfoBean.delete();
            courseInfoBeans.remove(deleteInfoBean);
            adapter.notifyDataSetChanged();
            showPage();
        }
    }

    public void reshProgress(int progress) {
        // The in-memory row is updated and redrawn first, then the controller persists the
        // progress for the same course_id.
        currentInfoBean.setProgress(progress);
        adapter.notifyDataSetChanged();
        controller.reshCourseProgress(progress, currentInfoBean.getCourse_id());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the no-data area reloads the list. If it is still empty, a hint shows and the
        // host's edit button is hidden; the cast assumes the host is `OfflineActivity`.
        if (id == R.id.layout_no_data) {
            onRefreshCourse();
            if (ListUtils.isEmpty(courseInfoBeans)) {
                ToastUtils.show(activity, preStr(R.string.offline_fragment_delete_empty_course));
                ((OfflineActivity) activity).getDeleteBtn().setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void deleteDownload(String url, String time, String fileName) {
        // Forwards the controller callback to the bound service's binder, so the service must
        // already be connected.
        controller.getMyBinder().deleteDownload(url, time, fileName);
    }


    /**
     * The host implements these: `changeDelete` resets its edit bar, `nodaClose` hides it when the
     * list is empty, and `isIdOpenDelete` reports whether editing is open.
     */
    public interface OfflineCourseImpl {
        void changeDelete();

        boolean isIdOpenDelete();

        void nodaClose();
    }

    public void setCouseImpl(OfflineCourseImpl couseImpl) {
        this.couseImpl = couseImpl;
    }


    /**
     * The database update and reload run off the main thread. Both are scoped to the logged-in org
     * and user, and the whole list is reloaded, not just one item. The list is then refilled and
     * redrawn on the main thread.
     */
    public void reshProgress(final int progress, final String course_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("progress", progress);
                    DataSupport.updateAll(OfflineCourseInfoBean.class, values,
                            "orgName = ? and user_id = ? and course_id = ?", ZXYApplication.getLogin_Org(),
                            ZXYApplication.getUserId_2(), course_id);
                    final List<OfflineCourseInfoBean> beans = DataSupport.where("orgName = ? and user_id = ?", ZXYApplication.getLogin_Org(),
                            ZXYApplication.getUserId_2()).find(OfflineCourseInfoBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            courseInfoBeans.clear();
                            courseInfoBeans.addAll(beans);
                            showPage();
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showPage();
                adapter.notifyDataSetChanged();
            } else if (msg.what == 1) {
                adapter.notifyDataSetChanged();
                if (courseInfoBeans.size() > 0) {
                }
            }
        }
    };


    @Override
    public void onDestroyView() {
        try {
            // Both calls share one try block: if unregistering throws, the exception is printed
            // and unbinding is not attempted.
            activity.unregisterReceiver(refreshReceiver);
            activity.unbindService(controller.getConnection());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results with this request code the same way as the activity's handler: "delete"
        // removes `currentInfoBean` and "study" applies its progress.
        if (requestCode == 50009 && resultCode == Activity.RESULT_OK && data != null) {
            String delete = data.getStringExtra("delete");
            if (!TextUtils.isEmpty(delete) && delete.equals("delete")) {
                reshAdapter();
            }
            String study = data.getStringExtra("study");
            if (!TextUtils.isEmpty(study) && study.equals("study")) {
                int progress = data.getIntExtra("progress", 0);
                reshProgress(progress);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // "Single" marks only row `i`, and "all" marks every row. Both then confirm with
        // cancel-unmarking turned on. Returning true consumes the press, so `onItemClick` does not
        // also open the course.
        DeleteCarchPup deleteCarchPup = new DeleteCarchPup();
        deleteCarchPup.showDeltePup(activity, "删除该文件", new DeleteCarchPup.DeleteFileImple() {
            @Override
            public void deleteSingleFile() {
                courseInfoBeans.get(i).setSelectDelete(true);
                sureDete(true);
            }

            @Override
            public void deleteAllFile() {
                for (OfflineCourseInfoBean bean : courseInfoBeans) {
                    bean.setSelectDelete(true);
                }
                sureDete(true);
            }
        });
        return true;
    }
}
