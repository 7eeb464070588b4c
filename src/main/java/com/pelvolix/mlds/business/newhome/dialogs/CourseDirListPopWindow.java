/*
 * Shows a full-screen bottom popup listing the directory entries of a CourseDetailActivity. Each
 * row is a NewDetailBriefBean rendered with its name and learning status. The row matching the
 * activity's current group and child position is highlighted, and getView reads that position
 * through activity.getNewDirView() on every call. Tapping a row dismisses the popup and, 200 ms
 * later, passes the row position to the DirListItemEnerListener. The list reference given to the
 * constructor is kept as is, so the caller's changes show up on the next redraw.
 */
package com.pelvolix.mlds.business.newhome.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.NewDetailBriefBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录
 */
public class CourseDirListPopWindow extends BottomPopupWindow {

    private ListView listView;
    /**
     * A raw list; every item must be a NewDetailBriefBean, or the cast in getView throws.
     */
    private List list;
    private CourseDetailActivity activity;
    private DirListAdapter adapter;
    private DirListItemEnerListener listener;
    /**
     * Bound to the main looper so the delayed item callback runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public CourseDirListPopWindow(CourseDetailActivity activity,List list) {
        this(activity, R.layout.course_dir_list_popwindow_layout);
        this.activity = activity;
        this.list = list;
        // A null list becomes an empty one, so getCount returns 0 rather than throwing.
        if(this.list == null){
            this.list = new ArrayList();
        }
        init();
    }

    /**
     * Used on its own, this constructor skips init, so no adapter or listeners are attached.
     */
    public CourseDirListPopWindow(Context context, int resource) {
        super(context, resource, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void init() {
        listView = ((ListView)getContentView().findViewById(R.id.list_view));
        adapter = new DirListAdapter();
        listView.setAdapter(adapter);

        getContentView().findViewById(R.id.exam_record_close_img)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The listener is read at click time, so one set after construction still receives
                // clicks.
                if(listener!=null){
                    // The 200 ms delay lets the dismiss start before the listener acts; the
                    // position is captured as a final parameter for the delayed run.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onItemClick(position);
                        }
                    },200);
                }
                dismiss();
            }
        });

        //设置popupWindow的背景为空，这个在实现点击空白区域关闭对话框无法回调dismiss()方法时需要，
        // 也是解决错误提示： "requires an explicit declaration of an implementation for ‘dimiss‘"
        View gap_view = getContentView().findViewById(R.id.gap_view);
        // The gap is 9/16 of the screen width, for example 607 px on a 1080 px wide screen.
        int gap_height = (int) (PhoneUtils.getScreenWidth(activity)*9/16F);
        ViewGroup.LayoutParams layoutParams = gap_view.getLayoutParams();
        layoutParams.height = gap_height;
        gap_view.setLayoutParams(layoutParams);
        this.setBackgroundDrawable(null);

        gap_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    class DirListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click path uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the tag, so each setter below must
            // reset its state for the new position.
            if(convertView == null){
                holder = new ViewHolder();
                convertView =  LayoutInflater.from(activity).inflate(R.layout.course_dir_list_item_layout,null);
                holder.top_view = convertView.findViewById(R.id.top_view);
                holder.bottom_view = convertView.findViewById(R.id.bottom_view);
                holder.dir_name_tv = (TextView)convertView.findViewById(R.id.dir_name_tv);
                holder.dir_state_tv = (TextView)convertView.findViewById(R.id.dir_state_tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            // The connector above the first row and below the last row are hidden; with a single
            // item both are hidden, because position 0 is also count-1.
            if(position == 0) {
                holder.top_view.setVisibility(View.INVISIBLE);
            }else{
                holder.top_view.setVisibility(View.VISIBLE);
            }
            if(position == getCount()-1) {
                holder.bottom_view.setVisibility(View.INVISIBLE);
            }else{
                holder.bottom_view.setVisibility(View.VISIBLE);
            }

            NewDetailBriefBean bean = (NewDetailBriefBean)getItem(position);
            holder.dir_name_tv.setText(bean.getName());
            // A row is highlighted only when its chapter position equals the current group
            // position and its section's selection item equals the current child position.
            if(activity.getNewDirView().getCurrent_groupPosition() ==bean.getChapter_positon()
            &&activity.getNewDirView().getCurrent_childPosition() ==bean.getDetailSectionBean().getSeletion_item()){
                holder.dir_name_tv.setTextColor(Color.parseColor("#FFA719"));
                holder.dir_state_tv.setTextColor(Color.parseColor("#FFA719"));
            }else{
                holder.dir_name_tv.setTextColor(Color.parseColor("#333333"));
                holder.dir_state_tv.setTextColor(Color.parseColor("#999999"));
            }

            // The literal-first equals handles a null status, so "incomplete" and "completed" map
            // to their labels and anything else, including null, shows 待学习.
            if("incomplete".equals(bean.getLesson_status())){
                holder.dir_state_tv.setText("学习中");
            }else if("completed".equals(bean.getLesson_status())){
                holder.dir_state_tv.setText("已完成");
            }else{
                holder.dir_state_tv.setText("待学习");
            }
            return convertView;
        }

        class  ViewHolder{
            View top_view;
            View bottom_view;
            TextView dir_name_tv;
            TextView dir_state_tv;
        }
    }

    public DirListItemEnerListener getListener() {
        return listener;
    }

    public void setListener(DirListItemEnerListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked row's position in the list given to the constructor.
     */
    public interface DirListItemEnerListener{
        void onItemClick(int position);
    }
}
