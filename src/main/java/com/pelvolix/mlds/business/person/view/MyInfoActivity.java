/*
 * Shows a user's profile from a UserInfo passed in the launching intent under "serializeEntity":
 * avatar, name, organisation, job, email, masked mobile number and introduction. initEvent
 * compares the profile's id with the signed-in user from ZXYApplication. Only for the user's own
 * profile does it attach click handlers to the phone, email and introduction rows, show the edit
 * icons and fill in the account identifiers. Email and introduction edits come back through
 * startActivityForResult and onActivityResult. Phone edits come back through the static
 * updatePhone flag checked in onResume. Avatar picking results are forwarded to PersonHeadView,
 * and password recovery opens a web page in CurrencyHtmlActivity.
 */
package com.pelvolix.mlds.business.person.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.gensee.utils.StringUtil;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.bean.UserInfo;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.dialog.CenterDialog;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PassWordEncryption;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.Serializable;

public class MyInfoActivity extends SimpleActivity {
	/**
	 * Request codes matched in onActivityResult; they share that method with PersonHeadView's
	 * album, camera and crop codes, so equal values would trigger both branches.
	 */
	public static final int EDITBRIEF = 1;
	public static final int EDITEMAIL = 2;
	private PersonHeadView headView;
	private TextView nameTxt;
	private TextView ldap;
	private TextView employAccount;
	private TextView partTxt;
	private TextView changePassword;
	private TextView workTxt;
	private TextView phoneTxt;
	private TextView emailTxt;
	private TextView introductTxt;
	private ImageView headImage;
	private ImageView introductImage;
	private View phoneLayout;
	private View emailLayout;
	private View introductLayout;
	/**
	 * Set once in initEvent from the intent extra; left null when the extra is missing or is not a
	 * UserInfo.
	 */
	private UserInfo userBean;
	/**
	 * True only when the shown profile's id equals the signed-in user's id; onClick uses it to
	 * choose between the avatar picker and the full-size viewer.
	 */
	private boolean isMyself;
	private ImageView eyeImage;
	/**
	 * Starts true, so the number is shown masked until the eye icon is first tapped.
	 */
	private boolean eyeClose = true;
	private RelativeLayout employLayout;
	private RelativeLayout ldapLayout;

	@Override
	public int getLayout() {
		return R.layout.main_activity_my_info;
	}
	
