// Stand-in for org.wlf.filedownloader.FileDownloadManager (wlf FileDownloader, customised copy with
// removeDownloadFile): the download engine behind FileDownloader. Downloads with HttpURLConnection
// on background threads (at most configDownloadTaskSize at once, the rest wait) into
// "<dir>/<name>.temp", resuming with a Range header, and renames the file when complete. Records
// are kept in SharedPreferences across runs; status changes reach the registered listeners on the
// main thread.
package org.wlf.filedownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;
import org.wlf.filedownloader.base.Log;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;
import org.wlf.filedownloader.listener.OnRetryableFileDownloadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloadManager {

    private static final String TAG = "FileDownloadManager";
    private static final long START_DELAY_MS = 300;
    private static FileDownloadManager instance;

    private final Context context;
    private final SharedPreferences store;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadFileInfo> records = new LinkedHashMap<>();
    private final Map<String, Task> tasks = new HashMap<>();
    private final List<OnFileDownloadStatusListener> listeners = new CopyOnWriteArrayList<>();
    private FileDownloadConfiguration configuration;
    private ExecutorService executor;

    public static synchronized FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private FileDownloadManager(Context context) {
        this.context = context;
        // Records are kept in SharedPreferences as JSON, keyed by URL. The library itself keeps
        // its download records in a SQLite database.
        store = context.getSharedPreferences("org.wlf.filedownloader", Context.MODE_PRIVATE);
        for (Object value : store.getAll().values()) {
            try {
                DownloadFileInfo info = DownloadFileInfo.fromJson(new JSONObject(String.valueOf(value)));
                // Nothing runs in a new process: unfinished records wait to be continued.
                if (info.status != DownloadFileInfo.STATUS_COMPLETED && info.status != DownloadFileInfo.STATUS_ERROR) {
                    info.status = DownloadFileInfo.STATUS_PAUSED;
                }
                records.put(info.url, info);
            } catch (Exception e) {
                Log.w(TAG, "bad record " + value);
            }
        }
    }

    synchronized void init(FileDownloadConfiguration config) {
        configuration = config;
        Log.setDebugMode(config.debugMode);
        if (executor != null) executor.shutdown();
        executor = Executors.newFixedThreadPool(config.taskSize);
    }

    private synchronized FileDownloadConfiguration config() {
        if (configuration == null) init(new FileDownloadConfiguration.Builder(context).build());
        return configuration;
    }

    void register(OnFileDownloadStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    void unregister(OnFileDownloadStatusListener listener) {
        listeners.remove(listener);
    }

    public synchronized DownloadFileInfo getDownloadFile(String url) {
        return records.get(url);
    }

    synchronized List<DownloadFileInfo> getDownloadFiles() {
        return new ArrayList<>(records.values());
    }

    /** Forgets the record of url (stopping its download); the file stays on disk. */
    public synchronized void removeDownloadFile(String url) {
        Task task = tasks.remove(url);
        if (task != null) task.cancel();
        records.remove(url);
        store.edit().remove(url).apply();
    }

    synchronized void start(String url, DownloadConfiguration downloadConfiguration) {
        FileDownloadConfiguration config = config();
        DownloadFileInfo info = records.get(url);
        if (info == null) {
            info = new DownloadFileInfo(url, config.downloadDir, uniqueName(config.downloadDir, fileNameOf(url)));
            records.put(url, info);
        } else if (tasks.containsKey(url) || info.getStatus() == DownloadFileInfo.STATUS_COMPLETED) {
            return;
        }
        Map<String, String> headers = downloadConfiguration != null ? downloadConfiguration.getHeaders(url) : null;
        enqueue(info, headers);
    }

    private void enqueue(final DownloadFileInfo info, Map<String, String> headers) {
        final Task task = new Task(info, headers, config());
        tasks.put(info.url, task);
        setStatus(info, DownloadFileInfo.STATUS_WAITING);
        // As the real downloader, which first looks the file up on the network, start() only
        // queues the file: a moment later it is announced as waiting and handed to a download
        // thread from the main looper, after what the caller does next (such as starting the
        // service that listens for it).
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                for (OnFileDownloadStatusListener l : listeners) l.onFileDownloadStatusWaiting(info);
                executor.execute(task);
            }
        }, START_DELAY_MS);
    }

    synchronized void continueAll(boolean includeFailed) {
        for (DownloadFileInfo info : records.values()) {
            if (tasks.containsKey(info.url)) continue;
            int s = info.getStatus();
            if (s == DownloadFileInfo.STATUS_PAUSED || (includeFailed && s == DownloadFileInfo.STATUS_ERROR)) {
                enqueue(info, null);
            }
        }
    }

    synchronized void pause(String url) {
        Task task = tasks.get(url);
        if (task != null) task.pause();
    }

    synchronized void pauseAll() {
        for (Task task : new ArrayList<>(tasks.values())) task.pause();
    }

    synchronized void delete(String url, boolean deleteFile) {
        DownloadFileInfo info = records.get(url);
        removeDownloadFile(url);
        if (info != null && deleteFile) {
            new File(info.getFilePath()).delete();
            info.getTempFile().delete();
        }
    }

    private synchronized void finished(Task task) {
        if (tasks.get(task.info.url) == task) tasks.remove(task.info.url);
    }

    private synchronized void setStatus(DownloadFileInfo info, int status) {
        info.status = status;
        save(info);
    }

    private synchronized void save(DownloadFileInfo info) {
        if (records.get(info.url) != info) return;
        try {
            store.edit().putString(info.url, info.toJson().toString()).apply();
        } catch (Exception e) {
            Log.w(TAG, "cannot store " + info.url);
        }
    }

    private static String fileNameOf(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception ignored) {
        }
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
        return name.length() == 0 ? "download_" + Integer.toHexString(url.hashCode()) : name;
    }

    /** A name no other record uses in dir: "a.pdf", then "a_1.pdf", "a_2.pdf", ... */
    private String uniqueName(String dir, String name) {
        String base = name, ext = "";
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            base = name.substring(0, dot);
            ext = name.substring(dot);
        }
        String candidate = name;
        for (int i = 1; used(dir, candidate); i++) candidate = base + "_" + i + ext;
        return candidate;
    }

    private boolean used(String dir, String name) {
        for (DownloadFileInfo info : records.values()) {
            if (info.fileDir.equals(dir) && info.fileName.equals(name)) return true;
        }
        return false;
    }

    // ---- callbacks on the main thread ----

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private void notifyStatus(final DownloadFileInfo info, final int status) {
        post(new Runnable() {
            public void run() {
                for (OnFileDownloadStatusListener l : listeners) {
                    if (status == DownloadFileInfo.STATUS_PREPARING) l.onFileDownloadStatusPreparing(info);
                    else if (status == DownloadFileInfo.STATUS_PREPARED) l.onFileDownloadStatusPrepared(info);
                    else if (status == DownloadFileInfo.STATUS_PAUSED) l.onFileDownloadStatusPaused(info);
                    else if (status == DownloadFileInfo.STATUS_COMPLETED) l.onFileDownloadStatusCompleted(info);
                }
            }
        });
    }

    private void notifyDownloading(final DownloadFileInfo info, final float speed, final long remaining) {
        post(new Runnable() {
            public void run() {
                for (OnFileDownloadStatusListener l : listeners) l.onFileDownloadStatusDownloading(info, speed, remaining);
            }
        });
    }

    private void notifyRetrying(final DownloadFileInfo info, final int times) {
        post(new Runnable() {
            public void run() {
                for (OnFileDownloadStatusListener l : listeners) {
                    if (l instanceof OnRetryableFileDownloadStatusListener) {
                        ((OnRetryableFileDownloadStatusListener) l).onFileDownloadStatusRetrying(info, times);
                    }
                }
            }
        });
    }

    private void notifyFailed(final DownloadFileInfo info, final FileDownloadStatusFailReason reason) {
        post(new Runnable() {
            public void run() {
                for (OnFileDownloadStatusListener l : listeners) l.onFileDownloadStatusFailed(info.url, info, reason);
            }
        });
    }

    // ---- one download ----

    private class Task implements Runnable {
        final DownloadFileInfo info;
        final Map<String, String> headers;
        final FileDownloadConfiguration config;
        volatile boolean paused, cancelled;
        private boolean started;

        Task(DownloadFileInfo info, Map<String, String> headers, FileDownloadConfiguration config) {
            this.info = info;
            this.headers = headers;
            this.config = config;
        }

        synchronized void pause() {
            if (paused) return;
            paused = true;
            if (!started) {
                // Still waiting for a free thread: it will not start.
                finished(this);
                setStatus(info, DownloadFileInfo.STATUS_PAUSED);
                notifyStatus(info, DownloadFileInfo.STATUS_PAUSED);
            }
        }

        void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            synchronized (this) {
                if (paused || cancelled) return;
                started = true;
            }
            int attempt = 0;
            while (true) {
                try {
                    download();
                    return;
                } catch (IOException e) {
                    if (paused || cancelled) {
                        stopped();
                        return;
                    }
                    if (attempt < config.retryTimes) {
                        attempt++;
                        setStatus(info, DownloadFileInfo.STATUS_RETRYING);
                        notifyRetrying(info, attempt);
                        continue;
                    }
                    Log.e(TAG, "download failed " + info.url + ": " + e);
                    finished(this);
                    setStatus(info, DownloadFileInfo.STATUS_ERROR);
                    notifyFailed(info, new FileDownloadStatusFailReason(String.valueOf(e.getMessage()), e));
                    return;
                }
            }
        }

        private void stopped() {
            finished(this);
            if (cancelled) return;
            setStatus(info, DownloadFileInfo.STATUS_PAUSED);
            notifyStatus(info, DownloadFileInfo.STATUS_PAUSED);
        }

        private void download() throws IOException {
            if (paused || cancelled) throw new IOException("stopped");
            setStatus(info, DownloadFileInfo.STATUS_PREPARING);
            notifyStatus(info, DownloadFileInfo.STATUS_PREPARING);
            File dir = new File(info.fileDir);
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File temp = info.getTempFile();
            long offset = temp.exists() ? temp.length() : 0;

            HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
            try {
                conn.setConnectTimeout(config.connectTimeout);
                conn.setReadTimeout(Math.max(config.connectTimeout, 30000));
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
                }
                if (offset > 0) conn.setRequestProperty("Range", "bytes=" + offset + "-");
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    offset = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                long length = conn.getContentLengthLong();
                info.fileSize = length < 0 ? -1 : offset + length;
                info.downloadedSize = offset;
                setStatus(info, DownloadFileInfo.STATUS_PREPARED);
                notifyStatus(info, DownloadFileInfo.STATUS_PREPARED);
                setStatus(info, DownloadFileInfo.STATUS_DOWNLOADING);

                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(temp, offset > 0);
                try {
                    byte[] buf = new byte[16 * 1024];
                    long lastTime = SystemClock.elapsedRealtime(), lastSize = info.downloadedSize;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (paused || cancelled) throw new IOException("stopped");
                        out.write(buf, 0, n);
                        info.downloadedSize += n;
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastTime >= 500) {
                            float speed = (info.downloadedSize - lastSize) / 1024f / ((now - lastTime) / 1000f);
                            long remaining = info.fileSize > 0 && speed > 0
                                    ? (long) ((info.fileSize - info.downloadedSize) / 1024f / speed) : -1;
                            save(info);
                            notifyDownloading(info, speed, remaining);
                            lastTime = now;
                            lastSize = info.downloadedSize;
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (paused || cancelled) throw new IOException("stopped");
                notifyDownloading(info, 0, 0);
                File target = new File(info.getFilePath());
                if (target.exists()) target.delete();
                if (!temp.renameTo(target)) throw new IOException("cannot rename " + temp);
                info.fileSize = info.downloadedSize;
                finished(this);
                setStatus(info, DownloadFileInfo.STATUS_COMPLETED);
                notifyStatus(info, DownloadFileInfo.STATUS_COMPLETED);
            } finally {
                conn.disconnect();
            }
        }
    }
}
