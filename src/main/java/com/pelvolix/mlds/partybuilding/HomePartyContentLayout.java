/*
 * Shows the home screen as a pull-to-refresh list whose header views are region modules, such as
 * an entry menu, topic, doc, train and lecturer lists and framed live, class and exam modules,
 * followed by a title header. At construction it builds headers from the layout and items the
 * controller already holds. loadData then requests the layout from sys/loadIndexLayout and
 * restarts the hot-course list. recommendHandler parses the reply into setHomeLoadLayoutBean,
 * which saves the regions, reorders headers once and asks the controller to fetch each module's
 * items. The IHomeCarchController setters take those items and show or hide each module, while
 * refreshHotCourseList hands hot-course pages to a GethotData callback; all steps share one
 * controller, the header list and cachedMaps.
 */
package com.pelvolix.mlds.partybuilding;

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
import com.pelvolix.mlds.business.home.view.HomeActLayout;
import com.pelvolix.mlds.business.home.view.HomeBannerLayout;
import com.pelvolix.mlds.business.home.view.HomeClassLayout;
import com.pelvolix.mlds.business.home.view.HomeContentLayout;
import com.pelvolix.mlds.business.home.view.HomeCourseLayout;
import com.pelvolix.mlds.business.home.view.HomeDocLayout;
import com.pelvolix.mlds.business.home.view.HomeExamLayout;
import com.pelvolix.mlds.business.home.view.HomeLecturerLayout;
import com.pelvolix.mlds.business.home.view.HomeLiveLayout;
import com.pelvolix.mlds.business.home.view.HomeModelLayout;
import com.pelvolix.mlds.business.home.view.HomeObliLayout;
import com.pelvolix.mlds.business.home.view.HomeTopicLayout;
import com.pelvolix.mlds.business.home.view.HomeTrainLayout;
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

public class HomePartyContentLayout extends LinearLayout implements IHomeCarchController {
	/**
	 * Region content codes looked up by index in initView, setHomeLoadLayoutBean and
	 * insertModular. The branch chains test entries in index order (0, then 2 through 10), so a
	 * code equal to several entries is handled by the lowest-index branch it matches.
	 */
	private String[] content_codes = { "null", "null", "hot_subject", "null", "null", "null", "null", "null", "null", "null", "exam" };
	/**
	 * Navigation codes in the order setHomeLoadLayoutBean tests them; each entry selects the
	 * button label and class-name strings for one entry-module button.
	 */
	private String[] menuCode = { "news", "course", "subject", "train", "live", "knowledge", "exam", "path", "survey", "mall",
			"ask_bar" };
	/**
	 * Told of layout success or error and of an empty later hot-course page; may be null, and each
	 * call site checks for null first.
	 */
	private LoadDataListener loadDataListener;

	private HomeBannerLayout bannerLayout;// 首页轮播广告

	private HomeModelLayout modelLayout;// 入口模块

	private HomeCourseLayout courseLayout;// 热门课程
	private HomeTopicLayout topicLayout;// 专题
	private HomeDocLayout docLayout;// 文库
	private HomeTrainLayout trainLayout;// 培训
	private HomeObliLayout obliLayout;
	private HomeLecturerLayout lecturerLayout;// 讲师
	private HomeActLayout actLayout;// 活动

	/**
	 * The live, class, topic and exam modules sit inside these frames, which stay in the list as
	 * headers while the module inside is added or removed, so an empty module shows nothing yet
	 * keeps its header position.
	 */
	private FrameLayout liveFrameLayout;// 公开直播
	private HomeLiveLayout liveLayout;
	private FrameLayout classFrameLayout;// 开班
	private HomeClassLayout classLayout;
	private FrameLayout topicFrameLayout;// 专题
	private FrameLayout examFrameLayout;// 考试
	private HomeExamLayout examLayout;

