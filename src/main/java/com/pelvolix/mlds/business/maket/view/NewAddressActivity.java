/*
 * Shows a mall form for a recipient's name, phone, code and address, checks the input, and submits
 * it to an add or an update endpoint chosen by the "addresstype" intent extra. On create, the
 * intent is read, the layout is set and the fields and title button are wired. Tapping the title
 * button shows the loading dialog, inputIsRight validates, NetRequest posts, and the handler hands
 * the response to parsrJsonForResult, which closes the screen on result "1". Each failure branch
 * dismisses the loading dialog. Each field's clear button is visible only while that field holds
 * text.
 */
package com.pelvolix.mlds.business.maket.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.bean.AddressBean;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 商城：新建收获地址界面
 */
public class NewAddressActivity extends MaketBaseActivity {

	/**
	 * Holds the inflated layout; it is assigned only in getLayout and later passed to
	 * setContentView.
	 */
	private View baseView;
	private EditText newaddressNameEt;
	private ImageView newaddressNameDelBtn;
	private EditText newaddressPhoneNumEt;
	private ImageView newaddressPhoneNumDelBtn;
	private EditText newaddressEmailEt;
	private ImageView newaddressEmailDelBtn;
	private EditText newaddressAddressEt;
	private BaseLoadDialog loadDialog;
	/**
	 * 0 selects the add title and endpoint, and any other value selects update; only 1 also
	 * pre-fills the fields and sends address_id.
	 */
	private int addresstype;
	/**
	 * Sent to the server only when addresstype is 1.
	 */
	private String addressId;
	/**
	 * addressBean holds the validated input to submit; transAddressBean is the bean passed in the
	 * intent and is used only for pre-filling.
	 */
	private AddressBean addressBean, transAddressBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init, because initTitle and initEditText read addresstype and
		// transAddressBean.
		initIntentData();
		// baseView is set only inside getLayout, so getLayout must already have run by this point.
		setContentView(baseView);
		init();

	}

	private void initIntentData() {
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, so a plain launch opens the add form.
		addresstype = intent.getIntExtra("addresstype", 0);
		addressId = intent.getStringExtra("address_id");
		transAddressBean = (AddressBean) intent.getSerializableExtra("bean");
	}

	@Override
	public View getLayout() {
		baseView = InflaterUtils.inflater(this, R.layout.newaddress_layout);
		return baseView;
	}

	private void init() {
		findView();
		initTitle();
		initDialog();
		initEditText();
		initSaveBtn();
	}

	private void initSaveBtn() {
		maketTitleSmallTv.setVisibility(View.VISIBLE);
		maketTitleSmallTv.setText(ResourceUtils.getString(R.string.save));
		// The title's small text acts as the save button.
		maketTitleSmallTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before validation, so every rejecting branch of inputIsRight
				// and every network or server failure must dismiss it.
				loadDialog.loadDialogShow();
				inputIsRight();
			}

		});
	}

	private void initEditText() {
		// Each watcher toggles the clear button paired with its field.
		newaddressNameEt.addTextChangedListener(new EtTextWatcher(
				newaddressNameEt, newaddressNameDelBtn));
		newaddressPhoneNumEt.addTextChangedListener(new EtTextWatcher(
				newaddressPhoneNumEt, newaddressPhoneNumDelBtn));
		newaddressEmailEt.addTextChangedListener(new EtTextWatcher(
				newaddressEmailEt, newaddressEmailDelBtn));

		newaddressNameDelBtn.setOnClickListener(new DeletListener(
				newaddressNameEt));
		newaddressPhoneNumDelBtn.setOnClickListener(new DeletListener(
				newaddressPhoneNumEt));
		newaddressEmailDelBtn.setOnClickListener(new DeletListener(
				newaddressEmailEt));

		// The address field gets the emoji filter but has no clear button or watcher.
		EmojiFilter.filtEmojiEditText(this, newaddressNameEt);
		EmojiFilter.filtEmojiEditText(this, newaddressPhoneNumEt);
		EmojiFilter.filtEmojiEditText(this, newaddressEmailEt);
		EmojiFilter.filtEmojiEditText(this, newaddressAddressEt);
		// The watchers are attached above, so these setText calls also reveal the clear buttons of
		// pre-filled fields.
		if (addresstype == 1 && transAddressBean != null) {
			newaddressNameEt.setText(transAddressBean.getName());
			newaddressPhoneNumEt.setText(transAddressBean.getPhone());
			newaddressEmailEt.setText(transAddressBean.getPost_code());
			newaddressAddressEt.setText(transAddressBean.getAddress());

		}
	}

	private void initDialog() {
		loadDialog = new BaseLoadDialog();
		// The dialog must be created before loadHint sets its text.
		loadDialog.createLoadDialog(this);
		loadDialog.loadHint(ResourceUtils.getString(R.string.commit_loading));
	}

	private void initTitle() {
		if (addresstype == 0) {
			maketTitleNameTv.setText(ResourceUtils
					.getString(R.string.add_address));
		} else {
			maketTitleNameTv.setText(ResourceUtils
					.getString(R.string.update_address));
		}
	}

	private void findView() {
		newaddressNameEt = (EditText) findViewById(R.id.newaddress_name_et);
		newaddressNameDelBtn = (ImageView) findViewById(R.id.newaddress_name_del_btn);
		newaddressPhoneNumEt = (EditText) findViewById(R.id.newaddress_phoneNum_et);
		newaddressPhoneNumDelBtn = (ImageView) findViewById(R.id.newaddress_phoneNum_del_btn);
		newaddressEmailEt = (EditText) findViewById(R.id.newaddress_email_et);
		newaddressEmailDelBtn = (ImageView) findViewById(R.id.newaddress_email_del_btn);
		newaddressAddressEt = (EditText) findViewById(R.id.newaddress_address_et);
	}

	/**
	 * 判断用户输入的数值，是否正确
	 * 
	 */
	private void inputIsRight() {
		String name = newaddressNameEt.getText().toString();
		String phoneNum = newaddressPhoneNumEt.getText().toString();
		String email = newaddressEmailEt.getText().toString();
		String address = newaddressAddressEt.getText().toString();

		// Emptiness is checked before any length rule, so a blank form only ever shows the
		// "perfect_content" message.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneNum)
				|| TextUtils.isEmpty(email) || TextUtils.isEmpty(address)) {
			Toast.makeText(this,
					ResourceUtils.getString(R.string.perfect_content),
					Toast.LENGTH_SHORT).show();
			loadDialog.loadDialogDismiss();
		} else if (name.length() > 20) {
			// Reached when the name exceeds 20 characters, e.g. 21.
			Toast.makeText(this,
					ResourceUtils.getString(R.string.name_is_too_long),
					Toast.LENGTH_SHORT).show();
			loadDialog.loadDialogDismiss();
		} else if (phoneNum.length() != 11 || !"1".equals(phoneNum.subSequence(0, 1))) {
			Toast.makeText(this,
					ResourceUtils.getString(R.string.right_phoneNum_type),
					Toast.LENGTH_SHORT).show();
			loadDialog.loadDialogDismiss();
		} else if (email.length() != 6) {
			// Reached when the value typed in the email field is not exactly 6 characters long.
			Toast.makeText(this,
					ResourceUtils.getString(R.string.right_postid_type),
					Toast.LENGTH_SHORT).show();
			loadDialog.loadDialogDismiss();
		} else if (address.length() > 100) {
			// Reached when the address exceeds 100 characters.
			Toast.makeText(this,
					ResourceUtils.getString(R.string.right_address_type),
					Toast.LENGTH_SHORT).show();
			loadDialog.loadDialogDismiss();
		} else {
			addressBean = new AddressBean();
			addressBean.setPhone(phoneNum);
			addressBean.setAddress(address);
			addressBean.setName(name);
			// The email field's text is stored and submitted as the post code.
			addressBean.setPost_code(email);
			NetRequest(addresstype);
		}

	}

	/**
	 * 提交信息
	 * 
	 * @param addresstype
	 */
	private void NetRequest(int addresstype) {
		String url = null;
		// Selects the endpoint: 0 adds a new address, anything else updates one.
		if (addresstype == 0) {
			url = RequestTask.getUrl("mall/addAddress");
		} else {
			url = RequestTask.getUrl("mall/updateAddress");
		}
		// When offline, nothing is sent, and the dialog is closed here because no handler callback
		// will come.
		if (PhoneUtils.isNetworkOk(this)) {
			// Starts from the session parameters, then adds the four address fields.
			Map<String, Object> params = BaseRequestParams.sidParams();
			params.put("address", addressBean.getAddress());
			params.put("name", addressBean.getName());
			params.put("phone", addressBean.getPhone());
			params.put("post_code", addressBean.getPost_code());
			if (addresstype == 1) {
				params.put("address_id", addressId);
			}
			// The request completes asynchronously, and its result arrives through handler.
			RequestTask.task(url, params, handler);
		} else {
			loadDialog.loadDialogDismiss();
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	/**
	 * handlerSuc acts on the response; a failed request closes the dialog and shows a failure toast.
	 */
	private MallHandler handler = new MallHandler() {

		@Override
		protected void handlerStart() {

		}

		@Override
		protected void handlerNewData() {

		}

		@Override
		public void handlerSuc(String data) {
			// Dismissing the dialog on success is left to parsrJsonForResult.
			parsrJsonForResult(data);
		}

		@Override
		protected void handlerError() {
			// Closes the dialog opened by the save tap and reports the failure.
			loadDialog.loadDialogDismiss();
			ToastUtils.show(NewAddressActivity.this, ResourceUtils.getString(R.string.commit_failed));
		}

		@Override
		protected void handlerCache() {

		}

	};

	/**
	 * 解析提交结果
	 * @param data
	 */
	private void parsrJsonForResult(String data) {
		// Reads the "result" key from the response JSON.
		String result = JsonUtils.getKeyResult(data, "result");
		if (!TextUtils.isEmpty(result)) {
			// "0" means the server rejected the submit; the user stays on the form.
			if ("0".equals(result)) {
				ToastUtils.show(this,
						ResourceUtils.getString(R.string.commit_failed));
				loadDialog.loadDialogDismiss();
				return;
			} else if ("1".equals(result)) {
				// "1" closes the screen; any other non-empty value just dismisses the dialog and
				// keeps the form open.
				finish();
			}
			loadDialog.loadDialogDismiss();
		} else {
			// An empty or missing result is treated the same as a failure.
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.commit_failed));
			loadDialog.loadDialogDismiss();
		}

	}

	/**
	 * 文本框监听
	 *
	 */
	class EtTextWatcher implements TextWatcher {

		private EditText editText;
		private ImageView imageView;

		public EtTextWatcher(EditText e, ImageView iv) {
			editText = e;
			imageView = iv;
		}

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
			// Shows the button for any non-empty text, including text that is only spaces.
			if (editText.getText().toString() != null
					&& !editText.getText().toString().equals("")) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * 删除文本框内容
	 *
	 */
	class DeletListener implements OnClickListener {

		private EditText editText;

		public DeletListener(EditText e) {
			editText = e;
		}

		@Override
		public void onClick(View v) {
			// Clearing the text fires the field's watcher, which hides this button again.
			editText.setText("");
		}
	}

}
