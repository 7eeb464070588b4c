/*
 * Drives the question module's recommendation screen. requestRecomData fetches recommended topics
 * and experts and hands them to the QuestionFragment, and requestIndexFollowthese posts the ones
 * the user ticked for following. Both send through RequestTask, each with its own Handler that
 * switches on msg.what: 1 shows the load dialog, 3 carries a JSON string, 4 or 8 means failure,
 * and 7 means not logged in and carries a BaseJson. The two handlers share loadDialog. The follow
 * result reaches the caller through the UIHandler stored by the latest follow request.
 */
package com.pelvolix.mlds.business.question.controller.recom;

import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.view.main.QuestionActivity;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

public class QRecomController implements SimpleActivity.SimpleControllerImpl {

    private QuestionFragment fragment;
    /**
     * One constructor shares the hosting MainActivity's dialog and the other creates its own. Both
     * handlers show it on message 1 and dismiss it on every other message they handle.
     */
    public BaseLoadDialog loadDialog;

    /**
     * Overwritten by each follow request, so a later call replaces the callback of an earlier one
     * still in flight. Only a response whose code is "success" reaches it.
     */
    private UIHandler uiHandler;

    public interface UIHandler{
        public void backHandler();
    }

    public QRecomController(MainActivity activity, QuestionFragment fragment) {
        // Only this constructor sets fragment, which recomHandler feeds parsed results into. It
        // reuses the activity's existing dialog rather than creating one.
        this.fragment = fragment;
        loadDialog = activity.loadDialog;
    }

    public QRecomController(QuestionActivity activity){
        // Builds a dialog bound to this activity and leaves fragment unset.
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(activity);
    }
    /**
     * 初始加载话题数据
     */
    public void requestRecomData(){
        RequestTask.task(RequestTask.getUrl("question/indexGoto"),QuestionRequestParams.getIndexGoto(),recomHandler);
    }
    /**
     * 提交关注操作
     * @param topicBeans
     * @param expertBeans
     */
    public void requestIndexFollowthese(List<QTopicBean> topicBeans,List<QExpertBean> expertBeans,UIHandler uiHandler){
        this.uiHandler = uiHandler;
        // Collects the ids of topics whose check_follow is "1" into a comma list. For example,
        // checked ids 5 and 9 give "5,9,", which the trim below turns into "5,9"; with none
        // checked, ids stays empty.
        String ids = "";
        for (QTopicBean bean:topicBeans){
            if(bean.getCheck_follow().equals("1")){
                ids += bean.getMy_id()+",";
            }
        }
        if(ids.length()>0){
            // Drops only the trailing comma. The length check matters because lastIndexOf would
            // return -1 on an empty string.
            ids = ids.substring(0,ids.lastIndexOf(","));
        }

        String uids = "";
        for(QExpertBean bean:expertBeans){
            if(bean.getCheck_follow().equals("1")){
                uids += bean.getMy_id()+",";
            }
        }

        if(uids.length()>0){
            uids = uids.substring(0,uids.lastIndexOf(","));
        }
        // Either id list may be an empty string, and the server's answer is handled by
        // indexflowHandler.
        RequestTask.task(RequestTask.getUrl("question/indexFollowthese"),QuestionRequestParams.getIndexFollowthese(ids,uids),indexflowHandler);
    }
    /**
     * 控制推荐
     * 请求相关逻辑
     * 回调控制
     */
    private Handler recomHandler = new Handler(new Handler.Callback() {

        // Built with no Looper argument at field initialisation, so it runs on the Looper of the
        // thread that constructs the controller.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1://等待圈set.
                    loadDialog.loadDialogShow();
                    break;
                case 4:
                case 8://请求失败
                    ToastUtils.show(ZXYApplication.mContext, ResourceUtils.getString(R.string.request_unknown_error));
                    loadDialog.loadDialogDismiss();
                    break;

                case 3:
                    try {
                        // check_first selects the outcome. "0" means data is present and both
                        // lists are parsed; "1" means there is nothing to recommend and the
                        // fragment gets false with null lists; any other value shows the generic
                        // error toast.
                        String check_first = JsonUtils.getKeyResult((String) msg.obj,"check_first");
                        /**
                         * 请求正常,有数据
                         */
                        if(!StringUtils.isEmpty(check_first) && check_first.equals("0")) {
                            String topicsData = JsonUtils.getKeyResult((String) msg.obj,"topic_list");
                            String expertsData = JsonUtils.getKeyResult((String) msg.obj,"expert_list");
                            List<QTopicBean> list_topic = JsonUtils.parseToObjectList(topicsData,QTopicBean.class);
                            List<QExpertBean> list_expert = JsonUtils.parseToObjectList(expertsData,QExpertBean.class);
                            QRecomController.this.fragment.setRecomData(true,list_topic,list_expert);
                            loadDialog.loadDialogDismiss();
                        }else{
                            if(check_first.equals("1")){
                                //显示没有问题的界面的层
                                QRecomController.this.fragment.setRecomData(false,null,null);
                            }else{
                                ToastUtils.show(ZXYApplication.mContext, ResourceUtils.getString(R.string.request_unknown_error));
                            }
                            loadDialog.loadDialogDismiss();
                        }
                    } catch (Exception e) {
                        // Any failure while parsing or updating the fragment falls back to the
                        // generic error toast and still dismisses the dialog.
                        e.printStackTrace();
                        ToastUtils.show(ZXYApplication.mContext, ResourceUtils.getString(R.string.request_unknown_error));
                        loadDialog.loadDialogDismiss();
                    }
                    break;
                case 7://未登录
                    // For this code msg.obj is a BaseJson rather than the raw string, so its own
                    // message is shown.
                    ToastUtils.show(ZXYApplication.mContext, ((BaseJson)msg.obj).getMsg());
                    loadDialog.loadDialogDismiss();
                    break;
            }
            return true;
        }
    });
    /**
     * 推荐的操作接口
     * 请求相关逻辑
     * 回调控制
     */
    private Handler indexflowHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1://等待圈set.
                    loadDialog.loadDialogShow();
                    break;
                case 4:
                case 8://请求失败
                    ToastUtils.show(ZXYApplication.mContext, ResourceUtils.getString(R.string.request_unknown_error));
                    loadDialog.loadDialogDismiss();
                    break;

                case 3:
                    try {
                        String code = JsonUtils.getKeyResult((String) msg.obj,"code");
                        /**
                         * 请求正常
                         * 回调接口
                         */
                        if(uiHandler != null && "success".equals(code)) {
                            uiHandler.backHandler();
                        }else{
                            String msgM = JsonUtils.getKeyResult((String) msg.obj,"msg");
                            if(StringUtils.isEmpty(msgM)) {
                                ToastUtils.show(ZXYApplication.mContext, ResourceUtils.getString(R.string.request_unknown_error));
                            }else{
                                ToastUtils.show(ZXYApplication.mContext,msgM);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.show(ZXYApplication.mContext, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    // Runs after every case 3 outcome, including the exception path, so the
                    // spinner never stays up.
                    loadDialog.loadDialogDismiss();
                    break;
                case 7://未登录
                    ToastUtils.show(ZXYApplication.mContext, ((BaseJson)msg.obj).getMsg());
                    loadDialog.loadDialogDismiss();
                    break;
            }
            return true;
        }
    });
}
