/*
 * Loads a completion certificate from the server and shows it in one of two layouts, then lets the
 * user save a snapshot of it to the gallery or share it. initEvent picks the endpoint from the
 * intent's "type" extra and parses the reply into certificateBean. A non-empty title routes the
 * bean to bindData, which fills main_layout with text, and an empty title routes it to
 * bindDataTwo, which fills main_layout_two with an image and a name. Download and share both
 * render the visible layout through captureCertificate, and do nothing while neither layout is
 * visible.
 */
package com.pelvolix.mlds.business.train.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;
import com.pelvolix.mlds.business.train.bean.CertificateBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.utils.BitmapUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.HtmlUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Map;

/**
 * 结业证书详情页面
 */

public class CertificateDetailsActivity extends SimpleActivity {

    private FrameLayout back;
    private TextView action_bar_title;

    private TextView name_tv;
    private TextView content_tv;
    private TextView time;
    private ImageView img;
    private TextView mechanism_tv;
    private TextView download_btn;
    private TextView share_btn;
    private ImageView common_activity_share;

    private RelativeLayout main_layout;

    private ImageView img_two;
    private TextView name_tv_two;
    private FrameLayout main_layout_two;

    /**
     * Read from the intent; it is sent as "mapId" or "class_id" in the request and also forms the
     * downloaded file's name.
     */
    private String class_id;
    /**
     * Compared with CERTIFICATION_TYPE to choose between the learning-map endpoint and the class
     * endpoint.
     */
    private String type;

    //图片名
    public static final String IMAGE_NAME = "certificate_share";

    /**
     * Sends the certificate request; its callback parses the reply and binds the views.
     */
    private BaseLoadRequestHandler handler;
    private CertificateBean certificateBean;

    /**
     * Format with three positional slots, in year, month, day order, each wrapped in <big> so the
     * numbers render larger than the 年/月/日 characters once passed through HtmlUtils.fromHtml.
     */
    private String dateTime = "<big>" + "%1$s" + "</big>年<big>%2$s" + "</big>月<big>" + "%3$s" + "</big>日";

    /**
     * Public and not final; initEvent compares the intent's "type" extra against its current
     * value.
     */
    public static String CERTIFICATION_TYPE="learnMap";

