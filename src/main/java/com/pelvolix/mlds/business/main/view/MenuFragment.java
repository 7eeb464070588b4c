/*
 * Builds and drives the side menu of the main screen, and opens the personal page from the head
 * image. onCreateView inflates the layout, then initView finds the child views and initEvent fills
 * the list from resource arrays, so that order matters. The titles, fragment class names, tags and
 * titles are read as parallel arrays: a row's position indexes all of them. Item clicks either
 * open MessageActivity or ask FragmentController to switch to the fragment at that index. A head
 * click sends a personal-info request whose replies reach mHandler, which caches a PersonBean
 * through LitePal and falls back to the cached row when offline or on failure.
 */
package com.pelvolix.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.adapter.MenuListAdapter;
import com.pelvolix.mlds.business.main.bean.MenuBean;
import com.pelvolix.mlds.business.main.controller.FragmentController;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.person.view.PersonActivity;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.myview.popupwindow.OpenOfflinePopWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/***
 * 主界面菜单fragment
 * 
 ***/
public class MenuFragment extends BaseFragment implements View.OnClickListener, NetWorkReceiverImpl, AdapterView.OnItemClickListener {

	/**
	 * These two rows are exposed to other classes through getMessageLayout and getSettingLayout.
	 */
	private RelativeLayout messageLayout; // 消息的layout布局
	private RelativeLayout settingLayout; // 设置的layout布局

	private ImageView message_icon; // 消息图标
	private ListView menuList; // 菜单列表
	private MenuListAdapter menuAdapter; // 菜单
	private PersonHeadView person_head;
	private TextView person_text_name;

	/**
	 * Created in initEvent and shown or dismissed only by mHandler while the personal-info request
	 * runs.
	 */
	public BaseLoadDialog loadDialog = null; // 进度条

	/** 菜单名称数组 **/
	private String[] menuTitles;
	/**
	 * 模块数量
	 **/
	private int modelCount;
	/**
	 * 菜单的图标数据源
	 **/
	private TypedArray typeArray;
	/**
	 * fragment类的完整名称
	 **/
	private String[] fragClassNames;
	/**
	 * 菜单数据 name,icon
	 **/
	private List<MenuBean> menuBeans;

	private Context mContext;
	/**
	 * Root of the inflated layout; initView looks up every child view in it, so it must be set
	 * first.
	 */
	private View baseView;
	
	private String[] fragmentTag;
	
