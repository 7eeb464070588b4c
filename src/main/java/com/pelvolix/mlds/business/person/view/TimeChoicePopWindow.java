/*
 * A full-screen popup on a dimmed background with two wheel pickers: years from 2017 to the
 * current year, and months 1 to 12. Both are preselected to the current date. The OK button
 * dismisses the popup and passes the selected year and month strings to the registered
 * DismissAndShowListener, while cancel and the close view only dismiss. The listener also receives
 * onShow from showAsDropDown(View) and onDismiss from every dismiss, so with OK it hears onDismiss
 * before OnCallback.
 */
package com.pelvolix.mlds.business.person.view;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeChoicePopWindow extends PopupWindow {

    /**
     * Both lists are filled in init before they are handed to the wheels. The entries are decimal
     * strings without leading zeros, such as "2017" and "3".
     */
    private List<String> years = new ArrayList<>();
    private List<String> months = new ArrayList<>();

    private WheelView wheelViewYear, wheelviewMonth;

    private View baseView;
    private View close;

    private Context ctx;
    private TextView cancelTv, OkTv;

    public TimeChoicePopWindow(Context ctx) {
        super(ctx);
        this.ctx = ctx;
        init();
    }

    private void init() {
        baseView = LayoutInflater.from(ctx).inflate(
                R.layout.time_choice_popwindow_layout, null);
        this.setContentView(baseView);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 重要,防止pop在弹出时被键盘遮住
        // An alpha of 170 out of 255 gives a black backdrop that is about two-thirds opaque across
        // the full-size window.
        ColorDrawable dw = new ColorDrawable(Color.argb(170, 0, 0, 0));
        this.setBackgroundDrawable(dw);
        close = baseView.findViewById(R.id.close);

        initYears();
        wheelViewYear = (WheelView) baseView.findViewById(R.id.wheelviewYear);
        wheelViewYear.setWheelAdapter(new ArrayWheelAdapter(ctx)); // 文本数据源
        wheelViewYear.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelViewYear.setWheelData(years); // 数据集合

        wheelViewYear.setStyle(getStyle());// 设置主题


        initMonths();
        wheelviewMonth = (WheelView) baseView.findViewById(R.id.wheelviewMonth);
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(ctx);
        wheelviewMonth.setWheelAdapter(adapter); // 文本数据源
        wheelviewMonth.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelviewMonth.setWheelData(months);  // 数据集合
        Log.d("TimeChoicePop", "currentMonth=" + currentMonth());

        wheelviewMonth.setStyle(getStyle());// 设置主题

        // Selections are set after the data is attached, because they are indexes into years and
        // months.
        wheelViewYear.setSelection(currentYear());

        wheelviewMonth.setSelection(currentMonth());

        cancelTv = (TextView) baseView.findViewById(R.id.cancelTv);
        OkTv = (TextView) baseView.findViewById(R.id.OkTv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeChoicePopWindow.this.dismiss();
            }
        });

        OkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because dismiss() is overridden, onDismiss reaches the listener before
                // OnCallback delivers the selection.
                TimeChoicePopWindow.this.dismiss();
                if (dismissListener != null) {
                    // The casts rely on the wheels holding only the String entries from years and
                    // months.
                    String year = (String) wheelViewYear.getSelectionItem();
                    String month = (String) wheelviewMonth.getSelectionItem();
                    dismissListener.OnCallback(year, month);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeChoicePopWindow.this.dismiss();
            }
        });
    }

    /**
     * Month i is stored at index i-1; for example, "5" sits at index 4.
     */
    private void initMonths() {
        for(int i = 1;i<13;i++)
        {
            months.add(i+"");
        }
    }

    private WheelView.WheelViewStyle getStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textAlpha = 0.5f;
        style.holoBorderColor = Color.parseColor("#ffeeeeee");
        style.textColor = Color.parseColor("#999999");
        style.selectedTextColor = Color.parseColor("#333333");
        // The selected row is drawn at size 18 and the other rows at 12, with the unselected rows
        // at half alpha.
        style.textSize = 12;
        style.selectedTextSize = 18;
        return style;
    }

    /**
     * Years run from 2017 up to and including the current year, so a current year three past the
     * start gives four entries. A current year before 2017 would leave the list empty.
     */
    private void initYears() {
        int cur =  Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        for (int i = 2017; i <= cur; i++) {
            years.add(i+"");
        }
    }

    /**
     * Finds the current year's index in years by string comparison. If it is not present, it falls
     * back to index 0.
     */
    private int currentYear(){
        String str = new SimpleDateFormat("yyyy").format(new Date());
        for(int i=0;i<years.size();i++){
            if(str.equals(years.get(i))){
                return i;
            }
        }
        return 0;
    }

    /**
     * Same lookup as currentYear: for month 7, the string "7" matches index 6, and 0 is the
     * fallback.
     */
    private int currentMonth()
    {
        // month entries carry no leading zero
        String str = new SimpleDateFormat("M").format(new Date());
        Log.d("TimeChoicePop","str="+str);
        for(int i=0;i<months.size();i++){
            if(str.equals(months.get(i))){
                return i;
            }
        }
        return 0;
    }



    /**
     * Below Android N, the popup is shown 1dp under the anchor at its full-screen height. From N
     * on, the height is first set to the screen height minus the anchor's bottom edge minus 1dp.
     * For example, a 1920-pixel screen, an anchor ending at 300 and 1dp of 3 pixels give 1617.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            super.showAsDropDown(anchor, 0, (int)SizeUtil.dp2px(1));
        }else{
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);

            int h = anchor.getResources().getDisplayMetrics().heightPixels -  rect.bottom -DisplayUtils.dip2px(ctx, 1);
            // h是可用的屏幕高度
            this.setHeight(h);
            super.showAsDropDown(anchor, 0, (int)SizeUtil.dp2px(1));
        }

        if(dismissListener!=null){
            dismissListener.onShow();
        }
    }

    /**
     * Cancel, close and OK all end here, so each of them notifies the listener after the window is
     * closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(dismissListener!=null){
            dismissListener.onDismiss();
        }
    }

    /**
     * Optional. Every use is null-checked, so the popup still shows and dismisses without a
     * listener.
     */
    private DismissAndShowListener dismissListener;

    public void setDismissListener(DismissAndShowListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * OnCallback receives the displayed strings unchanged, so a month arrives as "3", not "03".
     */
    public interface DismissAndShowListener{
        void onDismiss();
        void onShow();
        void OnCallback(String year,String month);
    }
}
