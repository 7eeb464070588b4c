/*
 * Shows a full-screen dimmed popup with up to three cascading list columns for picking a DirBean
 * from a tree whose children are looked up in a map keyed by the parent's my_id. bind or
 * bindNewData stores the map, picks a root and calls distribute. distribute refills each column
 * from a given level downward and preselects the first child for the next column. Adapter item
 * clicks come back through onItemClick, which updates the selection and refills the columns. A
 * bean with no children dismisses the popup and goes to the tree listener. The stored map blocks
 * rebinding until reset clears it.
 */
package com.pelvolix.mlds.business.newhome.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.newhome.adapter.LiveCourseAdapter;
import com.pelvolix.mlds.business.newhome.plugins.FilterCourseViews;
import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.Util;

import java.util.HashMap;
import java.util.List;

/**
 * <p>Package:com.pelvolix.mlds.business.newhome.dialogs</p>
 * <p>Description: 直播的PopupWindow</p>
 *
 */

public class LivePopWindow extends PopupWindow implements LiveCourseAdapter.OnItemClickListener {
    /**
     * Number of hierarchy levels; it sizes the three parallel arrays below and bounds every level
     * loop.
     */
    private final
    int LEVES = 3;
    public static final String CLASSIFY_TYPE = "CLASSIFY_TYPE";

    /**
     * Either CLASSIFY_TYPE or LATEST_HOT_TYPE, set by whichever bind method ran, and handed to the
     * adapters on every distribute.
     */
    private String type;

    private DismissAndShowListener dismissListener;
    private Context ctx;
    private View baseView;

    private ListView[] listViews = new ListView[LEVES];
    private LiveCourseAdapter[] adapters = new LiveCourseAdapter[LEVES];
    /**
     * Lists children under their parent's my_id, with the top level under the key "ParentId"; null
     * until bound.
     */
    private HashMap<String, List<DirBean>> curentMap;
    private DirBean root;
    /**
     * selectBeans[i] is the parent whose children column i shows; null means the column gets a
     * null list.
     */
    private DirBean[] selectBeans = new DirBean[LEVES];
    private FilterCourseViews.OnTreeItemClickListener treeItemListener;
    public static final String LATEST_HOT_TYPE = "LATEST_HOT_TYPE";
    /**
     * Picks the three-column layout when 3 and sets how many columns, counted from the first,
     * become visible.
     */
    private int showLive;

    public LivePopWindow(Context ctx, int showLive) {
        super(ctx);
        this.ctx = ctx;
        this.showLive = showLive;
        init();
    }

