/*
 * Login screen that checks the entered organization and account, gathers the device model and OS
 * release, and hands everything to a new LoginHandler, which takes over the result and any
 * navigation. On start it can reset session statics in ZXYApplication, then prefills the form from
 * the newest stored UserBean or from preferences, with intent extras taking priority. A
 * PopupWindow lists stored HistoryOrgBean rows newest first; selectHistoryOrg and deleteHistoryOrg
 * are public and take positions into historyOrgs, the same list object the adapter was built on.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.adapter.OrgPupAdapter;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.LoginParams;
import com.pelvolix.mlds.business.main.controller.LoginHandler;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.HttpUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 登录页：输入单位（可从历史登录单位中选择）、账号和密码，经 LoginHandler 登录。
 * 额外参数：isReLogin 为 true 表示会话已失效或已退出，旧的会话缓存作废；account、psw 预填账号和密码。
 */
public class LoginActivity extends SimpleActivity {

	private EditText orgEdit;
	private EditText accountEdit;
	private EditText pwdEdit;
	private ImageView orgHistoryImage;
	private Button loginBtn;
	private TextView forgetPwdTxt;
	private TextView agreementTxt;

	private PopupWindow orgPopup;
	private OrgPupAdapter orgAdapter;
	/**
	 * One list instance for the activity's lifetime; loadHistoryOrg refills it in place, so the
	 * adapter built on it sees changes after notifyDataSetChanged.
	 */
	private List<HistoryOrgBean> historyOrgs = new ArrayList<HistoryOrgBean>();

	@Override
	public int getLayout() {
		return R.layout.main_activity_login;
	}

	@Override
	protected void initEvent() {
		orgEdit = (EditText) findViewById(R.id.login_org_edit);
		accountEdit = (EditText) findViewById(R.id.login_account_edit);
		pwdEdit = (EditText) findViewById(R.id.login_pwd_edit);
		orgHistoryImage = (ImageView) findViewById(R.id.login_org_history);
		loginBtn = (Button) findViewById(R.id.login_btn);
		forgetPwdTxt = (TextView) findViewById(R.id.login_forget_pwd);
		agreementTxt = (TextView) findViewById(R.id.login_user_agreement);

		loginBtn.setOnClickListener(this);
		forgetPwdTxt.setOnClickListener(this);
		agreementTxt.setOnClickListener(this);
		orgHistoryImage.setOnClickListener(this);

		if (getIntent().getBooleanExtra("isReLogin", false)) {
			// 旧会话已失效：下次取用户时重新读库，新的登录重新保存 cookie
			ZXYApplication.mUserBean = null;
			ZXYApplication.S_A_USER_BEAN = null;
			ZXYApplication.user_id = null;
			ZXYApplication.org_name = null;
			// These resets run before fillLastUser, which reads the database directly, so the
			// prefilled organization and account still appear on a re-login.
			HttpUtils.haveToken = false;
		}
		fillLastUser();
	}

