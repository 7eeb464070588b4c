/*
 * Downloads an APK update in a background service and hands it to the installer. onStartCommand
 * clears the static isStop flag, prepares the target file on external storage, builds a progress
 * notification around a RemoteViews, then starts a worker thread. That thread deletes any old file
 * and calls downloadUpdateFile2 with the URL from PreferencesDB. downloadUpdateFile2 writes
 * through a RandomAccessFile, updates the RemoteViews, broadcasts the percent, and resumes with an
 * HTTP Range request after an interrupted transfer. It finally posts DOWN_OK or DOWN_ERROR to the
 * Handler built in createThread, so createThread must run before any download finishes.
 */
package com.pelvolix.mlds.component.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.utils.HttpsUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能描述：APK更新服务
 */
public class UpdataService extends Service {
	private Intent updateIntent;
	private PendingIntent pendingIntent;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Used for every cancel and notify call in this class and never changed from 0.
	 */
	private int notification_id = 0;
	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;
	private static final int TIMEOUT = 10 * 1000;// 超时
	/**
	 * Bytes on disk so far, including any resumed offset; updateCount is the last percent
	 * reported, kept between 0 and 100.
	 */
	private int downloadCount = 0;
	private int updateCount = 0;
	private Handler handler;
	public File updateDir = null;
	public File updateFile = null;
	/**
	 * Static, so it is shared across instances; the read loop checks it, and it is reset to false
	 * on each start and after a stop is honoured.
	 */
	public static boolean isStop = false;
	public String downloadDir = "ltzm/zxy/apk";
	private String app_name;
	RemoteViews contentView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.e("receiver==", "任务启动了");
		// Read once here; createFile uses it to name the .apk file.
		app_name = getResources().getString(cn.com.crc.mlearning.R.string.app_name);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isStop = false;
		// 1、创建文件
		createFile(app_name);
		// 2、创建通知
		createNotification();
		// 3、开始下载
		createThread();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 安装下载好的APK
	 */
	private void install() {
		// Passes a plain file URI, unlike installProvider, which wraps the same file in a content
		// URI.
		Uri uri = Uri.fromFile(updateFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		notificationManager.cancel(notification_id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 通过FileProvider安装下载好的APK
	 */
	private void installProvider() {
		Uri uriForFile = FileProvider.getUriForFile(this.getApplicationContext(), "cn.com.crc.mlearning.fileprovider", updateFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
		notificationManager.cancel(notification_id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Lets the installer activity read the content URI it is given.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}

	/**
	 * 开启子线程下载
	 */
	@SuppressLint("HandlerLeak")
	public void createThread() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case DOWN_OK:
						// On Android O and later, if this app may not request package installs,
						// broadcasts CHECK_MANAGE with the file path instead of installing, and
						// the notification stays up.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							if (!getPackageManager().canRequestPackageInstalls()) {
								Intent intent = new Intent("CHECK_MANAGE");//此处为自定义ACTION
								intent.putExtra("PATH", updateFile.getAbsolutePath());
								sendBroadcast(intent);
								break;
							}
						}
						notificationManager.cancel(notification_id);
						Util.installAPK(getApplicationContext(), updateFile);
						break;
					case DOWN_ERROR:
						notification.tickerText = "下载失败";
						notificationManager.notify(notification_id, notification);
						break;
					default:
						// Any other message code stops the service through an action Intent.
						stopService(new Intent("com.pelvolix.service.ACTION_UpdataService"));
						break;
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Removes the leftover file because a RandomAccessFile opened with "rw" does not
				// truncate, so stale bytes past the new download's end would remain.
				File file = new File(updateFile.toString());
				if (file.exists()) {
					file.delete();
				}
				String apkUrl = PreferencesDB.getInstance().getAPKUrl();
				// Offsets 0 and 0 mean a fresh start: no Range header is sent and no percent has
				// been reported yet.
				downloadUpdateFile2(apkUrl, updateFile.toString(), 0, 0);
			}
		}).start();
	}

	/**
	 * 创建通知
	 */
	public void createNotification() {
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		contentView = new RemoteViews(getPackageName(), cn.com.crc.mlearning.R.layout.common_notification_item);
		contentView.setTextViewText(cn.com.crc.mlearning.R.id.notificationTitle, "正在下载");
		contentView.setTextViewText(cn.com.crc.mlearning.R.id.notificationPercent, "0%");
		contentView.setProgressBar(cn.com.crc.mlearning.R.id.notificationProgress, 100, 0, false);
		// 用来跳转到主界面
		updateIntent = new Intent(this, MainActivity.class);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		if (Build.VERSION.SDK_INT > 16) {
			Notification.Builder builder = new Notification.Builder(this);
			notification = builder
					.setSmallIcon(cn.com.crc.mlearning.R.drawable.applogo)
					.setTicker("开始下载")
					.setContent(contentView)
					.setContentIntent(pendingIntent)
					.build();

		}
	}

	/**
	 * Streams the whole body into a truncating FileOutputStream. Returns the Content-Length when
	 * it is -1 or the server answers 404, and otherwise returns the number of bytes written.
	 */
	public long downloadUpdateFile(String apkUrl, String updateFile) throws Exception {
		int percent = 0;
		long totalSize = 0;
		int updateTotalSize = 0;
		Log.e("apkUrl\t=", apkUrl);
		URL url = new URL(apkUrl);
		HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		HttpURLConnectionUtils.addHeader(httpConnection);
		httpConnection.setConnectTimeout(TIMEOUT);
		httpConnection.setReadTimeout(TIMEOUT);
		updateTotalSize = httpConnection.getContentLength();
		Log.e("apksize=", "" + updateTotalSize);
		if (updateTotalSize <= -1) {
			return updateTotalSize;
		}
		if (httpConnection.getResponseCode() == 404) {
			httpConnection.disconnect();
			return updateTotalSize;
		}
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = httpConnection.getInputStream();
			fos = new FileOutputStream(updateFile, false);
			byte buffer[] = new byte[1024];
			int readsize = 0;
			while ((readsize = is.read(buffer)) != -1) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				// 百分比增加1才通知一次
				Log.d("devuser", "downloadCount=" + totalSize);
				// The first chunk always reports. After that percent grows by one per chunk while
				// it lags the true value. Example: total 1000, after 30 bytes 30*100/1000-1 = 2 >=
				// 1, so percent becomes 2.
				if (percent == 0 || (int) (totalSize * 100 / updateTotalSize) - 1 >= percent) {
					percent++;
					// 更改自定义显示内容
					contentView.setTextViewText(cn.com.crc.mlearning.R.id.notificationPercent, percent + "%");
					contentView.setProgressBar(cn.com.crc.mlearning.R.id.notificationProgress, 100, percent, false);
					// 发送广播，通知UI更新下载进度
					Intent intent = new Intent("UploadReceiver_Upload");
					intent.putExtra("COUNT", percent);
					sendBroadcast(intent);
				}
			}
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return totalSize;
	}

	/**
	 * downTotalSize is the byte count a previous attempt left on disk, and updateCount is the
	 * percent it had already reported. Both are copied into the fields this method advances.
	 */
	public long downloadUpdateFile2(String apkUrl, String updateFile, int downTotalSize, int updateCount) {
		this.downloadCount = downTotalSize;
		this.updateCount = updateCount;
		int updateTotalSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream fis = null;
		RandomAccessFile fos = null;
		Log.e("apkUrl\t=", apkUrl);
		try {
			httpConnection = HttpsUtils.getHttpURLConnection(apkUrl);
			HttpURLConnectionUtils.addHeader(httpConnection);
			if (downloadCount > 0) {
				// Backs off 2048 bytes and downloads that overlap again. Example: 50000 saved
				// gives Range bytes=47952-; the value is clamped at 0.
				downloadCount = downloadCount - 1024 * 2;
				if (downloadCount < 0) {
					downloadCount = 0;
				}
				String prop = "bytes=" + downloadCount + "-";
				httpConnection.setRequestProperty("Range", prop);//告知服务器请求的数据范围
			}
			httpConnection.setConnectTimeout(TIMEOUT);
			httpConnection.setReadTimeout(TIMEOUT);
			updateTotalSize = httpConnection.getContentLength();
			// A 206 response's Content-Length counts only the remaining bytes, so the offset is
			// added back: 47952 + 52048 = 100000.
			if (updateTotalSize >= 0 && downloadCount > 0 && httpConnection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
				updateTotalSize += downloadCount;
			}
			if (updateTotalSize < 0) {
				// When the length is still unknown, falls back to the size stored in
				// PreferencesDB.
				updateTotalSize = PreferencesDB.getInstance().getApkSize();
			}
			Log.e("apksize=", "" + updateTotalSize);
			if (updateTotalSize <= -1) {
				return updateTotalSize;
			}
			if (httpConnection.getResponseCode() == 404) {
				return updateTotalSize;
			}
			fis = httpConnection.getInputStream();
			fos = new RandomAccessFile(updateFile, "rw");
			if (downloadCount > 0) {
				// Writing starts at the resumed offset, so the overlapping range overwrites
				// identical bytes.
				fos.seek(downloadCount);//将指定的字节之前跳过
			}
			byte buffer[] = new byte[1024];
			int readsize = 0;
			while ((readsize = fis.read(buffer)) != -1) {
				// Checked after a read but before the write, so the chunk just read is dropped.
				if (isStop) {
					break;
				}
				fos.write(buffer, 0, readsize); //将指定的字节写入该文件
				downloadCount += readsize;
				// The float cast stops integer division from truncating the fraction to 0.
				float decimalPart = (float) downloadCount / updateTotalSize;  //注意下载字节数除以总字节数再乘以100
				// 百分比增加1才通知一次
				if (this.updateCount == 0 || decimalPart * 100 > this.updateCount) {
					this.updateCount++;
					if (this.updateCount > 100) {
						this.updateCount = 100;
					}
					// 更改自定义显示内容
					contentView.setTextViewText(R.id.notificationPercent, this.updateCount + "%");
					contentView.setProgressBar(R.id.notificationProgress, 100, this.updateCount, false);
					// 发送广播，通知UI更新下载进度
					Intent intent = new Intent("UploadReceiver_Upload");
					intent.putExtra("COUNT", this.updateCount);
					sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 未下载完成时从已下载的位置续传
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
				// A stop returns 0 and sends nothing to the handler, so neither install nor
				// failure notice follows.
				if (isStop) {
					isStop = false;
					return 0L;
				} else {
					// Incomplete or unknown size. This attempt retries only if it got past the
					// offset it was given. Example: resumed with 50000, rewound to 47952, it must
					// pass 50000, or DOWN_ERROR ends the retries.
					if (downloadCount < updateTotalSize || updateTotalSize <= -1) {
						if (downloadCount > downTotalSize) {
							//注意这里要传入已经下载的长度大小
							downloadUpdateFile2(apkUrl, updateFile, downloadCount, this.updateCount);
						} else {
							Message message = new Message();
							message.what = DOWN_ERROR;
							handler.sendMessage(message);
						}
					} else {
						// Reaching the full size posts DOWN_OK, which triggers the install path.
						Message message = new Message();
						message.what = DOWN_OK;
						handler.sendMessage(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return downloadCount;
	}

	/**
	 * Removes the download notification when the service is destroyed.
	 */
	@Override
	public void onDestroy() {
		// 系统停掉服务的method
		notificationManager.cancel(notification_id);
		Log.e("receiver==", "oonDestroy");
		super.onDestroy();
	}

	/**
	 * 创建文件夹（下载路径）
	 */
	public void createFile(String app_name) {
		// Only runs while external storage is mounted; otherwise updateDir and updateFile remain
		// null.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			updateDir = new File(Environment.getExternalStorageDirectory() + "/"
					+ downloadDir);
			// Resolves to <external storage>/ltzm/zxy/apk/<app_name>.apk; the directory is created
			// first if it is missing.
			updateFile = new File(updateDir + "/" + app_name + ".apk");
			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			if (!updateFile.exists()) {
				try {
					updateFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
