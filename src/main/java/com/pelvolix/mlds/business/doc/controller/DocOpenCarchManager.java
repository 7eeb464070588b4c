/*
 * Opens a document that was downloaded for offline use, reading its decrypted copy from the cache
 * directory. isExitCarchDoc records the file name, title and type from the offline record, then
 * checks for the downloaded file and its decrypted copy in per-document folders. A copy of the
 * same size opens at once; otherwise the dialog is shown, this manager registers as
 * EncryptFileUtils' static callback, and decryption starts. When updateDocDetailBean is called
 * back, the callback is cleared, the dialog closed and the document opened, with openDoc choosing
 * the viewer from the stored type.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.utils.EncryptFileUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;

public class DocOpenCarchManager implements EncryptFileUtils.UpDateDocDetailBeanInter{

    /**
     * The same file name is used in both the download directory and the decrypted-cache directory.
     */
    private String docDownedFile;  //当前下载的文档的名称
    private Context mContext;
    private String decfileName;
    private String type;
    private MyDialog dialog;

    public DocOpenCarchManager(Context mContext) {
        super();
        this.mContext = mContext;
    }
    /**
     * 判断存储文件是否存在，
     *  1、如果解密文件不正确，需要重新下载
     *  2、如果解密文件正确，直接打开文档
     * @param offlineDocInfoBean
     * @param dialog
     */
    public void isExitCarchDoc(OfflineDocInfoBean offlineDocInfoBean,MyDialog dialog) {
        // These fields must be set first, because openDoc and the later callback read them. A
        // second call before the callback arrives overwrites them.
        this.dialog=dialog;
        this.docDownedFile=offlineDocInfoBean.getFileName();
        this.decfileName=offlineDocInfoBean.getTitleName();
        this.type=offlineDocInfoBean.getType();
        if (isDownedFileExit(offlineDocInfoBean.getDoc_id(),docDownedFile))  { //如果下载文件存在
            if (isDownCarchFileExit(offlineDocInfoBean.getDoc_id(),docDownedFile)){ //判断是否存在解密之后的文件
                // Paths are built as directory + doc_id + "/" + file name; for doc "42" and file
                // "a.pdf" this gives the directory followed by "42/a.pdf".
                File docDownlFile=new File(GlobalConstants.saveDocDownedFileDir()+offlineDocInfoBean.getDoc_id()+"/"+docDownedFile);
                File docCarchFile=new File(GlobalConstants.saveDocCarchFileDir()+offlineDocInfoBean.getDoc_id()+"/"+docDownedFile);
                long downedLength= FileUtil.getFileByte(docDownlFile);
                long carchLength=FileUtil.getFileByte(docCarchFile);
                // Equal byte counts are taken to mean the decrypted copy is complete; a copy of
                // any other length is decrypted again.
                if (downedLength == carchLength) {
                    openDoc(offlineDocInfoBean.getDoc_id());  //打开缓存文件
                } else { //重新下载
                    // A size mismatch shows the dialog and decrypts the download again.
                    if (!dialog.isShowing())
                        dialog.show();
                    // EncryptFileUtils reaches this manager only through this static field, so it
                    // is set before decryption starts.
                    EncryptFileUtils.upDateDocDetailBeanInter3=this;
                    new EncryptFileUtils(mContext, offlineDocInfoBean.getDoc_id(), docDownedFile, 1, "").onStartCommand();
                }
            }else { //重新解密
                if (!dialog.isShowing())
                    dialog.show();
                EncryptFileUtils.upDateDocDetailBeanInter3=this;
                new EncryptFileUtils(mContext, offlineDocInfoBean.getDoc_id(), docDownedFile, 1, "").onStartCommand();
            }
        } else {
            // Without a downloaded file only a toast is shown; the dialog is not opened and
            // nothing is decrypted.
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
        }

    }

    /**
     * 判断是否存在解密之后的文件
     * @param doc_id
     * @param title
     * @return
     */
    private boolean isDownCarchFileExit(String doc_id,String title) {
        try {
            // Any exception counts as the file being absent, which leads to decryption again.
            File carchFile=new File(GlobalConstants.saveDocCarchFileDir()+doc_id+"/"+title);
            return carchFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否存在原始文件
     * @param doc_id
     * @param title
     * @return
     */
    private boolean isDownedFileExit(String doc_id,String title) {
        try {
            File downedFile=new File(GlobalConstants.saveDocDownedFileDir()+doc_id+"/"+title);
            return downedFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开doc
     * @param doc_id
     */
    private void openDoc(String doc_id) {
        // The type is compared exactly: ".mp4" and ".mp3" with a dot, "epub" without one. Every
        // other value, including other extensions, goes to PDFActivity. Each branch nulls the
        // target activity's static impl field before starting it.
        if (type.equals(".mp4")||type.equals(".mp3")) { //视频播放
            VitamioPlayerActivity.videoImpl = null;
            MediaPlayBean playBean = new MediaPlayBean();
            playBean.setMediaTitle(decfileName);
            playBean.setUrlType(type);
            playBean.setMideaUrl(GlobalConstants.saveDocCarchFileDir() + doc_id + "/" + docDownedFile);
            Intent _intent = new Intent(mContext, VitamioPlayerActivity.class);
            Bundle _bundle = new Bundle();
            // Marks this launch as playing a cached local file rather than a remote URL.
            _bundle.putBoolean("isCarchLoad", true);
            _bundle.putSerializable("serializeEntity", playBean);
            _intent.putExtras(_bundle);
            mContext.startActivity(_intent);
        }else if (type.equals("epub")){
            EpubMainActivity.epubImpl = null;
            final Intent intent = new Intent(mContext, EpubMainActivity.class);
            intent.putExtra("path", GlobalConstants.saveDocCarchFileDir()+ doc_id + "/" + docDownedFile);
            mContext.startActivity(intent);
        } else {
            PDFActivity.pdfImpl = null;
            MediaPlayBean playBean = new MediaPlayBean();
            playBean.setMediaTitle(decfileName);
            playBean.setUrlType(type);
            playBean.setMideaUrl(GlobalConstants.saveDocCarchFileDir() + doc_id + "/" + docDownedFile);
            final Intent intent = new Intent(mContext, PDFActivity.class);
            Bundle _bundle = new Bundle();
            _bundle.putSerializable("serializeEntity", playBean);
            intent.putExtras(_bundle);
            intent.setAction("android.intent.action.VIEW");
            mContext.startActivity(intent);
        }
    }

    @Override
    public void updateDocDetailBean(String id) {
        // The static callback is cleared first, so a later decryption does not call back into this
        // manager. The id passed by EncryptFileUtils picks the folder to open.
        EncryptFileUtils.upDateDocDetailBeanInter3 = null;
        if (dialog!=null&&dialog.isShowing())
            dialog.cancel();
        openDoc(id);
    }
}
