/*
 * Full-screen centered popup that either shows an existing star score read-only or lets the user
 * pick one to five stars and submit it. The ScoreClick constructor inflates the score layout and
 * passes it through the layout constructor to the view constructor. That constructor finds the
 * buttons, rating bar and text and sets up the chosen mode. The rating listener keeps count in
 * step with the bar, and onClick hands count to the ScoreClick callback only after the network
 * check passes.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class NewScorePopupWindow extends PopupWindow implements View.OnClickListener{
    /**
     * Last whole-star rating chosen. It starts at 1, so submitting without touching the bar
     * reports one star.
     */
    private int count = 1;
    private View contentView;
    private TextView tvSelectCount;
    private RatingBar ratingBar;
    private TextView leftBtn;
    private TextView rightBtn;
    private ScoreClick scoreClick;
    private Context context;

    public NewScorePopupWindow(View view, int width, int height, boolean focusable, boolean showScore, int level,int type) {

        super(view, width, height, focusable);
        contentView = view;

        setAnimationStyle(android.R.style.Animation_Dialog);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.common_pubic_bg_half));


        leftBtn = contentView.findViewById(R.id.leftBtn);
        rightBtn = contentView.findViewById(R.id.rightBtn);
        ratingBar = contentView.findViewById(R.id.rbScore);
        tvSelectCount=contentView.findViewById(R.id.content);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // In read-only mode the bar shows level, only the close button is visible and the divider
        // is hidden. The text comes from course_point when type is 0, or doc_point otherwise, with
        // "%s" replaced by level; for level 4 and type 2 that is doc_point with "4" in place of
        // "%s".
        if(showScore){
            ratingBar.setIsIndicator(true);
            ratingBar.setRating(level);
            rightBtn.setVisibility(View.GONE);
            leftBtn.setText("关闭");
            contentView.findViewById(R.id.view).setVisibility(View.GONE);
            tvSelectCount.setText(type==0? ResourceUtils.getString(R.string.course_point).replace("%s",level+""):ResourceUtils.getString(R.string.doc_point).replace("%s",level+""));
        }else{
            ratingBar.setIsIndicator(false);
            rightBtn.setVisibility(View.VISIBLE);
            leftBtn.setText("取消");
            contentView.findViewById(R.id.view).setVisibility(View.VISIBLE);
        }
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is cut to a whole number, so 3.5 counts as 3. A rating of 0 is
                // pushed back to 1, which keeps at least one star selected and count at 1.
                switch ((int)rating){
                    case 0:
                        ratingBar.setRating(1);
                        count=1;
                        break;
                    case 1:
                        tvSelectCount.setText("一星");
                        count=1;
                        break;
                    case 2:
                        tvSelectCount.setText("二星");
                        count=2;
                        break;
                    case 3:
                        tvSelectCount.setText("三星");
                        count=3;
                        break;
                    case 4:
                        tvSelectCount.setText("四星");
                        count=4;
                        break;
                    case 5:
                        tvSelectCount.setText("五星");
                        count=5;
                        break;
                }
            }
        });

    }

    public NewScorePopupWindow(Context context, ScoreClick scoreClick, boolean showScore, int level,int type) {
        this(context, R.layout.common_center_popup_new_score,showScore,level,type);
        // scoreClick and context are set only here, after the chained constructors finish. The
        // other constructors leave them null, yet onClick and changeNetWork rely on them.
        this.scoreClick = scoreClick;
        this.context=context;

    }
    public NewScorePopupWindow(Context context, int layout,boolean showScore, int level,int type) {
        this(View.inflate(context, layout, null), -1, -1, true,showScore,level,type);
    }
    public void showPopup(View view) {
        super.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    @Override
    public View getContentView() {
        return contentView;
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public interface ScoreClick {
        void clickResult(int count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                dismiss();
                break;
            case R.id.rightBtn:
                // When the network check fails, the popup stays open and shows a toast so the user
                // can retry. On success it closes before the score is reported.
                if (changeNetWork()) {
                    dismiss();
                    scoreClick.clickResult(count);
                }
                break;
        }
    }
    public boolean changeNetWork() {
        if (!PhoneUtils.isNetworkOk(context)) {
            ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
            return false;
        }
        return true;
    }


}
