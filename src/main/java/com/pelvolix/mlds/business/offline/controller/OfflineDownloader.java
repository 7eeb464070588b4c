/*
 * Downloads one course section into a local file through ranged HTTP requests that write into a
 * pre-sized file. getDownloaderInfors must be called before download: on first use it probes the
 * size, creates the file and saves the segment rows through MultiDownloadDao; after that it
 * rebuilds the totals from those rows, which is how a download resumes. Each worker writes its
 * bytes and then updates its segment row, the section row's compeleteSize and the progress
 * message. The last worker to finish decides the outcome: finished, paused, or waiting after a
 * network loss.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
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

/**
 * 课程小节的多线程断点下载器：文件分 3 段下载，每段进度存库，进度和状态通过 handler 交给下载服务
 * （69905 开始，69906 下载中，69907 完成，69908 暂停）
 */
public class OfflineDownloader extends MultiDownloader {

	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;

	/**
	 * INIT before and after a run, DOWNLOADING while workers are active, and PAUSE once pause or
	 * disNetConnect is called; workers check it after each chunk.
	 */
	private int state = INIT;

	private String pauseStyle = "0";// 0:初始状态; 1:暂停状态; 2:网络断开
	private List<MultiDownloadInfo> infos;
	/**
	 * Set in getDownloaderInfors and counted down by each worker in its finally block; reaching 0
	 * marks the end of the run.
	 */
	private int threadcount;// 线程数
	private String downFile_id;// 当前下载文件id（小节id）
	private int fileSize;// 文件大小
	private OfflineCourseSectionBean childBean;// 下载的小节
	private String urlstr;// 下载地址
	private String localfile;// 保存的本地文件
	/**
	 * Bytes written across all segments; changed under the instance lock and compared with
	 * fileSize to decide whether the file is complete.
	 */
	private int allCompeleteSize = 0;
	private MultiDownloadDao dao;

	private String orgName;
	private String user_id;
	private String course_id;

	private Handler mHandler;

	public OfflineDownloader(Context context, OfflineCourseSectionBean childBean, Handler mHandler) {
		this.childBean = childBean;
		this.orgName = childBean.getOrgName();
		this.user_id = childBean.getUser_id();
		this.course_id = childBean.getCourse_id();
		this.downFile_id = childBean.getChild_id();
		this.urlstr = childBean.getDown_url();
		this.localfile = childBean.getSavelocalUrl();
		this.mHandler = mHandler;
		this.dao = new MultiDownloadDao(orgName, user_id);
	}

	public boolean isdownloading() {
		return state == DOWNLOADING;
	}

	/**
	 * 第一次下载时取文件大小、建文件并分段入库；否则从库中读出各段进度
	 */
	public MultiDownloading getDownloaderInfors() {
		// Reset on every call, so a downloader used for a second run counts its workers down from
		// 3 again.
		threadcount = 3;
		if (!dao.isHasInfors(downFile_id)) {
			init();
			// A failed probe (init sets -1) or an unknown length (getContentLength returns -1)
			// leaves infos null, so download does nothing and the returned info reports size 0.
			if (fileSize <= 0) {
				infos = null;
				return new MultiDownloading(downFile_id, 0, 0, urlstr);
			}
			// For fileSize 1000, range is 333 and the segments are 0-332, 333-665 and 666-999; the
			// last segment takes the remainder of the integer division.
			int range = fileSize / threadcount;
			infos = new ArrayList<MultiDownloadInfo>();
			for (int i = 0; i < threadcount - 1; i++) {
				infos.add(new MultiDownloadInfo(orgName, user_id, downFile_id, i, i * range,
						(i + 1) * range - 1, 0, urlstr, course_id));
			}
			infos.add(new MultiDownloadInfo(orgName, user_id, downFile_id, threadcount - 1,
					(threadcount - 1) * range, fileSize - 1, 0, urlstr, course_id));
			dao.saveInfos(infos);
			allCompeleteSize = 0;
			return new MultiDownloading(downFile_id, fileSize, 0, urlstr);
		} else {
			infos = dao.getInfos(downFile_id);
			int allSize = 0;
			int compeleteSize = 0;
			for (MultiDownloadInfo info : infos) {
				compeleteSize += info.getCompeleteSize();
				// endPos is inclusive, so each length is end minus start plus one; the sum gives
				// back the full size, for example 333 + 333 + 334 = 1000.
				allSize += (info.getEndPos() - info.getStartPos() + 1);
			}
			fileSize = allSize;
			allCompeleteSize = compeleteSize;
			return new MultiDownloading(downFile_id, allSize, compeleteSize, urlstr);
		}
	}

