/*
 * Runs a shake-to-draw prize screen: an accelerometer listener turns a fast enough change in
 * acceleration into a draw request, and the server's answers drive what the screen shows. Requests
 * go through RequestTask, and every answer comes back to loadModelDataHandler, which uses msg.arg1
 * to tell the rule, draw, cancel, list and share requests apart. The isShake flag gates the
 * sensor. It is switched on by activatedShake after a one-second delay, or by dissLoadDialog once
 * both start-up answers have arrived, and switched off by each accepted shake. The radio group
 * selects the prize type, and the chosen activity beans are stored as view tags on the group,
 * keyed by radio-button id. A successful draw opens ShakeResultActivity, whose result code either
 * shows a claim dialog or cancels the draw.
 */
package com.pelvolix.mlds.business.newhome.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.newhome.adapter.ViewAdapter;
import com.pelvolix.mlds.business.newhome.plugins.ShakeBgImg;
import com.pelvolix.mlds.business.newhome.view.CustomScrollViewPager;
import com.pelvolix.mlds.business.shake.bean.ShakeActivityRuleBean;
import com.pelvolix.mlds.business.shake.bean.ShakeConductActBean;
import com.pelvolix.mlds.business.shake.bean.ShakePrizeBean;
import com.pelvolix.mlds.business.shake.view.ShakeEventWindow;
import com.pelvolix.mlds.business.shake.view.ShakeHistoryActivity;
import com.pelvolix.mlds.business.shake.view.ShakeResultActivity;
import com.pelvolix.mlds.business.shake.view.ShakeResultDialog;
import com.pelvolix.mlds.business.shake.view.ShakeRuleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页摇一摇
 */
public class ShakeFrament extends SimpleFragment implements View.OnClickListener {

    private ViewAdapter adapter;

    private FrameLayout iv_back;

    private TextView tv_title;

    private TextView tv_history;

    private TextView tv_rule;

    private TextView tv_history2;

    private RadioGroup shake_btn_group;

    private RadioButton shake_btn_micro_class;

    private RadioButton shake_btn_activity;

    private RadioButton shake_btn_book;

    private ImageView shakeMoveImg;

    private TextView article_profile_tv;

    private ScrollView article_scroll_view;

    private LinearLayout progreebar_layout;

    private TextView shake_load_txt;

    private CustomScrollViewPager viewPager;

    /**
     * Holds the two pages in order: index 0 is the course background and index 1 is the activity
     * background. onClick and checkBg rely on these indices.
     */
    private List<View> viewList;

    private ImageView shake_head_img;

    private RelativeLayout shake_acivity_bg_layout;

    /**
     * 震动
     */
    private Vibrator mVibrator;

    /**
     * sensor 管理器
     */
    private SensorManager mSensorManager;

    /**
     * 加速度传感器
     */
    private Sensor mSensor;

    /**
     * 声音池
     */
    private SoundPool mSndPool;

    /**
     * 声音池Map
     */
    private HashMap<Integer, Integer> mSoundPoolMap = new HashMap<>();

    /**
     * 摇一摇监听器
     */
    private ShakeListener mShakeListener;

    /**
     * 是否可以摇一摇
     */
    private boolean isShake = false;

    /**
     * 摇一摇规则
     */
    private ShakeActivityRuleBean mShakeActRuleBean = null;

    /**
     * 摇一摇结果
     */
    private ShakePrizeBean mCurShaPrizebean = null;

    /**
     * A single result dialog is reused for every message, so each showResultDialog call rewrites
     * its text, button and dismiss callback.
     */
    private ShakeResultDialog dialog;

    /**
     * 是否已经开启摇奖
     */
    private boolean isStartDraw = false;

    /**
     * Holds the type "1" activities from the last draw-list answer. While it is empty,
     * openActivityWindow does nothing and isCanShake refuses to draw on the activity tab.
     */
    private List<ShakeConductActBean> mShakeActList = new ArrayList<>();

    private ShareDialog mShareDialog;

    //加载数据对话框
    public BaseLoadDialog loadDialog;

    private boolean isShare = false;

    /**
     * A non-empty value switches the fragment to class mode. In that mode the rule and list
     * requests are skipped, and each draw is sent with this value as activity_id and type 4.
     */
    private String class_id;

    private ShakeEventWindow mShakeEventWindow;

    /**
     * 请求标识 Message.arg1
     */
    private static final int SHAKE_DRAW_FINDACTIVITTRULE = 0x01; // 查询大赛规则接口

    private static final int SHAKE_START_DRAW = 0x02; // 摇一摇

    private static final int SHAKE_DRAW_CANCELDRAW = 0x03; // 取消摇奖

    private static final int SHAKE_DEAW_FINDDRAWLIST = 0x04; // 加载大赛列表

    private static final int SHAKE_DRAW_SHARE = 0x05; // 分享

    /**
     * 显示状态
     */
    private static final int SHAKE_DEFAULT_STATE = 0x64; // 默认

    private static final int SHAKE_FREQUENCY_OVER = 0x65; // 当前活动抽奖次数已经用完

    private static final int SHAKE_FREQUENCY_OVER_SHARE = 0x66; //当前活动抽奖次数已经用完，去分享增加次数减免

    private static final int SHAKE_LOAD_IN = 0x67; // 正在抽奖过程

    private static final int SHAKE_COMPLETE = 0x68; //抽奖完成

