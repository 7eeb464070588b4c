/*
 * Runs a shake-to-draw screen: the accelerometer listener detects a strong shake and asks the
 * server for a draw result for the selected category, or for the class from the CLASS_ID extra.
 * Two startup requests load the rule bean and the list of activities, and shaking stays disabled
 * until both have answered. Every network reply arrives on loadModelDataHandler, keyed by the
 * request ids below in msg.arg1, and moves the screen between the display states through
 * updateDisplayStatus. The isShake flag is the shared gate: it is cleared as soon as a shake is
 * accepted or a dialog opens, and set again by activatedShake one second later.
 */
package com.pelvolix.mlds.business.shake.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.shake.bean.ShakeActivityRuleBean;
import com.pelvolix.mlds.business.shake.bean.ShakeConductActBean;
import com.pelvolix.mlds.business.shake.bean.ShakePrizeBean;
import com.pelvolix.mlds.business.shake.view.ShakeEventWindow.IShakeActivityListItemClick;
import com.pelvolix.mlds.business.shake.view.ShakeResultDialog.IDismissCall;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog.IGetShareTypeCall;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShakeActivity extends SimpleActivity{
    /**
     * Request identifiers passed to RequestTask.task; the handler reads them back from msg.arg1 to
     * tell the replies apart.
     */
    private static final int SHAKE_DRAW_FINDACTIVITTRULE = 1;// 查询抽奖信息
    private static final int SHAKE_START_DRAW = 2;// 开始抽奖
    private static final int SHAKE_DRAW_CANCELDRAW = 3;// 取消抽奖
    private static final int SHAKE_DEAW_FINDDRAWLIST = 4;// 活动List
    private static final int SHAKE_DRAW_SHARE = 5;// 分享

    /**
     * Display states accepted by updateDisplayStatus; each one first resets the loading widgets,
     * then adds its own dialog or view changes.
     */
    private static final int SHAKE_DEFAULT_STATE = 100;// 初始化
    private static final int SHAKE_FREQUENCY_OVER = 101; // 次数用完
    private static final int SHAKE_FREQUENCY_OVER_SHARE = 102;// 次数用完，支持分享
    private static final int SHAKE_LOAD_IN = 103;// 摇动中状态
    private static final int SHAKE_COMPLETE = 104;// 摇动完毕，显示本次摇动的结果
    private static final int SHAKE_NO_PRIZE = 105;// 和好不够，未中奖状态
    private static final int SHAKE_SHARE_COMPLETE = 106;// 分享成功状态
    private static final int SHAKE_PRIZE_OVER = 107;// 奖品为空的状态

    private FrameLayout iv_back;
    private TextView tv_title;
    private TextView tv_history;
    private TextView tv_rule;
    private ImageView shake_head_img;
    private RadioGroup shake_btn_group;
    private RadioButton shake_btn_micro_class;
    private RadioButton shake_btn_activity;
    private RadioButton shake_btn_book;
    private LinearLayout progreebar_layout;
    private TextView shake_load_txt;
    private RelativeLayout shake_acivity_bg_layout;
    private ScrollView article_scroll_view;
    private TextView article_profile_tv;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private SoundPool mSndPool;
    private Vibrator mVibrator;
    private ShakeEventWindow mShakeEventWindow;
    /**
     * Maps key 0 to the sound played when a shake is detected and key 1 to the sound played when a
     * result, error or notice comes in; filled on a background thread by loadSound.
     */
    private HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();
    /**
     * Gate checked by ShakeListener. It is set only by activatedShake and dissLoadDialog, and
     * cleared whenever a shake is accepted or the share dialog opens.
     */
    private boolean isShake = false;
    private ShakeListener mShakeListener;
    private ShakeActivityRuleBean mShakeActRuleBean = null;// 抽奖基本信息
    private ShakePrizeBean mCurShaPrizebean = null;// 摇动到的结果信息
    private ShakeResultDialog dialog;
    /**
     * Set when a shake happens before the rule bean has loaded; the rule reply then clears it and
     * starts the draw itself.
     */
    private boolean isStartDraw = false;
    /**
     * Holds only the beans of type "1", the ones offered in the activity popup; cleared and
     * refilled by setActivityNumbers.
     */
    private List<ShakeConductActBean> mShakeActList = new ArrayList<ShakeConductActBean>();
    private ShareDialog mShareDialog;
    private String class_id;
    /**
     * Set when a share channel is picked, so that the next onResume, after returning from the
     * share target, shows the share-complete dialog once.
     */
    private boolean isShare = false;

    /**
     * Counts the replies to the two startup requests; see dissLoadDialog.
     */
    private int startupResponseCount = 0;

    /**
     * Reads the class id, sets up the sensor, sound pool and views, then chooses the mode. A
     * non-empty class id means a class shake. In that case the rule and list requests are skipped
     * and shaking is enabled after the usual one-second delay.
     */
    @Override
    protected void initEvent() {
        // Intent ,获取课程AID
        class_id = getIntent().getStringExtra("CLASS_ID");
        // 初始化震动类及音效池
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // 获取摇一摇传感器
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // The listener is only created here; it is registered in onResume and unregistered in
        // onPause.
        mShakeListener = new ShakeListener();
        // 加载音效文件
        loadSound();

        iv_back = (FrameLayout) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        article_profile_tv = (TextView) findViewById(R.id.article_profile_tv);
        iv_back.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        tv_rule.setOnClickListener(this);
        tv_title.setText(getString(R.string.shake_title));
        shake_btn_group = (RadioGroup) findViewById(R.id.shake_btn_group);
        shake_btn_micro_class = (RadioButton) findViewById(R.id.shake_btn_micro_class);
        shake_btn_activity = (RadioButton) findViewById(R.id.shake_btn_activity);
        shake_btn_book = (RadioButton) findViewById(R.id.shake_btn_book);
        progreebar_layout = (LinearLayout) findViewById(R.id.progreebar_layout);
        shake_load_txt = (TextView) findViewById(R.id.shake_load_txt);
        article_scroll_view = (ScrollView) findViewById(R.id.article_scroll_view);
        shake_head_img = (ImageView) findViewById(R.id.shake_head_img);
        shake_acivity_bg_layout = (RelativeLayout) findViewById(R.id.shake_acivity_bg_layout);

        initShakeRadioGroup();
        // With the default state this only enables the radio buttons and hides the loading text
        // and progress bar.
        updateDisplayStatus(SHAKE_DEFAULT_STATE);

        //班级摇一摇不查询活动规则
        if(!isClassShake()){
            // A class shake skips both requests, so the loading counter in dissLoadDialog is never
            // used there. Shaking is enabled directly in the else branch.
            findActivityRule(true);
            findDrawList();
        }else{
            activatedShake();//激活摇一摇
        }
    }

    /**
     * This is not a pure query. When class_id is non-empty, each call also hides the radio group
     * and the rule link.
     */
    private boolean isClassShake(){
        if(!TextUtils.isEmpty(class_id)){
            shake_btn_group.setVisibility(View.INVISIBLE);//隐藏摇一摇选择
            tv_rule.setVisibility(View.INVISIBLE);//隐藏摇一摇规则
            return true;
        }

        return false;
    }

    /**
     * Checks the micro-class button, routes the three buttons' clicks to onClick, and gives each
     * one a top icon. The group stays hidden until the activity list reply makes it visible.
     */
    private void initShakeRadioGroup() {
        // 初始化跳转按钮
        // 默认选中微课
        shake_btn_group.check(R.id.shake_btn_micro_class);
        shake_btn_micro_class.setOnClickListener(this);
        shake_btn_activity.setOnClickListener(this);
        shake_btn_book.setOnClickListener(this);

        // setCompoundDrawables uses the bounds set on each drawable, so every icon is forced to
        // 60x60 dp whatever its own size is.
        int drawable_w = DisplayUtils.dip2px(this, 60);
        int drawable_h = DisplayUtils.dip2px(this, 60);

        Drawable micro_class_drawable = getResources().getDrawable(R.drawable.shake_draw_micro_class_bg);
        micro_class_drawable.setBounds(0, 0, drawable_w, drawable_h);
        shake_btn_micro_class.setCompoundDrawables(null, micro_class_drawable, null, null);

        Drawable book_drawable = getResources().getDrawable(R.drawable.shake_draw_book_bg);
        book_drawable.setBounds(0, 0, drawable_w, drawable_h);
        shake_btn_book.setCompoundDrawables(null, book_drawable, null, null);

        Drawable activity_drawable = getResources().getDrawable(R.drawable.shake_draw_activity_bg);
        activity_drawable.setBounds(0, 0, drawable_w, drawable_h);
        shake_btn_activity.setCompoundDrawables(null, activity_drawable, null, null);

        //初始化时隐藏
        shake_btn_group.setVisibility(View.INVISIBLE);
    }

    /**
     * 创建摇一摇活动对话框
     */
    private void openActivityWindow(View v) {
        // With no type "1" activities loaded there is nothing to list, so the click does nothing.
        if(ListUtils.isEmpty(mShakeActList))
            return;

        // The popup is built only on the first click, with a width of half the display width.
        if(mShakeEventWindow == null)
        {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int width = (int) ((wm.getDefaultDisplay().getWidth()) * 0.5);
            mShakeEventWindow = new ShakeEventWindow(this, width);

            mShakeEventWindow.setShakeItemClick(new IShakeActivityListItemClick() {

                @Override
                public void onItemClick(ShakeConductActBean bean) {
                    // The chosen bean is stored as a tag on the radio group, under the activity
                    // button's id. startDraw, isCanShake and showArticleInfo look it up under that
                    // key.
                    shake_btn_group.setTag(shake_btn_activity.getId(), bean);

                    if(TextUtils.isEmpty(bean.getActivity_info())){
                        article_profile_tv.setVisibility(View.GONE);
                    }else{
                        article_scroll_view.setVisibility(View.VISIBLE);
                        article_profile_tv.setVisibility(View.VISIBLE);
                        article_profile_tv.setText(bean.getActivity_info());
                    }
                }
            });

            // The list is handed to the popup only when the popup is created; later clicks reuse
            // the same popup.
            mShakeEventWindow.setList(mShakeActList);
        }

        // Each click toggles the popup: a second click on the activity button closes it.
        if(mShakeEventWindow.isShowing())
        {
            mShakeEventWindow.dismiss();
        }
        else
        {
            mShakeEventWindow.showUp(v);
        }
        // Runs after every toggle, so the article area matches the current selection even if
        // nothing was picked.
        showArticleInfo();
    }

    /**
     * Every call first returns the screen to idle: radios enabled, loading text and progress bar
     * hidden. The chosen state then adds its own changes, so SHAKE_DEFAULT_STATE adds nothing to
     * this reset.
     */
    private void updateDisplayStatus(int status) {
        setRadioButtonsEnabled(true);
        shake_load_txt.setVisibility(View.GONE);
        progreebar_layout.setVisibility(View.INVISIBLE);

        switch (status) {
            case SHAKE_FREQUENCY_OVER:
                showResultDialog(getString(R.string.shake_gift_txt_three), null, null, null, true);
                break;
            case SHAKE_FREQUENCY_OVER_SHARE:
                showResultDialog(getString(R.string.shake_giff_txt_five), getString(R.string.shake_share_add_number), getString(R.string.shake_right_off), new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        shareShake();
                    }
                }, true);
                break;
            case SHAKE_LOAD_IN:
                shake_load_txt.setVisibility(View.VISIBLE);
                progreebar_layout.setVisibility(View.VISIBLE);
                article_scroll_view.setVisibility(View.INVISIBLE);
                setRadioButtonsEnabled(false);
                break;
            case SHAKE_COMPLETE:
                // mCurShaPrizebean is non-null here because stopAnim only requests this state
                // after a prize bean was parsed.
                startResultActivity(mCurShaPrizebean, getPrizeType());
                showArticleInfo();
                break;
            case SHAKE_NO_PRIZE:
                showResultDialog(getString(R.string.shake_gift_txt_two), null, null, null, true);
                break;
            case SHAKE_DEFAULT_STATE:
                break;
            case SHAKE_SHARE_COMPLETE:
                // The extra-draw count is formatted into the text, so this state needs
                // mShakeActRuleBean loaded. It is reached only after a share, and shareShake
                // returns early when that bean is null.
                showResultDialog(String.format(getString(R.string.shake_gift_txt_four), mShakeActRuleBean.getAdditional_number()), null, null, null, true);
                break;
            case SHAKE_PRIZE_OVER:
                showResultDialog(getString(R.string.shake_giff_txt_six), null, null, null, true);
                break;
        }
    }

    /**
     * The article text is shown only when all of these hold: the activity tab is checked, a bean
     * was picked from the popup, the bean has activity info, and its type is "1". In every other
     * case the scroll view is hidden.
     */
    public void showArticleInfo(){
        ShakeConductActBean bean = (ShakeConductActBean) shake_btn_group.getTag(shake_btn_activity.getId());

        if(shake_btn_group.getCheckedRadioButtonId()==shake_btn_activity.getId()&&bean!=null
                &&!TextUtils.isEmpty(bean.getActivity_info())&&bean.getType().equals("1")){
            article_scroll_view.setVisibility(View.VISIBLE);
            article_profile_tv.setText(bean.getActivity_info());
        }else{
            article_scroll_view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A single ShakeResultDialog is reused for every message, so each call overwrites the text,
     * the second line, the button and the dismiss callback left by the previous call.
     */
    private void showResultDialog(String describe, String describeTwo, String btnTxt, OnClickListener btnOnClickListener, boolean resumeShakeOnDismiss) {
        if (dialog == null) {
            dialog = new ShakeResultDialog(this, 300, 180);
        }

        // resumeShakeOnDismiss dialogs hide the close icon, and dismissing them re-shows the article and
        // re-enables shaking. Other dialogs show the close icon and have no dismiss callback.
        if(resumeShakeOnDismiss){
            dialog.setIDismissCall(new IDismissCall() {

                @Override
                public void disDialog() {
                    showArticleInfo();
                    activatedShake();
                }
            });
            dialog.getClose_img().setVisibility(View.GONE);
        }else{
            dialog.setIDismissCall(null);
            dialog.getClose_img().setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(describe)) {
            dialog.getDescribeTv().setText(describe);
        }

        if (!TextUtils.isEmpty(describeTwo)) {
            dialog.getDescribeTvTwo().setVisibility(View.VISIBLE);

            // If the rule bean has not loaded yet, the method returns here. The second line is
            // then visible with its old text, and the button text, click listener and show() are
            // all skipped.
            if(mShakeActRuleBean == null)
                return;

            describeTwo = String.format(describeTwo, mShakeActRuleBean.getAdditional_number());
            SpannableString spannableString = new SpannableString(describeTwo);
            // Both spans use fixed character offsets in the formatted string: index 4 gets style
            // one and index 5 gets style two. The text therefore needs at least six characters, or
            // setSpan throws.
            spannableString.setSpan(new TextAppearanceSpan(this, R.style.shake_txt_style_one), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(this, R.style.shake_txt_style_two), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.getDescribeTvTwo().setText(spannableString);
        } else {
            dialog.getDescribeTvTwo().setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(btnTxt)) {
            dialog.getResultBtn().setText(btnTxt);
        } else {
            dialog.getResultBtn().setText(getString(R.string.confirm));
        }
        // The caller's action, if any, runs first, and the dialog is always closed after it. With
        // resumeShakeOnDismiss, closing the dialog also re-enables shaking.
        dialog.getResultBtn().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (btnOnClickListener != null) {
                    btnOnClickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        // A dialog that is already open is only refreshed in place, not shown a second time.
        if (!dialog.isShowing()) {
            dialog.show();

        }
    }

    /**
     * Walks every child of the group, so it also reaches hidden buttons. Disabling them during
     * SHAKE_LOAD_IN stops the category from changing while a draw is in progress.
     */
    private void setRadioButtonsEnabled(boolean enabled) {
        for (int i = 0 ;i<shake_btn_group.getChildCount();i++){
            View rb = shake_btn_group.getChildAt(i);
            rb.setEnabled(enabled);
        }
    }

    /**
     * The micro-class and book buttons change the checked category through the RadioGroup itself;
     * here they only hide the article area, which belongs to the activity tab.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_history:
                Intent intent_history = new Intent(this, ShakeHistoryActivity.class);
                ActivityUtils.startActivity(this, intent_history);
                break;
            case R.id.tv_rule:
                // The rule screen needs the loaded rule bean, so the link does nothing until
                // findActivityRule has answered.
                if(mShakeActRuleBean == null)
                    return;

                Intent intent_rule = new Intent(this, ShakeRuleActivity.class);
                intent_rule.putExtra("RULE_BEAN", mShakeActRuleBean);
                ActivityUtils.startActivity(this, intent_rule);
                break;
            case R.id.shake_btn_activity:
                openActivityWindow(shake_btn_activity);
                break;
            case R.id.shake_btn_book:
                article_scroll_view.setVisibility(View.INVISIBLE);
                break;
            case R.id.shake_btn_micro_class:
                article_scroll_view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Uses request code 0; the reply comes back through onActivityResult, which checks only the
     * result code.
     */
    private void startResultActivity(ShakePrizeBean prizeBean, int type) {
        Intent intent = new Intent(this, ShakeResultActivity.class);
        intent.putExtra("PRIZE_BENA", prizeBean);
        intent.putExtra("TYPE", type);
        ActivityUtils.startActivityForResult(this, intent, 0);
    }

    /**
     * 加载音效文件
     */
    private void loadSound() {
        // At most two sounds play at once on the system stream. Loading runs off the main thread,
        // so the map entries appear only after the thread has put them.
        mSndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        new Thread() {
            @Override
            public void run() {
                // The map key is a local index, while the value is the sound id that play() needs.
                mSoundPoolMap.put(0, mSndPool.load(ShakeActivity.this, R.raw.shake_sound_male, 1));
                mSoundPoolMap.put(1, mSndPool.load(ShakeActivity.this, R.raw.shake_match, 1));
            }
        }.start();
    }

    /**
     * Only the activity tab needs an extra check, because it requires both a loaded list and a
     * picked activity. When the check fails, isShake stays false and the notice is shown one
     * second later. Its dismiss callback turns shaking back on.
     */
    private boolean isCanShake(){
        if (shake_btn_group.getCheckedRadioButtonId() == shake_btn_activity.getId()) {
            final ShakeConductActBean bean = (ShakeConductActBean) shake_btn_group.getTag(shake_btn_activity.getId());

            if (ListUtils.isEmpty(mShakeActList)) {
                loadModelDataHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mSndPool.play(mSoundPoolMap.get(1), 0.2f, 0.2f, 0, 0, 1);
                        showResultDialog("活动正在路上，请持续关注哦", null, null, null, true);
                    }
                }, 1000);

                return false;
            }else{
                if(bean ==null){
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
        }

        return true;
    }
    /**
     * 开始摇动动画
     */
    public void startAnim() {
        // Clearing the old prize first keeps stopAnim from opening the result screen again for a
        // previous draw. The one-second delay keeps the loading state on screen before the request
        // goes out.
        mCurShaPrizebean = null;
        updateDisplayStatus(SHAKE_LOAD_IN);
        loadModelDataHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // If the rule is still missing, it is requested again without the loading dialog,
                // and the rule reply then calls startDraw. Class shakes never need the rule.
                if(mShakeActRuleBean == null && !isClassShake()){
                    isStartDraw = true;
                    findActivityRule(false);
                }else{
                    // getPrizeType gives 4 for a class shake and 1, 2 or 3 for the checked tab.
                    // startDraw uses this argument only in the class-shake branch.
                    startDraw(getPrizeType());
                }
            }
        }, 1000);
    }

    /**
     * 停止摇动动画
     */
    private void stopAnim() {
        // The result sound plays even when no prize bean arrived. In that case the screen stays in
        // its current state until another state is applied.
        mSndPool.play(mSoundPoolMap.get(1), 0.2f, 0.2f, 0, 0, 1);
        if (mCurShaPrizebean != null) {
            updateDisplayStatus(SHAKE_COMPLETE);
        }
    }

    /**
     * 激活摇一摇
     */
    private void activatedShake() {
        // Shaking is re-enabled one second later, which gives the phone time to settle. It is not
        // re-enabled while the share dialog is open, and ShareDialog's dismissCall runs this again
        // later.
        loadModelDataHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(mShareDialog != null && mShareDialog.isShowing()){
                    isShake = false;
                }else{
                    isShake = true;
                }
            }
        }, 1000);
    }

    /**
     * 摇一摇传感器监听器
     */
    class ShakeListener implements SensorEventListener {
        /**
         * UPDATE_INTERVAL is in milliseconds. The last time and axis values persist across events
         * so each reading can be compared with the previous accepted one.
         */
        static final int UPDATE_INTERVAL = 100;
        long mLastUpdateTime;
        float mLastX;
        float mLastY;
        float mLastZ;

        /**
         * Compared with the scaled speed computed in onSensorChanged; a higher value needs a
         * harder shake.
         */
        public int shakeThreshold = 1400;// 设置响应频率

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentTime = System.currentTimeMillis();
            long timeInterval = currentTime - mLastUpdateTime;
            // Readings closer than 100 ms to the last accepted one are dropped. This also keeps
            // timeInterval from being zero in the division below.
            if (timeInterval < UPDATE_INTERVAL)
                return;

            // While shaking is disabled, the last time and values are not updated. The first
            // reading after re-enabling is therefore compared over a long interval, which gives a
            // low speed and does not trigger a draw.
            if (!isShake)
                return;

            // Stored only after both checks pass, so the interval always runs back to the last
            // reading actually used.
            mLastUpdateTime = currentTime;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;
            mLastX = x;
            mLastY = y;
            mLastZ = z;

            // The speed is the length of the change vector divided by the elapsed milliseconds,
            // times 10000. For example, a change of 15 m/s² over 100 ms gives 15 / 100 × 10000 =
            // 1500, which is above 1400 and triggers a draw. The same change over 120 ms gives
            // 1250 and does not.
            float shakeSpeed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000);

            if (shakeSpeed > shakeThreshold) {
                mSndPool.play(mSoundPoolMap.get(0), 0.2f, 0.2f, 0, 0, 1);

                //停止摇动屏蔽
                isShake = false;
                // isShake was already cleared above, so a rejected shake also stops further shakes
                // until the notice dialog is dismissed.
                if(!isCanShake())
                    return;

                startAnim();
            }
        }
    }

    /**
     * 获取当前的抽奖类型
     */
    private int getPrizeType(){
        //班级摇一摇判断
        if(isClassShake()){
            // Also hides the radio group and the rule link, as a side effect of isClassShake. The
            // final return 2 is reached when no known button is checked.
            return 4;
        }

        if (shake_btn_group.getCheckedRadioButtonId() == shake_btn_activity.getId()) {
            return 1;
        } else if (shake_btn_group.getCheckedRadioButtonId() == shake_btn_micro_class.getId()) {
            return 2;
        } else if (shake_btn_group.getCheckedRadioButtonId() == shake_btn_book.getId()) {
            return 3;
        }

        return 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A received prize shows a confirmation whose button opens the history screen. That dialog
        // keeps its close icon and has no dismiss callback, so shaking resumes only through the
        // activatedShake call at the end.
        if (resultCode == ShakeResultActivity.SHAKE_CODE_RECEIVE) {
            updateDisplayStatus(SHAKE_DEFAULT_STATE);
            showResultDialog("奖品领取成功", null, "查看奖品", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShakeActivity.this, ShakeHistoryActivity.class);
                    ActivityUtils.startActivity(ShakeActivity.this, intent);
                }
            }, false);

        } else if (resultCode == ShakeResultActivity.SHAKE_CODE_BLACK) {
            // cancelDraw must run before the state reset, since it needs mCurShaPrizebean, which
            // it then clears.
            cancelDraw();
            updateDisplayStatus(SHAKE_DEFAULT_STATE);
        }
        // Runs for every result code, including ones not matched above.
        activatedShake();
    }

    /**
     * Shares need the activity id from the rule bean, so nothing happens before the rule loads.
     * One ShareDialog is kept and only refreshed with new data on later calls.
     */
    private void shareShake() {
        if (mShakeActRuleBean == null)
            return;

        ShareBean bean = new ShareBean();
        bean.setTitle(getString(R.string.shake_share_title));
        bean.setBd_text(getString(R.string.shake_share_str));
        bean.setId(mShakeActRuleBean.getActivity_id());
        bean.setResource(R.drawable.zxy_app_shake_log);
        // The same "12" value is used as the share type and as the first argument of the share URL
        // lookup.
        bean.setShareType("12");
        bean.setTypeName("摇一摇");
        bean.setUrl(ThirdContants.getUrl("12", "1"));

        if(mShareDialog == null){
            mShareDialog = new ShareDialog(this, bean);
            mShareDialog.setGetShareType(shareCall);
        }else{
            mShareDialog.setShareData(bean);
        }

        if(!mShareDialog.isShowing()){
            mShareDialog.show();
            // Shaking is blocked while sharing. activatedShake also refuses to turn it back on as
            // long as this dialog is showing.
            isShake = false;
        }
    }

    /**********************************************************************
     * 网络请求
     */

    /**
     * 查询抽奖信息
     */
    private void findActivityRule(boolean loadingShow) {

        // loadingShow is true only on startup. The retry from startAnim already shows the shake
        // loading state, so it skips the dialog.
        if (PhoneUtils.isNetworkOk(this)) {
            if(loadingShow)
                loadDialog.loadDialogShow();

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("sid", ZXYApplication.getSid());
            RequestTask.task(RequestTask.getUrl("draw/findActivityRule"), params, loadModelDataHandler, SHAKE_DRAW_FINDACTIVITTRULE);
        } else {
            ToastUtils.show(this, R.string.common_network_wrong);
        }
    }

    /**
     * 开始抽奖
     */
    private void startDraw(int prizeType) {
        // Without the rule bean, only a class shake may draw. The loading state stays until
        // something else resets it.
        if(mShakeActRuleBean == null && !isClassShake()){
            return;
        }

        // 判断网络是否连接
        if (PhoneUtils.isNetworkOk(this)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("sid", ZXYApplication.getSid());

            // The class draw sends the class id and the type passed in. An activity draw ignores
            // the argument and sends the bean's own id and type instead.
            if(isClassShake()){
                params.put("activity_id", class_id);
                params.put("type", prizeType);
            }else{
                // The bean is looked up under the checked button's id. onItemClick stores the
                // activity bean and setActivityNumbers stores the micro-class and book beans, so a
                // category with no bean falls back to idle and shaking is re-enabled.
                ShakeConductActBean bean = (ShakeConductActBean) shake_btn_group.getTag(shake_btn_group.getCheckedRadioButtonId());

                if(bean ==null){
                    updateDisplayStatus(SHAKE_DEFAULT_STATE);
                    activatedShake();
                    return;
                }

                params.put("activity_id", bean.getMy_id());
                // The bean type is a numeric string such as "1", "2" or "3", parsed to int for the
                // request.
                params.put("type", Integer.parseInt(bean.getType()));
            }


            RequestTask.task(RequestTask.getUrl("draw/startDraw"), params, loadModelDataHandler, SHAKE_START_DRAW);
        } else {
            ToastUtils.show(this, R.string.common_network_wrong);
        }
    }

    /**
     * 取消抽奖
     */
    private void cancelDraw() {
        // Only a draw with a known record can be cancelled. When there is no network, or no bean
        // is found in the activity path, the method returns before the prize is cleared.
        if (mCurShaPrizebean == null)
            return;

        // 判断网络是否连接
        if (PhoneUtils.isNetworkOk(this)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("sid", ZXYApplication.getSid());
            if(isClassShake()){
                params.put("activity_id", class_id);
            }else{
                ShakeConductActBean bean = (ShakeConductActBean) shake_btn_group.getTag(shake_btn_group.getCheckedRadioButtonId());

                if(bean ==null)
                    return;

                params.put("activity_id", bean.getMy_id());
            }
            params.put("record_id", mCurShaPrizebean.getRecord_id());
            loadDialog.loadDialogShow();
            RequestTask.task(RequestTask.getUrl("draw/cancelDraw"), params, loadModelDataHandler, SHAKE_DRAW_CANCELDRAW);

            // Cleared right after sending, so a second cancel does nothing.
            mCurShaPrizebean = null;
        }
    }

    /**
     * 查询抽奖列表
     */
    private void findDrawList() {
        // 判断网络是否连接
        if (PhoneUtils.isNetworkOk(this)) {
            // The group stays hidden until the list reply arrives. Without a network the method
            // does nothing and shows no toast.
            loadDialog.loadDialogShow();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("sid", ZXYApplication.getSid());
            RequestTask.task(RequestTask.getUrl("draw/findDrawList"), params, loadModelDataHandler, SHAKE_DEAW_FINDDRAWLIST);
            shake_btn_group.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reports the share to the server with the rule's activity id and the channel code mapped by
     * shareCall. Callers reach it only after shareShake, which checks that the rule bean is
     * loaded.
     */
    private void drawShare(int channel) {
        // 判断网络是否连接
        if (PhoneUtils.isNetworkOk(this)) {
            loadDialog.loadDialogShow();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("sid", ZXYApplication.getSid());
            params.put("activity_id", mShakeActRuleBean.getActivity_id());
            params.put("type", channel);
            RequestTask.task(RequestTask.getUrl("draw/drawShare"), params, loadModelDataHandler, SHAKE_DRAW_SHARE);
        } else {
            ToastUtils.show(this, R.string.common_network_wrong);
        }
    }

    /**
     * 分享渠道回调
     */
    private IGetShareTypeCall shareCall = new IGetShareTypeCall() {

        @Override
        public void getShareType(int type) {
            // Converts the share dialog's channel codes into the codes sent to the server: 1→0,
            // 2→3, 3→1, 4→2, and any other value →0.
            switch (type) {
                case 1:
                    type = 0;
                    break;
                case 2:
                    type = 3;
                    break;
                case 3:
                    type = 1;
                    break;
                case 4:
                    type = 2;
                    break;
                default:
                    type = 0;
                    break;
            }

            drawShare(type);
            // Set after the request is sent, so the confirmation appears in onResume once the user
            // returns from sharing.
            isShare = true;
        }

        @Override
        public void dismissCall() {
            // Re-enables shaking once the share dialog closes without a share being picked.
            activatedShake();
        }
    };

    /**
     * All request replies arrive here on the main thread. Replies that come in after the activity
     * starts finishing are dropped.
     */
    private Handler loadModelDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ShakeActivity.this == null || ShakeActivity.this.isFinishing()) {
                return;
            }

            // msg.what 为请求结果状态，msg.arg1 为请求标识
            switch (msg.what) {
                // Besides closing the loading dialog, this status ends the shake animation and
                // hands msg.obj to distributEexceptionHandling, which acts only when the object is
                // a BaseJson.
                case 7:
                    loadDialog.loadDialogDismiss();
                    loadDialog.dialog.setMessageText(ShakeActivity.this.getString((R.string.main_login_loading_txt)));
                    stopAnim();
                    distributEexceptionHandling(msg);
                    break;
                // These two statuses only close the loading dialog and restore its default text.
                // The shake state is left unchanged.
                case 4:
                    loadDialog.loadDialogDismiss();
                    loadDialog.dialog.setMessageText(ShakeActivity.this.getString((R.string.main_login_loading_txt)));
                    break;
                case 8:
                    loadDialog.loadDialogDismiss();
                    loadDialog.dialog.setMessageText(ShakeActivity.this.getString((R.string.main_login_loading_txt)));
                    break;
                case 3:
                    loadDialog.dialog.setMessageText(ShakeActivity.this.getString((R.string.main_login_loading_txt)));
                    try {
                        // Each startup reply counts toward dissLoadDialog. Replies from the retry
                        // started in startAnim also count there.
                        if (msg.arg1 == SHAKE_DRAW_FINDACTIVITTRULE) {
                            dissLoadDialog();
                            mShakeActRuleBean = JsonUtils.parseToObjectBean((String) msg.obj, ShakeActivityRuleBean.class);

                            if(isStartDraw){
                                isStartDraw = false;
                                // Retry path from startAnim: the rule has now loaded, so the
                                // pending draw starts. The argument is used only for class shakes.
                                startDraw(1);
                            }
                        } else if (msg.arg1 == SHAKE_START_DRAW) {
                            loadDialog.loadDialogDismiss();
                            // stopAnim opens the result screen only when parsing produced a
                            // non-null bean.
                            mCurShaPrizebean = JsonUtils.parseToObjectBean((String) msg.obj, ShakePrizeBean.class);
                            stopAnim();
                        } else if (msg.arg1 == SHAKE_DRAW_CANCELDRAW) {
                            loadDialog.loadDialogDismiss();
                        } else if (msg.arg1 == SHAKE_DEAW_FINDDRAWLIST) {
                            // The list reply reveals the radio group, header image and background,
                            // then splits the items by type.
                            dissLoadDialog();
                            List<ShakeConductActBean> list_items = JsonUtils.parseToObjectList((String) msg.obj, ShakeConductActBean.class);
                            shake_btn_group.setVisibility(View.VISIBLE);
                            shake_head_img.setVisibility(View.VISIBLE);
                            shake_acivity_bg_layout.setVisibility(View.VISIBLE);

                            setActivityNumbers(list_items);
                        } else if (msg.arg1 == SHAKE_DRAW_SHARE) {
                            loadDialog.loadDialogDismiss();
                        }
                    } catch (Exception e) {
                        // Any parse or view error in a success reply is logged, and the loading
                        // dialog is closed so it does not stay on screen.
                        e.printStackTrace();
                        loadDialog.loadDialogDismiss();
                        loadDialog.dialog.setMessageText(ShakeActivity.this.getString((R.string.main_login_loading_txt)));
                    }
                    break;
            }
        }
    };

    /***
     * 分发异常处理
     */
    private void distributEexceptionHandling(Message msg) {
        // Only BaseJson payloads carry a server code and message. Anything else leaves the screen
        // as stopAnim left it.
        if (msg == null || msg.obj == null || !(msg.obj instanceof BaseJson)) {
            return;
        }

        BaseJson baseJson = (BaseJson) msg.obj;
        // Code "11012" shows the out-of-draws dialog that offers a share for extra draws. The
        // three codes on the next branch show the server's message over an idle screen.
        if (baseJson.getCode().equals("11012")) {
            updateDisplayStatus(SHAKE_FREQUENCY_OVER_SHARE);
        } else if (baseJson.getCode().equals("11011")||baseJson.getCode().equals("11013")||baseJson.getCode().equals("11014")) {
            updateDisplayStatus(SHAKE_DEFAULT_STATE);
            showResultDialog(baseJson.getMsg(), null, null, null, true);
        } else {
            // Any other code first opens the share-offer dialog, then the second call reuses that
            // dialog. It hides the second line and replaces the button with a plain confirm, so
            // the server message is what remains visible.
            updateDisplayStatus(SHAKE_FREQUENCY_OVER_SHARE);
            showResultDialog(baseJson.getMsg(), null, null, null, true);
        }
    }

    /**
     * Starts with only the activity button visible. Each type "2" item shows the micro-class
     * button and becomes its tagged bean. Type "3" items are tagged on the book button, which
     * stays hidden. Type "1" items go to the popup list. If several items share type "2" or "3",
     * the last one is the one kept.
     */
    private void setActivityNumbers(List<ShakeConductActBean> list_items) {
        shake_btn_micro_class.setVisibility(View.INVISIBLE);
        shake_btn_activity.setVisibility(View.VISIBLE);
        shake_btn_book.setVisibility(View.GONE);
        mShakeActList.clear();

        for (int i = 0; i < list_items.size(); i++) {
            ShakeConductActBean bean = list_items.get(i);

            if (bean.getType().equals("3")) {
                shake_btn_book.setVisibility(View.GONE);
                shake_btn_group.setTag(shake_btn_book.getId(), bean);
            } else if (bean.getType().equals("2")) {
                shake_btn_micro_class.setVisibility(View.VISIBLE);
                shake_btn_group.setTag(shake_btn_micro_class.getId(), bean);
            } else if (bean.getType().equals("1")) {
                shake_btn_activity.setVisibility(View.VISIBLE);
                mShakeActList.add(bean);
            }
        }
    }

    /**********************************************************************
     * 主控制 Activity状态
     */
    @Override
    protected void onDestroy() {
        // Pending delayed runnables and messages are removed, so no dialog or draw is started
        // after the screen is gone.
        super.onDestroy();
        // Passing null removes every callback and message queued on this handler.
        loadModelDataHandler.removeCallbacksAndMessages(null);

        if (mShakeListener != null)
            mSensorManager.unregisterListener(mShakeListener);
        if (mSndPool != null)
            mSndPool.release();
        // 主界面红点
        ((MainActivity) MainActivity.mContext).getFindRed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while the screen is in the foreground. SENSOR_DELAY_GAME
        // gives events fast enough for the 100 ms throttle.
        mSensorManager.registerListener(mShakeListener, mSensor, SensorManager.SENSOR_DELAY_GAME);

        // Consumed once, so returning to the screen again does not repeat the share-complete
        // dialog.
        if(isShare){
            isShare = false;
            updateDisplayStatus(SHAKE_SHARE_COMPLETE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops shakes from being detected while another screen, such as the
        // result screen, is on top.
        mSensorManager.unregisterListener(mShakeListener);
    }

    /**
     * Waits for both startup replies, rule and list, in either order. The second reply closes the
     * loading dialog, resets the counter and enables shaking. For example, the rule reply makes
     * the count 1 and nothing happens. The list reply makes it 2 and shaking starts.
     */
    private void dissLoadDialog(){
        startupResponseCount ++;

        if(startupResponseCount>=2){
            if(loadDialog != null){
                loadDialog.loadDialogDismiss();
            }
            startupResponseCount = 0;
            isShake = true;
        }
    }

    @Override
    public SimpleControllerImpl getController() {
        // Returns no controller; this screen issues its requests directly through RequestTask.
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shake;
    }
}
