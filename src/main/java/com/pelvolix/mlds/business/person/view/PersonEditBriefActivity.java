/*
 * Lets the user edit their profile brief with a live remaining-character counter, then submits it
 * and leaves. initEvent fills the field from the cached UserBean or a "brief" intent extra and
 * records init_content as the baseline. The TextWatcher from etValueCount keeps text_value and the
 * save button in step with the 120-character limit. Save checks the network and blank input,
 * stores the trimmed text in content, and passes it to PersonController along with
 * personBriefHandler, whose messages drive the loading dialog and, on success, update the cached
 * brief and finish. Back presses compare the text with init_content and may ask before discarding.
 */
package com.pelvolix.mlds.business.person.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class PersonEditBriefActivity extends SimpleActivity {

    /** 简介最大字数*/
    public static final int ACCOUN_NUM = 120;

    private TextView title_Name;
    private EditText edit_discuss;
    private TextView save_briefBtn;
    private PersonController controller;
    /**
     * Trimmed text from the last save or back press; the success branch of personBriefHandler
     * writes this value into the cached profile, so it must still hold the submitted text when the
     * reply arrives.
     */
    private String content;
    private TextView text_value;
    /**
     * Baseline for pressBack: the brief as loaded from UserBean, or empty when the stored
     * description is the placeholder string; the "brief" extra does not change it.
     */
    private String init_content;
    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.person_activity_edit_brief;
    }

    @Override
    protected void initView() {
        title_Name = (TextView) findViewById(R.id.common_activity_title_textview);
        edit_discuss = (EditText) findViewById(R.id.notepad_content);
        text_value = (TextView) findViewById(R.id.text_value);

        /* 过滤表情 */
        EmojiFilter.filtEmojiEditText(mContext, edit_discuss);
    }

    @Override
    protected void initEvent() {
        controller = new PersonController();
        findViewById(R.id.common_activity_backImage).setOnClickListener(this);
        // The title bar's delete_btn is reused as the save button: made visible and relabelled
        // here, and handled under the same id in onClick.
        save_briefBtn = (TextView) findViewById(R.id.delete_btn);
        save_briefBtn.setVisibility(View.VISIBLE);
        save_briefBtn.setText(preStr(R.string.suceess));
        save_briefBtn.setOnClickListener(this);
        title_Name.setText(preStr(R.string.person_centrality_edit_editbut_brief));
        // The watcher is registered before the text is set below, so filling the field fires
        // afterTextChanged and the counter starts from the loaded text's length.
        etValueCount();
        UserBean userBean=ZXYApplication.getUserBean();
        // A description equal to the common_pause_no string counts as none, so the field stays
        // empty and the baseline is empty; otherwise the cursor is put at the end of the loaded
        // text.
        if(!userBean.getDescription().equals(ResourceUtils.getString(R.string.common_pause_no))) {
            edit_discuss.setText(userBean.getDescription());
            edit_discuss.setSelection(userBean.getDescription().length());
            init_content =userBean.getDescription();
           }else{
           init_content ="";
        }
        Intent intent = getIntent();
        // A non-empty "brief" extra replaces the loaded text but not init_content, so leaving
        // without edits still prompts when the two differ.
        if(!StringUtils.isEmpty(intent.getStringExtra("brief"))) {
            edit_discuss.setText(intent.getStringExtra("brief"));
        }
    }

    private void etValueCount(){
        edit_discuss.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining is 120 minus the current length. Below zero, for example 125
                // characters giving -5, the count turns red and save is disabled; from 0 up, for
                // example 110 characters giving 10, it shows in brief_color with save enabled.
                if(ACCOUN_NUM -edit_discuss.getText().length()<0){
                    text_value.setTextColor(Color.RED);
                    save_briefBtn.setEnabled(false);
                    text_value.setText(ACCOUN_NUM -edit_discuss.getText().length()+"");
                }else if(ACCOUN_NUM -edit_discuss.getText().length()<10) {
                    text_value.setText(ACCOUN_NUM -edit_discuss.getText().length()+"");
                    text_value.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                    save_briefBtn.setEnabled(true);
                }else{
                    text_value.setText(ACCOUN_NUM -edit_discuss.getText().length()+"");
                    text_value.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                    save_briefBtn.setEnabled(true);
                }
            }
        });

    }

    /**
     * 消息传递接收器
     */
    @SuppressLint("HandlerLeak")
    private Handler personBriefHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Message codes as handled here: 1 shows the loading dialog, 4 hides it, 7 shows the
            // message of the BaseJson in obj and hides it, and 3 carries the raw response string.
            switch (msg.what) {
                case 1:
                    loadDialog.loadDialogShow();
                    break;
                case 4:
                    loadDialog.loadDialogDismiss();
                    break;
                case 7:
                    ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
                    loadDialog.loadDialogDismiss();
                    break;
                case 3:
                    // An empty response and any parseResult other than "1" are both reported as
                    // failure, and the screen stays open for another try. On "1" the cached brief
                    // is updated from content and the screen finishes without first hiding the
                    // dialog.
                    if (!StringUtils.isEmpty((String) msg.obj)) {
                        if (controller.parseResult((String) msg.obj).equals("1")) {
                            controller.updatePersonBrief(content);
                            ToastUtils.show(mContext, preStr(R.string.person_centrality_edit_editbut_success_hint));
                            returnBack();
                        } else {
                            loadDialog.loadDialogDismiss();
                            ToastUtils.show(mContext, preStr(R.string.person_centrality_edit_editbut_fail_hint));
                        }
                    } else {
                        loadDialog.loadDialogDismiss();
                        ToastUtils.show(mContext, preStr(R.string.person_centrality_edit_editbut_fail_hint));
                    }
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.common_activity_backImage:
                pressBack();
                break;
            case R.id.delete_btn:
// The network check comes first, so offline users get the network toast even with empty text; a
// brief that is blank after trimming is never sent.
if(!PhoneUtils.isNetworkOk(mContext)){
    ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
}else {
    content = edit_discuss.getText().toString().trim();
    if (StringUtils.isEmpty(content)) {
        ToastUtils.show(this, preStr(R.string.person_centrality_edit_editbut_brief_empty_hint));
    } else {
        savePersonBrief();
    }
}
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through the same unsaved-changes check as
        // the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回键
     */
    private void pressBack(){
        // Whitespace-only or unchanged text leaves at once. Emptying the field also leaves without
        // a prompt, and an empty brief can never be saved.
        content = edit_discuss.getText().toString().trim();
        if(StringUtils.isEmpty(content)||(content.equals(init_content))){
            returnBack();
        }else{
            // The keyboard is hidden first so the confirmation popup shows without the soft
            // keyboard open.
            closeSoftInput();
            sureExit();
        }
    }

    private void closeSoftInput(){
        // 关闭软件盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 退出该页面
     */
    private void sureExit() {
        // In the confirmation popup the left button only dismisses it and keeps the edits on
        // screen, while the right button leaves through returnBack without saving. The local
        // content here is the popup's TextView and shadows the field of the same name.
        final CenterPopupWindow popupWindow = new CenterPopupWindow(
                mContext, true);
        popupWindow.showPopup(popupWindow.getContentView());
        TextView title = popupWindow.getTitle();
        TextView content = popupWindow.getContent();
        title.setText(preStr(R.string.common_center_popup_title_txt));
        content.setText(preStr(R.string.person_centrality_edit_editbut_brief_save_hint_title));
        TextView left = popupWindow.getLeftBtn();
        TextView right = popupWindow.getRightBtn();
        left.setText(preStr(R.string.course_detail_bottom_note_save_left));
        right.setText(preStr(R.string.course_detail_bottom_note_save_right));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnBack();
            }
        });
    }

    private void returnBack(){
        // Every exit in this activity goes through here and reports RESULT_OK, whether the brief
        // was saved or discarded.
        setResult(RESULT_OK);
        ActivityUtils.finishActivity(mContext);
    }
    /**
     * 保存简介接口
     */
    private void savePersonBrief() {
        // The reply is expected through personBriefHandler. content must already hold the trimmed
        // text, as onClick sets it just before this call.
        controller.requestSaveEditBrief(content, personBriefHandler);
    }
}
