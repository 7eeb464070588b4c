/*
 * Downloads short videos ahead of play into a cache folder named after the MD5 of each URL. Tasks
 * are kept per URL in insertion order and run one at a time on a single background thread. A page
 * swipe cancels tasks on one side of the current page and blocks new starts. When the swipe ends,
 * tasks on the other side resume. A download is written to a .download file and renamed to .mp4
 * only when complete, so the player never sees a partial file. getPlayUrl returns the local path
 * once the file exists.
 */
package com.pelvolix.mlds.business.shortvideo.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 短视频预加载：播放页把每一页的视频加入预加载列表，这里在后台把视频下载到本地缓存目录。
 * 翻页时暂停与当前页相反方向的任务，停下后继续当前页之后（反向翻页时为之前）的任务。
 * 下载完整的视频直接播放本地文件，否则播放原地址。
 */
public class PreloadManager {

	/** 缓存目录名 */
	private static final String CACHE_DIR = "video-cache";

	/**
	 * Created once, on the first getInstance call.
	 */
	private static PreloadManager sPreloadManager;

	/**
	 * A single worker thread, so downloads run one after another in submission order and never
	 * compete for bandwidth.
	 */
	private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

	/** 预加载任务，按视频地址 */
	private final LinkedHashMap<String, PreloadTask> mPreloadTasks = new LinkedHashMap<String, PreloadTask>();

	/** 是否允许启动新加入的任务（翻页过程中为 false） */
	private boolean mIsStartPreload = true;

	/**
	 * Holds the finished .mp4 files and any .download file still in progress.
	 */
	private final File mCacheDir;

