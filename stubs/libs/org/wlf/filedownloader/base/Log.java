// Stand-in for org.wlf.filedownloader.base.Log (wlf FileDownloader): android.util.Log, written only
// while the downloader's debug mode (FileDownloadConfiguration.Builder.configDebugMode) is on.
package org.wlf.filedownloader.base;

public class Log {

    private static volatile boolean debug;

    /** Set by FileDownloader.init from the configuration. */
    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void d(String tag, String msg) {
        if (debug) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debug) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (debug) android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (debug) android.util.Log.e(tag, String.valueOf(msg));
    }
}