	/**
	 * Read from the same array as menuTitles, so index i gives the same text as row i.
	 */
	private String[] fragmentTitle;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// The views are found before initEvent runs, because initEvent uses them right away.
		baseView = inflater.inflate(R.layout.main_fragment_menu, null);
		initView();
		initEvent();
		return baseView;
	}

	private void initView() {
		menuList = (ListView) baseView.findViewById(R.id.left_menu);
		person_head = (PersonHeadView) baseView.findViewById(R.id.main_menu_head);
		person_text_name = ((TextView) baseView.findViewById(R.id.person_text_name));
		messageLayout = (RelativeLayout) baseView.findViewById(R.id.messageLayout);
		settingLayout = (RelativeLayout) baseView.findViewById(R.id.settingLayout);
		message_icon = (ImageView) baseView.findViewById(R.id.message_icon);
	}

	private void initEvent() {
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(getActivity());

		// Build.VERSION.SDK is a string, so it is parsed before comparing with API level 9.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			menuList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		// Each array must have at least as many entries as the menu titles, because createFragment
		// indexes them by row position.
		fragClassNames = ResourceUtils
				.getStringArray(R.array.menu_fragment_ClassName);
		fragmentTag = ResourceUtils.getStringArray(R.array.main_menu_fragment_tag);
		fragmentTitle = ResourceUtils.getStringArray(R.array.menu_item);
		// 设置adapter
		setMenuData();
		menuAdapter = new MenuListAdapter(mContext, menuBeans, this);
		// The first row is highlighted before the user clicks anything.
		menuAdapter.setSelectItem(0);
		menuList.setAdapter(menuAdapter);

		menuList.setOnItemClickListener(this);

		// 显示user
		person_head.showHead(
				ZXYApplication.getUserBean().getHead_photo(), true);
		person_head.setPersonOnClick(this);

		UserBean user = ZXYApplication.getUserBean();
		person_text_name.setText(user.getName());

		// 消息绑定监听
		messageLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
	}

	/**
	 * 设置菜单数据
	 */
	@SuppressLint("Recycle")
	private void setMenuData() {

		// The row count comes from the titles alone; if the icon array is shorter, getResourceId
		// returns -1 for the missing entries.
		menuTitles = ResourceUtils.getStringArray(R.array.menu_item);
		modelCount = menuTitles.length;
		menuBeans = new ArrayList<MenuBean>();

		typeArray = getResources()
				.obtainTypedArray(R.array.menu_item_icons);
		for (int i = 0; i < modelCount; i++) {
			menuBeans.add(new MenuBean(menuTitles[i], typeArray
					.getResourceId(i, -1)));
		}
		// Recycling is safe here because every icon id was already copied into a MenuBean as an
		// int.
		typeArray.recycle();
	}

	@Override
	public void netWorkConnected() {
		// Connection changes are only logged; the menu itself does not change.
		LogUtils.getLogger().i("联网");

	}

	@Override
	public void netWorkDisConnected() {
		LogUtils.getLogger().i("断网");
	}

	/**
	 * 选中项目
	 * @param fragmentTag
	 */
	public void setItemSelect(String fragmentTag) {
		// Linear scan over the tags; an unknown tag leaves the selection unchanged, and a null
		// argument throws because equals is called on it.
		for (int i = 0; i < this.fragmentTag.length; i++) {
			if(fragmentTag.equals(this.fragmentTag[i])){
				setItemSelect(i);
				return;
			}
		}
	}
	
	/**
	 * 选中项目
	 * 
	 * @param position
	 */
	private void setItemSelect(int position) {
		// The adapter is null until initEvent has run, so calls made before the view exists do
		// nothing.
		if (menuAdapter != null) {
			try {
				menuAdapter.setSelectItem(position);
				// Invalidating makes the list redraw every row, so the highlight moves.
				menuAdapter.notifyDataSetInvalidated();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Offline, only the course and document rows are stopped with a popup; continueControl is
		// empty, so the popup only informs. Other rows go on as usual.
		if (!PhoneUtils.isNetworkOk(mContext)) {
			if (menuBeans
					.get(position)
					.getTitle()
					.equals(ResourceUtils
							.getString(R.string.main_menu_course))) {
				new OpenOfflinePopWindow(
						mContext,
						ResourceUtils
								.getString(R.string.offline_frament_course_goto),
						new OpenOfflinePopWindow.OpenOfflineImpl() {

							@Override
							public void continueControl() {

							}
						});
				return;

			} else if (menuBeans
					.get(position)
					.getTitle()
					.equals(ResourceUtils.getString(R.string.main_menu_doc))) {
				new OpenOfflinePopWindow(
						mContext,
						ResourceUtils
								.getString(R.string.offline_frament_doc_goto),
						new OpenOfflinePopWindow.OpenOfflineImpl() {

							@Override
							public void continueControl() {

							}
						});
				return;

			}
		}

		// Rows are matched by title text, not position. The message row opens an activity instead
		// of a fragment, and the host must be a MainActivity for the cast.
		if (menuBeans
				.get(position)
				.getTitle()
				.equals(ResourceUtils.getString(R.string.main_menu_message))) {
			ActivityUtils.startActivity(mContext, MessageActivity.class);
			((MainActivity) getActivity()).setHitImageGone(View.INVISIBLE);
		} else {
			createFragment(position);
		}
	}

	/**
	 * 改变fragment并创建fragment
	 * 
	 * @param position
	 */
	private void createFragment(int position) {
		// Example: on the home row, title becomes "" and is passed as empty; on any other row i,
		// it is fragmentTitle[i].
		setItemSelect(position);
		
		String title = menuBeans.get(position).getTitle().equals(ResourceUtils.getString(R.string.main_menu_home)) 
				? "" : fragmentTitle[position];
		
		// The host activity must implement SwitchFragmentImpl, or the cast throws.
		FragmentController.getInstance(getActivity(),
				(FragmentController.SwitchFragmentImpl) getActivity()).selectModel(fragClassNames[position],
						fragmentTag[position],title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settingLayout:
			// -1 clears the list highlight, since settings is not a list row.
			menuAdapter.setSelectItem(-1);
			menuAdapter.notifyDataSetChanged();
			FragmentController.getInstance(getActivity(),
					(FragmentController.SwitchFragmentImpl) getActivity()).selectModel(
					ResourceUtils
							.getString(R.string.main_fragment_class_setting),
					ResourceUtils
							.getString(R.string.main_menu_fragment_tag_setting),
					ResourceUtils.getString(R.string.main_menu_setting));
			break;
		case R.id.messageLayout:
			ActivityUtils.startActivity(mContext, MessageActivity.class);
			((MainActivity) getActivity()).setHitImageGone(View.INVISIBLE);
			break;
		case R.id.main_menu_head:

			// Online, fresh data is fetched first; offline, PersonActivity opens only if a cached
			// PersonBean exists.
			if (PhoneUtils.isNetworkOk(mContext)) {
				requestCentrality();
			} else {
				if (getCarchPersonBean() != null) {
					startPersonActivity();
				} else {
					ToastUtils.show(mContext, R.string.common_network_wrong);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求个人中心信息
	 */
	public void requestCentrality() {
		// mHandler receives the request's progress and result messages.
		RequestTask.task(RequestTask.getUrl("user/personalInfo"),
				RequestParams.get_USER_TOTALROWINFO(), mHandler);
	}

	private void startPersonActivity() {
		Intent intent = new Intent(mContext, PersonActivity.class);
		// The same request code is checked in onActivityResult to refresh the head image.
		ActivityUtils.startActivityForResult((Activity) mContext, intent,
				31);
	}

	/**
	 * The handler is created with the fragment, so it uses the looper of the thread that builds
	 * the fragment.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1: // 请求开始
				loadDialog.loadDialogShow();
				break;
			case 3: // 请求成功
				loadDialog.loadDialogDismiss();

				// parsePersonBean's result is not checked, so PersonActivity opens even when
				// parsing fails.
				String data = (String) msg.obj;
				if (StringUtils.isEmpty(data)) {
					ToastUtils.show(mContext, ResourceUtils
							.getString(R.string.common_request_exception));
				} else {
					parsePersonBean(data);
					startPersonActivity();
				}
				break;
			case 7: // 返回错误信息
				loadDialog.loadDialogDismiss();
				if (getCarchPersonBean() != null) {
					startPersonActivity();
				} else {
					// For this code, msg.obj must be a BaseJson, or the cast throws.
					ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				}
				break;
			case 4: // 请求失败
				loadDialog.loadDialogDismiss();
				if (getCarchPersonBean() != null) {
					startPersonActivity();
				} else {
					ToastUtils.show(mContext, ResourceUtils
							.getString(R.string.common_request_exception));
				}
				break;
			default:
				break;
			}
			return true;
		}
	});

	public PersonBean parsePersonBean(String json) {
		try {
			PersonBean bean = JsonUtils
					.parseToObjectBean(json, PersonBean.class);
			if (bean != null) {
				// Deleting every row before saving keeps at most one cached PersonBean, so
				// getCarchPersonBean reads the latest one.
				DataSupport.deleteAll(PersonBean.class);
				bean.save();
			}
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when the table is empty or the query throws.
	 */
	public PersonBean getCarchPersonBean() {
		try {
			return DataSupport.findFirst(PersonBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The head is only refreshed when PersonActivity returns RESULT_OK with an "imageUrl"
		// extra.
		if (requestCode == 31
				&& resultCode == Activity.RESULT_OK && data != null
				&& data.getExtras() != null) {
			person_head
					.showHead(data.getExtras().getString("imageUrl"), true);
		}
	}

	/**
	 * 设置消息图标
	 * 
	 * @param res
	 */
	public void setMsgIcon(int res) {
		// message_icon is null before onCreateView; the exception that follows is caught and
		// printed.
		try {
			message_icon.setImageResource(res);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置头像
	 */
	public void setImageHead() {
		// Guards against calls made before the view is built.
		if (person_head != null) {
			person_head.showHead(ZXYApplication.getUserBean().getHead_photo(),
					true);
		}

	}

	/**
	 * 获取消息控件
	 * 
	 * @return
	 */
	public RelativeLayout getMessageLayout() {
		return messageLayout;
	}

	/**
	 * 获取设置控件
	 * 
	 */
	public RelativeLayout getSettingLayout() {
		return settingLayout;
	}

	@Override
	public String setMobclickAgentName() {
		// A fixed screen name returned to the base fragment.
		return "MainScreen";
	}

}
