/*
 * Lets the user write a title and body for a question or, when the "isExpertShare" extra is set, a
 * share, attach images, and pass everything on to QChooseTopicActivity. Typing in the title sends
 * a key query through QAskQuestionController, and titleHandler shows the matching titles in a
 * drop-down. Picking one requests that question's detail through baseLoadRequestHandler, and
 * onSuccess opens QQuestionDetailActivity once the reply parses. Image paths are kept both in
 * imagePathList and in the shared ZXYApplication.selectPathMap. onResume rebuilds the list from
 * that map when ZXYApplication.isRefresh is set, and onDestroy clears the map.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QAskSelectImageAdapter;
import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ListPopupWindow;
import com.pelvolix.mlds.common.myview.textview.DelayedEditText;
import com.pelvolix.mlds.common.myview.textview.MyEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replies to requests made through baseLoadRequestHandler arrive in onSuccess. Clicks from the
 * image grid adapter and the title drop-down arrive in Click, told apart by a flag string.
 */
public class QAskActivity extends SimpleActivity implements LoadRequesHandlerCallBack, RecyclerViewOnclickInterface {

    private ImageView backImg;
    private MyEditText contentEdt;
    private DelayedEditText titleEdt;
    private Button sendBtn, btn_photograph, btPhotoAlbum, btCancel;
    private GridView chooseIamge;
    private BottomPopupWindow headPup;
    private Intent intent;
    private View line;

    private int count;

    /**
     * The adapter holds this same list instance, so every change is made in place and followed by
     * notifyDataSetChanged. A grid position equal to the list size is the tile after the last
     * image.
     */
    private ArrayList<String> imagePathList;
    private QAskSelectImageAdapter askImageAdapter;
    private BaseLoadRequestHandler baseLoadRequestHandler;

    /**
     * Holds the titles matching the current title text and is refilled by titleHandler. Positions
     * from "selectTitle" clicks index into it, so it must not change while the drop-down built
     * from it is open.
     */
    private List<QAsktitleBean> qAsktitleBeen;
    private ListPopupWindow listPopupWindow;

    private TextView hintContentNumTxt, hintTitleNumTxt;

    private QAskQuestionController qAskQuestionController;

    /**
     * 是不是发布分享
     */
    private boolean isExpertShare = false;

    @Override
    protected void initView() {
        // Passing this as the callback makes replies to requests sent through this handler land in
        // onSuccess.
        baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
        hintContentNumTxt = (TextView) baseView.findViewById(R.id.hintContentNumTxt);
        hintTitleNumTxt = (TextView) baseView.findViewById(R.id.hintTitleNumTxt);
        titleEdt = (DelayedEditText) baseView.findViewById(R.id.titleEdt);
        contentEdt = (MyEditText) baseView.findViewById(R.id.contentEdt);
        chooseIamge = (GridView) baseView.findViewById(R.id.choose_iamge_gridview);
        headPup = new BottomPopupWindow(mContext, R.layout.common_show_head_pup);
        btn_photograph = (Button) headPup.getContentView().findViewById(R.id.btn_photograph);
        btPhotoAlbum = (Button) headPup.getContentView().findViewById(R.id.btn_photo_album);
        btCancel = (Button) headPup.getContentView().findViewById(R.id.btn_cancel);
        backImg = (ImageView) findViewById(R.id.backImg);
        //隐藏查看大图
        headPup.getContentView().findViewById(R.id.look_photo).setVisibility(View.GONE);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        line = baseView.findViewById(R.id.view);
        //添加表情筛选
        EmojiFilter.filtEmojiEditText(mContext, contentEdt);
        EmojiFilter.filtEmojiEditText(mContext, titleEdt);
        // This runs after the views are looked up because initData sets hints on the two edit
        // texts and the adapter on the grid.
        initData();
    }

    private void initData() {
        sendBtn.setText(ResourceUtils.getString(R.string.verify_id_next));
        // Without extras the flag stays false. Here it only swaps the two hints, and it is
        // forwarded to QChooseTopicActivity when sending.
        if (getIntent().getExtras() != null) {
            isExpertShare = getIntent().getExtras().getBoolean("isExpertShare");
        }
        if (isExpertShare) {
            titleEdt.setHint(ResourceUtils.getString(R.string.question_text_title_hint_share));
            contentEdt.setHint(ResourceUtils.getString(R.string.question_text_content_hint_share));
        }
        imagePathList = new ArrayList<>();
        qAsktitleBeen = new ArrayList<>();
        qAskQuestionController = new QAskQuestionController(this);
        askImageAdapter = new QAskSelectImageAdapter(mContext, imagePathList, this);
        chooseIamge.setAdapter(askImageAdapter);
    }

