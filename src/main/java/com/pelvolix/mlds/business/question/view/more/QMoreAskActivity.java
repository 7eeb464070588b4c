/*
 * Shows the user's own questions in a pull-to-refresh list and opens the detail for a tapped
 * question. In initEvent, QMoreDetailController is given the shared list and adapter so it can
 * fill them, and it then starts loading. Tapping a row checks the network and stores the row in
 * currentBean, and the controller requests the detail through requestHandle. The reply comes back
 * in onSuccess, which parses it into the static QQuestionDetailActivity.detailBean and opens that
 * screen. A question in audit status "0" or "2" is opened for a result, and a RESULT_OK answer
 * removes it from the list.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionDetailAdapter;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的提问
 */
public class QMoreAskActivity extends SimpleActivity implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
    
    /**
     * Created in initEvent with the ask tag string; it loads the list and the question detail, and
     * parses the detail JSON.
     */
    private QMoreDetailController controller;
    
    private ImageView questionEmptyImage;
    private View questionEmptyView;
    private PullToRefreshListView rListView;
    private ListView mListView;
    
    /**
     * Shared by reference with the adapter and the controller through setUIDao. The controller
     * fills it, and onActivityResult removes entries from it.
     */
    private List<Object> list;
    private QQuestionDetailAdapter adapter;
    
    private BaseLoadRequestHandler requestHandle;
    
    /**
     * Set in onItemClick before the detail request and read later by onSuccess, onActivityResult
     * and inTimeRefresh. It stays null until the first tap.
     */
    private QQuestionBean currentBean;
    
    @Override
    public int getLayout() {
        return R.layout.question_activity_more_ask;
    }
    
    @Override
    public SimpleControllerImpl getController() {
        // No base-class controller is used; this screen builds its own QMoreDetailController in
        // initEvent.
        return null;
    }
    
    @Override
    protected void initView() {
        
        rListView=(PullToRefreshListView)baseView.findViewById(R.id.pull_refresh_list);
        // Item clicks go on the inner ListView, not on the pull-to-refresh wrapper.
        mListView=rListView.getRefreshableView();
        
        questionEmptyView=baseView.findViewById(R.id.questionEmptyView);
        questionEmptyImage=(ImageView)baseView.findViewById(R.id.questionEmptyImage);
    }
    
    
    @Override
    protected void initEvent() {
        
        list=new ArrayList<Object>();
        adapter=new QQuestionDetailAdapter(this, list, preStr(R.string.question_model_more_ask_tag), "0");
        
        controller=new QMoreDetailController(this, preStr(R.string.question_model_more_ask_tag));
        
        // This must run before requestListData so that loaded rows land in this list and adapter.
        controller.setUIDao(list, adapter, baseView);
        
        mListView.setOnItemClickListener(this);
        
        // The activity is both the context and the callback, so detail responses arrive in
        // onSuccess.
        requestHandle=new BaseLoadRequestHandler(this, this);
        
        questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_thirteen));
        
        controller.requestListData(controller.getDao(),questionEmptyView);
        
        findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(mContext);
            }
        });
        ((TextView)findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.question_activity_more_ask_title));
        
    }
    
    @Override
    public void onSuccess(Map<String, Object> param, String json) {
        
        // Status "0" or "2" opens the detail for a result with isCheckOrReject set, so the list
        // can drop the item on return. Any other status opens it without waiting for a result.
        if(currentBean.getAudit_status().equals("0")||currentBean.getAudit_status().equals("2")){
            //未审核或被打回
            QQuestionDetailBean detailBean= controller.parseQuestionDetail(json);
            
            Intent intent=new Intent(this, QQuestionDetailActivity.class);
            // The parsed detail is handed over through a static field, not the intent, so it must
            // be set before the activity starts.
            QQuestionDetailActivity.detailBean=detailBean;
            intent.putExtra("isCheckOrReject", true);
            ActivityUtils.startActivityForResult(this, intent, RESULT_CODE);
            
        }else{
            QQuestionDetailActivity.detailBean=controller.parseQuestionDetail(json);
            //审核通过的问题
            ActivityUtils.startActivity(this, QQuestionDetailActivity.class);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if(!PhoneUtils.isNetworkOk(this)){
            ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        // The first data row arrives as position 1 here, so subtracting 1 maps it to list index 0.
        currentBean=(QQuestionBean) list.get(position-1);
        controller.requestQuestionDetail(requestHandle, currentBean.getMy_id());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to this screen's own request code removes currentBean, and the
        // adapter is then told the data changed.
        if(requestCode==RESULT_CODE&&resultCode==RESULT_OK){
            //移除未通过的问题
            list.remove(currentBean);
            adapter.notifyDataSetChanged();
        }
    }
    
    //返回的常量值
    public static final int RESULT_CODE =711;
    
    protected void onResume() {
        super.onResume();
        
        inTimeRefresh();
    };
    
    /**
     * Static, so other screens can set it to request a reload. It is cleared only after a refresh
     * is actually started.
     */
    public static boolean inTimeRefreshTAG=false;
    /**
     * 如果其他页面数据发生了变化，则设置inTimeRefreshTAG为true
     * 在本Activity的onResume方法中自动识别，如果发现数据变化，则实时刷新当前页面
     */
    public void inTimeRefresh() {
        // A refresh needs three things: the flag set, the network up and a question already
        // tapped. If currentBean is null, the flag stays true for a later resume. setRefreshing
        // starts a pull-from-start reload of the list.
        if(inTimeRefreshTAG&&PhoneUtils.isNetworkOk(mContext)){
            try {
                if(currentBean!=null){
                    if(rListView!=null){
                        rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        rListView.setRefreshing(false);
                    }
                    inTimeRefreshTAG=false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 刷新UI
     */
    public  void refreshUI() {
        // The empty placeholder is hidden when the list has rows and shown when it is empty.
        if(!ListUtils.isEmpty(list)){
            questionEmptyView.setVisibility(View.GONE);
        }else{
            questionEmptyView.setVisibility(View.VISIBLE);
        }
    }
    
}
