/*
 * Screen showing the user's shake history in a pull-to-refresh list that takes this activity as
 * its ListCallBack. Through the callback methods it supplies the row class, the shared list, the
 * adapter, the URL "draw/drawHistoryList" and the request parameters. The same activity is also
 * the callback of the request handler given to the adapter, so a click on a course row ends in
 * onSuccess, which opens the course or shows a message.
 */
package com.pelvolix.mlds.business.shake.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.shake.adapter.ShakeHistoryAdapter;
import com.pelvolix.mlds.business.shake.bean.ShakeHistoryBean;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * 功能描述:我摇到的界面
 */
public class ShakeHistoryActivity extends BaseActivity implements ListCallBack,
	View.OnClickListener,LoadRequesHandlerCallBack{
	private BasePullToRefreshListView basePullToRefreshListView;
	/**
	 * The same list object is given to the adapter and returned by getList, so both see the same
	 * rows.
	 */
	private ArrayList list = new ArrayList();
	private View baseView;
	private ShakeHistoryAdapter shakeHistoryAdapter;
	private CourseListController controller ;
	private BaseLoadRequestHandler requestHandle;
	private FrameLayout iv_back;
	private TextView tv_title ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseView = InflaterUtils.inflater(this,
				R.layout.activity_shake_history);
		setContentView(baseView);
		// Controller and handler must exist before initItem, because initItem hands them to the
		// adapter.
		controller = new CourseListController();
		requestHandle = new BaseLoadRequestHandler(this, this);
		init();
		initItem() ;
	}
	
	protected void init() {
		iv_back = (FrameLayout) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我摇到的");
		iv_back.setOnClickListener(this);
	}
	/**
	 * Wires the adapter's dependencies before the list is created, then starts the first load with
	 * fristLoadRequest(false).
	 */
	private void initItem() {
		shakeHistoryAdapter = new ShakeHistoryAdapter(this,list);
		shakeHistoryAdapter.setController(controller);
		shakeHistoryAdapter.setRequestHandle(requestHandle);
		basePullToRefreshListView = new BasePullToRefreshListView(this,
				this, PullToRefreshBase.Mode.BOTH, true);
		
		
		// The "SHAKEEMPTY" tag is passed to the list view here.
		basePullToRefreshListView

		.setCustomLayoutTag("SHAKEEMPTY");
		
		basePullToRefreshListView.fristLoadRequest(false);
		shakeHistoryAdapter.notifyDataSetChanged();

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	@Override
	public Class<?> parseClass() {
		return ShakeHistoryBean.class;
	}
	@Override
	public ShakeHistoryAdapter getAdapter() {
		return shakeHistoryAdapter;
	}
	@Override
	public List getList() {
		return list;
	}
	@Override
	public View getBaseView() {
		return baseView;
	}
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("draw/drawHistoryList");
	}
	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		params.remove("city_id");
		return params;
	}

	@Override
	public void onSuccess(Map<String, Object> request, String jsonString) {

		ScormCategoryBean categoryBean = controller.parseScormDir(jsonString);
		if (null != categoryBean) {
			if (categoryBean.getClient_type().equals("2")) {
				ActivityUtils.startCourseActivity(this, categoryBean, 0);
			} else {
				ToastUtils.show(this,
						ResourceUtils.getString(R.string.can_view_course_detail));
			}
		} else {
			ToastUtils.show(this, R.string.common_request_exception);
		}
	
	
	}
	@Override
	public void endParseJson(String json) {
		
	}
	@Override
	public List loadLocalCache() {
		return null;
	}
	@Override
	public void startParseJson(String json) {
		
	}

	
}