    private static final int SHAKE_NO_PRIZE = 0x69; //谢谢参与

    private static final int SHAKE_SHARE_COMPLETE = 0x6A; // 分享成功

    private static final int SHAKE_PRIZE_OVER = 0x6B; // 优惠券发完了

    /**
     * Maps the share dialog's type code to the platform number sent to draw/drawShare: 1 sends 0,
     * 2 sends 3, 3 sends 1, 4 sends 2, and any other code sends 0.
     */
    private ShareDialog.IGetShareTypeCall shareCall = new ShareDialog.IGetShareTypeCall() {
        @Override
        public void getShareType(int type) {
            int itype = 0;
            switch (type) {
                case 1:
                    itype = 0;
                    break;
                case 2:
                    itype = 3;
                    break;
                case 3:
                    itype = 1;
                    break;
                case 4:
                    itype = 2;
                    break;
                default:
                    itype = 0;
                    break;
            }
            drawShare(itype);
            isShare = true;
        }

        // Closing the share dialog schedules re-activation. By the time the one-second delay in
        // activatedShake ends, isShowing is false, so isShake becomes true.
        @Override
        public void dismissCall() {
            activatedShake();
        }
    };

    /**
     * Attached to the result dialog's button in the SHAKE_FREQUENCY_OVER_SHARE state, so pressing
     * it opens the share dialog.
     */
    private TextView.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            shareShake();
        }
    };

    /**
     * The distance in dp from which the moving image springs back when a tab is chosen.
     */
    private final int moveValue = 150;

    /**
     * Created on the thread that builds the fragment, so answers and posted runnables run there.
     * For RequestTask answers, what 3 means success with a JSON string in obj, what 7 means an
     * error with a BaseJson in obj, and what 4 and 8 only close the loading dialog. The delayed
     * runnables in startAnim, isCanShake and activatedShake are posted here too, so
     * removeCallbacksAndMessages cancels them together with any pending answers.
     */
    @SuppressLint("HandlerLeak")
    private Handler loadModelDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: // 接口返回数据
                    loadDialog.dialog.setMessageText(getString(R.string.main_login_loading_txt));
                    try {

                        // The rule answer is one of the two counts that dissLoadDialog needs. If a
                        // shake arrived before any rule existed, startAnim set isStartDraw, and
                        // the draw starts here. The 1 passed to startDraw is not sent, because
                        // type is used there only in class mode.
                        if (msg.arg1 == SHAKE_DRAW_FINDACTIVITTRULE) { // 摇动规则
                            dissLoadDialog();
                            mShakeActRuleBean = JsonUtils.parseToObjectBean(
                                    (String) msg.obj, ShakeActivityRuleBean.class);

                            if (isStartDraw) {
                                isStartDraw = false;
                                startDraw(1);
                            }

                        } else if (msg.arg1 == SHAKE_START_DRAW) { // 摇一摇结果
                            loadDialog.loadDialogDismiss();
                            mCurShaPrizebean = JsonUtils.parseToObjectBean((String) msg.obj, ShakePrizeBean.class);
                            // stopAnim plays the result sound. When a prize was parsed, it
                            // switches to SHAKE_COMPLETE, which opens the result activity.
                            stopAnim();
                            // An answer that does not parse leaves no prize; the display is reset
                            // so the user can shake again.
                            if (mCurShaPrizebean == null) {
                                updateDisplayStatus(SHAKE_DEFAULT_STATE);
                                activatedShake();
                            }
                        } else if (msg.arg1 == SHAKE_DRAW_CANCELDRAW) { // 取消兑奖
                            loadDialog.loadDialogDismiss();
                        } else if (msg.arg1 == SHAKE_DEAW_FINDDRAWLIST) { // 加载大赛
                            // This is the second start-up answer. The loading dialog closes and
                            // shaking turns on only after both this answer and the rule answer
                            // have been counted.
                            dissLoadDialog();
                            List<ShakeConductActBean> list = JsonUtils.parseToObjectList(
                                    (String) msg.obj, ShakeConductActBean.class);
                            // These views stay hidden until the list arrives, so the tabs appear
                            // together with their activity data.
                            shake_btn_group.setVisibility(View.VISIBLE);
                            shake_head_img.setVisibility(View.VISIBLE);
                            shake_acivity_bg_layout.setVisibility(View.VISIBLE);
                            setActivityNumbers(list);
                        } else if (msg.arg1 == SHAKE_DRAW_SHARE) { // 加载分享接口
                            loadDialog.loadDialogDismiss();
                        }

                    } catch (Exception e) {
                        // Any exception from parsing or from updating the views closes the loading
                        // dialog. Shaking is not re-enabled on this path.
                        e.printStackTrace();
                        loadDialog.loadDialogDismiss();
                        loadDialog.dialog.setMessageText(getString(R.string.main_login_loading_txt));
                    }
                    break;
                case 4:
                    loadDialog.loadDialogDismiss();
                    loadDialog.dialog.setMessageText(getString(R.string.main_login_loading_txt));
                    break;
                // An error answer stops the shake animation, then distributEexceptionHandling
                // chooses the display state from the error code in the BaseJson.
                case 7: // 接口返回错误
                    loadDialog.loadDialogDismiss();
                    loadDialog.dialog.setMessageText(getString(R.string.main_login_loading_txt));
                    stopAnim();
                    distributEexceptionHandling(msg);
                    break;
                case 8:
                    loadDialog.loadDialogDismiss();
                    loadDialog.dialog.setMessageText(getString(R.string.main_login_loading_txt));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void loadData() {

    }

    @Override
    protected void initView() {

        // Must run first, because showDialog and the handler use loadDialog.
        createDialog();

        mSensorManager = (SensorManager) getActivity()
                .getSystemService(Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) getActivity().getSystemService(
                Context.VIBRATOR_SERVICE);
        // The accelerometer is only looked up here. The listener is registered in onResume and
        // unregistered in onPause.
        mSensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeListener = new ShakeListener();

        loadSound();

        Bundle bundle = getArguments();
        // The title bar stays visible only when the SHOW_TITLE argument is true. isFrament treats
        // a visible title as a standalone screen that is always active.
        if (bundle == null || !bundle.getBoolean("SHOW_TITLE")) {
            baseView.findViewById(R.id.rl_title).setVisibility(View.GONE);
        }

        iv_back = (FrameLayout) baseView.findViewById(R.id.iv_back);
        tv_title = (TextView) baseView.findViewById(R.id.tv_title);
        tv_history = (TextView) baseView.findViewById(R.id.tv_history);
        // The second history link, tv_history2, is the one left visible.
        tv_history.setVisibility(View.GONE);
        tv_history2 = (TextView) baseView.findViewById(R.id.tv_history2);
        tv_rule = (TextView) baseView.findViewById(R.id.tv_rule);
        article_profile_tv = (TextView) baseView.findViewById(R.id.article_profile_tv);
        viewPager = (CustomScrollViewPager) baseView.findViewById(R.id.viewpager);
        shakeMoveImg = (ImageView) baseView.findViewById(R.id.shake_move_img);
        initViewPager();

        iv_back.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        tv_rule.setOnClickListener(this);

        tv_title.setText(getString(R.string.shake_title));
        tv_history2.setOnClickListener(this);

        shake_btn_group = (RadioGroup) baseView.findViewById(R.id.shake_btn_group);
        shake_btn_micro_class = (RadioButton) baseView.findViewById(R.id.shake_btn_micro_class);
        shake_btn_activity = (RadioButton) baseView.findViewById(R.id.shake_btn_activity);
        shake_btn_book = (RadioButton) baseView.findViewById(R.id.shake_btn_book);
        progreebar_layout = (LinearLayout) baseView.findViewById(R.id.progreebar_layout);
        shake_load_txt = (TextView) baseView.findViewById(R.id.shake_load_txt);
        article_scroll_view = (ScrollView) baseView.findViewById(R.id.article_scroll_view);
        shake_head_img = (ImageView) baseView.findViewById(R.id.shake_head_img);
        shake_acivity_bg_layout = (RelativeLayout) baseView.findViewById(R.id.shake_acivity_bg_layout);

        initShakeRadioGroup();
        // initShakeRadioGroup hides the group, and the default state shows the idle view with all
        // buttons enabled.
        updateDisplayStatus(SHAKE_DEFAULT_STATE);

        // In class mode both requests are skipped, and isClassShake already scheduled
        // activatedShake. Otherwise isShake stays false until dissLoadDialog has counted both
        // answers.
        if (!isClassShake()) {
            findActivityRule(true);

            findDrawList();
        }
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Builds two background pages (course at index 0, activity at index 1) with empty titles. The
     * page listener does nothing, so pages change only through setCurrentItem in onClick.
     */
    private void initViewPager() {

        ShakeBgImg view1 = new ShakeBgImg(getActivity(), R.drawable.new_shake_course_bg);

        ShakeBgImg view2 = new ShakeBgImg(getActivity(), R.drawable.new_shake_active);

        viewList = new ArrayList<>();
        viewList.add(view1);
        viewList.add(view2);

        adapter = new ViewAdapter(viewList, Arrays.asList("", ""));

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Must be called before initView runs, because initView calls isClassShake to choose class
     * mode.
     */
    public void setClassId(String class_id) {
        this.class_id = class_id;
    }

    public void createDialog() {
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(getActivity());
    }

    /**
     * In class mode every call also hides the radio group and the rule link and schedules shaking
     * on. getPrizeType, startDraw and the draw runnable read class_id directly, without these side
     * effects.
     */
    private boolean isClassShake() {
        if (!TextUtils.isEmpty(class_id)) {
            shake_btn_group.setVisibility(View.INVISIBLE);
            tv_rule.setVisibility(View.INVISIBLE);
            activatedShake();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the micro-class tab by default, so getPrizeType returns 2 until another tab is
     * chosen. Each icon gets bounds from 25 dp to 50 dp horizontally and 0 to 25 dp vertically, so
     * it is drawn 25 dp square and shifted 25 dp inward.
     */
    private void initShakeRadioGroup() {
        shake_btn_group.check(R.id.shake_btn_micro_class);
        shake_btn_micro_class.setOnClickListener(this);
        shake_btn_activity.setOnClickListener(this);
        shake_btn_book.setOnClickListener(this);

        Drawable micrDrawable = null;
        Drawable activityDrawable = null;
        Drawable bookDrawable = null;

        int width = DisplayUtils.dip2px(getActivity(), 50);
        int heigth = DisplayUtils.dip2px(getActivity(), 25);
        int paddingY = DisplayUtils.dip2px(getActivity(), 25);

        micrDrawable = this.getResources().getDrawable(R.drawable.shake_draw_micro_class_bg);
        micrDrawable.setBounds(paddingY, 0, width, heigth);
        shake_btn_micro_class.setCompoundDrawables(micrDrawable, null, null, null);

        bookDrawable = this.getResources().getDrawable(R.drawable.shake_draw_book_bg);
        bookDrawable.setBounds(paddingY, 0, width, heigth);
        shake_btn_book.setCompoundDrawables(bookDrawable, null, null, null);

        activityDrawable = this.getResources().getDrawable(R.drawable.shake_draw_activity_bg);
        activityDrawable.setBounds(paddingY, 0, width, heigth);
        shake_btn_activity.setCompoundDrawables(activityDrawable, null, null, null);

        // The group stays gone until the draw-list answer makes it visible.
        shake_btn_group.setVisibility(View.GONE);
    }

    /**
     * 打开活动窗口
     */
    private void openActivityWindow(View view) {
        if (ListUtils.isEmpty(mShakeActList)) {
            return;
        }

        // The window is built once at half the screen width. Picking an item stores the bean as
        // the group's tag under the activity button's id, where showArticleInfo, startDraw and
        // cancelDraw read it.
        if (mShakeEventWindow == null) {
            WindowManager wm = (WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            mShakeEventWindow = new ShakeEventWindow(getActivity(), (int) (width * 0.5));
            mShakeEventWindow.setShakeItemClick(new ShakeEventWindow.IShakeActivityListItemClick() {
                @Override
                public void onItemClick(ShakeConductActBean bean) {
                    shake_btn_group.setTag(shake_btn_activity.getId(), bean);
                    if (TextUtils.isEmpty(bean.getActivity_info())) {
                        article_profile_tv.setVisibility(View.GONE);
                    } else {
                        article_scroll_view.setVisibility(View.VISIBLE);
                        article_profile_tv.setVisibility(View.VISIBLE);
                        article_profile_tv.setText(bean.getActivity_info());
                    }
                }
            });
            mShakeEventWindow.setList(mShakeActList);
        }

        // Each press of the activity tab toggles the window between shown and dismissed.
        if (mShakeEventWindow.isShowing()) {
            mShakeEventWindow.dismiss();
        } else {
            mShakeEventWindow.showUp(view);
        }

        // Runs as soon as the window is opened or closed, so it shows the bean that was picked
        // before, if there is one.
        showArticleInfo();

    }

    /**
     * Every call first returns to the idle look: buttons enabled and the loading text and progress
     * bar hidden. Then the requested state is applied. SHAKE_LOAD_IN is the only state that
     * disables the tabs and hides the article.
     */
    private void updateDisplayStatus(int type) {
        setRadioButtonsEnabled(true);
        shake_load_txt.setVisibility(View.GONE);
        progreebar_layout.setVisibility(View.INVISIBLE);
        switch (type) {
            case SHAKE_DEFAULT_STATE: // 默认
                break;
            case SHAKE_FREQUENCY_OVER: // 当前活动抽奖次数已经用完
                showResultDialog(getString(R.string.shake_gift_txt_three), null, null, null, true);
                break;
            case SHAKE_FREQUENCY_OVER_SHARE: // 当前摇一摇次数以及用完，去分享增加减免
                showResultDialog(getString(R.string.shake_giff_txt_five), getString(R.string.shake_share_add_number), getString(R.string.shake_right_off), shareClickListener, true);
                break;
            case SHAKE_LOAD_IN: // 正在摇一摇
                shake_load_txt.setVisibility(View.VISIBLE);
                progreebar_layout.setVisibility(View.VISIBLE);
                article_scroll_view.setVisibility(View.INVISIBLE);
                setRadioButtonsEnabled(false);
                break;
            case SHAKE_COMPLETE: // 摇一摇完成
                // The result activity receives the parsed prize and the current prize type. Its
                // answer arrives in onActivityResult.
                startResultActivity(mCurShaPrizebean, getPrizeType());
                showArticleInfo();
                break;
            case SHAKE_NO_PRIZE: // 谢谢参与
                showResultDialog(getString(R.string.shake_gift_txt_two), null, null, null, true);
                break;
            case SHAKE_SHARE_COMPLETE:
                // Needs a loaded rule, because the message is formatted with its additional
                // number.
                showResultDialog(String.format(getString(R.string.shake_gift_txt_four), mShakeActRuleBean.getAdditional_number()), null, null, null, true);
                break;
            case SHAKE_PRIZE_OVER: // 奖品没有了
                showResultDialog(getString(R.string.shake_giff_txt_six), null, null, null, true);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the article only when all four conditions hold: the activity tab is checked, a bean
     * has been picked, its info is non-empty, and its type is "1". In every other case the article
     * is hidden.
     */
    public void showArticleInfo() {
        ShakeConductActBean bean = (ShakeConductActBean) shake_btn_group.getTag(shake_btn_activity.getId());
        if (shake_btn_group.getCheckedRadioButtonId() == shake_btn_activity.getId() && bean != null && !TextUtils.isEmpty(bean.getActivity_info()) && bean.getType().equals("1")) {
            article_scroll_view.setVisibility(View.VISIBLE);
            article_profile_tv.setText(bean.getActivity_info());
        } else {
            article_scroll_view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With isDismiss true, closing the dialog restores the article and re-enables shaking, and the
     * close icon is hidden. With false, no dismiss callback is set and the close icon shows. Text
     * is changed only when non-empty, so an empty text keeps the previous message.
     */
    private void showResultDialog(String text, String addiText, String btnText, View.OnClickListener lisstener, boolean isDismiss) {
        if (dialog == null) {
            dialog = new ShakeResultDialog(getActivity(), 300, 180);
        }

        if (isDismiss) {
            dialog.setIDismissCall(new ShakeResultDialog.IDismissCall() {
                @Override
                public void disDialog() {
                    showArticleInfo();
                    activatedShake();
                }
            });
            dialog.getClose_img().setVisibility(View.GONE);
        } else {
            dialog.setIDismissCall(null);
            dialog.getClose_img().setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(text)) {
            dialog.getDescribeTv().setText(text);
        }
        if (!TextUtils.isEmpty(addiText)) {
            dialog.getDescribeTvTwo().setVisibility(View.VISIBLE);
            // The extra line is formatted with the rule's additional number. Without a rule, the
            // method returns before the button is set and before the dialog is shown.
            if (mShakeActRuleBean == null) {
                return;
            }
            addiText = String.format(addiText, mShakeActRuleBean.getAdditional_number());
            SpannableString spannableString = new SpannableString(addiText);
            // The spans style characters 4 and 5 of the formatted text, so that text must be at
            // least six characters long, or setSpan throws.
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.shake_txt_style_one), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.shake_txt_style_two), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.getDescribeTvTwo().setText(spannableString);
        } else {
            dialog.getDescribeTvTwo().setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(btnText)) {
            dialog.getResultBtn().setText(btnText);
        } else {
            dialog.getResultBtn().setText(getString(R.string.confirm));
        }
        // The caller's listener runs before dismiss. Dismissing then fires the IDismissCall set
        // above, if there is one.
        dialog.getResultBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lisstener != null) {
                    lisstener.onClick(view);
                }
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @SuppressLint("NewApi")
    private void setRadioButtonsEnabled(boolean stat) {
        // Enables or disables every child of the group, including hidden tabs.
        for (int i = 0; i < shake_btn_group.getChildCount(); i++) {
            shake_btn_group.getChildAt(i).setEnabled(stat);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            // Clicks are ignored until the rule has loaded, because the rule page receives the
            // rule bean.
            case R.id.tv_rule:
                if (mShakeActRuleBean == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ShakeRuleActivity.class);
                intent.putExtra("RULE_BEAN", mShakeActRuleBean);
                ActivityUtils.startActivity(getActivity(), intent);
                break;
            case R.id.tv_history:
            case R.id.tv_history2:
                Intent history = new Intent(getActivity(), ShakeHistoryActivity.class);
                ActivityUtils.startActivity(getActivity(), history);
                break;
            // The micro-class tab shows page 0, springs the image in from the left (flag false
            // gives -150 dp), and switches the link backgrounds to match.
            case R.id.shake_btn_micro_class:
                article_scroll_view.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(0);
                startMove(false, 2, moveValue);
                checkBg();
                break;
            // The book tab only hides the article. The draw type then comes from the book bean
            // stored by setActivityNumbers.
            case R.id.shake_btn_book:
                article_scroll_view.setVisibility(View.INVISIBLE);
                break;
            // The activity tab toggles the activity window, shows page 1, and springs the image in
            // from the right.
            case R.id.shake_btn_activity:
                openActivityWindow(shake_btn_activity);
                viewPager.setCurrentItem(1);
                startMove(true, 2, moveValue);
                checkBg();
                break;
            default:
                break;
        }
    }

    /**
     * Uses request code 0. Result codes 1 and 2 are handled in onActivityResult.
     */
    private void startResultActivity(ShakePrizeBean bean, int type) {
        Intent intent = new Intent(getActivity(), ShakeResultActivity.class);
        intent.putExtra("PRIZE_BENA", bean);
        intent.putExtra("TYPE", type);
        startActivityForResult(intent, 0);
    }

    /**
     * 摇一摇监听器
     *
     */
    class ShakeListener implements SensorEventListener {
        /**
         * Samples less than 100 ms apart are ignored. mLastUpdateTime and the last values advance
         * only on samples taken while isShake is true.
         */
        static final int UPDATE_INTERVAL = 100;           //检测频率
        long mLastUpdateTime;
        float mLastX;
        float mLastY;
        float mLastZ;
        public int shakeThreshold = 1400;                 //摇一摇阈值

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // While the fragment is hidden, each sample schedules re-activation and is otherwise
            // dropped.
            if (isFrament()) {
                activatedShake();
                return;
            }

            long currentTime = System.currentTimeMillis();
            long timeInterval = (currentTime - mLastUpdateTime);
            if (timeInterval < UPDATE_INTERVAL) return;
            if (!isShake) return;
            mLastUpdateTime = currentTime;
            //传感器信息
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            //震动幅度
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;

            mLastX = x;
            mLastY = y;
            mLastZ = z;
            //计算
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
            //如果达到条件,触发摇一摇之后要处理的事情
            if ((float) speed > shakeThreshold) {

                // 第一个参数为Map中播放声音的ID
                // 2,3 为左右声道音量调节，范围0~1
                // 第四个参数为优先级 0标识最低
                // 第五个参数为重复次数，-1，为无限循环
                // 第六个参数为播放速度 范围 0.5 - 2
                mSndPool.play(mSoundPoolMap.get(0), 0.2f, 0.2f, 0, 0, 1);

                //防止重复摇，将其关闭
                isShake = false;

                // When the draw is refused, isCanShake has already scheduled a dialog, and
                // dismissing that dialog re-enables shaking.
                if (!isCanShake()) {
                    return;
                }
                // 播放声音，并执行开摇
                startAnim();
            }
        }
    }

    /**
     * 加载音
     */
    private void loadSound() {
        // The pool allows two streams on the system stream. Sounds load on a background thread:
        // key 0 is the shake sound and key 1 is the result sound.
        mSndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        new Thread() {
            public void run() {

                mSoundPoolMap.put(0, mSndPool.load(getActivity(), R.raw.shake_sound_male, 1));  //摇一摇声音

                mSoundPoolMap.put(1, mSndPool.load(getActivity(), R.raw.shake_match, 1));       //播放声音
            }

        }.start();
    }

    /**
     * 判断是否可以摇一摇
     *
     * @return
     */
    private boolean isCanShake() {
        // 先判断活动选中
        if (shake_btn_group.getCheckedRadioButtonId() == shake_btn_activity.getId()) {
            ShakeConductActBean bean = (ShakeConductActBean) shake_btn_group.getTag(shake_btn_activity.getId());
            if (ListUtils.isEmpty(mShakeActList)) {
                loadModelDataHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSndPool.play(mSoundPoolMap.get(1), 0.2f, 0.2f, 0, 0, 1);
                        showResultDialog("活动正在路上，请持续关注哦", null, null, null, true);
                    }
                }, 1000);
                return false;
            }
            if (bean == null) {
                loadModelDataHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSndPool.play(mSoundPoolMap.get(1), 0.2f, 0.2f, 0, 0, 1);
                        showResultDialog("请选择物品", null, null, null, true);
                    }
                }, 1000);

                return false;
            }
        }
        return true;
    }

    /**
     * 开始摇一摇
     */
    public void startAnim() {
        // The prize is cleared so that stopAnim and the handler judge only the new answer. After
        // the one-second loading view, the draw starts at once if a rule exists or class mode is
        // on. Otherwise the rule is fetched first and isStartDraw makes its answer start the draw.
        mCurShaPrizebean = null;
        //播放动画  
        updateDisplayStatus(SHAKE_LOAD_IN);
        loadModelDataHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mShakeActRuleBean == null && TextUtils.isEmpty(class_id)) {
                    isStartDraw = true;
                    findActivityRule(false);
                    return;
                }

                startDraw(getPrizeType());
            }
        }, 1000);
    }

    /**
     * 摇一摇中奖，停止动画
     */
    private void stopAnim() {

        mSndPool.play(mSoundPoolMap.get(1), 0.2f, 0.2f, 0, 0, 1);  // 播放音乐

        // Without a parsed prize the loading state stays on screen. The caller resets the display
        // right after: distributEexceptionHandling on the error path, the draw answer otherwise.
        if (mCurShaPrizebean != null) {
            updateDisplayStatus(SHAKE_COMPLETE);
        }
    }

    /**
     * 激活摇一摇
     */
    private void activatedShake() {
        // The flag is set after one second. If the share dialog is showing at that moment, shaking
        // stays off.
        loadModelDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    isShake = false;
                } else {
                    isShake = true;
                }
            }
        }, 1000);
    }

    /**
     * 获取等于当前选中值
     */
    private int getPrizeType() {
        // Class mode gives 4, the activity tab 1, the micro-class tab 2, the book tab 3, and no
        // checked tab 2. The value goes to the result activity, and startDraw sends it only in
        // class mode.
        if (!TextUtils.isEmpty(class_id)) {
            return 4;
        } else if (shake_btn_group.getCheckedRadioButtonId() == shake_btn_activity.getId()) {
            return 1;
        } else if (shake_btn_group.getCheckedRadioButtonId() == shake_btn_micro_class.getId()) {
            return 2;
        } else if (shake_btn_group.getCheckedRadioButtonId() == shake_btn_book.getId()) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * 分享
     */
    private void shareShake() {
        // Needs the rule for its activity id. The share dialog is built once and then refilled
        // with new data. Shaking is switched off while it shows, and shareCall's dismissCall turns
        // it back on.
        if (mShakeActRuleBean == null) {
            return;
        }
        ShareBean bean = new ShareBean();
        bean.setTitle(getString(R.string.shake_share_title));
        bean.setBd_text(getString(R.string.shake_share_str));
        bean.setId(mShakeActRuleBean.getActivity_id());
        bean.setResource(R.drawable.zxy_app_shake_log);
        bean.setShareType("12");
        bean.setTypeName("摇一摇");
        bean.setUrl(ThirdContants.getUrl("12", "1"));
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(getActivity(), bean);
            mShareDialog.setGetShareType(shareCall);
        } else {
            mShareDialog.setShareData(bean);
        }

        if (!mShareDialog.isShowing()) {
            mShareDialog.show();
            isShake = false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 shows a claim dialog whose button opens the history. It has no dismiss
        // callback and shows the close icon. Result code 2 cancels the draw on the server and
        // resets the view. Every code, including others, ends with re-activation.
        if (resultCode == 1) {
            updateDisplayStatus(SHAKE_DEFAULT_STATE);
            showResultDialog("奖品领取成功", null, "查看奖品", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent history = new Intent(getActivity(), ShakeHistoryActivity.class);
                    ActivityUtils.startActivity(getActivity(), history);
                }
            }, false);
        } else if (resultCode == 2) {
            cancelDraw();
            updateDisplayStatus(SHAKE_DEFAULT_STATE);
        }

        activatedShake();
    }

    /**
     * 显示加载的Dialog
     */
    private void showDialog() {
        // A hidden fragment shows no loading dialog, but the request still goes out.
        if (isFrament()) {
            return;
        }
        loadDialog.loadDialogShow();
    }

    //--------------------------------------------网络加载数据------------------------------------------------------------

    /**
     * 拉取活动规则
     *
     * @param isload 当第一次加载的时是true,其他则是false
     */
    private void findActivityRule(boolean isload) {
        // Without a network, only a toast is shown. When called from startAnim, isStartDraw then
        // stays set until a later rule answer arrives.
        if (PhoneUtils.isNetworkOk(getActivity())) {
            if (isload) {
                showDialog();
            }

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sid", ZXYApplication.getSid());
            RequestTask.task(
                    RequestTask.getUrl("draw/findActivityRule"),
                    map, loadModelDataHandler, SHAKE_DRAW_FINDACTIVITTRULE);
        } else {
            ToastUtils.show(getActivity(),
                    R.string.common_network_wrong);
        }
    }

    /**
     * 开始抽奖
     */
    private void startDraw(int type) {
        // Outside class mode a rule must exist. activity_id and type then come from the bean
        // stored under the checked tab's id, and if no bean is stored, the view resets and shaking
        // is re-enabled.
        if (mShakeActRuleBean == null && TextUtils.isEmpty(class_id)) {
            return;
        }
        if (PhoneUtils.isNetworkOk(getActivity())) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sid", ZXYApplication.getSid());
            if (!TextUtils.isEmpty(class_id)) {
                map.put("activity_id", class_id);
                map.put("type", type);
            } else {
                ShakeConductActBean bean = (ShakeConductActBean) shake_btn_group.getTag(shake_btn_group.getCheckedRadioButtonId());
                if (bean == null) {
                    updateDisplayStatus(SHAKE_DEFAULT_STATE);
                    activatedShake();
                    return;
                }
                map.put("activity_id", bean.getMy_id());
                // The bean's type must be a numeric string, or parseInt throws.
                map.put("type", Integer.parseInt(bean.getType()));
            }
            RequestTask.task(RequestTask.getUrl("draw/startDraw"), map, loadModelDataHandler, SHAKE_START_DRAW);
        } else {
            ToastUtils.show(getActivity(), R.string.common_network_wrong);
        }
    }

    /**
     * 取消兑奖
     */
    private void cancelDraw() {
        // Needs the current prize's record id and the checked tab's bean. The prize is cleared
        // once the request is sent, so a second cancel does nothing. Without a network nothing is
        // sent and no message is shown.
        if (mCurShaPrizebean == null) {
            return;
        }
        if (PhoneUtils.isNetworkOk(getActivity())) {
            loadDialog.loadDialogShow();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sid", ZXYApplication.getSid());
            ShakeConductActBean bean = (ShakeConductActBean) shake_btn_group.getTag(shake_btn_group.getCheckedRadioButtonId());
            if (bean == null) {
                loadDialog.loadDialogDismiss();
                return;
            }
            map.put("activity_id", bean.getMy_id());
            map.put("record_id", mCurShaPrizebean.getRecord_id());
            RequestTask.task(RequestTask.getUrl("draw/cancelDraw"), map, loadModelDataHandler, SHAKE_DRAW_CANCELDRAW);
            mCurShaPrizebean = null;
        }
    }

    /**
     * 加载大赛弹窗
     */
    private void findDrawList() {
        // The group is hidden until the list answer arrives. Without a network no toast is shown
        // and no request is counted by dissLoadDialog.
        if (PhoneUtils.isNetworkOk(getActivity())) {
            showDialog();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sid", ZXYApplication.getSid());
            RequestTask.task(RequestTask.getUrl("draw/findDrawList"), map, loadModelDataHandler, SHAKE_DEAW_FINDDRAWLIST);
            shake_btn_group.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 分享
     */
    private void drawShare(int platform) {
        // platform is the value mapped in shareCall. The rule bean must be loaded, since its
        // activity id is read here.
        if (PhoneUtils.isNetworkOk(getActivity())) {
            loadDialog.loadDialogShow();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sid", ZXYApplication.getSid());
            map.put("activity_id", mShakeActRuleBean.getActivity_id());
            map.put("type", platform);
            RequestTask.task(RequestTask.getUrl("draw/drawShare"), map, loadModelDataHandler, SHAKE_DRAW_SHARE);
        } else {
            ToastUtils.show(getActivity(), R.string.common_network_wrong);
        }
    }

    private void distributEexceptionHandling(Message msg) {

        // A hidden fragment just resets and re-enables shaking, without showing a dialog.
        if (isFrament()) {
            updateDisplayStatus(SHAKE_DEFAULT_STATE);
            activatedShake();
            return;
        }
        // Returns when obj is set but is not a BaseJson.
        if (msg != null && msg.obj != null && !(msg.obj instanceof BaseJson)) {
            return;
        }

        BaseJson json = (BaseJson) msg.obj;
        // Code 11012 shows the share offer. Codes 11011, 11013 and 11014 reset the view and show
        // the server message. Any other code first shows the share offer, then the second
        // showResultDialog call rewrites the same dialog with the server message and a plain
        // confirm button.
        if (json.getCode().equals("11012")) {//当前摇一摇次数已经用完，去分享增加减免
            updateDisplayStatus(SHAKE_FREQUENCY_OVER_SHARE);
        } else if (json.getCode().equals("11011") || json.getCode().equals("11013") || json.getCode().equals("11014")) { //当前活动抽奖次数已经用完 && 摇一摇次数已经用完 && 没有符合摇一摇活动
            updateDisplayStatus(SHAKE_DEFAULT_STATE);
            showResultDialog(json.getMsg(), null, null, null, true);
        } else {
            updateDisplayStatus(SHAKE_FREQUENCY_OVER_SHARE);
            showResultDialog(json.getMsg(), null, null, null, true);
        }
    }

    /**
     * 判断摇一摇Fragment是否显示
     *
     * @return false:显示  true:不显示
     */
    private boolean isFrament() {
        // A visible title means a standalone screen, which is never treated as hidden. Otherwise
        // the fragment counts as hidden when it is not user-visible or the host's find page is not
        // showing, and a host that is not MainActivity always counts as hidden.
        if (baseView.findViewById(R.id.rl_title).getVisibility() == View.VISIBLE) {
            return false;
        } else {
            if (!getUserVisibleHint() || !isShowFindFrament()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 集合
     *
     * @param list
     */
    private void setActivityNumbers(List<ShakeConductActBean> list) {
        // Book stays gone in every case. Micro class appears only if a type "2" bean arrives, and
        // activity is always visible. Beans of types "3" and "2" are stored as tags, so a later
        // bean of the same type replaces an earlier one. Type "1" beans are collected for the
        // activity window.
        shake_btn_micro_class.setVisibility(View.INVISIBLE);
        shake_btn_activity.setVisibility(View.VISIBLE);
        shake_btn_book.setVisibility(View.GONE);
        mShakeActList.clear();
        for (int i = 0; i < list.size(); i++) {
            ShakeConductActBean bean = list.get(i);
            if (bean.getType().equals("3")) { // 购书
                shake_btn_book.setVisibility(View.GONE);
                shake_btn_group.setTag(shake_btn_book.getId(), bean);
            } else if (bean.getType().equals("2")) { // 小课
                shake_btn_micro_class.setVisibility(View.VISIBLE);
                shake_btn_group.setTag(shake_btn_micro_class.getId(), bean);
            } else if (bean.getType().equals("1")) { // 活动
                shake_btn_activity.setVisibility(View.VISIBLE);
                mShakeActList.add(bean);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending draws and delayed dialogs are removed so that none of them runs against the
        // destroyed views.
        loadModelDataHandler.removeCallbacksAndMessages(null);
        if (mShakeListener != null) {
            mSensorManager.unregisterListener(mShakeListener);
        }
        ((MainActivity) MainActivity.mContext).getFindRed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initView, and so loadSound, runs once per fragment, so the pool is released here rather
        // than with the view.
        if (mSndPool != null) {
            mSndPool.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener receives samples only between onResume and onPause.
        mSensorManager.registerListener(mShakeListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mShakeListener);
    }

    /**
     * Counts rule and list answers toward dissLoadDialog. Later rule answers from the startAnim
     * path also count, so every second one of them closes the dialog and enables shaking.
     */
    private int loadedCount = 0;

    /**
     * 关闭Dialog,加载数据完成后，才能摇一摇
     */
    private void dissLoadDialog() {
        // When the count reaches 2, it closes the loading dialog, resets to 0, and sets isShake.
        loadedCount++;
        if (loadedCount >= 2) {
            if (loadDialog != null) {
                loadDialog.loadDialogDismiss();
            }
            loadedCount = 0;
            isShake = true;
        }
    }

    private boolean isShowFindFrament() {
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            return activity.isShowFind();
        }
        return false;
    }

    /**
     * The image jumps by value dp, converted to pixels, to the right when flag is true or to the
     * left otherwise. A spring with stiffness 300, damping ratio 0.5 and start velocity 500 then
     * pulls it back to a translation of 0, overshooting once or more before it settles. time is
     * only checked for being positive.
     */
    private void startMove(boolean flag, int time, int value) {

        if (time <= 0) {
            return;
        }
        Log.d("shakedev", "flag=" + flag);
        value = DisplayUtils.dip2px(getContext(), value);

        value = flag ? value * 1 : value * -1;

        shakeMoveImg.setTranslationX(value);

        SpringAnimation springAnimation = new SpringAnimation(shakeMoveImg,
                SpringAnimation.TRANSLATION_X, 0f);
        springAnimation.getSpring().setStiffness(300);
        springAnimation.getSpring().setDampingRatio(0.5f);

        springAnimation.setStartVelocity(500);
        springAnimation.start();
    }

    private void checkBg() {
        // The links' backgrounds follow the current page: one drawable for page 0, the other for
        // page 1.
        if (viewPager.getCurrentItem() == 0) {
            tv_history2.setBackgroundResource(R.drawable.new_my_shake_bg);
            tv_rule.setBackgroundResource(R.drawable.new_my_shake_bg);
        } else {
            tv_history2.setBackgroundResource(R.drawable.new_my_shake_bg2);
            tv_rule.setBackgroundResource(R.drawable.new_my_shake_bg2);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shake;
    }
}
