/*
 * Shows a pull-to-refresh list of topics filled through a controller, and opens a topic's detail
 * screen when a row is tapped. initEvent reads the admin count from the launching intent, builds
 * one list shared by the adapter and the controller, and asks the controller for the first load. A
 * tap fetches that topic's detail through a request handler whose callback is this activity.
 * onSuccess parses the reply, hands the bean to the detail screen through a static field, and
 * opens it. Each resume restarts the list's refresh when the network is available.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.question.adapter.topic.QTopicAdminAdapter;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 管理的话题列表
 */
public class QMoreTopicActivity extends SimpleActivity implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack{
	private PullToRefreshListView rListView;
	private ListView mListView;
	private TextView adminTopicTxt;
	private QTopicAdminAdapter adapter;

	/**
	 * The same list instance is handed to the adapter and to the controller, so the rows the
	 * controller adds are the ones onItemClick indexes into; its entries must be QTopicBean
	 * objects in display order.
	 */
	private List<Object> list;
	private	QMoreDetailController controller;
	private String check_topic_admin;
	private	BaseLoadRequestHandler requestHandle;

	@Override
	protected void initView() {
		// 初始化listview
		rListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
		adminTopicTxt=(TextView) baseView.findViewById(R.id.adminTopicTxt);
	}

	@Override
	protected void initEvent() {
		check_topic_admin= getIntent().getStringExtra("check_topic_admin");
		// 返回按钮
		baseView.findViewById(R.id.common_activity_backImage).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityUtils.finishActivity(mContext);
					}
				});
		((TextView) baseView.findViewById(R.id.common_activity_title_textview))
				.setText(R.string.question_activity_more_topic_title);
		// The string resource holds a literal %s that is swapped for the intent extra; if the
		// extra is missing, replace throws because its replacement argument is null.
		adminTopicTxt.setText(preStr(R.string.question_tab_more_admin_topic_number).replace("%s",check_topic_admin));
		list = new ArrayList<>();
		adapter = new QTopicAdminAdapter(this,list);
		controller=new QMoreDetailController(this,preStr(R.string.question_tab_more_admin_topic_tag));
		controller.setUIDao(list,adapter, baseView);
		mListView.setOnItemClickListener(this);
		// Passing this activity as the callback sends the reply to requestTopicDetail back to
		// onSuccess.
		requestHandle=new BaseLoadRequestHandler(this,this);
		controller.requestListData(controller.getDao(),null);
	}

	@Override
	public void onSuccess(Map<String, Object> parasm, String jsonResult) {
		QTopicDetaiBean detailBean = controller.parseTopicDetail(jsonResult);
		if (detailBean != null) {
			// The bean must be stored before the detail screen starts, because it travels through
			// this static field rather than through the intent.
			QTopicDetailActivity.detailBean = detailBean;
			ActivityUtils.startActivity(this,QTopicDetailActivity.class);
	    }
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if(!PhoneUtils.isNetworkOk(this)){
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// The position is reduced by one before indexing, so the first data row is expected at
		// list position 1.
		QTopicBean bean = (QTopicBean) list.get(position-1);
		controller.requestTopicDetail(requestHandle,bean.getMy_id());
	}

	@Override
	protected void onResume() {
		super.onResume();
		inTimeRefresh();
	}
	public void inTimeRefresh(){
		if(PhoneUtils.isNetworkOk(mContext)){//有网
			try{
				if(rListView!=null){
					// The mode is reset to pull-from-start before setRefreshing starts a refresh;
					// any exception is only printed, so a failure here does not escape onResume.
					rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					rListView.setRefreshing(false);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	@Override
	public SimpleActivity.SimpleControllerImpl getController() {
		return null;
	}
	@Override
	public int getLayout() {
		return R.layout.question_activity_more_topic;
	}

}