	private void init() {
		try {
			HttpURLConnection conn = HttpsUtils.getHttpURLConnection(urlstr);
			conn.setConnectTimeout(5000);
			fileSize = conn.getContentLength();
			createFile();
			conn.disconnect();
		} catch (Exception e) {
			fileSize = -1;
			e.printStackTrace();
		}
	}

	/**
	 * 建一个与服务器文件同样大小的本地文件，各线程写入自己的位置
	 */
	private void createFile() throws Exception {
		File file = new File(localfile);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		// The full length is reserved up front so each worker can seek straight to its own offset;
		// rwd mode writes content changes through to the device synchronously.
		RandomAccessFile raf = new RandomAccessFile(file, "rwd");
		raf.setLength(fileSize);
		raf.close();
	}

	public void download() {
		// Ignored when there is no segment info or a run is already active, so repeated calls
		// never start a second set of workers.
		if (infos == null || state == DOWNLOADING) {
			return;
		}
		state = DOWNLOADING;
		pauseStyle = "0";
		Message message = Message.obtain();
		message.what = 69905;
		message.setData(baseBundle());
		mHandler.sendMessage(message);
		for (MultiDownloadInfo info : infos) {
			// One worker per stored segment, each resuming from that segment's saved
			// compeleteSize.
			new MyThread(info.getThreadId(), info.getStartPos(), info.getEndPos(),
					info.getCompeleteSize(), info.getUrl(), info.getDownFile_id()).start();
		}
	}

	public void pause() {
		// Written under the lock that the last finishing worker also holds when it reads the
		// value, so that worker sees the manual pause; the workers themselves stop after their
		// current chunk.
		synchronized (this) {
			pauseStyle = "1";
		}
		state = PAUSE;
	}

