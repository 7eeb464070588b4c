/*
 * Loads the current user's question-module profile info for a QMoreFragment. It first reads a
 * cached QMoreInfoBean from the LitePal database, matched by category, cache tag, user id and
 * organisation, and shows it at once. If the network is up, it then requests fresh data, and
 * moreHandler replaces the view with the parsed reply. Both the cache and network paths cast the
 * fragment to QMoreFragment. Separate helpers send an expert-detail request to a caller's Handler
 * and parse the reply.
 */
package com.pelvolix.mlds.business.question.controller.more;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QMoreInfoBean;
import com.pelvolix.mlds.business.question.view.more.QMoreFragment;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * @Description 问答模块 个人中心接口  QMoreController
 */
public class QMoreController {
    private Fragment fragment;
    /**
     * Matched against the indicate_status column, so different screens can keep separate cached
     * rows.
     */
    private String loadLocalCacheTag;//加载本地缓存的标识 loadLocalCache
    /**
     * Fixed value matched against the cate_type column, so only question-module rows are read from
     * the cache.
     */
    private String cateType = "question" ;//类型
    /**
     * @Description 我的基本信息接口返回处理
     */
    private Handler moreHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.what carries the request outcome posted by RequestTask; codes not listed fall to
            // default and are ignored.
            switch (msg.what) {
                case 3: //请求成功
                    try {
                        // Any parse failure, or a failure inside setUIView, lands in the catch,
                        // which shows the generic error toast instead of throwing out of the
                        // handler.
                        QMoreInfoBean infoBean = JsonUtils.parseToObjectBean((String) msg.obj, QMoreInfoBean.class);
                        ((QMoreFragment) fragment).setUIView(infoBean);
                    } catch (Exception e) {
                        ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 7: //服务器返回错误信息
                    // For this outcome msg.obj is a BaseJson rather than a String, so the server's
                    // own message is shown unchanged.
                    ToastUtils.show(fragment.getActivity(), ((BaseJson) msg.obj).getMsg());
                    break;
                case 4: //请求异常
                    ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 8: //其他错误
                    ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                default:
                    break;
            }
            // Returning true marks every message as consumed by this callback.
            return true;
        }
    });
    /**
     * The fragment must be a QMoreFragment, because both the cache and network paths cast it
     * before updating the view.
     */
    public QMoreController(Fragment fragment, String loadLocalCacheTag) {
        this.fragment = fragment;
        this.loadLocalCacheTag = loadLocalCacheTag;
    }

    /**
     * 以用户ID、组织编号、类型字段从LitePal本地数据库先读取缓存
     * 后再调取接口更新数据
     */
    /**
     * @Description 调取我的基本信息接口(myFindmore)
     */
    public void requestionMoreInfo() {
        try {
            // The four placeholders bind in order to cateType, loadLocalCacheTag, the user id and
            // the org, so one user's cache never shows for another user or org.
            List<QMoreInfoBean> datas = DataSupport.where("cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?", cateType, loadLocalCacheTag, ZXYApplication.getUserId_2(), ZXYApplication.getLogin_Org()).find(QMoreInfoBean.class);
            // Only the first matching row is displayed; with no rows the view stays as it is until
            // the network reply arrives.
            if (!ListUtils.isEmpty(datas)) {
                ((QMoreFragment) fragment).setUIView(datas.get(0));
            }
            // The network request runs whether or not a cached row was found, so cached data is
            // always followed by a refresh.
            requestmoreData();
        } catch (Exception e) {
            e.printStackTrace();
            // If reading or showing the cache throws, the network request is still made so the
            // screen can still fill.
            requestmoreData();
        }
    }

    /**
     * @Description 请求网络获取数据
     */
    public void requestmoreData() {
        // With no network nothing is sent and no message is shown, so the view keeps whatever the
        // cache supplied.
        if (PhoneUtils.isNetworkOk(fragment.getActivity())) {
            RequestTask.task(RequestTask.getUrl("question/myFindmore"), QuestionRequestParams.getMyFindmore(), moreHandler);
        }
    }

    /**
     * Unlike requestmoreData, this does no network check, and the reply goes to the caller's
     * handler, whose String result can be passed to parseExpertDetail.
     */
    public void requestExpertDetail(Handler handler, String expertId) {
        RequestTask.task(RequestTask.getUrl("question/expertDetail"), QuestionRequestParams.getExpertDetail(expertId), handler);
    }

    /**
     * Returns null when the text cannot be parsed, so callers must check for null before use.
     */
    public QExpertDetailBean parseExpertDetail(String result) {
        QExpertDetailBean resultBean = null;
        try {
            resultBean = JsonUtils.parseToObjectBean(result, QExpertDetailBean.class);
        } catch (Exception e) {
            resultBean = null;
        }
        return resultBean;
    }

}
