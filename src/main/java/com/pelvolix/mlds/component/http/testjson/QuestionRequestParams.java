/*
 * Builds the parameter sets for the question-and-answer server calls. Each static method returns a
 * new map or RequestParams that holds the session id from ZXYApplication.getSid() and the keys
 * that one call expects. Paged lists add a fixed pageSize of 10 and the pageNumber the caller
 * passes in. The builders that send pictures return a loopj RequestParams instead of a Map, so
 * that File values go up as parts named photoN. Those builders first call
 * ImageViewUtils.saveTextIMage and use its result to choose where each file is read from. The
 * methods share no state, and each one reads the session id when it is called.
 */
package com.pelvolix.mlds.component.http.testjson;

import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so every method is independent. Each call creates a new collection, so a caller
 * can add keys to one result without changing any other.
 */
public class QuestionRequestParams {
	
	/**
	 * 搜索动态信息封装
	 *
	 * @param pageNumber
	 * @param key
	 * @return requestParams
	 */
	public static Map<String, Object> getSearchParams(int pageNumber, String key) {
		// The value type is Object because one map holds both Integer values (pageSize,
		// pageNumber) and String values.
		Map<String, Object> requestParams = new HashMap<String, Object>();
		// The session id is read on each call. A map that is kept and reused after the session
		// changes still carries the old id.
		requestParams.put("sid", ZXYApplication.getSid());
		// Every paged builder in this class hard-codes 10. Changing the page size means editing
		// each of them, and the server sees the same 10 for every list.
		requestParams.put("pageSize", 10);
		requestParams.put("pageNumber", pageNumber);
		// HashMap accepts null, so a null key is sent as a key with no value. Compare
		// getKeyWorld(int, String), which leaves the key out entirely when it is empty.
		requestParams.put("key", key);
		return requestParams;
	}
	/**
	 * 首页-我关注的动态,pad :关注动态
	 *
	 * @param pageNumber
	 * @return requestParams
	 */
	public static Map<String, Object> getIndexFollowTrends(int pageNumber) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("pageSize", 10);
		// This builder has no filter key, so the server can tell the list apart from other paged
		// lists only by the URL the caller sends it to.
		requestParams.put("pageNumber", pageNumber);
		return requestParams;
	}
	/**
	 * 首页-@我的问题/回答,pad  :关注专家
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getIndexFollowExperts() {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		// Needs only the session. The builders below that carry just sid differ from one another
		// only in the URL the caller uses.
		requestParams.put("sid", ZXYApplication.getSid());
		return requestParams;
	}
	
	/**
	 * 首页-未关注的话题,pad  :专家
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getIndexNotfollowTopics() {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		return requestParams;
	}
	
	/**
	 * 首页-pad :问题
	 *
	 * @param pageNumber
	 * @param sort 未使用
	 * @return requestParams
	 */
	public static Map<String, Object> getIndexAllQuestions(int pageNumber,int sort) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("pageSize", 10);
		requestParams.put("pageNumber", pageNumber);
		return requestParams;
	}
	
	/**
	 * 话题切换分类 ,pad： 话题分类
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getTopicCategorys() {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		return requestParams;
	}
	
	/**
	 * 查询分类下的所有专家, pad：查询分类下的所有专家
	 *
	 * @param pageNumber
	 * @param categoryId
	 * @return requestParams
	 */
	public static Map<String, Object> getExpertsByCategory(int pageNumber,String categoryId) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		// The category id is passed through unchecked. A null id is stored as a null entry.
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("pageSize", 10);
		requestParams.put("pageNumber", pageNumber);
		requestParams.put("categoryId", categoryId);
		return requestParams;
	}
	/**
	 * pad 话题动态
	 *
	 * @param pageNumber
	 * @param topicId
	 * @return requestParams
	 */
	public static Map<String, Object> getTopicNewtrendsParmas(int pageNumber,String topicId) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("pageSize", 10);
		requestParams.put("pageNumber", pageNumber);
		// This builder and getTopicWaitParmas produce identical maps for the same arguments. The
		// two lists differ only by endpoint.
		requestParams.put("topicId", topicId);
		return requestParams;
	}
	
	/**
	 * pad 切换话题，待解决问题
	 *
	 * @param pageNumber
	 * @param topicId
	 * @return requestParams
	 */
	public static Map<String, Object> getTopicWaitParmas(int pageNumber,String topicId) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("pageSize", 10);
		requestParams.put("pageNumber", pageNumber);
		requestParams.put("topicId", topicId);
		return requestParams;
	}
	
	/**
	 * 个人中心-数量统计
	 * @return requestParams
	 */
	public static Map<String, Object> getMyFindmore() {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		return requestParams;
	}	
	
	/**
	 * 我的关注
	 *
	 * @param pageNumber
	 * @return requestParams
	 */
	public static Map<String, Object> getMoreAttentParams(int pageNumber) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("pageSize", 10);
		requestParams.put("pageNumber", pageNumber);
		return requestParams;
	}
	
	/**
	 * 查询回答的回复列表,pad
	 *
	 * @param pageNumber
	 * @param talkId
	 * @return requestParams
	 */
	public static Map<String, Object> getTalkReplysParams(int pageNumber, String talkId) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("pageSize", 10);
		requestParams.put("pageNumber", pageNumber);
		// talkId identifies the answer whose replies are listed. The same name is used as the key
		// in the discussion-detail builders.
		requestParams.put("talkId", talkId);
		return requestParams;
	}
	
	/**
	 * 查询问题回复列表,pad
	 *
	 * @param pageNumber
	 * @param qusId
	 * @return requestParams
	 */
	public static Map<String, Object> getQuestionTalksParams(int pageNumber, String qusId ) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("pageSize", 10);
		requestParams.put("pageNumber", pageNumber);
		requestParams.put("qusId", qusId);
		return requestParams;
	}
	
	/**
	 * 查询点赞列表,pad
	 *
	 * @param pageNumber
	 * @param type
	 * @param typeId
	 * @return requestParams
	 */
	public static Map<String, Object> getZanListParams(int pageNumber, int type,String typeId) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("pageSize", 10);
		requestParams.put("pageNumber", pageNumber);
		// This type is an int, boxed to Integer. Most other type values in this class are Strings,
		// so the server receives a number here.
		requestParams.put("type", type);
		requestParams.put("typeId", typeId);
		return requestParams;
	}
	/**
	 * 查询问题详情,pad
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getQuestionDetail( String qusId ) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("qusId", qusId);
		return requestParams;
	}
	
	
	/**
	 * 查询回答详情,pad
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getDiscussDetail(String talkId ) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("talkId", talkId);
		return requestParams;
	}
	
	/**
	 * 查询回答详情,pad
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getDiscussDetail(String talkId ,String type) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("talkId", talkId);
		requestParams.put("type", type);
		return requestParams;
	}
	
	/**
	 * 查询专家详情,pad
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getExpertDetail(String expertId) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("expertId", expertId);
		return requestParams;
	}
	
	/**
	 * 查询专家回复列表,pad
	 *
	 * @param pageNumber
	 * @param expertId
	 * @return requestParams
	 */
	public static Map<String, Object> getExpertAnswers(int pageNumber, String expertId) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		// HashMap keeps no order, so putting expertId before the paging keys has no effect on what
		// is sent.
		requestParams.put("expertId", expertId);
		requestParams.put("pageSize", 10);
		requestParams.put("pageNumber", pageNumber);
		return requestParams;
	}
	
	/**
	 * 查询话题信息,pad
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getTopicDetail(String topicId) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("topicId", topicId);
		return requestParams;
	}
	/**
	 * 头像点赞,pad
	 * @return requestParams
	 */
	public static Map<String, Object> getOperatePro(String businessType,
			String businessId) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		// The same businessType/businessId pair identifies the target object in the follow,
		// praise, top and delete builders. Callers must supply the values the server uses for
		// these keys.
		requestParams.put("businessType", businessType);
		requestParams.put("businessId", businessId);
		return requestParams;
	}
	
	/**
	 * 去关注-已关注的专家和话题数量统计,pad
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getIndexGoto() {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		return requestParams;
	}
	
	/**
	 *  为你们添加关注,pad
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getIndexFollowthese(String topicList,String expertList) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		// Both lists are passed as single strings, so the caller must join several ids before
		// calling.
		requestParams.put("topicList", topicList);
		requestParams.put("expertList", expertList);
		return requestParams;
	}
	
	/**
	 *  关注操作,pad
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getOperateFollow(String businessType,String businessId,String type) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("businessType", businessType);
		requestParams.put("businessId", businessId);
		// Follow and unfollow share this builder. The type string selects the operation, while
		// businessType and businessId select the target.
		requestParams.put("type", type);
		return requestParams;
	}

	/**
	 *  业务点赞操作,pad
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getOperatePraise(String businessType,String businessId,String type) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("businessType", businessType);
		requestParams.put("businessId", businessId);
		requestParams.put("type", type);
		return requestParams;
	}
	
	/**
	 *  收藏,pad
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getOperateCollect(String businessId,String type) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		// Unlike the neighbouring operations, collect sends no businessType. Only the id and the
		// type string go up.
		requestParams.put("businessId", businessId);
		requestParams.put("type", type);
		return requestParams;
	}
	
	/**
	 *  设置精华帖,pad
	 *
	 * @return requestParams
	 * @param businessId 
	 */
	public static Map<String, Object> getOperateJing(String businessId,String businessType,String type) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("businessId", businessId);
		requestParams.put("businessType", businessType);
		requestParams.put("type", type);
		return requestParams;
	}
	
	/**
	 *  关闭问题,pad
	 * @return requestParams
	 */
	public static Map<String, Object> getOperateClosed(String businessId) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		// Only the business id is sent. Closing needs no type or state value.
		requestParams.put("businessId", businessId);
		return requestParams;
	}
	
	/**
	 *  设为置顶,pad :
	 *  0 : 取消置顶 1：置顶
	 * @return requestParams
	 */
	public static Map<String, Object> getOperateTop(String businessId,String businessType,String questionId,String type) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("businessId", businessId);
		requestParams.put("businessType", businessType);
		// Setting something on top also needs questionId besides the business id and type, so the
		// server knows which question's list the item belongs to.
		requestParams.put("questionId", questionId);
		requestParams.put("type", type);
		return requestParams;
	}
	/**
	 *  删除回复和追问,pad 
	 *  businessType: 1：追问、2：回答
	 * @return requestParams
	 */
	public static Map<String, Object> getOperateDel(String businessId,
			String businessType) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("businessId", businessId);
		requestParams.put("businessType", businessType);
		return requestParams;
	}
	
	/**
	 *  查询举报类型列表,pad 
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getQueryBarAccuseTypeList() {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		return requestParams;
	}

	/**
	 *  话题内的热门问题，待解决问题）,pad 
	 *
	 * @return requestParams
	 */
	public static Map<String, Object> getTopicHotquestParams(int pageNumber, String topicId,String orderColumn,String orderType) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sid", ZXYApplication.getSid());
		requestParams.put("pageSize", 10);
		requestParams.put("pageNumber", pageNumber);
		requestParams.put("topicId", topicId);
		// The ordering column and direction are passed through as given. This builder does not
		// validate them.
		requestParams.put("orderColumn", orderColumn);
		requestParams.put("orderType", orderType);
		return requestParams;
	}
	
	/**
	 *  提问,pad 
	 *
	 * @return requestParams
	 * @param topics:
	 *            话题Id ，多个以","分隔
	 */
	public static Map<String, Object> getSendAsk(String topics, String exid, String type, String detail, String title) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		// When exid is null or empty the key is left out rather than sent empty, so the server can
		// tell whether an expert was named.
		if (!StringUtils.isEmpty(exid)) {
			params.put("exid", exid);
		}
		params.put("type", type);
		params.put("title", title);
		params.put("detail", detail);
		params.put("topics", topics);
		return params;
	}
	
	/**
	 * 提问带图片 
	 * @param topics:话题Id ，多个以","分隔
	 * @param exid
	 * @param type
	 * @param detail
	 * @param title
	 * @param contentIMageList  文本框的图片集合
	 * @return
	 */
	public static RequestParams getSendAskImage(String topics, String exid, String type, String detail, String title,ArrayList<String> contentIMageList) {
		// RequestParams is used so that File values are sent as multipart parts, which a plain Map
		// cannot do. The text fields below match getSendAsk.
		RequestParams params = new RequestParams();
		params.put("sid", ZXYApplication.getSid());
		if (!StringUtils.isEmpty(exid)) {
			params.put("exid", exid);
		}
		params.put("type", type);
		params.put("title", title);
		params.put("detail", detail);
		params.put("topics", topics);
		// 图片已转存时上传转存后的文件，否则上传原始路径
		boolean isConversion = ImageViewUtils.saveTextIMage(contentIMageList);
		if (isConversion) {
			if (!ListUtils.isEmpty(contentIMageList)) {
				for (int i = 0; i < contentIMageList.size(); i++) {
					try {
						// The converted file is located by position: image i is read from
						// getSaveAddress() + "photo" + i + ".JPEG". For example, the third image
						// (i = 2) is read from photo2.JPEG and sent as part photo2. The list order
						// must match the order of the stored files.
						File fileImage = new File(ImageViewUtils.getSaveAddress() + "photo" + i + ".JPEG");
						// RequestParams.put with a File throws FileNotFoundException when the file
						// is absent. That image is then left out, and the loop goes on with the
						// next one.
						params.put("photo"+i, fileImage);
					} catch (Exception e) {
						// A failure for one image is only logged. The remaining images are still
						// added, so the part names can have gaps, for example photo0 and photo2
						// with no photo1.
						e.printStackTrace();
					}
				}
			}
		} else {
			if (!ListUtils.isEmpty(contentIMageList)) {
				for (int i = 0; i < contentIMageList.size(); i++) {
					// Each entry is used as a file path exactly as given, with no conversion. The
					// part index matches the position in the list.
					String contentImage = contentIMageList.get(i);
					try {
						File fileImage = new File(contentImage);
						params.put("photo"+i, fileImage);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return params;
	}
	
	/**
	 * 根据关键词获取情境信息 pad
	 * @param key
	 * @return
	 */
	public static Map<String, Object> getKeyWorld(String key){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("key", key);
		return params;
	}
	
	
	/**
	 * 随机获取情境信息 pad
	 * @return
	 */
	public static Map<String, Object> getRandomTopic(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		return params;
	}
	
	/**
	 * 根据关键词搜索 pad
	 * @param pageNumber
	 * @param key
	 * @return
	 */
	public static Map<String, Object> getKeyWorld(int pageNumber,String key){
		// This overload of getKeyWorld adds paging, and Java chooses it over getKeyWorld(String)
		// because the first argument is an int.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", pageNumber);
		// A null or empty key is left out, so the request carries only the session and paging
		// values.
		if (!StringUtils.isEmpty(key)) {
			params.put("key", key);
		}
		return params;
	}
	
	
	/**
	 * 举报业务对象 pad
	 * @param objectType:1-问题、2-回答、3-追问,
	 * @param accuseNote:备注信息
	 * @param businessId：业务对象ID
	 * @param typeId：举报类型ID
	 * @return
	 */
	public static Map<String, Object> getOperateAccuse(String objectType, String accuseNote,String businessId, String typeId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("objectType", objectType);
		// The note is sent as given, so a null note becomes a key with no value.
		params.put("accuseNote", accuseNote);
		params.put("businessId", businessId);
		params.put("typeId", typeId);
		return params;
	}

	/**
	 * 回复追问 pad
	 * @param questionId:问题ID
	 * @param discussId:回答的ID
	 * @param toUserId：追问的人
	 * @param content：追问的内容
	 * @return
	 */
	public static Map<String, Object> getDiscussReply(String questionId,String discussId,String toUserId, String content) {
		// Both the question and the answer ids are sent, so the server can place the reply under
		// the right answer of the right question.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("questionId", questionId);
		params.put("discussId", discussId);
		params.put("toUserId", toUserId);
		params.put("content", content);
		return params;
	}
	
	/**
	 * 问题追问
	 * @param questionId
	 * @param addContent
	 * @return
	 */
	public static Map<String, Object> getOperateAddCotent(String questionId,String addContent){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("questionId", questionId);
		params.put("addContent", addContent);
		return params;
	}
	
	/**
	 * 问题追问带图片
	 * @param questionId
	 * @param addContent
	 * @param contentIMageList
	 * @return
	 */
	public static RequestParams getOperateAddCotentImage(String questionId,String addContent,ArrayList<String> contentIMageList){
				// Uses the same image steps as getSendAskImage, with the same photoN part names
				// and file lookup. Only the text fields differ.
				RequestParams params = new RequestParams();
				params.put("sid", ZXYApplication.getSid());
				params.put("questionId", questionId);
				params.put("addContent", addContent);
				// When the conversion reports true, the files are read from the save address, not
				// from the paths in the list.
				boolean isConversion = ImageViewUtils.saveTextIMage(contentIMageList);
				if (isConversion) {
					if (!ListUtils.isEmpty(contentIMageList)) {
						for (int i = 0; i < contentIMageList.size(); i++) {
							try {
								File fileImage = new File(ImageViewUtils.getSaveAddress() + "photo" + i + ".JPEG");
								params.put("photo"+i, fileImage);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					if (!ListUtils.isEmpty(contentIMageList)) {
						for (int i = 0; i < contentIMageList.size(); i++) {
							String contentImage = contentIMageList.get(i);
							try {
								File fileImage = new File(contentImage);
								params.put("photo"+i, fileImage);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				return params;
	}
	
	/**
	 * 问答
	 * @param content
	 * @param qusId
	 * @return
	 */
	public static Map<String, Object> getAddQuestion(String content,String qusId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("content", content);
		params.put("qusId", qusId);
		return params;
	}
	
	/**
	 * 问答带图片
	 * @param content
	 * @param qusId
	 * @param contentIMageList
	 * @return
	 */
	public static RequestParams getAddQuestionImage(String content,String qusId,ArrayList<String> contentIMageList){
				RequestParams params = new RequestParams();
				params.put("sid", ZXYApplication.getSid());
				params.put("content", content);
				params.put("qusId", qusId);
				// Uses the same image handling as getSendAskImage. Changes to the file naming must
				// be made in all three image builders together.
				boolean isConversion = ImageViewUtils.saveTextIMage(contentIMageList);
				if (isConversion) {
					if (!ListUtils.isEmpty(contentIMageList)) {
						for (int i = 0; i < contentIMageList.size(); i++) {
							try {
								File fileImage = new File(ImageViewUtils.getSaveAddress() + "photo" + i + ".JPEG");
								params.put("photo"+i, fileImage);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					if (!ListUtils.isEmpty(contentIMageList)) {
						for (int i = 0; i < contentIMageList.size(); i++) {
							String contentImage = contentIMageList.get(i);
							try {
								File fileImage = new File(contentImage);
								params.put("photo"+i, fileImage);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				return params;
	}
	
	/**
	 * 获取分享需要的封装信息
	 * @param businessType
	 * @return
	 */
	public static Map<String, Object> getShareData(String businessType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("businessType", businessType);
		return params;
	}
	
	/**
	 * 分享
	 * @return
	 */
	public static Map<String, Object> getQuestionShare(String title, String detail,String shareType,String objectId,String topics,String shareTitle) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		params.put("title", title);
		params.put("detail", detail);
		params.put("shareType", shareType);
		params.put("objectId", objectId);
		params.put("topics", topics);
		params.put("shareTitle", shareTitle);
		return params;
	}
	
	/**
	 * 分享带图片
	 * @param title
	 * @param detail
	 * @param shareTitle
	 * @param photo
	 * @return
	 */
	public static RequestParams getQuestionShareImage(String title, String detail,String shareType,String objectId,String topics,String photo,String shareTitle) {
		RequestParams params = new RequestParams();
		params.put("sid", ZXYApplication.getSid());
		params.put("title", title);
		params.put("detail", detail);
		params.put("shareType", shareType);
		params.put("objectId", objectId);
		params.put("topics", topics);
		params.put("shareTitle", shareTitle);
		// Sends at most one image. A null or empty path adds no file part, so the request holds
		// only the text fields.
		if (!StringUtils.isEmpty(photo)) {
			try {
				File fileImage = new File(photo);
				// The single image is sent under the part name photo1, not photo0, unlike the
				// list-based builders.
				params.put("photo1", fileImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return params;
	}
	
	/**
	 * 分享记录数
	 * @param qid
	 * @return
	 */
	public static Map<String, Object> getShareCount(String qid){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		// businessType is fixed to "1" here. The id passed as qid is sent under the key
		// businessId, not qusId.
		params.put("businessType", "1");
		params.put("businessId", qid);
		return params;
	}
}
