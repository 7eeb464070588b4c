/*
 * Shows one goods item, whose data comes from the shared GdNetRequestController bean, with two
 * GoodsDetailsFragment pages in a ViewPager, and runs the points exchange. onCreate reads the
 * goods id, binds the views, builds the pager and fills the header. Later the controller calls
 * describeCallBack and commentCallBack to push fresh data to the header and to any live page. An
 * exchange runs as a chain: the local checks in exchange, a six-digit password dialog, the
 * identity request answered in checkHandler, then the exchange request answered in
 * exchangeHandler. The loading dialog stays open across both requests.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.google.android.material.appbar.AppBarLayout;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.bean.AddressBean;
import com.pelvolix.mlds.business.maket.bean.GdDescribeBean;
import com.pelvolix.mlds.business.maket.controller.FirstNetRequestController;
import com.pelvolix.mlds.business.maket.controller.GdNetRequestController;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.business.maket.view.AddressActivity;
import com.pelvolix.mlds.business.maket.view.oderdetails.OrderDetailsActivity;
import com.pelvolix.mlds.business.maket.view.setpwd.SetPwdActivity;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.DESUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 商品详情页（"goods_id"）：头部为商品信息，下面两页为图文介绍和评论（GoodsDetailsFragment），
 * 底部用积分兑换：邮寄的商品先选收货地址，库存和积分足够时输入支付密码（mall/checkIdentity）验证，
 * 通过后兑换（mall/exchange），成功后打开兑换成功的订单详情。
 */
public class GoodsDetailsActivity extends MaketBaseActivity implements View.OnClickListener {

	/**
	 * Request code that ties the AddressActivity result back to onActivityResult; both places that
	 * open the address picker use it.
	 */
	private static final int REQUEST_ADDRESS = 100;
	/** 支付密码的加密方式与设置密码页相同 */
	private static final String PWD_KEY = "12312123";

