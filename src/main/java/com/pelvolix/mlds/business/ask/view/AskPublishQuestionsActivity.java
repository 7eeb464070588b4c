/*
 * Lets a user write a question with text, up to three tags, optional images and a reward score,
 * then posts it to the server. onCreate reads the starting bean and any prefilled text, builds the
 * views, loads the first page of tags from the local LitePal table and attaches the listeners. Tag
 * taps move tags between the all-tags grid and the selected grid and keep each tag's select flag
 * in step. Images are kept in the static UploadBitmap.bmp list, which the camera result adds to
 * and onDestroy clears. send checks the network, score and tags, then chooses a request form by
 * whether any images exist, and onSuccess closes the screen when the result is "1".
 */
package com.pelvolix.mlds.business.ask.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.adapter.AskAllTagAdapter;
import com.pelvolix.mlds.business.ask.adapter.AskSelectTagAdapter;
import com.pelvolix.mlds.business.ask.bean.AskTagBean;
import com.pelvolix.mlds.business.ask.bean.LodingQuestionBean;
import com.pelvolix.mlds.business.community.adapter.UploadAdapter;
import com.pelvolix.mlds.business.community.bean.UploadBitmapBean;
import com.pelvolix.mlds.business.community.controller.CameraPopupWindow;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.business.community.view.PhotoViewByLocalActivity;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.listview.NoScrollGridView;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActionBarUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 问答我要提问页面
 *
 */
