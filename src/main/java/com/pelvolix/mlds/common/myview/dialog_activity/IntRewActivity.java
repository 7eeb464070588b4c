/*
 * Shows a course award dialog that lets the user draw bonus points and share a diploma. Intent
 * extras are read first, then the server is asked whether points remain in stock for the course,
 * and that reply decides whether the user must draw before closing. Replies to all three requests
 * come back through mHandler, which routes on arg1. A drawn score is shown only after the digit
 * animation has run for at least ANIMATION_EXECUTE_TIME. A finished share, reported through
 * ShareListener or a "WXENTRY_CALLBACK" broadcast with RESULT 0, claims the drawn points and
 * closes. Whether closeImg is visible also decides whether back navigation is allowed.
 */
package com.pelvolix.mlds.common.myview.dialog_activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.myview.view.RuningNumScrollView;
import com.pelvolix.mlds.component.http.RequestTask;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 积分奖品页面
 */
public class IntRewActivity extends Activity implements ShareListener{

    /**
     * Sent as integralDetailId for both the draw and the claim, and used as the share id; without
     * it startLuckDraw does nothing.
     */
    private String id;//分享id

    /**
     * Read with a default of 0; a value of 0 makes init hide the point count and show the
     * no-points text instead.
     */
    private int integral;//要分享的，这个分享具有的积分数
    private String userName;//分享者名字
    private String courseName;//课程名
    private String courseId;//课程id
    private String title;//称号
    private String imageNum;//数字图片
    private TextView shareTv;//分享
    private ImageView closeImg;//关闭本dialog页面
    private TextView diplomaDesc;
    private TextView diplomaTitle;//称号标题
    //抽奖布局
    private TextView lotteryInfoTv;//奖品信息
    private TextView extractTv;//抽奖结果提示
    private TextView branchInfoTv;//积分提示
    private LinearLayout extractLayout;//装积分容器
    /**
     * Scrolling digits for the hundreds, tens and ones places of the drawn score.
     */
    private RuningNumScrollView hundredTv,decadeTv,aBitTv;
    private TextView integralTv;//积分数
    private TextView noIntegralTv;//积分为0
    private ImageView integralLeft,integralRight;
    private TextView integralTitleTv;//积分标题
    /**
     * Starts as "0" so fetchScore sends nothing until analysisExtract stores a positive drawn
     * score.
     */
    private String extractScore = "0";//抽到的积分
    private final static int ANIMATION_EXECUTE_TIME = 2000;//动画执行的总时间
    /**
     * Time of the draw tap; analysisExtract uses it to work out how much of the animation is still
     * left to run.
     */
    private long clickTime;
    //请求标识：1.积分提取，2.积分拉取，3.库存积分
    private final static int COURSE_SCOREEXTRACT = 1,COURSE_FETCHSCORE = 2,COURSE_HASSTOCKSCORE = 3;
    /**
     * getParameter must run before hasStockScore, because courseId for that request comes from the
     * Intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intrew_popup_window_layout);
        // Listens for share results delivered as broadcasts; it is unregistered in onDestroy.
        mReceiver = new WXEntryBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("WXENTRY_CALLBACK");
        registerReceiver(mReceiver,filter);
        getParameter();
        hasStockScore();
        init();
    }

    /**
     * The title extra may pack two values as "name|imageNumber", e.g. "Star|3" gives title "Star"
     * and imageNum "3"; with no second part, title stays whole and imageNum stays null.
     */
    private void getParameter() {
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)){
            String[] strings = title.split("\\|");
            if (strings != null && strings.length >= 2){
                title = strings[0];
                imageNum = strings[1];
            }
        }
        id = getIntent().getStringExtra("id");
        integral = getIntent().getIntExtra("integral",0);
        courseName = getIntent().getStringExtra("courseName");
        userName = getIntent().getStringExtra("userName");
        courseId = getIntent().getStringExtra("courseId");
    }

    private void init() {
        shareTv = (TextView) findViewById(R.id.share_tv);
        diplomaDesc = (TextView) findViewById(R.id.diploma_desc);
        diplomaTitle = (TextView) findViewById(R.id.diploma_title);
        closeImg = (ImageView) findViewById(R.id.close_img);
        //抽奖初始化
        lotteryInfoTv = (TextView) findViewById(R.id.lottery_info_tv);
        extractTv = (TextView) findViewById(R.id.extract_tv);
        extractLayout = (LinearLayout) findViewById(R.id.extract_layout);
        hundredTv = (RuningNumScrollView) findViewById(R.id.hundred_tv);
        decadeTv = (RuningNumScrollView) findViewById(R.id.decade_tv);
        aBitTv = (RuningNumScrollView) findViewById(R.id.a_bit_tv);
        integralTv = (TextView) findViewById(R.id.integral_tv);
        branchInfoTv = (TextView) findViewById(R.id.branch_info);
        integralLeft = (ImageView) findViewById(R.id.integral_left);
        integralRight = (ImageView) findViewById(R.id.integral_right);
        integralTitleTv = (TextView) findViewById(R.id.integral_title);
        noIntegralTv = (TextView) findViewById(R.id.no_integral_tv);

        integralTv.setText(String.valueOf(integral));
        setDiplomaDesc(userName, courseName);
        diplomaTitle.setText(title);
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's role is picked from its label, so every method that rewrites the
                // label also decides what the next tap does.
                if (shareTv.getText().toString().equals("试试手气")){
                    startLuckDraw();
                }else {
                    share();
                }
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        // A zero point count hides the number and its side images and shows the no-points text.
        if (integral == 0){
            integralLeft.setVisibility(View.GONE);
            integralRight.setVisibility(View.GONE);
            integralTv.setVisibility(View.GONE);
            integralTitleTv.setVisibility(View.INVISIBLE);
            noIntegralTv.setVisibility(View.VISIBLE);
        }
        // Both stay hidden until the stock reply, or an error, reveals them in analysisResult or
        // mHandler.
        shareTv.setVisibility(View.INVISIBLE);
        lotteryInfoTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets to the state before the draw so the user can try again, and shows close so the dialog
     * can be left.
     */
    private void startLuckDrawError(String msg){
        shareTv.setText("试试手气");
        shareTv.setEnabled(true);
        extractLayout.setVisibility(View.GONE);
        hundredTv.matchingNum(0);
        decadeTv.matchingNum(0);
        aBitTv.matchingNum(0);
        closeImg.setVisibility(View.VISIBLE);
        Toast.makeText(ZXYApplication.mContext,msg,Toast.LENGTH_SHORT).show();
    }
    /** 开始抽奖 */
    private void startLuckDraw(){
        if (TextUtils.isEmpty(id)){
            return;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("sid", ZXYApplication.getSid());
        params.put("integralDetailId",id);
        extractTv.setText("手气不错哦，你抽到了");
        branchInfoTv.setText("积分，赶紧晒奖状领奖吧");
        // The reply is handled asynchronously in analysisExtract, while the animation below starts
        // right away.
        RequestTask.task(RequestTask.getUrl("course/integral/scoreExtract"),params,mHandler,COURSE_SCOREEXTRACT);

        // Disabled so a second draw cannot be sent while the first one is pending; winning,
        // notWinning or startLuckDrawError enables it again.
        shareTv.setEnabled(false);
        lotteryInfoTv.setVisibility(View.GONE);
        extractLayout.setVisibility(View.VISIBLE);
        // Each digit spins at its own rate so the three places do not move in step.
        hundredTv.start(10);
        decadeTv.start(25);
        aBitTv.start(15);
        clickTime = System.currentTimeMillis();
    }
    /** 中奖了 */
    private void winning(String extractScore){
        if (TextUtils.isEmpty(extractScore)){
            return;
        }
        extractTv.setText("手气不错哦，你抽到了");
        branchInfoTv.setText("积分，赶紧晒奖状领奖吧");
        // Parsed as a float and truncated, so "12.7" becomes 12. For 347 the digits are 3, 4 and
        // 7.
        int score = (int) Float.parseFloat(extractScore);
        int hundredsDigit = score/100;
        // Subtracts the hundreds before dividing, e.g. (347 - 300) / 10 = 4.
        int tensDigit = (score-(score/100*100))/10;
        int onesDigit = score%10;
        hundredTv.matchingNum(hundredsDigit);
        decadeTv.matchingNum(tensDigit);
        aBitTv.matchingNum(onesDigit);
        // Hides leading zero places: 47 shows two digits and 7 shows one.
        if (score >= 10 && score < 100){
            hundredTv.setVisibility(View.GONE);
        }
        if (score < 10){
            hundredTv.setVisibility(View.GONE);
            decadeTv.setVisibility(View.GONE);
        }
        shareTv.setEnabled(true);
        // With this label the next tap opens the share dialog, and sharing then claims the points.
        shareTv.setText("领取奖励");
        closeImg.setVisibility(View.VISIBLE);
    }
    /** 没有中奖 */
    private void notWinning(String msg){
        Toast.makeText(ZXYApplication.mContext,msg,Toast.LENGTH_SHORT).show();

        // Replaces the score row with the sold-out text and turns the button into a share button,
        // so the diploma can still be shared.
        extractTv.setVisibility(View.GONE);
        lotteryInfoTv.setVisibility(View.VISIBLE);
        branchInfoTv.setVisibility(View.GONE);
        lotteryInfoTv.setText("哎呀手慢了，积分被抢光啦");
        hundredTv.matchingNum(0);
        decadeTv.matchingNum(0);
        aBitTv.matchingNum(0);
        hundredTv.setVisibility(View.GONE);
        decadeTv.setVisibility(View.GONE);
        aBitTv.setVisibility(View.GONE);
        extractLayout.setVisibility(View.GONE);
        shareTv.setEnabled(true);
        shareTv.setText("晒一晒我的奖状");
        closeImg.setVisibility(View.VISIBLE);
    }
    /**
     * If getUrl throws, the exception is only printed and no dialog is shown.
     */
    private void share() {
        String shareTitle;
        ShareBean bean = new ShareBean();
        shareTitle  = "我在示例学院获得了\"" + title +"\"的称号";
        bean.setTitle(shareTitle);
        bean.setBd_text("暂无");
        bean.setId(id);
        bean.setShareType("999");
        bean.setResource(R.drawable.lottery_draw_diploma);
        bean.setTypeName("积分");
        try {
            bean.setUrl(getUrl());
            final ShareDialog dialog = new ShareDialog(this, bean);
            if (!dialog.isShowing()){
                dialog.show();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Puts the award details into a JSON object, appends it after "data=" in the page path without
     * URL-encoding, and passes the result through RequestTask.getHttpEnvUrl.
     */
    public String getUrl() throws UnsupportedEncodingException {
        JSONObject obj = new JSONObject();
        obj.put("tid", "999");
        obj.put("oid", "1");
        obj.put("cid",ZXYApplication.getUserBean().getCompany_id());
        obj.put("userName",userName);
        obj.put("courseName",courseName);
        obj.put("integral",integral);
        obj.put("titleName",title);
        obj.put("imageNumber",imageNum);
        obj.put("headPath",ZXYApplication.getUserBean().getHead_photo());
        String url = "share/integral/index.html#share/data=" + obj.toString();
        url = RequestTask.getHttpEnvUrl(url);
        return url;
    }

    /**
     * The bold span covers the name because content starts with the username. If either value is
     * empty, the description is left as the layout sets it.
     */
    private void setDiplomaDesc(String username,String course){
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(course)){
            return;
        }
        String content = username + "  " + String.format(getString(R.string.lottery_draw_desc),course);
        SpannableString spannableString = new SpannableString(content);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(span,0,username.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        diplomaDesc.setText(spannableString);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode,resultCode,data, ShareController.qQshare);

        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, ShareController.qQshare);
            }
        }
    }

    @Override
    public void onCancel() {
        Log.d("huangjun","onCancel");
    }

    /**
     * A finished share claims any drawn points, then closes the dialog.
     */
    @Override
    public void onComplete(Object value) {
        Log.d("huangjun","onComplete");
        fetchScore();
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        Log.d("huangjun","onError");
    }

    /**
     * 积分拉取
     */
    private  void fetchScore(){
        if (TextUtils.isEmpty(extractScore)){
            return;
        }
        if (Integer.parseInt(extractScore) <= 0){
            return;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("sid", ZXYApplication.getSid());
        params.put("integralDetailId",id);
        RequestTask.task(RequestTask.getUrl("course/integral/fetchScore"),params,mHandler,COURSE_FETCHSCORE);
    }
    /**
     * 是否有库存积分
     */
    private void hasStockScore(){
        Map<String,Object> params = new HashMap<>();
        params.put("sid", ZXYApplication.getSid());
        params.put("courseId",courseId);
        RequestTask.task(RequestTask.getUrl("course/integral/hasStockScore"),params,mHandler,COURSE_HASSTOCKSCORE);
    }
    /**
     * If the JSON cannot be parsed, msg stays "" and the not-winning path runs. If the reply comes
     * 800 ms after the tap, winning is posted to run 1200 ms later, so the digits land after a
     * full 2000 ms spin.
     */
    private void analysisExtract(String str){
        String msg = "";
        try {
            org.json.JSONObject object = new org.json.JSONObject(str);
            extractScore = object.getString("extractScore");
            msg = object.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!msg.equals("success") || TextUtils.isEmpty(extractScore) || Integer.parseInt(extractScore) <= 0){
            notWinning(msg);
        }else {
            if (System.currentTimeMillis() - clickTime >= ANIMATION_EXECUTE_TIME){
                winning(extractScore);
            }else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        winning(extractScore);
                    }
                },ANIMATION_EXECUTE_TIME - (System.currentTimeMillis() - clickTime));
            }
        }
    }
    /**
     * A true result means points are still in stock, so close is hidden and the user has to draw.
     * A false result leaves close visible and turns the button into a share button. If parsing
     * fails, the button and the info text stay hidden.
     */
    private void analysisResult(String str){
        try {
            org.json.JSONObject object = new org.json.JSONObject(str);
            if (object.getBoolean("result")){
                closeImg.setVisibility(View.INVISIBLE);
            }else {
                closeImg.setVisibility(View.VISIBLE);
                shareTv.setText("晒一晒我的奖状");
                lotteryInfoTv.setText("虽然积分被抢光了，但是奖状更珍贵哦");
            }
            shareTv.setVisibility(View.VISIBLE);
            lotteryInfoTv.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops replies that arrive after the activity has begun finishing, so views of a closing
     * dialog are not changed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()){
                return;
            }
            switch (msg.what){
                // For this code obj is the raw reply string, and arg1 tells which request it
                // answers.
                case 3:
                    if (msg.arg1 == COURSE_SCOREEXTRACT){//积分提取
                        Log.d("huangjun","msg = "+msg.obj);
                        analysisExtract((String) msg.obj);
                    }else if (msg.arg1 == COURSE_FETCHSCORE){//积分拉取
                        Log.d("huangjun","msg = "+msg.obj);
                    }else if (msg.arg1 == COURSE_HASSTOCKSCORE){//库存积分
                        analysisResult((String) msg.obj);
                    }
                    break;
                case 4:
                case 7:
                case 8:
                    // For draw errors obj is a BaseJson whose message is shown by
                    // startLuckDrawError.
                    if (msg.arg1 == COURSE_SCOREEXTRACT){//积分提取出错
                        BaseJson result = (BaseJson) msg.obj;
                        startLuckDrawError(result.getMsg());
                    }else if (msg.arg1 == COURSE_HASSTOCKSCORE || msg.what != 7){//库存积分出错（网络出错时不带请求标识）
                        closeImg.setVisibility(View.VISIBLE);
                        shareTv.setVisibility(View.VISIBLE);
                        lotteryInfoTv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while close is hidden, that is during a draw and while stock remains
        // before the user has drawn.
        if(keyCode == KeyEvent.KEYCODE_BACK && closeImg.getVisibility() != View.VISIBLE){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Without calling super, back closes the dialog only when close is visible.
        if (closeImg.getVisibility() == View.VISIBLE){
            finish();
        }
    }

    private WXEntryBroadcastReceiver mReceiver;
    class WXEntryBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WXENTRY_CALLBACK")){
                // -100 is the default when the extra is missing, and it falls through to the
                // default branch.
                int result = intent.getIntExtra("RESULT",-100);
                switch (result){
                    case -4://ERR_AUTH_DENIED
                        Log.d("huangjun","ERR_AUTH_DENIED");
                        break;
                    case -2://ERR_USER_CANCEL
                        Log.d("huangjun","ERR_USER_CANCEL");
                        break;
                    case 0://ERR_OK
                        Log.d("huangjun","ERR_OK");
                        // Same path as onComplete: claim the points, then close.
                        fetchScore();
                        finish();
                        break;
                    default:
                        Log.d("huangjun","default");
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        if (null != mReceiver){
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
