/*
 * Sends social actions (praise, cancel praise, delete comment, delete reply and report) to the
 * server and passes each response to an IadapteData callback. startRequest reads the action code
 * from the caller's map, shows a loading dialog on the Activity context, and sends the matching
 * request through RequestTask with the shared dataHandler. The requestType field links request and
 * response: dataHandler reads it when the result arrives to choose the type it reports. A
 * successful report made from QReportActivity also schedules that screen to close.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.MallRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class SysDisController {
	
	/**
	 * The map given to startRequest must hold an Integer action code under this key, since it is
	 * cast and unboxed.
	 */
	public static final String REQUEST_TYPE="requestType";
	/**
	 * Reported to the callback when requestType matches none of the known actions.
	 */
	public static final int NOTHING=0;//nothing
	
	//heart//star//点赞
	public static final int HEART=1;
	
	public static final String TYPE="type";
	public static final String OBJECT_ID="objectId";
	public static final String OBJECT_TYPE="objectType";
	
	//取消点赞
	public static final int DELETE_HEART=2;
	//删除评论
	public static final int DELETE_COMMENT=3;
	//删除回复
	public static final int DELETE_REPLAY=4;
	//举报
	public static final int JUBAO=5;
	
	//操作评论投诉时,要传缺少的参数
	public static final String ACCUSENOTE="accuseNote";
	public static final String BUSINESS_TYPE="businessType";
	public static final String BUSINESS_ID="businessId";
	/**
	 * Must be an Activity whenever the network is up, because startRequest casts it to show the
	 * dialog.
	 */
	private Context context;
	private IadapteData iadapteData;
	private BaseLoadDialog loadDialog;
	/**
	 * Each startRequest call overwrites this and dataHandler reads it later, so an instance tracks
	 * only its most recent request.
	 */
	private int requestType;//请求的方式
	/**
	 * iadapteData may be null, in which case responses only close the dialog and nothing is
	 * delivered.
	 */
	public SysDisController(Context context,IadapteData iadapteData){
		this.context=context;
		this.iadapteData=iadapteData;
	}
	//for heart
	private void heartNetRequest(String objectType,String objectId,String type){
		String url=RequestTask.getUrl("sys/praise");
		Map<String,Object> params=MallRequestParams.firstPageNormalData();
		params.put(OBJECT_TYPE, objectType);	
		params.put(OBJECT_ID, objectId);		
		params.put(TYPE, type);
		RequestTask.task(url, params, dataHandler);
	}
	//删除点赞请求
	private void deleteHeartNetRequest(String objectType,String objectId){
		String url=RequestTask.getUrl("sys/cancelPraise");
		Map<String,Object> params=MallRequestParams.firstPageNormalData();
		params.put(OBJECT_TYPE, objectType);	
		params.put(OBJECT_ID, objectId);		
		RequestTask.task(url, params, dataHandler);
	}
	//删除评论的请求
	private void deleteCommentNetRequest(String commentId){
		String url=RequestTask.getUrl("sys/deleteComment");
		Map<String,Object> params=MallRequestParams.firstPageNormalData();
		params.put("commentId",commentId);		
		RequestTask.task(url, params, dataHandler);
	}
	//删除评论回复的请求
	private void deleteCommentReplayNetRequest(String replyId){
		String url=RequestTask.getUrl("sys/deleteReply");
		Map<String,Object> params=MallRequestParams.firstPageNormalData();
		params.put("replyId",replyId);		
		RequestTask.task(url, params, dataHandler);
	}
	//举报的请求
	private void accuseCommentReplayNetRequest(String accuseNote,String objectId,String objectType,String typeId,
			String businessType,String businessId){
		String url=RequestTask.getUrl("sys/operateAccuse");
		Map<String,Object> params=MallRequestParams.firstPageNormalData();
		params.put(ACCUSENOTE, accuseNote);
		params.put(OBJECT_ID,objectId);	
		params.put(OBJECT_TYPE,objectType);	
		// Filled from the caller's TYPE entry in startRequest.
		params.put("typeId",typeId);
		params.put(BUSINESS_TYPE,businessType);	
		params.put(BUSINESS_ID,businessId);	
		RequestTask.task(url, params, dataHandler);
	}
	
	public void startRequest(Map<String, Object>params){
		// Locking the class object serializes startRequest across all instances, but not with the
		// response handling in dataHandler.
		synchronized (SysDisController.class) {
			// When offline only a toast is shown; no dialog appears and requestType keeps its
			// previous value.
			if(PhoneUtils.isNetworkOk(context)){
				requestType=(Integer)params.get(REQUEST_TYPE);
				loadDialog=new BaseLoadDialog();
				loadDialog.createLoadDialog((Activity)context);
				loadDialog.loadHint(ResourceUtils.getString(R.string.common_dialog_load_txt));
				loadDialog.loadDialogShow();
				switch (requestType) {
				case HEART:
					heartNetRequest((String)params.get(OBJECT_TYPE),
							(String)params.get(OBJECT_ID),(String)params.get(TYPE));
					break;
				case DELETE_HEART:
					// For DELETE_HEART the map's TYPE entry, not OBJECT_TYPE, is sent as the
					// objectType parameter.
					deleteHeartNetRequest((String)params.get(TYPE),(String)params.get(OBJECT_ID));
					break;
				case DELETE_COMMENT:
					deleteCommentNetRequest((String)params.get(OBJECT_ID));
					break;
				case DELETE_REPLAY:
					deleteCommentReplayNetRequest((String)params.get(OBJECT_ID));
					break;
				case JUBAO:
					accuseCommentReplayNetRequest((String)params.get(ACCUSENOTE),(String)params.get(OBJECT_ID),
							(String)params.get(OBJECT_TYPE),(String)params.get(TYPE),
							(String)params.get(BUSINESS_TYPE),(String)params.get(BUSINESS_ID));
					break;
				default:
					break;
				}
			}else{
				ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			}
		}
	}
	/**
	 * Built with the looper of the thread that constructs this controller, so the background
	 * thread below can hand work back to it.
	 */
	private Handler timeHandler=new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Checks the context again when the delayed message arrives; only a QReportActivity is
			// finished.
			if(context instanceof QReportActivity){
				ActivityUtils.finishActivity(context);
			}
			return false;
		}
	});
	private MallHandler dataHandler=new MallHandler() {
		
		@Override
		public void handlerSuc(String result) {
			// The dialog is closed first, whatever the response holds.
			if(loadDialog!=null){
				loadDialog.loadDialogDismiss();
			}
				synchronized (MallHandler.class) {
					String code=JsonUtils.getKeyResult(result, "code");
					String msg=JsonUtils.getKeyResult(result, "msg");
					int defineType;
					// Known codes map to themselves; any other value, such as 7, becomes NOTHING.
					switch (requestType) {
					case HEART:
						defineType=HEART;
						break;
					case DELETE_HEART:
						defineType=DELETE_HEART;
						break;
					case DELETE_COMMENT:
						defineType=DELETE_COMMENT;
						break;
					case DELETE_REPLAY:
						defineType=DELETE_REPLAY;
						break;
					case JUBAO:
						defineType=JUBAO;
						// Report results are shown to the user directly, unlike the other actions.
						ToastUtils.show(context, msg);
						// The screen closes only when the server message exactly equals the
						// report_suc string.
						if(ResourceUtils.getString(R.string.report_suc).equals(msg)){
							if(context instanceof QReportActivity){
								// close the report screen shortly after the success toast
								new Thread(new Runnable() {	
									@Override
									public void run() {
										try {
											// Waits 1500 ms on a separate thread so the toast
											// stays visible, then posts to timeHandler to finish
											// the activity.
											Thread.sleep(1500);
											timeHandler.obtainMessage()
											.sendToTarget();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
						}
						
						break;
					default:
						defineType=NOTHING;
						break;
					}
					if(iadapteData!=null){
						// The callback receives the raw code and msg strings read from the
						// response JSON.
						iadapteData.adapteData(defineType, code,msg);
					}
						
				}
			
		}
		
		@Override
		protected void handlerStart() {
			
		}
		
		@Override
		protected void handlerError() {
			// On error the callback is not notified; only the dialog is closed.
			if(loadDialog!=null){
				loadDialog.loadDialogDismiss();
			}
		}
		
		@Override
		protected void handlerNewData() {
			
		}
		
		@Override
		protected void handlerCache() {
			
		}
	};
}