    private void init() {
        if (showLive == 3) {
            baseView = LayoutInflater.from(ctx).inflate(R.layout.live_pop_window_layout, null);
        } else {
            baseView = LayoutInflater.from(ctx).inflate(R.layout.live_type_pop_window_layout, null);
        }
        setContentView(baseView);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Black at alpha 170 of 255 dims whatever sits behind the popup.
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(170, 0, 0, 0));
        setBackgroundDrawable(colorDrawable);
        baseView.findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss below, so the DismissAndShowListener is told
                // as well.
                dismiss();
            }
        });
        initViews();
    }

    private void initViews() {
        int[] ids = {R.id.hierarchy_one, R.id.hierarchy_two, R.id.hierarchy_three};
        for (int i = 0; i < ids.length; i++) {
            listViews[i] = (ListView) baseView.findViewById(ids[i]);
            listViews[i].setDividerHeight(0);
            listViews[i].setVisibility(View.GONE);
            // Adapters get a 1-based level number, so column 0 is level 1.
            adapters[i] = new LiveCourseAdapter(ctx, i + 1, showLive);
            adapters[i].setOnItemClickListener(this);
            listViews[i].setAdapter(adapters[i]);
        }
        // Every column starts GONE; only the first showLive columns are shown again.
        for (int i = 0; i < showLive; i++) {
            listViews[i].setVisibility(View.VISIBLE);
        }
    }

    public void bind(HashMap<String, List<DirBean>> map) {
        // A second bind is ignored while a map is held; reset must come first.
        if (curentMap != null) return;

        List<DirBean> list = map.get("ParentId");
        if (ListUtils.isEmpty(list)) return;
        // The map is stored only after the top list proves non-empty, but before the child check
        // below, so an empty child list still blocks later binds until reset.
        curentMap = map;
        DirBean bean = list.get(0);
        if (Util.isAsystem()) {
            root = bean;
        } else {
            List<DirBean> sub = map.get(bean.getMy_id());
            if (ListUtils.isEmpty(sub)) return;
            root = sub.get(0);
        }
        selectBeans[0] = root;
        type = CLASSIFY_TYPE;
        distribute(0, type);
    }

    public void bindNewData(HashMap<String, List<DirBean>> map) {
        if (curentMap != null) return;
        // Unlike bind, the map is stored before the emptiness check, so an empty top list also
        // blocks later binds until reset.
        curentMap = map;
        List<DirBean> list = map.get("ParentId");
        if (ListUtils.isEmpty(list)) return;
        root = list.get(0);
        selectBeans[0] = root;
        type = LATEST_HOT_TYPE;
        distribute(0, type);
    }

    /**
     * Columns before position are left alone. Example with position 1: column 1 gets the children
     * of selectBeans[1], selectBeans[2] becomes the first of those children (or null), and column
     * 2 is then bound with that bean's children, or with a null list.
     */
    public void distribute(Integer position, String type) {
        int i = (position == null) ? 0 : position;
        for (; i < LEVES; i++) {
            if (selectBeans[i] == null) {
                adapters[i].bindData(selectBeans[i],
                        null, curentMap, type);
            } else {
                List<DirBean> list = curentMap
                        .get(selectBeans[i].getMy_id());
                adapters[i].bindData(selectBeans[i], list,
                        curentMap, type);
                // The last column has no next slot to preselect.
                if (i + 1 < LEVES) {
                    if (!ListUtils.isEmpty(list)) {
                        selectBeans[i + 1] = list.get(0);
                    } else {
                        selectBeans[i + 1] = null;
                    }
                }
            }

        }
    }

    @Override
    public void onItemClick(int position, DirBean bean) {
        // Only a position below LEVES changes the selection; any other position still reaches the
        // leaf check below.
        if (position < LEVES) {
            selectBeans[position] = bean;
            distribute(position, type);
        }

        List<DirBean> list = curentMap
                .get(bean.getMy_id());

        // No children in the map marks a leaf. The bean is kept in the adapter's static field
        // before the listener hears of it.
        if (ListUtils.isEmpty(list) && treeItemListener != null) {
            dismiss();
            LiveCourseAdapter.S_SELECTBEAN = bean;
            treeItemListener.treeItem(position, bean);
        }
    }

    public void setTreeItemListener(FilterCourseViews.OnTreeItemClickListener treeItemListener) {
        this.treeItemListener = treeItemListener;
    }

    /**
     * Clears only the map and selections; the adapters keep their current data and type is
     * unchanged.
     */
    public void reset() {
        curentMap = null;
        for (int i = 0; i < LEVES; i++) {
            selectBeans[i] = null;
        }
        root = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Both branches place the popup 1dp below the anchor. On N and later the height is first
        // set to the space left under the anchor: for example a 1920px screen, anchor bottom 300
        // and 1dp = 3px give 1617px.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.showAsDropDown(anchor, 0, DisplayUtils.dip2px(ctx, 1.0F));
        } else {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h - DisplayUtils.dip2px(ctx, 1.0F));
            // This three-argument call goes to PopupWindow's own overload, not back into this
            // override.
            showAsDropDown(anchor, 0, DisplayUtils.dip2px(ctx, 1.0F));
        }
        if (dismissListener != null) {
            dismissListener.onShow();
        }
    }

    public void showAsDown(View anchor) {
        // Places the popup at the top of the anchor's window with a 1dp offset, not under the
        // anchor itself.
        showAtLocation(anchor, Gravity.TOP, 0, DisplayUtils.dip2px(ctx, 1.0F));
        if (dismissListener != null) {
            dismissListener.onShow();
        }
    }

    public void setDismissListener(DismissAndShowListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 消失的监听接口
     */
    public interface DismissAndShowListener {
        void onDismiss();

        void onShow();
    }


}
