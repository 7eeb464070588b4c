/*
 * Builds the home screen as a stack of header views on a pull-to-refresh list: first from the
 * region layout cached in HomeCarchController, then, in the constructor that takes a list, from a
 * fresh server layout. recommendHandler parses the server reply and hands it to
 * setHomeLoadLayoutBean, which reorders regions through insertModular, places each section header
 * once (tracked in cachedMaps) and asks the controller to load every section's items. The
 * controller answers through the IHomeCarchController set*Layout and refreshHotCourseList
 * callbacks, which fill the section layouts and forward to GethotData. After each layout pass the
 * course title header is re-added so it sits below all sections.
 */
package com.pelvolix.mlds.business.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.exam.bean.ExamBean;
import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.business.home.bean.HomeLoadLayoutBean;
import com.pelvolix.mlds.business.home.bean.HomeNavBean;
import com.pelvolix.mlds.business.home.bean.HomeObliBean;
import com.pelvolix.mlds.business.home.bean.HomeRegionBean;
import com.pelvolix.mlds.business.home.bean.HomeShowBean;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.home.controller.LoadDataListener;
import com.pelvolix.mlds.business.home.interfaces.IHomeCarchController;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.train.bean.TrainClassBean;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页列表内容布局
 */
public class HomeContentLayout extends LinearLayout implements
		IHomeCarchController {

	/**
	 * Source of the cached lists (banners, nav items, section items, region layout) and the target
	 * of every section request; both constructors create it before loadLastLayoutData, which reads
	 * from it.
	 */
	private HomeCarchController carchController;
	private Context mContext;
	private HomeDocLayout docLayout;
	private HomeTrainLayout trainLayout;
	private HomeModelLayout modelLayout;
	private HomeTopicLayout topicLayout;
	private HomeCourseLayout courseLayout;
	private HomeObliLayout obliLayout;
	private HomeLecturerLayout lecturerLayout;
	private HomeActLayout actLayout;
	private HomeClassLayout classLayout;
	private HomeLiveLayout liveLayout;
	private HomeExamLayout examLayout;
	private PullToRefreshListView pListView;
	private HomeBannerLayout bannerLayout;
	/**
	 * Told about success, error and no-data outcomes; it may be null, and every use in this class
	 * checks for that first.
	 */
	private LoadDataListener loadDataListener;
	public LoadDataListener getLoadDataListener() {
		return loadDataListener;
	}

	/**
	 * A null listener is stored here but not passed on, so the controller keeps whichever listener
	 * it already had.
	 */
	public void setLoadDataListener(LoadDataListener loadDataListener) {
		this.loadDataListener = loadDataListener;
		if (loadDataListener != null) {
			carchController.setLoadDataListener(this.loadDataListener);
		}
	}

	/**
	 * Inflated once by addHeadTitle and then reused, which is why removing it before re-adding
	 * leaves exactly one copy in the list.
	 */
	View titleHead;
	/**
	 * Receives hot course lists and the notifyAdapter call made after each section update; the
	 * set*Layout callbacks use it without a null check, so setGethotData must run before the
	 * controller delivers section data.
	 */
	private GethotData gethotData;

	/**
	 * These frames stay in the list as fixed header slots; the inner section layout is removed
	 * from its frame when its list is empty and put back when items arrive, so the slot survives
	 * while showing nothing.
	 */
	private FrameLayout topicFrameLayout;
	private FrameLayout liveFrameLayout;
	private FrameLayout classFrameLayout;
	private FrameLayout examFrameLayout;
	/**
	 * Region layout restored from the controller's cache at construction; initView builds headers
	 * from it.
	 */
	private List<HomeRegionBean> lastRegionBeanList;
	/**
	 * Region layout from the latest server reply; it is saved back to the controller for the next
	 * construction.
	 */
	private List<HomeRegionBean> thisRegionBeanList;
	private ListView listView;

	/**
	 * A region's content_code is compared with these entries in index order and the first equal
	 * entry picks the branch: index 0 builds the nav grid, 2 the topic section, 8 live, 9 class
	 * and 10 exam. insertModular pins the codes at 8, 9 and 10 to list positions 0, 1 and 2.
	 */
	private String[] content_codes = { "null", "null", "hot_subject", "null",
			"null", "null", "null", "null" ,"live","class","exam"};

	/**
	 * Nav item codes; the position of a code in this array selects which title and target strings
	 * the nav branch of setHomeLoadLayoutBean assigns to that item.
	 */
	private String[] menuCode = { "news", "course", "subject", "train", "live",
			"knowledge", "exam", "path", "survey", "mall", "ask_bar" };
	// 保存已经缓存加载的View
	private HashMap<String, String> cachedMaps = new HashMap<>();

	/**
	 * Constructor for use with an AttributeSet: it creates its own list, shows only the cached
	 * layout, sets no refresh or load-more listeners and makes no request. The context must be a
	 * MainActivity because of the cast below.
	 */
	public HomeContentLayout(Context context, AttributeSet set) {
		super(context, set);
		this.mContext = context;
		pListView = new PullToRefreshListView(context);
		addView(pListView);
		listView = pListView.getRefreshableView();
		liveFrameLayout = new FrameLayout(mContext);
		classFrameLayout = new FrameLayout(mContext);
		topicFrameLayout = new FrameLayout(mContext);
		examFrameLayout = new FrameLayout(mContext);
		// The controller must exist before loadLastLayoutData, which reads its cached region list.
		carchController = new HomeCarchController((MainActivity) mContext,
				this, pListView);
		// Cached regions must be loaded before initView, which builds the headers from them.
		loadLastLayoutData();
		initView();
	}

	/**
	 * Works on a list supplied by the caller: it wires pull-down refresh and load-more, shows the
	 * cached layout at once and then starts a network load. The context must be a MainActivity
	 * because of the cast.
	 */
	public HomeContentLayout(Context context, PullToRefreshListView pListView) {
		super(context);
		this.mContext = context;
		this.pListView = pListView;
		listView = pListView.getRefreshableView();
		listView.setDividerHeight(0);
		carchController = new HomeCarchController((MainActivity) mContext,
				this, this.pListView);
		// The four frames must be created before initView, since insertModular and the live,
		// class, exam and topic branches add to them or clear them.
		liveFrameLayout = new FrameLayout(mContext);
		classFrameLayout = new FrameLayout(mContext);
		topicFrameLayout = new FrameLayout(mContext);
		examFrameLayout = new FrameLayout(mContext);
		loadLastLayoutData();
		initView();
		// Only pull-down is enabled; paging goes through the separate load-more listener set just
		// below.
		this.pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.pListView.setOnRefreshListener(listener);
		this.pListView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// When online, setEndParams runs before isLastPage is read; then either the list
				// is told loading has finished or loadHotCourseModelData is called again.
				if (PhoneUtils.isNetworkOk(mContext)) {
					carchController.setEndParams();
					if (carchController.isLastPage()) {
						pListView
								.loadmoreFinish(5);
					} else {
						carchController.loadHotCourseModelData();
					}
				} else {
					// When offline, both the load-more and refresh indicators are stopped before
					// the network toast, so neither one keeps spinning.
					pListView.loadmoreFinish(1);
					pListView.onRefreshComplete();
					ToastUtils.show(mContext,
							ResourceUtils
									.getString(R.string.common_network_wrong));
				}
			}
		});
		loaData();
	}

	/**
	 * 网络数据请求
	 */
	private void loaData() {
		// When online, two requests run together: the layout request answers through
		// recommendHandler and the hot course request through the controller. When offline, the
		// controller closes the refresh state and a toast is shown.
		if (PhoneUtils.isNetworkOk(mContext)) {
			// 首页新布局请求
			RequestTask.task(RequestTask.getUrl("sys/loadIndexLayout"),
					RequestParams.getMainParams(), recommendHandler);
			carchController.setStartParams(pListView);
			carchController.loadHotCourseModelData();
		} else {
			carchController.closeRefresh();
			ToastUtils.show(mContext,
					ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	/**
	 * 读取上次缓存的布局数据
	 */
	private void loadLastLayoutData() {
		// This can be empty when nothing was cached; initView then builds only the banner.
		lastRegionBeanList = carchController.getLastRegionBeanList();
	}

	/**
	 * recommendHandler 首页布局数据请求(刷新)
	 */
	private Handler recommendHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Message 3 carries the layout JSON string in obj, and messages 4 and 7 are treated as
			// failures; any other code is ignored. Each handled path ends with onRefreshComplete
			// so the pull indicator stops.
			switch (msg.what) {
			case 3:
				// Any exception while parsing or applying the layout, including one thrown inside
				// setHomeLoadLayoutBean, goes to onError instead of onSuccess, and the refresh
				// indicator is still completed.
				try {
					HomeLoadLayoutBean loadLayoutBean = JsonUtils
							.parseToObjectBean((String) msg.obj,
									HomeLoadLayoutBean.class);
					setHomeLoadLayoutBean(loadLayoutBean);
					if (loadDataListener != null) {
						loadDataListener.onSuccess();
					}
				} catch (Exception e) {
					if (loadDataListener != null) {
						loadDataListener.onError();
					}
					e.printStackTrace();
				}
				pListView.onRefreshComplete();
				break;
			case 4:
			case 7:
				ToastUtils.show(mContext,
						ResourceUtils.getString(R.string.request_unknown_error));
				pListView.onRefreshComplete();
				if (loadDataListener != null) {
					loadDataListener.onError();
				}
				break;

			default:
				break;
			}
			// Returning true marks the message as consumed by this callback.
			return true;
		}
	});

	/**
	 * 初始化页面
	 */
	@TargetApi(23)
	private void initView() {

		// The banner is always the first header and is added even when no regions are cached.
		if (bannerLayout == null) {
			bannerLayout = new HomeBannerLayout(mContext, carchController);
		}
		bannerLayout.setView(carchController.getBanners());
		listView.addHeaderView(bannerLayout);

		// With no cached regions only the banner is shown; the region sections and the course
		// title are added later by setHomeLoadLayoutBean.
		if (ListUtils.isEmpty(lastRegionBeanList)) {
			return;
		}

		// This is recorded only when a non-empty cached layout exists.
		PreferencesDB.sethasMainCache(true);

		// Reorders the cached list in place so live, class and exam sit at positions 0 to 2;
		// headers are then added in list order.
		insertModular(lastRegionBeanList);
		for (HomeRegionBean regionBean : lastRegionBeanList) {

			// content_code must be non-null, since equals is called on it.
			String content_code = regionBean.getContent_code();

			if (content_code.equals(content_codes[0])) {

				if (modelLayout == null) {
					modelLayout = new HomeModelLayout(mContext);
				}
				// The display mode sets items per page and the column count: mode "3" gives 8
				// items in 4 columns, which is two rows, and mode "4" gives 10 in 5; any other
				// code falls back to 4 items in 4 columns. display_mode_code must be non-null.
				if (regionBean.getDisplay_mode_code().equals("1")) {
					// 1:4x1
					modelLayout.setPageItemSizeAndColNum(4, 4);
				} else if (regionBean.getDisplay_mode_code().equals("2")) {
					// 2: 5x1
					modelLayout.setPageItemSizeAndColNum(5, 5);
				} else if (regionBean.getDisplay_mode_code().equals("3")) {
					// 3：4x2
					modelLayout.setPageItemSizeAndColNum(8, 4);
				} else if (regionBean.getDisplay_mode_code().equals("4")) {
					// 4：5x2
					modelLayout.setPageItemSizeAndColNum(10, 5);
				} else {
					// 默认4x1
					modelLayout.setPageItemSizeAndColNum(4, 4);
				}
				// These are the nav items saved by the last setHomeLoadLayoutBean run.
				modelLayout.setView(carchController.getHomeShowBeanList(), 0);
				listView.addHeaderView(modelLayout);

			} else if (content_code.equals(content_codes[2])) {
				// The topic section is always titled 专题, whatever name the region carries.
				regionBean.setRegion_name("专题");
				if (topicLayout == null) {
					topicLayout = new HomeTopicLayout(mContext,
							carchController, regionBean.getRegion_name());
				}
				topicLayout.updateTitleName(regionBean.getRegion_name());
				topicLayout.setView(carchController.getRecommendTopic(),
						OtherModelItemType(regionBean));
				// The frame header is added even when the cached topic list is empty, so
				// setTopicLayout can fill it later without adding another header.
				if (!ListUtils.isEmpty(carchController.getRecommendTopic())) {
					topicFrameLayout.addView(topicLayout);
				}
				listView.addHeaderView(topicFrameLayout);
				topicLayout.setMoreClassName(
						ResourceUtils.getString(R.string.main_more_class),
						regionBean.getRegion_name(), "topic");

			} else if (content_code.equals(content_codes[3])) {

				if (docLayout == null) {
					docLayout = new HomeDocLayout(mContext, carchController,
							regionBean.getRegion_name());
				}
				docLayout.setView(carchController.getRecommendDoc(),
						OtherModelItemType(regionBean));
				listView.addHeaderView(docLayout);
				docLayout.setMoreClassName(
						ResourceUtils
								.getString(R.string.main_fragment_class_doc),
						ResourceUtils.getString(R.string.more_title_doc), "");

			} else if (content_code.equals(content_codes[4])) {

				if (trainLayout == null) {
					trainLayout = new HomeTrainLayout(mContext,
							carchController, regionBean.getRegion_name());
				}
				trainLayout.setView(carchController.getRecommendTrain(),
						OtherModelItemType(regionBean));
				listView.addHeaderView(trainLayout);
				trainLayout.setMoreClassName(
						ResourceUtils
								.getString(R.string.main_fragment_class_train),
						ResourceUtils.getString(R.string.more_title_train), "");

			} else if (content_code.equals(content_codes[5])) {

				if (obliLayout == null) {
					obliLayout = new HomeObliLayout(mContext, carchController,
							regionBean.getRegion_name());
				}
				obliLayout.setView(carchController.getRecommendObli(),
						OtherModelItemType(regionBean));
				listView.addHeaderView(obliLayout);
				obliLayout.setMoreClassName(
						ResourceUtils.getString(R.string.main_more_class),
						regionBean.getRegion_name(), "obli");
			} else if (content_code.equals(content_codes[6])) {

				if (lecturerLayout == null) {
					lecturerLayout = new HomeLecturerLayout(mContext,
							carchController, regionBean.getRegion_name());
				}
				lecturerLayout.setView(carchController.getRecommendLecture(),
						OtherModelItemType(regionBean));
				listView.addHeaderView(lecturerLayout);
				lecturerLayout.setMoreClassName(
						ResourceUtils.getString(R.string.main_more_class),
						regionBean.getRegion_name(), "lecture");
			} else if (content_code.equals(content_codes[7])) {

				if (actLayout == null) {
					actLayout = new HomeActLayout(mContext, carchController,
							regionBean.getRegion_name());
				}
				actLayout.setView(carchController.getRecommendAct(),
						OtherModelItemType(regionBean));
				listView.addHeaderView(actLayout);
				actLayout.setMoreClassName(
						ResourceUtils.getString(R.string.main_more_class),
						regionBean.getRegion_name(), "activity");
			} else if (content_code.equals(content_codes[8])) {
				if (liveLayout == null) {
					liveLayout = new HomeLiveLayout(mContext, carchController,
							regionBean.getRegion_name());
				}
				liveLayout.updateTitleName(regionBean.getRegion_name());
				// Live, class and exam always use mode 2 and never read the region's url or
				// display mode, so the placeholder regions from insertModular, which set only a
				// name and a code, work in these branches.
				liveLayout.setView(carchController.getLiveBeanList(), 2);
				if (!ListUtils.isEmpty(carchController.getLiveBeanList())) {
					liveFrameLayout.addView(liveLayout);
				}
				listView.addHeaderView(liveFrameLayout);
				liveLayout.setMoreClassName(
						ResourceUtils
								.getString(R.string.main_fragment_class_live),
						regionBean.getRegion_name(), "");
			} else if (content_code.equals(content_codes[9])) {
				
				if (classLayout == null) {
					classLayout = new HomeClassLayout(mContext, carchController,
							regionBean.getRegion_name());
				}
				classLayout.updateTitleName(regionBean.getRegion_name());
				classLayout.setView(carchController.getTrainClassBeanList(), 2);
				if (!ListUtils.isEmpty(carchController.getTrainClassBeanList())) {
					classFrameLayout.addView(classLayout);
				}
				listView.addHeaderView(classFrameLayout);
				classLayout.setMoreClassName(
						ResourceUtils
								.getString(R.string.main_fragment_class_train),
						regionBean.getRegion_name(), "");
			} else if (content_code.equals(content_codes[10])) {
				
				if (examLayout == null) {
					examLayout = new HomeExamLayout(mContext, carchController,
							regionBean.getRegion_name());
				}
				examLayout.updateTitleName(regionBean.getRegion_name());
				examLayout.setView(carchController.getExamBeanList(), 2);
				if (!ListUtils.isEmpty(carchController.getExamBeanList())) {
					examFrameLayout.addView(examLayout);
				}
				listView.addHeaderView(examFrameLayout);
				examLayout.setMoreClassName(
						ResourceUtils
								.getString(R.string.main_fragment_class_exam),
						"", "");
			}
		}

		// Moves the course title after every region header just added.
		addHeadTitle();
	}

	/**
	 * Maps the region's display mode to the layout mode passed to section setView and
	 * loadEveryModelData: "1" gives 1, "2" gives 3, "3" gives 2, "4" gives 4, and any other code
	 * gives 1. display_mode_code must be non-null.
	 */
	private int OtherModelItemType(HomeRegionBean regionBean) {
		if (regionBean.getDisplay_mode_code().equals("1")) {
			return 1;
		} else if (regionBean.getDisplay_mode_code().equals("2")) {
			return 3;
		} else if (regionBean.getDisplay_mode_code().equals("3")) {
			return 2;
		} else if (regionBean.getDisplay_mode_code().equals("4")) {
			return 4;
		} else {
			return 1;
		}
	}

	/**
	 * 设置显示首页布局数据
	 */
	public void setHomeLoadLayoutBean(HomeLoadLayoutBean homeBean) {
		// 设置banner数据
		List<BannerBean> bannerBeans = homeBean.getBanner_list();
		// The banner is updated before the empty-region check, so even an empty layout refreshes
		// the banners.
		bannerLayout.setView(bannerBeans);
		// 获取布局数据
		thisRegionBeanList = homeBean.getRegion_list();
		// With no regions the MainActivity loading dialog is dismissed and nothing is saved or
		// rebuilt; the existing section headers stay as they are.
		if (ListUtils.isEmpty(thisRegionBeanList)) {
			if(mContext instanceof MainActivity) {
				((MainActivity) mContext).loadDialog.loadDialogDismiss();
			}
			return;
		}
		// saveHomeRegionList is called before insertModular changes this list in place.
		carchController.saveHomeRegionList(thisRegionBeanList);
		// 判断是否是第一次加载，作为缓存用途
		if (!cachedMaps.containsKey("bannerLayout")) {
			listView.removeHeaderView(bannerLayout);
			listView.addHeaderView(bannerLayout);
			cachedMaps.put("bannerLayout", "");
		}
		insertModular(thisRegionBeanList);
		for (HomeRegionBean regionBean : thisRegionBeanList) {
			
			String content_code = regionBean.getContent_code();

			// The arrays are sized to the nav list and filled at index n, one slot per nav bean,
			// in the server's order.
			if (content_code.equals(content_codes[0])) {
				// 导航
				List<HomeShowBean> homeItems = new ArrayList<>();
				String[] menu_names = new String[regionBean.getNav_list()
						.size()];
				String[] menu_title = new String[regionBean.getNav_list()
						.size()];
				String[] menu_bg = new String[regionBean.getNav_list().size()];
				String[] menu_target = new String[regionBean.getNav_list()
						.size()];
				// A code not found in menuCode leaves name, title and target null in its slot, but
				// an item is still added with the common background. Example: nav codes [course,
				// live] give two items with titles from new_menu_course and new_menu_live and
				// targets from main_fragment_class_course and main_fragment_class_live.
				int n = 0;
				// 寻找code对应的名称
				for (HomeNavBean navBean : regionBean.getNav_list()) {

					if (navBean.getCode().equals(menuCode[0])) {
						menu_names[n] = navBean.getName();
						menu_title[n] = ResourceUtils
								.getString(R.string.new_menu_news);
						menu_target[n] = ResourceUtils
								.getString(R.string.main_fragment_class_news);
					} else if (navBean.getCode().equals(menuCode[1])) {
						menu_names[n] = navBean.getName();
						menu_title[n] = ResourceUtils
								.getString(R.string.new_menu_course);
						menu_target[n] = ResourceUtils
								.getString(R.string.main_fragment_class_course);
					} else if (navBean.getCode().equals(menuCode[2])) {
						menu_names[n] = navBean.getName();
						menu_title[n] = ResourceUtils
								.getString(R.string.new_menu_special);
						menu_target[n] = ResourceUtils
								.getString(R.string.main_fragment_class_topic);

					} else if (navBean.getCode().equals(menuCode[3])) {
						menu_names[n] = navBean.getName();
						menu_title[n] = ResourceUtils
								.getString(R.string.new_menu_train);
						menu_target[n] = ResourceUtils
								.getString(R.string.main_fragment_class_train);

					} else if (navBean.getCode().equals(menuCode[4])) {
						menu_names[n] = navBean.getName();
						menu_title[n] = ResourceUtils
								.getString(R.string.new_menu_live);
						menu_target[n] = ResourceUtils
								.getString(R.string.main_fragment_class_live);

					} else if (navBean.getCode().equals(menuCode[5])) {
						menu_names[n] = navBean.getName();
						menu_title[n] = ResourceUtils
								.getString(R.string.new_menu_knowledge);
						menu_target[n] = ResourceUtils
								.getString(R.string.main_fragment_class_doc);

					} else if (navBean.getCode().equals(menuCode[6])) {
						menu_names[n] = navBean.getName();
						menu_title[n] = ResourceUtils
								.getString(R.string.new_menu_test);
						menu_target[n] = ResourceUtils
								.getString(R.string.main_fragment_class_exam);

					} else if (navBean.getCode().equals(menuCode[7])) {
						menu_names[n] = navBean.getName();
						menu_title[n] = ResourceUtils
								.getString(R.string.new_menu_route);
						menu_target[n] = ResourceUtils
								.getString(R.string.main_fragment_class_path);

					} else if (navBean.getCode().equals(menuCode[8])) {
						menu_names[n] = navBean.getName();
						menu_title[n] = ResourceUtils
								.getString(R.string.new_menu_research);
						menu_target[n] = ResourceUtils
								.getString(R.string.main_fragment_class_survey);

					} else if (navBean.getCode().equals(menuCode[9])) {
						menu_names[n] = navBean.getName();
						menu_title[n] = ResourceUtils
								.getString(R.string.new_menu_malls);
						menu_target[n] = ResourceUtils
								.getString(R.string.main_fragment_class_maket);

					} else if (navBean.getCode().equals(menuCode[10])) {
						menu_names[n] = navBean.getName();
						menu_title[n] = ResourceUtils
								.getString(R.string.new_menu_ask);
						menu_target[n] = ResourceUtils
								.getString(R.string.main_fragment_class_question);

					}

					// Every item gets the same background string, whatever its code.
					menu_bg[n] = ResourceUtils
							.getString(R.string.main_home_btn_common_bg);
					// 生成数据集合
					homeItems.add(new HomeShowBean(menu_names[n],
							menu_title[n], menu_bg[n], menu_target[n]));
					n++;
				}
				if (modelLayout == null) {
					modelLayout = new HomeModelLayout(mContext);
				}
				if (!cachedMaps.containsKey("modelLayout")) {
					listView.removeHeaderView(modelLayout);
					listView.addHeaderView(modelLayout);
					cachedMaps.put("modelLayout", "");
				}

				if (regionBean.getDisplay_mode_code().equals("1")) {
					// 1:4x1
					modelLayout.setPageItemSizeAndColNum(4, 4);
				} else if (regionBean.getDisplay_mode_code().equals("2")) {
					// 2: 5x1
					modelLayout.setPageItemSizeAndColNum(5, 5);
				} else if (regionBean.getDisplay_mode_code().equals("3")) {
					// 3：4x2
					modelLayout.setPageItemSizeAndColNum(8, 4);
				} else if (regionBean.getDisplay_mode_code().equals("4")) {
					// 4：5x2
					modelLayout.setPageItemSizeAndColNum(10, 5);
				} else {
					// 默认4x1
					modelLayout.setPageItemSizeAndColNum(4, 4);
				}
				modelLayout.setView(homeItems, 0);
				// Saved so that the next construction can rebuild the nav grid from cache in
				// initView.
				carchController.saveHomeShowBeanList(homeItems);
			} else if (content_code.equals(content_codes[2])) {// 专题
				regionBean.setRegion_name("专题");
				if (topicLayout == null) {
					topicLayout = new HomeTopicLayout(mContext,
							carchController, regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("topicFrameLayout")) {
					listView.removeHeaderView(topicFrameLayout);
					listView.addHeaderView(topicFrameLayout);
					cachedMaps.put("topicFrameLayout", "");
				}
				// An empty cached topic list empties the frame now; setTopicLayout refills it if
				// the request below returns items.
				if (ListUtils.isEmpty(carchController.getRecommendTopic())) {
					topicFrameLayout.removeAllViews();
				}
				topicLayout.updateTitleName(regionBean.getRegion_name());
				// Items for this section are requested from the region's own url; here only the
				// header, title and more-link are set.
				carchController.loadEveryModelData(regionBean.getUrl(), 2,
						OtherModelItemType(regionBean));
				topicLayout.setMoreClassName(
						ResourceUtils.getString(R.string.main_more_class),
						regionBean.getRegion_name(), "topic");

			} else if (content_code.equals(content_codes[3])) {// 知识文档

				if (docLayout == null) {
					docLayout = new HomeDocLayout(mContext, carchController,
							regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("docLayout")) {
					listView.removeHeaderView(docLayout);
					listView.addHeaderView(docLayout);
					cachedMaps.put("docLayout", "");
				}
				docLayout.updateTitleName(regionBean.getRegion_name());
				carchController.loadEveryModelData(regionBean.getUrl(), 3,
						OtherModelItemType(regionBean));
				docLayout.setMoreClassName(
						ResourceUtils
								.getString(R.string.main_fragment_class_doc),
						ResourceUtils.getString(R.string.more_title_doc), "");
			} else if (content_code.equals(content_codes[4])) {

				if (trainLayout == null) {
					trainLayout = new HomeTrainLayout(mContext,
							carchController, regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("trainLayout")) {
					listView.removeHeaderView(trainLayout);
					listView.addHeaderView(trainLayout);
					cachedMaps.put("trainLayout", "");
				}
				trainLayout.updateTitleName(regionBean.getRegion_name());
				carchController.loadEveryModelData(regionBean.getUrl(), 4,
						OtherModelItemType(regionBean));
				trainLayout.setMoreClassName(
						ResourceUtils
								.getString(R.string.main_fragment_class_train),
						ResourceUtils.getString(R.string.more_title_train), "");
			} else if (content_code.equals(content_codes[5])) {

				if (obliLayout == null) {
					obliLayout = new HomeObliLayout(mContext, carchController,
							regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("obliLayout")) {
					listView.removeHeaderView(obliLayout);
					listView.addHeaderView(obliLayout);
					cachedMaps.put("obliLayout", "");
				}

				obliLayout.updateTitleName(regionBean.getRegion_name());
				carchController.loadEveryModelData(regionBean.getUrl(), 5,
						OtherModelItemType(regionBean));
				obliLayout.setMoreClassName(
						ResourceUtils.getString(R.string.main_more_class),
						regionBean.getRegion_name(), "obli");
			} else if (content_code.equals(content_codes[6])) {

				if (lecturerLayout == null) {
					lecturerLayout = new HomeLecturerLayout(mContext,
							carchController, regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("lecturerLayout")) {
					listView.removeHeaderView(lecturerLayout);
					listView.addHeaderView(lecturerLayout);
					cachedMaps.put("lecturerLayout", "");
				}

				lecturerLayout.updateTitleName(regionBean.getRegion_name());
				carchController.loadEveryModelData(regionBean.getUrl(), 6,
						OtherModelItemType(regionBean));
				lecturerLayout.setMoreClassName(
						ResourceUtils.getString(R.string.main_more_class),
						regionBean.getRegion_name(), "lecture");
			} else if (content_code.equals(content_codes[7])) {

				if (actLayout == null) {
					actLayout = new HomeActLayout(mContext, carchController,
							regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("actLayout")) {
					listView.removeHeaderView(actLayout);
					listView.addHeaderView(actLayout);
					cachedMaps.put("actLayout", "");
				}

				actLayout.updateTitleName(regionBean.getRegion_name());
				carchController.loadEveryModelData(regionBean.getUrl(), 7,
						OtherModelItemType(regionBean));
				actLayout.setMoreClassName(
						ResourceUtils.getString(R.string.main_more_class),
						regionBean.getRegion_name(), "activity");
			} else if (content_code.equals(content_codes[8])) {
				if (liveLayout == null) {
					liveLayout = new HomeLiveLayout(mContext, carchController,regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("liveFrameLayout")) {
					listView.removeHeaderView(liveFrameLayout);
					listView.addHeaderView(liveFrameLayout);
					cachedMaps.put("liveFrameLayout", "");
				}
				if (ListUtils.isEmpty(carchController.getLiveBeanList())) {
					liveFrameLayout.removeAllViews();
				}
				liveLayout.updateTitleName(regionBean.getRegion_name());
				liveLayout.setMoreClassName(ResourceUtils
						.getString(R.string.main_fragment_class_live), regionBean.getRegion_name(), "");
				// Live items come from a fixed endpoint, first page, with uuseeFactory set to 1,
				// not from the region url.
				Map<String, Object> paramsMap = BaseRequestParams.pageParams(1);
				paramsMap.put("uuseeFactory", 1);
				carchController.loadEveryModelData(RequestTask.getUrl("gensee/getGenseeList"), paramsMap, 8, 2);
			} else if (content_code.equals(content_codes[9])) {
				if (classLayout == null) {
					classLayout = new HomeClassLayout(mContext, carchController,regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("classFrameLayout")) {
					listView.removeHeaderView(classFrameLayout);
					listView.addHeaderView(classFrameLayout);
					cachedMaps.put("classFrameLayout", "");
				}
				if (ListUtils.isEmpty(carchController.getTrainClassBeanList())) {
					classFrameLayout.removeAllViews();
				}
				classLayout.updateTitleName(regionBean.getRegion_name());
				classLayout.setMoreClassName(ResourceUtils
						.getString(R.string.main_fragment_class_train), regionBean.getRegion_name(), "");
				Map<String, Object> paramsMap = BaseRequestParams.pageParams(1);
				paramsMap.put("type", "1");
				// A user bean must be present, since the domain id is read from it.
				paramsMap.put("domainId", ZXYApplication.getUserBean().getDomain_id());
				carchController.loadEveryModelData(RequestTask.getUrl("train/class/publicList"), paramsMap, 9, 2);
			} else if (content_code.equals(content_codes[10])) {
				if (examLayout == null) {
					examLayout = new HomeExamLayout(mContext, carchController,regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("examFrameLayout")) {
					listView.removeHeaderView(examFrameLayout);
					listView.addHeaderView(examFrameLayout);
					cachedMaps.put("examFrameLayout", "");
				}
				if (ListUtils.isEmpty(carchController.getExamBeanList())) {
					examFrameLayout.removeAllViews();
				}
				examLayout.updateTitleName(regionBean.getRegion_name());
				examLayout.setMoreClassName(ResourceUtils
						.getString(R.string.main_fragment_class_exam), "", "");
				Map<String, Object> paramsMap = BaseRequestParams.pageParams(1);
				paramsMap.put("type", "1");
				// Exam items come from a fixed endpoint, first page, with type "1".
				carchController.loadEveryModelData(RequestTask.getUrl("exam/examList"), paramsMap, 11, 2);
			}
		}

		// Keeps the course title as the last header after any headers moved above.
		addHeadTitle();
	}

	/**
	 * Changes the list in place so the live, class and exam regions occupy positions 0, 1 and 2.
	 * Existing ones are moved there by containsCode, and when one is absent a placeholder with
	 * only a name and a code is inserted. Trace: [A, live, B] becomes [live, A, B] once live is
	 * moved to 0; class is absent and is inserted at 1; exam is absent and is inserted at 2,
	 * giving [live, class, exam, A, B].
	 */
	private void insertModular(List<HomeRegionBean> thisRegionBeanList) {
		
		// An empty list clears the three frames and removes their cache flags, so the next
		// non-empty layout re-adds those headers.
		if (ListUtils.isEmpty(thisRegionBeanList)) {
			liveFrameLayout.removeAllViews();
			cachedMaps.remove("liveFrameLayout");
			classFrameLayout.removeAllViews();
			cachedMaps.remove("classFrameLayout");
			examFrameLayout.removeAllViews();
			cachedMaps.remove("examFrameLayout");
			return;
		} else {
			// The checks run for positions 0, 1 and 2 in that order; a later move or insert only
			// shifts items from its own index onward, so earlier positions stay fixed.
			if (!content_codes[8].equals(thisRegionBeanList.get(0).getContent_code()) && !containsCode(content_codes[8], thisRegionBeanList, 0)) {
				HomeRegionBean rBean = new HomeRegionBean();
				rBean.setRegion_name(ResourceUtils.getString(R.string.person_centrality_live));
				rBean.setContent_code(content_codes[8]);
				HomeRegionBean rBean2 = thisRegionBeanList.get(0);
				thisRegionBeanList.add(0,rBean);
			}
			// The size check keeps get(1) from running on a one-element list; inserting at an
			// index equal to the size appends, so [live] becomes [live, class].
			if ((thisRegionBeanList.size() < 2 || !content_codes[9].equals(thisRegionBeanList.get(1).getContent_code())) && !containsCode(content_codes[9], thisRegionBeanList, 1)) {
				HomeRegionBean rBean = new HomeRegionBean();
				rBean.setRegion_name("班级");
				rBean.setContent_code(content_codes[9]);
				thisRegionBeanList.add(1,rBean);
			}
			if ((thisRegionBeanList.size() < 3 || !content_codes[10].equals(thisRegionBeanList.get(2).getContent_code())) && !containsCode(content_codes[10], thisRegionBeanList, 2)) {
				HomeRegionBean rBean = new HomeRegionBean();
				rBean.setRegion_name("考试");
				rBean.setContent_code(content_codes[10]);
				thisRegionBeanList.add(2,rBean);
			}
		}
	}
	
	/**
	 * 查找code所在位置，不在index处则移动到index，找到返回true
	 */
	private boolean containsCode(String code, List<HomeRegionBean> thisRegionBeanList, int index) {
		// Only the first match is considered. Removing and then adding at index puts the bean at
		// index whether it was found before or after it, and the beans in between shift by one.
		if (ListUtils.isEmpty(thisRegionBeanList)) {
			return false;
		}
		int position = -1;
		for (int i = 0; i < thisRegionBeanList.size(); i++) {
			if (code.equals(thisRegionBeanList.get(i).getContent_code())) {
				position = i;
				if (i == index) {
					return true;
				} else {
					break;
				}
			}
		}
		if (position != -1) {
			HomeRegionBean rBean = thisRegionBeanList.get(position);
			thisRegionBeanList.remove(position);
			thisRegionBeanList.add(index, rBean);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 请求热门课程数据
	 */
	public void loadHotCourseData() {
		// These are the same two calls as the end of loaData, without the network check or the
		// layout request.
		carchController.setStartParams(pListView);
		carchController.loadHotCourseModelData();
	}

	@Override
	public void setCourseLayout(List<HomeCourseBean> hotCoursebeans,int moreModel) {
		courseLayout.setView(hotCoursebeans, moreModel);
		gethotData.notifyAdapter();
	}

	/**
	 * indexOfChild keeps topicLayout from being added twice; a ViewGroup refuses a child that
	 * already has a parent.
	 */
	@Override
	public void setTopicLayout(List<HomeTopicBean> topicBeans, int moreModel) {
		topicLayout.setView(topicBeans, moreModel);
		if (ListUtils.isEmpty(topicBeans)) {
			topicFrameLayout.removeAllViews();
		} else if (topicFrameLayout.indexOfChild(topicLayout) < 0) {
			topicFrameLayout.addView(topicLayout);
		}
		// notifyAdapter is called after every section update, so gethotData must be non-null here.
		gethotData.notifyAdapter();
	}

	/**
	 * Unlike the framed sections, the doc, train, obli, lecture and act sections stay as direct
	 * headers even when their lists are empty.
	 */
	@Override
	public void setDocLayout(List<HomeDocBean> docBeans,int moreModel) {
		docLayout.setView(docBeans, moreModel);
		gethotData.notifyAdapter();
	}

	@Override
	public void setTrainLayout(List<HomeTrainBean> trainbeans,int moreModel) {
		trainLayout.setView(trainbeans, moreModel);
		gethotData.notifyAdapter();
	}

	@Override
	public void setObliLayout(List<HomeObliBean> Obli,int moreModel) {
		obliLayout.setView(Obli, moreModel);
		gethotData.notifyAdapter();
	}

	@Override
	public void setLectureLayout(List<HomeLecturerBean> lectureBeans,int moreModel) {
		lecturerLayout.setView(lectureBeans, moreModel);
		gethotData.notifyAdapter();
	}

	@Override
	public void setActLayout(List<HomeActBean> actBeans,int moreModel) {
		actLayout.setView(actBeans, moreModel);
		gethotData.notifyAdapter();
	}
	
	/**
	 * Follows the same add and remove rule as setTopicLayout, using liveFrameLayout.
	 */
	@Override
	public void setLiveLayout(List<LiveBean> liveBeans,int moreModel) {
		liveLayout.setView(liveBeans, moreModel);
		if (ListUtils.isEmpty(liveBeans)) {
			liveFrameLayout.removeAllViews();
		} else if (liveFrameLayout.indexOfChild(liveLayout) < 0) {
			liveFrameLayout.addView(liveLayout);
		}
		gethotData.notifyAdapter();
	}
	
	/**
	 * Follows the same add and remove rule as setTopicLayout, using classFrameLayout.
	 */
	@Override
	public void setClassLayout(List<TrainClassBean> classBeans, int moreModel) {
		classLayout.setView(classBeans, moreModel);
		if (ListUtils.isEmpty(classBeans)) {
			classFrameLayout.removeAllViews();
		} else if (classFrameLayout.indexOfChild(classLayout) < 0) {
			classFrameLayout.addView(classLayout);
		}
		gethotData.notifyAdapter();
	}
	
	/**
	 * Follows the same add and remove rule as setTopicLayout, using examFrameLayout.
	 */
	@Override
	public void setExamLayout(List<ExamBean> examBeans, int moreModel) {
		examLayout.setView(examBeans, moreModel);
		if (ListUtils.isEmpty(examBeans)) {
			examFrameLayout.removeAllViews();
		} else if (examFrameLayout.indexOfChild(examLayout) < 0) {
			examFrameLayout.addView(examLayout);
		}
		gethotData.notifyAdapter();
	}
	

	// 整个页面换肤用的
	public void viewSkinChange() {
		// Looks up the action bar background in the skin resources and falls back to the package's
		// own drawable, found by name, when that lookup throws.
		try {
			ZXYApplication.skinResources
					.getDrawable(CPResourceUtil
							.getDrawableId("common_actionbar_bg"));
		} catch (Exception e) {
			getResources().getDrawable(
					getResources().getIdentifier("common_actionbar_bg",
							"drawable", getContext().getPackageName()));
		}
	}

	public interface notifyAdapter {
		void notifyAdapter();
	}

	/**
	 * 热门课程数据回调
	 */
	public interface GethotData {
		/**
		 * Receives the hot course lists forwarded by refreshHotCourseList, only for moreModel 0 or
		 * 1.
		 */
		void getData(List<CourseBean> hotCoursebeans, int moreModel);

		/**
		 * Called after each section layout update.
		 */
		void notifyAdapter();

	}

	public void setGethotData(GethotData gethotData) {
		this.gethotData = gethotData;
	}

	/**
	 * 刷新热门课程列表
	 */
	@Override
	public void refreshHotCourseList(List<CourseBean> hotCoursebeans,int moreModel) {
		// moreModel 1 also reports onNoData when the list is empty; other values are dropped. When
		// gethotData is unset nothing happens, not even onNoData.
		switch (moreModel) {
		case 0:
			if (gethotData != null)
				gethotData.getData(hotCoursebeans, moreModel);
			break;
		case 1:
			if (gethotData != null) {
				if(ListUtils.isEmpty(hotCoursebeans) && loadDataListener!=null) {
					loadDataListener.onNoData();
				}
				gethotData.getData(hotCoursebeans, moreModel);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 刷新监听
	 */
	public PullToRefreshBase.OnRefreshListener2 listener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Only the start loading layout gets the last-updated label, which matches the
			// pull-from-start mode.
			refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					ResourceUtils.getString(R.string.last_update)
							+ TimeUtils.getRefeshTime(System.currentTimeMillis()));
			// A pull runs the full load again: both the layout request and the hot course request.
			loaData();
		}

		// Left empty; PULL_FROM_START does not enable pull-up.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	};

	/**
	 * 微课标题布局
	 */
	public void addHeadTitle() {
		// Inflated once and reused by later calls, with its more button hidden.
		if (titleHead == null) {
			titleHead = View.inflate(mContext, R.layout.main_view_recomd_top,
					null);
			((TextView) titleHead.findViewById(R.id.recomdTitle))
					.setText("微课");
			((TextView) titleHead.findViewById(R.id.moreBtn))
					.setVisibility(View.GONE);
		}
		// Removing before adding keeps one copy and moves the title after every header added since
		// the last call.
		listView.removeHeaderView(titleHead);
		listView.addHeaderView(titleHead);
	}

	public void removeHeadTitle() {
		// titleHead is null until addHeadTitle has run.
		if (titleHead != null) {
			listView.removeHeaderView(titleHead);
		}
	}
}
