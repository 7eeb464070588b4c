/*
 * Gathers the question module's ask, discuss, reply and share actions for one activity. Each
 * Request method picks a server path and a QuestionRequestParams builder, choosing an image
 * variant when pictures or an image URL are present, and passes them to the caller's
 * BaseLoadRequestHandler or Handler. Validation and exit handling cast mContext to specific
 * activities, so each method suits only its matching screen. For paged lists, the two-argument
 * constructor prepares a SimpleFragmentDao, setUIDao attaches list, adapter and view, and
 * requestListData builds the pull-to-refresh list that loads it. The controller acts as that
 * list's LocalDateInterface with nothing cached.
 */
package com.pelvolix.mlds.business.question.controller.search;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.view.discuss.QReplayDiscussActivity;
import com.pelvolix.mlds.business.question.view.question.QDiscussQuestionActivity;
import com.pelvolix.mlds.business.question.view.question.QSuppleContentActivity;
import com.pelvolix.mlds.business.question.view.search.QAskActivity;
import com.pelvolix.mlds.business.question.view.search.QChooseTopicActivity;
import com.pelvolix.mlds.business.question.view.search.SyLinearLayoutManager;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QAskQuestionController implements LocalDateInterface {
	private Activity mContext ;
	private SimpleFragmentDao dao;
	private String tag;
	public QAskQuestionController(Activity mContext) {
		super();
		// Leaves dao null, so the dao-based methods need the two-argument constructor.
		this.mContext = mContext; 
	}
	
	public QAskQuestionController(Activity mContext,String aclss) {
		super();
		this.mContext = mContext;
		// The dao is always created, but only the name "QChooseTopicActivity" sets its topic bean,
		// search URL and params; for any other name none of these are set here.
		dao = new SimpleFragmentDao();
		
		if(aclss.equals("QChooseTopicActivity")){
			dao.setJsonBean(QTopicBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/searchTopic"));
		    // Starts at page 1 with an empty keyword.
		    dao.setParams(QuestionRequestParams.getKeyWorld(1,""));
		}
	}

	/**
	 * 重置dao  keyWorld
	 * @param keyWorld
	 */
	public void updateDao(String keyWorld){
		// Always resets to page 1, so a new keyword restarts paging rather than continuing the old
		// one.
		dao.setParams(QuestionRequestParams.getKeyWorld(1,keyWorld));
	}
	/**
	 * 无序的MAP转换成List
	 * @param map
	 * @return
	 */
	public ArrayList covertMapToArrayList(HashMap<String,String> map){
		// Keeps only the values, in HashMap iteration order, which need not match the order they
		// were put in.
		ArrayList<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}
	
	
	 /**
      * 获取到线性管理器
      * @param type 方向
      * @return 线性管理器
      */

   public LinearLayoutManager getLinearLayoutManager(int type){
     // type goes straight to setOrientation, so it takes LinearLayoutManager.HORIZONTAL or
     // VERTICAL.
     SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(mContext);

     layoutManager.setOrientation(type);

     return layoutManager;
   }
   /**
    * 提问接口 ，已经设置是否有图片上传
    * @param title 标题
    * @param content 内容
    * @param topic 话题
    * @param points 专家
    * @param classfiyId 分类ID
    * @param handler 回掉UI
    * @param map 请求参数
    * @param groupFileList 图片
    */
   public void RequestSendAsk(String title,String content,String topic,String points,String classfiyId,final BaseLoadRequestHandler handler,Map<String,Object> map,ArrayList<String> groupFileList){
	   // Both branches post to the same question/ask path; only the parameter builder differs, and
	   // the image one also takes the file list. groupFileList must be non-null for size() to
	   // work.
	   if(groupFileList.size() > 0){
		   handler.sendRequest(RequestTask.getUrl("question/ask"),QuestionRequestParams.getSendAskImage(title,content,topic,points,classfiyId,groupFileList),map);
	   }else{
		   handler.sendRequest(RequestTask.getUrl("question/ask"),QuestionRequestParams.getSendAsk(title,content,topic,points,classfiyId),map);
	   }
   }
   /**
    * 获取关键词,根据关键词搜索
    * @param keyWorld
    * @param handler
    */
   public void RequestQueryKey(String keyWorld,Handler handler){
	   // Unlike the other requests, this goes straight through RequestTask to a plain Handler, so
	   // results arrive as Handler messages.
	   RequestTask.task(RequestTask.getUrl("question/search"),QuestionRequestParams.getKeyWorld(keyWorld),handler);
   }
   /**
    * 获取随机话题
    */
   public void RequestQueryRanomTopic(final BaseLoadRequestHandler handler,Map<String,Object> map){
	  handler.sendRequest(RequestTask.getUrl("question/randTopics"),QuestionRequestParams.getRandomTopic(),map);
   }
   /**
    * 回复专家
    * @param questionId
    * @param discussId
    * @param toUserId
    * @param content
    * @param handler
    */
   public void ReuqestDiscussReplay(String questionId,String discussId,String toUserId,String content,final BaseLoadRequestHandler handler){
	   handler.sendRequest(RequestTask.getUrl("question/operateReply"),QuestionRequestParams.getDiscussReply(questionId,discussId,toUserId,content));
   }
   /**
    * 对讨论话题进行补充内容
    * @param questionId
    * @param content
    * @param groupFileList
    * @param handler
    */
   public void RequestDiscussSupple(String questionId,String content,ArrayList<String> groupFileList,final BaseLoadRequestHandler handler){
	   //请求不同的地址，通过有没图片的判断依据
	   if(groupFileList.size() > 0){
		   // The image variant uses the three-argument sendRequest with a null map, while the
		   // plain one uses the two-argument form.
		   handler.sendRequest(RequestTask.getUrl("question/operateAddCotent"),QuestionRequestParams.getOperateAddCotentImage(questionId,content,groupFileList),null);
	   }else{
		   handler.sendRequest(RequestTask.getUrl("question/operateAddCotent"),QuestionRequestParams.getOperateAddCotent(questionId,content));
	   }
   }
   /**
    * 新增讨论话题
    * @param qusId
    * @param content
    * @param handler
    */
   public void RequestAddDiscuss(String qusId,String content,ArrayList<String> groupFileList,final BaseLoadRequestHandler handler){
	   //判断是否有图片添加
	   if(groupFileList.size() > 0){
		   // Same split as the supplement request: the image builder with a null map when files
		   // exist, otherwise the plain form.
		   handler.sendRequest(RequestTask.getUrl("question/talk"), QuestionRequestParams.getAddQuestionImage(content,qusId,groupFileList),null);
	   }else{
		   handler.sendRequest(RequestTask.getUrl("question/talk"), QuestionRequestParams.getAddQuestion(content,qusId));
	   }
   }
   /**
    * 获取问题详情
    * @param contentId
    * @param handler
    * @param map
    */
   public void RequestDetail(String contentId,final BaseLoadRequestHandler handler,Map<String,Object> map){
	   handler.sendRequest(RequestTask.getUrl("question/questionDetail"),QuestionRequestParams.getQuestionDetail(contentId),map);
   }
   /**
    * 问题/问题分享
    * @param id
    * @param src_title
    * @param title
    * @param detail
    * @param sub_id
    * @param type
    * @param handler
    * @param map
    * @param imageUrl
    */
   public void RequestQuestionShare(String id,String src_title,String title,String detail,String sub_id,String type,final BaseLoadRequestHandler handler,Map<String,Object> map,String imageUrl,String otherUrl){
	   //判断是否有图片上传
	   if(!StringUtils.isEmpty(imageUrl)){
		   // Chooses by imageUrl rather than by a file list; an empty imageUrl takes the plain
		   // branch, and otherUrl is passed either way.
		   handler.sendRequest(RequestTask.getUrl("question/operateShare"),QuestionRequestParams.getQuestionShareImage(id,src_title,title,detail,sub_id,imageUrl,otherUrl),map);
	   }else{
		   handler.sendRequest(RequestTask.getUrl("question/operateShare"),QuestionRequestParams.getQuestionShare(id,src_title,title,detail,sub_id,otherUrl),map);
	   }
   }


	/**
	 * 发布问题验证
	 * @return
	 */
	public boolean isSend() {
		try{
			// Network is checked before the title, so with no connection only the network toast
			// appears.
			if (!PhoneUtils.isNetworkOk(mContext)) {
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
				return false;
			}else{
				// Assumes mContext is a QAskActivity. Any exception here, including a failed cast,
				// returns false with no toast.
				if(StringUtils.isEmpty(((QAskActivity)mContext).getTitleValue())){
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_text_count_max_detail_title));
					return false;
				}
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}
	/**
	 * 选择的话题确认
	 * @return
	 */
	public boolean mastSelectTopic(){
		// Requires mContext to be a QChooseTopicActivity; an empty selection shows a hint and
		// returns false.
		if(ListUtils.isEmpty(((QChooseTopicActivity)mContext).getSelectTopic())){
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_recom_empty_topic_hint));
			return  false;
		}
		return true;
	}
	/**
	 * 获取标签的ID集合
	 * @param mSelectTag
	 * @return
	 */
	public String getSelectTagIds(List<QTopicBean> mSelectTag){
		StringBuffer sb = new StringBuffer();
		if(ListUtils.isEmpty(mSelectTag)){
			return "";
		}else{
			// Commas go only between ids. For example, ids 3, 7 and 12 give "3,7,12", and a single
			// id gives just that id.
			for(int i=0;i<mSelectTag.size();i++){
				if(i==(mSelectTag.size()-1)){
					sb.append(mSelectTag.get(i).getMy_id());
				}else{
					sb.append(mSelectTag.get(i).getMy_id()+",");
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Set only by requestListData and null until a list has been built.
	 */
	private BasePullToRefreshListView baseListView;
	/**
	 * 退出
	 */
	public void sureExit() {
		final CenterPopupWindow dialog = new CenterPopupWindow(mContext, true);
		dialog.showPopup(dialog.getContentView());
		dialog.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		dialog.getContent().setText(ResourceUtils.getString(R.string.question_centrality_edit_editbut_save_hint_title));
		// The left button discards: it closes the dialog and finishes the activity without saving.
		dialog.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_note_save_left));
		dialog.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_note_save_right));
		dialog.getLeftBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				ActivityUtils.finishActivity(mContext);
			}
		});
		dialog.getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// With no network the dialog stays open so the user can retry. Otherwise it
				// closes, and getRelease is called if the activity is one of the three discussion
				// editors; for any other activity the dialog just closes.
				if(!PhoneUtils.isNetworkOk(mContext)){
					ToastUtils.show(mContext,ResourceUtils.getString(R.string.common_network_wrong));
				}else{
					dialog.dismiss();
					if (mContext instanceof QReplayDiscussActivity) {
						((QReplayDiscussActivity) mContext).getRelease();
					} else if (mContext instanceof QSuppleContentActivity) {
						((QSuppleContentActivity) mContext).getRelease();
					}else if (mContext instanceof QDiscussQuestionActivity) {
					   ((QDiscussQuestionActivity) mContext).getRelease();
					}
				}

			}
		});
	}
	public BasePullToRefreshListView getBaseListView() {
		return baseListView;
	}

	
	/**
	 * 设置UI相关dao
	 * @param list
	 * @param adapter
	 * @param baseView
	 */
	public void setUIDao(List<Object> list,BaseAdapter adapter,View baseView){
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}
	
	public SimpleFragmentDao getDao() {
		return dao;
	}
	
	/**
	 * 基本请求列表view数据
	 * @param dao
	 * @param isQuestion
	 */
	public void requestListData(SimpleFragmentDao dao,boolean isQuestion){
		// Uses the dao passed in, which need not be this controller's own, and builds nothing when
		// it has no request URL. Each call replaces baseListView with a new list and triggers its
		// first load.
		if(!StringUtils.isEmpty(dao.getRequestUrl())){
			baseListView = new BasePullToRefreshListView(mContext, new SimpleFragmentController(dao,this), PullToRefreshBase.Mode.BOTH,this);
			baseListView.fristLoadRequest();
		}
	}
	
	@Override
	public void findLocalData() {
		
	}

	@Override
	public void save(List<Object> list) {
				
	}

	@Override
	public boolean isNeedSave() {
		// Reports that nothing needs saving, matching the empty findLocalData and save above.
		return false;
	}
	
}
