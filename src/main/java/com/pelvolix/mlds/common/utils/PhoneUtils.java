/*
 * Collects device, network, storage and app facts through static helpers, and starts the
 * uninstall, install and launch screens. Several getters (WLAN and Bluetooth MAC, model, vendor,
 * screen size, density) store their first non-empty result in preferences and return that stored
 * value on later calls, so later hardware or display changes are not seen. The screen getters
 * share one static DisplayMetrics and need an Activity context to measure. Storage getters go from
 * a path to a StatFs, then to bytes as blocks times block size, then to display text via
 * Formatter.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 手机特征码工具类
 */
public class PhoneUtils {
	/**
	 * One static buffer that getMetrics fills in place in getScreenWidth, getScreenHeight and
	 * getDensity; each method reads it right after filling it.
	 */
	private static DisplayMetrics dm = new DisplayMetrics();

	/**
	 * 获取通知栏高度
	 *
	 * @return
	 */
	public static int getStatusBarHeight(Context context)
	{
		// Stays 0 when the platform resource is not found (id 0) or the lookup throws.
		int statusHeight = 0;
		try
		{
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0)
				statusHeight = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return statusHeight;
	}

	public static String getWlanMac(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return null;
		}
		// An empty or missing stored value means the MAC has not been cached yet, which triggers
		// the WifiManager query.
		String mac = PreferencesUtils.getString("phone_wlan_mac");
		if (StringUtils.isEmpty(mac)) {
			WifiManager wm2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (null == wm2) {
				LogUtils.getLogger().e(" WifiManager is null ");
				// Returns the empty cached value unchanged and stores nothing, so the next call
				// tries the query again.
				return mac;
			}

			WifiInfo wi = wm2.getConnectionInfo();
			if (null == wi) {
				LogUtils.getLogger().e(" WifiInfo is null ");
				return mac;
			}
			mac = wi.getMacAddress();
			// Whatever getMacAddress returns is stored as is; once it is non-empty, every later
			// call answers from preferences.
			PreferencesUtils.putString("phone_wlan_mac", mac);
		}
		LogUtils.getLogger().d(" string mac = " + mac);
		return mac;
	}

	/**
	 * "wifi直连"MAC地址为无线局域网MAC+2;  返回wifi直连mac地址
	 */
	public static String getWifiDirectMac(Context mContext) {
		WifiManager wm = (WifiManager) mContext.getSystemService(mContext.WIFI_SERVICE);
		// Records whether Wi-Fi was switched on here, so it can be switched off again before
		// returning.
		boolean needOpen = false;
		if (!wm.isWifiEnabled()) {
			needOpen = true;
			//队wifi手机需要对其强制手动开启，并延迟一段时间给系统在wifi连接信息上面
			wm.setWifiEnabled(true);
		}
		// Polls every 10 ms up to 1000 times; when the loop runs out the MAC is read regardless of
		// the Wi-Fi state.
		for (int i = 0; i < 1000 && !wm.isWifiEnabled(); i++) {
			//系统给予反映需要时间，最多等约10秒，WiFi开不起来时不再死等
			SystemClock.sleep(10);
		}
		// Expects a non-null, colon-separated address from the connection info.
		String mac = wm.getConnectionInfo().getMacAddress();
		String[] macParts = mac.split(":");
		// Only the first octet changes, e.g. "a4" is 164, plus 2 is 166, written as "a6"; "fe"
		// gives 256, which the & 0xff mask wraps to "00".
		Integer first = Integer.parseInt(macParts[0], 16);
		first = first + 2;
		macParts[0] = String.format("%02x", first & 0xff);
		// Rejoins the parts with colons, keeping the six-part form; only the first octet is
		// rewritten, in lowercase hex.
		StringBuilder strBulid = new StringBuilder();
		for (int i = 0; i < macParts.length; i++) {
			strBulid.append(macParts[i]);
			if (i != (macParts.length - 1)) {
				strBulid.append(":");
			}
		}
		if (needOpen) {
			wm.setWifiEnabled(false);
		}
		return strBulid.toString();
	}

	public static String getBTMac(Context context) {
		if (null == context){
			LogUtils.getLogger().e(" Context is null ");
			return null;
		}
		String btMac = PreferencesUtils.getString("phone_bt_mac");
		// Same cache-then-query pattern as getWlanMac, using the default BluetoothAdapter; with no
		// adapter the empty cached value is returned and nothing is stored.
		if (StringUtils.isEmpty(btMac)) {
			BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
			if (null == bta){
				LogUtils.getLogger().e(" BluetoothAdapter is null ");
				return  btMac;
			}
			btMac = bta.getAddress();
			PreferencesUtils.putString("phone_bt_mac", btMac);
		}
		LogUtils.getLogger().d(" string BTMac = " + btMac);
		return btMac;
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, skipping IPv6;
	 * an empty string when none is found or enumeration fails.
	 */
	public static String getLocalIPAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取SIM卡串号
	 * @param context
	 * @return
	 */
	public static String getSimSerialNumber(Context context) {
		if (null == context){
			LogUtils.getLogger().e(" Context is null ");
			return null;
		}
		// The SIM serial, SIM state, phone number and IMSI getters share this pattern: a null
		// context or TelephonyManager gives null, and an exception from the telephony call is
		// logged and also leaves null.
		String simSerialNumber = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null == tm) {
				LogUtils.getLogger().e(" TelephonyManager is null ");
				return null;
			}
			simSerialNumber = tm.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.getLogger().e(e.toString());
		}
		LogUtils.getLogger().d(" string simSerialNumber = " + simSerialNumber);
		return simSerialNumber;
	}

	public static Integer getSimStatus(Context context) {
		if (null == context){
			LogUtils.getLogger().e(" Context is null ");
			return null;
		}
		Integer simStatus = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null == tm) {
				LogUtils.getLogger().e(" TelephonyManager is null ");
				return null;
			}
			// The int state is boxed, so a null result means the state could not be read, not a
			// SIM state value.
			simStatus = tm.getSimState();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.getLogger().e(e.toString());
		}
		LogUtils.getLogger().d("  Integer simStatus = " + simStatus);
		return simStatus;
	}

	public static String getPhoneNum(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return null;
		}
		String phoneNum = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null == tm) {
				LogUtils.getLogger().e(" TelephonyManager is null ");
				return null;
			}
			phoneNum = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.getLogger().e(e.toString());
		}
		LogUtils.getLogger().d(" string phoneNum = " + phoneNum);
		return phoneNum;
	}

	public static String getOsModel(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return null;
		}
		String model = PreferencesUtils.getString("phone_model");
		if (StringUtils.isEmpty(model)){
			// Build.MODEL is cached on first use; the context is only checked for null and is
			// otherwise unused, as in getPhoneVendor.
			model = android.os.Build.MODEL;
			PreferencesUtils.putString("phone_model", model);
		}
		LogUtils.getLogger().d(" string model = " + model);
		return model;
	}


	public static String getPhoneVendor(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return null;
		}
		String vendor = PreferencesUtils.getString("phone_vendor");
		if (StringUtils.isEmpty(vendor)){
			vendor = android.os.Build.MANUFACTURER;
			PreferencesUtils.putString("phone_vendor", vendor);
		}
		LogUtils.getLogger().d(" string vendor = " + vendor);
		return vendor;
	}

	public static String getImsi(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return null;
		}
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null == tm) {
				LogUtils.getLogger().e(" TelephonyManager is null ");
				return null;
			}
			// A subscriber id of only whitespace becomes null; a null id throws on trim, is
			// caught, and also yields null.
			if (tm.getSubscriberId().trim().equals("")) {
				imsi = null;
			} else {
				imsi = tm.getSubscriberId().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.getLogger().e(e.toString());
		}
		LogUtils.getLogger().d(" string imsi = " + imsi);
		return imsi;
	}

	public static boolean isNetworkOk(Context context){
		boolean isNetworkOk = false;
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return isNetworkOk;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == cm) {
			LogUtils.getLogger().e(" ConnectivityManager is null ");
			return isNetworkOk;
		}
		// True whenever any active network is reported; whether it is connected or can reach the
		// internet is not checked.
		if (null != cm.getActiveNetworkInfo())
			isNetworkOk = true;
		return isNetworkOk;
	}

	/**
	 * 上网状态
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return "unknown";
		}
		String networkType = "unknown";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (null == ni) {
			LogUtils.getLogger().e(" NetworkInfo is null ");
			return networkType;
		}
		// Wi-Fi takes precedence; any other active type falls into the mobile branch and is
		// classified by the radio network type.
		if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
			networkType = "WIFI";
		} else {
			if (null == tm) {
				LogUtils.getLogger().e(" TelephonyManager is null ");
				return networkType;
			}
			// CDMA, GPRS and EDGE give 2G; UMTS, HSDPA, EVDO_0 and EVDO_A give 3G; LTE gives 4G;
			// any other value keeps "unknown".
			int networkTypeNum = tm.getNetworkType();
			if (TelephonyManager.NETWORK_TYPE_CDMA == networkTypeNum
					|| TelephonyManager.NETWORK_TYPE_GPRS == networkTypeNum
					|| TelephonyManager.NETWORK_TYPE_EDGE == networkTypeNum)
				networkType = "2G";
			else if (TelephonyManager.NETWORK_TYPE_UMTS == networkTypeNum
					|| TelephonyManager.NETWORK_TYPE_HSDPA == networkTypeNum
					|| TelephonyManager.NETWORK_TYPE_EVDO_A == networkTypeNum
					|| TelephonyManager.NETWORK_TYPE_EVDO_0 == networkTypeNum)
				networkType = "3G";
			else if (TelephonyManager.NETWORK_TYPE_LTE == networkTypeNum)
				networkType = "4G";
		}
		LogUtils.getLogger().d(" string networkType = " + networkType);
		return networkType;
	}

	public static String getNetworkTypeJustWIfiOrNo(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return "unknown";
		}
		String networkType = "unknown";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (null == ni) {
			LogUtils.getLogger().e(" NetworkInfo is null ");
			return networkType;
		}
		// Same decision as getNetworkType, but every non-Wi-Fi network is reported as "2G/3G/4G"
		// without reading the radio type; the TelephonyManager is used only for its null check.
		if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
			networkType = "WIFI";
		} else {
			if (null == tm) {
				LogUtils.getLogger().e(" TelephonyManager is null ");
				return networkType;
			}
			networkType = "2G/3G/4G";
		}
		LogUtils.getLogger().d(" string networkType = " + networkType);
		return networkType;
	}

	/**
	 * 获取手机版本号(android)
	 * @return
	 */
	public static String getReleaseVersion() {
		String release = null;
		try {
			// Trimmed release string; getDeviceVersion returns the same field without trimming.
			release = android.os.Build.VERSION.RELEASE.trim();
		} catch (Exception e) {
			LogUtils.getLogger().e(e.toString());
		}
		LogUtils.getLogger().d(" string SDKVersion = " + release);
		return release;
	}

	/**
	 * 获取手机SDK版本号
	 * @return
	 */
	public static int getSDKVersion() {
		int sdk = 0;
		try {
			sdk = android.os.Build.VERSION.SDK_INT;
		} catch (Exception e) {
			LogUtils.getLogger().e(e.toString());
		}
		LogUtils.getLogger().d(" string SDKVersion = " + sdk);
		return sdk;
	}

	/**
	 * 手机版本号//android
	 * @return
	 */
	public static String getDeviceVersion(){
		String deviceVerion = null;
		try{
			deviceVerion = android.os.Build.VERSION.RELEASE;
		}catch (Exception e){
			e.printStackTrace();
			LogUtils.getLogger().e(e.toString());
		}
		return deviceVerion;
	}

	public static String getVersionCode(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return null;
		}
		// Reads this app's own package info and returns versionCode as decimal text, e.g. 42
		// becomes "42"; null when the context is null or the lookup fails.
		PackageManager manager = context.getPackageManager();
        try {
            return String.valueOf(manager.getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
			LogUtils.getLogger().e(e.toString());
        }
		return null;
	}

	public static String getVersionName(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return null;
		}
		PackageManager manager = context.getPackageManager();
        try {
            // versionName is returned as declared by the package, so it may itself be null.
            return manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
			LogUtils.getLogger().e(e.toString());
        }
		return null;
	}

	/**
	 * 查询网络运营商<br>
	 * 2-中国移动，3-中国联通，1-中国电信，0-其他<br>
	 * @param context
	 * @return
	 */
	public static String getOperator(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return "0";
		}
		String operator = "0";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (null == tm) {
			LogUtils.getLogger().e(" TelephonyManager is null ");
			return operator;
		}
		// The first five digits of the subscriber id are the mobile country and network code; e.g.
		// an id starting "46001" yields "3", and any unmatched prefix keeps "0".
		String operatorCode = tm.getSubscriberId();
		if (null == operatorCode) {
			LogUtils.getLogger().e(" SubscriberId is null ");
			return operator;
		}

		if (operatorCode.startsWith("46000") || operatorCode.startsWith("46002")) {// 中国移动
			operator = "2";
		} else if (operatorCode.startsWith("46001")) {// 中国联通
			operator = "3";
		} else if (operatorCode.startsWith("46003")) {// 中国电信
			operator = "1";
		}
		LogUtils.getLogger().d(" string Operator = " + operator);
		return operator;
	}

	/**
	 * 获取手机屏幕分辨率宽度
	 * @param context
	 * @return
	 */
	public static Integer getScreenWidth(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return -1;
		}
		// Null or -1 from preferences counts as not cached; only then is the context cast to
		// Activity, so a non-Activity context works only once a width is stored.
		Integer screenWidth = PreferencesUtils.getInt("phone_screen_width");
		if (null == screenWidth || -1 == screenWidth) {
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			PreferencesUtils.putInt("phone_screen_width", screenWidth);
		}
		LogUtils.getLogger().d(" Integer screenWidth = " + screenWidth);
		return screenWidth;
	}

	/**
	 * 获取手机屏幕可用区域高度
	 * @param context
	 * @return
	 */
	public static Integer getScreenHeight(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return -1;
		}
		// Same caching and Activity requirement as getScreenWidth, storing heightPixels instead.
		Integer screenHeight = PreferencesUtils.getInt("phone_screen_height");
		if (null == screenHeight || -1 == screenHeight){
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenHeight = dm.heightPixels;
			PreferencesUtils.putInt("phone_screen_height", screenHeight);
		}
		LogUtils.getLogger().d(" Integer screenHeight = " + screenHeight);
		return screenHeight;
	}

	/*
		* 获取手机分辨率
		*/
	public static String getResolution(Context context) {
		// Joins width and height as "width*height", e.g. "1080*1920"; a null context yields
		// "-1*-1".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(getScreenWidth(context) + "*");
		stringBuffer.append(getScreenHeight(context));
		return stringBuffer.toString();
	}


	/**
	 * 获取手机逻辑密度
	 * @param context
	 * @return
	 */
	public static Float getDensity(Context context) {
		if (null == context) {
			LogUtils.getLogger().e(" Context is null ");
			return -1f;
		}
		Float density = PreferencesUtils.getFloat("phone_density");
		// Only a stored -1 triggers measuring; the density is a scale factor such as 2.0 or 3.0,
		// cached like the screen size.
		if (-1 == density) {
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			density = dm.density;
			PreferencesUtils.putFloat("phone_density", density);
		}
		LogUtils.getLogger().d(" Float density = " + density);
		return density;
	}

	// 判断sd卡是否准备好
	public static boolean isSDCardReady() {
		// True only for MEDIA_MOUNTED; a read-only mount counts as not ready.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	// 卸载apk
	public static void unstallApk(Context context, String packageName) {
		// Opens the system uninstall screen for the given package through a package: URI.
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(intent);
	}

	// install apk
	public static void installFile(Context context, File file) {
		try {
			// Waits half a second on the calling thread before the installer is started.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		// NEW_TASK lets a non-Activity context start the installer screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		// From API 24 a file:// Uri may not leave the app, so the installer gets a content Uri.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// FileUtil.FILE_PROVIDER must match a FileProvider authority declared for this app,
			// and the file must lie under one of its configured paths, or getUriForFile throws
			// IllegalArgumentException.
			uri = FileProvider.getUriForFile(context, FileUtil.FILE_PROVIDER, file);
			// Grants the installer temporary read access to the content Uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(
				uri,
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	// 启动程序
	public static void startApk(Context context, String packageName) {
		try {
			// getLaunchIntentForPackage returns null for a package that is not installed or has no
			// launcher entry; startActivity then throws, and the catch turns that into a log line.
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.getLogger().d(" is not install ");
			return;
		}
	}

	// 得到本地存储Path,有sd卡的返回sd卡， 没有的返回手机内部flieDir
	public static String getLocalSavePath(Context context, String curPage, String FileName) {
		// Builds root/curPage/FileName and skips empty parts; e.g. with external storage at
		// /storage/emulated/0, "docs" and "a.pdf" give /storage/emulated/0/docs/a.pdf. Nothing is
		// created on disk.
		StringBuffer keepPathS = new StringBuffer();
		if (isSDCardReady()) {
			keepPathS.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		} else {
			keepPathS.append(context.getFilesDir().getAbsolutePath());
		}
		if (!StringUtils.isEmpty(curPage)) {
			keepPathS.append(File.separator + curPage);
		}
		if (!StringUtils.isEmpty(FileName)) {
			keepPathS.append(File.separator + FileName);
		}
		return keepPathS.toString();
	}

	// 获取指定目录所在存储的可用容量
	public static String getAvaiableAtDirectory(Context context, String directory) {
		String avaiable = "";
		File f = new File(directory);
		// A missing directory gives an empty string; otherwise the free space of the file system
		// holding it is returned, formatted for display.
		if (!f.exists()) {
			return avaiable;
		}
		long size = 0;
		StatFs stat = getStatFs(directory);
		// Counts the blocks available to apps, which can be fewer than all free blocks.
		size += getAvailable(stat);
		return formatFileSize(context, size);
	}

	// 获取系统总容量
	public static String getROMTotal(Context context) {
		long rom = 0;
		// Measures the system partition from getRootDirectory, not the app data partition.
		StatFs stat = getRomStatFs();
		rom += getTotal(stat);
		return formatFileSize(context, rom);
	}

	// 获取系统可用容量
	public static String getROMAvailable(Context context) {
		long rom = 0;
		StatFs stat = getRomStatFs();
		rom += getAvailable(stat);
		return formatFileSize(context, rom);
	}

	// 获取sd卡的存储容量
	public static String getSDTotal(Context context) {
		long sd = 0;
		// Empty string when external storage is not mounted, so callers get no size text rather
		// than a zero size.
		if(isSDCardReady()){
			StatFs stat = getSDStatFs();
			sd += getTotal(stat);
			return formatFileSize(context, sd);
		}else{
			return "";
		}
	}

	// 获取sd卡的可用容量
	public static String getSDAvailable(Context context) {
		long sd = 0;
		if(isSDCardReady()){
			StatFs stat = getSDStatFs();
			sd += getAvailable(stat);
			return formatFileSize(context, sd);
		}else{
			return "";
		}
	}

	// 格式化单位
	public static String formatFileSize(Context context, long size) {
		// Formats bytes with the platform's locale-aware units, e.g. 1536 bytes become about "1.5
		// kB".
		return Formatter.formatFileSize(context, size);
	}

	// 总容量 字节
	public static long getTotal(StatFs stat) {
		// The product is taken in long, e.g. 1000000 blocks of 4096 bytes give 4096000000, which
		// is beyond int range.
		return getBlockCount(stat) * getBlockCellSize(stat);
	}

	// 可用容量 字节
	public static long getAvailable(StatFs stat) {
		return getAvailableBlocksCount(stat) * getBlockCellSize(stat);
	}

	/**
	 * These wrappers widen the deprecated int-returning StatFs calls to long, so the byte products
	 * above are computed in long arithmetic.
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailableBlocksCount(StatFs stat) {
		return stat.getAvailableBlocks();
	}

	@SuppressWarnings("deprecation")
	public static long getBlockCellSize(StatFs stat) {
		return stat.getBlockSize();
	}

	@SuppressWarnings("deprecation")
	public static long getBlockCount(StatFs stat) {
		return stat.getBlockCount();
	}

	// 获取sd的stat
	public static StatFs getSDStatFs() {
		File path = Environment.getExternalStorageDirectory();
		return getStatFs(path.getPath());
	}

	// 获取系统的stat
	public static StatFs getRomStatFs() {
		File path = Environment.getRootDirectory();
		return getStatFs(path.getPath());
	}

	// 获取stat
	public static StatFs getStatFs(String path) {
		// Constructing StatFs reads the file system statistics at once, so each getter call sees
		// current figures.
		return new StatFs(path);
	}
}
