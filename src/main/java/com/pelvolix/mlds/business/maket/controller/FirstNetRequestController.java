/*
 * Loads and caches every piece of the mall home page in one shared singleton. startRequest runs a
 * fixed chain: mall/indexInfo, then mall/findGoodsType, then page 1 of mall/findGoodsByType. Each
 * handler stores its result in a field and calls notifyFirstPage. While a start Bundle is pending,
 * those notifications are held back until the goods arrive, and then MaketActivity opens.
 * Otherwise they go to the registered IadapteData. loadMore and filterNetRequest are separate
 * requests that read the same filter bean and page counter.
 */
package com.pelvolix.mlds.business.maket.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.business.maket.bean.FilterBean;
import com.pelvolix.mlds.business.maket.bean.FirstClassBean;
import com.pelvolix.mlds.business.maket.bean.FirstPageGoodsBean;
import com.pelvolix.mlds.business.maket.bean.FirstPageRequestBean;
import com.pelvolix.mlds.business.maket.bean.MaketBannerBean;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.MallRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页的数据：积分与订单数、轮播图（mall/indexInfo），一级分类（mall/findGoodsType），
 * 商品列表（mall/findGoodsByType，每页 10 个），筛选分类（mall/findGoodsType 带一级分类）。
 * <p>
 * 从其他页面进入时（startRequest 带 Bundle），数据全部取回后打开商城首页；
 * 在商城首页内刷新时，结果通过 adapteData(类型, 是否重新加载) 交给首页：0 头部、1 筛选、2 商品，
 * 请求失败时类型为 -1，首页只结束刷新状态。
 */
public class FirstNetRequestController {

	/**
	 * Page size sent with every goods request.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Codes passed as the first argument of adapteData. TYPE_FAIL also drops a pending start
	 * Bundle.
	 */
	private static final int TYPE_FAIL = -1;
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_FILTER = 1;
	private static final int TYPE_GOODS = 2;

	/**
	 * Created lazily and without locking. The handlers run on the main looper, so calls are
	 * expected from the main thread.
	 */
	private static FirstNetRequestController instance;

	/**
	 * Current filter state (type id, point range, sort orders). It is final and exposed through a
	 * getter, so callers change it in place and the next request reads it.
	 */
	private final FirstPageRequestBean firstPageRequestBean = new FirstPageRequestBean();
	private IadapteData fistPageAdapter;
	private Context context;
	/** 不为空时：数据取回后用它打开商城首页 */
	private Bundle startBundle;
	/**
	 * Page of goods last requested. loadMore raises it before sending, and moreGoodsHandler lowers
	 * it again when the page is empty or fails.
	 */
	private int pageNumber = 1;

	private int point;
	private int orderCount;
	/**
	 * Each list is replaced by a new object on every response, never changed in place. A reference
	 * taken from a getter earlier therefore keeps its old content.
	 */
	private List<MaketBannerBean> maketBannerBeen = new ArrayList<MaketBannerBean>();
	private List<FirstClassBean> firstClassBeens = new ArrayList<FirstClassBean>();
	private List<FirstPageGoodsBean> firstPageGoodsBeen = new ArrayList<FirstPageGoodsBean>();
	private List<FilterBean> filterBeen = new ArrayList<FilterBean>();

	private FirstNetRequestController() {
	}

	public static FirstNetRequestController singleInstance() {
		if (instance == null) {
			instance = new FirstNetRequestController();
		}
		return instance;
	}

	/**
	 * 商城首页把自己交给这里接收刷新结果
	 */
	public void setFistPageAdapter(IadapteData adapter) {
		this.fistPageAdapter = adapter;
	}

	public FirstPageRequestBean getFirstPageRequestBean() {
		return firstPageRequestBean;
	}

