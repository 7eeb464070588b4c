/*
 * Stamps every training file in the list with the given train id and a downloaded flag, then posts
 * message code 69911 to the Handler. The beans are changed in place and the message carries no
 * data, so the receiver rereads the same list.
 */
package com.pelvolix.mlds.business.train.down;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.bean.TrainFileBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LoadTrainFileLength implements Runnable {
    private List<TrainFileBean> beans;
    private Handler mHandler;
    private String train_id;
    public LoadTrainFileLength(String train_id, List<TrainFileBean> beans,Handler mHandler) {
        this.train_id = train_id;
        this.beans = beans;
        this.mHandler = mHandler;
    }
    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        for(TrainFileBean bean : beans){
            bean.setTrain_id(train_id);
            //标记每个对象是否已下载
            bean.setHasDown(hasDown(bean.getFile_id()));
        }
        Message obtain = new Message();
        obtain.what = 69911;
        mHandler.sendMessage(obtain);
    }
    /**
     * 判断是否下载过
     */
    private boolean hasDown(String id){
        // A file counts as downloaded when at least one stored row matches the current login org,
        // user and this file id; a null or empty result gives false.
        List<TrainFileBean> downBean = DataSupport.where("orgName = ? and user_id = ? and file_id = ? ", ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),id).find(TrainFileBean.class);
        return (downBean!=null&&downBean.size()>0) ? true:false;
    }
}
