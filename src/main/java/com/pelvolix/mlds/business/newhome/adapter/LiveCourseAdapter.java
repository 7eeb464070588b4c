/*
 * Lists directory entries as radio-button rows and keeps a single checked entry in curBean. For
 * the CLASSIFY_TYPE key, bindData puts a synthetic 全部 entry for the selected parent at the top and
 * then decides which entry starts checked. That entry comes from the FilterCourseViews.cracheMaps
 * cache, so the same instance and its check state survive a rebind. A tap moves the check to the
 * tapped entry and reports it, together with this adapter's level, to the listener.
 */
package com.pelvolix.mlds.business.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.newhome.plugins.FilterCourseViews;
import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveCourseAdapter extends BaseAdapter implements View.OnClickListener {

    private Context ctx;
    private List<DirBean> data = new ArrayList<>();
    private int level;
    private int showLive;
    private DirBean curBean;
    private OnItemClickListener listener;
    /**
     * Shared by all instances; bindData compares curBean with it by identity.
     */
    public static DirBean S_SELECTBEAN;

    public LiveCourseAdapter(Context ctx, int level, int showLive) {
        this.ctx = ctx;
        this.level = level;
        this.showLive = showLive;
    }

    /**
     * Creates the 全部 entry once per parent id and names its parent only when level is above 1. It
     * inserts the entry at index 0, so data.get(1) then holds the first real entry.
     */
    private DirBean addAllDirBean(DirBean resultBen) {

        if (FilterCourseViews.cracheMaps.get(resultBen.getMy_id()) == null) {
            DirBean newBean = new DirBean();
            newBean.setName("全部");

            if (level > 1) {
                newBean.setByName(resultBen.getName());
            }

            newBean.setRule_id(resultBen.getRule_id());
            newBean.setById(resultBen.getMy_id());

            FilterCourseViews.cracheMaps.put(newBean.getById(), newBean);
        }

        DirBean curBean = FilterCourseViews.cracheMaps.get(resultBen.getMy_id());

        data.add(0, curBean);
        return curBean;
    }

    /**
     * key must be non-null whenever list has items, because it is compared with equals. An empty
     * list leaves data empty and only notifies.
     */
    public void bindData(DirBean selectBean, List<DirBean> list, HashMap<String, List<DirBean>> cracheMaps, String key) {
        data.clear();

        if (!ListUtils.isEmpty(list)) {
            data.addAll(list);

            if (key.equals("CLASSIFY_TYPE")) {
                DirBean curBean = addAllDirBean(selectBean);


                //检索出默认选中的项
                if (curBean.isCheck()) {
                    this.curBean = curBean;
                } else {
                    // When the 全部 entry is unchecked, the first checked entry of list wins. If
                    // none is checked and cracheMaps is given, the first real entry is chosen, and
                    // it is marked checked only when it has children in cracheMaps.
                    this.curBean = isCheck(list);//检索是否有选中的
                    if (this.curBean == null) { //如果没有选中的, 默认选中第一个
                        if (cracheMaps != null) {
                            this.curBean = data.get(1);
                            if (!ListUtils.isEmpty(cracheMaps.get(this.curBean.getMy_id()))) {
                                this.curBean.setCheck(true);
                            }
                        }
                    }
                }

                // For an entry with no children, the check is kept only if the entry is the same
                // object held in S_SELECTBEAN. This step is skipped when cracheMaps is null.
                if (S_SELECTBEAN != null && cracheMaps != null && ListUtils.isEmpty(cracheMaps.get(this.curBean.getMy_id()))) {
                    if (this.curBean == S_SELECTBEAN) {
                        this.curBean.setCheck(true);
                    } else {
                        this.curBean.setCheck(false);
                    }
                }
            }
        }

        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        DirBean dirBean = data.get(position);

        if (convertView == null) {
            if (showLive == 1) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.live_type_adapter_item, null);
            } else {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.live_adapter_item, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.itemRb = (RadioButton) convertView.findViewById(R.id.item_rb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The row position is stored on the radio button's tag and the holder on the row's tag,
        // which is how onClick finds the bean.
        viewHolder.itemRb.setTag(position);
        viewHolder.itemRb.setText(dirBean.getName());
        viewHolder.itemRb.setChecked(dirBean.isCheck());

        // Rendering also points curBean at any checked entry, so curBean follows check changes
        // made outside onClick.
        if (dirBean.isCheck()) {
            this.curBean = dirBean;
        }

        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Unchecks the previous choice first so that only one entry stays checked.
        if (curBean != null) {
            curBean.setCheck(false);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Integer poi = (Integer) viewHolder.itemRb.getTag();
        curBean = data.get(poi);
        curBean.setCheck(true);
        notifyDataSetChanged();

        if (listener != null) {
            listener.onItemClick(level, curBean);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int level, DirBean curBean);
    }

    /**
     * 当前是否选中
     */
    private DirBean isCheck(List<DirBean> data) {
        // Returns the first checked entry, or null for an empty list or when no entry is checked.
        if (ListUtils.isEmpty(data)) {
            return null;
        }
        for (DirBean dirBean : data) {
            if (dirBean.isCheck()) {
                return dirBean;
            }
        }
        return null;
    }

    class ViewHolder {
        RadioButton itemRb;
    }

}