	@Override
	protected void initView() {
		headView = (PersonHeadView) findViewById(R.id.headView);
		nameTxt = (TextView) findViewById(R.id.nameTxt);
		ldap = (TextView) findViewById(R.id.ldapTxt);
		employAccount=(TextView) findViewById(R.id.employAccountTxt); 
		partTxt = (TextView) findViewById(R.id.partTxt);
		eyeImage = (ImageView) findViewById(R.id.eyeImage);
		workTxt = (TextView) findViewById(R.id.workTxt);
		phoneTxt = (TextView) findViewById(R.id.phoneTxt);
		changePassword=(TextView)findViewById(R.id.changePassword);
		emailTxt = (TextView) findViewById(R.id.emailTxt);
		introductTxt = (TextView) findViewById(R.id.introductTxt);
		headImage = (ImageView) findViewById(R.id.headImage);
		introductImage = (ImageView) findViewById(R.id.introductImage);
		phoneLayout = findViewById(R.id.phoneLayout);
		emailLayout = findViewById(R.id.emailLayout);
		phoneLayout.setEnabled(false);
		emailLayout.setEnabled(false);
		introductLayout = findViewById(R.id.introductLayout);
		
		ldapLayout = (RelativeLayout) findViewById(R.id.ldapLayout);
		employLayout = (RelativeLayout) findViewById(R.id.employAccountLayout);
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		findViewById(R.id.heanImage).setOnClickListener(this);
		
		((TextView) findViewById(R.id.common_activity_title_textview))
				.setText(preStr(R.string.new_my_info_title));
		// Without an intent or a UserInfo extra the method stops here, so only the back button,
		// avatar click and title are set up and every profile field keeps its layout default.
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		Serializable sera = intent.getSerializableExtra("serializeEntity");
		if (sera == null || !(sera instanceof UserInfo)) {
			return;
		}
		userBean = (UserInfo) sera;
		UserBean pUserBean=ZXYApplication.getUserBean();
		// With no signed-in user myId is null, so the comparison below fails and the profile is
		// treated as someone else's.
		String myId = pUserBean != null ? pUserBean.getMy_id() : null;
		if (!userBean.getMy_id().equals(myId)) {
			// For another user's profile, tapping the avatar opens HeadViewActivity with the photo
			// URL. The edit icons are hidden with INVISIBLE, so the rows keep their layout space.
			headView.setPersonOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyInfoActivity.this.mContext,
                        HeadViewActivity.class);
                    intent.putExtra("URL", userBean.getHead_photo());
                    mContext.startActivity(intent);
                }
            });
			isMyself = false;
			headImage.setVisibility(View.INVISIBLE);
			introductImage.setVisibility(View.INVISIBLE);
		} else {
			// For the user's own profile, the edit icons are shown and the phone, email and
			// introduction rows route their clicks to onClick.
			isMyself = true;
			headImage.setVisibility(View.VISIBLE);
			introductImage.setVisibility(View.VISIBLE);
			phoneLayout.setOnClickListener(this);
			emailLayout.setOnClickListener(this);
			introductLayout.setOnClickListener(this);
		}
		headView.setParentView(findViewById(R.id.person_layout));
		headView.showHead(userBean.getHead_photo());
		nameTxt.setText(userBean.getName());
		partTxt.setText(userBean.getOrg_name());
		workTxt.setText(userBean.getJob_name());
		emailTxt.setText(userBean.getEmail());
		introductTxt.setText(userBean.getDescription());
		final String phoneNumber = userBean.getMobile();
		// 隐藏手机号中间四位
		final String phoneNumberEncode = phoneNumber == null ? null : phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		phoneTxt.setText(phoneNumberEncode);
		// An empty number hides the toggle, but its listener below is still attached.
		if(TextUtils.isEmpty(phoneNumber)){
			eyeImage.setVisibility(View.INVISIBLE);
		}
		// Each tap flips between the full and the masked number and swaps the icon; both strings
		// are final locals captured when the screen was set up.
		eyeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(eyeClose){
					phoneTxt.setText(phoneNumber);
					eyeImage.setImageResource(R.drawable.eye_open);
				}else{
					phoneTxt.setText(phoneNumberEncode);
					eyeImage.setImageResource(R.drawable.eye_close);
				}
				eyeClose=!eyeClose;
			}
		});
		
		
		// When no user is signed in, the LDAP and staff rows stay as in the layout and only the
		// password entry is hidden.
		UserBean loginUserBean  = ZXYApplication.getUserBean();
		if(loginUserBean != null){
			if(loginUserBean.getMy_id().equals(userBean.getMy_id())){
				// Account type "1" marks an LDAP login, the only case in which the login id is
				// written into the LDAP row.
				if(loginUserBean.getLogin_account_type().equals("1")){
					//用户登录方式是ldap 可以查看LDAP账号
					ldap.setText(loginUserBean.getLogin_id());
				}
				employAccount.setText(loginUserBean.getStaff_id());
			}else{
				//查看别人信息时 不可查看LDAP账号
				ldapLayout.setVisibility(View.GONE);
				employLayout.setVisibility(View.GONE);
				eyeImage.setVisibility(View.GONE);
			}
			// This depends on the signed-in user's account type, not on whose profile is shown, so
			// the password entry can appear while viewing another user.
			if("1".equalsIgnoreCase(loginUserBean.getLogin_account_type())){
				//LDAP登录账号不能修改密码
				changePassword.setVisibility(View.GONE);
			}else{
				changePassword.setVisibility(View.VISIBLE);
				changePassword.setOnClickListener(this);
			}
		}else{
			changePassword.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// On the user's own profile this opens PersonHeadView's picker, whose album, camera and
		// crop results come back through onActivityResult.
		case R.id.heanImage:
			if (isMyself) {
				headView.showHeadPUP();
			} else {
				Intent intent = new Intent(mContext, HeadViewActivity.class);
				intent.putExtra("URL", userBean.getHead_photo());
				mContext.startActivity(intent);
			}
			break;
		case R.id.phoneLayout:
			// When the login id equals the profile's mobile, the number serves as the login
			// account, so editing is refused with a toast.
			if(ZXYApplication.getUserBean().getLogin_id().equals(userBean.getMobile())){
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.person_centrality_edit_mobile));
				return;
			}
			// Started without a request code, so the new number is picked up in onResume through
			// updatePhone.
			Intent intentPhone = new Intent(mActivity, PhoneEditActivity.class);
			intentPhone.putExtra("type", "phone");
			ActivityUtils.startActivity(mActivity, intentPhone);
			break;
		case R.id.emailLayout: 
			if (ZXYApplication.getUserBean().getLogin_id().equals(userBean.getEmail())) {
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.person_centrality_edit_emile));
				return;
			}
			Intent intentEmail = new Intent(mActivity, PhoneEditActivity.class);
			intentEmail.putExtra("type", "email");
			// The result is handled under EDITEMAIL in onActivityResult.
			startActivityForResult(intentEmail, EDITEMAIL);
			break;
		case R.id.introductLayout:
			Intent introductIntent = new Intent(this,
					PersonEditBriefActivity.class);
			// If the description equals the common_pause_no text, an empty brief is sent so the
			// editor opens blank; otherwise the text currently on screen is sent.
			String briefStr = "";
			if (!userBean.getDescription()
					.equals(preStr(R.string.common_pause_no))) {
				briefStr = getTextView(R.id.introductTxt).getText().toString();
			}
			introductIntent.putExtra("brief", briefStr);
			startActivityForResult(introductIntent, EDITBRIEF);
			break;
		case R.id.common_activity_backImage:
			ActivityUtils.finishActivity(MyInfoActivity.this);
			break;
		case R.id.changePassword:
			// Any exception here, including one from a missing signed-in user, is printed and the
			// click is ignored.
			try {
				UserBean pLoginUserBean = ZXYApplication.getUserBean();
				String pMobile = "";
				pMobile = pLoginUserBean.getMobile();
				// With no stored mobile there is nothing to pass to the recovery page, so a notice
				// dialog is shown instead.
				if (TextUtils.isEmpty(pMobile)) {
					showNoMobileDialog();
				} else {
					jumpHtmlToFindPassword(pMobile);
				}
			} catch (Exception aE) {
				aE.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	private void showNoMobileDialog() {
		// The single right button only dismisses the dialog; the content is shown left-aligned.
		final CenterDialog updateApp = new CenterDialog(this, true, true);
		updateApp.getTitle().setText("温馨提示");
		updateApp.getRightBtn().setText("确定");
		updateApp.getTitle().setText("温馨提示");
		updateApp.getContent().setText(ResourceUtils.getString(R.string.no_mobile_tip_text));
		updateApp.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateApp.dismiss();
			}
		});
		updateApp.getContent().setVisibility(View.VISIBLE);
		updateApp.getTitle().setVisibility(View.VISIBLE);
		updateApp.getContent().setGravity(Gravity.LEFT);
		updateApp.show();
	}

	/**
	 * Encrypts the mobile with AES and appends it as the raw query string of the recovery page
	 * path. It resolves that path against the current environment's base URL and opens it in
	 * CurrencyHtmlActivity with a close button.
	 */
	private void jumpHtmlToFindPassword(String aMobile) {

		String pEnMobile = "";
		try {
			pEnMobile = PassWordEncryption.aesEncrypt(aMobile,
					"YOUR_AES_KEY_16B");
		} catch (Exception aE) {
			// If encryption fails the page still opens, with an empty query string.
			pEnMobile = "";
			aE.printStackTrace();
		}
		String param = "run-wechat-login-web/findPwd/index.html?" + pEnMobile;
		String pFindPasswordUrl = RequestTask.getHttpEnvUrl(param);
		Intent intent = new Intent(MyInfoActivity.this,
				CurrencyHtmlActivity.class);
		HTMLParamsBean pHTMLParamsBean = new HTMLParamsBean(pFindPasswordUrl,
				"找回密码");
		pHTMLParamsBean.setFinishedLoad(true);
		intent.putExtra("show_close", true);
		intent.putExtra("serializeEntity", pHTMLParamsBean);
		startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both refreshes read stored data rather than the returned intent: the introduction comes
		// from the application's user bean, and the email from preferences. A missing email is
		// shown as empty text.
		if (requestCode == EDITBRIEF && resultCode == Activity.RESULT_OK) {
			UserBean userBean = ZXYApplication.getUserBean();
			getTextView(R.id.introductTxt).setText(
					userBean.getDescription());
		} else if (requestCode == EDITEMAIL && resultCode == Activity.RESULT_OK) {
			getTextView(R.id.emailTxt).setText(
					StringUtil.isEmpty(PreferencesUtils.getString("email")) ? ""
							: PreferencesUtils.getString("email"));
		}
		// 头像相关的请求交给headView处理
		if (requestCode == PersonHeadView.REQUEST_ALBUM
				|| requestCode == PersonHeadView.REQUEST_CAMERA
				|| requestCode == PersonHeadView.REQUEST_CUT) {
			// These are forwarded whatever the result code, so PersonHeadView also receives
			// cancelled picks.
			if (headView != null) {
				headView.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 
	/**
	 * Public and static, so it can be set without a reference to this activity instance.
	 */
	public static boolean updatePhone = false;
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first, so later resumes skip the reload. The number from preferences
		// is shown unmasked, and the eye toggle keeps the strings it captured earlier.
		if (updatePhone) {
			updatePhone = false;
			getTextView(R.id.phoneTxt)
					.setText(
							StringUtil.isEmpty(PreferencesUtils
									.getString("phone")) ? ""
									: PreferencesUtils.getString("phone"));
		}
	}

	/**
	 * Supplies no controller to SimpleActivity for this screen.
	 */
	@Override 
	public SimpleActivity.SimpleControllerImpl getController() {
		return null;
	}
}
