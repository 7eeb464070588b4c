/*
 * Feeds a RecyclerView with activity rows, or with one placeholder row when the list is null or
 * empty. getItemCount and getItemViewType agree on that empty case through the EMPITY type, so
 * onCreateViewHolder inflates the empty layout and onBindViewHolder skips binding it. Otherwise
 * each position gets an ActiveHolder, which initData fills according to the bean's type string,
 * and a click hands that bean to the registered CallBack. Cover images go through the
 * application-wide imageLoader, with one type-specific drawable passed three times to
 * ImageLoaderHelper.configDisplay.
 */
package com.pelvolix.mlds.business.active.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.active.bean.ActiveListBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class ActiveRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Held as passed in, not copied; null is allowed and yields the placeholder row.
     */
    private List<ActiveListBean> list;
    private Context mContext;
    /**
     * Not null-checked on click, so setCallBack must run before any data row can be tapped.
     */
    private CallBack callBack;
    /**
     * -100 keeps the placeholder type apart from the 0 that the default getItemViewType returns
     * for data rows.
     */
    private static int EMPITY = -100;//空对象状态

    public interface CallBack{
        void work(ActiveListBean listBean);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public ActiveRecyAdapter(List<ActiveListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the EMPITY type gets the empty layout; every other type, including the default 0,
        // gets a data row.
        if (viewType==EMPITY) {
            return new ActiveEmptyHolder(LayoutInflater.from(mContext).inflate(R.layout.active_fragment_list_empty, parent, false));
        }
        return new ActiveHolder(LayoutInflater.from(mContext).inflate(R.layout.active_fragment_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The placeholder has no bean behind it, so binding stops before list.get, which would
        // fail on a null or empty list.
        if (getItemViewType(position) == EMPITY) {
            return;
        }
        initData(list.get(position), (ActiveHolder) holder);
        // A new listener is set on every bind, replacing the one from the holder's previous
        // position. It reads the bean at the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.work(list.get(position));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Any position reports EMPITY while the list is null or empty. Since getItemCount then
        // reports 1, only position 0 exists in that case.
        if (list==null||list.size()<=0) {
            return EMPITY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: a null or empty list gives 1 for the placeholder, while a list of 3 beans gives
        // 3.
        return list==null||list.size()==0 ? 1 :list.size();
    }

    /**
     * Uses the same type codes as ActiveAdapter.initEvent, but times are shown as raw strings and
     * the hint text is set without inserting the person count.
     */
    private void initData(ActiveListBean activeListBean,ActiveHolder holder) {
        holder.personCount.setText(activeListBean.getPerson_count());
        holder.title.setText(activeListBean.getName());
        // A null type throws NullPointerException. For unknown types only the count and title are
        // set here, and the other views keep what the recycled holder last showed.
        switch (activeListBean.getType()){
            case "1":
                holder.endTime.setVisibility(View.VISIBLE);
                holder.beginTime.setText(ResourceUtils.getString(R.string.train_begin_time)+activeListBean.getBegin_time());
                holder.endTime.setText(ResourceUtils.getString(R.string.train_end_time)+activeListBean.getEnd_time());
                // Only type "1" uses the train hint; types "2" to "5" all use the live hint.
                holder.activeShowShint.setText(ResourceUtils.getString(R.string.active_list_adapter_item_train_hint));
                ImageLoadDefault(holder.listImage,R.drawable.default_class,activeListBean.getCover());
                holder.typeImage.setImageResource(R.drawable.new_active_type_train);
                break;
            case "2":
                holder.endTime.setVisibility(View.VISIBLE);
                holder.beginTime.setText(ResourceUtils.getString(R.string.train_begin_time)+activeListBean.getBegin_time());
                holder.endTime.setText(ResourceUtils.getString(R.string.train_end_time)+activeListBean.getEnd_time());
                holder.activeShowShint.setText(ResourceUtils.getString(R.string.active_list_adapter_item_live_hint));
                ImageLoadDefault(holder.listImage,R.drawable.default_survey,activeListBean.getCover());
                holder.typeImage.setImageResource(R.drawable.new_active_type_survey);
                break;
            // Types "3" and "5" are bound identically here, with the same default drawable and
            // icon.
            case "3":
                holder.endTime.setVisibility(View.VISIBLE);
                holder.beginTime.setText(ResourceUtils.getString(R.string.train_begin_time)+activeListBean.getBegin_time());
                holder.endTime.setText(ResourceUtils.getString(R.string.train_end_time)+activeListBean.getEnd_time());
                holder.activeShowShint.setText(ResourceUtils.getString(R.string.active_list_adapter_item_live_hint));
                ImageLoadDefault(holder.listImage,R.drawable.default_exam_new,activeListBean.getCover());
                holder.typeImage.setImageResource(R.drawable.new_active_type_test);
                break;
            case "4":
                // Live items show the begin time alone and hide the end-time view; the other
                // branches set it visible again for holders recycled from a live row.
                holder.beginTime.setText(activeListBean.getBegin_time());
                holder.endTime.setVisibility(View.GONE);
                holder.activeShowShint.setText(ResourceUtils.getString(R.string.active_list_adapter_item_live_hint));
                ImageLoadDefault(holder.listImage,R.drawable.default_live,activeListBean.getCover());
                holder.typeImage.setImageResource(R.drawable.new_active_type_live);
                break;
            case "5":
                holder.endTime.setVisibility(View.VISIBLE);
                holder.beginTime.setText(ResourceUtils.getString(R.string.train_begin_time)+activeListBean.getBegin_time());
                holder.endTime.setText(ResourceUtils.getString(R.string.train_end_time)+activeListBean.getEnd_time());
                holder.activeShowShint.setText(ResourceUtils.getString(R.string.active_list_adapter_item_live_hint));
                ImageLoadDefault(holder.listImage,R.drawable.default_exam_new,activeListBean.getCover());
                holder.typeImage.setImageResource(R.drawable.new_active_type_test);
                break;
        }

    }

    /**
     * Loads the cover URL into img through the shared ZXYApplication.imageLoader, passing resId
     * for all three configDisplay arguments.
     */
    protected void ImageLoadDefault(ImageView img , int resId , String cover){
        ZXYApplication.imageLoader.displayImage(cover, img,ImageLoaderHelper.configDisplay(resId,resId,resId));
    }

    /**
     * Looks up the row's views once per holder so later binds reuse them; the ids come from
     * active_fragment_view_item.
     */
    public class ActiveHolder extends RecyclerView.ViewHolder {

        private TextView endTime;
        private TextView beginTime;
        private TextView personCount;
        private TextView activeShowShint;
        private TextView title;
        private ImageView listImage;
        private ImageView typeImage;

        public ActiveHolder(@NonNull View itemView) {
            super(itemView);
            endTime = itemView.findViewById(R.id.active_end_time);
            beginTime = itemView.findViewById(R.id.active_begin_time);
            personCount = itemView.findViewById(R.id.active_show_name);
            activeShowShint = itemView.findViewById(R.id.active_show_hint);
            title = itemView.findViewById(R.id.titleTxt);
            listImage = itemView.findViewById(R.id.logoImg);
            typeImage = itemView.findViewById(R.id.ivType);
        }
    }

    /**
     * Wraps the inflated empty-list layout; nothing is ever bound into it.
     */
    public class  ActiveEmptyHolder extends RecyclerView.ViewHolder {

        public ActiveEmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
