/*
 * Holds one community post as plain data: its text, author, time, flag strings and counts, plus
 * nested lists of images, praises and replies. Some getters replace a missing value with a
 * default, so readers do not need null checks for the user id, praise flag, counts and the praise
 * and reply lists. The image list and the other string fields have no default and can be null.
 */
package com.pelvolix.mlds.business.community.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityTalkBean extends BaseBean implements Serializable  {


	private static final long serialVersionUID = 1L;
	private String content;
	private String create_time;
	private String user_id;
	private String name;
	private List<ImageBean> imglist;
	private List<PraiseBean> praiselist;
	private List<FriendReplyBean> replylist;
	private String head_photo;
	private String is_top;
	private String is_praise;
	private String my_id;
	private String is_favorite;
	private String org_name;
	private String is_talent;
	private String permission;
	private Integer praise_count;
	private Integer reply_count;
	
	
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	/**
	 * A null id comes back as an empty string, so callers can compare or concatenate it without a
	 * null check; the field itself stays null.
	 */
	public String getUser_id() {
		if (user_id == null) {
			return "";
		}
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * No default is supplied here, so this returns null until an image list is set.
	 */
	public List<ImageBean> getImglist() {
		return imglist;
	}
	public void setImglist(List<ImageBean> imglist) {
		this.imglist = imglist;
	}
	/**
	 * Creates an empty list on first read and stores it in the field, so items a caller adds to
	 * the returned list stay in the bean. Setting null later makes the next read create a new
	 * empty list.
	 */
	public List<PraiseBean> getPraiselist() {
		if (praiselist==null) {
			praiselist=new ArrayList<PraiseBean>();
		}
		return praiselist;
	}
	public void setPraiselist(List<PraiseBean> praiselist) {
		this.praiselist = praiselist;
	}
	/**
	 * Same lazy default as the praise list: the new empty list is stored, so added replies
	 * persist.
	 */
	public List<FriendReplyBean> getReplylist() {
		if (replylist==null) {
			replylist=new ArrayList<FriendReplyBean>();
		}
		return replylist;
	}
	public void setReplylist(List<FriendReplyBean> replylist) {
		this.replylist = replylist;
	}
	public String getHead_photo() {
		return head_photo;
	}
	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}
	public String getIs_top() {
		return is_top;
	}
	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}
	/**
	 * Only null maps to "0"; an empty string is returned unchanged.
	 */
	public String getIs_praise() {
		if (is_praise == null) {
			return "0";
		}
		return is_praise;
	}
	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}
	public String getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}
	public String getOrg_name() {
		return org_name;
	}
	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}
	public String getIs_talent() {
		return is_talent;
	}
	public void setIs_talent(String is_talent) {
		this.is_talent = is_talent;
	}
	public String getPermission() {
		return permission;
	}
	public void setPermission(String permission) {
		this.permission = permission;
	}
	/**
	 * A null count reads as 0 but is not written back, so the field stays null until it is set.
	 */
	public Integer getPraise_count() {
		return praise_count == null ? 0:praise_count;
	}
	public void setPraise_count(Integer praise_count) {
		this.praise_count = praise_count;
	}
	public Integer getReply_count() {
		return reply_count == null ? 0:reply_count;
	}
	public void setReply_count(Integer reply_count) {
		this.reply_count = reply_count;
	}
	
	
	
}
