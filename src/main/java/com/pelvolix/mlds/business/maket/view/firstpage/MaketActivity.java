/*
 * Runs the mall first page: a header with points and order count, a banner, a strip of category
 * labels, a goods grid with pull-to-refresh in both directions, sort toggles, and a side drawer
 * with filter chips and min/max point fields. Every request goes through the
 * FirstNetRequestController singleton: the activity edits that controller's shared request bean,
 * then calls startRequest, loadMore or filterNetRequest. Results return through adapteData with a
 * type code of 0 (header, banner, categories), 1 (filters) or 2 (goods). baseView is set only in
 * getLayout, so getLayout must run before onCreate reaches setContentView.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.maket.adapter.MaketGridAdapter;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.bean.FilterBean;
import com.pelvolix.mlds.business.maket.bean.FirstClassBean;
import com.pelvolix.mlds.business.maket.bean.FirstPageGoodsBean;
import com.pelvolix.mlds.business.maket.bean.FirstPageNormalBean;
import com.pelvolix.mlds.business.maket.bean.MaketBannerBean;
import com.pelvolix.mlds.business.maket.controller.FirstNetRequestController;
import com.pelvolix.mlds.business.maket.controller.GdNetRequestController;
import com.pelvolix.mlds.business.maket.view.MaketBannerView;
import com.pelvolix.mlds.business.maket.view.myorder.MyOrderActivity;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.myview.listview.NoScrollGridView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MaketActivity extends MaketBaseActivity implements
		ToTopScrollView.Callbacks, IadapteData {
	private EditText mallMinEt, mallMaxEt;
	private View baseView;
	private NoScrollGridView maketGoodsGridview;
	private DrawerLayout maketFirstpageDrawerlayout;
	private RelativeLayout maketFirstpageDrawer;
	private ImageView inteImg, timeImg;
	private TextViewFlowLayout maketFirstpageDrawerFlow;
	private LinearLayout maketChoiceGallery, maketFirstpageHeader,
			maketPlaceLayout;
	private ToTopPtrScrollView maketPtrScrollview;
	private TextView maketMyInteTv, maketMyOrderTv, filterTv;
	private ToTopScrollView refreshableView;
	private LinearLayout maketStickyLayout;
	// 底部加载more
	private LinearLayout maketFpNoloadLayout;
	private MaketGridAdapter adapter;
	private TextView noMore;

	public ToTopPtrScrollView getMaketPtrScrollview() {
		return maketPtrScrollview;
	}

	// banner和first_class
	private List<MaketBannerBean> maketBannerBeens;
	private MaketBannerView maketBanner;
	private FirstPageNormalBean firstPageNormalBean = new FirstPageNormalBean();
	private List<FirstClassBean> firstClassBeens = new ArrayList<FirstClassBean>();
	private MaketFirstItemOnClickListner maketFirstItemOnClickListner = new MaketFirstItemOnClickListner();
	private String firstClassStr;
	private List<FirstPageGoodsBean> firstPageGoodsBeen = new ArrayList<FirstPageGoodsBean>();
	/**
	 * Not read anywhere in this class.
	 */
	private boolean toTop = false;
	/**
	 * Inner scroll offset recorded by onScrollChanged while the outer pull view sits at 0; the API
	 * 23+ scroll listener adds the outer offset to it.
	 */
	private int lastScrollY;
	/**
	 * Index of the chosen drawer chip; the value filterBeen.size() means no chip is chosen.
	 */
	private int lastIdForFlow = 0;
	/**
	 * Index of the highlighted category label; it is also that label's view id and its index in
	 * firstClassBeens.
	 */
	private int lastIdForHorizontal = 0;
	/**
	 * Makes initBannerView size the banner only once.
	 */
	private boolean first = true;
	private List<FilterBean> filterBeen;
	private int moreType = 0;
	private final int NO_MORE = 1;// 没有更多数据
	private final int NO_MORE_CLASS = 2;// 该类型下没有商品
	private final int NO_MORE_FILTER = 3;// 筛选后没有更多数据
	/**
	 * Goods count after the last goods update; paging decisions compare the new count against it.
	 */
	private int goodsSize;
	/**
	 * ifFirstChoice is true after the user picks a category or sort, which stops
	 * loadFirstClassData from rebuilding the strip; the two Asc flags hold the current direction
	 * of each sort toggle.
	 */
	private boolean ifFirstChoice = false, ifInteAsc = true, ifTimeAsc = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// baseView was inflated by getLayout; initView then finds every child view inside it.
		setContentView(baseView);
		initView();
		// Registers this activity as the receiver of controller results, after initView has
		// already shown whatever data the controller held.
		initController();
	}

	private void initController() {
		// 首页的数据请求
		FirstNetRequestController.singleInstance().setFistPageAdapter(this);
	}

	@Override
	public View getLayout() {
		baseView = InflaterUtils.inflater(MaketActivity.this,
				R.layout.maket_firstpage);
		return baseView;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the footer as "has more" again and enables pull-up, then sends a fresh first-page
	 * request with the current request bean.
	 */
	private void refreshRequest() {
		loadMoreLayout(true);
		FirstNetRequestController.singleInstance().startRequest(this, null);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// 去掉渐变色
		baseView.setHorizontalFadingEdgeEnabled(false);

		// 得到布局文件中的控件
		findView();

		// 设置标题文字
		initTitleView();

		// 设置固定值
		initHeaderView(0, 0);

		// 初始化banner
		initBannerView();

		// Sets up the sticky bar and pull modes; it needs the views found by findView.
		initToTopView();

		// 下拉刷新监听
		initRefreshListener();

		// 初始化gridview
		initGridView();

		// 初始化侧滑
		initDrawer();

		// 头部获取焦点
		initFirstShow();

		// 初始化底部
		initLoadLayout();

		// Runs last, because it uses the adapter created in initGridView and the header views
		// found earlier.
		loadData();
	}

	// 第一次或者刷新前加载数据
	private void loadData() {

		// Fills the page from data the controller already holds; any failure, such as a missing
		// list, is printed and leaves the page as initialised.
		try {
			firstPageNormalBean.setOrder_count(FirstNetRequestController
					.singleInstance().getOrderCount());
			firstPageNormalBean.setPoint(FirstNetRequestController
					.singleInstance().getPoint());

			// 设置固定值
			initHeaderView(firstPageNormalBean.getPoint(),
					firstPageNormalBean.getOrder_count());

			// 初始化banner
			loadBannerData();

			// 加载一级分类
			loadFirstClassData();

			// Seeding goodsSize here gives later paging in adapteData a baseline.
			firstPageGoodsBeen = FirstNetRequestController.singleInstance()
					.getFirstPageGoodsBeen();
			goodsSize = firstPageGoodsBeen.size();
			adapter.setData(firstPageGoodsBeen);
			adapter.notifyDataSetChanged();
			loadMoreLayout(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化底部
	 */
	private void initLoadLayout() {
		maketFpNoloadLayout.setVisibility(View.GONE);
	}

	/**
	 * 下拉刷新监听
	 */
	private void initRefreshListener() {
		// Pull down refreshes the first page; pull up loads the next page. Without a network, both
		// end the refresh spinner at once so the view does not stay stuck.
		maketPtrScrollview.setOnRefreshListener(new FirstPageRefreshListener() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ToTopScrollView> refreshView) {
				if (!PhoneUtils.isNetworkOk(MaketActivity.this)) {
					ToastUtils.show(MaketActivity.this,
							ResourceUtils.getString(R.string.common_network_wrong));
					maketPtrScrollview.onRefreshComplete();
					return;
				}
				// Clearing this lets the category strip be rebuilt from the refreshed data if the
				// strip is empty.
				ifFirstChoice = false;
				loadMoreLayout(true);
				// A pull down drops any min/max point range set from the drawer before it requests
				// again.
				FirstNetRequestController.singleInstance()
						.getFirstPageRequestBean().setMaxPoint("");
				FirstNetRequestController.singleInstance()
						.getFirstPageRequestBean().setMinPoint("");
				FirstNetRequestController.singleInstance().startRequest(
						MaketActivity.this, null);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ToTopScrollView> refreshView) {
				if (!PhoneUtils.isNetworkOk(MaketActivity.this)) {
					ToastUtils.show(MaketActivity.this,
							ResourceUtils.getString(R.string.common_network_wrong));
					maketPtrScrollview.onRefreshComplete();
					return;
				}
				// New goods arrive through adapteData type 2 with moreRefresh false.
				FirstNetRequestController.singleInstance().loadMore(
						MaketActivity.this);
			}
		});

	}

	/**
	 * 头部获取焦点
	 */
	private void initFirstShow() {
		maketFirstpageHeader.setFocusable(true);
		maketFirstpageHeader.setFocusableInTouchMode(true);
		// Gives the header the initial focus.
		maketFirstpageHeader.requestFocus();
	}

	/**
	 * 得到布局文件中的控件
	 */
	private void findView() {
		maketFirstpageHeader = (LinearLayout) findViewById(R.id.maket_firstpage_header);
		maketBanner = (MaketBannerView) findViewById(R.id.maket_banner);
		maketPlaceLayout = (LinearLayout) findViewById(R.id.maket_placeLayout);
		maketGoodsGridview = (NoScrollGridView) findViewById(R.id.maket_goods_gridview);
		maketChoiceGallery = (LinearLayout) findViewById(R.id.maket_choice_gallery);
		maketPtrScrollview = (ToTopPtrScrollView) findViewById(R.id.maket_ptr_scrollview);
		maketFirstpageDrawerFlow = (TextViewFlowLayout) findViewById(R.id.maket_firstpage_drawer_flow);
		maketFirstpageDrawer = (RelativeLayout) findViewById(R.id.maket_firstpage_drawer);
		maketFirstpageDrawerlayout = (DrawerLayout) findViewById(R.id.maket_firstpage_drawerlayout);
		maketStickyLayout = (LinearLayout) findViewById(R.id.maket_sticky_layout);
		maketMyInteTv = (TextView) findViewById(R.id.maket_my_inte_tv);
		maketMyOrderTv = (TextView) findViewById(R.id.maket_my_order_tv);
		maketFpNoloadLayout = (LinearLayout) findViewById(R.id.maket_fp_noload_layout);
		inteImg = (ImageView) findViewById(R.id.maket_firstpage_choice_inte_img);
		timeImg = (ImageView) findViewById(R.id.maket_firstpage_choice_time_img);
		mallMinEt = (EditText) findViewById(R.id.mall_fp_minpoint_et);
		mallMaxEt = (EditText) findViewById(R.id.mall_fp_maxpoint_et);
		filterTv = (TextView) findViewById(R.id.maket_firstpage_drawer_no_filter_tv);
		noMore = (TextView) findViewById(R.id.no_more);

	}

	/**
	 * 初始化gridview
	 */
	private void initGridView() {
		// Looks up the same grid id as findView, from baseView.
		maketGoodsGridview = (NoScrollGridView) baseView
				.findViewById(R.id.maket_goods_gridview);
		adapter = new MaketGridAdapter(MaketActivity.this, firstPageGoodsBeen);
		maketGoodsGridview.setAdapter(adapter);
		maketGoodsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes firstPageGoodsBeen, the same list last given to the
				// adapter, so the tapped cell maps to its goods id.
				GdNetRequestController.singleInstance().setGoodsId(
						firstPageGoodsBeen.get(position).getMy_id());
				GdNetRequestController.singleInstance().refreshNetRequest(
						MaketActivity.this);
			}
		});

		maketGoodsGridview.setOnScrollListener(new FirstPageGVOnScollListener() {
			@Override
			public void onScroll(AbsListView view, int 	firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 初始化banner
	 */
	private void initBannerView() {
		// Runs only once; for example, a 1920 px tall screen gets a 480 px banner (0.25 of the
		// height).
		if (first) {
			first = false;
			ViewGroup.LayoutParams layoutParams = maketBanner
					.getLayoutParams();
			layoutParams.height = (int) (PhoneUtils.getScreenHeight(
					MaketActivity.this).intValue() * 0.25);
			maketBanner.setLayoutParams(layoutParams);
			// 首次加载显示真正图片
			maketBanner.showType(true);
		}
	}

	/**
	 * 设置固定值
	 */
	private void initHeaderView(int point, int order_count) {
		// Concatenating with an empty string turns the ints into text, so 0 shows as "0".
		maketMyInteTv.setText("" + point);
		maketMyOrderTv.setText("" + order_count);
	}

	/**
	 * 设置标题文字
	 */
	private void initTitleView() {
		// titleShowName and maketTitleNameTv come from MaketBaseActivity; an empty name falls back
		// to the mall string.
		if (!StringUtils.isEmpty(titleShowName)) {
			maketTitleNameTv.setText(titleShowName);
		} else {
			maketTitleNameTv.setText(ResourceUtils
					.getString(R.string.mall));
		}
	}

	/**
	 * 回到顶部
	 */
	private void initToTopView() {
		// The inner scroll view reports its scroll to onScrollChanged through the Callbacks
		// interface.
		refreshableView = maketPtrScrollview.getRefreshableView();
		refreshableView.setCallbacks(this);
		// 上下拉均可刷新
		maketPtrScrollview.setMode(PullToRefreshBase.Mode.BOTH);

		// Fires after each layout pass, so the sticky bar is placed again even when no scroll has
		// happened.
		refreshableView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						onScrollChanged(refreshableView.getScrollY());
					}
				});

		initScrollListener();
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void initScrollListener() {

		// View.OnScrollChangeListener exists only from API 23, so older devices get only the
		// onScrollChanged path.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			maketPtrScrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

					// While the outer pull view is offset, its scroll is added to the last inner
					// offset, and the bar is kept no higher than the placeholder's top.
					if(maketPtrScrollview.getScrollY() > 0){
						int thisY = lastScrollY + maketPtrScrollview.getScrollY();
						int barY = Math.max(thisY, maketPlaceLayout.getTop());
						maketStickyLayout.setTranslationY(barY);
					}

				}
			});
		}
	}

	/**
	 * Add button titles in horizontal gallery.
	 */
	private void refreshFirstTitle() {

		// Clears old labels so repeated calls do not duplicate the strip.
		maketChoiceGallery.removeAllViews();
		try {
			for (int i = 0; i < firstClassBeens.size(); i++) {
				TextView gallery_btn = new TextView(this);
				gallery_btn.setText(firstClassBeens.get(i).getName());
				gallery_btn.setTextColor(Color.argb(255, 51, 51, 51));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(40, 0, 10, 0);
				// The id equals the index, so the click listener can find the matching
				// FirstClassBean by view id.
				gallery_btn.setId(i);
				gallery_btn.setLayoutParams(lp);
				gallery_btn.setOnClickListener(maketFirstItemOnClickListner);
				maketChoiceGallery.addView(gallery_btn);
			}
			// 默认选中
			TextView textView = (TextView) maketChoiceGallery
					.getChildAt(lastIdForHorizontal);
			textView.setTextColor(Color.argb(255, 250, 96, 0));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Moves the highlight from the previous label to the tapped one, selects that category in the
	 * request bean, clears sort and point range, and reloads.
	 */
	class MaketFirstItemOnClickListner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();

			// 上个选中
			TextView textView = (TextView) maketChoiceGallery
					.getChildAt(lastIdForHorizontal);
			textView.setTextColor(Color.argb(255, 51, 51, 51));
			// 当前选中
			TextView textViewCur = (TextView) v;
			textViewCur.setTextColor(Color.argb(255, 250, 96, 0));

			// Must be updated before the lines below, which read both the label text and the
			// category id by this index.
			lastIdForHorizontal = id;
			firstClassStr = (String) ((TextView) (maketChoiceGallery
					.getChildAt(lastIdForHorizontal))).getText();

			ifFirstChoice = true;

			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean()
					.setType_id(firstClassBeens.get(lastIdForHorizontal).getMy_id());
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setPointSort("");
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setTimeSort("");
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setMinPoint("");
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setMaxPoint("");
			refreshRequest();

		}
	}

	/**
	 * Monitor drawer.
	 */
	private void initDrawer() {

		// 边缘触摸无效
		maketFirstpageDrawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// The drawer is locked closed, so edge swipes do nothing; choice opens it from code.
		maketFirstpageDrawerlayout.setDrawerListener(new FirstPageDrawerListener(){
			@Override
			public void onDrawerOpened(View drawerView) {
				maketFirstpageDrawer.setClickable(true);
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				// 隐藏键盘
				  View view = getWindow().peekDecorView();
				  if (view != null) {
				      // Hides the keyboard left open by the min/max point fields when the drawer
				      // closes.
				      InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				      inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				  }
			}
		});

	}

	/**
	 * Add button to flow layout.
	 */
	private void initDrawerTextView() {
		// Called on each filter result, so old chips are removed first.
		maketFirstpageDrawerFlow.removeAllViews();

		MaketDrawerItemOnClickListener maketDrawerItemOnClickListener = new MaketDrawerItemOnClickListener();
		for (int i = 0; i < filterBeen.size(); i++) {
			TextView mTextView = new TextView(this);
			mTextView.setText(filterBeen.get(i).getName());
			mTextView.setTextColor(Color.argb(255, 51, 51, 51));
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			mTextView
					.setBackgroundResource(R.drawable.maket_firstpage_choice_view_shape);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setOnClickListener(maketDrawerItemOnClickListener);
			// Chip ids equal indexes into filterBeen, which sureChoice uses to read the chosen
			// filter's id.
			mTextView.setId(i);
			mTextView.setSingleLine();
			maketFirstpageDrawerFlow.addView(mTextView);
		}

		// With no filters, the empty-filter text is shown instead of chips.
		if (filterBeen.size() > 0) {
			filterTv.setVisibility(View.GONE);
		} else {
			filterTv.setVisibility(View.VISIBLE);
		}

		// 默认不选中任何筛选条件
		lastIdForFlow = filterBeen.size();
	}

	/**
	 * Single selection over the chips. With 3 filters, lastIdForFlow starts at 3 (none). Tapping
	 * chip 1 takes the last branch and selects it. Tapping chip 2 clears 1 and selects 2. Tapping
	 * chip 2 again clears it and resets to 3.
	 */
	class MaketDrawerItemOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Tapping the chosen chip again deselects it.
			if (lastIdForFlow == id) {
				TextView textViewLast = (TextView) maketFirstpageDrawerFlow
						.getChildAt(lastIdForFlow);
				textViewLast
						.setBackgroundResource(R.drawable.maket_firstpage_choice_view_shape);
				textViewLast.setTextColor(Color.argb(255, 51, 51, 51));
				if (filterBeen != null && filterBeen.size() > 0) {
					lastIdForFlow = filterBeen.size();
					return;
				}
			} else if (lastIdForFlow < filterBeen.size()) {
				// lastIdForFlow < filterBeen.size()指选中的状态,不用处理最后不限制条件
				TextView textViewLast = (TextView) maketFirstpageDrawerFlow
						.getChildAt(lastIdForFlow);
				textViewLast
						.setBackgroundResource(R.drawable.maket_firstpage_choice_view_shape);
				textViewLast.setTextColor(Color.argb(255, 51, 51, 51));

				// Another chip was chosen, so its highlight moves to the tapped chip.
				TextView textView = (TextView) maketFirstpageDrawerFlow
						.getChildAt(id);
				textView.setBackgroundResource(R.drawable.maket_firstpage_choice_view_sel_shape);
				textView.setTextColor(Color.argb(255, 255, 96, 0));

				lastIdForFlow = id;

			} else if (lastIdForFlow == filterBeen.size()) {
				// 最后不限制条件未选中状态,处理lastIdForFlow
				lastIdForFlow = id;
				TextView textView = (TextView) maketFirstpageDrawerFlow
						.getChildAt(id);
				textView.setBackgroundResource(R.drawable.maket_firstpage_choice_view_sel_shape);
				textView.setTextColor(Color.argb(255, 255, 96, 0));
			}

		}
	}

	/**
	 * Called with the inner scroll offset. When the outer pull view sits at 0, the bar is moved to
	 * the larger of the placeholder's top and the offset. For example, with top 600 it stays at
	 * 600 for offset 200, and follows the offset at 800.
	 */
	@Override
	public void onScrollChanged(int scrollY) {
		// 在顶部时记录滚动位置并更新悬浮栏位置
		if (maketPtrScrollview.getScrollY() == 0) {
			lastScrollY = scrollY;
			int barY = Math.max(maketPlaceLayout.getTop(), lastScrollY);
			maketStickyLayout.setTranslationY(barY);
		} else {
			// 底部处理在方法initScrollListener中
			maketPtrScrollview.getScrollY();
		}
	}

	/**
	 * Filter click.
	 * 
	 * @param view
	 */
	public void choice(View view) {
		// Opening from code works despite the drawer lock; the filter list comes back through
		// adapteData type 1.
		maketFirstpageDrawerlayout.openDrawer(maketFirstpageDrawer);
		// 打开抽屉的时候请求
		FirstNetRequestController.singleInstance().filterNetRequest();
	}

	/**
	 * Close drawer.
	 * 
	 * @param view
	 */
	public void closeDrawer(View view) {
		// Clears the point fields so the next opening starts empty.
		maketFirstpageDrawerlayout.closeDrawer(maketFirstpageDrawer);
		mallMaxEt.setText("");
		mallMinEt.setText("");
	}

	/**
	 * Sure click.
	 * 
	 * @param view
	 */
	public void sureChoice(View view) {
		// Filter chips and point range go into the request bean for a single request.
		maketFirstpageDrawerlayout.closeDrawer(maketFirstpageDrawer);

		// lastIdForFlow == filterBeen.size()表示未选中筛选条件
		if (filterBeen != null && filterBeen.size() > 0
				&& lastIdForFlow < filterBeen.size()) {
			// The chip's id replaces the category id only for this request.
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean()
					.setType_id(filterBeen.get(lastIdForFlow).getMy_id());
		}

		// Empty fields clear the bound; any other text is sent as typed.
		String minPoint = String.valueOf(mallMinEt.getText());
		if (!TextUtils.isEmpty(minPoint)) {
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setMinPoint(minPoint);
		} else {
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setMinPoint("");
		}

		String maxPoint = String.valueOf(mallMaxEt.getText());
		if (!TextUtils.isEmpty(maxPoint)) {
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setMaxPoint(maxPoint);
		} else {
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setMaxPoint("");
		}

		FirstNetRequestController.singleInstance().startRequest(this,null);

		// 请求发出后恢复为当前一级分类
		if (firstClassBeens != null && lastIdForHorizontal < firstClassBeens.size()) {
			// Puts back the category id from the strip, so later sorting and paging use the
			// category again.
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean()
					.setType_id(firstClassBeens.get(lastIdForHorizontal).getMy_id());
		}
		mallMaxEt.setText("");
		mallMinEt.setText("");
		moreType = NO_MORE_FILTER;

	}

	/**
	 * 积分排序，升序降序切换
	 * 
	 * @param view
	 */
	public void inteSort(View view) {

		// ifInteAsc starts true, so the first tap sorts descending and later taps alternate. Time
		// sort is cleared and its icon reset, so only one sort is active.
		if (ifInteAsc) {
			ifInteAsc = false;
			inteImg.setImageResource(R.drawable.new_sort_down);

			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setPointSort("desc");
		} else {
			ifInteAsc = true;
			inteImg.setImageResource(R.drawable.new_sort_up);
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setPointSort("asc");

		}
		timeImg.setImageResource(R.drawable.new_sort);
		FirstNetRequestController.singleInstance()
				.getFirstPageRequestBean().setTimeSort("");

		// Stops a later refresh from rebuilding the category strip.
		ifFirstChoice = true;
		refreshRequest();
	}

	/**
	 * 时间排序，升序降序切换
	 * 
	 * @param view
	 */
	public void timeSort(View view) {
		// Same toggle as inteSort with the roles swapped: the first tap gives descending, and the
		// points sort is cleared.
		if (ifTimeAsc) {
			ifTimeAsc = false;
			timeImg.setImageResource(R.drawable.new_sort_down);

			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setTimeSort("desc");
		} else {
			ifTimeAsc = true;
			timeImg.setImageResource(R.drawable.new_sort_up);
			FirstNetRequestController.singleInstance()
					.getFirstPageRequestBean().setTimeSort("asc");

		}
		inteImg.setImageResource(R.drawable.new_sort);
		FirstNetRequestController.singleInstance()
				.getFirstPageRequestBean().setPointSort("");

		ifFirstChoice = true;
		refreshRequest();
	}

	/**
	 * 跳转到我的订单页
	 * 
	 * @param view
	 */
	public void toMyOrder(View view) {
		Intent intent = new Intent(this, MyOrderActivity.class);
		startActivity(intent);
	}

	/**
	 * Controller callback: object[0] is the type code and object[1] tells a fresh load (true) from
	 * a load-more (false). The refresh spinner ends after every type, including unknown ones.
	 */
	@Override
	public void adapteData(Object... object) {

		int TYPE = (Integer) object[0];
		boolean moreRefresh = (Boolean) object[1];
		switch (TYPE) {
		// 刷新数据
		case 0:

			// The category strip is rebuilt only if it is empty and the user has not picked a
			// category or sort.
			loadBannerData();
			loadFirstClassData();

			firstPageNormalBean.setOrder_count(FirstNetRequestController
					.singleInstance().getOrderCount());
			firstPageNormalBean.setPoint(FirstNetRequestController
					.singleInstance().getPoint());
			// 设置固定值
			initHeaderView(firstPageNormalBean.getPoint(),
					firstPageNormalBean.getOrder_count());

			break;
		// 刷新筛选
		case 1:
			// Replaces the filter list and rebuilds the chips, which resets the selection to none.
			filterBeen = FirstNetRequestController.singleInstance()
					.getFilterBeen();
			initDrawerTextView();
			break;
		// 刷新商品
		case 2:
			// The adapter gets the controller's whole current list, so a load-more shows earlier
			// pages too.
			firstPageGoodsBeen = FirstNetRequestController.singleInstance()
					.getFirstPageGoodsBeen();
			adapter.setData(firstPageGoodsBeen);
			adapter.notifyDataSetChanged();

			if (!moreRefresh) {
				// 加载更多
				int sizeData = firstPageGoodsBeen.size();
				// Pages hold 10 items. For example, 20 before and 27 after adds 7, which is not
				// 10, so the footer shows that paging has ended.
				if (sizeData - goodsSize != 10) {
					// 显示无更多数据
					loadMoreLayout(false);
				}
				goodsSize = firstPageGoodsBeen.size();
			} else {
				// A fresh load of fewer than 10 items means there is no second page.
				goodsSize = firstPageGoodsBeen.size();
				if (goodsSize < 10) {
					// 显示无更多数据
					loadMoreLayout(false);
				}
			}
			break;
		}
		maketPtrScrollview.onRefreshComplete();
	}

	private void loadFirstClassData() {
		// The strip is built once; later refreshes keep the existing labels and selection.
		if (maketChoiceGallery.getChildCount() == 0) {
			firstClassBeens = FirstNetRequestController.singleInstance()
					.getFirstClassBeens();
			if (!ifFirstChoice) {
				refreshFirstTitle();
			}
		}
	}

	// 加载banner
	private void loadBannerData() {
		maketBannerBeens = FirstNetRequestController.singleInstance()
				.getMaketBannerBeen();
		// A null banner list leaves the banner as it was.
		if (maketBannerBeens != null) {
			maketBanner.setView(maketBannerBeens);
		}
	}

	/**
	 * true hides the footer and allows pulling both ways; false shows the footer and allows only
	 * pull-down refresh.
	 */
	private void loadMoreLayout(boolean hasMore) {

		if (hasMore) {
			maketFpNoloadLayout.setVisibility(View.GONE);
			maketPtrScrollview.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			maketFpNoloadLayout.setVisibility(View.VISIBLE);
			// For example, 0 goods shows the no-goods-in-class text, 7 goods hides the text but
			// keeps its space, and 23 goods shows no more content.
			if (goodsSize == 0) {
				noMore.setVisibility(View.VISIBLE);
				noMore.setText(ResourceUtils
						.getString(R.string.no_class_goods));
			} else if (goodsSize > 0 && goodsSize <= 10) {
				noMore.setVisibility(View.INVISIBLE);
			} else if (goodsSize > 10) {
				noMore.setVisibility(View.VISIBLE);
				noMore.setText(ResourceUtils
						.getString(R.string.no_more_content));
			}
			// Turns off pull-up so no further load-more can start until loadMoreLayout(true)
			// restores BOTH.
			maketPtrScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
}
