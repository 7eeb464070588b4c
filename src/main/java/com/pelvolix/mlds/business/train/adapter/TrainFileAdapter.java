/*
 * Shows a fixed list of training files and drives their download state. The constructor prebuilds
 * one row view and holder per file, keyed by file_id, and getView returns that prebuilt view
 * instead of recycling convertView. Tapping a PDF row opens it once down_state is "finish";
 * otherwise it saves a TrainDownDao and starts TrainDownService. Tapping an image row opens
 * PhotoViewBySimpleActivity, and tapping a mid-download progress ring pauses the download through
 * the hosting activity. Broadcast handlers, routed by download_Broadcast, update the shared bean
 * and its cached views by file_id.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.view.PhotoViewBySimpleActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.business.train.controller.TrainDownDao;
import com.pelvolix.mlds.business.train.down.TrainDownService;
import com.pelvolix.mlds.business.train.view.GuideTabFragment;
import com.pelvolix.mlds.business.train.view.ScheduleDetailActivity;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.common.myview.view.RoundProgressBar;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainFileAdapter extends BaseAdapter {


    /**
     * Defines position order; the same bean objects are stored in trainFileBeans, so a state
     * change made through either is seen by both.
     */
    private List<TrainFileBean> list;
    //根据资源的资源ID找到文件的信息bean
    private Map<String, TrainFileBean> trainFileBeans = new HashMap<String, TrainFileBean>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * holders and views are keyed by file_id. If two beans share an id, the later one overwrites
     * the earlier, and both positions then return the same view.
     */
    private Map<String, ViewHolder> holders = new HashMap<String, ViewHolder>();
    private Map<String, View> views = new HashMap<String, View>();

    /**
     * Labels shown in tv_open for not-started, waiting, paused and readable files.
     */
    private static final String LOAD = "下载";
    private static final String WAIT = "等待";
    private static final String PAUSE = "暂停";
    private static final String OPEN = "阅读";

    public TrainFileAdapter(Context context, List<TrainFileBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        // Rows are built only here, once. A bean added to the list later has no holder, so getView
        // would get null for it and throw NullPointerException; the list must not grow after
        // construction.
        initUI();
    }

    private void initUI() {

        for (TrainFileBean bean : list) {
            // Inflated with a null parent, so the item layout's root layout params are not applied
            // against any container.
            View view = inflater.inflate(R.layout.item_train_file, null);

            ViewHolder holder = new ViewHolder();
            holder.iv_defalt = (ImageView) view.findViewById(R.id.iv_defalt);

            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_open = (TextView) view.findViewById(R.id.tv_open);
            holder.roundProgressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
            String fileId = bean.getFile_id();

            holders.put(fileId, holder);        //holders的集合中为每一个View做了holder布局对象
            views.put(fileId, view);    //views的集合中为每一个view根据fild id做了view
            trainFileBeans.put(fileId, bean);
        }
    }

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
        // The id is just the position, not the file_id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: each position always maps to its own prebuilt view, so views are
        // never shared between different files.
        final TrainFileBean trainFileBean = list.get(position);
        //根据position拿取每一个资源信息bean，再根据文件类型作处理
        final ViewHolder viewHolder = holders.get(trainFileBean.getFile_id());        //根据id找到每一个holder(就是View的布局包装器)
        final View view = views.get(trainFileBean.getFile_id());        //根据id找到每一个view
        //根据文件格式设置对应的图标
        viewHolder.iv_defalt.setImageDrawable(context.getResources().getDrawable(FileUtil.getFormatFileImg(trainFileBean.getFile_url())));        //获取文件格式图
        //设置title
        viewHolder.tv_title.setText(trainFileBean.getFile_name());
        //获取下载状态，根据这个下载状态决定显示阅读/暂停/下载
        String down_state = trainFileBean.getDown_state();
        //文件大小和已下载大小
        int fileSize = trainFileBean.getFileSize();
        // The ring's max is the file size and its progress is the bytes done; fileSize 1000 with
        // compeleteSize 250 draws a quarter ring.
        int compeleteSize = trainFileBean.getCompeleteSize();
        //设置圆形进度条大小和当前大小
        viewHolder.roundProgressBar.setMax(fileSize);
        viewHolder.roundProgressBar.setProgress(compeleteSize);


        Log.d("TrainFileAdapter", "trainFileBean.name=" + trainFileBean.getFile_name() + "     state=" + trainFileBean.getDown_state());
        //如果文件的状态是下载中，此时视图应该隐藏文字，显示圆形进度条
        if (down_state.equalsIgnoreCase("downing")) {
            viewHolder.roundProgressBar.setVisibility(View.VISIBLE);
            viewHolder.tv_open.setVisibility(View.GONE);
        }
        //如果文件状态是其他状态，显示“下载”
        else {
            viewHolder.tv_open.setVisibility(View.VISIBLE);
            viewHolder.roundProgressBar.setVisibility(View.GONE);
            viewHolder.tv_open.setText(LOAD);
            // The text starts as LOAD and is replaced for "pause", "finish" and "waitting"; any
            // unrecognised state keeps LOAD.
            if (down_state.equalsIgnoreCase("pause"))    //如果是暂停状态，显示暂停字样
            {
                viewHolder.tv_open.setText(PAUSE);
            } else if (down_state.equalsIgnoreCase("finish")) {
                viewHolder.tv_open.setText(OPEN);
            } else if (down_state.equalsIgnoreCase("waitting")) {
                viewHolder.tv_open.setText(WAIT);
            }

            //特殊情况，资源为图片时显示“阅读”
            if (isImage(trainFileBean.getFile_url())) {
                viewHolder.tv_open.setText(OPEN);
            }
        }


        // A new listener replaces the old one on each getView call, capturing this position's
        // bean.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A finished PDF is opened through the host activity's download control; any other
                // host type does nothing. An unfinished PDF starts downloading only when the
                // network check passes, otherwise a toast is shown.
                if (isPDF(trainFileBean.getFile_url())) {
                    String down_state = trainFileBean.getDown_state();
                    //如果已下载完成
                    if (down_state.equalsIgnoreCase("finish")) {
                        if (context instanceof TrainDetailTabActivity) {
                            ((TrainDetailTabActivity) context).getTrainDownControl().openFile(trainFileBean);
                        } else if (context instanceof ScheduleDetailActivity) {
                            ((ScheduleDetailActivity) context).getTrainDownControl().openFile(trainFileBean);
                        }
                    } else {
                        if (PhoneUtils.isNetworkOk(context)) {
                            startDownFile(trainFileBean);
                        } else {
                            ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
                        }
                    }
                } else if (isImage(trainFileBean.getFile_url())) {
                    // Images are opened by URL directly, with no download step and no down_state
                    // check.
                    Intent intent = new Intent(context, PhotoViewBySimpleActivity.class);
                    intent.putExtra("url", trainFileBean.getFile_url());    //把文件地址传递给下一个activity
                    ActivityUtils.startActivity(context, intent);
                }
            }
        });

        viewHolder.roundProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only happens while progress is strictly between 0 and max; a tap at 0 or
                // at full does nothing.
                if (viewHolder.roundProgressBar.getProgress() > 0 && viewHolder.roundProgressBar.getProgress() < viewHolder.roundProgressBar.getMax()) {
                    stopDownFile(trainFileBean);
                }
            }
        });

        return view;
    }

    /**
     * The task is persisted first, then the bean is marked "downing" and the ring is shown
     * immediately, before the service reports anything. The bean itself is passed to
     * TrainDownService as the "downBean" extra.
     */
    private void startDownFile(TrainFileBean bean) {
        // 保存下载任务
        TrainDownDao downDao = new TrainDownDao(bean);
        downDao.saveDao();
        bean.setDown_state("downing");

        ViewHolder viewHolder = holders.get(bean.getFile_id());
        if (viewHolder != null) {

            TextView tv_open = viewHolder.tv_open;
            RoundProgressBar roundProgressBar = viewHolder.roundProgressBar;
            tv_open.setVisibility(View.GONE);
            roundProgressBar.setVisibility(View.VISIBLE);
        }

        Intent intent = new Intent(context, TrainDownService.class);
        intent.putExtra("downBean", bean);
        context.startService(intent);
    }

    /**
     * Marks the bean paused and shows PAUSE locally right away, then asks the host to stop the
     * download by file_id. A TrainDetailTabActivity host forwards this through its guide fragment,
     * which is cast to GuideTabFragment.
     */
    private void stopDownFile(TrainFileBean bean) {
        bean.setDown_state("pause");
        ViewHolder viewHolder = holders.get(bean.getFile_id());
        if (viewHolder != null) {
            TextView tv_open = viewHolder.tv_open;
            RoundProgressBar roundProgressBar = viewHolder.roundProgressBar;
            tv_open.setVisibility(View.VISIBLE);
            tv_open.setText(PAUSE);
            roundProgressBar.setVisibility(View.GONE);
        }

        if (context instanceof TrainDetailTabActivity) {
            GuideTabFragment guideTabFragment = (GuideTabFragment) ((TrainDetailTabActivity) context).getGuideFragment();
            guideTabFragment.stopDownload(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), bean.getFile_id(), "pause");
        } else if (context instanceof ScheduleDetailActivity) {
            ((ScheduleDetailActivity) context).stopDownload(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), bean.getFile_id(), "pause");

        }
    }

    /**
     * state must be non-null; unrecognised states are ignored. All handlers are synchronized on
     * the adapter, so their bean and view updates do not interleave with each other.
     */
    public synchronized void download_Broadcast(String state, Intent intent) {
        if (state.equals("startdown")) {
            startDownload_Broadcast(intent);
        } else if (state.equals("downing")) {
            Log.d("TrainFileAdapter", "state=" + state);
            updateDownload_Broadcast(intent);
        } else if (state.equals("finish")) {
            finishDownload_Broadcast(intent);
        } else if (state.equals("pause")) {
            stopDownload_Broadcast(intent);
        }
    }


    /*  接收开始下载广播*/
    public synchronized void startDownload_Broadcast(Intent intent) {
        if (intent != null) {
            // 接收广播后，把下载状态改为下载中
            Log.i("此处操作：", "接收开始下载广播...");
            Bundle extras = intent.getExtras();
            String downFile_id = extras.getString("downFile_id");
            // Only the bean's state changes here, and unknown file ids are ignored; the ring
            // appears the next time getView renders this row.
            TrainFileBean trainFileBean = trainFileBeans.get(downFile_id);
            if (trainFileBean != null)
                trainFileBean.setDown_state("downing");

        }
    }

    /*  接收更新下载广播*/
    public synchronized void updateDownload_Broadcast(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            String downFile_id = extras.getString("downFile_id");
            // length is an increment, not a running total: it is added to both the bean's
            // compeleteSize and the ring. Progress 400 plus length 200 gives 600; against a max of
            // 1000 the ring stays, and once progress reaches 1000 or more the row switches to
            // OPEN.
            int length = extras.getInt("length");
            Log.d("TrainFileAdapter", "length=" + length);

            TrainFileBean trainFileBean = trainFileBeans.get(downFile_id);

            // 已下载长度加上本次下载的长度
            if (trainFileBean != null)
                trainFileBean.setCompeleteSize(trainFileBean.getCompeleteSize() + length);


            ViewHolder viewHolder = holders.get(downFile_id);
            if (viewHolder != null) {
                RoundProgressBar download_pb = viewHolder.roundProgressBar;
                // 用ProgressBar显示新的进度
                if (download_pb != null) {
                    download_pb.setProgress(download_pb.getProgress() + length);
                    TextView tv_open = viewHolder.tv_open;
                    Log.d("TrainFileAdapter", "download_pb.getMax()=" + download_pb.getMax());
                    // 如果已下载长度大于或等于文件大小，显示“阅读”
                    if (download_pb.getProgress() >= download_pb.getMax()) {
                        if (tv_open != null) {
                            tv_open.setText(OPEN);
                            tv_open.setVisibility(View.VISIBLE);
                        }
                        download_pb.setVisibility(View.GONE);
                    }
                    else {
                        download_pb.setVisibility(View.VISIBLE);
                        tv_open.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /*  接收完成下载广播*/
    public synchronized void finishDownload_Broadcast(Intent intent) {
        if (intent != null) {
            // 完成下载后，把下载状态改为完成下载
            Log.i("此处操作：", "接收下载完毕广播...");
            if (intent != null) {
                Bundle extras = intent.getExtras();
                String downFile_id = extras.getString("downFile_id");
                // Only the bean's state becomes "finish"; the switch of the view to OPEN is done
                // by the update handler once progress reaches max.
                TrainFileBean trainFileBean = trainFileBeans.get(downFile_id);
                if (trainFileBean != null)
                    trainFileBean.setDown_state("finish");
            }
        }
    }

    /*    接收暂停下载广播*/
    public synchronized void stopDownload_Broadcast(Intent intent) {
        if (intent != null) {
            // 下载暂停后，改变下载状态
            Log.i("此处操作：", "接收暂停下载广播...");
            if (intent != null) {
                Bundle extras = intent.getExtras();
                String downFile_id = extras.getString("downFile_id");
                // The new state comes from the broadcast. "pause" and "waitting" set their labels;
                // any other value leaves the text unchanged but still shows it.
                String down_state = extras.getString("down_state");
                TrainFileBean trainFileBean = trainFileBeans.get(downFile_id);

                ViewHolder viewHolder = holders.get(downFile_id);
                if (viewHolder != null) {
                    RoundProgressBar download_pb = viewHolder.roundProgressBar;
                    TextView tv_open = null;
                    // tv_open is only taken when the bean is known, so for an unknown id the OPEN
                    // override below cannot change any text.
                    if (trainFileBean != null) {
                        trainFileBean.setDown_state(down_state);
                        tv_open = viewHolder.tv_open;
                        if (tv_open != null) {
                            if (down_state.equals("pause")) {
                                tv_open.setText(PAUSE);
                            } else if (down_state.equals("waitting")) {
                                tv_open.setText(WAIT);
                            }
                            tv_open.setVisibility(View.VISIBLE);
                        }
                        if (download_pb != null) {
                            download_pb.setVisibility(View.GONE);
                        }
                    }

                    // 如果已下载长度等于文件大小，显示“阅读”
                    if (download_pb != null && download_pb.getProgress() == download_pb.getMax()) {
                        download_pb.setVisibility(View.GONE);
                        if (tv_open != null) {
                            tv_open.setText(OPEN);
                            tv_open.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    class ViewHolder {
        public ImageView iv_defalt;
        public TextView tv_title, tv_open;
        public RoundProgressBar roundProgressBar;
    }


    //判断资源是否为PDF
    public boolean isPDF(String url) {
        // A plain case-sensitive suffix test: "pdf" and "PDF" match, but "Pdf" does not. A null
        // url throws NullPointerException.
        return url.endsWith("pdf") || url.endsWith("PDF");
    }

    /**
     * Only jpg and png suffixes in all-lower or all-upper case count, so "jpeg" is not treated as
     * an image.
     */
    public boolean isImage(String url) {
        return url.endsWith("jpg") || url.endsWith("JPG")
                || url.endsWith("png") || url.endsWith("PNG");
    }

}