	/**
	 * Set only by getLayout. onCreate passes it to setContentView, so it is null there unless
	 * getLayout has already run.
	 */
	private View baseView;
	private String goodsId;
	private AppBarLayout appBarLayout;
	/**
	 * Records the app bar state so that setAppBarState skips calls that would change nothing; it
	 * starts true, treating the header as expanded.
	 */
	private boolean appBarExpanded = true;
	private ImageView coverImg;
	private TextView titleTv, pointTv, stockTv, describeTabTv, commentTabTv, addressTv, countTv;
	private ViewPager viewPager;
	/**
	 * Reassigned in instantiateItem to the instances the fragment manager actually attaches, so
	 * the callbacks reach the pages on screen.
	 */
	private GoodsDetailsFragment describeFragment, commentFragment;
	/** 回到本页时是否重新取详情与评论（写评论、看评论回来后） */
	private boolean resumeRequest;
	/**
	 * Null until AddressActivity returns an address; exchange requires it only when the delivery
	 * method is 2.
	 */
	private AddressBean address;
	/**
	 * Quantity to exchange. The minus button keeps it at 1 or more, and exchange multiplies it by
	 * the unit point price in the points check.
	 */
	private int count = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodsId = getIntent().getStringExtra("goods_id");
		setContentView(baseView);
		findView();
		maketTitleNameTv.setText("商品详情");
		initPager();
		// Reads the controller's bean without a null check, so the goods details must already be
		// loaded when this activity starts.
		updateInfor();
	}

	@Override
	public View getLayout() {
		baseView = InflaterUtils.inflater(this, R.layout.maket_goods_details);
		return baseView;
	}

	private void findView() {
		appBarLayout = (AppBarLayout) findViewById(R.id.gd_appbar);
		coverImg = (ImageView) findViewById(R.id.gd_cover_img);
		titleTv = (TextView) findViewById(R.id.gd_title_tv);
		pointTv = (TextView) findViewById(R.id.gd_point_tv);
		stockTv = (TextView) findViewById(R.id.gd_stock_tv);
		describeTabTv = (TextView) findViewById(R.id.gd_tab_describe_tv);
		commentTabTv = (TextView) findViewById(R.id.gd_tab_comment_tv);
		viewPager = (ViewPager) findViewById(R.id.gd_viewpager);
		addressTv = (TextView) findViewById(R.id.gd_address_tv);
		countTv = (TextView) findViewById(R.id.gd_count_tv);
		describeTabTv.setOnClickListener(this);
		commentTabTv.setOnClickListener(this);
		addressTv.setOnClickListener(this);
		findViewById(R.id.gd_count_minus).setOnClickListener(this);
		findViewById(R.id.gd_count_plus).setOnClickListener(this);
		findViewById(R.id.gd_exchange_btn).setOnClickListener(this);
	}

	private void initPager() {
		// Both pages use the same fragment class and differ only in the layout constant passed to
		// newInstance.
		describeFragment = GoodsDetailsFragment.newInstance(GoodsDetailsFragment.GOODS_DETAISL_LAYOUT);
		commentFragment = GoodsDetailsFragment.newInstance(GoodsDetailsFragment.COMMENT_LAYOUT);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Page 0 is the description and page 1 the comments; getCount fixes the pager at
				// these two pages.
				return position == 0 ? describeFragment : commentFragment;
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// After a recreation the fragment manager can return restored fragments instead of
				// the ones built above, so the fields are pointed at whatever is really shown.
				GoodsDetailsFragment fragment = (GoodsDetailsFragment) super.instantiateItem(container, position);
				if (position == 0) {
					describeFragment = fragment;
				} else {
					commentFragment = fragment;
				}
				return fragment;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// onPageSelected does not fire for the initial page, so the first tab is highlighted here
		// by hand.
		selectTab(0);
	}

	private void selectTab(int position) {
		describeTabTv.setTextColor(position == 0 ? ORIGEN_SKIN : BLACK_SKIN);
		commentTabTv.setTextColor(position == 1 ? ORIGEN_SKIN : BLACK_SKIN);
	}

	public String getGoodsId() {
		return goodsId;
	}

	/**
	 * 展开或收起头部
	 */
	public void setAppBarState(boolean expanded) {
		// setExpanded is called only when the requested state differs from the recorded one, so
		// repeated requests for the same state do not animate again.
		if (appBarExpanded != expanded) {
			appBarExpanded = expanded;
			appBarLayout.setExpanded(expanded, true);
		}
	}

	public void setResumeRequest(boolean resumeRequest) {
		this.resumeRequest = resumeRequest;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumeRequest) {
			// The flag is cleared before the refresh, so a later resume does not refresh again
			// unless the flag is set anew.
			resumeRequest = false;
			GdNetRequestController.singleInstance().refreshNetRequest(this);
		}
	}

	/**
	 * 用当前的商品详情刷新头部信息
	 */
	public void updateInfor() {
		// Reads the shared bean each time instead of caching it, so the header shows the latest
		// data after a refresh.
		GdDescribeBean bean = GdNetRequestController.singleInstance().getGdDescribeBean();
		titleTv.setText(bean.getTitle());
		// Shows the unit price only; the total for count items is worked out only in exchange.
		pointTv.setText(bean.getPoint() + ResourceUtils.getString(R.string.goods_details_inte));
		stockTv.setText("库存：" + bean.getStock() + "    已兑换：" + bean.getExchange_count());
		commentTabTv.setText("评价(" + bean.getComment_count() + ")");
		ImageController.loadingCoverUrl(coverImg, bean.getCover(), R.drawable.new_shopbig_nopic2x);
		countTv.setText(String.valueOf(count));
		// Delivery method 2 is the only case that shows the address row, and exchange applies the
		// same test when it demands an address.
		if (bean.getDelivery_method() == 2) {
			addressTv.setVisibility(View.VISIBLE);
			addressTv.setText(address == null ? "请选择收货地址"
					: address.getName() + "  " + address.getPhone() + "\n" + address.getAddress());
		} else {
			addressTv.setVisibility(View.GONE);
		}
	}

	/** 商品介绍已更新（由 GdNetRequestController 通知） */
	public void describeCallBack() {
		// getView() is null before a fragment's view exists or after it is destroyed, so the
		// update goes only to a page that can show it.
		if (describeFragment.getView() != null) {
			describeFragment.describeCallBack();
		}
		// The header is refreshed whether or not the description page received the update.
		updateInfor();
	}

	/** 评论已更新（由 GdNetRequestController 通知）；true 为第一页，false 为下一页 */
	public void commentCallBack(boolean isFresh) {
		// Forwards the update only to a comment page whose view exists; isFresh tells it whether
		// the list restarts at page one or grows by one page.
		if (commentFragment.getView() != null) {
			commentFragment.commentCallBack(isFresh);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.gd_tab_describe_tv) {
			viewPager.setCurrentItem(0);
		} else if (id == R.id.gd_tab_comment_tv) {
			viewPager.setCurrentItem(1);
		} else if (id == R.id.gd_address_tv) {
			// The chosen address comes back through onActivityResult under REQUEST_ADDRESS.
			startActivityForResult(new Intent(this, AddressActivity.class), REQUEST_ADDRESS);
		} else if (id == R.id.gd_count_minus) {
			// The count never drops below 1.
			if (count > 1) {
				count--;
				countTv.setText(String.valueOf(count));
			}
		} else if (id == R.id.gd_count_plus) {
			// There is no upper bound here; exchange rejects a count above the stock.
			count++;
			countTv.setText(String.valueOf(count));
		} else if (id == R.id.gd_exchange_btn) {
			exchange();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing changes unless the picker returned OK with data, so backing out keeps the
		// previous address.
		if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
			address = (AddressBean) data.getSerializableExtra("address");
			updateInfor();
		}
	}

	/**
	 * 兑换前的检查：库存、收货地址、积分，都满足时输入支付密码
	 */
	private void exchange() {
		// The checks run in a fixed order and stop at the first failure: stock, then address, then
		// points, then network.
		GdDescribeBean bean = GdNetRequestController.singleInstance().getGdDescribeBean();
		if (bean.getStock() < count) {
			ToastUtils.show(this, "库存不足");
			return;
		}
		if (bean.getDelivery_method() == 2 && address == null) {
			ToastUtils.show(this, "请选择收货地址");
			// Opens the address picker straight away instead of only warning, so the user can
			// continue from there.
			startActivityForResult(new Intent(this, AddressActivity.class), REQUEST_ADDRESS);
			return;
		}
		// The total cost is the unit points times count. For example, 200 points each with count 3
		// needs 600, so a balance of 500 is refused.
		if (FirstNetRequestController.singleInstance().getPoint() < bean.getPoint() * count) {
			ToastUtils.show(this, "积分不足，无法兑换");
			return;
		}
		if (!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		showPasswordDialog();
	}

	private void showPasswordDialog() {
		// Accepts digits only, shown masked, and the length filter caps the input at six
		// characters.
		final EditText pwdEt = new EditText(this);
		pwdEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		pwdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		pwdEt.setHint(ResourceUtils.getString(R.string.input_pwd));
		new AlertDialog.Builder(this)
				.setTitle("请输入支付密码")
				.setView(pwdEt)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pwd = pwdEt.getText().toString();
						// Any input other than exactly six digits shows the hint as a toast and
						// stops; the dialog still closes, because a positive button dismisses it.
						if (pwd.length() != 6) {
							ToastUtils.show(GoodsDetailsActivity.this, ResourceUtils.getString(R.string.input_pwd));
							return;
						}
						checkIdentity(pwd);
					}
				})
				.setNeutralButton("忘记密码", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Leaves the exchange flow; after resetting the password, the user has to
						// start the exchange again.
						Intent intent = new Intent(GoodsDetailsActivity.this, SetPwdActivity.class);
						intent.putExtra("type", "resetPwd");
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 验证支付密码，通过后兑换
	 */
	private void checkIdentity(String pwd) {
		// Sends the session parameters plus the encrypted password; the raw digits are not put in
		// the request.
		Map<String, Object> params = BaseRequestParams.sidParams();
		params.put("password", DESUtils.encryptStr(pwd, PWD_KEY));
		// The loading dialog shown here stays up through both requests and is dismissed by
		// whichever handler ends the chain.
		loadDialog.loadDialogShow();
		RequestTask.task(RequestTask.getUrl("mall/checkIdentity"), params, checkHandler);
	}

	/**
	 * Only a result of "1" goes on to the exchange, and the loading dialog stays open for it; any
	 * other result closes the dialog and reports a wrong password.
	 */
	private MallHandler checkHandler = new MallHandler() {
		@Override
		public void handlerSuc(String value) {
			if ("1".equals(JsonUtils.getKeyResult(value, "result"))) {
				requestExchange();
			} else {
				loadDialog.loadDialogDismiss();
				ToastUtils.show(GoodsDetailsActivity.this, "支付密码错误");
			}
		}

		@Override
		protected void handlerStart() {
		}

		@Override
		protected void handlerError() {
			// A failed check closes the dialog and shows the generic commit-failed text.
			loadDialog.loadDialogDismiss();
			ToastUtils.show(GoodsDetailsActivity.this, ResourceUtils.getString(R.string.commit_failed));
		}

		@Override
		protected void handlerCache() {
		}

		@Override
		protected void handlerNewData() {
		}
	};

	/**
	 * Sends the goods id and the count, and adds address_id only when an address has been picked.
	 */
	private void requestExchange() {
		Map<String, Object> params = BaseRequestParams.sidParams();
		params.put("goods_id", goodsId);
		params.put("count", count);
		if (address != null) {
			params.put("address_id", address.getMy_id());
		}
		RequestTask.task(RequestTask.getUrl("mall/exchange"), params, exchangeHandler);
	}

	/**
	 * A non-empty order_no opens OrderDetailsActivity with type 2 for that order; an empty one is
	 * treated as a failure and leaves this page open.
	 */
	private MallHandler exchangeHandler = new MallHandler() {
		@Override
		public void handlerSuc(String value) {
			loadDialog.loadDialogDismiss();
			String orderNo = JsonUtils.getKeyResult(value, "order_no");
			if (TextUtils.isEmpty(orderNo)) {
				ToastUtils.show(GoodsDetailsActivity.this, ResourceUtils.getString(R.string.commit_failed));
				return;
			}
			Intent intent = new Intent(GoodsDetailsActivity.this, OrderDetailsActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("order_no", orderNo);
			startActivity(intent);
			// Closing this page means that going back from the order details skips it.
			finish();
		}

		@Override
		protected void handlerStart() {
		}

		@Override
		protected void handlerError() {
			loadDialog.loadDialogDismiss();
			ToastUtils.show(GoodsDetailsActivity.this, ResourceUtils.getString(R.string.commit_failed));
		}

		@Override
		protected void handlerCache() {
		}

		@Override
		protected void handlerNewData() {
		}
	};
}