	/**
	 * Either created here by the XML constructor or handed in by the caller in the other
	 * constructor.
	 */
	private PullToRefreshListView pListView;
	private HomeCarchController carchController;
	private List<HomeRegionBean> thisRegionBeanList;// 监听到的布局数据
	private List<HomeRegionBean> lastRegionBeanList;// 本地缓存的布局数据
	/**
	 * Used as a set: keys name the headers setHomeLoadLayoutBean has already placed, values are
	 * always empty strings. insertModular removes the exam key so that header is placed again.
	 */
	private HashMap<String, String> cachedMaps = new HashMap<String, String>();
	/**
	 * Inner ListView of pListView; modules and the title are added to it as header views and
	 * appear in the order they are added.
	 */
	private ListView listView;
	/**
	 * Must be a MainActivity, since both constructors cast it to create the controller.
	 */
	private Context mContext;
	/**
	 * 下拉刷新事件监听
	 */
	public PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		// Stamps the pull-down header with the current time after the last_update string, then
		// reloads both the layout and the hot-course list.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String updateTime = TimeUtils.getRefeshTime(System.currentTimeMillis());
			refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					ResourceUtils.getString(R.string.last_update) + updateTime);
			loadData();
		}

		// Left empty: the list-taking constructor enables pulling from the start only, and further
		// pages arrive through its load-more listener.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

	};

	public LoadDataListener getLoadDataListener() {
		return loadDataListener;
	}

	/**
	 * A null listener is stored here but not passed on, so the controller keeps whatever listener
	 * it already had.
	 */
	public void setLoadDataListener(LoadDataListener loadDataListener) {
		this.loadDataListener = loadDataListener;
		if (loadDataListener != null) {
			this.carchController.setLoadDataListener(loadDataListener);
		}
	}

	/**
	 * XML constructor: creates and adds its own list and builds headers from cached data, but sets
	 * no refresh mode or listeners and does not call loadData.
	 */
	public HomePartyContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		pListView = new PullToRefreshListView(context);
		addView(pListView);
		listView = pListView.getRefreshableView();
		liveFrameLayout = new FrameLayout(mContext);
		classFrameLayout = new FrameLayout(mContext);
		topicFrameLayout = new FrameLayout(mContext);
		examFrameLayout = new FrameLayout(mContext);
		// The controller is created before loadLastLayoutData and initView because both read from
		// it; a context that is not a MainActivity makes this cast throw ClassCastException.
		carchController = new HomeCarchController((MainActivity) mContext, this, pListView);
		loadLastLayoutData();
		initView();
	}

	/**
	 * Uses a list owned by the caller, builds headers from cached data, wires pull-down refresh
	 * and load-more, then starts a network load at once.
	 */
	public HomePartyContentLayout(Context context, PullToRefreshListView pListView) {
		super(context);
		mContext = context;
		this.pListView = pListView;
		listView = this.pListView.getRefreshableView();
		listView.setDividerHeight(0);
		// Created before the frames and initView, which read the controller's cached data; the
		// same MainActivity precondition applies.
		carchController = new HomeCarchController((MainActivity) mContext, this, this.pListView);
		/**
		 * 公开直播
		 */
		liveFrameLayout = new FrameLayout(mContext);
		/**
		 * 开班
		 */
		classFrameLayout = new FrameLayout(mContext);
		/**
		 * 专题
		 */
		topicFrameLayout = new FrameLayout(mContext);
		/**
		 * 考试
		 */
		examFrameLayout = new FrameLayout(mContext);
		// The frames above must exist before initView, which adds them as header views.
		loadLastLayoutData();
		initView();
		// Only pull-down is enabled, so onPullUpToRefresh is not reached.
		this.pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.pListView.setOnRefreshListener(listener);
		this.pListView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// With a network, setEndParams prepares the next page and isLastPage decides
				// between stopping with loadmoreFinish(5) and fetching it; offline, the footer is
				// closed with loadmoreFinish(1) and any running refresh is completed before the
				// toast.
				if (PhoneUtils.isNetworkOk(mContext)) {
					carchController.setEndParams();
					if (carchController.isLastPage()) {
						pListView.loadmoreFinish(5);
					} else {
						carchController.loadHotCourseModelData();
					}
				} else {
					pListView.loadmoreFinish(1);
					pListView.onRefreshComplete();
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
				}
			}
		});
		// Safe to call during construction: recommendHandler is a field initializer and so already
		// exists when the constructor body runs.
		loadData();
	}

	/**
	 * Sends the layout request, whose reply goes to recommendHandler, and at the same time
	 * restarts the hot-course list at its first page. Offline it only closes the refresh and shows
	 * a toast, leaving the current headers as they are.
	 */
	public void loadData() {
		if (PhoneUtils.isNetworkOk(mContext)) {
			RequestTask.task(RequestTask.getUrl("sys/loadIndexLayout"), RequestParams.getMainParams(), recommendHandler);
			carchController.setStartParams(pListView);
			carchController.loadHotCourseModelData();
		} else {
			carchController.closeRefresh();
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	/**
	 * Built with Handler(Callback), so it runs on the Looper of the thread that constructs this
	 * view. Returning true marks every message handled, including what codes not listed, which do
	 * nothing.
	 */
	private Handler recommendHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 7 and 4 share the error path: toast, end the refresh, report onError.
			case 7:
			case 4:
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_unknown_error));
				pListView.onRefreshComplete();
				if (loadDataListener != null) {
					loadDataListener.onError();
				}
				break;
			case 3:
				// Code 3 carries the JSON body as a String. Parsing and applying share one try, so
				// an exception from either, such as a null content code, reports onError instead
				// of onSuccess; the refresh is completed in both cases.
				try {
					HomeLoadLayoutBean homeLoadBean = JsonUtils.parseToObjectBean((String) msg.obj, HomeLoadLayoutBean.class);
					setHomeLoadLayoutBean(homeLoadBean);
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

			default:
				break;
			}

			return true;
		}
	});

	/**
	 * 读取上次的布局数据
	 */
	private void loadLastLayoutData() {
		// May yield null or an empty list, in which case initView adds no module headers and no
		// title.
		lastRegionBeanList = carchController.getLastRegionBeanList();
	}

	/**
	 * Builds the headers from cached layout data before any network reply. Headers are added
	 * directly without entries in cachedMaps, so the first server reply removes and re-adds each
	 * one in the new order.
	 */
	@TargetApi(23)
	private void initView() {
		if (bannerLayout == null) {
			bannerLayout = new HomeBannerLayout(mContext, carchController);
		}
		// The banner is filled from cached banners and hidden; it is not added to the list in this
		// class.
		bannerLayout.setView(carchController.getBanners());
		bannerLayout.setVisibility(View.GONE);
		if (ListUtils.isEmpty(lastRegionBeanList))
			return;
		// Records in preferences that a cached home layout was found.
		PreferencesDB.sethasMainCache(true);
		// Runs before the loop, so the cached list may already be reordered or hold an inserted
		// exam region.
		insertModular(lastRegionBeanList);
		for (HomeRegionBean regionBean : lastRegionBeanList) {
			// Content and display mode codes must not be null, since equals is called on them.
			String content_code = regionBean.getContent_code();
			if (content_code.equals(content_codes[0])) {
				if (modelLayout == null) {
					modelLayout = new HomeModelLayout(mContext);
				}
				// The display mode picks the pair passed to setPageItemSizeAndColNum: 1 gives (4,
				// 4), 2 gives (5, 5), 3 gives (8, 4), 4 gives (10, 5); any other value, for
				// example 7, falls back to (4, 4).
				if (regionBean.getDisplay_mode_code().equals("1")) {
					modelLayout.setPageItemSizeAndColNum(4, 4);
				} else if (regionBean.getDisplay_mode_code().equals("2")) {
					modelLayout.setPageItemSizeAndColNum(5, 5);
				} else if (regionBean.getDisplay_mode_code().equals("3")) {
					modelLayout.setPageItemSizeAndColNum(8, 4);
				} else if (regionBean.getDisplay_mode_code().equals("4")) {
					modelLayout.setPageItemSizeAndColNum(10, 5);
				} else {
					modelLayout.setPageItemSizeAndColNum(4, 4);
				}
				modelLayout.setView(carchController.getHomeShowBeanList(), 0);
				listView.addHeaderView(modelLayout);
			} else if (content_code.equals(content_codes[2])) {
				// The server's region name is replaced by the fixed label before it becomes the
				// module title, the "more" title and the constructor argument.
				regionBean.setRegion_name("专题");
				if (topicLayout == null) {
					topicLayout = new HomeTopicLayout(mContext, carchController, regionBean.getRegion_name());
				}
				topicLayout.updateTitleName(regionBean.getRegion_name());
				topicLayout.setView(carchController.getRecommendTopic(), OtherModelItemType(regionBean));
				// The topic module enters its frame only when cached topics exist, but the frame
				// is added as a header either way, so setTopicLayout can fill it later without
				// changing header order.
				if (!ListUtils.isEmpty(carchController.getRecommendTopic())) {
					topicFrameLayout.addView(topicLayout);
				}
				listView.addHeaderView(topicFrameLayout);
				topicLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), regionBean.getRegion_name(), "topic");
			} else if (content_code.equals(content_codes[3])) {
				if (docLayout == null) {
					docLayout = new HomeDocLayout(mContext, carchController, regionBean.getRegion_name());
				}
				docLayout.setView(carchController.getRecommendDoc(), OtherModelItemType(regionBean));
				listView.addHeaderView(docLayout);
				docLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_doc),
						ResourceUtils.getString(R.string.more_title_doc), "");
			} else if (content_code.equals(content_codes[4])) {
				if (trainLayout == null) {
					trainLayout = new HomeTrainLayout(mContext, carchController, regionBean.getRegion_name());
				}
				trainLayout.setView(carchController.getRecommendTrain(), OtherModelItemType(regionBean));
				listView.addHeaderView(trainLayout);
				trainLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_train),
						ResourceUtils.getString(R.string.more_title_train), "");
			} else if (content_code.equals(content_codes[5])) {
				if (obliLayout == null) {
					obliLayout = new HomeObliLayout(mContext, carchController, regionBean.getRegion_name());
				}
				obliLayout.setView(carchController.getRecommendObli(), OtherModelItemType(regionBean));
				listView.addHeaderView(obliLayout);
				obliLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), regionBean.getRegion_name(), "obli");
			} else if (content_code.equals(content_codes[6])) {
				if (lecturerLayout == null) {
					lecturerLayout = new HomeLecturerLayout(mContext, carchController, regionBean.getRegion_name());
				}
				lecturerLayout.setView(carchController.getRecommendLecture(), OtherModelItemType(regionBean));
				listView.addHeaderView(lecturerLayout);
				lecturerLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), regionBean.getRegion_name(),
						"lecture");
			} else if (content_code.equals(content_codes[7])) {
				if (actLayout == null) {
					actLayout = new HomeActLayout(mContext, carchController, regionBean.getRegion_name());
				}
				actLayout.setView(carchController.getRecommendAct(), OtherModelItemType(regionBean));
				listView.addHeaderView(actLayout);
				actLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), regionBean.getRegion_name(),
						"activity");
			} else if (content_code.equals(content_codes[8])) {
				if (liveLayout == null) {
					liveLayout = new HomeLiveLayout(mContext, carchController, regionBean.getRegion_name());
				}
				liveLayout.updateTitleName(regionBean.getRegion_name());
				// Live, class and exam modules always use item mode 2 rather than
				// OtherModelItemType.
				liveLayout.setView(carchController.getLiveBeanList(), 2);
				if (!ListUtils.isEmpty(carchController.getLiveBeanList())) {
					liveFrameLayout.addView(liveLayout);
				}
				listView.addHeaderView(liveFrameLayout);
				liveLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_live),
						regionBean.getRegion_name(), "");
			} else if (content_code.equals(content_codes[9])) {
				if (classLayout == null) {
					classLayout = new HomeClassLayout(mContext, carchController, regionBean.getRegion_name());
				}
				classLayout.updateTitleName(regionBean.getRegion_name());
				classLayout.setView(carchController.getTrainClassBeanList(), 2);
				if (!ListUtils.isEmpty(carchController.getTrainClassBeanList())) {
					classFrameLayout.addView(classLayout);
				}
				listView.addHeaderView(classFrameLayout);
				classLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_train),
						regionBean.getRegion_name(), "");
			} else if (content_code.equals(content_codes[10])) {
				if (examLayout == null) {
					examLayout = new HomeExamLayout(mContext, carchController, regionBean.getRegion_name());
				}
				examLayout.updateTitleName(regionBean.getRegion_name());
				examLayout.setView(carchController.getExamBeanList(), 2);
				if (!ListUtils.isEmpty(carchController.getExamBeanList())) {
					examFrameLayout.addView(examLayout);
				}
				listView.addHeaderView(examFrameLayout);
				examLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_exam), "", "");
			}
		}
		// Added after the loop so the title header follows every module header.
		addHeadTitle();
	}

	/**
	 * 填充其他模块的样式
	 */
	private int OtherModelItemType(HomeRegionBean regionBean) {
		// Maps display mode codes to item types with 2 and 3 swapped: 1 gives 1, 2 gives 3, 3
		// gives 2, 4 gives 4, anything else gives 1. Example: a doc region with mode "3" is drawn
		// with setView(list, 2).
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
	 * Applies a server layout: updates banners, saves regions, makes sure each region's header is
	 * placed, and asks the controller to fetch each module's items, which later reach the setters
	 * below. homeLoadBean must not be null.
	 */
	public void setHomeLoadLayoutBean(HomeLoadLayoutBean homeLoadBean) {
		// 填入广告
		List<BannerBean> banners = homeLoadBean.getBanner_list();
		bannerLayout.setView(banners);
		thisRegionBeanList = homeLoadBean.getRegion_list();
		// An empty layout only closes the main loading dialog; headers from before stay, with only
		// the banner data replaced above.
		if (ListUtils.isEmpty(thisRegionBeanList)) {
			if (mContext instanceof MainActivity)
				((MainActivity) mContext).loadDialog.loadDialogDismiss();
			return;
		}
		// Saved through the controller before insertModular changes the list.
		carchController.saveHomeRegionList(thisRegionBeanList);
		insertModular(thisRegionBeanList);
		for (HomeRegionBean regionBean : thisRegionBeanList) {
			String content_code = regionBean.getContent_code();
			if (content_code.equals(content_codes[0])) {// 入口模块
				// One HomeShowBean per nav item, with index i shared by the four arrays. A code
				// matching no menuCode entry still adds a bean whose label, button and class stay
				// null, with only the background set. The nav list must not be null.
				List<HomeShowBean> homeShowBeanLis = new ArrayList<HomeShowBean>();
				List<HomeNavBean> navList = regionBean.getNav_list();
				String[] menu_labels = new String[navList.size()];
				String[] button_labels = new String[navList.size()];
				String[] bg_images = new String[navList.size()];
				String[] class_names = new String[navList.size()];
				int i = 0;
				for (HomeNavBean navBean : navList) {
					if (navBean.getCode().equals(menuCode[0])) {
						menu_labels[i] = navBean.getName();
						button_labels[i] = ResourceUtils.getString(R.string.new_menu_news);
						class_names[i] = ResourceUtils.getString(R.string.main_fragment_class_news);
					} else if (navBean.getCode().equals(menuCode[1])) {
						menu_labels[i] = navBean.getName();
						button_labels[i] = ResourceUtils.getString(R.string.new_menu_course);
						class_names[i] = ResourceUtils.getString(R.string.main_fragment_class_course);
					} else if (navBean.getCode().equals(menuCode[2])) {
						menu_labels[i] = navBean.getName();
						button_labels[i] = ResourceUtils.getString(R.string.new_menu_special);
						class_names[i] = ResourceUtils.getString(R.string.main_fragment_class_topic);
					} else if (navBean.getCode().equals(menuCode[3])) {
						menu_labels[i] = navBean.getName();
						button_labels[i] = ResourceUtils.getString(R.string.new_menu_train);
						class_names[i] = ResourceUtils.getString(R.string.main_fragment_class_train);
					} else if (navBean.getCode().equals(menuCode[4])) {
						menu_labels[i] = navBean.getName();
						button_labels[i] = ResourceUtils.getString(R.string.new_menu_live);
						class_names[i] = ResourceUtils.getString(R.string.main_fragment_class_live);
					} else if (navBean.getCode().equals(menuCode[5])) {
						menu_labels[i] = navBean.getName();
						button_labels[i] = ResourceUtils.getString(R.string.new_menu_knowledge);
						class_names[i] = ResourceUtils.getString(R.string.main_fragment_class_doc);
					} else if (navBean.getCode().equals(menuCode[6])) {
						menu_labels[i] = navBean.getName();
						button_labels[i] = ResourceUtils.getString(R.string.new_menu_test);
						class_names[i] = ResourceUtils.getString(R.string.main_fragment_class_exam);
					} else if (navBean.getCode().equals(menuCode[7])) {
						menu_labels[i] = navBean.getName();
						button_labels[i] = ResourceUtils.getString(R.string.new_menu_route);
						class_names[i] = ResourceUtils.getString(R.string.main_fragment_class_path);
					} else if (navBean.getCode().equals(menuCode[8])) {
						menu_labels[i] = navBean.getName();
						button_labels[i] = ResourceUtils.getString(R.string.new_menu_research);
						class_names[i] = ResourceUtils.getString(R.string.main_fragment_class_survey);
					} else if (navBean.getCode().equals(menuCode[9])) {
						menu_labels[i] = navBean.getName();
						button_labels[i] = ResourceUtils.getString(R.string.new_menu_malls);
						class_names[i] = ResourceUtils.getString(R.string.main_fragment_class_maket);
					} else if (navBean.getCode().equals(menuCode[10])) {
						menu_labels[i] = navBean.getName();
						button_labels[i] = ResourceUtils.getString(R.string.new_menu_ask);
						class_names[i] = ResourceUtils.getString(R.string.main_fragment_class_question);
					}
					bg_images[i] = ResourceUtils.getString(R.string.main_home_btn_common_bg);
					homeShowBeanLis.add(new HomeShowBean(menu_labels[i], button_labels[i], bg_images[i], class_names[i]));
					i++;
				}
				if (modelLayout == null) {
					modelLayout = new HomeModelLayout(mContext);
				}
				// First reply only: removeHeaderView drops any copy initView added, so
				// addHeaderView neither duplicates the view nor keeps its old slot and it lands in
				// this reply's order. Later replies skip this and keep the current position.
				if (!cachedMaps.containsKey("modelLayout")) {
					listView.removeHeaderView(modelLayout);
					listView.addHeaderView(modelLayout);
					cachedMaps.put("modelLayout", "");
				}
				if (regionBean.getDisplay_mode_code().equals("1")) {
					modelLayout.setPageItemSizeAndColNum(4, 4);
				} else if (regionBean.getDisplay_mode_code().equals("2")) {
					modelLayout.setPageItemSizeAndColNum(5, 5);
				} else if (regionBean.getDisplay_mode_code().equals("3")) {
					modelLayout.setPageItemSizeAndColNum(8, 4);
				} else if (regionBean.getDisplay_mode_code().equals("4")) {
					modelLayout.setPageItemSizeAndColNum(10, 5);
				} else {
					modelLayout.setPageItemSizeAndColNum(4, 4);
				}
				modelLayout.setView(homeShowBeanLis, 0);
				// initView builds the entry module from the controller's getHomeShowBeanList.
				carchController.saveHomeShowBeanList(homeShowBeanLis);
			} else if (content_code.equals(content_codes[2])) {
				regionBean.setRegion_name("专题");
				if (topicLayout == null) {
					topicLayout = new HomeTopicLayout(mContext, carchController, regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("topicFrameLayout")) {
					listView.removeHeaderView(topicFrameLayout);
					listView.addHeaderView(topicFrameLayout);
					cachedMaps.put("topicFrameLayout", "");
				}
				// With no topics held yet the frame is emptied now; setTopicLayout adds the module
				// back once items arrive.
				if (ListUtils.isEmpty(carchController.getRecommendTopic())) {
					topicFrameLayout.removeAllViews();
				}
				topicLayout.updateTitleName(regionBean.getRegion_name());
				// The second argument is the module number: topic through class pass the index of
				// their content code (2 to 9), while exam passes 11.
				carchController.loadEveryModelData(regionBean.getUrl(), 2, OtherModelItemType(regionBean));
				topicLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), regionBean.getRegion_name(),
						"topic");
			} else if (content_code.equals(content_codes[3])) {
				if (docLayout == null) {
					docLayout = new HomeDocLayout(mContext, carchController, regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("docLayout")) {
					listView.removeHeaderView(docLayout);
					listView.addHeaderView(docLayout);
					cachedMaps.put("docLayout", "");
				}
				docLayout.updateTitleName(regionBean.getRegion_name());
				carchController.loadEveryModelData(regionBean.getUrl(), 3, OtherModelItemType(regionBean));
				docLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_doc),
						ResourceUtils.getString(R.string.more_title_doc), "");
			} else if (content_code.equals(content_codes[4])) {
				if (trainLayout == null) {
					trainLayout = new HomeTrainLayout(mContext, carchController, regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("trainLayout")) {
					listView.removeHeaderView(trainLayout);
					listView.addHeaderView(trainLayout);
					cachedMaps.put("trainLayout", "");
				}
				trainLayout.updateTitleName(regionBean.getRegion_name());
				carchController.loadEveryModelData(regionBean.getUrl(), 4, OtherModelItemType(regionBean));
				trainLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_train),
						ResourceUtils.getString(R.string.more_title_train), "");
			} else if (content_code.equals(content_codes[5])) {
				if (obliLayout == null) {
					obliLayout = new HomeObliLayout(mContext, carchController, regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("obliLayout")) {
					listView.removeHeaderView(obliLayout);
					listView.addHeaderView(obliLayout);
					cachedMaps.put("obliLayout", "");
				}
				obliLayout.updateTitleName(regionBean.getRegion_name());
				carchController.loadEveryModelData(regionBean.getUrl(), 5, OtherModelItemType(regionBean));
				obliLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), regionBean.getRegion_name(), "obli");
			} else if (content_code.equals(content_codes[6])) {
				if (lecturerLayout == null) {
					lecturerLayout = new HomeLecturerLayout(mContext, carchController, regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("lecturerLayout")) {
					listView.removeHeaderView(lecturerLayout);
					listView.addHeaderView(lecturerLayout);
					cachedMaps.put("lecturerLayout", "");
				}
				lecturerLayout.updateTitleName(regionBean.getRegion_name());
				carchController.loadEveryModelData(regionBean.getUrl(), 6, OtherModelItemType(regionBean));
				lecturerLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), regionBean.getRegion_name(),
						"lecture");
			} else if (content_code.equals(content_codes[7])) {
				if (actLayout == null) {
					actLayout = new HomeActLayout(mContext, carchController, regionBean.getRegion_name());
				}
				if (!cachedMaps.containsKey("actLayout")) {
					listView.removeHeaderView(actLayout);
					listView.addHeaderView(actLayout);
					cachedMaps.put("actLayout", "");
				}
				actLayout.updateTitleName(regionBean.getRegion_name());
				carchController.loadEveryModelData(regionBean.getUrl(), 7, OtherModelItemType(regionBean));
				actLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), regionBean.getRegion_name(),
						"activity");
			} else if (content_code.equals(content_codes[8])) {
				if (liveLayout == null) {
					liveLayout = new HomeLiveLayout(mContext, carchController, regionBean.getRegion_name());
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
				liveLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_live),
						regionBean.getRegion_name(), "");
				// Live request: first page plus uuseeFactory set to 1, drawn with item mode 2.
				Map<String, Object> params = BaseRequestParams.pageParams(1);
				params.put("uuseeFactory", 1);
				carchController.loadEveryModelData(RequestTask.getUrl("gensee/getGenseeList"), params, 8, 2);
			} else if (content_code.equals(content_codes[9])) {
				if (classLayout == null) {
					classLayout = new HomeClassLayout(mContext, carchController, regionBean.getRegion_name());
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
				classLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_train),
						regionBean.getRegion_name(), "");
				Map<String, Object> params = BaseRequestParams.pageParams(1);
				params.put("type", "1");
				// Needs the logged-in user bean; a null getUserBean() throws here.
				params.put("domainId", ZXYApplication.getUserBean().getDomain_id());
				carchController.loadEveryModelData(RequestTask.getUrl("train/class/publicList"), params, 9, 2);
			} else if (content_code.equals(content_codes[10])) {
				if (examLayout == null) {
					examLayout = new HomeExamLayout(mContext, carchController, regionBean.getRegion_name());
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
				examLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_exam), "", "");
				Map<String, Object> params = BaseRequestParams.pageParams(1);
				params.put("type", "1");
				// Exam request: first page with type "1", drawn with item mode 2.
				carchController.loadEveryModelData(RequestTask.getUrl("exam/examList"), params, 11, 2);
			}
		}
		// Re-added after the loop so it again ends up below every module header.
		addHeadTitle();
	}

	/**
	 * 未包含开班模块时插入考试模块
	 */
	private void insertModular(List<HomeRegionBean> thisRegionBeanList) {
		// Mutates the given list in place, so it must be modifiable. A null or empty list empties
		// the exam frame and forgets its cachedMaps key, so the next non-empty reply places that
		// header again.
		if (ListUtils.isEmpty(thisRegionBeanList))
			{
			examFrameLayout.removeAllViews();
			cachedMaps.remove("examFrameLayout");
			return;
		}else{
			// When the class region already sits second, the list is left as it is.
			if(thisRegionBeanList.size() > 1 && content_codes[9].equals(thisRegionBeanList.get(1).getContent_code()))
				return;
			// containsCode also moves a class region found elsewhere to index 0, so a list holding
			// a class region is reordered rather than given an exam region.
			if(!containsCode(content_codes[9], thisRegionBeanList,0)){
				HomeRegionBean regionBean=new HomeRegionBean();
				regionBean.setRegion_name("考试");
				regionBean.setContent_code(content_codes[10]);
				// Otherwise the exam region goes to index 2, or to the end of a shorter list: with
				// 1 region it lands at index 1, with 5 regions at index 2.
				thisRegionBeanList.add(Math.min(2, thisRegionBeanList.size()),regionBean);
			}
		}
			
	}
	/**
	 * 是否包含一个条目，包含时将其移到指定位置
	 * @param position 条目位置
	 */
	private boolean containsCode(String code, List<HomeRegionBean> data,int position) {
		// Only the first region carrying the code counts. Example with position 0 and codes [a,
		// class, b]: class is found at 1, removed and reinserted, giving [class, a, b] and true.
		// code must not be null, and position must be at most size minus one or add throws.
		if(ListUtils.isEmpty(data))
			return false;
		int index=-1;
		for(int i=0;i<data.size();i++){
			if(code.equals(data.get(i).getContent_code())){
				if(i==position)//已在指定位置
					return true;
				index=i;
				break;
			}
		}
		if(index!=-1){
			HomeRegionBean regionBean=data.get(index);
			data.remove(index);
			data.add(position, regionBean);
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Restarts the hot-course list at its first page without requesting the layout; these are the
	 * same two calls loadData makes.
	 */
	public void loadHotCourseData() {
		carchController.setStartParams(pListView);
		carchController.loadHotCourseModelData();
	}

	@Override
	public void setCourseLayout(List<HomeCourseBean> courseBeanList, int mode) {
		courseLayout.setView(courseBeanList, mode);
	}

	/**
	 * The view is updated first; an empty list then empties the frame, hiding the module while its
	 * header slot stays, and a non-empty list adds the module once. The indexOfChild check matters
	 * because adding a view that already has a parent throws IllegalStateException.
	 */
	@Override
	public void setTopicLayout(List<HomeTopicBean> topicBeanList, int mode) {
		topicLayout.setView(topicBeanList, mode);
		if (ListUtils.isEmpty(topicBeanList)) {
			topicFrameLayout.removeAllViews();
		} else {
			if (topicFrameLayout.indexOfChild(topicLayout) < 0) {
				topicFrameLayout.addView(topicLayout);
			}
		}
	}

	/**
	 * Like the next four setters, passes items straight to its module, which exists only once a
	 * region of its kind was handled by initView or setHomeLoadLayoutBean. These modules have no
	 * frame, so an empty list does not hide them.
	 */
	@Override
	public void setDocLayout(List<HomeDocBean> docBeanList, int mode) {
		docLayout.setView(docBeanList, mode);
	}

	@Override
	public void setTrainLayout(List<HomeTrainBean> trainBeanList, int mode) {
		trainLayout.setView(trainBeanList, mode);
	}

	@Override
	public void setObliLayout(List<HomeObliBean> obliBeanList, int mode) {
		obliLayout.setView(obliBeanList, mode);
	}

	@Override
	public void setLectureLayout(List<HomeLecturerBean> lecturerBeanList, int mode) {
		lecturerLayout.setView(lecturerBeanList, mode);
	}

	@Override
	public void setActLayout(List<HomeActBean> activityBeanList, int mode) {
		actLayout.setView(activityBeanList, mode);
	}

	/**
	 * Same add-or-empty pattern as setTopicLayout, applied to the live frame.
	 */
	@Override
	public void setLiveLayout(List<LiveBean> liveBeanList, int mode) {
		liveLayout.setView(liveBeanList, mode);
		if (ListUtils.isEmpty(liveBeanList)) {
			liveFrameLayout.removeAllViews();
		} else {
			if (liveFrameLayout.indexOfChild(liveLayout) < 0) {
				liveFrameLayout.addView(liveLayout);
			}
		}
	}

	/**
	 * Same add-or-empty pattern, applied to the class frame.
	 */
	@Override
	public void setClassLayout(List<TrainClassBean> classBeanList, int mode) {
		classLayout.setView(classBeanList, mode);
		if (ListUtils.isEmpty(classBeanList)) {
			classFrameLayout.removeAllViews();
		} else {
			if (classFrameLayout.indexOfChild(classLayout) < 0) {
				classFrameLayout.addView(classLayout);
			}
		}
	}

	/**
	 * Same add-or-empty pattern, applied to the exam frame.
	 */
	@Override
	public void setExamLayout(List<ExamBean> examBeanList, int mode) {
		examLayout.setView(examBeanList, mode);
		if (ListUtils.isEmpty(examBeanList)) {
			examFrameLayout.removeAllViews();
		} else {
			if (examFrameLayout.indexOfChild(examLayout) < 0) {
				examFrameLayout.addView(examLayout);
			}
		}
	}

	/**
	 * 换肤操作
	 */
	public void viewSkinChange() {
		// Looks up common_actionbar_bg in the skin resources and, if that lookup throws, looks up
		// the drawable of the same name in the app package's own resources.
		try {
			ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("common_actionbar_bg"));
		} catch (Exception e) {
			getResources().getDrawable(
					getResources().getIdentifier("common_actionbar_bg", "drawable", getContext().getPackageName()));
		}
	}
	public interface notifyAdapter{
		void notifyAdapter();
	}
	
	/**
	 * Callback for hot-course lists with a mode; the gethotData field below is typed with the
	 * interface nested in HomeContentLayout, not this one.
	 */
	public interface GethotData {
		void getData(List<CourseBean> data, int mode);
	}

	/**
	 * Section title header; inflated once and reused on every layout pass.
	 */
	View titleHead;

	/**
	 * Remove-then-add moves the title to the end of the header list and keeps one copy;
	 * removeHeaderView returns false when the header is not present.
	 */
	public void addHeadTitle() {
		if (titleHead == null) {
			titleHead = View.inflate(mContext, R.layout.main_view_recomd_top, null);
			((TextView) titleHead.findViewById(R.id.recomdTitle)).setText("微课");
			((TextView) titleHead.findViewById(R.id.moreBtn)).setVisibility(View.GONE);
		}
		listView.removeHeaderView(titleHead);
		listView.addHeaderView(titleHead);
	}

	/**
	 * Does nothing until addHeadTitle has inflated the title.
	 */
	public void removeHeadTitle() {
		if (titleHead != null) {
			listView.removeHeaderView(titleHead);
		}
	}

	private HomeContentLayout.GethotData gethotData;

	/**
	 * Mode 0 is the first page and is forwarded as is. Mode 1 is a later page, and an empty one
	 * also fires onNoData. With no gethotData set nothing happens, not even onNoData; modes other
	 * than 0 and 1 are ignored.
	 */
	@Override
	public void refreshHotCourseList(List<CourseBean> data, int mode) {
		switch (mode) {
		case 0:// 首次刷新
			if (gethotData != null) {
				gethotData.getData(data, 0);
			}
			break;
		case 1:
			if (gethotData != null) {
				if (ListUtils.isEmpty(data) && loadDataListener != null) {
					loadDataListener.onNoData();
				}
				gethotData.getData(data, 1);
			}
			break;
		}
	}

	/**
	 * Receives every hot-course page from refreshHotCourseList; until it is set, those pages are
	 * dropped.
	 */
	public void setGethotData(HomeContentLayout.GethotData gethotData) {
		this.gethotData = gethotData;
	}
}
