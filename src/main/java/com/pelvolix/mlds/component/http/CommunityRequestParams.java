package com.pelvolix.mlds.component.http;

import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Most methods start from sidParams(). The methods taking params add a single field to a map the
 * caller built and return that same map, with no sid added here.
 */
public class CommunityRequestParams extends BaseRequestParams{

	/**
	 * 查成员列表
	 * @param params
	 * @return
	 */
    public static Map<String, Object> memberList(Map<String, Object> params,String id) {
        // Only community_id is added. Whatever params already holds, including any sid, is sent
        // along unchanged.
        params.put("community_id", id);
        return params;
    }
	/**
	 * 查出入群社区审核列表
	 * @param params
	 * @return
	 */
	public static Map<String, Object> auditingList(Map<String, Object> params,String id) {
		params.put("community_id", id);
		return params;
	}
    /**
     * 查出动态列表
     *
     * @param params
     * @return
     */
    public static Map<String, Object> trendsList(Map<String, Object> params, String id) {
        params.put("community_id", id);
        return params;
    }
    
    /**
     * 用户社区身份
     * 
     * @param community_id
     * @return
     */
    public static Map<String, Object> judgeIdentity(String community_id) {
        return keyParams("community_id", community_id);
    }
    
    /**
     * 得到所有的社区标签
     * 
     * @return
     */
    public static Map<String, Object> tagList() {
        // Only the sid is sent, since listing all tags needs no other field.
        return sidParams();
    }
    
    /**
     * 根据标签id查询所有的社区
     * 
     * @param params
     * @param id
     * @return
     */
    public static Map<String, Object> allCommunityList(Map<String, Object> params, String id) {
    	// The key is tag_id, and it replaces any tag_id the map already holds.
    	params.put("tag_id", id);
        return params;
    }
    
	/**
	 * 审核申请
	 * @param ids
	 * @return
	 */
	public static Map<String, Object> audit(String ids, String community_id, String audit_type){
		Map<String, Object> params = sidParams();
		params.put("ids", ids);
		params.put("community_id", community_id);
		params.put("audit_type", audit_type);
		return params;
	}
	public static Map<String, Object> exitCommunity(String community_id){
		return keyParams("community_id", community_id);
	}
	
	public static Map<String, Object> closeCommunity(String community_id){
		return keyParams("community_id", community_id);
	}
	
	public static Map<String, Object> communityDetail(String community_id){
		return keyParams("community_id", community_id);
	}
	
	public static Map<String, Object> apply(String community_id){
		return keyParams("community_id", community_id);
	}


	/**
	 * 判断该社区是否有新成员
	 * @param community_id
	 * @return
	 */
	public static Map<String, Object> hasNewMembers(String community_id){
		return keyParams("community_id", community_id);
	}
	
	/**
	 * 删除回复
	 * 
	 * @param reply_id
	 * @return
	 */
	public static Map<String, Object> delTalkReply(String reply_id) {
		return keyParams("reply_id", reply_id);
	}
	
	/**
	 * 删除评论
	 * 
	 * @param comment_id
	 * @return
	 */
	public static Map<String, Object> delTalkComment(String comment_id) {
		return keyParams("comment_id", comment_id);
	}
	/**
	 * 删除动态
	 * 
	 * @param trends_id
	 * @return
	 */
	public static Map<String, Object> delTalk(String trends_id) {
		return keyParams("trends_id", trends_id);
	}
	/**
	 * 置顶和取消置顶
	 * 
	 * @param trends_id
	 * @param type
	 * @return
	 */
	public static Map<String, Object> top(String trends_id, String type) {
		// type is forwarded unchanged. In top, collect and praise it decides between setting and
		// cancelling, as their doc comments say.
		Map<String, Object> params = sidParams();
		params.put("trends_id", trends_id);
		params.put("type", type);
		return params;
	}
	/**
	 * 收藏和取消收藏
	 * @param trends_id
	 * @param type
	 * @return
	 */
	public static Map<String, Object> collect(String trends_id, String type) {
		Map<String, Object> params = sidParams();
		params.put("trends_id", trends_id);
		params.put("type", type);
		return params;
	}
	