    @Override
    protected void initEvent() {
        backImg.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        titleEdt.setOnTextChangerListener(new DelayedEditText.onTextChangerListener() {
            @Override
            public void onTextChanger(String newText) {
                // The old drop-down is closed before a new query, so suggestions for earlier text
                // do not stay on screen.
                if (listPopupWindow != null && listPopupWindow.isShowing())
                    listPopupWindow.dismiss();
                titleEdt.MySetText();
                try {
                    // The query result is handled by titleHandler, which acts only on messages
                    // whose what is 3. Exceptions from the request are printed and the typing
                    // carries on.
                    qAskQuestionController.RequestQueryKey(titleEdt.getText().toString(), titleHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTextSize(int textSize) {
                // String.replace swaps every "%" in the resource text for the count and a slash,
                // so a textSize of 12 turns each "%" into "12/".
                hintTitleNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_title).replace("%", textSize + "/"));
            }

        });

        contentEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {

            @Override
            public void onTextChanger(String newText) {
                // The count shown is the full current length of the body text, not the length of
                // newText.
                hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content).replace("%", contentEdt.getText().toString().length() + "/"));
            }

        });
        btCancel.setOnClickListener(this);
        btPhotoAlbum.setOnClickListener(this);
        btn_photograph.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Map<String, Object> tag, String response) {
        // Replies without a tag are ignored.
        if (MapUtils.isEmpty(tag)) {
            return;
        }
        switch (MapParamsUtils.getTag(tag)) {
            case 3:
                // The screen finishes only when the reply is non-null and its "code" field equals
                // "success". Otherwise the "msg" field is shown and the user stays here.
                if (response != null && StringUtils.isEquals(JsonUtils.getKeyResult(response, "code"), "success")) {
                    ToastUtils.show(this, JsonUtils.getKeyResult(response, "msg"));
                    ActivityUtils.finishActivity(this);
                } else {
                    ToastUtils.show(this, JsonUtils.getKeyResult(response, "msg"));
                }

                break;
            case 4:
                try {
                    // A parse failure shows an error. The detail screen opens and this one
                    // finishes only when a bean was parsed.
                    QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(response, QQuestionDetailBean.class);
                    if (QQuestionDetailActivity.detailBean != null) {
                        ActivityUtils.startActivity(this, QQuestionDetailActivity.class);
                        ActivityUtils.finishActivity(this);
                    } else {
                        ToastUtils.show(this, R.string.common_request_exception);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void Click(View view, String flag, int position) {
        // "delete" removes the image at position. "image" is a tap on a grid tile. "selectTitle"
        // is a pick from the title drop-down.
        if (flag.equals("delete")) {
            updateSelectImsge(position);
        } else if (flag.equals("image")) {
            closeSoftInput();
            // Only the tile after the last image opens the camera/album popup. Tapping an existing
            // image just hides the keyboard.
            if (position == imagePathList.size()) {
                headPup.showPopup(view);
            }
        } else if (flag.equals("selectTitle")) {
            // Tag 4 routes the reply to the detail branch of onSuccess.
            qAskQuestionController.RequestDetail(qAsktitleBeen.get(position).getMy_id(), baseLoadRequestHandler, MapParamsUtils.callbackTag(4));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backImg:
                ActivityUtils.finishActivity(this);
                break;
            case R.id.sendBtn:
                // The controller decides whether the input may be sent. Request code 8009 is
                // matched in onActivityResult, where an OK result closes this screen too.
                if (qAskQuestionController.isSend()) {
                    intent = new Intent(this, QChooseTopicActivity.class);
                    intent.putExtra("imagePathList", imagePathList);
                    intent.putExtra("title", titleEdt.getText().toString());
                    intent.putExtra("content", contentEdt.getText().toString());
                    intent.putExtra("isExpertShare", isExpertShare);
                    ActivityUtils.startActivityForResult(this, intent, 8009);
                }
                break;
            case R.id.btn_cancel:
                headPup.dismiss();
                break;
            case R.id.btn_photograph:
                photoGraph();
                break;
            case R.id.btn_photo_album:
                try {
                    intent = new Intent(this, PhotoAlbumActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ActivityUtils.startActivity(this, intent);
                    headPup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    /**
     * Path of the file the camera was asked to write. It is held until the 8002 result arrives and
     * saved in the instance state, in case the activity is recreated while the camera is in front.
     */
    private String strPath;

    private void photoGraph() {
        try {
            headPup.dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is created in the root of external storage and named after the current time
            // in milliseconds.
            File file = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".JPEG");
            // From API 24 the camera may not be handed a file:// Uri, so it gets a content Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, FileUtil.FILE_PROVIDER, file) : Uri.fromFile(file));
            // This lets the camera app write through the content Uri handed to it.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            strPath = file.getPath();
            ActivityUtils.startActivityForResult(this, intent, 8002);
            headPup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This keeps the pending camera path across recreation. onRestoreInstanceState reads it
        // back under the same key.
        outState.putString("strPath", strPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        strPath = savedInstanceState.getString("strPath");
    }

    @SuppressWarnings("static-access")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK camera result, the path goes into both the list and the map, keyed and valued
        // by itself. That way a later onResume rebuild from the map keeps the photo, and a
        // repeated path is stored once in the map.
        if (requestCode == 8002 && resultCode == this.RESULT_OK) {
            imagePathList.add(strPath);
            ZXYApplication.selectPathMap.put(strPath, strPath);
            askImageAdapter.notifyDataSetChanged();

        } else if (requestCode == 8009 && resultCode == RESULT_OK) {
            // An OK result from the topic screen closes this screen as well.
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions must hold. If isRefresh is true but the map is empty, the list is left
        // as it is and isRefresh stays true until a later resume finds entries.
        if ((ZXYApplication.isRefresh) && (ZXYApplication.selectPathMap.size() > 0)) {
            imagePathList.clear();
            imagePathList.addAll(qAskQuestionController.covertMapToArrayList(ZXYApplication.selectPathMap));
            askImageAdapter.notifyDataSetChanged();
            ZXYApplication.isRefresh = false;
        }

    }

    public void updateSelectImsge(int position) {
        // The path is looked up and removed from the map before the list removal, since afterwards
        // position would point at a different entry.
        ZXYApplication.selectPathMap.remove(imagePathList.get(position));
        imagePathList.remove(position);
        askImageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared map means the next instance starts with no selections. The destroyed
        // flag and removeCallbacksAndMessages keep late title replies from touching views that are
        // gone.
        ZXYApplication.selectPathMap.clear();
        baseLoadRequestHandler.removeHandler(false);
        destroyed = true;
        titleHandler.removeCallbacksAndMessages(null);
        if (listPopupWindow != null && listPopupWindow.isShowing())
            listPopupWindow.dismiss();
        super.onDestroy();
    }

    public String getContentValue() {
        return contentEdt.getText().toString();
    }

    public String getTitleValue() {
        return titleEdt.getText().toString();
    }

    private boolean destroyed = false;

    /**
     * Created during field initialisation, so it runs on the thread that constructs the activity.
     * For what 3 it replaces the suggestions with the parsed list and builds a new drop-down as
     * wide as the line view. The drop-down is shown under the title only if at least one title
     * came back.
     */
    private Handler titleHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after onDestroy are consumed without touching the views.
            if (destroyed) {
                return true;
            }
            switch (msg.what) {
                case 3:
                    qAsktitleBeen.clear();
                    qAsktitleBeen.addAll(JsonUtils.parseToObjectList((String) msg.obj, QAsktitleBean.class));
                    listPopupWindow = new ListPopupWindow(mContext, LayoutInflater.from(mContext), qAsktitleBeen, line.getWidth(), QAskActivity.this);
                    if (qAsktitleBeen.size() > 0)
                        listPopupWindow.showAsDropDown(QAskActivity.this.titleEdt, 0, 0);
                    break;
            }

            return true;
        }
    });

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.question_activity_ask_layout;
    }


    /**
     * 隐藏软件盘
     */
    private void closeSoftInput() {
        // peekDecorView returns null until the window's decor view exists, so in that case there
        // is no keyboard to close and the method does nothing.
        View view = getWindow().peekDecorView();
        if (view != null) {//将输入法软键盘关闭
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