	/**
	 * Every message carries course_id and downFile_id so the receiver can tell which course and
	 * section it refers to.
	 */
	private Bundle baseBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("course_id", course_id);
		bundle.putString("downFile_id", downFile_id);
		return bundle;
	}

	/**
	 * 下载线程，每个线程负责文件的一段
	 */
	private class MyThread extends Thread {
		private int threadId;
		private int startPos;
		private int endPos;
		private int compeleteSize;
		private String urlstr;
		private String downFile_id;

		MyThread(int threadId, int startPos, int endPos, int compeleteSize, String urlstr, String downFile_id) {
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
				// 这一段已下完时不再请求
				if (startPos + compeleteSize <= endPos) {
					conn = HttpsUtils.getHttpURLConnection(urlstr);
					conn.setConnectTimeout(5000);
					// The range is inclusive at both ends; for start 333, 100 bytes already done
					// and end 665, the header is bytes=433-665.
					conn.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-" + endPos);
					randOut = new RandomAccessFile(localfile, "rwd");
					// Seeks to the same offset the Range header starts from, so each byte lands at
					// its place in the file.
					randOut.seek(startPos + compeleteSize);
					is = conn.getInputStream();
					byte[] buffer = new byte[8192];
					int length;
					while ((length = is.read(buffer)) != -1) {
						randOut.write(buffer, 0, length);
						compeleteSize += length;
						// Segment progress is saved after every chunk, so a restart resumes each
						// segment right after its last written chunk.
						dao.updataInfos(downFile_id, threadId, compeleteSize);
						// The lock serializes the shared total, the section row update and the
						// message, so successive progress messages carry non-decreasing sizes.
						synchronized (OfflineDownloader.this) {
							allCompeleteSize += length;
							ContentValues cValue = new ContentValues();
							cValue.put("compeleteSize", allCompeleteSize);
							DataSupport.updateAll(OfflineCourseSectionBean.class, cValue,
									"orgName = ? and user_id = ? and child_id = ?", orgName, user_id, downFile_id);
							Message message = Message.obtain();
							message.what = 69906;
							Bundle bundle = baseBundle();
							bundle.putInt("length", length);
							bundle.putInt("size", allCompeleteSize);
							message.setData(bundle);
							mHandler.sendMessage(message);
						}
						// Checked only after the chunk has been written and counted, so pausing
						// never loses written bytes.
						if (state == PAUSE) {
							break;
						}
					}
				}
			} catch (Exception e) {
				// An exception ends this segment early; its saved progress stays, and the finally
				// block still counts the worker down.
				e.printStackTrace();
			} finally {
				synchronized (OfflineDownloader.this) {
					// Only the worker that brings the counter to 0 reports a result.
					threadcount--;
					if (threadcount == 0) {
						state = INIT;
						// Completion needs every byte: 1000 of 1000 finishes, while 999 of 1000
						// falls through to the pause checks, and with pauseStyle still 0 (after an
						// exception, say) no message is sent and the state simply returns to INIT.
						if (allCompeleteSize == fileSize) {
							Log.i("下载完毕的课程 id 和文件 id 是：", course_id + "------" + downFile_id);
							// The finish state goes to both the database row and the in-memory
							// bean before the completion message is sent.
							ContentValues cValue = new ContentValues();
							cValue.put("down_state", "finish");
							DataSupport.updateAll(OfflineCourseSectionBean.class, cValue,
									"orgName = ? and user_id = ? and child_id = ?", orgName, user_id, downFile_id);
							childBean.setDown_state("finish");
							dao.delete(downFile_id);
							Message message = Message.obtain();
							message.what = 69907;
							message.setData(baseBundle());
							mHandler.sendMessage(message);
						} else if (pauseStyle.equals("1")) {// 手动暂停
							Message message = Message.obtain();
							message.what = 69908;
							Bundle bundle = baseBundle();
							bundle.putInt("allCompeleteSize", allCompeleteSize);
							bundle.putString("down_state", childBean.getDown_state());
							message.setData(bundle);
							mHandler.sendMessage(message);
						} else if (pauseStyle.equals("2")) {// 网络断开
							disNetConnect();
						}
					}
				}
				// Streams are closed after the count-down and outside the lock.
				try {
					if (is != null) is.close();
					if (randOut != null) randOut.close();
					if (conn != null) conn.disconnect();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * 断网：记为等待状态，联网后由下载服务继续
	 */
	private void disNetConnect() {
		// Writes waitting, with that spelling, to both the database row and the bean, then sends
		// the same 69908 message as a manual pause, with down_state set to waitting.
		state = PAUSE;
		ContentValues cValue = new ContentValues();
		cValue.put("down_state", "waitting");
		DataSupport.updateAll(OfflineCourseSectionBean.class, cValue,
				"orgName = ? and user_id = ? and child_id = ?", orgName, user_id, downFile_id);
		childBean.setDown_state("waitting");
		Message message = Message.obtain();
		message.what = 69908;
		Bundle bundle = baseBundle();
		bundle.putInt("allCompeleteSize", allCompeleteSize);
		bundle.putString("down_state", childBean.getDown_state());
		message.setData(bundle);
		mHandler.sendMessage(message);
	}

	public String getDownFile_id() {
		return downFile_id;
	}

	public OfflineCourseSectionBean getChildBean() {
		return childBean;
	}

	public String getCourse_id() {
		return course_id;
	}

	/**
	 * Setting 2 before the workers end makes the last one call disNetConnect instead of sending a
	 * pause message; download resets the value to 0.
	 */
	public void setPauseStyle(String pauseStyle) {
		this.pauseStyle = pauseStyle;
	}
}