    @Override
    public int getLayout() {
        return R.layout.certificate_details_activity_layout;
    }

    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        return null;
    }

    @Override
    protected void initView() {
        back = (FrameLayout) findViewById(R.id.common_activity_back);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("我的结业证书");
        back.setOnClickListener(this);
        common_activity_share = (ImageView) findViewById(R.id.common_activity_share);
        common_activity_share.setVisibility(View.VISIBLE);
        common_activity_share.setOnClickListener(this);

        share_btn = (TextView) findViewById(R.id.share_btn);
        share_btn.setOnClickListener(this);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);

        name_tv = (TextView) findViewById(R.id.name_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);

        time = (TextView) findViewById(R.id.time);
        img = (ImageView) findViewById(R.id.img);

        mechanism_tv = (TextView) findViewById(R.id.mechanism_tv);

        download_btn = (TextView) findViewById(R.id.download_btn);
        download_btn.setOnClickListener(this);

        main_layout_two = (FrameLayout) findViewById(R.id.main_layout_two);
        img_two = (ImageView) findViewById(R.id.img_two);
        name_tv_two = (TextView) findViewById(R.id.name_tv_two);
        main_layout_two.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        class_id = getIntent().getStringExtra("class_id");
        type=getIntent().getStringExtra("type");
        // The callback only handles success; a null parse result leaves both layouts untouched.
        handler = new BaseLoadRequestHandler(this, new LoadRequesHandlerCallBack() {

            @Override
            public void onSuccess(Map<String, Object> param, String jsonStr) {
                Log.d("CertificateDetails", "result = " + jsonStr);
                certificateBean = JsonUtils.parseToObjectBean(jsonStr, CertificateBean.class);
                if (certificateBean != null) {
                    // The title decides the layout: a text template goes to bindData, and without
                    // one the certificate is treated as a full image for bindDataTwo.
                    if (!TextUtils.isEmpty(certificateBean.getTitle())) {
                        bindData();
                    } else {
                        bindDataTwo();
                    }
                }
            }
        });
        Map<String, Object> map = BaseRequestParams.sidParams();
        // The null check comes first because the "type" extra may be absent, and any other value
        // falls through to the class certificate request.
        if(type!=null&&type.equals(CERTIFICATION_TYPE)){
            map.put("mapId", class_id);
            handler.sendRequest(RequestTask.getUrl("map/certification"), map);
        }else{
            map.put("class_id", class_id);
            handler.sendRequest(RequestTask.getUrl("train/class/classCertificate"), map);
        }
    }


    private void bindData() {
        if (certificateBean == null) {
            return;
        }
        // The same drawable serves as the loading, empty-URL and failure image, so the frame looks
        // the same until the real image arrives.
        ImageLoader.getInstance().displayImage(certificateBean.getCertificate_url(), img,
                ImageLoaderHelper.configDisplay(R.drawable.certificate_bg, R.drawable.certificate_bg, R.drawable.certificate_bg));
        name_tv.setText(certificateBean.getName());
        String title = certificateBean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            String class_name = certificateBean.getClass_name();
            // "XXX" in the title template is replaced with the class name, or with the business
            // name when the class name is empty.
            title = title.replace("XXX", TextUtils.isEmpty(class_name) ? certificateBean.getBusiness_name() : class_name);
        }
        content_tv.setText("　　" + title);
        mechanism_tv.setText(certificateBean.getDomain_name());
        String date = certificateBean.getDate();
        // 年 and 月 become dashes and 日 is dropped, so a "Y年M月D日" text and a "Y-M-D" text both split
        // into the same three parts.
        date = date.replace("年", "-").replace("月", "-").replace("日", "");
        String[] ymd = date.split("-");

        // Only a three-part split is reformatted into dateTime; anything else, such as a two-part
        // text, is shown as the raw date string.
        if (ymd != null && ymd.length == 3) {
            date = dateTime;
            date = String.format(date, ymd[0], ymd[1], ymd[2]);
            time.setText(HtmlUtils.fromHtml(date));
        } else {
            time.setText(certificateBean.getDate());
        }
        // Grows from zero size to full size around the view's centre over one second, and
        // setFillAfter keeps the full-size end state once the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        // Visibility decides which layout captureCertificate renders, so only one of the two layouts
        // may be made visible.
        main_layout.setVisibility(View.VISIBLE);
        main_layout.startAnimation(scaleAnimation);
    }

    private void bindDataTwo() {
        if (certificateBean == null) {
            return;
        }
        // Both the completion and failure callbacks re-place the name, because the text position
        // depends on the size the image ends up with.
        ImageLoader.getInstance().displayImage(certificateBean.getCertificate_url(), img_two,
                ImageLoaderHelper.configDisplay(R.drawable.certificate_two_bg, R.drawable.certificate_two_bg, R.drawable.certificate_two_bg), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        resetImageView();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        resetImageView();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
        name_tv_two.setText(certificateBean.getName());
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        main_layout_two.startAnimation(scaleAnimation);
        main_layout_two.setVisibility(View.VISIBLE);


    }

    /**
     * Registers a global-layout listener that waits until img_two has a non-zero measured height,
     * runs adjustNameHeight once, and then removes itself so later layouts do not re-run it.
     */
    private void resetImageView() {
        img_two.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (img_two.getMeasuredHeight() > 0 && img_two.getViewTreeObserver().isAlive()) {
                    adjustNameHeight();
                    img_two.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 根据图片高度调整名字的位置
     */
    private void adjustNameHeight() {
        // For a portrait image (taller than wide), the frame switches to wrap_content width and
        // the image keeps its aspect ratio. The name's bottom margin is then set to a 22nd of the
        // image height with integer division, e.g. an 880 px image gives 880 / 11 = 80, then 80 /
        // 2 = 40 px.
        int height = 0;
        if (img_two.getMeasuredHeight() > img_two.getMeasuredWidth()) {
            // The cast requires main_layout_two's parent to be a LinearLayout, and name_tv_two's
            // parent a FrameLayout below.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) main_layout_two.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            main_layout_two.setLayoutParams(layoutParams);
            img_two.setAdjustViewBounds(true);
        }
        height = img_two.getMeasuredHeight() / 11 / 2;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) name_tv_two.getLayoutParams();
        params.bottomMargin = height;
        name_tv_two.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The action-bar share icon and the share button fall through to the same action.
            case R.id.common_activity_share:  //分享
            case R.id.share_btn: //分享证书
                share();
                break;

            case R.id.download_btn://下载证书
                download();
                break;

            case R.id.common_activity_back: //返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 下载证书
     */
    private void download() {
        // Saves into the public DCIM directory under class_id + "_cert". The media scan below
        // targets the same name with ".JPEG" appended, so the two parts of the name have to be
        // kept in step.
        String currentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        Log.d("CertificateDetails", "currentPath=" + currentPath);
        String fileName = class_id + "_cert";
        Bitmap bitmap = captureCertificate();
        if (bitmap == null) {
            return;
        }
        BitmapUtils.compressImageAndSave(bitmap, currentPath, fileName);
        Toast.makeText(mContext, "文件已下载到相册", Toast.LENGTH_LONG).show();
        //通知相册更新
        String currentFilePath = currentPath + File.separator + fileName + ".JPEG";
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + currentFilePath)));
    }

    /**
     * 分享证书
     */
    private void share() {
        Bitmap bitmap = captureCertificate();
        if (bitmap == null) {
            return;
        }
        // Any earlier share image is removed first, so the shared file always holds the current
        // snapshot.
        if (FileUtil.isFileExist(IMAGE_NAME)) {
            FileUtil.delFile(IMAGE_NAME);
        }
        BitmapUtils.compressImageAndSave(bitmap, IMAGE_NAME);
        shareTo();
    }

    /**
     * 分享
     */
    private void shareTo() {
        final ShareBean mShareBean = new ShareBean();
        mShareBean.setShareImage(true);
        // The path passed to the share dialog is rebuilt from FileUtil.SDPATH and IMAGE_NAME, so
        // it must match where the save call above writes.
        File file = new File(FileUtil.SDPATH, IMAGE_NAME + ".JPEG");
        mShareBean.setPlatforms("1,2");
        mShareBean.setBd_pic(file.getAbsolutePath());
        ShareDialog mShareDialog = new ShareDialog(this, mShareBean);
        if (!mShareDialog.isShowing()) {
            mShareDialog.show();
        }
    }

    /**
     * 截取当前显示的证书布局的截图
     *
     * @return 截图
     */
    private Bitmap captureCertificate() {
        // main_layout_two is checked first. The bitmap takes the layout's current on-screen size,
        // and createBitmap rejects a zero width or height, so the layout must already have been
        // laid out. RGB_565 stores no alpha, so transparent areas come out opaque.
        Bitmap bitmap = null;
        Canvas canvas;
        if (main_layout_two.getVisibility() == View.VISIBLE) {
            bitmap = Bitmap.createBitmap(main_layout_two.getWidth(), main_layout_two.getHeight(), Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmap);
            main_layout_two.draw(canvas);
        } else if (main_layout.getVisibility() == View.VISIBLE) {
            bitmap = Bitmap.createBitmap(main_layout.getWidth(), main_layout.getHeight(), Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmap);
            main_layout.draw(canvas);
        }
        return bitmap;
    }

}
