/*
 * Lets the user pick one report reason, add optional text and submit it. initEvent reads the
 * launch extras and asks QReportController for the reason list. setReportTypeBean later fills the
 * list that the adapter shows. onItemClick leaves exactly one entry checked after each tap, and
 * the submit listener reads that entry. When the sysInter extra is true, the report goes to
 * SysDisController as a map built from a CommentOprateBean; otherwise it goes to QReportController
 * with the objectType and bussinessId extras.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.question.adapter.operate.ReportAdapter;
import com.pelvolix.mlds.business.question.bean.QReportTypeBean;
import com.pelvolix.mlds.business.question.controller.operate.QReportController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.SysDisController;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/******************************************************
 * 文件名：QReportActivity.java 
 * 说  明：问答、问答评论、回答评论、问答回答的举报界面
 *******************************************************/
public class QReportActivity extends SimpleActivity implements AdapterView.OnItemClickListener {

	private ListView reportTypeListView;
	private ReportAdapter adapter;
	private List<QReportTypeBean> list;
	private QReportController controller;
	private TextView submitBtn;
	private EditText reportContentEdt;
	/* 举报对象类型 */
    private String objectType = "";
	/* 问题或回答或评论*/
	private String businessId = "";
	/*控制接口*/
	private SysDisController sysDisController;
	/*是否调用系统举报接口*/
	private boolean sysInter;
	private Intent intent;

	@Override
	public SimpleActivity.SimpleControllerImpl getController() {
		// No SimpleControllerImpl is supplied. Requests go through the two controllers created in
		// initEvent.
		return null;
	}

	@Override
	public int getLayout() {
		return R.layout.question_activity_report_layout;
	}

	@Override
	protected void initView() {
		reportTypeListView = (ListView) findViewById(R.id.reportTypeListView);
		submitBtn = (TextView) findViewById(R.id.delete_btn);
		reportContentEdt = (EditText) findViewById(R.id.reportContentEdt);
		EmojiFilter.filtEmojiEditText(mContext, reportContentEdt);
	}

	@Override
	protected void initEvent() {
		intent = this.getIntent();
		// Declared final so the submit listener below can capture it. It is null when the
		// launching intent has no such extra, as when either popup starts this screen.
		final CommentOprateBean commentOprateBean=(CommentOprateBean) intent.getSerializableExtra("commentOprateBean");
		sysInter = intent.getBooleanExtra("sysInter",false);
		// getStringExtra returns null when the extra is absent, so in that case the "" defaults
		// are replaced by null.
		objectType = intent.getStringExtra("objectType");
		businessId = intent.getStringExtra("bussinessId");
		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		((TextView) findViewById(R.id.common_activity_title_textview)).setText(R.string.question_more_report_title);
		// The adapter holds this same list object, so later updates must change it in place rather
		// than assign a new list.
		list = new ArrayList<QReportTypeBean>();
		adapter = new ReportAdapter(this, list);
		reportTypeListView.setAdapter(adapter);
		reportTypeListView.setOnItemClickListener(this);
		sysDisController=new SysDisController(this, null);
		controller = new QReportController(this);
		// sysInter chooses which reason list is requested. setReportTypeBean is the public entry
		// that fills the list.
		controller.requestReportType(sysInter);
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setText(R.string.question_report_submit_txt);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// When offline, the screen shows a toast and stops before any validation or
				// request.
				if (!PhoneUtils.isNetworkOk(mContext)) {
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				boolean hasCheck = false;
				String reportTypeString = "";
				// Takes the id of the first checked entry. onItemClick keeps at most one entry
				// checked, so the first checked entry is the only one.
				for (QReportTypeBean bean : list) {
					if (bean.isCheck()) {
						hasCheck = true;
						reportTypeString = bean.getMy_id();
						break;
					}
				}
				if (!hasCheck) {
					ToastUtils.show(mContext, getString(R.string.question_report_no_choose_type_hint));
					return;
				} else {
					// If sysInter is true but no CommentOprateBean extra arrived, the tap does
					// nothing further: no request is sent and no toast appears.
					if(sysInter){//调用系统举报接口
						if(commentOprateBean !=null){
							Map<String, Object> dMap = new HashMap<String, Object>();
							// The reason id and the trimmed text come from this screen. The object
							// and business fields come from the bean.
							dMap.put("requestType", 5);
							dMap.put("type", reportTypeString);//举报类型
							dMap.put("objectId", commentOprateBean.getObjectId());//举报对象
							dMap.put("accuseNote",  reportContentEdt.getText().toString().trim());//举报内容
							dMap.put("objectType",commentOprateBean.getObjectType());//举报对象类型
							dMap.put("businessId",commentOprateBean.getBussionId());//业务主键
							dMap.put("businessType",commentOprateBean.getBusinessType());//业务类型
							sysDisController.startRequest(dMap);
						}
					}else{
						// The ids come from the intent extras and are passed as read, so they may
						// be null if the launcher left them out.
						controller.requestSubmitReport(objectType,
								reportContentEdt.getText().toString().trim(), businessId,
								reportTypeString);
					}
				}
			}
		});
	}

	public void setReportTypeBean(List<QReportTypeBean> reportTypeList) {
		// An empty result only shows a toast and keeps whatever list is already displayed.
		if (ListUtils.isEmpty(reportTypeList)) {
			ToastUtils.show(mContext, getString(R.string.question_report_type_empty_hint));
			return;
		}
		list.clear();
		list.addAll(reportTypeList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A counter walks the list to match the tapped position. Example: tapping position 2 in a
		// four-item list leaves only the third entry checked and clears any earlier choice.
		int i = 0;
		for (QReportTypeBean bean : list) {
			if (i == position) {
				bean.setCheck(true);
			} else {
				bean.setCheck(false);
			}
			i++;
		}
		adapter.notifyDataSetChanged();
	}
}
