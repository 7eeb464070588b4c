/*
 * Coordinates the document detail screen around one DocDetailActivity. The constructor creates a
 * tab pager controller, a bottom-tab controller and a download controller, and most public methods
 * just forward to the download controller. The class also uses the detail bean's permission flag
 * to decide whether the no-permission view covers the content. It can remove the local files and
 * records of documents stored only as view copies. The tab pager controller is what the activity
 * gets back as its display controller.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.view.View;

import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.business.offline.controller.OffineDao;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.constant.GlobalConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 文档控制类
 */
public class DocDetailController implements SimpleActivity.SubDisControllerImpl {

    private DocDetailActivity activity;

    private TabViewPagerController tabPagerController;
    private TabBottomController tabBottomController;
    private DocDownloadController downloadController;

    public DocDetailController(DocDetailActivity activity) {
        this.activity = activity;
        tabPagerController = new TabViewPagerController(activity);
        //底部按钮
        tabBottomController = new TabBottomController(activity);
        //文档明细显示和下载
        downloadController = new DocDownloadController(activity);
    }


    /**
     * 是否有查看权限
     */
    public void initLookStatus() {
        // An exception while reading the permission also leaves the no-permission view visible, so
        // every path except status 1 keeps the content locked.
        try {
            int status = activity.getDetailBean().getHas_permission();
            switch (status) {
                case 0:
                    activity.getNotLookView().setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // The bottom tab bar is shown only when permission is granted.
                    activity.getTabBottomView().showView();
                    activity.getNotLookView().setVisibility(View.GONE);
                    break;
                default:
                    activity.getNotLookView().setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.getNotLookView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * 删除缓存为下载的文档
    */
    public void deleteDoc() throws Exception{
        // Selects the offline records of the current organisation and user whose realyDownload
        // column matches "0". That column comes from the realyDownload flag
        // DocDownloadController.downloadSuccess saves, so these are the copies that were not kept
        // as real downloads.
        List<OfflineDocInfoBean> infoBeanList = DataSupport
                .where(" orgName = ? and user_id = ? and realyDownload = ?"
                  , ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), "0")
                .find(OfflineDocInfoBean.class);

        List<OfflineDocInfoBean> listDoc = new ArrayList<>();
        for (OfflineDocInfoBean docInfoBean:infoBeanList){
            // Both copies follow the layout <dir><doc_id>/<fileName>, the same paths
            // DocDownloadController.setDatas builds, so the downloaded and the cached file are
            // each removed if present.
            File downFile = new File(GlobalConstants.saveDocDownedFileDir()
                    + docInfoBean.getDoc_id() + "/" + docInfoBean.getFileName());
            File desFile = new File(GlobalConstants.saveDocCarchFileDir()
                    + docInfoBean.getDoc_id() + "/" + docInfoBean.getFileName());
            if(downFile.exists()){
                downFile.delete();
            }
            if(desFile.exists()){
                desFile.delete();
            }
            OffineDao dao = new OffineDao();
            // The database record is removed by doc id and title only after its files are deleted.
            dao.deleteDoc(docInfoBean.getDoc_id(), docInfoBean.getTitleName());
            listDoc.add(docInfoBean);

        }
    }

    /**
     * 下载封装
    **/
    public void setDownloadController() {
        // Must run after the detail bean is loaded and before any download, length, open or file
        // check, because it builds the folder paths and the encrypted file name those calls use.
        this.downloadController.setDatas();
    }

    /**
     * 文档下载
     * @param kepp 不删除
     */
    public void downloadFile(boolean kepp){
       // kepp becomes realyDownload in the download controller. true keeps the file as a real
       // download, and false treats audio or video as stream-only and other files as view copies.
       // The flag is ignored when the activity already marks the document as downloaded.
       this.downloadController.downloadFile(kepp);
    }

    /**
     * 文档多大
     */
    public void loadDocLength(){
        this.downloadController.loadDocLength();
    }

    /**
     * 根据下载情况直接打开
     */
    public void  finishDesDoc(){
        this.downloadController.openDesDoc();
    }

    /**
     * 底部选项卡控制
     */
    public TabBottomController getTabBottomController() {
        return tabBottomController;
    }

    /**
     * 文档选项卡控制
     */
    public TabViewPagerController getTabPagerController() {
        return tabPagerController;
    }

    /**
     * 获取下载文档
     * @return 是否有下载文件
     */
    public boolean hasDownloadFile(){
        //判断是否有文档
        return this.downloadController.hasDownloadFile();
    }


    @Override
    public DisControllerImpl getDisControllerImpl() {
        // SimpleActivity receives the tab pager controller as this screen's display controller.
        return this.tabPagerController;
    }

    public DocDownloadController getDownloadController() {
        return downloadController;
    }
}