	private PreloadManager(Context context) {
		// Lives under the app cache directory, which the system may clear. Missing files then
		// simply count as not preloaded.
		mCacheDir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR);
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}

	/**
	 * Double-checked locking builds one instance. It keeps only the application context.
	 */
	public static PreloadManager getInstance(Context context) {
		if (sPreloadManager == null) {
			synchronized (PreloadManager.class) {
				if (sPreloadManager == null) {
					sPreloadManager = new PreloadManager(context);
				}
			}
		}
		return sPreloadManager;
	}

	/**
	 * 加入预加载任务
	 *
	 * @param rawUrl   视频地址
	 * @param position 所在页
	 */
	public synchronized void addPreloadTask(String rawUrl, int position) {
		// Empty URLs and videos already complete on disk get no task.
		if (TextUtils.isEmpty(rawUrl) || isPreloaded(rawUrl)) {
			return;
		}
		PreloadTask task = new PreloadTask(rawUrl, position);
		mPreloadTasks.put(rawUrl, task);
		// During a swipe the task is only recorded; resumePreload starts it later.
		if (mIsStartPreload) {
			task.executeOn(mExecutorService);
		}
	}

	/**
	 * 移除预加载任务（页被销毁时）
	 */
	public synchronized void removePreloadTask(String rawUrl) {
		// Cancelling stops a running download at its next chunk and deletes the partial file.
		PreloadTask task = mPreloadTasks.remove(rawUrl);
		if (task != null) {
			task.cancel();
		}
	}

	/**
	 * 翻页开始：正向翻页暂停当前页及之前的任务，反向翻页暂停当前页及之后的任务
	 */
	public synchronized void pausePreload(int position, boolean isReverseScroll) {
		// Example: a forward swipe from page 3 calls pausePreload(3, false). Tasks for pages 0 to
		// 3 are cancelled, and tasks for pages 4 and later keep running.
		mIsStartPreload = false;
		for (Map.Entry<String, PreloadTask> entry : mPreloadTasks.entrySet()) {
			PreloadTask task = entry.getValue();
			if (isReverseScroll) {
				if (task.mPosition >= position) {
					task.cancel();
				}
			} else {
				if (task.mPosition <= position) {
					task.cancel();
				}
			}
		}
	}

	/**
	 * 翻页停下：正向翻页继续当前页之后的任务，反向翻页继续当前页之前的任务
	 */
	public synchronized void resumePreload(int position, boolean isReverseScroll) {
		// Example: after a forward swipe ends on page 3, resumePreload(3, false) restarts only
		// pages 4 and later that are not yet cached. Page 3 itself is not resumed.
		mIsStartPreload = true;
		for (Map.Entry<String, PreloadTask> entry : mPreloadTasks.entrySet()) {
			PreloadTask task = entry.getValue();
			if (isReverseScroll) {
				if (task.mPosition < position && !isPreloaded(task.mRawUrl)) {
					task.executeOn(mExecutorService);
				}
			} else {
				if (task.mPosition > position && !isPreloaded(task.mRawUrl)) {
					task.executeOn(mExecutorService);
				}
			}
		}
	}

	/**
	 * 视频是否已完整缓存到本地
	 */
	public boolean isPreloaded(String rawUrl) {
		// An empty URL is never treated as cached.
		if (TextUtils.isEmpty(rawUrl)) {
			return false;
		}
		File cacheFile = getCacheFile(rawUrl);
		// Complete files appear only by rename from .download, so a non-empty .mp4 means a
		// finished download.
		return cacheFile.exists() && cacheFile.length() > 0;
	}

	/**
	 * 播放地址：已缓存的返回本地文件，否则返回原地址。正在下载该视频的任务会被取消，由播放器自己加载。
	 */
	public String getPlayUrl(String rawUrl) {
		synchronized (this) {
			// Stops any download of this URL so the player is the only one loading it.
			PreloadTask task = mPreloadTasks.get(rawUrl);
			if (task != null) {
				task.cancel();
			}
		}
		// Checked after cancelling: a download that finished just before is still used.
		if (isPreloaded(rawUrl)) {
			return getCacheFile(rawUrl).getAbsolutePath();
		}
		return rawUrl;
	}

	private File getCacheFile(String rawUrl) {
		// The same URL always maps to the same file name, so the cache survives across sessions.
		return new File(mCacheDir, md5(rawUrl) + ".mp4");
	}

	private File getTempCacheFile(String rawUrl) {
		return new File(mCacheDir, md5(rawUrl) + ".download");
	}

	/**
	 * Hex MD5 of the URL: 16 bytes become 32 lowercase hex characters, two per byte.
	 */
	private static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If hashing fails, the String hash is used instead, so a file name is still produced.
			return String.valueOf(text.hashCode());
		}
	}

	/**
	 * 下载一个视频到缓存目录；先写临时文件，下载完整后改名
	 */
	private class PreloadTask implements Runnable {
		/**
		 * Identifies both the source and the cache file names.
		 */
		private final String mRawUrl;
		/**
		 * Page index compared by pausePreload and resumePreload.
		 */
		private final int mPosition;
		/**
		 * Volatile because it is set on the caller's thread and read inside the download loop on
		 * the worker thread.
		 */
		private volatile boolean mIsCanceled;
		/**
		 * True from submit until run ends, so the same task is never queued twice.
		 */
		private boolean mIsExecuted;

		PreloadTask(String rawUrl, int position) {
			mRawUrl = rawUrl;
			mPosition = position;
		}

		void executeOn(ExecutorService executorService) {
			// A task already queued or running is only un-cancelled; it is not submitted a second
			// time.
			if (mIsExecuted) {
				mIsCanceled = false;
				return;
			}
			mIsExecuted = true;
			mIsCanceled = false;
			executorService.submit(this);
		}

		void cancel() {
			// A task that was never submitted has nothing to stop, so the flag stays false.
			if (mIsExecuted) {
				mIsCanceled = true;
			}
		}

		@Override
		public void run() {
			// A task cancelled while it waited in the queue skips the download entirely.
			if (!mIsCanceled) {
				download();
			}
			// Cleared at the end so a later executeOn can submit the task again.
			mIsExecuted = false;
			mIsCanceled = false;
		}

		private void download() {
			File temp = getTempCacheFile(mRawUrl);
			HttpURLConnection connection = null;
			InputStream in = null;
			FileOutputStream out = null;
			boolean complete = false;
			try {
				connection = (HttpURLConnection) new URL(mRawUrl).openConnection();
				// Each wait, for the connection and for each read, gives up after 10 seconds with
				// an IOException.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				// Any status other than 200 ends the attempt, and finally deletes the empty temp
				// file.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return;
				}
				in = connection.getInputStream();
				out = new FileOutputStream(temp);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					// Cancellation is checked once per 8192-byte chunk. Returning leaves complete
					// false, so the partial file is deleted.
					if (mIsCanceled) {
						return;
					}
					out.write(buffer, 0, read);
				}
				// Reached only after the stream has been read to the end without cancellation.
				complete = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (connection != null) {
					connection.disconnect();
				}
				// Renaming only complete downloads keeps partial data out of the .mp4 name that
				// isPreloaded checks.
				if (complete) {
					temp.renameTo(getCacheFile(mRawUrl));
				} else {
					temp.delete();
				}
			}
		}
	}
}
