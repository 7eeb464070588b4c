/*
 * Binds a list of training files to list rows, each showing a type icon, a title, and either a
 * circular download progress bar or a state label. The constructor builds every row view once and
 * stores its view holder, view and bean in three maps keyed by file id. getView returns the same
 * view for each file, and download broadcasts use the same maps to find and update a row in place.
 * Tapping a row opens an image in a photo viewer, or for PDF and MP4 files either opens a finished
 * file or starts a download through FileDownloadService. When encryption is configured, opening
 * first decrypts the file on a worker thread, and mHandler opens it on the UI thread.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.view.PhotoViewBySimpleActivity;
import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.business.train.comms.Consts;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.view.RoundProgressBar;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.LoadDialogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.service.FileDownloadService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.wlf.filedownloader.FileDownloader;

public class TrainFileAdapterNew extends BaseAdapter {

	/**
	 * The four labels shown in tv_open: waiting, paused, finished (open to read), and not yet
	 * downloaded.
	 */
	private static final String WAIT = "等待";

	private static final String PAUSE = "暂停";

	private static final String OPEN = "阅读";

	private static final String LOAD = "下载";

	private LayoutInflater inflater;
	private List<TrainFileBean> list;

	/**
	 * All three maps share file_id as the key; putting a duplicate id keeps only the last bean's
	 * view and holder.
	 */
	private Map<String, ViewHolder> holders = new HashMap<>();
	private Map<String, View> views = new HashMap<>();

	private Map<String, TrainFileBean> trainFileBeans = new HashMap<>();

	private android.content.Context context;

	private MyDialog dialog;

	/**
	 * Handles the result message that Consts.decryptFile receives from the openFile worker thread.
	 * It dismisses the loading dialog before any other check. It then opens the file only if the
	 * context is still usable and the message is OPEN_DEC_FILE carrying a non-null bean.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (context == null) {
				return;
			}
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing()) {
					return;
				}
			}
			if (msg.what == Consts.OPEN_DEC_FILE) {
				TrainFileBean file = (TrainFileBean) msg.obj;
				if (file != null) {
					FileUtil.openFile(context, file);
				}
			}
		}
	};

	/**
	 * The decrypting dialog is created once here and reused by every openFile call. initUI reads
	 * list, so list must be assigned before it runs.
	 */
	public TrainFileAdapterNew(android.content.Context context,
			List<TrainFileBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		dialog = LoadDialogUtils.create(context);
		LoadDialogUtils.hint(dialog, "正在解密中...");
		initUI();
	}

	/**
	 * Reads list only here, so the maps hold the items present at construction. Each row is
	 * inflated with a null parent and kept for the adapter's lifetime.
	 */
	private void initUI() {

		for (final TrainFileBean trainFileBean : list) {

			final View view = inflater.inflate(R.layout.item_train_file, null);

			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.iv_defalt = (ImageView) view
					.findViewById(R.id.iv_defalt);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_open = (TextView) view.findViewById(R.id.tv_open);

			viewHolder.roundProgressBar = (RoundProgressBar) view
					.findViewById(R.id.roundProgressBar);

			String file_id = trainFileBean.getFile_id();
			holders.put(file_id, viewHolder);
			views.put(file_id, view);
			trainFileBeans.put(file_id, trainFileBean);

		}
	}

	public int getCount() {
		return list.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * convertView is not used. The prebuilt view for the item's file_id is re-bound and given new
	 * click listeners on each call.
	 */
	public View getView(int position, android.view.View convertView,
			android.view.ViewGroup parent) {

		final TrainFileBean trainFileBean = list.get(position);

		final ViewHolder viewHolder = holders.get(trainFileBean.getFile_id());

		final View view = views.get(trainFileBean.getFile_id());

		viewHolder.iv_defalt.setImageDrawable(context.getResources()
				.getDrawable(
						FileUtil.getNewFormatFileImg(trainFileBean
								.getFile_url())));
		viewHolder.tv_title.setText(trainFileBean.getFile_name());
		// Only "downing" shows the progress bar; every other state shows the text label.
		String state = Consts.getState(trainFileBean);

		int fileSize = trainFileBean.getFileSize();
		int compeleteSize = trainFileBean.getCompeleteSize();
		// The bar's max is the bean's fileSize, and its progress is later set from the "size"
		// extra in updateDownload_Broadcast.
		viewHolder.roundProgressBar.setMax(fileSize);
		viewHolder.roundProgressBar.setProgress(compeleteSize);
		Log.d("tester", "trainFileBean.name=" + trainFileBean.getFile_name()
				+ "     state=" + trainFileBean.getDown_state());
		if (state.equalsIgnoreCase("downing")) {
			viewHolder.roundProgressBar.setVisibility(View.VISIBLE);
			viewHolder.tv_open.setVisibility(View.GONE);
		} else {
			viewHolder.tv_open.setVisibility(View.VISIBLE);
			viewHolder.roundProgressBar.setVisibility(View.GONE);
			// Any state other than downing, pause, finish or waitting falls back to the download label.
			viewHolder.tv_open.setText(LOAD);
			if (state.equalsIgnoreCase("pause")) {
				viewHolder.tv_open.setText(PAUSE);
			} else if (state.equalsIgnoreCase("finish")) {
				viewHolder.tv_open.setText(OPEN);
			} else if (state.equalsIgnoreCase("waitting")) {
				viewHolder.tv_open.setText(WAIT);
			}
			// Image rows always show the open label, whatever their download state, because they
			// are viewed by URL.
			if (isImage(trainFileBean.getFile_url())) {
				viewHolder.tv_open.setText(OPEN);
			}
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Taps on files that are not PDF, image or MP4 do nothing.
				if (isPDF(trainFileBean.getFile_url())) {

					startUpFile(trainFileBean);

				} else if (isImage(trainFileBean.getFile_url())) {
					Intent intent = new Intent(context,
							PhotoViewBySimpleActivity.class);
					intent.putExtra("url", trainFileBean.getFile_url());
					intent.putExtra("loading", true);
					ActivityUtils.startActivity(context, intent);

				} else if (isMp4(trainFileBean.getFile_url())) {
					startUpFile(trainFileBean);
				}

			}
		});

		viewHolder.roundProgressBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pauses only while progress is below max. For example, 40 of 100 pauses, but 100
				// of 100 ignores the tap. The bean is marked paused locally before FileDownloader
				// is told to pause that URL.
				if (viewHolder.roundProgressBar.getProgress() >= 0
						&& viewHolder.roundProgressBar.getProgress() < viewHolder.roundProgressBar
								.getMax()) {
					stopDownFile(trainFileBean);
					FileDownloader.pause(trainFileBean.getFile_url());
				}
			}
		});

		return view;

	}

	/**
	 * A finished file is opened. Otherwise a download starts only when the network check passes,
	 * and a toast is shown if it fails.
	 */
	private void startUpFile(TrainFileBean trainFileBean) {
		if (Consts.getState(trainFileBean).equalsIgnoreCase("finish")) {
			openFile(context, trainFileBean);
		} else {
			if (PhoneUtils.isNetworkOk(context)) {
				startDownFile(trainFileBean);
			} else {
				ToastUtils.show(context,
						ResourceUtils.getString(R.string.common_network_wrong));
			}
		}
	}

	/**
	 * Switches the row to the progress bar at once, before the service reports back. The whole
	 * bean is passed to FileDownloadService in the "downBean" extra.
	 */
	private void startDownFile(TrainFileBean trainFileBean) {
		trainFileBean.setDown_state("downing");
		ViewHolder tempHolder = holders.get(trainFileBean.getFile_id());
		if (tempHolder != null) {
			TextView tv_open = tempHolder.tv_open;
			RoundProgressBar roundProgressBar = tempHolder.roundProgressBar;
			tv_open.setVisibility(View.GONE);
			roundProgressBar.setVisibility(View.VISIBLE);
		}

		Consts.statrtFile(trainFileBean.getFile_url());
		Intent startDownState = new Intent(context, FileDownloadService.class);
		startDownState.putExtra("downBean", trainFileBean);
		context.startService(startDownState);
	}

	/**
	 * Changes only the bean state and the row display; the caller pauses the actual transfer.
	 */
	private void stopDownFile(TrainFileBean trainFileBean) {
		trainFileBean.setDown_state("pause");
		ViewHolder tempHolder = holders.get(trainFileBean.getFile_id());
		if (tempHolder != null) {
			TextView tv_open = tempHolder.tv_open;
			RoundProgressBar roundProgressBar = tempHolder.roundProgressBar;
			tv_open.setVisibility(View.VISIBLE);
			tv_open.setText(PAUSE);
			roundProgressBar.setVisibility(View.GONE);
		}
	}

	class ViewHolder {
		public ImageView iv_defalt;
		public TextView tv_title, tv_open;
		public RoundProgressBar roundProgressBar;
	}

	/**
	 * Chooses the handler from the state string and ignores unknown states. Only the failed branch
	 * calls notifyDataSetChanged; the others change the cached row views directly.
	 */
	public synchronized void download_Broadcast(String downState, Intent intent) {
		if (downState.equals("startdown")) {
			startDownload_Broadcast(intent);
		} else if (downState.equals("downing")) {
			Log.d("tester", "state=" + downState);
			updateDownload_Broadcast(intent);
		} else if (downState.equals("finish")) {
			finishDownload_Broadcast(intent);
		} else if (downState.equals("pause")) {
			stopDownload_Broadcast(intent);
		} else if (downState.equals("failed")) {
			stopDownload_Broadcast(intent);
			Toast.makeText(context, "下载文件异常，请联系管理员", Toast.LENGTH_SHORT)
					.show();
			notifyDataSetChanged();
		}

	}

	/**
	 * 处理广播接收开始下载信息
	 */
	public synchronized void startDownload_Broadcast(Intent intent) {

		if (intent != null) {
			Log.i("此处操作：", "接收开始下载广播...");
			String downFile_id = intent.getExtras().getString("downFile_id");

			TrainFileBean trainFileBean = trainFileBeans.get(downFile_id);

			if (trainFileBean != null) {

				// Only the bean's state changes here; the row is redrawn on the next getView.
				trainFileBean.setDown_state("downing");
			}
		}

	}

	/**
	 * 处理广播接收的更新下载信息
	 */
	public synchronized void updateDownload_Broadcast(Intent intent) {

		if (intent != null) {

			Bundle extras = intent.getExtras();
			String downFile_id = extras.getString("downFile_id");
			// The "size" extra is applied both to the bean and directly to the bar, whose max is
			// fileSize.
			int length = extras.getInt("size");

			Log.d("tester", "length=" + length);

			TrainFileBean trainFileBean = trainFileBeans.get(downFile_id);

			if (trainFileBean != null) {

				trainFileBean.setCompeleteSize(length);
			}

			// The row is looked up on its own, so the bar still updates even when no bean matches
			// the id.
			ViewHolder tempHolder = holders.get(downFile_id);
			if (tempHolder != null) {

				RoundProgressBar roundProgressBar = tempHolder.roundProgressBar;

				if (roundProgressBar != null) {
					roundProgressBar.setProgress(length);
				}
			}
		}

	}

	/**
	 * 处理广播接收完成下载信息
	 */
	public synchronized void finishDownload_Broadcast(Intent intent) {

		if (intent != null) {
			String downFile_id = intent.getExtras().getString("downFile_id");

			TrainFileBean trainFileBean = trainFileBeans.get(downFile_id);
			ViewHolder tempHolder = holders.get(downFile_id);
			if (tempHolder != null) {

				RoundProgressBar roundProgressBar = tempHolder.roundProgressBar;
				TextView tv_open = tempHolder.tv_open;
				if (trainFileBean != null) {
					// The bean is marked finished only when its row holder exists.
					trainFileBean.setDown_state("finish");
				}

				if (tv_open != null) {
					tv_open.setText(OPEN);
					tv_open.setVisibility(View.VISIBLE);
				}
				roundProgressBar.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 处理广播接收暂停下载信息
	 */
	public synchronized void stopDownload_Broadcast(Intent intent) {

		if (intent == null) {
			return;
		}

		Log.i("此处操作：", "接收暂停下载广播...");

		Bundle extras = intent.getExtras();
		String downFile_id = extras.getString("downFile_id");
		// down_state comes from the broadcast. Only "pause" and "waitting" change the label text;
		// any other value keeps the label's previous text but still makes it visible.
		String down_state = extras.getString("down_state");

		TrainFileBean trainFileBean = trainFileBeans.get(downFile_id);
		ViewHolder tempHolder = holders.get(downFile_id);
		if (tempHolder == null) {
			return;
		}
		RoundProgressBar roundProgressBar = tempHolder.roundProgressBar;
		if (trainFileBean != null) {
			trainFileBean.setDown_state(down_state);
			TextView tv_open = tempHolder.tv_open;

			if (tv_open != null) {
				if (down_state.equals("pause")) {
					tv_open.setText(PAUSE);
				} else if (down_state.equals("waitting")) {
					tv_open.setText(WAIT);
				}

				tv_open.setVisibility(View.VISIBLE);
			}

			if (roundProgressBar != null) {
				roundProgressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Checks the suffix only, without a dot, and matches only all-lowercase or all-uppercase
	 * endings, so "Pdf" fails.
	 */
	public boolean isPDF(String url) {
		return url.endsWith("pdf") || url.endsWith("PDF");
	}

	public boolean isMp4(String url) {
		return url.endsWith("mp4") || url.endsWith("MP4");
	}

	/**
	 * Only jpg and png suffixes count as images.
	 */
	public boolean isImage(String url) {
		return url.endsWith("jpg") || url.endsWith("JPG")
				|| url.endsWith("png") || url.endsWith("PNG");
	}

	private void openFile(final Context context,
			final TrainFileBean trainFileBean) {
		// When encryption is on, the dialog shown here stays up until mHandler receives the
		// decrypt result.
		if (AppInfoConfigure.IS_FILE_ENCRYPT) {
			dialog.show();
			// decryption runs off the UI thread; mHandler opens the file when done
			new Thread(new Runnable() {
				public void run() {
					Consts.decryptFile(trainFileBean.getFile_id(),
							trainFileBean.getFile_url(),
							trainFileBean.getFile_name(), mHandler);
				}
			}).start();
		} else {
			FileUtil.openFile(context, trainFileBean);
		}

	}

}
