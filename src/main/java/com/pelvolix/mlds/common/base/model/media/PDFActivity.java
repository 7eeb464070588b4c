/*
 * Shows a local PDF one page at a time as a bitmap scaled to the screen width, with previous and
 * next buttons. The file path comes from the MediaPlayBean in the intent; if the bean is missing
 * the path is null, File throws, and the catch shows the open-failed toast. Back, whether the
 * button or the key, first hands the activity to the static pdfImpl, which reads getProgress and
 * the other getters, and then finishes. onDestroy closes the renderer and its descriptor, then
 * deletes or re-encrypts the file as the intent asks.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.comms.Consts;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.io.File;

/**
 * PDF 阅读界面：用 PdfRenderer 逐页显示本地 PDF（路径在 MediaPlayBean 的 mideaUrl 中），
 * 返回时通过 pdfImpl 交回阅读进度
 */
public class PDFActivity extends MediaBaseActivity implements View.OnClickListener {
	/**
	 * 返回时的回调（由打开本界面的学习控制器设置，可为空）
	 */
	public static PDFImpl pdfImpl;

	private MediaPlayBean mediaPlayBean;
	private ImageView pageImage;
	private TextView pageNumText;
	private PdfRenderer renderer;
	/**
	 * Stays open for the renderer's whole life and is closed in onDestroy after the renderer.
	 */
	private ParcelFileDescriptor fileDescriptor;
	private String path;
	// 当前页（从 0 开始）与看过的最大页
	private int currentPage;
	private int maxReadPage;
	// 进入学习的时间（秒）
	private long inTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_base_media_pdf);

		findViewById(R.id.media_pdf_back).setOnClickListener(this);
		findViewById(R.id.media_pdf_prev).setOnClickListener(this);
		findViewById(R.id.media_pdf_next).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.media_pdf_title);
		pageImage = (ImageView) findViewById(R.id.media_pdf_page);
		pageNumText = (TextView) findViewById(R.id.media_pdf_page_num);

		// The bean arrives as a Serializable extra under the key "serializeEntity".
		mediaPlayBean = (MediaPlayBean) getIntent().getSerializableExtra("serializeEntity");
		if (mediaPlayBean != null) {
			titleView.setText(mediaPlayBean.getMediaTitle());
			path = mediaPlayBean.getMideaUrl();
		}
		// Seconds since the epoch, taken once when the activity is created.
		inTime = System.currentTimeMillis() / 1000;
		openPdf();
	}

	private void openPdf() {
		try {
			File file = new File(path);
			fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(fileDescriptor);
			showPage(0);
		} catch (Throwable e) {
			e.printStackTrace();
			pageNumText.setText("");
			ToastUtils.show(this, getString(R.string.common_base_pdf_open_fail));
		}
	}

	private void showPage(int index) {
		// Out-of-range indexes are ignored, so previous on the first page and next on the last
		// page do nothing.
		if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
			return;
		}
		PdfRenderer.Page page = renderer.openPage(index);
		// 按屏幕宽度渲染
		int width = getResources().getDisplayMetrics().widthPixels;
		// Keeps the page's aspect ratio; Math.max guards against division by zero. Example: a 1080
		// px wide screen and a 612 x 792 page give 1080 * 792 / 612 = 1397 px high.
		int height = width * page.getHeight() / Math.max(1, page.getWidth());
		Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
		// The bitmap is filled with white first because render draws only the page content onto
		// whatever the bitmap already holds.
		bitmap.eraseColor(Color.WHITE);
		page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		// PdfRenderer allows only one open page at a time, so the page must be closed before the
		// next openPage.
		page.close();
		pageImage.setImageBitmap(bitmap);
		currentPage = index;
		// maxReadPage only grows, so paging back never lowers the reported progress.
		if (index > maxReadPage) {
			maxReadPage = index;
		}
		pageNumText.setText((index + 1) + " / " + renderer.getPageCount());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.media_pdf_back) {
			playBack();
		} else if (id == R.id.media_pdf_prev) {
			showPage(currentPage - 1);
		} else if (id == R.id.media_pdf_next) {
			showPage(currentPage + 1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means holding back leaves only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			playBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 离开：先交回阅读进度，再关闭
	 */
	private void playBack() {
		// The callback runs before finishing so it can still read progress, time and position from
		// this activity.
		if (pdfImpl != null) {
			pdfImpl.playBack(this);
		}
		ActivityUtils.finishActivity(this);
	}

	@Override
	protected void onDestroy() {
		try {
			if (renderer != null) {
				renderer.close();
			}
			if (fileDescriptor != null) {
				fileDescriptor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 课程 PDF 打开前在原处解密：看完后按设置删除，或重新加密
		if (getIntent().hasExtra("IS_DELETE_COURSE_PDF") && path != null) {
			if (getIntent().getBooleanExtra("IS_DELETE_COURSE_PDF", false)) {
				new File(path).delete();
			} else {
				Consts.encryptFile(path);
			}
		}
		super.onDestroy();
	}

	@Override
	public long getInTime() {
		return inTime;
	}

	@Override
	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/**
	 * @return 阅读进度：看过的页数占总页数的比例（0～1）
	 */
	@Override
	public float getProgress() {
		if (renderer == null || renderer.getPageCount() == 0) {
			return 0f;
		}
		// Example: with 10 pages and page index 4 the furthest seen, progress is 5 / 10 = 0.5;
		// page 0 is shown on open, so a readable file gives at least 1 / n.
		return (maxReadPage + 1) / (float) renderer.getPageCount();
	}

	/**
	 * @return 当前页码（从 1 开始）
	 */
	@Override
	public int getVideoViewCurrentPosition() {
		return renderer == null ? 0 : currentPage + 1;
	}
}
