/*
 * Shows a full-screen popup listing types fetched from the server, lets the user pick one, and
 * reports the pick through DismissAndShowListener. The constructor builds the view first, then
 * requests the types. The response replaces the shared datas list, puts a catch-all entry at the
 * front, and refreshes TypeListAdapter, which reads that field on every call. Tapping a row makes
 * it the only checked entry, dismisses the popup and passes its name and type to the listener;
 * showing and dismissing also notify the listener.
 */
package com.pelvolix.mlds.business.person.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.person.bean.TypeBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 积分类型选择Popwindow
 */
public class TypeChoicePopWindow extends PopupWindow {

    private View baseView, close;
    private Context ctx;
    /**
     * Starts empty so the adapter can report zero rows before the response arrives; onSuccess
     * replaces the whole list rather than filling it.
     */
    private List<TypeBean> datas = new ArrayList<>();
    private TypeListAdapter adapter = new TypeListAdapter();
    private ListView listView;
    /**
     * Kept as a field because the request is sent once, from the constructor, and its callback
     * must outlive that call.
     */
    private BaseLoadRequestHandler handler;
    /**
     * Optional; with no listener the popup still shows and dismisses, but a tapped row is only
     * checked and the popup stays open.
     */
    private DismissAndShowListener dismissListener;

    /**
     * The context is cast to Activity for the request handler, so a non-Activity context throws
     * here.
     */
    public TypeChoicePopWindow(Context context) {
        super(context);
        ctx = context;
        // init must run before the request, because the callback calls
        // adapter.notifyDataSetChanged and the list view must already hold the adapter.
        init();
        handler = new BaseLoadRequestHandler((Activity) ctx, new LoadRequesHandlerCallBack() {

            @Override
            public void onSuccess(Map<String, Object> params, String result) {
                Log.d("TypeChoicePop", "result=" + result);
                // If parsing yields null, the list becomes empty rather than null, so getCount
                // never dereferences null.
                datas = JsonUtils.parseToObjectList(result, TypeBean.class);
                if (datas != null) {
                    TypeBean typeBean = new TypeBean();
                    typeBean.setName("全部");
                    // The empty type is what the listener receives when the user picks this
                    // leading catch-all entry.
                    typeBean.setType("");
                    datas.add(0, typeBean);
                } else {
                    datas = new ArrayList<>();
                }
                adapter.notifyDataSetChanged();
            }
        });

        Map<String, Object> param = BaseRequestParams.sidParams();
        handler.sendRequest(RequestTask.getUrl("sys/getIntegralType"), param);
    }

    private void init() {
        baseView = LayoutInflater.from(ctx).inflate(R.layout.type_choice_popwindow_layout, null);
        this.setContentView(baseView);
        // 设置外部可点击
        this.setOutsideTouchable(true);
        /**
         * 该项必须设置 否则无法使menu处于焦点 进而无法响应内部的点击事件
         */
        this.setTouchable(true);
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置popwindow的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popwindow的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The alpha of 0xaa gives a semi-transparent black backdrop over the area the popup
        // covers.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0xaa, 0x00, 0x00, 0x00)));

        close = baseView.findViewById(R.id.close);
        listView = (ListView) baseView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * On API levels below N the window keeps its MATCH_PARENT height and drops 1dp below the
     * anchor.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.showAsDropDown(anchor, 0, (int) SizeUtil.dp2px(1));
        } else {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // For example, a 1920px-tall screen, an anchor bottom of 300px and 1dp = 3px give a
            // height of 1617px, so the popup fills only the space below the anchor.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom-DisplayUtils.dip2px(ctx,1);
            setHeight(height);
            // This is the three-argument overload, not this override, so it shows the window
            // without running this method again.
            showAsDropDown(anchor, 0, (int) SizeUtil.dp2px(1));
        }
        // onShow runs after the window is shown, on either branch.
        if (dismissListener != null) {
            dismissListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // The listener hears onDismiss after the window is gone, whether the close view, an
        // outside touch or a row tap caused it.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setDismissListener(DismissAndShowListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    class TypeListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler hodler = null;
            if (convertView == null) {
                hodler = new ViewHodler();
                convertView = LayoutInflater.from(ctx).inflate(R.layout.type_choice_item_layout, null);
                hodler.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            TypeBean bean = datas.get(position);
            hodler.checkbox.setText(bean.getName());
            // The bean is stored on the checkbox so the shared click listener can tell which row
            // was tapped.
            hodler.checkbox.setTag(bean);
            hodler.checkbox.setChecked(bean.isCheck());
            // One listener instance serves every row; recycled views get the same listener again
            // with the new bean in their tag.
            hodler.checkbox.setOnClickListener(listener);
            return convertView;
        }


        class ViewHodler {
            CheckBox checkbox;
        }

        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every entry first keeps the selection single: for three rows, tapping
                // the second leaves only that one checked.
                for (TypeBean bean : datas) {
                    bean.setCheck(false);
                }
                TypeBean bean = (TypeBean) v.getTag();
                bean.setCheck(true);
                TypeListAdapter.this.notifyDataSetChanged();
                if (dismissListener != null) {
                    // Dismissing first means the listener gets onDismiss before OnCallback for the
                    // same tap.
                    TypeChoicePopWindow.this.dismiss();
                    dismissListener.OnCallback(bean.getName(), bean.getType());
                }
            }
        };

    }

    // 当弹出和回收popwindow的回调事件
    public interface DismissAndShowListener {
        void onDismiss();

        void onShow();

        /**
         * Receives the chosen entry's name and its type value, which is empty for the leading
         * catch-all entry.
         */
        void OnCallback(String typeName, String typeValue);
    }


}
