/*
 * Registers five broadcast receivers on the MainActivity and turns each broadcast into a call on
 * that activity. Connectivity changes go to the activity and then to its child network listeners,
 * and message and image broadcasts refresh the menu badge or the image. An unlogin broadcast opens
 * one re-login popup. Its button sends ACTION_RELOGIN, which the location receiver answers by
 * turning off auto-login, opening LoginActivity and finishing the activities. unRegisterRecevier
 * must only follow registerRecevier, since Android throws when a receiver that is not registered
 * is unregistered.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.receiver.NetWorkReceiver;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivityRecevierImpl {

	private MainActivity main;
	/**
	 * Set to true once goLogin shows the re-login popup, and goLogin returns early while it is
	 * set. Only registerRecevier sets it back to false.
	 */
	public AtomicBoolean isShow = new AtomicBoolean(false);

	public MainActivityRecevierImpl(MainActivity main) {
		super();
		this.main = main;
	}

	/**
	 * Registers all five receivers and then clears isShow, so the first unlogin broadcast after
	 * registering can show the popup again even if an earlier popup was left open.
	 */
	public void registerRecevier() {
		setNetworkReceiver();
		setMessageRecevier();
		setIMageRecevier();
		setLocationReceiver();
		setReLoginReceiver();
		// 表示弹窗没有打开
		isShow.compareAndSet(true, false);
	}

	public void unRegisterRecevier() {
		main.unregisterReceiver(networkReceiver);
		main.unregisterReceiver(MsgReceiver);
		main.unregisterReceiver(ImgReceiver);
		main.unregisterReceiver(locationReceiver);
		main.unregisterReceiver(noLoginReceiver);
	}

	private void setNetworkReceiver() {
		IntentFilter filters = new IntentFilter();
		filters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		main.registerReceiver(networkReceiver, filters);
	}

	private void setMessageRecevier() {
		IntentFilter filters = new IntentFilter();
		filters.addAction("com.pelvolix.mlds.business.action.message");
		main.registerReceiver(MsgReceiver, filters);
	}

	private void setIMageRecevier() {
		IntentFilter filters = new IntentFilter();
		filters.addAction("com.pelvolix.mlds.business.action.update.image");
		main.registerReceiver(ImgReceiver, filters);
	}

	/**
	 * One receiver takes three actions, so locationReceiver has to branch on the action.
	 * ACTION_RELOGIN is also what the popup button in goLogin sends.
	 */
	private void setLocationReceiver() {
		IntentFilter filters = new IntentFilter();
		// 显示地址
		filters.addAction("ACTION_ADDRESS");
		// 隐藏切换机构-定位的时候需要隐藏切换机构，定位成功再显示
		filters.addAction("ACTION_HIDE_SWITCH_OS");
		// 重新登录
		filters.addAction("ACTION_RELOGIN");
		registerAppReceiver(locationReceiver, filters);
	}

	/**
	 * On Android 13 (TIRAMISU) and later the receiver is registered with RECEIVER_NOT_EXPORTED, so
	 * only this app's broadcasts reach it. Older versions use the plain two-argument form.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filters) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			main.registerReceiver(receiver, filters, Context.RECEIVER_NOT_EXPORTED);
		} else {
			main.registerReceiver(receiver, filters);
		}
	}

	/**
	 * 注册用户未登陆，去登录页面广播
	 * */
	private void setReLoginReceiver() {
		IntentFilter filters = new IntentFilter();
		filters.addAction("com.pelvolix.mlds.business.unlogin");
		registerAppReceiver(noLoginReceiver, filters);
	}

	/**
	 * 没有登录过
	 * */
	BroadcastReceiver noLoginReceiver = new BroadcastReceiver() {
		// Acts only when the extra unLogin equals the string unLogin. The message extra becomes
		// the popup text in goLogin.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("unLogin").equals("unLogin")) {
				String msg = intent.getStringExtra("message");
				goLogin(msg);
			}
		}
	};
	/**
	 * 定义网络广播接受者
	 * */
	private NetWorkReceiver networkReceiver = new NetWorkReceiver() {
		// Tells MainActivity first and then each child listener from getChildViewNetWorks,
		// skipping null entries. The disconnect method below follows the same order.
		@Override
		public void netWorkConnected() {
			main.netWorkConnected();
			for (NetWorkReceiverImpl recevier : main.getChildViewNetWorks()) {
				if (recevier != null) {
					recevier.netWorkConnected();
				}
			}
		}

		@Override
		public void netWorkDisConnected() {
			main.netWorkDisConnected();
			for (NetWorkReceiverImpl recevier : main.getChildViewNetWorks()) {
				if (recevier != null) {
					recevier.netWorkDisConnected();
				}
			}
		}
	};

	private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Locks on this receiver instance. A type of push_msg in any letter case shows the
			// message count, and any other type, including a missing one, hides it.
			synchronized (this) {
				if (intent.getAction().equals("com.pelvolix.mlds.business.action.message")) {
					if (intent.getStringExtra("type") != null
							&& "push_msg".equalsIgnoreCase(intent
									.getStringExtra("type"))) {
						// 显示消息条数
						main.refreshMenu(true);
					} else {
						// 隐藏提示消息
						main.refreshMenu(false);
					}
				}
			}
		}
	};

	private BroadcastReceiver ImgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			synchronized (this) {
				if (intent.getAction().equals("com.pelvolix.mlds.business.action.update.image")) {
					main.updateImage();
				}
			}

		}
	};

	private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ACTION_ADDRESS")) {
				main.isSwitchOs();
				main.loadDialog.loadDialogDismiss();
			} else if (intent.getAction().equals("ACTION_HIDE_SWITCH_OS")) {
				main.hide();
			} else if (intent.getAction().equals("ACTION_RELOGIN")) {
				// 还原登录，跳转到登陆页
				PreferencesDB.getInstance().setIsAutoLogin(false);

				// Auto-login is switched off before LoginActivity starts with isReLogin true. This
				// activity is finished afterwards, and ZXYApplication.finishAll finishes the
				// others.
				Intent newIntent = new Intent(ZXYApplication.getContext(),
						LoginActivity.class);
				newIntent.putExtra("isReLogin", true);
				main.startActivity(newIntent);
				main.finish();
				ZXYApplication.finishAll();

			}
		}
	};

	/**
	 * Built on first use with the activity that is current at that moment, then reused by later
	 * goLogin calls.
	 */
	CenterPopupWindow gotoLoginWindow;

	/**
	 * 弹窗去登录页面
	 * */
	private void goLogin(final String msg) {
		try {
			// Nothing is shown when no current activity is tracked, when its reference is empty,
			// or while isShow marks a popup as open, so repeated unlogin broadcasts give one
			// popup.
			if (ZXYApplication.currentActivity == null
					|| ZXYApplication.currentActivity.get() == null) {
				return;
			}
			if (isShow.get()) {
				return;
			}

			final Activity mActivity = ZXYApplication.currentActivity.get();
			if (gotoLoginWindow == null) {
				gotoLoginWindow = new CenterPopupWindow(mActivity, true, true);
			}
			gotoLoginWindow.showPopup(mActivity.getWindow().getDecorView());
			isShow.compareAndSet(false, true);
			gotoLoginWindow.getTitle().setText(
					ResourceUtils.getString(R.string.common_center_popup_title_txt));
			gotoLoginWindow.getTitle().setVisibility(View.VISIBLE);
			//设置主题颜色
			gotoLoginWindow.getTitle().setTextColor(
					Color.parseColor("#000000"));
			gotoLoginWindow.getContent().setText(msg);
			//设置主题颜色
			gotoLoginWindow.getContent().setTextColor(Color.parseColor("#222222"));
			gotoLoginWindow.getRightBtn().setText(
					ResourceUtils.getString(R.string.re_login));

			BaseLoadDialog.dismissAll();

			gotoLoginWindow.getRightBtn().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The popup closes before ACTION_RELOGIN is sent, and locationReceiver
							// handles that broadcast. isShow is not cleared here.
							gotoLoginWindow.dismiss();
							try {
								// 发送重新登录广播
								ZXYApplication.getContext().sendBroadcast(
										new Intent("ACTION_RELOGIN"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