	/**
	 * 预填上次登录的单位和账号；修改密码成功后带来的账号、密码优先
	 */
	private void fillLastUser() {
		UserBean lastUser = null;
		try {
			// findLast returns the most recently saved row, which is the single session
			// LoginHandler keeps; a database error is only logged and treated as no stored user.
			lastUser = DataSupport.findLast(UserBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (lastUser != null) {
			orgEdit.setText(lastUser.getLogin_org());
			accountEdit.setText(lastUser.getLogin_name());
		} else {
			// With no stored session only the account comes from preferences, and the organization
			// field stays empty.
			accountEdit.setText(PreferencesDB.getInstance().getLoginUserName());
		}
		String account = getIntent().getStringExtra("account");
		// An empty account extra is ignored, but psw is applied whenever it is not null, even when
		// empty.
		if (!TextUtils.isEmpty(account)) {
			accountEdit.setText(account);
		}
		String psw = getIntent().getStringExtra("psw");
		if (psw != null) {
			pwdEdit.setText(psw);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.login_btn:
				login();
				break;
			case R.id.login_forget_pwd:
				startActivity(new Intent(this, InputAccoutMsgActivity.class));
				break;
			case R.id.login_user_agreement:
				startActivity(new Intent(this, UserAgreementActivity.class));
				break;
			case R.id.login_org_history:
				showHistoryOrg();
				break;
			default:
				break;
		}
	}

	private void login() {
		// Checks run in the order network, organization, account; the first failure shows its
		// toast and stops. The password is sent as entered, even when empty.
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Trimming before the empty check means input of only spaces counts as empty; the password
		// is trimmed too.
		String org = orgEdit.getText().toString().trim();
		if (StringUtils.isEmpty(org)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_regist_org_empty));
			return;
		}
		String account = accountEdit.getText().toString().trim();
		if (StringUtils.isEmpty(account)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_regist_account_empty));
			return;
		}
		String password = pwdEdit.getText().toString().trim();
		// 读不到型号或版本时仍然登录
		String model = "";
		// If Util.getModel throws, release is never read and both stay empty strings, yet the
		// login still goes ahead.
		String release = "";
		try {
			model = Util.getModel(this);
			release = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No reference is kept; constructing the LoginHandler is what sends the request.
		new LoginHandler(this, new LoginParams(org, account, password, model, release));
	}

	/**
	 * 历史登录单位，最近登录的在前
	 */
	private void loadHistoryOrg() {
		// Cleared first so each opening shows exactly the rows in the database, with no
		// duplicates.
		historyOrgs.clear();
		List<HistoryOrgBean> all = DataSupport.findAll(HistoryOrgBean.class);
		if (all != null) {
			historyOrgs.addAll(all);
		}
		Collections.sort(historyOrgs, new Comparator<HistoryOrgBean>() {
			@Override
			public int compare(HistoryOrgBean o1, HistoryOrgBean o2) {
				// Arguments are swapped to sort by createTime descending: times 200 and 100 put
				// the 200 row first. Long.compare avoids the overflow that subtracting longs can
				// cause.
				return Long.compare(o2.getCreateTime(), o1.getCreateTime());
			}
		});
	}

	private void showHistoryOrg() {
		loadHistoryOrg();
		// With no history nothing appears, not even an empty popup.
		if (historyOrgs.isEmpty()) {
			return;
		}
		// Popup and adapter are built once on first use and then reused; later openings only
		// notify the adapter, since the list was refilled in place.
		if (orgPopup == null) {
			ListView listView = new ListView(this);
			orgAdapter = new OrgPupAdapter(this, historyOrgs);
			listView.setAdapter(orgAdapter);
			// The width copies orgEdit's width at creation. Passing focusable as true lets the
			// popup take touches, and the background together with the outside-touchable setting
			// lets a tap outside close it.
			orgPopup = new PopupWindow(listView, orgEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			orgPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
			orgPopup.setOutsideTouchable(true);
		} else {
			orgAdapter.notifyDataSetChanged();
		}
		orgPopup.showAsDropDown(orgEdit);
	}

	/**
	 * 选择一个历史单位填入单位输入框
	 */
	public void selectHistoryOrg(int position) {
		// position must be a valid index into historyOrgs; the cursor is then moved to the end of
		// the filled text.
		orgEdit.setText(historyOrgs.get(position).getName());
		orgEdit.setSelection(orgEdit.getText().length());
		if (orgPopup != null) {
			orgPopup.dismiss();
		}
	}

	/**
	 * 删除一条历史单位记录
	 */
	public void deleteHistoryOrg(int position) {
		// Removes the row from both the list and the database; orgAdapter exists only once
		// showHistoryOrg has built the popup, so this must not run before that.
		HistoryOrgBean bean = historyOrgs.remove(position);
		bean.delete();
		orgAdapter.notifyDataSetChanged();
		// Deleting the last entry also closes the popup.
		if (historyOrgs.isEmpty() && orgPopup != null) {
			orgPopup.dismiss();
		}
	}
}
