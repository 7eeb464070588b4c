/*
 * Shows one course note on the detail screen, with buttons to write a note, open the full note
 * list and delete the shown note. refrashUI sets the displayed note and hides the item when given
 * null. Deleting goes through a confirm popup that checks enrollment and network before sending
 * the request, whose reply lands in deleteNoteHandler. A successful delete asks the activity's
 * controller to reload notes into the activity's noteHandler rather than updating this view. The
 * host must be a CourseDetailActivity, which supplies the detail bean, input view and controller.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.DetailNoteBean;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

public class NewCourseDetailNoteView extends LinearLayout implements View.OnClickListener {

    CourseDetailActivity activity;
    private DetailNoteBean detailNoteBean;
    private TextView tv_edit_note;
    private TextView tv_note_more;
    private TextView tv_note_title;
    private TextView content;
    private TextView time;
    private TextView delTxt;
    private LinearLayout ll_note_item;
    /**
     * Public, and replaced by a new popup on every tap of the more button.
     */
    public NoteListPopwindow noteListPopwindow;


    public NewCourseDetailNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_new_course_detail_noteview, this, true);
        activity = (CourseDetailActivity) context;
        tv_edit_note = (TextView) findViewById(R.id.tv_edit_note);
        tv_note_more = (TextView) findViewById(R.id.tv_note_more);
        tv_note_title = (TextView) findViewById(R.id.tv_note_title);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        delTxt = (TextView) findViewById(R.id.delTxt);
        ll_note_item = (LinearLayout) findViewById(R.id.ll_note_item);

        tv_edit_note.setOnClickListener(this);
        tv_note_more.setOnClickListener(this);
        delTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_note_more:
                //笔记列表
                noteListPopwindow = new NoteListPopwindow(activity);
                noteListPopwindow.showAtLocation(activity.getBaseView(), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.tv_edit_note:
                // Writing is allowed only with apply status 4. Status 0 shows the no-permission
                // hint, and any other status shows the not-started hint, built by replacing %s in
                // one string with another.
                if (activity.getDetailBean().getApply_status() == 0) {
                    ToastUtils.show(activity, activity.preStr(R.string.course_detail_notepad_noauthor_hint));
                } else if (activity.getDetailBean().getApply_status() != 4) {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_nostart)
                            .replace("%s", ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint3)));
                } else {
                    activity.getInputContentView().showView(DetailInputContentView.NOTE_CONTENT);
                }
                break;
            case R.id.delTxt:
                // Passes the note currently on screen, which is whatever refrashUI last set.
                showDelePopup(detailNoteBean);
                break;
        }
    }

    public void refrashUI(DetailNoteBean detailNoteBean) {
        this.detailNoteBean = detailNoteBean;
        if (detailNoteBean == null) {
            ll_note_item.setVisibility(GONE);
        } else {
            ll_note_item.setVisibility(VISIBLE);
            content.setText(detailNoteBean.getContent());
            // The creation time is shown as year-month-day hour:minute.
            time.setText(TimeUtils.getSystemTimeFormatForQuestion(detailNoteBean.getCreate_time(),
                    "yyyy-MM-dd HH:mm"));
        }
    }


    public void showDelePopup(final DetailNoteBean currentBean) {
        final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.prompt));
        popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_note_delete_hint));

        // The left button only closes the popup; the right button confirms the delete.
        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same enrollment checks as writing, then checks the network; any failure
                // leaves the popup open, and only when all pass is the popup closed and the delete
                // sent.
                if (activity.getDetailBean().getApply_status() == 0) {
                    ToastUtils.show(activity, activity.preStr(R.string.course_detail_notedelete_noauthor_hint));
                    return;
                }
                if (activity.getDetailBean().getApply_status() != 4) {
                    ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
                    return;
                }

                if (!PhoneUtils.isNetworkOk(activity)) {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }
                popupWindow.dismiss();
                requestDeleteNote(currentBean.getMy_id(), deleteNoteHandler);
            }
        });
    }

    public void requestDeleteNote(String my_id, Handler handler) {
        // The server reply is posted to the given handler; showDelePopup passes deleteNoteHandler.
        RequestTask.task(RequestTask.getUrl("course/note/deleteNote"), RequestParams.getCourseNoteDeleteNote(my_id), handler);
    }

    /**
     * [删除笔记消息回调]
     */
    private Handler deleteNoteHandler = new Handler(new Handler.Callback() {
        // Created with the Callback-only Handler constructor, so it runs on the looper of the
        // thread that constructs this view.
        @Override
        public boolean handleMessage(Message msg) {
            // A what of 3 reloads notes into the activity's noteHandler, 4 shows the
            // delete-failure hint, and 7 shows the server message from the BaseJson in obj. Other
            // codes are ignored but still reported as handled.
            switch (msg.what) {
                case 3:
                    activity.getController().requestNote(activity.getCourseId(), activity.noteHandler);
                    break;

                case 4:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_note_delete_fail));
                    break;

                case 7:
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
            }

            return true;
        }
    });


    public TextView getContent() {
        return content;
    }


    public TextView getTime() {
        return time;
    }

    public TextView getTv_note_title() {
        return tv_note_title;
    }

    public LinearLayout getLl_note_item() {
        return ll_note_item;
    }


    public NoteListPopwindow getNoteListPopwindow() {
        return noteListPopwindow;
    }
}
