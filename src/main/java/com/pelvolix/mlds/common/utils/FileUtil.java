/*
 * Collects file helpers: storage checks, image saving and JPEG compression, recursive removal of
 * download and temporary folders, copying a content Uri into a cache file, and opening a file in
 * another app. Folder paths come from GlobalConstants, and every cleanup method goes through
 * deleteFile. openFile shares the file through a FileProvider and takes its MIME type from the
 * extension; getExtension also selects the type icon.
 */
package com.pelvolix.mlds.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件操作：图片保存、下载目录清理、按类型打开文件
 */
public class FileUtil {

    /** 分享、证书等图片的保存目录 */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ltzm/zxy/images/";

    /** FileProvider 的 authority */
    public static final String FILE_PROVIDER = "cn.com.crc.mlearning.fileprovider";

    public static boolean isSDcardOK() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 文件大小（字节）；不存在时为 0 */
    public static long getFileByte(File file) {
        // A null file and a missing file both report 0 bytes.
        return file != null && file.exists() ? file.length() : 0;
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /** SDPATH 下的 name + ".JPEG" 是否存在 */
    public static boolean isFileExist(String name) {
        // The ".JPEG" suffix is added here, so callers pass the name without an extension.
        return new File(SDPATH, name + ".JPEG").exists();
    }

    /** 删除 SDPATH 下的 name + ".JPEG" */
    public static void delFile(String name) {
        File file = new File(SDPATH, name + ".JPEG");
        if (file.exists()) {
            file.delete();
        }
    }

    /** 删除文件或整个目录 */
    public static void deleteFile(File file) {
        // Directories are emptied depth first, because File.delete only removes an empty
        // directory; a failed delete is ignored and leaves its parent in place.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /** 可下载到本地学习的课件类型：mp4、mp3、p（pdf）、epub */
    public static boolean isMediaType(String type) {
        // Matching is exact and case-sensitive, so "MP4" is not a media type.
        return "mp4".equals(type) || "mp3".equals(type) || "p".equals(type) || "epub".equals(type);
    }

    /** 删除全部已下载课程 */
    public static void deleteCourseDownload() {
        deleteFile(new File(GlobalConstants.saveDownedCourseDir()));
    }

    /** 删除课程学习时临时解出的文档（carch 目录） */
    public static void deleteCourseDocDownload() {
        // Only the carch subfolder under the course download folder is removed; the downloaded
        // courses stay.
        deleteFile(new File(GlobalConstants.saveDownedCourseDir() + "carch/"));
    }

    /** 删除课程学习时临时解出的一个文档 */
    public static void deleteCourseDocDownload(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    /** 删除全部已下载文档 */
    public static void deleteDocDownload() {
        // Removes the finished, in-progress and carch document folders in turn.
        deleteFile(new File(GlobalConstants.saveDocDownedFileDir()));
        deleteFile(new File(GlobalConstants.saveDocDowningFileDir()));
        deleteFile(new File(GlobalConstants.saveDocCarchFileDir()));
    }

    /** 清理课程的临时解密文件 */
    public static void cleanUnUseCourseFile() {
        deleteCourseDocDownload();
        deleteFile(new File(GlobalConstants.saveQuestionFileDir() + "carch/"));
    }

    /** 清理文档的临时解密文件 */
    public static void cleanUnUseDocFile() {
        deleteFile(new File(GlobalConstants.saveDocCarchFileDir()));
    }

    /** 保存为 path 下的 name + ".JPEG" */
    public static void saveBitmap(String path, Bitmap bitmap, String name) {
        BitmapUtils.compressImageAndSave(bitmap, path, name);
    }

    public static Bitmap fileToBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 降低 JPEG 质量直到不超过 maxSize 字节 */
    public static Bitmap compressImage(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality falls in steps of 10 from 100 and stops at 10, so the result can still exceed
        // maxSize. For example, a 300 KB encoding with maxSize 100 KB is redone at 90, 80 and
        // lower until it fits or reaches 10.
        while (baos.size() > maxSize && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The returned bitmap is decoded from the final JPEG bytes, so it carries the compression
        // loss rather than the original pixels.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /** Android 10 起 content:// 的图片先复制到应用缓存再当文件用 */
    public static File uriToFileApiQ(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // The timestamp stays as the file name when the provider gives no usable display name.
        String name = String.valueOf(System.currentTimeMillis());
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String displayName = cursor.getString(0);
                // Only the last path segment of the display name is kept, and empty, "." and ".."
                // are rejected, so the copy always lands directly in the cache directory.
                String baseName = displayName == null ? "" : new File(displayName).getName();
                if (!baseName.isEmpty() && !".".equals(baseName) && !"..".equals(baseName)) {
                    name = baseName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Uses the same cache folder choice as FileCache; an existing file with the same name is
        // overwritten.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB blocks until read returns -1; any exception along the way returns
            // null.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 用系统中能打开该类型的应用打开文件 */
    public static void openFile(Context context, File file) {
        try {
            // The content Uri and the read-permission flag let the receiving app read the file,
            // and NEW_TASK allows starting from a non-activity context.
            Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, getMimeType(file.getName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure ends in this toast, including no app for the type and a file outside the
            // provider's configured paths.
            ToastUtils.show(context, "没有可以打开此文件的应用");
        }
    }

    public static void openFile(Context context, TrainFileBean bean) {
        openFile(context, new File(bean.getFile_save_path()));
    }

    private static String getMimeType(String name) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(name));
        return mime == null ? "*/*" : mime;
    }

    private static String getExtension(String name) {
        // The extension is the text after the last dot, lowercased with Locale.ROOT so locale
        // rules cannot change it; "Report.PDF" gives "pdf" and "README" gives "".
        if (name == null || name.lastIndexOf('.') < 0) {
            return "";
        }
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /** 按文件扩展名取类型图标 */
    public static int getFormatFileImg(String url) {
        String ext = getExtension(url);
        // Any unlisted or missing extension gets the doc icon.
        switch (ext) {
            case "pdf":
                return R.drawable.default_pdf;
            case "doc":
                return R.drawable.default_doc;
            case "docx":
                return R.drawable.default_docx;
            case "ppt":
                return R.drawable.default_ppt;
            case "pptx":
                return R.drawable.default_pptx;
            case "xls":
                return R.drawable.default_xls;
            case "xlsx":
                return R.drawable.default_xlsx;
            case "txt":
                return R.drawable.default_txt;
            case "mp3":
                return R.drawable.default_mp3;
            case "mp4":
                return R.drawable.default_mp4;
            case "epub":
                return R.drawable.default_epub;
            default:
                return R.drawable.default_doc;
        }
    }

    /** 新版列表的类型图标，规则同 getFormatFileImg */
    public static int getNewFormatFileImg(String url) {
        return getFormatFileImg(url);
    }
}
