/*
 * Gives list adapters a shortcut for binding rows. getView obtains a SimpleViewHolder for the row,
 * stores it and the row position in fields, and then calls the subclass's initEvent with that
 * row's item. Inside initEvent the subclass fetches row views through typed helpers such as
 * TextView(id) or ImageView(id), all reading from the stored holder, and loads images through the
 * ImageLoadDefault overloads. The helpers only point at the right row during that callback,
 * because the next getView call replaces the fields.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.view.SkinTextView;
import com.pelvolix.mlds.business.maket.view.goodsDetails.RoundImageView;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 通用列表适配器基类，通过SimpleViewHolder获取条目中的各个view
 */
public abstract class SimpleBaseAdapter extends ListAdapter {
	/**
	 * Holder and position of the row currently being bound; every getView call overwrites them.
	 */
	protected SimpleViewHolder holder;
	protected int position;

	private ModelBean modelBean;

	public SimpleBaseAdapter(Context mContext, List<?> mList) {
		super(mContext, mList);
	}
	
	/**
	 * Layout resource id passed to SimpleViewHolder.get for each row.
	 */
	public abstract int getLayout();
	public abstract void initEvent(Object obj);

	@Override
	public View inflate(){
		return null;
	}

	public View getLayoutView(){
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled convertView goes to SimpleViewHolder.get together with the layout id, and
		// the returned holder's convert view is what the list shows.
		holder = SimpleViewHolder.get(context, convertView, parent,getLayout(), position);
		this.position = position;

		// initEvent must be called after holder and position are assigned, because the view
		// helpers read the holder field.
		initEvent(getItem(position));
		return holder.getConvertView();
	}
	
	/**
	 * 获取某一个view
	 * @param viewId
	 * @return
	 */
	protected View View(int viewId) {
		return holder.getView(viewId);
	}

	/**
	 * Each typed helper is a plain cast of View(id), so asking for a view of the wrong type throws
	 * ClassCastException.
	 */
	protected TextView TextView(int viewId) {
		return (TextView) View(viewId);
	}

	protected Button Button(int viewId) {
		return (Button) View(viewId);
	}

	protected EditText EditText(int viewId) {
		return (EditText) View(viewId);
	}

	protected ImageView ImageView(int viewId) {
		return (ImageView) View(viewId);
	}

	protected RoundImageView RoundImageView(int viewId) {
		return (RoundImageView) View(viewId);
	}


	protected ProgressBar ProgressBar(int viewId) {
		return (ProgressBar) View(viewId);
	}

	protected RatingBar RatingBar(int viewId) {
		return (RatingBar) View(viewId);
	}

	protected RadioButton RadioButton(int viewId) {
		return (RadioButton) View(viewId);
	}

	/**
	 * view 的扩展区
	 */
	protected CheckBox CheckBox(int checkboxId) {
		return (CheckBox) View(checkboxId);
	}
	protected SkinTextView SkinTextView(int skinTextViewId) {
		return (SkinTextView) View(skinTextViewId);
	}
	protected LinearLayout LinearLayout(int id) {
		return (LinearLayout) View(id);
	}

	protected GridView GridView(int id) {
		return (GridView) View(id);
	}
	protected RelativeLayout RelativeLayout(int id) {
		return (RelativeLayout) View(id);
	}
	
	/**
	 * 获取图片对象，并设置默认加载图片
	 * @param viewId
	 * @param imgResId
	 * @param urlStr
	 */
	protected void ImageLoadDefault(int viewId, int imgResId, String urlStr) {
		// One drawable is used for the empty-URL, loading and failure states alike.
		ImageLoadDefault(viewId,imgResId,imgResId,imgResId, urlStr);
	}
	/**
	 * 获取图片对象，并设置默认加载图片
	 * @param viewId
	 * @param imgResId
	 * @param urlStr
	 * @param round
	 */
	protected void ImageLoadDefault(int viewId, int imgResId, String urlStr, int round) {
		ImageLoadDefault(viewId,imgResId,imgResId,imgResId, urlStr,round);
	}
	/**
	 * 获取图片对象，并设置默认加载图片
	 * @param viewId
	 * @param emptyUriId
	 * @param loadingId
	 * @param failureId
	 * @param urlStr
	 */
	protected void ImageLoadDefault(int viewId, int emptyUriId, int loadingId, int failureId,String urlStr) {
		ZXYApplication.imageLoader.displayImage(urlStr, ImageView(viewId), ImageLoaderHelper.configDisplay(emptyUriId,loadingId,failureId));
	}

	/**
	 * 获取图片对象，并设置默认加载图片
	 * @param viewId
	 * @param emptyUriId
	 * @param loadingId
	 * @param failureId
	 * @param urlStr
	 * @param round dimens资源id
	 */
	protected void ImageLoadDefault(int viewId, int emptyUriId, int loadingId, int failureId, String urlStr, int round) {
		// round is a dimens resource id; its size from ResourceUtils.getDimens is truncated to an
		// int before being passed to configDisplay.
		ZXYApplication.imageLoader.displayImage(urlStr, ImageView(viewId), ImageLoaderHelper.configDisplay(emptyUriId,loadingId,failureId,(int)ResourceUtils.getDimens(round)));
	}

	public void updateViewStatus(List<?> list) {

	}

	protected String preStr(int id){
		return ResourceUtils.getString(id);
	}

	/**
	 * Holds one ModelBean per adapter, not per row, which getModelBen reads back.
	 */
	public void setModelBean(ModelBean modelBean) {
		this.modelBean = modelBean;
	}

	public ModelBean getModelBen() {
		return modelBean;
	}
}
