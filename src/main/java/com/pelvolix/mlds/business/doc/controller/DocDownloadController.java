/*
 * Fetches, stores and opens a document's file for the detail screen. setDatas builds three
 * per-document folders (downloaded, downloading and cache) and an encrypted file name from the
 * detail bean. downloadFile then takes one of several paths: it streams audio or video to the
 * player, opens a finished cache copy, waits, starts encryption, or on Wi-Fi fetches the file
 * length on a background thread. That length fetch reports back through getDocSize and
 * startDownloadDoc. A successful download saves an offline record, encrypts the file and
 * broadcasts a refresh to the offline list, and openDesDoc picks the viewer by type.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.content.Intent;
import android.os.Bundle;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.doc.bean.DownedDocBean;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.AESUtils;
import com.pelvolix.mlds.common.utils.EncryptFileUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;
import com.pelvolix.mlds.component.download.front.FrontDownload;
import com.pelvolix.mlds.component.download.front.LoadDocLengthRun;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;

/**
 * 文档下载和视频加载到desDoc中
 */
public class DocDownloadController implements FrontDownload.FrontDownloadImpl,
        LoadDocLengthRun.DocDownloadImpl {

    //父类
    private DocDetailActivity activity;
    /**
     * Remote file URL copied from the detail bean. While it is empty, no download can start.
     */
    private String view_url;
    //加密后的文件名
    private String decFileName;
    /**
     * Extension taken from after the last dot of the URL.
     */
    private String expendName;
    private FrontDownload frontDownload;
    //文件大小
    private int fileSize;
    //确实下载改文档（删除标识）
    private boolean realyDownload;

    /**
     * Each path ends in "/" so the file name can be appended directly, and each uses the document
     * id as its subfolder.
     */
    private String secDownedPath;
    private String secDowningPath;
    private String secCarchPath;

    public DocDownloadController(DocDetailActivity activity) {
        this.activity = activity;
    }

    public void setDatas(){
        //存储文件路径
        secDownedPath = GlobalConstants.saveDocDownedFileDir() + this.activity
                .getDetailBean().getMy_id() + "/";
        secDowningPath = GlobalConstants.saveDocDowningFileDir() + this.activity
                .getDetailBean().getMy_id() + "/";
        secCarchPath = GlobalConstants.saveDocCarchFileDir() + this.activity
                .getDetailBean().getMy_id() + "/";


        this.view_url = this.activity.getDetailBean().getUrl();

        if(!StringUtils.isEmpty(view_url)){
            // Example: a URL ending in "/files/guide.pdf" gives expendName "pdf", so the plain
            // name is "<name>.pdf". A URL with no dot makes lastIndexOf return -1, and the whole
            // URL becomes the extension.
            int dotIndex = view_url.lastIndexOf(".");
            expendName = view_url.substring(dotIndex + 1);
            String fileName = this.activity.getDetailBean().getName() + "." + expendName;
            // The plain name is encrypted, and every "/" in the result becomes "$" so the name
            // cannot open a subfolder inside the paths above.
            decFileName = AESUtils.encryptStr(fileName, "12312123")
                   .replace("/", "$");
        }
    }

    /**
     * 文档下载
     * @param kepp 默认不删除
     */
    public void downloadFile(boolean kepp){
        // A document the activity already marks as downloaded stays a real download whatever kepp
        // says.
        if(this.activity.isDownedDoc()){
            realyDownload = true;
        }else{
            this.realyDownload = kepp;
        }
        if (StringUtils.isEmpty(view_url)){
            this.activity.loadDialog.loadDialogDismiss();
            ToastUtils.show(this.activity, ResourceUtils
                    .getString(R.string.doc_detail_head_look_refail));
        }else{
            // Audio and video that are not being kept skip local files entirely and play from the
            // remote URL.
            if(!realyDownload && (this.activity.getDetailBean().getType().equals("mp4")
                    || this.activity.getDetailBean().getType().equals("mp3"))){
                VitamioPlayerActivity.videoImpl = null;
                MediaPlayBean playBean = new MediaPlayBean();
                playBean.setMediaTitle(this.activity.getDetailBean().getName());
                playBean.setUrlType(this.activity.getDetailBean().getType());
                playBean.setMideaUrl(this.activity.getDetailBean().getUrl());
                Intent intent = new Intent(this.activity, VitamioPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCarchLoad", true);
                bundle.putSerializable("serializeEntity",playBean);
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
            }else{
                //判断已下载和下载中
                String downingPathFile = secDowningPath + decFileName;
                String downedPathFile = secDownedPath + decFileName;
                String carchPathFile = secCarchPath + decFileName;
                File downingFile = new File(downingPathFile);
                File downedFile = new File(downedPathFile);
                File carchFile = new File(carchPathFile);
                // Local state decides the next step. If the file is downloaded, no longer
                // downloading, and its cache copy has the same byte length, it opens. If the
                // lengths differ, it waits for encryption. If there is no cache copy, encryption
                // starts. If a downloading file still exists, it waits.
                if(downedFile.exists()){
                    //已经下载
                    if(!downingFile.exists()){
                        if(carchFile.exists()){
                            //加密验证
                            long downedLength = FileUtil.getFileByte(downedFile);
                            long carchLength = FileUtil.getFileByte(carchFile);
                            // Equal byte counts are taken to mean the encrypted cache copy is
                            // complete.
                            if(downedLength == carchLength){
                                //打开文件
                                openDesDoc();
                                this.activity.loadDialog.loadDialogDismiss();
                            }else{
                                //加密未完成，显示等待
                                this.activity.loadDialog.loadDialogShow();
                            }
                        }else{
                            //就加密
                            startEncryptFile(1);
                        }
                    }else{
                        //下载中，显示等待
                        this.activity.loadDialog.loadDialogShow();
                    }
                }else{
                    // Nothing is stored locally yet. The fetch starts automatically only on Wi-Fi;
                    // other networks get the NetWork2G3G4G prompt instead.
                    if(PhoneUtils.isNetworkOk(this.activity)){
                        if(PhoneUtils.getNetworkType(this.activity)
                                .equals("WIFI")){
                            this.activity.loadDialog.loadDialogShow();
                            // The length loader gets this controller as its callback target, so
                            // the size reaches fileSize before startDownloadDoc uses it.
                            loadDocLength();
                        }else{
                            this.activity.loadDialog.loadDialogDismiss();
                            NetWork2G3G4G net2G3G4G = new NetWork2G3G4G(
                                    this.activity);
                            net2G3G4G.show2G3G4G();
                        }
                    } else{
                        ToastUtils.show(this.activity, this.activity.preStr(R.string
                                .common_network_wrong));
                    }
                }
            }
        }
    }

    /**
     * 对文档加密
     */
    private void startEncryptFile(int isListen){
        // isListen 0 is the path after a fresh download and passes a DownedDocBean describing the
        // file. Any other value passes null, as when an already downloaded file only lacks its
        // cache copy.
        DownedDocBean offDocInfoBean = null;
        if(isListen == 0){
            offDocInfoBean = new DownedDocBean();
            offDocInfoBean.setAuthor(this.activity.getDetailBean().getCreate_user());
            offDocInfoBean.setType(this.activity.getDetailBean().getType());
            offDocInfoBean.setTitleName(this.activity.getDetailBean().getName());
            offDocInfoBean.setFileName(decFileName);
            offDocInfoBean.setSize(fileSize);
            offDocInfoBean.setUrl(view_url);
            offDocInfoBean.setDoc_id(this.activity.getDetailBean().getMy_id());
        }
        EncryptFileUtils encryptFile = new EncryptFileUtils(this.activity,
                this.activity.getDetailBean(), offDocInfoBean, isListen, decFileName);
        encryptFile.onStartCommand();
    }


    /**
     * 下载完成回调
     */
    @Override
    public void downloadSuccess() {
        // The record keeps realyDownload, which DocDetailController.deleteDoc later queries to
        // find the copies to delete.
        OfflineDocInfoBean offDocInfoBean = new OfflineDocInfoBean();
        offDocInfoBean.setOrgName(ZXYApplication.getLogin_Org());
        offDocInfoBean.setUser_id(ZXYApplication.getUserId_2());
        offDocInfoBean.setFileName(decFileName);
        offDocInfoBean.setTitleName(this.activity.getDetailBean().getName());
        offDocInfoBean.setSize(fileSize);
        offDocInfoBean.setUrl(view_url);
        offDocInfoBean.setAuthor(this.activity.getDetailBean().getCreate_user());
        offDocInfoBean.setType(this.activity.getDetailBean().getType());
        offDocInfoBean.setDoc_id(this.activity.getDetailBean().getMy_id());
        offDocInfoBean.setCover(this.activity.getDetailBean().getCover());
        offDocInfoBean.setRealyDownload(realyDownload);
        offDocInfoBean.save();

        //对文件进行加密
        startEncryptFile(0);

        //发送广播给离线单元——课程列表界面，刷新
        Intent broadcast = new Intent(
                "com.pelvolix.mlds.business.offline.view.OfflineCourseFragment.refreshReceiver");
        this.activity.sendBroadcast(broadcast);
    }

    @Override
    public void downloadFail() {
        //下载失败
        ToastUtils.show(this.activity, this.activity.preStr(R.string
                .doc_detail_head_look_refail));
    }

    /**
     * The reported size is reused for the download call and for the offline and encryption
     * records.
     */
    @Override
    public void getDocSize(int PpFileSize) {
        //文档的大小
        this.fileSize = PpFileSize;
    }

    /**
     * 开始下载文档
     */
    @Override
    public void startDownloadDoc() {
        // The downloading folder is created first because the target file is written inside it.
        File downingDir  = new File(secDowningPath);
        if(!downingDir.exists()){
            downingDir.mkdirs();
        }
        if(StringUtils.isEmpty(view_url)){
            ToastUtils.show(this.activity, this.activity.preStr(R.string
                    .doc_detail_head_look_refail));
        }else{
            // The dialog is dismissed before starting, so an exception from startDownload is
            // logged and reported as a failed download.
            this.activity.loadDialog.loadDialogDismiss();
            // The file is written under the encrypted name in the downloading folder, together
            // with the size from getDocSize.
            String file_dir = secDowningPath + decFileName;
            frontDownload = new FrontDownload(this.activity, this);
            try {
                frontDownload.startDownload(view_url, file_dir, fileSize);
            } catch (Exception e) {
                e.printStackTrace();
                downloadFail();
            }
        }
    }

    /**
     * 加载文档获取长度
     */
    public void loadDocLength(){
        // Each call starts its own thread with a new LoadDocLengthRun for the current view_url, so
        // setDatas must have run first.
        new Thread(new LoadDocLengthRun(activity, this, view_url)).start();
    }

    public void  openDesDoc(){

        // Passes realyDownload back to the activity first, so its downloaded flag follows the
        // latest choice.
        this.activity.setDownedDoc(realyDownload);
        // Audio and video play from the remote URL even here. Epub and every other type open the
        // cache-folder file under the encrypted name.
        if(this.activity.getDetailBean().getType().equals("mp4")
                || this.activity.getDetailBean().getType().equals("mp3")){
            VitamioPlayerActivity.videoImpl = null;
            MediaPlayBean playBean = new MediaPlayBean();
            playBean.setMediaTitle(this.activity.getDetailBean().getName());
            playBean.setUrlType(this.activity.getDetailBean().getType());
            playBean.setMideaUrl(this.activity.getDetailBean().getUrl());
            Intent intent = new Intent(this.activity, VitamioPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCarchLoad", true);
            bundle.putSerializable("serializeEntity",playBean);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        }else if(this.activity.getDetailBean().getType().equals("epub")){
            // The static hook of each viewer (player, epub, PDF) is cleared before that viewer is
            // launched.
            EpubMainActivity.epubImpl = null;
            Intent intent = new Intent(this.activity, EpubMainActivity.class);
            intent.putExtra("path", secCarchPath + decFileName);
            this.activity.startActivity(intent);
        }else{
            PDFActivity.pdfImpl = null;
            MediaPlayBean playBean = new MediaPlayBean();
            playBean.setMediaTitle(this.activity.getDetailBean()
                    .getName());
            playBean.setUrlType(this.activity.getDetailBean()
                    .getType());
            playBean.setMideaUrl(secCarchPath + decFileName);
            Intent intent = new Intent(this.activity, PDFActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("serializeEntity", playBean);
            intent.putExtras(bundle);
            intent.setAction(Intent.ACTION_VIEW);
            this.activity.startActivity(intent);
        }
    }


    /**
     * 获取下载文档
     * @return 是否有下载文件
     */
    public boolean hasDownloadFile(){
        //判断是否有文档
        try {
            // Only the downloaded folder counts. A file that is still downloading or exists only
            // in the cache folder is reported as absent.
            String downedPathFile = secDownedPath + decFileName;
            File downedFile = new File(downedPathFile);
            return downedFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void stopDownload(){
        // Does nothing when this controller has never started a download.
        if(frontDownload!=null){
            this.frontDownload.onDestroy();
        }
    }

}
