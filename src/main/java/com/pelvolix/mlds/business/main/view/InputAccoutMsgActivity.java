/*
 * Collects an organisation and an account name, asks the server for that account's contact
 * details, and routes to the matching password-recovery screen. The click handler checks the
 * network and the input, stores the trimmed text in strOrg and strAccount, and then picks a path
 * from the stored preference type. When the type is "a", it first fetches a site address through
 * mldsHandler, saves it, and chains into the user-info lookup; otherwise it looks the user up
 * directly. detectUserInfoHandler reads the reply and chooses the next activity by which of phone
 * and email are present, passing the inputs on as extras.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.bean.AccountMsgBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

public class InputAccoutMsgActivity extends SimpleActivity {
	private EditText orgEdit;
	private EditText accountEdit;

	private ImageView back;
	private Button btn_next;
	/**
	 * Trimmed inputs captured on the last valid next click. The response handlers read these, not
	 * the edit texts, when building the next intent.
	 */
	private String strOrg;
	private String strAccount;

	/**
	 * Extra keys for the intents sent from detectUserInfoHandler. They are public so receiving
	 * screens can read the same keys.
	 */
	public final static String USER_PHONE = "user_phone";
	public final static String USER_EMAIL = "user_email";
	public final static String ACCOUNT = "account";
	public final static String ORG = "org";
	public final static String COMPANY_ID = "company_id";

	// 控件初始化
	@Override
	protected void initEvent() {
		orgEdit = (EditText) findViewById(R.id.orgEdit);
		accountEdit = (EditText) findViewById(R.id.accountEdit);
		btn_next = (Button) findViewById(R.id.btn_next);

		TextView titleView = (TextView) findViewById(R.id.common_activity_title_textview);
		titleView.setText(ResourceUtils .getString(R.string.main_regist_findpwd_pager_title));
		
		back = (ImageView) findViewById(R.id.common_activity_backImage);

		btn_next.setOnClickListener(this);
		back.setOnClickListener(this);

		// Starts with dimmed, semi-transparent white text because both fields begin empty; the
		// watchers switch between this and opaque white.
		btn_next.setTextColor(Color.parseColor("#5FFFFFFF"));

		addTextChangedListener();
	}

	// 添加单位及账号输入框的响应监听
	private void addTextChangedListener() {

		// Both watchers apply the same rule from opposite sides: the button text is bright only
		// when neither field is blank after trimming. For example, an org of "  " with any account
		// stays dimmed. Only the colour changes; the button stays clickable, and onClick checks
		// the fields again.
		orgEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() == 0
						|| accountEdit.getText().toString().trim().length() == 0) {
					btn_next.setTextColor(Color.parseColor("#5FFFFFFF"));
				} else {
					btn_next.setTextColor(Color.parseColor("#FFFFFF"));
				}
			}
		});

		accountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() == 0
						|| orgEdit.getText().toString().trim().length() == 0) {
					btn_next.setTextColor(Color.parseColor("#5FFFFFFF"));
				} else {
					btn_next.setTextColor(Color.parseColor("#FFFFFF"));
				}
			}
		});
	}

	// 控件的单击事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_next:
			// Checks run in this order: network, org, account. Each stops at its first failure
			// with a toast, so no request is sent with empty input.
			if (!PhoneUtils.isNetworkOk(mContext)) {
				ToastUtils.show(mContext, ResourceUtils .getString(R.string.common_network_wrong));
				return;
			}
			strOrg = orgEdit.getText().toString().trim();
			if (StringUtils.isEmpty(strOrg)) {
				ToastUtils.show(mContext, ResourceUtils .getString(R.string.main_regist_org_empty));
				return;
			}
			strAccount = accountEdit.getText().toString().trim();
			if (StringUtils.isEmpty(strAccount)) {
				ToastUtils.show(mContext, ResourceUtils .getString(R.string.main_regist_account_empty));
				return;
			}
			// With type "a", two requests run in sequence: loadSiteAddr with the org, then
			// detectUserInfo, started from mldsHandler's success branch.
			if (PreferencesDB.getInstance().getType().equals("a")) {
				RequestTask.task(RequestTask.getAUrl("user/loadSiteAddr"), RequestParams.get_LOGIN_MLDS(strOrg),
						mldsHandler);
			}else {
				setRequestDetectUserInfo();
			}
			break;
		case R.id.common_activity_backImage:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据输入的单位和账号查询用户的手机号和邮箱
	 */
	private void setRequestDetectUserInfo() {
		RequestTask.task(RequestTask.getUrl("user/detectUserInfo"), RequestParams
				.getDetectUserInfo(strOrg, strAccount),
				detectUserInfoHandler);
	}

	/**
	 * Both handlers use the same message codes: 1 shows the loading dialog, 3 carries the JSON
	 * reply as a String, 4 and 8 show the failure and timeout toasts, and 7 carries a BaseJson
	 * whose message is shown.
	 */
	Handler mldsHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				loadDialog.loadDialogDismiss();
				// A parse error is only printed. The lookup below still runs, and the stored site
				// address is left unchanged.
				try {
					PreferencesDB.getInstance()
							.setMlds(JsonUtils.getKeyResult((String) msg.obj, "siteAddr"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				setRequestDetectUserInfo();
				break;
			case 4:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
				break;
			case 8:
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_timeout_error));
				loadDialog.loadDialogDismiss();
				break;
			case 7:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			case 1:
				loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
				loadDialog.loadDialogShow();
				break;
			default:
				break;
			}
			return true;
		}
	});

	Handler detectUserInfoHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				loadDialog.loadDialogDismiss();
				// Null and empty phone or email values count as absent, whereas a whitespace-only
				// value counts as present.
				AccountMsgBean msgBean = JsonUtils.parseToObjectBean((String) msg.obj,
						AccountMsgBean.class);
				String companyId = msgBean.getCompany_id();
				String phone = msgBean.getMobile();
				String email = msgBean.getEmail();
				// Routing: both contacts go to ChoiceFindPswWayActivity; phone only goes to
				// FindPasswordActivity with type "0"; email only goes there with type "1"; neither
				// keeps the user here with a toast. This activity is not finished, so back returns
				// to it.
				if (phone != null && !"".equalsIgnoreCase(phone)
						&& email != null && !"".equalsIgnoreCase(email)) {
					Intent intent = new Intent(InputAccoutMsgActivity.this, ChoiceFindPswWayActivity.class);
							intent.putExtra(ORG, strOrg);
							intent.putExtra(InputAccoutMsgActivity.ACCOUNT, strAccount);
							intent.putExtra(USER_PHONE, phone);
							intent.putExtra(USER_EMAIL, email);
							intent.putExtra(COMPANY_ID, companyId);
					startActivity(intent);
					return true;
				} else if (phone != null && !"".equalsIgnoreCase(phone)) {
					Intent intent = new Intent(InputAccoutMsgActivity.this, FindPasswordActivity.class);
						intent.putExtra(ORG, strOrg);
						intent.putExtra(ACCOUNT, strAccount);
						intent.putExtra(COMPANY_ID, companyId);
						intent.putExtra(USER_PHONE, phone);
						intent.putExtra("type", "0");
					startActivity(intent);
					return true;
				} else if (email != null && !"".equalsIgnoreCase(email)) {
					Intent intent = new Intent(InputAccoutMsgActivity.this, FindPasswordActivity.class);
					intent.putExtra(ORG, strOrg);
					intent.putExtra(ACCOUNT, strAccount);
					intent.putExtra(COMPANY_ID, companyId);
					intent.putExtra(USER_EMAIL, email);
					intent.putExtra("type", "1");
					startActivity(intent);
					return true;
				} else {
					ToastUtils.show(InputAccoutMsgActivity.this, getString(R.string.main_findpsw_no_email_and_phone));
				}
				break;
			case 4:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
				break;
			case 8:
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_timeout_error));
				loadDialog.loadDialogDismiss();
				break;
			case 7:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			case 1:
				loadDialog.loadHint(ResourceUtils
						.getString(R.string.main_login_loading_txt));
				loadDialog.loadDialogShow();
				break;
			default:
				break;
			}
			// For a plain Handler, the callback's return value only decides whether
			// Handler.handleMessage also runs. That method does nothing by default, so true and
			// false behave the same here.
			return false;
		}
	});

	@Override
	public int getLayout() {
		return R.layout.activity_inputaccoutmsg;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

}
