/*
 * Shows one tab of the message list in a pull-to-refresh list, driven by a MessageController that
 * shares this fragment's list, adapter and root view. The tab is told apart by getFragTag(), and
 * only the "all" tab requests data when events are set up. Tapping an item records its index and
 * bean, then requests the message detail through requestHandle, whose success callback opens
 * MessageDetailActivity and updates the item's read state. A long press opens a popup offering
 * deletion, and the back key closes that popup before it closes the activity.
 */
package com.pelvolix.mlds.business.message.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;
import com.pelvolix.mlds.business.message.adapter.MessageAdapter;
import com.pelvolix.mlds.business.message.bean.MessageDetailBean;
import com.pelvolix.mlds.business.message.bean.MessageListBean;
import com.pelvolix.mlds.business.message.controller.MessageController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息fragment中各页面
 */
public class MessageBFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack, AdapterView.OnItemLongClickListener{

	// fragment 主view
	private PullToRefreshListView rListView;
	private ListView mListView;

	// controller
	private MessageController controller;
	// UI适配器
	private MessageAdapter adapter;
	/**
	 * Shared with the adapter and, through setUIDao, the controller; entries are cast to
	 * MessageListBean when read here.
	 */
	private List<Object> list;

	private MessageActivity activity;
	private BaseLoadRequestHandler requestHandle;
	/**
	 * Set in onItemClick and read in onSuccess, so a detail response is applied to whichever item
	 * was tapped last.
	 */
	private MessageListBean currentBean;

	private int currItemPosition;

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		ll_one=(LinearLayout) baseView.findViewById(R.id.ll_one);
		mListView= rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		activity = (MessageActivity) getActivity();
		list = new ArrayList<Object>();
		adapter = new MessageAdapter(activity, list,this);
		controller = new MessageController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		Log.d("msgdev","getFragTag()="+getFragTag());
		 // Tabs other than "all" make no data request here.
		 if (getFragTag().equals(getString(R.string.message_fragment_tag_all))) {
			controller.requestData(controller.getDao());
		}
		
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);

		// onItemClick passes this handler to the controller, and because this fragment is its
		// callback, the results arrive in onSuccess.
		requestHandle = new BaseLoadRequestHandler(activity, this);
	}

	/**
	 * 访问消息详情成功回调
	 */
	@Override
	public void onSuccess(Map<String, Object> map, String resultString) {
		MessageDetailBean detailBean = controller.parseDetailBean(resultString);

		// A null bean opens no page and shows the request-exception toast from the else branch.
		if (detailBean != null) {
			ActivityUtils.startActivity(activity, MessageDetailActivity.class,
					detailBean);

			// On the unread tab the adapter gets the tapped bean with a true flag; on the all tab
			// only an item with status "1" is set to "0", after the message action broadcast is
			// sent.
			if (getFragTag().equals(preStr(R.string.message_fragment_tag_unread))) {
				adapter.notifyDataSetChanged(
						(MessageListBean)list.get(currItemPosition), true);
			}
			else if (getFragTag().equals(preStr(R.string.message_fragment_tag_all))) {
				if (currentBean != null && currentBean.getStatus().equals("1")) {
					activity.sendBroadcast(new Intent(
							"com.pelvolix.mlds.business.action.message"));
					
					((MessageListBean)list.get(currItemPosition)).setStatus("0");
					adapter.notifyDataSetChanged();
				}
			}
		}
		else{
			ToastUtils.show(activity, preStr(R.string.common_request_exception));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While a row's left-delete view is open, taps are ignored.
		if (!LeftDeleteView.deleteOpen) {
			// The ListView position is one ahead of the list index: position 3 reads list.get(2).
			// onItemLongClick uses the same shift.
			currItemPosition= position-1;
			currentBean = (MessageListBean) list.get(currItemPosition);
			String messageId = currentBean.getMy_id();
			if(StringUtils.isEmpty(messageId)){
				ToastUtils.show(activity, preStr(R.string.failed_to_get_data));
				return;
			}
			
			controller.requestMessageDetail(requestHandle, messageId);
		}
	}

	public ListView getmListView() {
		return mListView;
	}

	public List<Object> getList() {
		return list;
	}

	public MessageAdapter getAdapter() {
		return adapter;
	}

	public MessageController getController() {
		return controller;
	}

	@Override
	public void refreshCarchData() {
		// The read tab always redraws from the controller's list view; other tabs do so only when
		// cached data exists and refreshCarchData is still false, and setting the flag limits that
		// to one time.
		if (getFragTag().equals(preStr(R.string.message_fragment_tag_read))) {
			controller.getBaseListView().refreshCarchData();
		} else if (!refreshCarchData) {//首次加载时先显示缓存数据
			if (controller.getBaseListView().isHasCarchData()) {
				refreshCarchData = true;
				controller.getBaseListView().refreshCarchData();
			}
		}

	}

	@Override
	public void onDestroy() {
		// The controller's cache is saved before super.onDestroy runs.
		controller.saveCacheData();
		super.onDestroy();
	}
	
	/**
	 * Kept as a field so that onKeyDown can check whether the popup is showing; a new one is made
	 * on each long press.
	 */
	PopupWindow popupWindow;
	private LinearLayout ll_one;
	
	/**
     * 长按列表某一消息
     */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		showPopWindow((MessageListBean) (list.get(position-1)));
		
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	private void showPopWindow(final MessageListBean messageListBean) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_msg_list, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Tapping the content text deletes the message; tapping the surrounding ll_bg only closes
        // the popup.
        TextView content=(TextView) contentView.findViewById(R.id.content);
        LinearLayout ll_bg=(LinearLayout) contentView.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
        content.setText("删除该消息");
        content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The popup is dismissed before the id check, so an empty id closes it and then
				// only shows a toast.
				if(StringUtils.isEmpty(messageListBean.getMy_id())){
					ToastUtils.show(getActivity(), ResourceUtils.getString( R.string.failed_to_get_data));
					return;
				}
				controller.sendDeleteRequest(messageListBean);
			}
		});
        
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
      //设置背景半透明
      		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
      		// Dims the window to alpha 0.4 while the popup is up; the dismiss listener sets 1.0
      		// again on every dismissal path.
      		lp.alpha=0.4f;
      		getActivity().getWindow().setAttributes(lp);
      		 popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      			@Override
      			public void onDismiss() {
      				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
      				lp.alpha=1.0f;
      				getActivity().getWindow().setAttributes(lp);
      			}
      		});
        popupWindow.showAtLocation(ll_one, Gravity.CENTER, 0, 0);
	}
	/**
	 * Returns true for every key code, so each key is reported as handled; back closes an open
	 * popup, and only when none is showing does it finish the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				if(getActivity()!=null){
					getActivity().finish();
				}
			}
        }
		return true;
	}

	@Override
	public int getLayout() {
		return R.layout.activity_msg_list;
	}
}