	/**
	 * 赞和取消赞
	 * @param trends_id
	 * @param type
	 * @return
	 */
	public static Map<String, Object> praise(String trends_id, String type) {
		Map<String, Object> params = sidParams();
		params.put("trends_id", trends_id);
		params.put("type", type);
		return params;
	}
	/**
	 * 评论
	 * @param trends_id
	 * @param content
	 * @return
	 */
	public static Map<String, Object> comment(String trends_id, String content) {
		Map<String, Object> params = sidParams();
		params.put("trends_id", trends_id);
		params.put("content", content);
		return params;
	}
	/**
	 * 评论（课程）
	 * @param comment_id
	 * @param content
	 * @return
	 */
	public static Map<String, Object> courseComment(String comment_id, String content) {
		Map<String, Object> params = sidParams();
		params.put("comment_id", comment_id);
		params.put("content", content);
		return params;
	}
	/**
	 * 回复
	 * @param trends_id
	 * @param content
	 * @param to_reply_id
	 * @param to_user_id
	 * @return
	 */
	public static Map<String, Object> reply(String trends_id, String content, String to_reply_id, String to_user_id) {
		// to_reply_id and to_user_id are always put into the map, even when null, so the keys are
		// present either way.
		Map<String, Object> params = sidParams();
		params.put("trends_id", trends_id);
		params.put("content", content);
		params.put("to_reply_id", to_reply_id);
		params.put("to_user_id", to_user_id);
		return params;
	}


	/**
	 * 回复(课程)
	 * @param comment_id
	 * @param content
	 * @param to_reply_id
	 * @param to_user_id
	 * @return
	 */
	public static Map<String, Object> courseReply(String comment_id, String content, String to_reply_id, String to_user_id) {
		Map<String, Object> params = sidParams();
		params.put("comment_id", comment_id);
		params.put("content", content);
		params.put("to_reply_id", to_reply_id);
		params.put("to_user_id", to_user_id);
		return params;
	}



	/**
	 * 判断用户角色
	 * @param userId
	 * @return
	 */
	public static Map<String, Object> userInfo(String userId){
		// The key here is camelCase userId, while the other ids in this class use snake_case.
		return keyParams("userId", userId);
	}


    /**
     * 查出班级留言列表
     *
     * @param params
     * @return
     */
    public static Map<String, Object> talkList(Map<String, Object> params, String train_id) {
        params.put("train_id", train_id);
        return params;
    }


	/**
	 * 转发
	 * @param trends_id
	 * @param community_ids
	 * @return
	 */
	public static Map<String, Object> forward(String trends_id, String community_ids) {
		Map<String, Object> params = sidParams();
		params.put("trends_id", trends_id);
		params.put("community_ids", community_ids);
		return params;
	}
    /**
     * 查出班级人员列表
     *
     * @param params
     * @return
     */
    public static Map<String, Object> userList(Map<String, Object> params, String train_id) {
        // Any pageSize already in params is overwritten with 10000, so one page holds up to 10000
        // class members.
        params.put("pageSize", 10000);
        params.put("train_id", train_id);
        return params;
    }
    public static Map<String, Object> sendTalkContent(String id, String content) {
    	Map<String, Object> params = sidParams();
    	params.put("community_id", id);
    	params.put("content", content);
    	return params;
    }
	/**
	 * 发说说
	 * @param id
	 * @param content
	 * @param paths
	 * @return
	 */
	public static RequestParams sendTalk(String id, String content,ArrayList<String> paths) {
		// This is a multipart form. The sid comes from ZXYApplication.getSid() directly, bypassing
		// the S_A_USER_BEAN choice in sidParams().
		RequestParams params = new RequestParams();
		params.put("sid", ZXYApplication.getSid());
		params.put("community_id", id);
		params.put("content", content);
		// When saveTextIMage(paths) returns true, the upload reads files named photo<i>.JPEG under
		// getSaveAddress(), one per entry in paths. Otherwise the given paths are uploaded as they
		// are.
		if(ImageViewUtils.saveTextIMage(paths)){
			if(!ListUtils.isEmpty(paths))
				for (int i = 0; i < paths.size(); i++) {
					try {
						// The name is built by plain concatenation, so getSaveAddress() must end
						// with a separator. For i = 2 the file is <address>photo2.JPEG.
						File file = new File(ImageViewUtils.getSaveAddress()+"photo"+i+".JPEG");
						params.put("photo"+i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}else{
			if(!ListUtils.isEmpty(paths))
				for (int i = 0; i < paths.size(); i++) {
					try {
						File file = new File(paths.get(i));
						params.put("photo"+i, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}
		return params;
	}
	/**
	 * This reads UploadBitmap.bmp, not the paths given to sendTalk. i must be a valid index into
	 * it.
	 */
	public static String getPath(int i){
		return UploadBitmap.bmp.get(i).getLocalPath();
	}
}
