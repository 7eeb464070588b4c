/*
 * Shows the user's QR code image. initView reads the QR URL from PreferencesDB: when getIsUpdata
 * is true it always downloads again on a background LoadHeadImage thread under the name "qr.jpg",
 * otherwise showHead uses the cached file at the FileCache head path and only downloads when that
 * file is missing. Results come back through mHandler, which shows the bitmap or a failure toast
 * and closes the progress dialog.
 */
package com.pelvolix.mlds.business.setting.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.controller.LoadHeadImage;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.BitmapUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.io.File;

/**
 * 
 * @explain 业务描述:
 * 我的二维码界面
 */
@SuppressLint("HandlerLeak")
public class QrCodeActivity extends BaseActivity {

	private MyDialog dialog;
	private TitleView title;
	private ImageView qr_image;
	private LinearLayout qr_layouy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_qr_code);
		initView();
	}

	private void initView() {
		dialog = new MyDialog(this);
		title = (TitleView) findViewById(R.id.layout_title);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.qr_code));
		qr_image = (ImageView) findViewById(R.id.qr_image);
		qr_layouy = (LinearLayout) findViewById(R.id.qr_layouy);
		String qrUrl = PreferencesDB.getInstance().getServerQrUrl();
		if (PreferencesDB.getInstance().getIsUpdata()) {
			dialog.show();
			new Thread(new LoadHeadImage(qrUrl, mHandler, QrCodeActivity.this,
					"qr.jpg")).start();
		} else {
			showHead(qrUrl);
		}
	}

	private void showHead(String url) {
		final FileCache fileCache = new FileCache(this);
		String pathHead = fileCache.getHeadPath("qr.jpg");
		if (new File(pathHead).exists()) {
			Bitmap qrBitmap = BitmapUtils.getimage(pathHead);
			// A null decode of an existing cached file leaves the layout as it is and does not
			// fall back to downloading.
			if (qrBitmap != null) {
				qr_layouy.setVisibility(View.VISIBLE);
				qr_image.setImageBitmap(qrBitmap);
			}
		} else {
			dialog.show();
			new Thread(new LoadHeadImage(url, mHandler, QrCodeActivity.this,
					"qr.jpg")).start();
		}
	}

	/**
	 * Created by the no-argument constructor during activity construction, so it is bound to the
	 * main thread's looper and handleMessage may touch the views; what 10001 carries the Bitmap in
	 * obj, 10002 means failure.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001: // 显示二维码图片
				qr_layouy.setVisibility(View.VISIBLE);
				Bitmap bitmap = (Bitmap) msg.obj;
				qr_image.setImageBitmap(bitmap);
				// The dialog is cancelled in both handled cases; a message with any other what
				// leaves it showing.
				dialog.cancel();
				break;
			case 10002: // 加载失败
				ToastUtils.show(QrCodeActivity.this, ResourceUtils
						.getString(R.string.loading_fail));
				dialog.cancel();
				break;
			}
		}
	};

}
