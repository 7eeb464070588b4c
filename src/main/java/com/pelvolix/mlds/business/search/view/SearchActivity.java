/*
 * Runs the search screen: the user types a keyword and picks a category, whose code ("0" for all,
 * "1" to "5" for single categories) is kept in the tag of categoryTv. Searching with code "0"
 * sends one combined request whose reply comes back through handler, is parsed, and fills the
 * course and train result views. Any other code opens a separate list activity instead. Past
 * keywords come from KeyWordDB and fill the history list, and the empty, history and result panels
 * are switched so that one is visible at a time.
 */
package com.pelvolix.mlds.business.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.search.adapter.SearchHisAdapter;
import com.pelvolix.mlds.business.search.bean.SearchAllListBean;
import com.pelvolix.mlds.business.search.bean.SearchKeyWord;
import com.pelvolix.mlds.business.search.controller.CourseListController;
import com.pelvolix.mlds.business.search.controller.KeyWordDB;
import com.pelvolix.mlds.business.search.controller.TrainListController;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.myview.scrollview.StickyScrollView;
import com.pelvolix.mlds.common.myview.textview.SearchTextSwitcher;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.HanderCallBackUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.third.statistics.StatisticsClick;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility", "InflateParams" })
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		 AdapterView.OnItemClickListener {

	private View baseView;
	// The tag holds the category code that search and routing read, and the text holds the label.
	// Both are saved with each keyword so a history row can restore them.
	public TextView  categoryTv;
	//搜索的类型(用于统计)
	private int moduleType;

	public EditText searchKey;
	private ImageView delBtn, search_btn;
	private LinearLayout  emptyLayout;
	// Its visibility also acts as state: onResume reloads history only while this panel is hidden.
	public StickyScrollView allQuery;
	private PopupWindow categoryPopu;
	private SearchHisAdapter adapter;
	private View footerView,view_line;
	private ListView historyLv;
	// The adapter holds this same list instance, so history is reloaded by refilling it in place
	// and calling notifyDataSetChanged.
	private List<SearchKeyWord> keyWords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field because the result controllers receive it to find their own views.
		baseView = InflaterUtils.inflater(this, R.layout.search_main_activity);
		setContentView(baseView);
		// initView must run first because initData, listener and initHistory all use the views it
		// looks up.
		initView();
		initData();
		listener();
		initHistory();
		createDialog();
		//自动弹出键盘
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
        // The flag value 2 is InputMethodManager.SHOW_FORCED, so the keyboard opens as soon as the
        // screen is created.
        inputManager.showSoftInput(searchKey, 2);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// A value of 0 (no extra) turns off the click statistics sent in search.
		moduleType = getIntent().getIntExtra("moduleType" ,0);
		String type = getIntent().getStringExtra("type");
		// When a type is passed in, the category is fixed to that tag and the picker is disabled
		// and hidden. The empty screen then shows the course-only notice without the train image.
		if(!StringUtils.isEmpty(type)){
			categoryTv.setTag(type);
			categoryTv.setText(R.string.main_menu_course);
			categoryTv.setEnabled(false);
			view_line.setVisibility(View.GONE);
			categoryTv.setVisibility(View.GONE);
			findViewById(R.id.iv_train_empty).setVisibility(View.GONE);
			((TextView)findViewById(R.id.tv_empty_notice)).setText(R.string.search_prompt_only_course);
		}else{
			view_line.setVisibility(View.GONE);
			categoryTv.setVisibility(View.GONE);
			// Tag "0" sends searches through the combined startRequest path.
			categoryTv.setTag("0");//默认选中全部
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		categoryTv = (TextView) findViewById(R.id.search_more_btn);
		searchKey = (EditText) findViewById(R.id.input_search_edit);
		EmojiFilter.filtEmojiEditText(this, searchKey);
		delBtn = (ImageView) findViewById(R.id.del_search_btn);
		search_btn = (ImageView) findViewById(R.id.search_cancel);
		historyLv = (ListView) findViewById(R.id.lv_history_query);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		allQuery = (StickyScrollView) findViewById(R.id.sticky_scroll_view);
		keyWords = new ArrayList<SearchKeyWord>();
		view_line = findViewById(R.id.view);
	}

	/**
	 * 监听器
	 */
	private void listener() {
		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		categoryTv.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		historyLv.setOnItemClickListener(this);
		// The clear button is shown only while the field holds text.
		searchKey.addTextChangedListener(new SearchTextSwitcher(
				new SearchTextSwitcher.ResponseActivity() {
					@Override
					public void responseInput(String string) {
						if (TextUtils.isEmpty(string)) {
							delBtn.setVisibility(View.GONE);
						} else {
							delBtn.setVisibility(View.VISIBLE);
						}
					}
				}));
		searchKey.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled, so one Enter press searches once. Returning false
				// leaves the event to the EditText as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					search(v);
				}
				return false;
			}
		});
	}

	/**
	 * 查询历史
	 */
	private void initHistory() {
		initHistoryDB();
		initHistoryProperty();
		displayHistoryListView();
	}
	
	// Shows the history list when there is at least one stored keyword, and the empty panel
	// otherwise.
	private boolean displayHistoryListView() {
		if (ListUtils.isEmpty(keyWords)) {
			dispalyDefaultLaout();
			return false;
		}
		dispalyHistoryLayout();
		return true;
	}
	
	/**
	 * 查询数据库
	 */
	private void initHistoryDB() {
		// Clear-then-addAll keeps the list object the adapter already holds.
		keyWords.clear();
		keyWords.addAll(KeyWordDB.findRecent());
	}

	/**
	 * 给适配器赋值
	 */
	private void initHistoryProperty() {
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView after an adapter is set.
		addListViewFooterView();
		adapter = new SearchHisAdapter(this, keyWords);
		historyLv.setAdapter(adapter);
	}

	/**
	 * 添加listView底部清空历史按钮
	 */
	private void addListViewFooterView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.search_his_list_item_footer,
				null, false);
		footerView.findViewById(R.id.search_footer).setOnClickListener(this);
		historyLv.addFooterView(footerView);
	}

	/**
	 * 分类弹出框
	 */
	private void categoryPopupWindow() {
		// A new popup is built on each tap, and categoryPopu keeps the latest one so that
		// switchSearchType can dismiss it.
		View view = View.inflate(this, R.layout.search_pup_page, null);
		categoryPopu = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background is what lets outside touches dismiss a PopupWindow on older
		// Android versions.
		categoryPopu.setBackgroundDrawable(new BitmapDrawable());
		categoryPopu.setOutsideTouchable(true);
		categoryPopu.setTouchable(true);
		categoryPopu.setFocusable(true);
		categoryPopu.setAnimationStyle(android.R.style.Animation_Dialog);
		categoryPopu.showAsDropDown(categoryTv, -70, 0);
	}

	/**
	 * 搜索分类
	 */
	public void searchClick(View v) {
		// Each popup entry maps to a category code, for example search_doc sets label
		// main_search_doc and tag "3". Every entry sets the same hint.
		switch (v.getId()) {
		case R.id.search_all:
			setCotegoryProperty(v, R.string.search_all, "0", R.string.search_all_hint);
			break;
		case R.id.search_course:
			setCotegoryProperty(v, R.string.main_menu_course, "1", R.string.search_all_hint);
			break;
		case R.id.search_train:
			setCotegoryProperty(v, R.string.main_menu_train, "2", R.string.search_all_hint);
			break;
		case R.id.search_doc:
			setCotegoryProperty(v, R.string.main_search_doc, "3", R.string.search_all_hint);
			break;
		case R.id.search_ask:
			setCotegoryProperty(v, R.string.main_menu_ask, "4", R.string.search_all_hint);
			break;
		case R.id.search_community:
			setCotegoryProperty(v, R.string.main_menu_community, "5", R.string.search_all_hint);
			break;
		}
	}

	private void setCotegoryProperty(View v, int resId, String tag, int hintResId) {
		categoryTv.setText(ResourceUtils.getString(resId));
		switchSearchType(v);
		categoryTv.setTag(tag);
		searchKey.setHint(ResourceUtils.getString(hintResId));
	}

	private void switchSearchType(View v) {
		// Assumes the popup has been shown, since the category entries that lead here live inside
		// it.
		categoryPopu.dismiss();
		InputMethodManagerUtils.hideSoftInput(SearchActivity.this, v);
	}

	/**
	 * 发送查询请求
	 */
	private void search(View v) {
		// Checks in order: network, then a non-blank trimmed keyword, then routing by category
		// tag. Each failure shows a toast instead of searching.
		InputMethodManagerUtils.hideSoftInput(SearchActivity.this, v);
		if (PhoneUtils.isNetworkOk(this)) {
			if (!StringUtils.isEmpty(searchKey.getText().toString().trim())) {
				if ("0".equals(categoryTv.getTag().toString())) {
					startRequest();
				} else {
					searchCategory();
				}
			} else {
				ToastUtils.show(this, ResourceUtils.getString(R.string.search_key_empty));
			}
		} else {
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
			if(loadDialog != null){
				loadDialog.loadDialogDismiss();
			}
		}
		// Statistics are recorded on every attempt when moduleType is positive, whether or not a
		// search actually ran.
		if(moduleType > 0){
			StatisticsClick.statisticsClick(moduleType, null);
		}
	}

	/**
	 * 转化为java可操作的JsonBean
	 */
	private void parseJson(String jsonResult) {
		// getCount treats a null bean as zero results.
		SearchAllListBean allListBean = JsonUtils.parseToObjectBean(jsonResult, SearchAllListBean.class);
		// The total adds totalRow from all five lists. For example, 0 courses and 3 documents
		// gives 3, so results are shown, although only the course and train lists get controllers
		// here.
		if (getCount(allListBean) > 0) {
			new CourseListController(this, baseView, allListBean.getCourse_list());
			new TrainListController(this, baseView, allListBean.getTrain_list());
			dispalyAllQueryResultLayout();
			// On this path a keyword is saved only when results were found. It is stored with the
			// tag and label so a history row can restore the category.
			KeyWordDB.save(searchKey.getText().toString().trim(), categoryTv.getTag() + "", categoryTv.getText() + "");
		} else {
			dispalyDefaultLaout();
			ToastUtils.show(mActivity, R.string.search_empty);
		}
	}

	/**
	 * 得到查询结果数量
	 */
	private int getCount(SearchAllListBean allListBean) {
		if (allListBean == null) {
			return 0;
		} else {
			return allListBean.getCourse_list().getTotalRow()
					+ allListBean.getDoc_list().getTotalRow()
					+ allListBean.getTrain_list().getTotalRow()
					+ allListBean.getQuestion_list().getTotalRow()
					+ allListBean.getCommunity_list().getTotalRow();
		}
	}

	private void startRequest() {
		// The keyword is trimmed and passed through StringUtils.changeYinHao before being sent
		// with the category tag.
		RequestTask.task(RequestTask.getUrl("sys/search"),RequestParams.sendSearchMsgRequest(5, 1, categoryTv.getTag().toString(),
				StringUtils.changeYinHao(searchKey.getText().toString().trim())),handler);
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// 3: 请求返回结果
			if(msg.what == 3){
				if(loadDialog!=null){
					loadDialog.loadDialogDismiss();
				}
				// String concatenation turns a null obj into the text "null" rather than passing
				// null on.
				parseJson(msg.obj+"");
			}else{
				HanderCallBackUtils.callBack(SearchActivity.this, loadDialog, msg);
			}
		};
	};
	/**
	 * 查询对应的分类列表
	 */
	private void searchCategory() {
		// Reached only for tags other than "0", which getIntentClassName maps to activities for
		// tags "1" to "5".
		Intent intent = new Intent(this, getIntentClassName(categoryTv.getTag().toString()));
		// The tag is sent twice, once as "type" and once as "searchType", alongside the keyword
		// and label.
		intent.putExtra("type", categoryTv.getTag().toString());
		intent.putExtra("content", searchKey.getText().toString().trim());
		intent.putExtra("category", categoryTv.getText().toString().trim());
		intent.putExtra("searchType", categoryTv.getTag().toString());
		startActivity(intent);
		// Unlike the combined search, the keyword is saved here whether or not the target screen
		// finds anything.
		KeyWordDB.save(searchKey.getText().toString().trim(), categoryTv.getTag() + "", categoryTv.getText() + "");
	}

	public Class getIntentClassName(String tag) {
		if(tag.equals("1")){
			return MoreCourseActivity.class;
		}else if(tag.equals("2")){
			return MoreTrainActivity.class;
		}else if(tag.equals("3")){
			return MoreDocActivity.class;
		}else if(tag.equals("4")){
			return MoreAskActivity.class;
		}else if(tag.equals("5")){
			return MoreCommunityActivity.class;
		}
		return null;
	}

	/**
	 * 暂无结果显示布局
	 */
	private void dispalyDefaultLaout() {
		// Each of the three display methods shows one panel and hides the other two.
		emptyLayout.setVisibility(View.VISIBLE);
		historyLv.setVisibility(View.GONE);
		allQuery.setVisibility(View.GONE);
	}

	/**
	 * 历史记录显示布局
	 */
	private void dispalyHistoryLayout() {
		historyLv.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		allQuery.setVisibility(View.GONE);
	}

	/**
	 * 全部查询结果显示布局
	 */
	public void dispalyAllQueryResultLayout() {
		allQuery.setVisibility(View.VISIBLE);
		historyLv.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}


	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_backImage:
			ActivityUtils.finishActivity(this);
			break;
		case R.id.search_more_btn:
			categoryPopupWindow();
			break;
		case R.id.del_search_btn:
			searchKey.setText("");
			break;
		case R.id.search_cancel:
			search(v);
			break;
		case R.id.search_footer:
			// Removes the stored history and switches to the empty panel.
			KeyWordDB.delete();
			adapter.notifyDataSetChanged();
			dispalyDefaultLaout();
			break;
		default:
			break;
		}
	}


	/**
	 * 界面拉起时重新赋值
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Skipped while results are shown. Otherwise history is reloaded so that keywords saved by
		// the category screens appear when the user returns.
		if (allQuery.getVisibility() == View.GONE) {
			initHistoryDB();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			displayHistoryListView();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
		case R.id.lv_history_query:
			// position indexes keyWords. The keyword, tag and label are restored first, and then
			// performClick runs search through the search_cancel case.
			if(!ListUtils.isEmpty(keyWords)){
				SearchKeyWord historyKeyWord=keyWords.get(position);
				searchKey.setText(historyKeyWord.getKeyword());
				categoryTv.setTag(historyKeyWord.getType());
				categoryTv.setText(historyKeyWord.getCategory());
				search_btn.performClick();
			}
			break;
		}
	}
}