	/**
	 * 重新加载首页的全部数据（商品从第一页开始）。
	 *
	 * @param context 发起的页面
	 * @param bundle  不为空时，加载完成后打开商城首页，bundle 作为它的参数（如 titleShowName）
	 */
	public void startRequest(Context context, Bundle bundle) {
		// Kept for toasts and for starting MaketActivity. filterNetRequest does not update it, so
		// its failures toast on the last context set here or in loadMore.
		this.context = context;
		this.startBundle = bundle;
		// Entering from another page clears all filters. The empty type id then makes classHandler
		// select the first class.
		if (bundle != null) {
			// 从外部进入商城：从默认分类开始
			firstPageRequestBean.setType_id("");
			firstPageRequestBean.setMinPoint("");
			firstPageRequestBean.setMaxPoint("");
			firstPageRequestBean.setTimeSort("");
			firstPageRequestBean.setPointSort("");
		}
		// Only the first request is sent here. classHandler and goodsHandler send the rest of the
		// chain.
		RequestTask.task(RequestTask.getUrl("mall/indexInfo"), MallRequestParams.firstPageNormalData(), normalHandler);
	}

	/**
	 * 加载下一页商品
	 */
	public void loadMore(Context context) {
		this.context = context;
		// Raised before sending. If this request fails or returns nothing, moreGoodsHandler undoes
		// it.
		pageNumber++;
		requestGoods(false);
	}

	/**
	 * 取当前一级分类下的筛选分类
	 */
	public void filterNetRequest() {
		RequestTask.task(RequestTask.getUrl("mall/findGoodsType"),
				MallRequestParams.firstPageFilterData(firstPageRequestBean.getType_id()), filterHandler);
	}

	private void requestGoods(boolean isFresh) {
		// A fresh load always restarts at page 1, and the result replaces the list instead of
		// being appended.
		if (isFresh) {
			pageNumber = 1;
		}
		RequestTask.task(RequestTask.getUrl("mall/findGoodsByType"),
				MallRequestParams.firstPageGoodsData(firstPageRequestBean.getType_id(),
						firstPageRequestBean.getMinPoint(), firstPageRequestBean.getMaxPoint(),
						PAGE_SIZE, pageNumber, firstPageRequestBean.getTimeSort(),
						firstPageRequestBean.getPointSort()),
				isFresh ? goodsHandler : moreGoodsHandler);
	}

	/**
	 * 把结果交给商城首页；从外部进入时改为打开商城首页
	 */
	private void notifyFirstPage(int type, boolean isFresh) {
		// With a pending Bundle, TYPE_NORMAL and TYPE_FILTER are ignored. TYPE_GOODS opens the
		// home page and TYPE_FAIL cancels the open. Clearing the Bundle before startActivity sends
		// later refreshes to the adapter instead of opening the page again.
		if (startBundle != null) {
			if (type == TYPE_GOODS) {
				Intent intent = new Intent(context, MaketActivity.class);
				intent.putExtras(startBundle);
				startBundle = null;
				context.startActivity(intent);
			} else if (type == TYPE_FAIL) {
				startBundle = null;
			}
			return;
		}
		// If no adapter is registered, the results are only stored in the fields.
		if (fistPageAdapter != null) {
			fistPageAdapter.adapteData(type, isFresh);
		}
	}

	private void onFail() {
		ToastUtils.show(context, ResourceUtils.getString(R.string.common_request_exception));
		// Always reports with isFresh true, including for a failed loadMore.
		notifyFirstPage(TYPE_FAIL, true);
	}

	/** 积分、订单数与轮播图，然后取一级分类（头部在一级分类取回后一起刷新） */
	private MallHandler normalHandler = new MallHandler() {
		@Override
		public void handlerSuc(String value) {
			// If the body does not parse, the previous point, order count and banners stay, and
			// the chain still continues to the class request.
			JSONObject json = JSON.parseObject(value);
			if (json != null) {
				point = json.getIntValue("point");
				orderCount = json.getIntValue("order_count");
				maketBannerBeen = JsonUtils.parseToObjectList(json.getString("banner"), MaketBannerBean.class);
			}
			// The class list is requested even when the index data was missing.
			RequestTask.task(RequestTask.getUrl("mall/findGoodsType"), MallRequestParams.firstPageNormalData(), classHandler);
		}

		@Override
		protected void handlerStart() {
		}

		@Override
		protected void handlerError() {
			onFail();
		}

		@Override
		protected void handlerCache() {
		}

		@Override
		protected void handlerNewData() {
		}
	};

