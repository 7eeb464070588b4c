/*
 * Saves one TrainFileBean to the local LitePal database unless a row with the same organisation,
 * user id and file id already exists, so repeated saves of a file by the same user add no
 * duplicates.
 */
package com.pelvolix.mlds.business.train.controller;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.bean.TrainFileBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class TrainDownDao {
    private TrainFileBean trainFileBean;

    public TrainDownDao(TrainFileBean trainFileBean) {
        this.trainFileBean = trainFileBean;
    }


    public void saveDao() {


        // The organisation and user come from the current login, not from the bean, so the
        // duplicate check applies per logged-in user.
        List<TrainFileBean> filesBeen = DataSupport.where("orgName = ? and user_id = ? and file_id = ? ", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), trainFileBean.getFile_id()).find(TrainFileBean.class);

        if (filesBeen == null || filesBeen.size() == 0) {
            trainFileBean.save();
        }
    }


}
