/*
 * A full-width popup that lists the user's notes for the current course and slides in with the
 * bottom animation. The constructor builds a SimpleFragmentDao from the note list,
 * DetailNoteAdapter and the inflated content view, and requestNoteList adds the bean class, URL
 * and course parameters. It then starts loading through a BasePullToRefreshListView driven by
 * SimpleFragmentController. Tapping a note opens DetailNoteActivity for a result with that note's
 * content and id, and the close text dismisses the popup.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.adapter.DetailNoteAdapter;
import com.pelvolix.mlds.business.course.bean.DetailNoteBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * @内容摘要: 我的笔记弹出窗
 */
public class NoteListPopwindow extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView tv_close;
    private CourseDetailActivity activity;
    private PullToRefreshListView pull_refresh_list;
    private DetailNoteAdapter adapter;
    private List<Object> list;
    private View contentView;

    public NoteListPopwindow(Context context) {
        // The host must be a CourseDetailActivity; the cast is needed for detail data, window
        // metrics and the controller.
        super(context, null, R.style.Transparent_Dialog);
        activity = (CourseDetailActivity) context;

        contentView = LayoutInflater.from(context).inflate(R.layout.view_notelist, null);

        pull_refresh_list = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
        tv_close = (TextView) contentView.findViewById(R.id.tv_close);

        pull_refresh_list.setOnItemClickListener(this);
        tv_close.setOnClickListener(this);

        list = new ArrayList<Object>();

        adapter = new DetailNoteAdapter(context, list);
        adapter.setNoteListPopwindow(NoteListPopwindow.this);
        // Loading starts here, before the content view and size are set, and fills the same list
        // the adapter shows.
        requestNoteList(setUIDao(list, adapter, contentView));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        setContentView(contentView);
        setWidth(displayMetrics.widthPixels);
        // Sized to the full screen minus the status bar; for example, a 1920-pixel screen with a
        // 72-pixel bar gives a 1848-pixel popup.
        setHeight(displayMetrics.heightPixels - getStatusBarHeight());

        setAnimationStyle(R.style.AnimBottom);
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; if it is not found the id is 0 and
        // the height stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置UI与Dao
     *
     * @param list
     * @param adapter
     * @param baseView
     */
    private SimpleFragmentDao setUIDao(List<Object> list, BaseAdapter adapter, View baseView) {
        SimpleFragmentDao dao = new SimpleFragmentDao();

        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(baseView);

        return dao;
    }

    /**
     * 刷新笔记列表
     */
    public void refresh() {
        // Switches to pull-from-start mode and starts a refresh, then scrolls back to the top of
        // the list.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setRefreshing();
        pull_refresh_list.getRefreshableView().setSelection(0);
    }


    /**
     * 请求个人笔记列表
     *
     * @param dao
     */
    public void requestNoteList(SimpleFragmentDao dao) {
        dao.setJsonBean(DetailNoteBean.class);
        dao.setRequestUrl(RequestTask.getUrl("course/note/noteList"));
        dao.setParams(RequestParams.getCourseNoteList(activity.getDetailBean().getCourse_id(), 1));

        // Mode.BOTH allows pulling from either end; loading is started by otherLoadRequest below.
        BasePullToRefreshListView listView = new BasePullToRefreshListView(activity, new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH, ResourceUtils.getColor(R.color.white), "com.pelvolix.mlds.business.course.view.DetailNoteView");
        listView.otherLoadRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sets the static controller on SimpleActivity before the note screen starts.
        SimpleActivity.controllerImpl = activity.getController().getDisControllerImpl();

        Intent intent = new Intent(activity, DetailNoteActivity.class);
        intent.putExtra("course_id", activity.getDetailBean().getCourse_id());
        intent.putExtra("type", 1); // 回调参数
        // The tapped position is shifted down by one, so the first note row at position 1 reads
        // list index 0.
        intent.putExtra("content", ((DetailNoteBean) list.get(position - 1)).getContent());
        intent.putExtra("note_id", ((DetailNoteBean) list.get(position - 1)).getMy_id());
        // The note screen reports back to the activity under DetailTabBottomView.NOTE_TAG.
        activity.startActivityForResult(intent, DetailTabBottomView.NOTE_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                NoteListPopwindow.this.dismiss();
                break;
        }
    }

}
