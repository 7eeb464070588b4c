/*
 * Opens a downloaded training file in PDFActivity from the activity given to the constructor.
 * openFile wraps the saved path and the file name in a MediaPlayBean and passes it as the
 * "serializeEntity" extra.
 */
package com.pelvolix.mlds.business.train.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;

import java.io.File;

public class TrainDownControl {

    Handler enCryHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public Activity activity;

    public TrainDownControl(Activity activity) {
        this.activity = activity;
    }


    // 打开文件
    public void openFile(TrainFileBean files) {
        MediaPlayBean playBean = new MediaPlayBean();
        playBean.setMideaUrl(files.getFile_save_path());
        playBean.setMediaTitle(files.getFile_name());
        Intent intent = new Intent(activity, PDFActivity.class);
        intent.putExtra("serializeEntity", playBean);
        intent.setAction(Intent.ACTION_VIEW);
        // The activity stored at construction both builds the Intent and starts it, so it must be
        // non-null.
        activity.startActivity(intent);
    }

    /**
     * Looks for fileName under the "carch/" folder of the downloaded-course directory and returns
     * true only if that file exists.
     */
    private boolean isFileThere(String fileName){
        //判断是否下载有离线的文件
        String filePath = GlobalConstants.saveDownedCourseDir()
                + "carch/" + fileName;
        File f = new File(filePath);
        if(f!=null && f.exists()) return true;

        return false;
    }
}
