/*
 * Fetches the data for one product's detail page and keeps it in a shared singleton.
 * refreshNetRequest chains mall/productDetail and then page 1 of mall/commentList. When that
 * finishes, it either opens GoodsDetailsActivity or, if the stored context already is that
 * activity, calls describeCallBack and commentCallBack(true). setGoodsId must be called first,
 * because every request reads goodsId at send time.
 */
package com.pelvolix.mlds.business.maket.controller;

import android.content.Context;
import android.content.Intent;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.bean.GdDescribeBean;
import com.pelvolix.mlds.business.maket.view.goodsDetails.GoodsDetailsActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.MallRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的数据：商品介绍（mall/productDetail）与评论（mall/commentList，每页 5 条）。
 * <p>
 * refreshNetRequest 重新取介绍和第一页评论：从其他页面发起时，取回后打开商品详情页；
 * 在商品详情页内发起时，取回后通知该页刷新。loadMoreNetRequest 取下一页评论，
 * getCommentBeen() 返回最近一次取回的那一页。
 */
public class GdNetRequestController {

	/**
	 * Created lazily and without locking. Callbacks run on the main looper.
	 */
	private static GdNetRequestController instance;

	/**
	 * Product whose data is fetched. It is also passed as the "goods_id" extra when the detail
	 * page is opened.
	 */
	private String goodsId;
	private Context context;
	/**
	 * Current comment page. refreshNetRequest resets it to 1, and loadMoreNetRequest raises it
	 * before sending.
	 */
	private int pageNumber = 1;
	/**
	 * Starts empty and is replaced only when the response parses to a non-null bean.
	 */
	private GdDescribeBean gdDescribeBean = new GdDescribeBean();
	/**
	 * Holds only the most recently fetched page, not the accumulated comments. The detail page
	 * must append pages itself when commentCallBack(false) arrives.
	 */
	private List<DisBean> commentBeen = new ArrayList<DisBean>();

	private GdNetRequestController() {
	}

	public static GdNetRequestController singleInstance() {
		if (instance == null) {
			instance = new GdNetRequestController();
		}
		return instance;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * 重新取商品介绍与第一页评论
	 */
	public void refreshNetRequest(Context context) {
		// Its type decides in commentHandler whether to refresh in place or open the detail page.
		this.context = context;
		pageNumber = 1;
		RequestTask.task(RequestTask.getUrl("mall/productDetail"),
				MallRequestParams.goodsDetailsDescribe(goodsId), describeHandler);
	}

	/**
	 * 取下一页评论
	 */
	public void loadMoreNetRequest(Context context) {
		this.context = context;
		// Raised before sending. moreCommentHandler lowers it again on an empty page or an error.
		pageNumber++;
		RequestTask.task(RequestTask.getUrl("mall/commentList"),
				MallRequestParams.goodsComment(goodsId, pageNumber), moreCommentHandler);
	}

	public GdDescribeBean getGdDescribeBean() {
		return gdDescribeBean;
	}

	public List<DisBean> getCommentBeen() {
		return commentBeen;
	}

	private void onFail() {
		ToastUtils.show(context, ResourceUtils.getString(R.string.common_request_exception));
	}

	/** 商品介绍，然后取第一页评论 */
	private MallHandler describeHandler = new MallHandler() {
		@Override
		public void handlerSuc(String value) {
			// A parse failure keeps the previous description but still requests the comments.
			GdDescribeBean bean = JsonUtils.parseToObjectBean(value, GdDescribeBean.class);
			if (bean != null) {
				gdDescribeBean = bean;
			}
			// Always asks for page 1, matching the reset in refreshNetRequest.
			RequestTask.task(RequestTask.getUrl("mall/commentList"),
					MallRequestParams.goodsComment(goodsId, 1), commentHandler);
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

	/** 第一页评论：在详情页内则通知刷新，否则打开详情页 */
	private MallHandler commentHandler = new MallHandler() {
		@Override
		public void handlerSuc(String value) {
			commentBeen = JsonUtils.parseToPathCourseList(value, DisBean.class);
			// Inside the detail page, it refreshes the description first and then the comments
			// with true for a fresh list. From any other context, it opens the page instead, with
			// no extra callback.
			if (context instanceof GoodsDetailsActivity) {
				((GoodsDetailsActivity) context).describeCallBack();
				((GoodsDetailsActivity) context).commentCallBack(true);
			} else {
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				intent.putExtra("goods_id", goodsId);
				context.startActivity(intent);
			}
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

	/** 下一页评论：没有取到时页码退回 */
	private MallHandler moreCommentHandler = new MallHandler() {
		@Override
		public void handlerSuc(String value) {
			commentBeen = JsonUtils.parseToPathCourseList(value, DisBean.class);
			// Example: if page 4 is empty, pageNumber returns to 3, so the next load asks for page
			// 4 again.
			if (commentBeen.isEmpty()) {
				pageNumber--;
			}
			// Callbacks only reach GoodsDetailsActivity. From any other context, the page is
			// stored and nothing is notified.
			if (context instanceof GoodsDetailsActivity) {
				((GoodsDetailsActivity) context).commentCallBack(false);
			}
		}

		@Override
		protected void handlerStart() {
		}

		@Override
		protected void handlerError() {
			// Undoes the increment from loadMoreNetRequest so a retry asks for the same page.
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
}
