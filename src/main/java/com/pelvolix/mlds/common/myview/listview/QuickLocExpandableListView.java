/*
 * Expandable list that pins a copy of the current group's header in a popup at the list's top
 * while scrolling. The list is its own scroll listener. Each onScroll records the list's window
 * position, finds the group and child at the top edge, and rebuilds the popup from the adapter's
 * group view when that group index changes. _groupIndex holds the pinned group, with -1 meaning
 * none, and detaching dismisses the popup. Tapping the pinned header collapses its group.
 */
package com.pelvolix.mlds.common.myview.listview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

public class QuickLocExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
	

	private Context context;
	public PopupWindow groupPop;
	private View _groupLayout;
	private int[] location = new int[2];
	public int _groupIndex = -1;

	public QuickLocExpandableListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public QuickLocExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	



	public QuickLocExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
	};

	@Override
	protected void onDetachedFromWindow() {
		if (groupPop.isShowing()) {
			groupPop.dismiss();
		}
		// The next scroll after reattaching shows the floating header again.
		_groupIndex = -1;
		super.onDetachedFromWindow();
	}

	private void init() {
		// This listener drives the pinning; if outside code later calls setOnScrollListener, the
		// pinning stops.
		super.setOnScrollListener(this);
		groupPop = new PopupWindow(context);
		groupPop.setBackgroundDrawable(new BitmapDrawable());
		groupPop.setWidth(LayoutParams.MATCH_PARENT);
		groupPop.setHeight(LayoutParams.WRAP_CONTENT);
		groupPop.setOutsideTouchable(false);
		// Build.VERSION.SDK is the API level as a string, and overscroll mode exists from level 9
		// on.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			this.setOverScrollMode(OVER_SCROLL_NEVER);
		}

	}

	private void getLocation() {
		getLocationInWindow(location);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		getLocation();
		// Gets the flat position of the row at the list's top-left corner.
		int groupPos = view.pointToPosition(0, 0);
		if (groupPos != INVALID_POSITION) {
			long pos = ((QuickLocExpandableListView) view).getExpandableListPosition(groupPos);

			groupPos = ExpandableListView.getPackedPositionGroup(pos);

			// A negative child means the top row is a group header itself, so nothing is pinned;
			// for example, group 2's header at the top gives child -1 and then groupPos -1.
			int childPos = ExpandableListView.getPackedPositionChild(pos);
			if (childPos < 0) {
				groupPos = -1;
			}
			// This branch runs when the list scrolls back to an earlier group or onto a header;
			// the popup is rebuilt only if a real group remains.
			if (groupPos < _groupIndex) {
				_groupIndex = groupPos;
				if (groupPop.isShowing()) {
					groupPop.dismiss();
				}
				if (_groupIndex != -1 && !groupPop.isShowing()) {
					_groupLayout = updateGroupPop(_groupIndex);
				}

			} else if (groupPos > _groupIndex) {
				// A later group reached while scrolling down replaces the popup content; an
				// unchanged index does nothing.
				_groupIndex = groupPos;
		
				_groupLayout = updateGroupPop(_groupIndex);
			}
			
		}
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}

	private View updateGroupPop(final int groupPos) {
		// Passing null for convertView and parent makes the adapter build a new header view each
		// time.
		View groupView=getExpandableListAdapter().getGroupView(groupPos, true, null,
					null);
		groupView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				collapseGroup(groupPos);
				
			}
		});
			
		// The popup is dismissed first because a PopupWindow that is already showing ignores
		// showAtLocation.
		this.groupPop.dismiss();

		this.groupPop.setContentView(groupView);
		
		// The popup is placed at the coordinates from the last getLocation call, which is the
		// list's own top-left corner in the window.
		this.groupPop.showAtLocation(
				(View) this.getParent(), Gravity.TOP, location[0],
				location[1]);

		return groupView;
	}

	
	
	/**
	 * Shows the popup again at the last recorded position with the content it already holds.
	 */
	public void showPupwindow() {
		this.groupPop.showAtLocation(
				(View) this.getParent(), Gravity.TOP, location[0],
				location[1]);
		
	}
}