	/** 一级分类，然后取商品第一页（没有选中分类时用第一个分类） */
	private MallHandler classHandler = new MallHandler() {
		@Override
		public void handlerSuc(String value) {
			firstClassBeens = JsonUtils.parseToObjectList(value, FirstClassBean.class);
			// Example: if type id is "" and the classes parse as [A, B], A's my_id becomes the
			// type id. If a class was already selected, it is kept. With no classes, the id stays
			// empty.
			if (TextUtils.isEmpty(firstPageRequestBean.getType_id()) && firstClassBeens.size() > 0) {
				firstPageRequestBean.setType_id(firstClassBeens.get(0).getMy_id());
			}
			// The header is reported before goods are requested, so it can refresh while the goods
			// load.
			notifyFirstPage(TYPE_NORMAL, true);
			requestGoods(true);
		}

		@Override
		protected void handlerStart() {
		}

		@Override
		protected void handlerError() {
			onFail();
		}

		@Override
		protected void handlerCache() {
		}

		@Override
		protected void handlerNewData() {
		}
	};

	/** 商品第一页：替换列表 */
	private MallHandler goodsHandler = new MallHandler() {
		@Override
		public void handlerSuc(String value) {
			// Page 1 replaces the whole goods list.
			firstPageGoodsBeen = JsonUtils.parseToPathCourseList(value, FirstPageGoodsBean.class);
			notifyFirstPage(TYPE_GOODS, true);
		}

		@Override
		protected void handlerStart() {
		}

		@Override
		protected void handlerError() {
			onFail();
		}

		@Override
		protected void handlerCache() {
		}

		@Override
		protected void handlerNewData() {
		}
	};

	/** 商品下一页：接在列表后面；没有取到时页码退回 */
	private MallHandler moreGoodsHandler = new MallHandler() {
		@Override
		public void handlerSuc(String value) {
			List<FirstPageGoodsBean> page = JsonUtils.parseToPathCourseList(value, FirstPageGoodsBean.class);
			// Example: if page 3 comes back empty, pageNumber returns to 2, so the next loadMore
			// asks for page 3 again.
			if (page.isEmpty()) {
				pageNumber--;
			}
			// The old list is copied and extended, so earlier references are left unchanged.
			List<FirstPageGoodsBean> all = new ArrayList<FirstPageGoodsBean>(firstPageGoodsBeen);
			all.addAll(page);
			firstPageGoodsBeen = all;
			notifyFirstPage(TYPE_GOODS, false);
		}

		@Override
		protected void handlerStart() {
		}

		@Override
		protected void handlerError() {
			// Undoes the increment from loadMore before reporting the failure.
			pageNumber--;
			onFail();
		}

		@Override
		protected void handlerCache() {
		}

		@Override
		protected void handlerNewData() {
		}
	};

	/** 筛选分类 */
	private MallHandler filterHandler = new MallHandler() {
		@Override
		public void handlerSuc(String value) {
			// Replaces the filter list, which is reported as TYPE_FILTER.
			filterBeen = JsonUtils.parseToObjectList(value, FilterBean.class);
			notifyFirstPage(TYPE_FILTER, true);
		}

		@Override
		protected void handlerStart() {
		}

		@Override
		protected void handlerError() {
			onFail();
		}

		@Override
		protected void handlerCache() {
		}

		@Override
		protected void handlerNewData() {
		}
	};

	public int getPoint() {
		return point;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public List<MaketBannerBean> getMaketBannerBeen() {
		return maketBannerBeen;
	}

	public List<FirstClassBean> getFirstClassBeens() {
		return firstClassBeens;
	}

	public List<FirstPageGoodsBean> getFirstPageGoodsBeen() {
		return firstPageGoodsBeen;
	}

	public List<FilterBean> getFilterBeen() {
		return filterBeen;
	}
}
