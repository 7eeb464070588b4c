/*
 * Builds a small popup with four clickable rows inflated from a layout: forwarding, comment,
 * praise and collect. show places it just to the left of an anchor view, centred vertically on it.
 * A click on any row dismisses the popup and passes the action item at a fixed index (0 to 3, in
 * that row order) to the registered listener. A click therefore needs four items added through
 * addAction in that order and a listener already set.
 */
package com.pelvolix.mlds.business.community.bean;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import java.util.ArrayList;

public class PopupWindowTitle extends PopupWindow {
	/**
	 * Gap in pixels between the popup's right edge and the anchor's left edge.
	 */
	protected final int LIST_PADDING = 10;
	private Rect mRect =new Rect();
	private final int[] mLocation =new int[2];
	private int mScreenWidth,mScreenHeight;
	private boolean mIsDirty;
	/**
	 * Gravity 0 (no gravity) makes showAtLocation measure the x and y offsets from the window's
	 * top-left corner.
	 */
	private int popupGravity =0;
	private OnItemOnClickListener mItemOnClickListener;
	private ArrayList<PopupWindowItem> mActionItems =new ArrayList();;
	private Context mContext;
	private RelativeLayout forwarding;
	private RelativeLayout comment;
	private RelativeLayout priase;
	private RelativeLayout collect_layout;
	private TextView praiseTxt;
	private TextView zan_one;
	private TextView collect;
	
	public TextView getPraiseTxt() {
		return praiseTxt;
	}

	public void setPraiseTxt(TextView praiseTxt) {
		this.praiseTxt = praiseTxt;
	}

	
	public TextView getZan_one() {
		return zan_one;
	}

	public RelativeLayout getPriase() {
		return priase;
	}

	public RelativeLayout getForwarding() {
		return forwarding;
	}

	public RelativeLayout getComment() {
		return comment;
	}

	public PopupWindowTitle(Context context) {
		this(context,ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT );
	}
	/**
	 * The popup is focusable and touchable outside, and it gets a non-null background so that a
	 * touch outside can dismiss it. The row views are looked up once here, and all four rows share
	 * one click listener.
	 */
	public PopupWindowTitle(Context context,int weight,int height) {
		this.mContext =context;
		setFocusable(true);//获取焦点
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(weight);
		setHeight(height);

		setBackgroundDrawable(new BitmapDrawable());
		View view =LayoutInflater.from(mContext).inflate(R.layout.comment_popu, null);
		setContentView(view);
		
		forwarding =(RelativeLayout)view.findViewById(R.id.forwarding_layout);
		comment =(RelativeLayout)view.findViewById(R.id.comments_layout);
		priase =(RelativeLayout)view.findViewById(R.id.praise_layout);
		collect_layout=(RelativeLayout)view.findViewById(R.id.collect_layout);
		
		praiseTxt =(TextView)view.findViewById(R.id.praise);
		zan_one =(TextView)view.findViewById(R.id.zan_one);
		collect=(TextView)view.findViewById(R.id.tv_collect);
		forwarding.setOnClickListener(onclick);
		comment.setOnClickListener(onclick);
		priase.setOnClickListener(onclick);
		collect_layout.setOnClickListener(onclick);
	}

	/**
	 * Example: anchor at screen (500, 300) with height 40, and the popup at WRAP_CONTENT measuring
	 * 200 by 60. Then x = 500 - 200 - 10 = 290 and y = 300 - (60 - 40) / 2 = 290, so the popup's
	 * right edge sits 10 px left of the anchor and the two share a vertical centre.
	 */
	public void show(View anchor) {
		anchor.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] +anchor.getWidth(), mLocation[1] +anchor.getHeight());
		
		Log.e("","333  " +getHeight());
		Log.e("","333  " +anchor.getHeight());
		Log.e("","333  " +getWidth());
		Log.e("","333  " +mLocation[1]);
		View content =getContentView();
		// The content has not been laid out before the first show, so it is measured with
		// UNSPECIFIED specs to get its natural size.
		content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// An explicit size is used only when it is positive; WRAP_CONTENT (-2) and MATCH_PARENT
		// (-1) fall back to the measured size.
		int popupWidth =getWidth() >0 ? getWidth() : content.getMeasuredWidth();
		int popupHeight =getHeight() >0 ? getHeight() : content.getMeasuredHeight();
		// shown to the left of the anchor, vertically centred on it
		showAtLocation(anchor,popupGravity,mLocation[0]-popupWidth-LIST_PADDING , mLocation[1]-((popupHeight-anchor.getHeight())/2));

	}

	/**
	 * Null items are ignored. The position in the list is the row index that onclick reports, so
	 * adding order matters.
	 */
	public void addAction(PopupWindowItem action) {
		if (action!=null) {
			mActionItems.add(action);
			mIsDirty=true;
		}
	}

	public void cleanAction() {
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty=true;
		}
	}

	/**
	 * An out-of-range position returns null instead of throwing.
	 */
	public PopupWindowItem getAction(int position) {
		if(position<0||position>=mActionItems.size()) return null;
		return mActionItems.get(position);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener =onItemOnClickListener;
	}

	/**
	 * Receives the clicked row's action item and its fixed index.
	 */
	public static interface OnItemOnClickListener{
		public void onItemClick(PopupWindowItem item,int position);
	}

	View.OnClickListener onclick =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before the listener runs, so the listener acts on a closed
			// popup.
			dismiss();
			switch (v.getId()) {
			case R.id.forwarding_layout:
				mItemOnClickListener.onItemClick(mActionItems.get(0),0);
				break;
				case R.id.comments_layout:
					mItemOnClickListener.onItemClick(mActionItems.get(1),1);
					break;
				case R.id.praise_layout:
					mItemOnClickListener.onItemClick(mActionItems.get(2),2);
				break;
				case R.id.collect_layout:
					mItemOnClickListener.onItemClick(mActionItems.get(3),3);
				break;

			default:
				break;
			}
		}
	};

	public RelativeLayout getCollect_layout() {
		return collect_layout;
	}
	
	public void setCollect_layout(RelativeLayout collect_layout) {
		this.collect_layout = collect_layout;
	}
	
	public TextView getCollect() {
		return collect;
	}
	
	public void setCollect(TextView collect) {
		this.collect = collect;
	}
}
