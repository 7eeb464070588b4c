/*
 * Shows one mall order: its number and date, delivery method, recipient, product image, price,
 * count, points total and status. The integer "type" extra chooses which controls are visible. The
 * data comes from a serialized MyOrderBean extra, or, for type 2, from a network request keyed by
 * the "order_no" extra whose JSON reply is parsed into a SucOrderDetailsBean. onCreate reads the
 * intent and sets the inflated view; init then finds the views, wires the buttons, switches the
 * layout (possibly starting the request) and fills the fields. setText always runs first, and for
 * type 2 the reply later overwrites the fields through setScuText.
 */
package com.pelvolix.mlds.business.maket.view.oderdetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSON;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.bean.MyOrderBean;
import com.pelvolix.mlds.business.maket.bean.SucOrderDetailsBean;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.business.maket.view.SkinTextView;
import com.pelvolix.mlds.business.maket.view.comment.CommentActivity;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.business.maket.view.myorder.MyOrderActivity;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class OrderDetailsActivity extends MaketBaseActivity {
	private View baseView;
	/**
	 * Layout mode from the intent: 0, 1 or 2 each pick a layout in showLayout, and a missing extra
	 * gives 1.
	 */
	private int type;
	private String order_no;
	/**
	 * Null when the intent carries no "myorder" extra; setText then falls back to placeholder
	 * values.
	 */
	private MyOrderBean myOrderBean;
	private SucOrderDetailsBean sucOrderDetailsBean;
	/**
	 * Created only by the type 0 branch of showLayout, which is also the only code that posts to
	 * the handler that dismisses it.
	 */
	private BaseLoadDialog loadDialog;
	//-------------------------------------------------------------
	private TextView  orderdetailsInformationTv,odrserdetailsAddressTv,orderdetailsCommentTv ;
	private TextView addressLvNameTv,addressLvPhoneNumTv,addressLvAddressTv,orderdetailsNameTv,orderdetailsDispatchNumberTv ;
	private TextView addressLvAddressEdit,addressLvAddressDelete,orderdetailsDispatchInformationTv;
	private ImageView orderDetailsImg;
	private TextView orderDetailsPriceTv,orderDetailsdStockTv,orderDetailsTatolPriceTv;
	private LinearLayout myoderLvItemState;
	private RelativeLayout addressItemLayout;
	private LinearLayout goodsDetatilsExchangeInformationLayout;
	private SkinTextView  orderdetailsExchangeSucTv;
	private TextView ordertetailsToMyorder,ordertetailsToMaket;
	private LinearLayout ordertetailsExchangeSucChoice;
	private View placeView;
	private TextView myorderItemOderNo, myorderItemOderState;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must come before init, because showLayout reads type and NetRequest reads order_no.
	    getIntentData();
		setContentView(baseView);
		init();
    }
	/**
	 * 获取数据
	 */
	private void getIntentData() {
		Intent it = getIntent();
		type = it.getIntExtra("type", 1);
		order_no = it.getStringExtra("order_no");
		myOrderBean = (MyOrderBean) it.getExtras().getSerializable("myorder");
	}
	@Override
	public View getLayout() {
		baseView = InflaterUtils.inflater(this, R.layout.orderdetails_layout);
		return baseView;
	}
	/**
	 * UI视图初始化 
	 */
	private void init(){
		// findView must come first, because every later step writes to the view fields it assigns.
		findView();
	    initLayoutheight();
	    initView();
	    setText();
	}

	/**
	 * 设置数据显示
	 */
	private void setText() {
		// Builds the order number and date text from the bean; when the bean is null, defaultShow
		// fills placeholders instead.
		String text1 = "";
		if(myOrderBean != null) {
			text1 = ResourceUtils.getString(R.string.goods_details_no) + myOrderBean.getOrder_no() + "\n"
					+ "下单时间:" + myOrderBean.getOrder_date();
			odrserdetailsAddressTv.setText(text1);
			orderDetailsPriceTv.setVisibility(View.GONE);
			// Delivery method 2 keeps the address block; 1 hides the address, the dispatch number
			// and the spacer view; any other value leaves the dispatch text as the layout set it.
			if(myOrderBean.getDelivery_method() == 2){
				orderdetailsDispatchInformationTv.setText(ResourceUtils.getString(R.string.goods_details_express_type_mail));
			}else if(myOrderBean.getDelivery_method() == 1){
				orderdetailsDispatchInformationTv.setText(ResourceUtils.getString(R.string.goods_details_express_type_person));
				addressItemLayout.setVisibility(View.GONE);
				orderdetailsDispatchNumberTv.setVisibility(View.GONE);
				placeView.setVisibility(View.GONE);
			}

			orderdetailsDispatchNumberTv.setText(ResourceUtils.getString(R.string.goods_details_express_no));
			// The dispatch number ends up hidden whichever branch ran above.
			orderdetailsDispatchNumberTv.setVisibility(View.GONE);
			addressLvNameTv.setText(myOrderBean.getGotusername());
			addressLvPhoneNumTv.setText(myOrderBean.getPhone());
			addressLvAddressTv.setText(myOrderBean.getAddress());
			ImageController.loadingCoverUrl(orderDetailsImg, myOrderBean.getImage(), R.drawable.new_shop_nopic2x);

			orderdetailsNameTv.setText(myOrderBean.getProduct_name());
			myorderItemOderNo.setText(ResourceUtils.getString(R.string.goods_details_order_no) + myOrderBean.getOrder_no());
			// Status 1, 2 and 3 reuse the tab title strings; any other status leaves the state
			// text unchanged.
			int i = myOrderBean.getStatus();
			switch (i){
				case 1:
					myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_wait_pager_tabs));
					break;
				case 2:
					myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_get_pager_tabs));
					break;
				case 3:
					myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_finish_pager_tabs));
					break;
			}
			orderDetailsdStockTv.setTextColor(ORIGEN_SKIN);
			String text = ResourceUtils.getString(R.string.goods_details_price) + myOrderBean.getPrice();
			SpannableString spannableString = new SpannableString(text);
			// Colours the first seven characters black, so the price label plus the price must be
			// at least seven characters long, or setSpan throws.
			spannableString.setSpan(new ForegroundColorSpan(BLACK_SKIN), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderDetailsdStockTv.setText(spannableString);
			String text2 = ResourceUtils.getString(R.string.goods_details_total_num) + myOrderBean.getCount()
					+ ResourceUtils.getString(R.string.goods_details_total_price) + myOrderBean.getSum_point()
					+ ResourceUtils.getString(R.string.goods_details_inte);
			SpannableString spannableString2 = new SpannableString(text2);
			// Colours from one past the first occurrence of the single_exc string up to the
			// single_num string, so both must be found, in that order. For example, with the first
			// marker at index 3 and the second at index 8, characters 4 through 7 are coloured.
			spannableString2.setSpan(new ForegroundColorSpan(ORIGEN_SKIN), text2.indexOf(ResourceUtils.getString(R.string.goods_details_single_exc)) + 1, text2.indexOf(ResourceUtils.getString(R.string.goods_details_single_num)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The second span starts after the first colon and ends at the single_inte string, so
			// the text must contain a colon before that marker.
			spannableString2.setSpan(new ForegroundColorSpan(ORIGEN_SKIN), text2.indexOf(":") + 1, text2.indexOf(ResourceUtils.getString(R.string.goods_details_single_inte)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderDetailsTatolPriceTv.setText(spannableString2);
		}else{
			// Reached on a null bean; for type 2 the network reply later replaces these
			// placeholders.
			defaultShow();
		}
	}
	/**
	 * 设置数据显示
	 */
	private void setScuText() {
		String text1 = "";
		// Mirrors setText for the reply bean, but hides the dispatch number before the delivery
		// branch and uses a different fallback image; it runs from orderHandler once the JSON
		// reply is parsed.
		if(sucOrderDetailsBean != null) {
			text1 = ResourceUtils.getString(R.string.goods_details_no) +sucOrderDetailsBean.getOrder_no() + "\n"
					+ "下单时间:" + sucOrderDetailsBean.getOrder_date();
			odrserdetailsAddressTv.setText(text1);
			orderDetailsPriceTv.setVisibility(View.GONE);
			orderdetailsDispatchNumberTv.setText(ResourceUtils.getString(R.string.goods_details_express_no));
			orderdetailsDispatchNumberTv.setVisibility(View.GONE);
			if(sucOrderDetailsBean.getDelivery_method() == 2){
				orderdetailsDispatchInformationTv.setText(ResourceUtils.getString(R.string.goods_details_express_type_mail));
			}else if(sucOrderDetailsBean.getDelivery_method() == 1){
				orderdetailsDispatchInformationTv.setText(ResourceUtils.getString(R.string.goods_details_express_type_person));
				addressItemLayout.setVisibility(View.GONE);
				orderdetailsDispatchNumberTv.setVisibility(View.GONE);
				placeView.setVisibility(View.GONE);
			}

			addressLvNameTv.setText(sucOrderDetailsBean.getGotusername());
			addressLvPhoneNumTv.setText(sucOrderDetailsBean.getPhone());
			addressLvAddressTv.setText(sucOrderDetailsBean.getAddress());
			ImageController.loadingCoverUrl(orderDetailsImg, sucOrderDetailsBean.getImage(), R.drawable.default_spceial);
			orderdetailsNameTv.setText(sucOrderDetailsBean.getProduct_name());
			myorderItemOderNo.setText(ResourceUtils.getString(R.string.goods_details_order_no) + sucOrderDetailsBean.getOrder_no());
			int i = sucOrderDetailsBean.getStatus();
			switch (i){
				case 1:
					myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_wait_pager_tabs));
					break;
				case 2:
					myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_get_pager_tabs));
					break;
				case 3:
					myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_finish_pager_tabs));
					break;
			}
			orderDetailsdStockTv.setTextColor(ORIGEN_SKIN);
			String text = ResourceUtils.getString(R.string.goods_details_price) + sucOrderDetailsBean.getPrice();
			SpannableString spannableString = new SpannableString(text);
			spannableString.setSpan(new ForegroundColorSpan(BLACK_SKIN), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderDetailsdStockTv.setText(spannableString);
			String text2 = ResourceUtils.getString(R.string.goods_details_total_num) + sucOrderDetailsBean.getCount()
					+ ResourceUtils.getString(R.string.goods_details_total_price) + sucOrderDetailsBean.getSum_point()
					+ ResourceUtils.getString(R.string.goods_details_inte);
			SpannableString spannableString2 = new SpannableString(text2);
			spannableString2.setSpan(new ForegroundColorSpan(ORIGEN_SKIN), text2.indexOf(ResourceUtils.getString(R.string.goods_details_single_exc)) + 1, text2.indexOf(ResourceUtils.getString(R.string.goods_details_single_num)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString2.setSpan(new ForegroundColorSpan(ORIGEN_SKIN), text2.indexOf(":") + 1, text2.indexOf(ResourceUtils.getString(R.string.goods_details_single_inte)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderDetailsTatolPriceTv.setText(spannableString2);
		}else{
			// Also reached when the reply parses to null.
			defaultShow();
		}
	}
	/**
	 * 设置布局
	 */
	private void initLayoutheight() {

	}
	/**
	 * 默认显示
	 */
	private void defaultShow() {
		String text1 = "";
		// Fills the same fields as setText with zeros for price, count and points, so the span
		// markers searched for below must still be present in the resource strings.
		text1 = ResourceUtils.getString(R.string.my_order_num) + "\n" + ResourceUtils.getString(R.string.my_order_time) ;
		odrserdetailsAddressTv.setText(text1);
		orderDetailsPriceTv.setVisibility(View.GONE);

		orderdetailsDispatchInformationTv.setText(ResourceUtils.getString(R.string.goods_details_express_type_mail));

		orderdetailsDispatchNumberTv.setText(ResourceUtils.getString(R.string.goods_details_express_no));
		orderdetailsDispatchNumberTv.setVisibility(View.GONE);
		orderDetailsdStockTv.setTextColor(ORIGEN_SKIN);
		String text = ResourceUtils.getString(R.string.goods_details_price) + "0";
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new ForegroundColorSpan(BLACK_SKIN), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		orderDetailsdStockTv.setText(spannableString);
		String text2 = ResourceUtils.getString(R.string.goods_details_total_num) + "0"
				+ ResourceUtils.getString(R.string.goods_details_total_price) + "0"
				+ ResourceUtils.getString(R.string.goods_details_inte);
		SpannableString spannableString2 = new SpannableString(text2);
		spannableString2.setSpan(new ForegroundColorSpan(ORIGEN_SKIN), text2.indexOf(ResourceUtils.getString(R.string.goods_details_single_exc)) + 1, text2.indexOf(ResourceUtils.getString(R.string.goods_details_single_num)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString2.setSpan(new ForegroundColorSpan(ORIGEN_SKIN), text2.indexOf(":") + 1, text2.indexOf(ResourceUtils.getString(R.string.goods_details_single_inte)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		orderDetailsTatolPriceTv.setText(spannableString2);
	}
	/**
	 * find视图
	 */
	private void findView(){
		// Looks up every view field in the layout set in onCreate, so it cannot run before
		// setContentView.
		placeView = findViewById(R.id.place_view);
		orderdetailsInformationTv = (TextView)findViewById(R.id.orderdetails_information_tv);
		odrserdetailsAddressTv = (TextView)findViewById(R.id.odrserdetails_address_tv);
		orderdetailsCommentTv = (TextView)findViewById(R.id.orderdetails_comment_tv);
		goodsDetatilsExchangeInformationLayout = (LinearLayout)findViewById(R.id.goods_detatils_exchange_information_layout);
		orderdetailsExchangeSucTv = (SkinTextView)findViewById(R.id.orderdetails_exchange_suc_tv);
		ordertetailsToMyorder = (TextView)findViewById(R.id.ordertetails_to_myorder);
		ordertetailsToMaket = (TextView)findViewById(R.id.ordertetails_to_maket);
		ordertetailsExchangeSucChoice = (LinearLayout)findViewById(R.id.ordertetails_exchange_suc_choice);

		orderdetailsDispatchNumberTv = (TextView)findViewById(R.id.orderdetails_dispatch_number_tv);
		orderdetailsDispatchInformationTv = (TextView)findViewById(R.id.orderdetails_dispatch_information_tv);
		addressLvAddressEdit = (TextView)findViewById(R.id.address_lv_address_edit);
		addressLvAddressDelete = (TextView)findViewById(R.id.address_lv_address_delete);
		myoderLvItemState = (LinearLayout)findViewById(R.id.myoder_lv_item_state);
		orderDetailsPriceTv = (TextView)findViewById(R.id.orderdetails_price_tv);
		orderDetailsdStockTv = (TextView)findViewById(R.id.orderdetails_stock_tv);
		orderDetailsTatolPriceTv = (TextView)findViewById(R.id.orderdetails_tatol_price_tv);
		addressLvNameTv = (TextView)findViewById(R.id.address_lv_name_tv);
		addressLvPhoneNumTv = (TextView)findViewById(R.id.address_lv_phoneNum_tv);
		addressLvAddressTv = (TextView)findViewById(R.id.address_lv_address_tv);
		orderDetailsImg = (ImageView)findViewById(R.id.orderdetails_img);
		orderdetailsNameTv = (TextView)findViewById(R.id.orderdetails_name_tv);
		addressItemLayout = (RelativeLayout)findViewById(R.id.address_item_layout);
		myorderItemOderNo = (TextView) findViewById(R.id.myorder_item_odernum);
		myorderItemOderState = (TextView) findViewById(R.id.myorder_item_oderstate);
	}
	/**
	 * 去评论
	 */
	public void toComment(View view) {
		// Reads the goods id from myOrderBean, so this needs the bean from the intent; finish
		// closes this screen once the comment screen is started.
		Intent it = new Intent(this, CommentActivity.class);
		it.putExtra("goods_id", myOrderBean.getGoods_id());
		startActivity(it);
		finish();
	}

	/**
	 * 视图初始化 
	 */
	private void initView(){
		ordertetailsToMyorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// Both buttons open another screen and finish this one, so going back does not
				// return to this order.
				ActivityUtils.startActivity(OrderDetailsActivity.this, MyOrderActivity.class);
                finish();
            }
        });
        ordertetailsToMaket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				ActivityUtils.startActivity(OrderDetailsActivity.this, MaketActivity.class);
                finish();
            }
        });
		// Runs after the listeners are set; for type 2 it starts the network request.
		showLayout(type);
	}

	/**
	 * Created while the activity is constructed, so it handles messages on that thread's looper;
	 * this lets the worker thread in showLayout dismiss the dialog through it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			loadDialog.loadDialogDismiss();
		}
	};
	
	/**
	 * 显示不同的布局
	 */
	private void showLayout(int type){
		// Type 0 shows a loading dialog for about one second, type 1 shows the comment view, and
		// type 2 shows the success views and requests the details; other values change nothing.
		switch (type) {
		case 0://兑换
			layoutSwitcher(View.VISIBLE, View.GONE, View.GONE);
			loadDialog = new BaseLoadDialog();
			loadDialog.createLoadDialog(this);
			loadDialog.loadHint(ResourceUtils.getString(R.string.waitting));
			loadDialog.loadDialogShow();
			maketTitleNameTv.setText(ResourceUtils.getString(R.string.order_details));
			// Sleeps off the UI thread, then posts an empty message so the dismissal runs on the
			// handler's thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						handler.obtainMessage().sendToTarget();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;
		case 1://我的兑换
			layoutSwitcher(View.GONE, View.VISIBLE, View.GONE);
			maketTitleNameTv.setText(ResourceUtils.getString(R.string.order_details));
			break;
		case 2://兑换成功
			layoutSwitcher(View.GONE, View.GONE, View.VISIBLE);
			orderdetailsDispatchNumberTv.setVisibility(View.GONE);
			myoderLvItemState.setVisibility(View.GONE);
			maketTitleNameTv.setText(ResourceUtils.getString(R.string.finish_exchange));
			NetRequest();
			break;
		default:
			break;
		}
	}
	/**
	 * 网络请求
	 */
	private void NetRequest() {
		// The order_no extra is sent as the order_id parameter, together with the parameters from
		// sidParams.
		String orderDetailsUrl = RequestTask.getUrl("mall/orderDeatil");
		if(PhoneUtils.isNetworkOk(this)){
			Map<String, Object> map = BaseRequestParams.sidParams();
			map.put("order_id",order_no);
			RequestTask.task(orderDetailsUrl, map, orderHandler);
		}else{
			// Without a network only a toast appears and no request is made, so the fields keep
			// what setText put there.
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	/**
	 * 请求数据
	 */
	private MallHandler orderHandler = new MallHandler() {
		// Only the success callback acts; the cache, error, start and new-data callbacks leave the
		// view as it is.
		@Override
		protected void handlerCache() {

		}

		@Override
		protected void handlerError() {

		}

		@Override
		protected void handlerStart() {

		}

		@Override
		protected void handlerNewData() {

		}

		@Override
		public void handlerSuc(String value) {
			// Parses the reply body into the bean and redraws every field from it.
			sucOrderDetailsBean = JSON.parseObject(value, SucOrderDetailsBean.class);
			setScuText();
		}
	};

	/**
	 * 基础布局转换
	 */
	private void layoutSwitcher(int visible, int goneComment, int goneExchange) {
		// goneComment drives the comment view and goneExchange drives both success views; the
		// address edit and delete controls are hidden in every mode.
		orderdetailsCommentTv.setVisibility(goneComment);
		orderdetailsExchangeSucTv.setVisibility(goneExchange);
		ordertetailsExchangeSucChoice.setVisibility(goneExchange);
		addressLvAddressEdit.setVisibility(View.GONE);
		addressLvAddressDelete.setVisibility(View.GONE);
		// The exchange information block shows when either argument is VISIBLE: types 1 and 2 show
		// it, and type 0 hides it.
		if (goneComment == View.VISIBLE || goneExchange == View.VISIBLE){
			goodsDetatilsExchangeInformationLayout.setVisibility(View.VISIBLE);
		}else{
			goodsDetatilsExchangeInformationLayout.setVisibility(View.GONE);
		}

	}
}
