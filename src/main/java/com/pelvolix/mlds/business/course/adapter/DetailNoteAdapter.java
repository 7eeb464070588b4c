/*
 * Shows a course's notes as a list in which each row has content, a formatted creation time and a
 * delete control. Tapping delete opens a confirm popup. Confirming checks the course apply status
 * and the network, records the note in deleteBean and sends a delete request whose reply reaches
 * deleteNoteHandler. A success reply calls notifyDataSetChanged. This class overrides that method
 * to remove deleteBean from the list and, when the list becomes empty, refresh the attached
 * NoteListPopwindow.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;
import com.pelvolix.mlds.business.course.bean.DetailNoteBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.NoteListPopwindow;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

public class DetailNoteAdapter extends ListAdapter {
    private CourseDetailActivity activity;
    private BaseTabView parentView;
    private NoteListPopwindow noteListPopwindow;

    public DetailNoteAdapter(Context context,
                             List<Object> list) {
        super(context, list);
        // If the context is not a CourseDetailActivity the constructor returns early and leaves
        // activity null. The popup and the status checks below rely on activity.
        if (!(context instanceof CourseDetailActivity)) {
            return;
        }
        this.activity = (CourseDetailActivity) context;
        // Resets the shared static deleteOpen flag of LeftDeleteView each time an adapter is
        // built.
        LeftDeleteView.deleteOpen = false;
    }

    public void setBaseTabView(BaseTabView parentView) {
        this.parentView = parentView;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        final DetailNoteBean currentBean = (DetailNoteBean) list.get(position);
        // Holder lookups happen once per new row; recycled rows reuse the holder stored as the
        // view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = super.getView(position, convertView, parent);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.delTxt = convertView.findViewById(R.id.delTxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.content.setText(currentBean.getContent());
        // Formats the creation time with the pattern yyyy-MM-dd HH:mm.
        holder.time.setText(TimeUtils.getSystemTimeFormatForQuestion(currentBean.getCreate_time(), "yyyy-MM-dd HH:mm"));
        // The delete listener is replaced on every bind so that it captures the bean now shown in
        // this row.
        holder.delTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelePopup(currentBean);
            }
        });
        return convertView;
    }

    /**
     * The note whose deletion is pending. It stays set after the request, and each later
     * notifyDataSetChanged call removes it from the list again.
     */
    public DetailNoteBean deleteBean;

    public void showDelePopup(final DetailNoteBean currentBean) {
        final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.prompt));
        popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_note_delete_hint));
        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refused status shows a toast and returns without dismissing the popup. Only
                // status 4 with a working network dismisses the popup and sends the request.
                if (activity.getDetailBean().getApply_status() == 0) {
                    ToastUtils.show(activity, activity.preStr(R.string.course_detail_notedelete_noauthor_hint));
                    return;
                } else if (activity.getDetailBean().getApply_status() != 4) {
                    ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
                    return;
                }
                if (!PhoneUtils.isNetworkOk(activity)) {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                } else {
                    popupWindow.dismiss();
                    // deleteBean is set before the request so the handler's success path knows
                    // which note to drop.
                    deleteBean = currentBean;
                    requestDeleteNote(deleteBean.getMy_id(), deleteNoteHandler);
                }
            }
        });
    }

    private Handler deleteNoteHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 4 shows the generic delete-failure toast, code 7 shows the message from the
            // BaseJson reply, and code 3 triggers the list removal. Other codes are ignored.
            switch (msg.what) {
                case 4:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_note_delete_fail));
                    break;
                case 7:
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 3:
                    notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    public void requestDeleteNote(String noteId, Handler handler) {
        RequestTask.task(RequestTask.getUrl("course/note/deleteNote"), RequestParams.getCourseNoteDeleteNote(noteId), handler);
    }

    @SuppressLint("InflateParams")
    @Override
    public View inflate() {
        return LayoutInflater.from(context).inflate(R.layout.course_view_detail_note_item, null);
    }

    @Override
    public void notifyDataSetChanged() {
        // Every call removes deleteBean, whoever makes the call. Once that note is gone, further
        // calls remove nothing unless an equal element is still in the list.
        list.remove(deleteBean);
        if (list.size() == 0) {
            if (noteListPopwindow != null)
                noteListPopwindow.refresh();
        }
        // The list is changed before super.notifyDataSetChanged so that observers see the reduced
        // count.
        super.notifyDataSetChanged();
    }

    private class ViewHolder {
        public TextView content;
        public TextView time;
        public View delTxt;

    }

    public void setNoteListPopwindow(NoteListPopwindow noteListPopwindow) {
        this.noteListPopwindow = noteListPopwindow;
    }
}
