/*
 * Home tab fragment. It shows a pull-to-refresh list of courses, seeded from the locally stored
 * CourseBean rows and refreshed through getData calls. It also hosts a HomeContentLayout that
 * loads the data and reports back through getData, onSuccess() and onError, which drive a no-data,
 * loading or error overlay. Scrolling fades the action bar background in over the first 200
 * pixels. Tapping a course requests its course directory when online, or opens a stored offline
 * copy when not. initEvent relies on initView having already set actionBarView, list and
 * requestHandle.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.home.adapter.HomeHotCourseAdapter;
import com.pelvolix.mlds.business.home.bean.HomeLoadLayoutBean;
import com.pelvolix.mlds.business.home.controller.LoadDataListener;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class HomePageFragment extends SimpleFragment implements
		NetWorkReceiverImpl, AdapterView.OnItemClickListener,
		LoadRequesHandlerCallBack, HomeContentLayout.GethotData, LoadDataListener {


	private HomeHotCourseAdapter adapter;
	private ListView rListView;
	private Drawable mBgDrawable;
	public static final int ALPHA_START = 0;
	// 渐变结束可以设成 255
	public static final int ALPHA_END = 255; 		
	private View actionBarView;
	private HomeTitleView titleView;
	private MainActivity activity;
	private PullToRefreshListView mListView;
	private HomeContentLayout contentView;
	/**
	 * Scroll distance over which the action bar alpha ramps from ALPHA_START to ALPHA_END.
	 */
	private int fadingHeight = 200;
	private List<CourseBean> list;
	private BaseLoadRequestHandler requestHandle;
	private CourseListController controller;
	private HomeLoadLayoutBean layoutBean;
	private RelativeLayout no_data;
	private LinearLayout loading;
	private LinearLayout error;
	/**
	 * Set by onSuccess(); once true, later errors no longer show the error overlay.
	 */
	private boolean isSuccess = false;

	@Override
	protected void initView() {
		actionBarView = baseView.findViewById(R.id.actionbar);
		no_data = (RelativeLayout) baseView.findViewById(R.id.no_data);
		loading = (LinearLayout) baseView.findViewById(R.id.loading);
		error = (LinearLayout) baseView.findViewById(R.id.error);
		// Tapping the no-data overlay retries: it shows loading, reloads the hot courses and
		// reapplies the last layout bean received, if any.
		no_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (contentView != null) {
					showLoadingView();
					contentView.loadHotCourseData();
					if (layoutBean != null) {
						contentView.setHomeLoadLayoutBean(layoutBean);
					}
				}
			}
		});
		requestHandle = new BaseLoadRequestHandler(this.getActivity(), this);
		controller = new CourseListController();
		// Reads every stored CourseBean row through LitePal, so cached courses show before any
		// network data.
		list = DataSupport.findAll(CourseBean.class);
	}
	
	/**
	 * All three overlay helpers do nothing until initView has found the views; no_data is the
	 * container, and loading and error are toggled inside it.
	 */
	private void showErrorView() {
		if (no_data != null && loading != null && error != null) {
			no_data.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			error.setVisibility(View.VISIBLE);
		}
	}

	private void showLoadingView() {
		if (no_data != null && loading != null && error != null) {
			no_data.setVisibility(View.VISIBLE);
			loading.setVisibility(View.VISIBLE);
			error.setVisibility(View.GONE);
		}
	}

	private void hideView() {
		if (no_data != null && loading != null && error != null) {
			no_data.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			error.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initEvent() {

		activity = (MainActivity) getActivity();
		initListView();
		// The title view is looked up by the same id inside actionBarView.
		titleView = (HomeTitleView) actionBarView.findViewById(R.id.actionbar);

		TypedArray styledAttributes = activity
				.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		float actionBarHeight = styledAttributes.getDimension(0, 0);
		styledAttributes.recycle();

		Drawable drawable;
		// Prefers the skin resources' drawable. If that lookup throws, it falls back to the app's
		// own common_actionbar_bg.
		try {
			drawable = ZXYApplication.skinResources
					.getDrawable(CPResourceUtil
							.getDrawableId("common_actionbar_bg"));
		} catch (Exception e) {
			drawable = getResources().getDrawable(
					getResources().getIdentifier("common_actionbar_bg",
							"drawable", this.getContext().getPackageName()));
		}

		// setActionBarBgDrawable throws only when actionBarView is null; the exception is just
		// printed.
		try {
			setActionBarBgDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void setHitImageGone(int visibility) {
		if (titleView != null) {
			titleView.setHitImageGone(visibility);
		}
	}

	/**
	 * Remembers the bean so the no-data retry can reapply it. contentView must already exist, so
	 * call this only after initEvent.
	 */
	public void setHomeListBeans(HomeLoadLayoutBean listBean) {
		layoutBean = listBean;
		contentView.setHomeLoadLayoutBean(listBean);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initListView() {
		mListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		rListView = mListView.getRefreshableView();
		adapter = new HomeHotCourseAdapter(getActivity(), list);

		// The content layout shares mListView. The loading dialog opened here is closed in
		// getData.
		contentView = new HomeContentLayout(activity, mListView);
		contentView.setLoadDataListener(this);
		contentView.loadHotCourseData();
		activity.loadDialog.loadDialogShow();
		contentView.setGethotData(this);
		// Clicks go through rListView, the refreshable ListView inside the pull-to-refresh widget.
		rListView.setOnItemClickListener(this);
		
		rListView.setAdapter(adapter);
		// Alpha is y*255/fadingHeight in integer math. For example, y=100 gives 25500/200 = 127, y
		// of 0 or less gives 0, and y above 200 gives 255. Alpha values below 10 (y from 1 to 7)
		// still show new_top_bg.
		mListView.setOnScrollY(new PullToRefreshListView.onScrollY() {
			@Override
			public void onScrollY(int y) {
				if (y <= 0)
					updateActionBarAlpha(ALPHA_START);
				else if (y <= fadingHeight && y > 0)
					updateActionBarAlpha(ALPHA_START + y * 255 / fadingHeight);
				else
					updateActionBarAlpha(ALPHA_END);

			}

			@Override
			public void onScrollCalback(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.main_fragment_home_page;
	}

	@Override
	public void netWorkConnected() {
	}

	@Override
	public void netWorkDisConnected() {
	}

	@Override
	public void notifyAdapter() {
	}

	@Override
	public void getData(List<CourseBean> lists, int isLoadMore) {
		// 0 appends the new courses. 1 clears the current list and then replaces it with the
		// passed one. Any other value changes nothing.
		switch (isLoadMore) {
		case 0:
			if(adapter != null) {
				this.list.addAll(lists);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if(adapter != null) {
				this.list.clear();
				this.list = lists;
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		// The loading dialog is dismissed for every isLoadMore value, even when adapter is null.
		activity.loadDialog.loadDialogDismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(PhoneUtils.isNetworkOk(activity)) {
			// The item comes from the parent's adapter, so positions that include header rows
			// resolve correctly. Anything that is not a CourseBean is ignored.
			Object object = parent.getAdapter().getItem(position);
			if (object != null && object instanceof CourseBean) {
				CourseBean course = (CourseBean) object;
				controller.requestScormDir(requestHandle, course.getMy_id());
				// The score and publishing org are stored in static fields of CourseDetailActivity
				// before the response arrives.
				CourseDetailActivity.composite_avg_score = course.getComposite_avg_score();
				CourseDetailActivity.pulishOrgName = course.getOrgName();
			}
		}else {
			CourseBean course = null;
			Object obj = parent.getAdapter().getItem(position);
			if(obj != null && obj instanceof CourseBean) {
				course = (CourseBean) obj;
			}
			if(course == null) {
				return ;
			}
			// With no network, a course opens only if an offline copy exists for its my_id;
			// otherwise the user sees a network toast.
			OfflineCourseInfoBean offlineInfo = controller.searchOfflineCourse(course.getMy_id());
			if(offlineInfo != null) {
				Intent intent = new Intent(activity,OfflineCourseListActivity.class);
				intent.putExtra("course_id", offlineInfo.getCourse_id());
				intent.putExtra("course_name",offlineInfo.getName());
				activity.startActivityForResult(intent, 50009);
			}else {
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			}
		}
	}

	@Override
	public void onSuccess(Map<String, Object> requestData, String responseStr) {
		// Only client_type "2" opens the course; any other value shows the cannot-view toast. A
		// null parse result shows a request-exception toast.
		ScormCategoryBean scormCategoryBean = controller.parseScormDir(responseStr);
		if (scormCategoryBean != null) {
			if(scormCategoryBean.getClient_type().equals("2")) {
				ActivityUtils.startCourseActivity(activity, scormCategoryBean,0);
			}else {
				ToastUtils.show(activity, ResourceUtils.getString(R.string.can_view_course_detail));
			}
		} else {
			ToastUtils.show(activity, R.string.common_request_exception);
		}
	}

	@Override
	public void onNoData() {

	}

	/**
	 * Keeps bgDrawable at alpha 0 for later fades, but the background left visible is new_top_bg.
	 * It throws if actionBarView is null.
	 */
	public void setActionBarBgDrawable(Drawable bgDrawable) throws Exception {
		if (actionBarView == null) {
			throw new Exception(
					"Please try to binding the actionBar before set it's background.");
		}
		mBgDrawable = bgDrawable;
		mBgDrawable.setAlpha(ALPHA_START);
		actionBarView.setBackgroundDrawable(mBgDrawable);
		actionBarView.setBackgroundDrawable(getResources().getDrawable(
						getResources().getIdentifier("new_top_bg", "drawable",
								this.getActivity().getPackageName())));

	}
	

	/**
	 * Below 10 the background reverts to new_top_bg. From 10 upward the stored drawable is shown
	 * at that alpha. It throws if either view or drawable is missing.
	 */
	public void setActionBarAlpha(int alpha) throws Exception {
		if (actionBarView == null || mBgDrawable == null) {
			throw new Exception(
					"acitonBar is not binding or bgDrawable is not set.");
		}
		if(alpha < 10) {
			actionBarView.setBackgroundDrawable(getResources().getDrawable(
					getResources().getIdentifier("new_top_bg", "drawable",
							this.getActivity().getPackageName())));
		}else {
			mBgDrawable.setAlpha(alpha);
			actionBarView.setBackgroundDrawable(mBgDrawable);
		}
	}
	
	/**
	 * Swallows the exceptions from setActionBarAlpha, so scrolling before the background is set
	 * does nothing visible.
	 */
	void updateActionBarAlpha(int alpha) {
		try {
			HomePageFragment.this.setActionBarAlpha(alpha);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError() {
		// With main data cached the overlay is simply hidden. Otherwise the error view appears
		// only if no load has succeeded yet.
		if(PreferencesDB.gethasMainCache()) {
			hideView();
			return;
		}
		if(isSuccess) {
			
		}else {
			showErrorView();
		}
	}

	@Override
	public void onSuccess() {
		// With a cache present it returns before setting isSuccess. That makes no difference,
		// because onError also returns early while a cache exists.
		if(PreferencesDB.gethasMainCache()) {
			hideView();
			return;
		}
		isSuccess = true;
		hideView();
	}

}
