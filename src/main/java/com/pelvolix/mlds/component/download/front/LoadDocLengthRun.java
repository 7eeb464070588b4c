/*
 * Before a document download starts, looks up the document's size with an HTTP request and chooses
 * between warning the user and starting the download. The run method may be executed on any
 * thread. It posts either the content length or a failure code to a Handler, and that Handler
 * calls DocDownloadImpl and drives the activity's loading dialog and popups. The Handler is bound
 * to the thread that constructs this object, so construction must happen on the main thread.
 */
package com.pelvolix.mlds.component.download.front;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadDocLengthRun implements Runnable {
	private SimpleActivity activity;
	private String view_url;
	private DocDownloadImpl doImpl;

	public LoadDocLengthRun(SimpleActivity activity, DocDownloadImpl doImpl, String url) {
		this.view_url = url;
		this.activity = activity;
		this.doImpl = doImpl;
	}

	public void run() {
		try {
			URL url = new URL(view_url);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			HttpURLConnectionUtils.addHeader(connection);
			// The connect and read timeouts are both 10 seconds, so an unreachable server ends in
			// the failure message instead of blocking forever.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10 * 1000);
			int responseCode = connection.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				Message message = new Message();
				message.what = 0x11117;
				// The content length in bytes is boxed into the message. If the server sends no
				// length, this value is -1.
				message.obj = connection.getContentLength();
				fileSizeHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 0x11118;
				fileSizeHandler.sendMessage(message);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			fileSizeHandler.sendEmptyMessage(0x11118);
		} catch (IOException e) {
			e.printStackTrace();
			fileSizeHandler.sendEmptyMessage(0x11118);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler fileSizeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0x11117:
					int size = (Integer) msg.obj;
					// The raw byte size is reported before the size check, so the callback
					// receives it whether or not the download goes ahead.
					doImpl.getDocSize(size);
					// Integer division converts bytes to whole megabytes and truncates. For
					// example, 104857600 bytes gives 100 and triggers the warning, while 104857599
					// bytes gives 99 and the download starts.
					int fileSize = size / 1024 / 1024;
					if (fileSize >= 100) {
						activity.loadDialog.loadDialogDismiss();
						showFileBig(fileSize);
					} else {
						// The loading dialog is not dismissed on this path; it stays open for the
						// download that the callback starts.
						doImpl.startDownloadDoc();
					}
					break;
				case 0x11118:
					activity.loadDialog.loadDialogDismiss();
					ToastUtils.show(activity,
							activity.preStr(R.string.doc_detail_head_look_refail));
					break;
			}
		};
	};

	/** 当文件不小于100M时，给出提示 */
	public void showFileBig(int fileSize) {
		final CenterPopupWindow popupwindow = new CenterPopupWindow(activity,true, true);

		// 显示窗口
		popupwindow.showPopup(popupwindow.getContentView());
		popupwindow.getTitle().setText(activity.preStr(R.string.common_center_popup_title_txt));
		// The "%s" in the string resource is replaced with the whole-megabyte count. The only
		// button closes the popup, and the download is not started.
		popupwindow.getContent().setText(activity.preStr(R.string.doc_detail_head_look_size_over).replace("%s", String.valueOf(fileSize)));
		popupwindow.getRightBtn().setText(activity.preStr(R.string.common_center_popup_sure_txt));
		popupwindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
	}

	public interface DocDownloadImpl{
		/**获取文件大小回调*/
		void getDocSize(int size);
		/**文件小于100m 准是是开始下载*/
		void startDownloadDoc();
	}
}
