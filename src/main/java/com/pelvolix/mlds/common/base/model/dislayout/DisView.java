/*
 * Discussion tab that lists discussion items in a pull-to-refresh list. The first initEvent wires
 * the list, the add-discussion row and the scroll hooks. It then takes the discussion controller
 * from the host SimpleActivity and starts loading into a list and adapter it shares with that
 * controller. updateView either performs that first setup or resets the start parameters and
 * triggers a fresh pull from the top. Tapping a row records its id in a static field and bundles
 * the row with a CommentOprateBean that describes the host business. It passes the controller to
 * DisDetailActivity through a static field and opens that activity for a result.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.upanddown.UpAndDownOnScrollListener;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**讨论区
 */
public class DisView extends BaseTabView implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ListView mListView;
    private PullToRefreshListView rListView;
    /**
     * Request code for the detail screen; its result is delivered to the host activity, not to
     * this view.
     */
    public final static int REQUEST_DETAIL_CODE = 0x999;
    private DisAdapter adapter;
    /**
     * Shared with the adapter and handed to the controller by setUIDao, so the controller's loads
     * fill this same list.
     */
    private List<Object> list;
    private DisControllerImpl controller;
    /**
     * Static, so it holds the id of the last tapped row across every DisView instance.
     */
    public static String comment_id;
    private SimpleActivity activity;
    private View layoutAddDis;
	


    @Override
    public void initEvent() {
        // isLoadData makes setup run only once; later calls do nothing here.
        if(!isLoadData)
        {
            isLoadData = true;
            layoutAddDis = baseView.findViewById(R.id.layoutAddDis);
            
            rListView 	= (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
            mListView 	= rListView.getRefreshableView();
            mListView.setOnItemClickListener(this);
            layoutAddDis.setOnClickListener((android.view.View.OnClickListener) this);
            // Scroll direction is forwarded to upScroll and downScroll, which subclasses may
            // override.
            rListView.setOnScrollListener(new UpAndDownOnScrollListener(new UpAndDownOnScrollListener.UPandDownScrollListener() {
				@Override
				public void upScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					DisView.this.upScroll(view, firstVisibleItem, visibleItemCount , totalItemCount);
				}
				@Override
				public void downScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					DisView.this.downScroll(view, firstVisibleItem, visibleItemCount , totalItemCount);
				}
			}));
            // mContext must be a SimpleActivity whose controller is a SubDisControllerImpl, or
            // these casts throw.
            activity = (SimpleActivity) mContext;
            controller = ((SimpleActivity.SubDisControllerImpl) activity.getController()).getDisControllerImpl();
            list = new ArrayList<Object>();
            adapter = new DisAdapter(activity, list);
            // setUIDao binds the list, adapter and root view to the controller, and its return
            // value is what requestDisList loads with.
            controller.requestDisList(controller.setUIDao(list, adapter, baseView));
        }
        
    }
    /**
     * Empty hooks; subclasses override them to react to scrolling.
     */
    protected void upScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {}
    protected void downScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {}

    /**
     * Empty by default; onClick calls it when the add-discussion row is tapped.
     */
    protected void addDiscuss(){}

    @Override
    public void updateView() {
    	 // Before first setup the list views are null, so the method does setup (which loads data)
    	 // and returns.
    	 if(!isLoadData) {
             initEvent();
             return;
         }
         // Resets the controller's start parameters and ends any running refresh. setRefreshing
         // then starts a new pull-from-start refresh, and the list scrolls back to the top.
         controller.getDisListView().setStartParams();
         rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		 rListView.onRefreshComplete();
		 rListView.setRefreshing();
		 mListView.setSelection(0);
    }

    @Override
    public int getLayout() {
        return R.layout.common_view_detail_dis;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by the pull-to-refresh header
        comment_id  = ((DisBean)list.get(position-1)).getMy_id();
        Bundle bundle = new Bundle();
        // The row object must be Serializable for this cast. With the header offset, tapping
        // position 1 puts list.get(0) in the bundle.
        bundle.putSerializable("serializeEntity", (Serializable) list.get(position-1));
        CommentOprateBean commentOprateBean = new CommentOprateBean();
        // Business type and id come from the host activity's class. Any other host leaves both
        // unset in the bean.
        if(mContext instanceof CourseDetailActivity){
			commentOprateBean.setBusinessType("course_info");
			commentOprateBean.setBussionId(((CourseDetailActivity)mContext).getCourseId());
		}else if(mContext instanceof DocDetailActivity){
			commentOprateBean.setBusinessType("library_doc");
			commentOprateBean.setBussionId(((DocDetailActivity)mContext).getDocId());
		}else if(mContext instanceof PathDetailActivity){
			commentOprateBean.setBusinessType("study_path");
			commentOprateBean.setBussionId(((PathDetailActivity)mContext).getPathId());
		}
        bundle.putSerializable("CommentOprateBean", commentOprateBean);
        // The static hand-off must happen before the start, so that DisDetailActivity works with
        // this same controller and list.
        DisDetailActivity.SimpleDetailControllerUtils.controller =  controller;
        Intent intent = new Intent(activity, DisDetailActivity.class);
		intent.putExtras(bundle);
        ActivityUtils.startActivityForResult(activity, intent, REQUEST_DETAIL_CODE);
    }

    @Override
    public void onClick(View v) {
        // Only the add-discussion row reaches addDiscuss; other views are ignored.
        if(v.getId() == R.id.layoutAddDis)
            addDiscuss();
    }

}
