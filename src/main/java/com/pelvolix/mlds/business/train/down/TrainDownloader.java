/*
 * Downloads one training file over HTTP with three parallel range requests and saves each
 * segment's progress through the dao, so that a later run can resume where it stopped.
 * getDownloaderInfors must run before download. It either probes the size, preallocates the file
 * and splits it into segments, or reloads the saved segments and sums their progress. download
 * then starts one thread per segment; each thread writes at its own offset, records progress and
 * posts progress messages to the handler. The last thread to finish decides whether to mark the
 * file finished or to report a pause.
 */
package com.pelvolix.mlds.business.train.down;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.FileCoderUtils;
import com.pelvolix.mlds.common.utils.HttpsUtils;
import com.pelvolix.mlds.component.download.back.MultiDownloadDao;
import com.pelvolix.mlds.component.download.back.MultiDownloadInfo;
import com.pelvolix.mlds.component.download.back.MultiDownloader;
import com.pelvolix.mlds.component.download.back.MultiDownloading;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TrainDownloader extends MultiDownloader {

	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;

	/**
	 * Volatile because worker threads read it between chunks while pause, reset and disNetConnect
	 * change it from other threads.
	 */
	private volatile int state = INIT;
	public boolean isdownloading() {
		return state == DOWNLOADING;
	}

	/**
	 * Read only by the last finishing thread to choose between the manual-pause message and
	 * disNetConnect.
	 */
	private String pauseStyle = "0";// 0:初始状态; 1:暂停状态; 2:网络断开；
	private List<MultiDownloadInfo> infos;
	/**
	 * Set to 3 by getDownloaderInfors and decremented by each finishing thread, so it also counts
	 * the threads still running.
	 */
	private int threadcount; // 线程数
	private String downFile_id;// 当前下载文件id
	private int fileSize;// 所要下载的文件的大小
	private TrainFileBean childBean;// 下载文件信息
	private String urlstr;// 下载地址
	private String localfile;// 下载后保存的本地文件
	/**
	 * Shared running total of bytes written by all threads, updated only inside synchronized
	 * (TrainDownloader.this).
	 */
	private int allCompeleteSize = 0;
	private MultiDownloadDao dao;

	private String orgName;
	private String user_id;
	private String train_id;

	private Handler mHandler;
	private Context context;

	public TrainDownloader(Context context, TrainFileBean childBean,
			Handler mHandler) {
		this.context = context;
		this.childBean = childBean;
		this.orgName = childBean.getOrgName();
		this.user_id = childBean.getUser_id();
		this.train_id = childBean.getTrain_id();
		this.downFile_id = childBean.getFile_id();
		this.urlstr = childBean.getFile_url();
		this.localfile = childBean.getFile_save_path();
		this.mHandler = mHandler;
		// Dao rows are scoped by organisation and user, so the same file id for another user keeps
		// separate progress.
		this.dao = new MultiDownloadDao(orgName, user_id);
	}
	
	/**
	 * Returns the total and completed sizes for display and fills infos, which download needs
	 * before it starts any thread.
	 */
	public MultiDownloading getDownloaderInfors() {
		threadcount = 3;
		if (isFirst(downFile_id)) {//第一次下载
			Log.v("TAG", "isFirst");
			init();
			// getContentLength gives -1 when the length is unknown and init sets 0 on failure;
			// either way infos stays null, so download starts nothing.
			if (fileSize <= 0) {
				infos = null;
				return new MultiDownloading(downFile_id, 0, 0, urlstr);
			}
			// Example: fileSize 10 gives range 3 and segments 0-2, 3-5 and 6-9, because the last
			// segment absorbs the remainder of the integer division.
			int range = fileSize / threadcount;
			infos = new ArrayList<MultiDownloadInfo>();
			for (int i = 0; i < threadcount - 1; i++) {
				MultiDownloadInfo info = new MultiDownloadInfo(orgName,user_id,downFile_id, i, i * range,
						(i + 1) * range - 1, 0, urlstr, train_id);
				infos.add(info);
			}
			MultiDownloadInfo info = new MultiDownloadInfo(orgName,user_id,downFile_id, threadcount-1, (threadcount-1) * range,
					fileSize - 1, 0, urlstr, train_id);
			infos.add(info);
			dao.saveInfos(infos);
			allCompeleteSize = 0;
			return new MultiDownloading(downFile_id, fileSize, 0, urlstr);
		} else {
			// Resume path: the size is rebuilt from the saved segments, e.g. 3+3+4 = 10 for the
			// example above, with no network request.
			infos = dao.getInfos(downFile_id);
			
			Log.v("TAG", "not isFirst size=" + infos.size());
			int allSize = 0;
			int allCompeleteSize = 0;
			for (MultiDownloadInfo info : infos) {
				allCompeleteSize += info.getCompeleteSize();
				allSize += (info.getEndPos() - info.getStartPos() + 1);
			}
			// Restored so the completion check in the threads' finally block compares against the
			// right total.
			fileSize = allSize;
			this.allCompeleteSize = allCompeleteSize;
			return new MultiDownloading(downFile_id, allSize, allCompeleteSize,
					urlstr);
		}
	}
	/**
	 * Probes the content length and creates the local file; any exception leaves fileSize at 0 so
	 * the caller returns an empty result.
	 */
	private void init() {
		HttpURLConnection conn = null;
		try {
			conn = HttpsUtils.getHttpURLConnection(urlstr);
			conn.setConnectTimeout(5000);
			fileSize = conn.getContentLength();
			createFile();
		} catch (Exception e) {
			fileSize = 0;
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public boolean hasFile(String url) {
		File file = new File(url);
		return file.exists();
	}

	/**
	 * 创建一个与服务器大小相同的文件
	 */
	private void createFile() throws Exception {
		// The parent directory must exist before createNewFile, which would fail without it.
		File filepar = new File(GlobalConstants.saveDownedTrainFile());
		if (!filepar.exists()) {
			filepar.mkdirs();
		}
		File file = new File(localfile);
		if (!file.exists()) {
			file.createNewFile();
		}
		RandomAccessFile raf = new RandomAccessFile(file, "rwd");
		// Preallocating the full length lets every thread seek straight to its segment's offset
		// and write out of order.
		raf.setLength(fileSize);
		raf.close();
	}

	/**
	 * 判断是否是第一次下载
	 */
	private boolean isFirst(String downFile_id) {
		// A file counts as first-time when the dao holds no segment rows for its id.
		return !dao.isHasInfors(downFile_id);
	}

	public void download() {
		Log.d("huangjun", "download~~~~~~download");
		if (infos != null) {
			Log.d("huangjun", "state=" + state);
			// Prevents a second set of threads writing the same segments while one set is still
			// running.
			if (state == DOWNLOADING) {//已经下载中不用重复下载
				return;
			}
			state = DOWNLOADING;
			
			//下载中通知界面改变按钮状态
			Message message = Message.obtain();
			message.what = 69905;
			Bundle bundle = new Bundle();
			bundle.putString("train_id", childBean.getTrain_id());
			bundle.putString("downFile_id", downFile_id);
			message.setData(bundle);
			mHandler.sendMessage(message);
			
			Log.i("状态：", "start");
			// Each thread resumes from its segment's saved completed size, so a fresh download
			// starts at 0.
			for (MultiDownloadInfo info : infos) {
				new MyThread(info.getThreadId(), info.getStartPos(), info
						.getEndPos(), info.getCompeleteSize(),
						info.getUrl(), info.getDownFile_id()).start();
			}
		}
	}

	public void delete(String downFile_id) {
		dao.delete(downFile_id);
	}

	/**
	 * Threads see the PAUSE state only after their current chunk, so the stop lags by up to one
	 * buffer per thread.
	 */
	public void pause() {
		synchronized (pauseStyle) {
			pauseStyle = "1";
		}
		state = PAUSE;
	}

	/**
	 * 重置下载状态
	 */
	public void reset() {
		// Needed before download can start again, because download refuses only while the state is
		// DOWNLOADING.
		state = INIT;
	}

	/**
	 * 下载线程，每个线程负责文件的一段
	 */
	public class MyThread extends Thread {
		private int threadId;
		private int startPos;
		private int endPos;
		private int compeleteSize;
		private String urlstr;
		private String downFile_id;

		public MyThread(int threadId, int startPos, int endPos,
				int compeleteSize, String urlstr, String downFile_id) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.urlstr = urlstr;
			this.downFile_id = downFile_id;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile randOut = null;
			InputStream is = null;
			try {
				conn = HttpsUtils.getHttpURLConnection(urlstr);
				conn.setConnectTimeout(5000);
				// Requests only the bytes not yet written; e.g. segment 3-5 with 1 byte done asks
				// for bytes=4-5.
				conn.setRequestProperty("Range", "bytes="
						+ (startPos + compeleteSize) + "-" + endPos);

				randOut = new RandomAccessFile(localfile, "rwd");
				// Seeks to the same offset the Range header starts at, so the received bytes land
				// in their place in the file.
				randOut.seek(startPos + compeleteSize);

				is = conn.getInputStream();
				byte[] buffer = new byte[8192];//存储缓冲区---8KB
				int length = -1;

				while ((length = is.read(buffer)) != -1) {
					randOut.write(buffer, 0, length);
					compeleteSize += length;//当前线程完成度
					// Saved after every chunk so that a resume restarts no earlier than the last
					// written byte.
					dao.updataInfos(downFile_id, threadId, compeleteSize);
					
					// The lock serialises the shared total, the row update and the message so that
					// concurrent chunks don't interleave them.
					synchronized (TrainDownloader.this) {// 多线程访问资源同步
						
						//保存完成度
						allCompeleteSize += length;
						ContentValues cValue = new ContentValues();
						cValue.put("compeleteSize", allCompeleteSize);
						DataSupport.updateAll(TrainFileBean.class, cValue,
								"orgName = ? and user_id = ? and file_id = ?",
								orgName, user_id, downFile_id);
						
						//通知主面刷新完成度
						Message message = Message.obtain();
						message.what = 69906;
						Bundle bundle = new Bundle();
						Log.d("huangjun", "compeleteSize=" + compeleteSize + "    length=" + length);
						bundle.putString("train_id", childBean.getTrain_id());
						bundle.putString("downFile_id", downFile_id);
						// Carries only this chunk's size, so the receiver must add the chunks up
						// itself to get a total.
						bundle.putInt("length", length);
						message.setData(bundle);
						mHandler.sendMessage(message);
						
					}
					// 如果点击下载的按钮是处于暂停状态，此时暂存下载文件
					if (state == PAUSE) {
						is.close();
						randOut.close();
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Runs on normal completion, on pause and on exceptions alike; only the thread
				// that brings the count to zero sends the final report.
				synchronized (TrainDownloader.this) {
					threadcount--;
					Log.i("当前剩下线程数：", "" + threadcount);
					Log.i("完成度和总大小", allCompeleteSize + " , " + fileSize);
					if (threadcount == 0) {
						// Any shortfall, whether from a pause, an error or a dropped connection,
						// falls to the else branch and is treated as an interruption.
						if(allCompeleteSize == fileSize){
							Log.i("下载完毕的班级 id 和文件 id 是：",
									childBean.getTrain_id() + "------"
											+ downFile_id);
							Log.i("状态：", "finish");
							ContentValues cValue = new ContentValues();
							cValue.put("down_state", "finish");
							DataSupport.updateAll(TrainFileBean.class, cValue,
									"orgName = ? and user_id = ? and file_id = ?",
									orgName, user_id, downFile_id);
							//通知更新界面
							Message message = Message.obtain();
							message.what = 69907;
							Bundle bundle = new Bundle();
							bundle.putBoolean("next", true);
							bundle.putString("train_id", childBean.getTrain_id());
							bundle.putString("downFile_id", childBean.getFile_id());
							message.setData(bundle);
							mHandler.sendMessage(message);
						}else{
							Log.i("状态：", "pause");
							if(pauseStyle.equals("1")){//暂停状态
								//手动暂停通知界面
								Message message = Message.obtain();
								message.what = 69908;
								Bundle bundle = new Bundle();
								bundle.putString("train_id", childBean
										.getTrain_id());
								bundle.putString("downFile_id", childBean
										.getFile_id());
								bundle.putInt("allCompeleteSize", allCompeleteSize);
								bundle.putString("down_state", childBean
										.getDown_state());
								message.setData(bundle);
								mHandler.sendMessage(message);
							}else if(pauseStyle.equals("2")){//网络切断
								disNetConnect();
							}
						}
					}
				}
				// Releases the stream, the file and the connection even when the loop ended
				// through an exception.
				try {
					if (is != null) {
						is.close();
					}
					if (randOut != null) {
						randOut.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	public String getDownFile_id() {
		return downFile_id;
	}
	public void setDownFile_id(String downFile_id) {
		this.downFile_id = downFile_id;
	}
	public TrainFileBean getChildBean() {
		return childBean;
	}
	public String getTrain_id() {
		return train_id;
	}
	/**
	 * Lets the caller mark the next interruption as a network loss ("2") instead of a manual
	 * pause.
	 */
	public void setPauseStyle(String pauseStyle) {
		this.pauseStyle = pauseStyle;
	}
	/**
	 * Saving "waitting" to the row makes the waiting state survive an app restart; the handler
	 * gets the same message a manual pause sends.
	 */
	private void disNetConnect(){
		state = PAUSE;
		//网络断开也要通知界面显示等待状态
		Message message = Message.obtain();
		message.what = 69908;
		Bundle bundle = new Bundle();
		bundle.putString("train_id", childBean.getTrain_id());
		bundle.putString("downFile_id", childBean.getFile_id());
		bundle.putInt("allCompeleteSize", allCompeleteSize);
		//将下载状态设为等待，退出软件后再进入显示状态仍为等待
		ContentValues cValue = new ContentValues();
		cValue.put("down_state", "waitting");
		DataSupport.updateAll(TrainFileBean.class, cValue,
				"orgName = ? and user_id = ? and file_id = ?",
				orgName, user_id, downFile_id);
		childBean.setDown_state("waitting");
		bundle.putString("down_state", childBean.getDown_state());
		message.setData(bundle);
		mHandler.sendMessage(message);
	}
	
	/**
	 * 加密文件
	 * @param childBean
	 */
	private void encryptFile(final TrainFileBean childBean){
		//加密文件
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on its own thread; cryptState is set to encrypt only after doEncrypt
				// returns without throwing.
				try {
					String path = childBean.getFile_save_path();
					FileCoderUtils.getInstance().doEncrypt(context,path);
					ContentValues cValue = new ContentValues();
					cValue.put("cryptState", "encrypt");
					DataSupport.updateAll(TrainFileBean.class, cValue,
							"orgName = ? and user_id = ? and file_id = ?",
							orgName, user_id, downFile_id);
					
					new File(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
}