public class AskPublishQuestionsActivity extends BaseActionbarActivity
		implements LoadRequesHandlerCallBack, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private View baseView;
	private EditText content;
	private TextView next, tv_num;
	private NoScrollGridView allTag;// 所有的标签
	private NoScrollGridView selectTag;// 选中的标签
	private GridView gv;
	private EditText score;// 奖励积分

	private BaseLoadDialog loadDialog;
	private BaseLoadRequestHandler requestHandle;

	private UploadAdapter adapter;
	private AskAllTagAdapter allTagAdapter;
	private List<AskTagBean> allTagList;
	private AskSelectTagAdapter selsctTagAdapter;
	private List<AskTagBean> selsctTagList;
	private LodingQuestionBean bean;

	private String camePath;
	private CameraPopupWindow pw;
	
	/**
	 * Offset of the next tag page to read. findLimit moves it forward after a full page and resets
	 * it to 0 after a short page, so it always points past the page now shown.
	 */
	private int limit_start = 0;
	private int limit_pager_num = 16;
	private String content_auto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The starting intent must carry this bean. initWidget calls bean.getScore() without a
		// null check, and send uses the same score as the upper limit for the reward.
		bean = (LodingQuestionBean) getIntent().getSerializableExtra("serializeEntity");
		content_auto = getIntent().getStringExtra("content_auto");
		// Inflated before super.onCreate so that getBaseView returns a non-null view from the
		// start of the base class's setup.
		baseView = InflaterUtils.inflater(this, R.layout.ask_activity_send_question);
		super.onCreate(savedInstanceState);
		// Restores the camera file path so that a capture result arriving after the activity was
		// recreated can still find the file.
		if (savedInstanceState != null) camePath = savedInstanceState.getString("camePath");
		setContentView(baseView);
		// Order matters: initTagData sets the visibility of the next view found in initWidget, and
		// setListener needs the three grids that initWidget looks up.
		createObject();
		initWidget();
		initTagData();
		initSelectTagData();
		setListener();
		setAdapter();
		
	}

	private void initWidget() {
		this.content = (EditText) findViewById(R.id.shuoshuo_edit);
		this.next = (TextView) findViewById(R.id.tv_next);
		tv_num = (TextView) findViewById(R.id.tv_num);
		// Prefills the editor with content_auto when it was supplied. This setText runs before the
		// watcher is attached at the end of initWidget.
		content.setText(!StringUtils.isEmpty(content_auto) ? content_auto + "" : "");
		score = (EditText) findViewById(R.id.ed_score);

		EmojiFilter.filtEmojiEditText(AskPublishQuestionsActivity.this, score);
		((Button)findViewById(R.id.send_btn)).setText("发布");
		((TextView) findViewById(R.id.tv_score)).setText(bean.getScore());

		this.gv = (GridView) findViewById(R.id.choose_iamge_gridview);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		this.allTag = (NoScrollGridView) findViewById(R.id.gv_tag);
		this.selectTag = (NoScrollGridView) findViewById(R.id.gv_select_tag);
		next.setOnClickListener(this);
		// Shows the length against 200. Twelve characters give "12/200", and the watcher keeps
		// this up to date.
		tv_num.setText(content.getText().length() + "/" + 200);
		content.addTextChangedListener(watcher);
	}

	private void createObject() {
		requestHandle = new BaseLoadRequestHandler(this, this);
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
		super.displaySendBtn(R.string.send);
	}

	private void setListener() {
		ActionBarUtils.getSendView(baseView).setOnClickListener(this);
		this.gv.setOnItemClickListener(this);
		this.selectTag.setOnItemClickListener(this);
		this.allTag.setOnItemClickListener(this);
	}

	private void setAdapter() {
		adapter = new UploadAdapter(this);
		gv.setAdapter(adapter);
	}

	/**
	 * 获取所有的标签
	 */
	private void initTagData() {
		allTagList = new ArrayList<>();
		List<AskTagBean> list = findLimit();
		// Next is shown only when the first page is full. With 10 tags in the table it stays
		// hidden; with 16 or more it is visible.
		if(!ListUtils.isEmpty(list) && list.size() >= limit_pager_num){
			next.setVisibility(View.VISIBLE);
		}else{
			next.setVisibility(View.GONE);
		}
		allTagList.addAll(list);
		allTagAdapter = new AskAllTagAdapter(this, allTagList);
		allTag.setAdapter(allTagAdapter);
	}
	
	/** 根据limit 查询数据**/
	private List<AskTagBean> findLimit(){
		// After a full page the offset moves ahead by 16. After a short page it wraps to 0, so
		// "next" cycles. With 40 tags the offsets go 0, 16, 32, then 8 rows come back and it
		// resets to 0. An empty result past the first page wraps to 0 and reads again.
		List<AskTagBean> list = DataSupport.limit(limit_pager_num).offset(limit_start).find(AskTagBean.class);
		if(ListUtils.isEmpty(list) && limit_start > 0){
			limit_start = 0;
			list = DataSupport.limit(limit_pager_num).offset(limit_start).find(AskTagBean.class);
		}
		if(!ListUtils.isEmpty(list)){
			if(list.size() < limit_pager_num){
				limit_start = 0;
			}else{
				limit_start = limit_start + limit_pager_num;
			}
		}
		return list;
	}

	/**
	 * 所有的选中的标签
	 */
	private void initSelectTagData() {
		selsctTagList = new ArrayList<>();
		selsctTagAdapter = new AskSelectTagAdapter(this, selsctTagList);
		selectTag.setAdapter(selsctTagAdapter);
	}

	private void send() {
		if(!PhoneUtils.isNetworkOk(this)){
			ToastUtils.show(AskPublishQuestionsActivity.this, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Both range checks are skipped when the field is empty or exactly "0", because parseInt
		// on empty text would fail.
		if(!isEmptyOrZero() && Integer.parseInt(score.getText() + "") < 0){//赏罚分不能为负数
			ToastUtils.show(AskPublishQuestionsActivity.this,
					ResourceUtils.getString(R.string.ask_reward_big_zero));
			return;
		}
		// The reward may not exceed the user's own score. With bean score "50", typing 60 shows a
		// toast and nothing is sent.
		if(!isEmptyOrZero() && Integer.parseInt(score.getText() + "") > Integer.parseInt(bean.getScore() + "")){//赏罚分不能大于自己所有的积分
			ToastUtils.show(AskPublishQuestionsActivity.this,
					ResourceUtils.getString(R.string.ask_reward_big_used_score));
			return;
		}
		// At least one tag must be selected before sending.
		if(StringUtils.isEmpty(getSelectTagIds())){
			ToastUtils.show(AskPublishQuestionsActivity.this,
					ResourceUtils.getString(R.string.ask_choose_tag));
			return;
		}

		// An empty field or "0" sends 0. "00" is not equal to "0", so it passes both checks and
		// parses to 0 here.
		int socre = isEmptyOrZero() ? 0 : Integer.parseInt(this.score.getText().toString()); //赏罚分
		
		// When images are queued, the three-argument sendRequest is used with an empty map.
		// Otherwise only the text, score and tag ids are sent.
		if (!ListUtils.isEmpty(UploadBitmap.bmp)) {
			requestHandle.sendRequest(RequestTask.getUrl("ask/my/publishQuestion"),
					AskRequestParams.sendQuestion(StringUtils.changeYinHao(this.content.getText()+""), socre, getSelectTagIds()),new HashMap());
		}else{
			requestHandle.sendRequest(RequestTask.getUrl("ask/my/publishQuestion"),AskRequestParams.sendQuestionContent(StringUtils.changeYinHao(this.content.getText()+""), socre, getSelectTagIds()));
		}
	}
	
	/** 赏罚分是否为空或0**/
	public boolean isEmptyOrZero(){
		return StringUtils.isEmpty(score.getText() + "") || StringUtils.isEquals(score.getText() + "", "0") ;
	}

	public void pictures() {
		// Capture is started only when external storage is mounted; otherwise a toast is shown
		// instead.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			new File(GlobalConstants.saveImageUploadFileDir()).mkdirs();
			// The file name comes from the current time in milliseconds. The path is kept in
			// camePath so onActivityResult can read it when request code 5 returns.
			File f = new File(GlobalConstants.saveImageUploadFileDir(), (String.valueOf(System.currentTimeMillis()) + ".JPEG"));
			camePath = f.getPath();
			Uri u = Uri.fromFile(f);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			AskPublishQuestionsActivity.this.startActivityForResult(intent, 5);
		} else {
			ToastUtils.show(AskPublishQuestionsActivity.this, ResourceUtils.getString(R.string.empyt_sdcard));
		}
	}

	/**
	 * Joins the my_id values with commas and no trailing comma. Ids 3 and 7 give "3,7", and an
	 * empty list gives "".
	 */
	private String getSelectTagIds() {
		StringBuffer sb = new StringBuffer();
		if(ListUtils.isEmpty(selsctTagList)){
			return "";
		}
		for(int i = 0;i < selsctTagList.size();i++){
			if(i == selsctTagList.size() - 1){
				sb.append(selsctTagList.get(i).getMy_id());
			}else{
				sb.append(selsctTagList.get(i).getMy_id()+ ",");
			}
		}
		return sb.toString();
	}

	/**
	 * 选中的标签表中是否存在 标签
	 */
	private AskTagBean isExistBySelectTagList(AskTagBean tagBean) {
		// Returns the selected tag whose my_id matches, or null when the tag is null or not yet
		// selected.
		if(tagBean == null){
			return null;
		}
		if (!ListUtils.isEmpty(selsctTagList)) {
			for (AskTagBean selectTagBean : selsctTagList) {
				if (StringUtils.isEquals(tagBean.getMy_id(), selectTagBean.getMy_id())) {
					return selectTagBean;
				}
			}
		}
		return null;
	}
	
	/**
	 * 在所有的标签中是否存在
	 */
	private void isExistByAllTagList(AskTagBean tagBean,boolean isSelect){
		// Sets the flag on every entry of the current page that has the same my_id. Selected tags
		// that are not on the current page are left untouched.
		if(tagBean == null){
			return;
		}
		if(!ListUtils.isEmpty(allTagList)){
			for(int i =0;i<allTagList.size();i++){
				if (StringUtils.isEquals(tagBean.getMy_id(), allTagList.get(i).getMy_id())) {
					allTagList.get(i).setSelect(isSelect);
				}
			}
			allTagAdapter.notifyDataSetChanged();
		}
	}

	private void onclickImage(View v, int index) {
		// A position equal to the image count opens the camera/album popup and hides the keyboard.
		// Lower positions open the preview at that index.
		if (index == UploadBitmap.bmp.size()) {
			pw = new CameraPopupWindow(AskPublishQuestionsActivity.this, cameraPwClickListener);
			pw.showAtLocation(AskPublishQuestionsActivity.this.findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			InputMethodManagerUtils.hideSoftInput(this, v);
		} else {
			Map<String,Object> extras = new HashMap<>();
			extras.put("index", index);
			ActivityUtils.startActivity(this, PhotoViewByLocalActivity.class, extras);
		}
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.activity_actionbar_ask_my_questions);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camePath", camePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is ignored. Only code 5, the camera capture, is handled below.
		if (requestCode == 0) {
			return;
		}

		if (requestCode == 5) {
			// UploadBitmap.copy may return null, and only a non-null bean is queued.
			UploadBitmapBean bean = UploadBitmap.copy(camePath);
			if (bean != null) {
				UploadBitmap.bmp.add(bean);
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			// The captured file is deleted after the copy attempt, whether or not a bean was
			// produced.
			File source = new File(camePath);
			if (source.exists()) {
				source.delete();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the image grid from the shared static list each time the screen comes back to
		// the front.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are static, so they are cleared here or the next compose screen would start
		// with these images.
		UploadBitmap.bmp.clear();
		UploadBitmap.temp.clear();
	}

	@Override
	public void onSuccess(Map<String, Object> parameter, String json) {
		// A result of "1" sets AskTabActivity.intoMyQuestion and closes the screen. Any other
		// result keeps the screen open with a failure toast.
		if(StringUtils.isEquals(JsonUtils.getKeyResult(json, "result"), "1")){
			AskTabActivity.intoMyQuestion = 1;
			ActivityUtils.finishActivity(this);
		}else{
			ToastUtils.show(AskPublishQuestionsActivity.this,
					ResourceUtils.getString(R.string.ask_ask_fail));
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (parent.getId()) {
		case R.id.choose_iamge_gridview:
			onclickImage(v, position);
			break;
		case R.id.gv_select_tag:
			// Clears the flag on the matching tag in the current page before the tag is removed
			// from the selected list.
			isExistByAllTagList(selsctTagList.get(position), false);
			selsctTagList.remove(selsctTagList.get(position));
			selsctTagAdapter.notifyDataSetChanged();
			break;
		case R.id.gv_tag:
			// At most three tags may be selected. A fourth tap shows a toast, and tapping a tag
			// that is already selected shows a different toast.
			if (selsctTagList != null && selsctTagList.size() < 3) {
				if(isExistBySelectTagList(allTagList.get(position)) == null){
					selsctTagList.add(allTagList.get(position));
					selsctTagAdapter.notifyDataSetChanged();
					
					// Marks the tapped tag so the all-tags grid can show it as selected.
					allTagList.get(position).setSelect(true);
					allTagAdapter.notifyDataSetChanged();
					
				}else{
					ToastUtils.show(AskPublishQuestionsActivity.this,
							ResourceUtils.getString(R.string.ask_choosed_tag));
				}
			} else {
				ToastUtils.show(AskPublishQuestionsActivity.this,
						ResourceUtils.getString(R.string.ask_choosed_more_three));
			}
			break;
		}
	}
	
	boolean hiddenKeyBook = false;
	boolean handHiddenKeyBook = false;	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			send();
			break;
		case R.id.tv_next:
			// Loads the next page, or wraps to the first. An empty result keeps the current page.
			// Selected tags are then marked again on the new entries, so selections stay visible
			// after paging.
			List<AskTagBean> list = findLimit();
			if(!ListUtils.isEmpty(list)){
				allTagList.clear();
				allTagList.addAll(list);
				for(int i =0 ;i <selsctTagList.size();i++){
					isExistByAllTagList(selsctTagList.get(i), true);
				}
				allTagAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	private View.OnClickListener cameraPwClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before either action starts.
			pw.dismiss();
			switch (v.getId()) {
			case R.id.photo_album:// 相册				
				Intent intent = new Intent(AskPublishQuestionsActivity.this, PhotoAlbumActivity.class);
				ActivityUtils.startActivity(AskPublishQuestionsActivity.this, intent);
				break;
			case R.id.taking_pictures:// 拍照
				pictures();
				break;
			}
		}
	};
	
	/**
	 * The editor text from before the latest change, used to restore the text when an emoji is
	 * rejected.
	 */
	private String textBeforeChange = "";
	private boolean resetText;
	
	private TextWatcher watcher = new TextWatcher() {									
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// content.setText(textBeforeChange) calls this watcher again. resetText makes that nested call skip
			// the check and clear the flag, so the rollback is not checked a second time.
			if(!resetText){
				// Only an insertion of exactly two characters is checked, which is how a single
				// emoji encoded as a UTF-16 surrogate pair arrives.
				if(count == 2){
					if(!EmojiFilter.hasNoEmoji(s.toString().substring(start, start + 2))){
						resetText = true;
						content.setText(textBeforeChange);
						content.invalidate();
						// Moves the cursor to the end of the restored text, but only when that
						// text is longer than one character.
						if (content.getText().length() > 1) {
			                Editable etext = content.getText();
			                Selection.setSelection(etext, content.getText().length());
						}
						Toast.makeText(AskPublishQuestionsActivity.this, ResourceUtils.getString(R.string.ask_nofit_emojy_input), Toast.LENGTH_SHORT).show();
					}
				}
			}
			else{
				resetText = false;
			}
			// Runs on every change, including the rollback, so the counter always matches the text
			// shown.
			tv_num.setText(content.getText().length() + "/" + 200);
		}									
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// While a rollback is in progress textBeforeChange is not overwritten, so it keeps the text from
			// before the rejected edit.
			if(!resetText){
				textBeforeChange = s.toString();
			}
		}									
		@Override
		public void afterTextChanged(Editable s) {								
		}
	};	
}
