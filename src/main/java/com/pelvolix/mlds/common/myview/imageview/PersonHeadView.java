/*
 * A round avatar image view that shows the current user's head photo and lets the user replace it.
 * Tapping it opens a bottom popup whose buttons start the camera, the album picker or a full-size
 * viewer. The host Activity must forward onActivityResult here, which chains pick, then crop, then
 * setPicToView, which caches the image and starts the upload. Background loads and the upload
 * report back through mHandler. showHead must run before any photo action, because it creates
 * fileCache and sets headImgPath, the shared cache and camera file name; the Context must be an
 * Activity.
 */
package com.pelvolix.mlds.common.myview.imageview;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.UploadBitmapBean;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.controller.LoadHeadImage;
import com.pelvolix.mlds.business.person.view.HeadViewActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.BitmapUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class PersonHeadView extends AppCompatImageView implements View.OnClickListener {

    public static final String IMAGEURL = "imageUrl";
    /**
     * Request codes are passed to startActivityForResult and matched again in onActivityResult, so
     * the host must forward them unchanged.
     */
    public static final int REQUEST_ALBUM = 8001;
    public static final int REQUEST_CAMERA = 8002;
    public static final int REQUEST_CUT = 8003;

    /**
     * Created on the constructing thread's Looper, so the LoadHeadImage thread and RequestTask
     * callbacks touch the view only through these messages. Codes 3, 4 and 7 are upload outcomes,
     * the LoadHeadImage codes are download outcomes, and any unlisted code closes the loading
     * dialog.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showDialog();
                    break;
                case 3: //  更新头像
                    // Starts as "0" so malformed JSON or a missing key counts as failure; for
                    // example {"result":"1"} deletes the cache file and runs updateHead, while
                    // anything else only stores the value.
                    String result = "0";
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        result = jsonObject.getString("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updatePhotoResult = result;
                    if (result.equals("1")) {
                        fileCache.deleteBitmapFile(headImgPath);
                        updateHead();
                    }
                    break;
                case 4: //  上传失败
                    // setPicToView already overwrote the cache file with the new crop, so a failed
                    // upload writes back headBitmap, the avatar showHead last read from cache.
                    fileCache.saveBitmapFile(headBitmap, headImgPath);
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_request_exception));
                    break;
                case 7:
                    BaseJson json = (BaseJson) msg.obj;
                    fileCache.saveBitmapFile(headBitmap, headImgPath);
                    ToastUtils.show(mContext, json.getMsg());
                    break;
                // Downloaded avatars are rounded before display; a null bitmap leaves the current
                // image in place.
                case LoadHeadImage.SUCCESS:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap != null) {
                        Log.d("headview", "bitmap" + bitmap);
                        setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
                    }
                    break;
                case LoadHeadImage.FAIL:
                    setImageBitmap(BitmapUtils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_user)));
                    break;
                default:
                    closeDialog();
                    break;
            }
            return true;
        }

    });
    /**
     * Latest cropped photo, set in setPicToView and shown again by updateHead once the server
     * accepts it.
     */
    private Bitmap photo;
    private String imageUrl;
    private Context mContext;
    private BottomPopupWindow headPup;
    /**
     * "head_" plus the last path segment of the avatar URL; empty until showHead runs.
     */
    private String headImgPath = "";
    /**
     * "0" until an upload response arrives, then the server's result string.
     */
    private String updatePhotoResult = "0";
    private FileCache fileCache;
    private String imagePath;
    private Bitmap headBitmap;
    private MyDialog myDialog;
    private boolean isUpload = false;
    /**
     * Crop output location set in startPhotoZoom and read back in setPicToView.
     */
    private Uri uritempFile;
    /**
     * Anchor for the popup; set it before the view is tapped.
     */
    private View parentView;

    public PersonHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        myDialog = new MyDialog(mContext);

        // The default tap opens the photo popup; setPersonOnClick replaces it, since a view holds
        // one click listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeadPUP();
            }
        });

    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setPersonOnClick(OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }

    /**
     * Builds a new popup on every call and routes its four buttons to this view's onClick.
     */
    public void showHeadPUP() {

        headPup = new BottomPopupWindow(mContext, R.layout.common_show_head_pup);
        headPup.showPopup(parentView);

        Button photograph = (Button) headPup.getContentView().findViewById(
                R.id.btn_photograph);
        Button photoAlbum = (Button) headPup.getContentView().findViewById(
                R.id.btn_photo_album);
        Button lookPhoto = (Button) headPup.getContentView().findViewById(
                R.id.look_photo);
        Button cancle = (Button) headPup.getContentView().findViewById(
                R.id.cancel);

        photograph.setOnClickListener(this);
        photoAlbum.setOnClickListener(this);
        lookPhoto.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photograph: {
                photoGraph();
            }
            break;
            case R.id.btn_photo_album: {
                photoAlbum();
            }
            break;
            case R.id.look_photo: {
                lookPhoto();
            }
            break;
            case R.id.cancel: {
                dismissPup();
            }
            break;
        }

    }

    /**
     * The camera writes its full image to headImgPath under the external storage root, the same
     * file onActivityResult rebuilds for REQUEST_CAMERA, since no data Uri comes back.
     */
    private void photoGraph() {
        headPup.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), headImgPath)));
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void photoAlbum() {
        headPup.dismiss();
        // The picked image's Uri returns in the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) mContext).startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * The viewer opens only when imageUrl is set; after a crop imageUrl holds the local cache
     * path.
     */
    private void lookPhoto() {
        headPup.dismiss();
        if (!TextUtils.isEmpty(imageUrl)) {
            Intent intent = new Intent(mContext, HeadViewActivity.class);
            intent.putExtra("URL", imageUrl);
            mContext.startActivity(intent);
        }

    }

    private void dismissPup() {
        headPup.dismiss();
    }

    /**
     * imageUrl must be non-null. The cache name comes from the text after the last "/", e.g.
     * "a/b/u12.jpg" gives "head_u12.jpg"; with no "/" lastIndexOf is -1, so the whole string is
     * used.
     */
    public void showHead(String imageUrl, boolean isOnline) {

        fileCache = new FileCache(mContext);
        String name = new String(imageUrl);
        Log.d("headview", "name = " + name.substring(name.lastIndexOf("/") + 1));
        headImgPath = "head_"
                + name.substring(name.lastIndexOf("/") + 1);

        imagePath = fileCache.getHeadPath(headImgPath);
        // A download starts only when isOnline is false and imageUrl is not an existing local
        // file; both network branches call loadOnlineHead, so the attempt happens either way.
        // Otherwise only the cached file is shown.
        if (!(isOnline) && !FileUtil.fileIsExists(imageUrl)) {
            this.imageUrl = imageUrl;
            if (PhoneUtils.isNetworkOk(mContext)) {
                loadOnlineHead(imageUrl);
            } else {
                loadOnlineHead(imageUrl);
            }
        } else {
            // 加载当前用户的本地头像
            File file = new File(imagePath);
            if (file.exists()) {
                headBitmap = BitmapUtils.getimage(imagePath);
                if (headBitmap != null)
                    setImageBitmap(BitmapUtils.toRoundBitmap(headBitmap));
            }
        }
    }

    /**
     * Shows any cached copy at once, then always starts a download to refresh it.
     */
    public void showHead(String imageUrl) {
        fileCache = new FileCache(mContext);
        String name = new String(imageUrl);
        Log.d("headview", "name = " + name.substring(name.lastIndexOf("/") + 1));
        Log.d("headview", "imageUrl = " + imageUrl);
        headImgPath = "head_"
                + name.substring(name.lastIndexOf("/") + 1);

        imagePath = fileCache.getHeadPath(headImgPath);
        File file = new File(imagePath);
        if (file.exists()) {
            headBitmap = BitmapUtils.getimage(imagePath);
            if (headBitmap != null)
                setImageBitmap(BitmapUtils.toRoundBitmap(headBitmap));
        }

        this.imageUrl = imageUrl;
        loadOnlineHead(imageUrl);
    }

    /**
     * LoadHeadImage runs on its own thread with the current headImgPath and posts SUCCESS or FAIL
     * back to mHandler.
     */
    private void loadOnlineHead(String imageUrl) {
        new Thread(new LoadHeadImage(imageUrl, mHandler, mContext, headImgPath)).start();
    }

    /**
     * Stores the new path on the UserBean rows matching the current user id and login org; a
     * database error is only logged, and the success toast, image update and broadcast still
     * follow. The broadcast lets other screens reload the avatar.
     */
    private void updateHead() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("head_photo", Environment
                    .getExternalStorageDirectory()
                    + "/" + headImgPath);
            DataSupport.updateAll(UserBean.class, contentValues,
                    " my_id = ? and login_org = ? ", ZXYApplication.getUserId_2(),ZXYApplication.getLogin_Org());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_upload_success));

        setImageBitmap(BitmapUtils.toRoundBitmap(photo));

        mContext.sendBroadcast(new Intent("com.pelvolix.mlds.business.action.update.image"));
    }

    /**
     * 处理RequestCode
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 0 equals Activity.RESULT_CANCELED, so a cancelled camera, picker or crop changes
        // nothing.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                Uri fileUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory() + "/" + headImgPath));
                startPhotoZoom(fileUri);
                break;
            case REQUEST_ALBUM:
                if (intent != null) {
                    startPhotoZoom(intent.getData());
                }
                break;
            // The cropped image is read from uritempFile, not from the intent, but a null intent
            // still skips it.
            case REQUEST_CUT:
                if (intent != null) {
                    setPicToView(intent);
                }
                break;
            default:
        }
    }

    /**
     * 剪切图片
     */
    public void startPhotoZoom(Uri uri) {
        // Requests a square 1:1 crop scaled to 300x300, written as JPEG to small.jpg in the
        // external storage root.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        uritempFile = Uri.parse("file:///" + Environment
                .getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CUT);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        picdata.getExtras();
        try {
            InputStream in = mContext.getContentResolver()
                    .openInputStream(uritempFile);
            try {
                photo = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (photo != null) {
                fileCache.deleteBitmapFile(headImgPath);
                if (fileCache.saveBitmapFile(photo, headImgPath)) {
                    setImageBitmap(BitmapUtils.toRoundBitmap(photo));
                    Log.d("headview", "imagePath=" + imagePath);
                    // The bitmap and its cache path are added to the shared static list before the
                    // upload request starts.
                    UploadBitmap.bmp.add(new UploadBitmapBean(photo, imagePath));
                    requestCentrality();
                    isUpload = true;
                    imageUrl = imagePath;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传头像到服务器
     */
    private void requestCentrality() {
        // With no network only a toast is shown; no handler message follows, so updatePhotoResult
        // keeps its previous value.
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
        } else {
            String url = RequestTask
                    .getUrl("user/uploadHeadPhoto");
            // Posts to the "user/uploadHeadPhoto" endpoint; the outcome arrives on mHandler as
            // code 3, 4 or 7.
            RequestTask.httpParams(url,
                    RequestParams.get_METHOD_UPLOAD(), mHandler);
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 显示加载提示框
     */
    protected void showDialog() {
        // The isShowing check avoids showing twice; any exception from the dialog is logged and
        // swallowed.
        try {
            if (myDialog != null && !myDialog.isShowing()) {
                myDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭加载提示框
     */
    protected void closeDialog() {
        try {
            // Dismisses only a showing dialog, so extra calls from the default handler branch are
            // harmless.
            if (myDialog != null && myDialog.isShowing()) {
                myDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getUpdatePhotoResult() {
        // Null or empty reads as "0", so callers see "1" only after a server-confirmed upload.
        return StringUtils.isEmpty(updatePhotoResult) ? "0" : updatePhotoResult;
    }

    /**
     * Lets callers reset the stored upload result, for example back to "0".
     */
    public void setUpdatePhotoResult(String updatePhotoResult) {
        this.updatePhotoResult = updatePhotoResult;
    }

}
