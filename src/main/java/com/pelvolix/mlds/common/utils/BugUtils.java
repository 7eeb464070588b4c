/*
 * Collects error records as LitePal BugBean rows and uploads them to the server in batches of at
 * most LOG_SIZE, deleting the uploaded rows once the server answers with code 0000. save writes on
 * a background thread and keeps one video-failure record per video URL. upload sends the first
 * listed rows and leaves the rest for the next call. Separate helpers wipe every BugBean row, or
 * the crash files of the current login organisation on external storage.
 */
package com.pelvolix.mlds.common.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.BugBean;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/** Bug处理 */
public class BugUtils {

    /**
     * Type codes compared with BugBean.getType; only BUG_VIDEO_FAIL_TYPE changes how save behaves.
     */
    public static final String BUG_CRASH_TYPE = "1";

    public static final String BUG_VIDEO_FAIL_TYPE = "2";

    public static final String BUG_LOGIN_FAIL_TYPE = "3";

    public static final int LOG_SIZE = 10;

    public static void save(final BugBean bugBean) {
        // 数据需要从本地获取,需要子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The new bean is appended to every stored row and the full list is passed to
                // saveAll.
                List<BugBean> list = DataSupport.findAll(BugBean.class);
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(bugBean);
                } else {
                    // bug是由于视频加载失败保存的数据，同个视频加载失败不需要重复保存
                    if (BUG_VIDEO_FAIL_TYPE.equals(bugBean.getType())) {
                        if (list.size() == 0) {
                            list.add(bugBean);
                        } else {
                            // A video failure whose URL matches any stored record returns before
                            // saving. Example: with a stored record for URL u, a second failure
                            // for u is dropped and one for v is saved.
                            for (BugBean bug : list) {
                                if (bug.getVideoUrl().equals(
                                        bugBean.getVideoUrl())) {
                                    return;
                                }
                            }
                            list.add(bugBean);
                        }
                    } else {
                        list.add(bugBean);
                    }
                }
                DataSupport.saveAll(list);
            }
        }).start();
    }

    /** 上传bug日志 */
    public static void upload() {
        // Crash files are deleted on another thread, so upload continues without waiting for that
        // to finish.
        deleteFiles();
        List<BugBean> list = DataSupport.findAll(BugBean.class);
        if (list == null || list.size() == 0) {
            return;
        }
        int size = list.size();
        // Caps the batch: 13 stored rows give size 10, so rows 0 to 9 are sent and deleted on
        // success, leaving 3 for the next upload.
        size = size > LOG_SIZE ? LOG_SIZE : list.size();
        final List<BugBean> sentList = list.subList(0, size);
        Map<String, Object> map = new HashMap<>();
        map.put("sid", ZXYApplication.getSid());
        // The beans' toString outputs are joined with commas inside brackets, so the text parses
        // as a JSON array only if each bean's toString is a JSON value.
        String errorInfo = "";
        for (int i = 0; i < size; i++) {
            BugBean bug = list.get(i);
            if (i != size - 1) {
                errorInfo += bug.toString() + ",";
            } else {
                errorInfo += bug.toString();
            }
        }
        String jsonString = "[" + errorInfo + "]";
        JSONArray jsonArray = JsonUtils.parseToObjectBean(jsonString, JSONArray.class);
        map.put("errorInfoList", jsonArray);

        RequestTask.task(RequestTask.getUrl("sys/uploadErrorLogInfo"), map,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Only messages whose what is 3 are inspected; their obj is read as the
                        // response JSON string, and a parse error is just logged, leaving the rows
                        // for a later upload.
                        if (msg.what == 3) {
                            try {
                                JSONObject obj = new JSONObject((String) msg.obj);
                                if (obj.getString("code").equals("0000")) {
                                    // 上传成功，删除本地数据
                                    for (BugBean sent : sentList) {
                                        sent.delete();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                }));
    }

    /**
     * Removes every BugBean row from the database, not files on storage.
     */
    public static void clearBugBeanFiles() {
        DataSupport.deleteAll(BugBean.class);
    }

    public static void deleteFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteBugFiles();
            }
        }).start();
    }

	public static void deleteBugFiles() {
		// Deletes the direct children of the organisation's crash directory; a missing directory
		// returns early, and File.delete leaves non-empty subdirectories in place.
		String bugPath = Environment.getExternalStorageDirectory() + "/ltzm/zxy/" + ZXYApplication.getLogin_Org() + "/crash/";
		File file = new File(bugPath);
		if (!file.exists()) {
			return;
		}
		for (File f : file.listFiles()) {
			f.delete();
		}
	}
}
