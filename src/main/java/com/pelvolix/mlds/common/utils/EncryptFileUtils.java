/*
 * Encrypts a downloaded document into the downed directory and decrypts it into the Carch
 * directory on worker threads, then reports on the handler's thread. onStartCommand picks the
 * encrypt or decrypt runnable from service_type. Each runnable posts a message to handler, and the
 * encrypt message leads into decryption when a static listener is registered. The finish message
 * sends the DEC_FINISH broadcast if one was given, then calls the listener with doc_id. The two
 * static listener fields are shared by every instance, with upDateDocDetailBeanInter1 taking
 * precedence over upDateDocDetailBeanInter3.
 */
package com.pelvolix.mlds.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.bean.DownedDocBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;

import java.io.File;

/**
 * 加密保存的文件和解密加载的数据
 */

public class EncryptFileUtils {
    public final static String SERVICE_TYPE = "service_type";

    private Context mContext;
    private String DEC_FINISH;
    private DownedDocBean downedDocBean;
    private String doc_id;
    /**
     * 0 selects encryption and 1 decryption; any other value makes onStartCommand do nothing.
     */
    private int service_type; // 0为加密，1为解密

    private String successFileName;
    private DocDetailBean docDetail;
    public static UpDateDocDetailBeanInter upDateDocDetailBeanInter1;
    public static UpDateDocDetailBeanInter upDateDocDetailBeanInter3;


    private Thread secThread;
    private Thread decThread;

    /**
     * Only this constructor sets DEC_FINISH, the broadcast action sent when decryption finishes;
     * docDetail and downedDocBean stay null, so nothing is saved after encryption.
     */
    public EncryptFileUtils(Context mContext, String doc_id, String successFileName, int secType, String DEC_FINISH) {
        this.mContext = mContext;
        this.doc_id = doc_id;
        this.service_type = secType;
        this.DEC_FINISH = DEC_FINISH;
        this.successFileName = successFileName;
    }

    /**
     * doc_id is read from docDetail, so docDetail must not be null; DEC_FINISH stays null here, so
     * a finished decryption sends no broadcast.
     */
    public EncryptFileUtils(Context mContext, DocDetailBean docDetail, DownedDocBean downedDocBean, int service_type, String successFileName) {
        this.mContext = mContext;
        this.docDetail = docDetail;
        this.downedDocBean = downedDocBean;
        this.doc_id = docDetail.getMy_id();
        this.service_type = service_type;
        this.successFileName = successFileName;
    }

    public void onStartCommand() {
        /**
         *  0为加密，1为解密
         */
        if (service_type == 0) {
            secThread = new Thread(sec_runnable);
            secThread.start();
        } else if (service_type == 1) {
            decThread = new Thread(dec_runnable);
            decThread.start();
        }
    }

    public Thread getSecThread() {
        return secThread;
    }


    public Thread getDecThread() {
        return decThread;
    }

    Runnable sec_runnable = new Runnable() {
        @Override
        public void run() {
            // 加密
            try {
                File file = new File(GlobalConstants.saveDocDownedFileDir() + doc_id + "/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Source is the downing file and target the downed file, under the same doc_id
                // folder and file name. The downing copy is deleted only after encryption returns;
                // any exception is printed and no message is sent, so no listener hears of the
                // failure.
                AESUtils.encryptVoice(GlobalConstants.saveDocDowningFileDir() + doc_id + "/" + successFileName,
                        GlobalConstants.saveDocDownedFileDir() + doc_id + "/" + successFileName,
                        "12312123");

                File downingFile = new File(GlobalConstants.saveDocDowningFileDir() + doc_id + "/" + successFileName);
                downingFile.delete();

                Message message = new Message();
                message.what = 69909;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    Runnable dec_runnable = new Runnable() {
        @Override
        public void run() {
            // 解密

            try {
                File file = new File(GlobalConstants.saveDocCarchFileDir() + doc_id + "/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Decrypts the downed copy into the Carch folder, leaving the encrypted file in
                // place; a failure likewise sends nothing.
                AESUtils.decryptFile(GlobalConstants.saveDocDownedFileDir() + doc_id + "/" + successFileName,
                        GlobalConstants.saveDocCarchFileDir() + doc_id + "/" + successFileName,
                        "12312123");

                Message message = new Message();
                message.what = 69910;
                handler.sendMessage(message);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * instances must be built on a thread that has one, such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 69909:
                    //加密
                    if (EncryptFileUtils.upDateDocDetailBeanInter1 != null) {
                        if (!isCarchFileExit(successFileName)) {
                            decThread = new Thread(dec_runnable);
                            decThread.start();
                        } else {
                            Message message = new Message();
                            message.what = 69910;
                            handler.sendMessage(message);
                        }
                    } else if (EncryptFileUtils.upDateDocDetailBeanInter3 != null) {
                        if (!isCarchFileExit(successFileName)) {
                            decThread = new Thread(dec_runnable);
                            decThread.start();
                        } else {
                            Message message = new Message();
                            message.what = 69910;
                            handler.sendMessage(message);
                        }
                    }
                    // downedDocBean is saved after encryption whatever the listener state, but
                    // only when the second constructor supplied it.
                    if (downedDocBean != null) {
                        downedDocBean.save();
                    }
                    break;

                case 69910:
                    //解密
                    if (!TextUtils.isEmpty(DEC_FINISH)) {
                        Intent intent = new Intent();
                        intent.setAction(DEC_FINISH);
                        intent.putExtra("successFileName", successFileName);
                        mContext.sendBroadcast(intent);
                    }

                    if (EncryptFileUtils.upDateDocDetailBeanInter1 != null) {
                        upDateDocDetailBeanInter1.updateDocDetailBean(doc_id);
                    } else if (EncryptFileUtils.upDateDocDetailBeanInter3 != null) {
                        upDateDocDetailBeanInter3.updateDocDetailBean(doc_id);
                    }

                    break;
            }
        }
    };



    /**
     * Checks for the decrypted copy of doc_id in the Carch folder; the catch covers only failures
     * while building the path.
     */
    private boolean isCarchFileExit(String fileName) {
        boolean isCarch;
        try {
            File file = new File(GlobalConstants.saveDocCarchFileDir() + doc_id + "/" + fileName);
            return file.exists();
        } catch (Exception e) {
            isCarch = false;
        }
        return isCarch;
    }

    public interface UpDateDocDetailBeanInter {
        void updateDocDetailBean(String my_id);
    }

}
