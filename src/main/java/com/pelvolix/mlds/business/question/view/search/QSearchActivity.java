/*
 * Search screen: one keyword, sent from the search button or the keyboard's search key, goes to
 * every tab fragment of a pager whose tabs come from string-array resources. Each fragment is cast
 * to QLaterLoadFragment and runs its own request with that keyword, after the keyboard is hidden
 * and the result area is shown.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.QLaterLoadFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.skin.view.SkinImageView;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.HashMap;

public class QSearchActivity extends SimpleActivity implements TabsPagerCallBack {

	private EditText searchEdt;
	private View baseView;
	private SimpleFragmentPagerAdapter tabAdapter;
	private SkinImageView backImg;
	private Button searchBtn;

	@Override
	public int getLayout() {
		return R.layout.question_activity_search_layout;
	}
	
	@Override
	protected void initView() {
		searchEdt = (EditText) findViewById(R.id.searchEdt);
		backImg = (SkinImageView) findViewById(R.id.backImg);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		// Emoji are filtered out of the search box when it is set up.
		EmojiFilter.filtEmojiEditText(mContext, searchEdt);
	}

	@Override
	protected void initEvent() {
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 搜索的关键字
				String keyWord = searchEdt.getText().toString().trim();
				// Trimmed text is never null, so the keyword sent on is the trimmed input; an
				// empty box still searches with an empty keyword.
				if (StringUtils.isEmpty(keyWord)) keyWord = "";
				InputMethodManagerUtils.hideSoftInput(mContext, baseView);
				// Shows the result area before the tabs start loading.
				QSearchActivity.this.findViewById(R.id.resultLayout).setVisibility(View.VISIBLE);
				SimpleFragment[] fragments = tabAdapter.getFragments();
				// Each tab fragment gets its own params map with the same keyword; each one must
				// be a QLaterLoadFragment, or the cast fails.
				for (SimpleFragment frag : fragments) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("keyWord", keyWord);
					((QLaterLoadFragment)frag).requestData(params);
				}
			}
		});
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// Only the keyboard's search action is handled and consumed by returning true;
				// other actions return false and keep their default behaviour. The steps match the
				// search button's.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 搜索的关键字
					String keyWord = searchEdt.getText().toString().trim();
					if (StringUtils.isEmpty(keyWord)) keyWord = "";
					
					InputMethodManagerUtils.hideSoftInput(mContext, baseView);
					QSearchActivity.this.findViewById(R.id.resultLayout).setVisibility(View.VISIBLE);
					SimpleFragment[] fragments = tabAdapter.getFragments();
					for (SimpleFragment frag : fragments) {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("keyWord", keyWord);
						((QLaterLoadFragment)frag).requestData(params);
					}
					flag = true;
				}
				return flag;
			}
		});
		// baseView is looked up after the listeners are set, but they read it only when tapped, so
		// it is set by then.
		baseView = findViewById(R.id.baseView);
		tabAdapter = new SimpleFragmentPagerAdapter(
				getSupportFragmentManager(),
				/**
				 * SimpleTabBean初始化参数：
				 * 第一个参数：包路径名
				 * 第二个参数：tab栏名称数组
				 * 第三个参数：tab栏fragment类名数组
				 * 第四个参数：对应请求参数的标识数组
				 */
				new SimpleTabBean(preStr(R.string.question_search_package_path), 
						R.array.question_search_result_tab, 
						R.array.question_search_result_class,
						R.array.question_search_resul_tag));
		// tabAdapter is built before the pager receives this callback, whose setAdapter returns
		// that adapter.
		BaseTabsPager taPager = new BaseTabsPager(baseView, this);
		// The page listener gets the same fragment array that the search loop uses.
		taPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
		taPager.setCurrentItem(0);
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		// Returns the adapter built in initEvent; before initEvent runs this is null.
		return tabAdapter;
	}
}
