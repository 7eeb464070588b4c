/*
 * Holds one question-square entry, either a question or a discussion, with its counts, flags,
 * author, link, thumbnail and source list, all as strings. It extends LitePal's DataSupport so it
 * can be saved locally. Fields keep exactly what was set, but several getters turn an empty value
 * (as judged by StringUtils.isEmpty) into a default on read, so callers get "0" or "" instead of
 * empty for those fields. The other getters return the raw value, which may be null.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 问答广场问题
 * 
 */
public class QHomeAllBean extends DataSupport {

	// trends_type:questions(问题)
	private String trends_type;
	// 问题ID:问题时必填
	private String question_id;
	// 问题创建时间:问题创建时间
	private String create_time;
	// 讨论ID:讨论时必填
	private String discuss_id;
	// 主题:问题时为问题主题,讨论时为讨论标题
	private String title;
	// 内容:问题内容或讨论内容
	private String content;
	// 讨论数量:questions时另加参数 讨论没有该参数
	private String discuss_num;
	// 回复数量:discsuss时另加参数 问题没有该参数
	private String reply_num;
	// 点赞数量:都有(点赞数
	private String praise_num;
	// 关注:questions时另加参数
	private String check_follow;
	// 点赞:(都有(是否赞
	private String check_praise;
	// 用户ID:(都有(用户ID
	private String create_userid;
	// 用户名:(都有(用户名
	private String create_name;
	// 用户头像:(都有(用户头像
	private String head_photo;
	// H5_URL:(都有(H5_URL
	private String url;
	// 图片:(都有(图片
	private String thumbnail_url;
	// 来源:(都有(来源)
	private List<QHomeAllSourceBean> from_list;

	/**
	 * Read back as "0" when empty.
	 */
	private String check_collect;

	private String check_jing;

	/**
	 * Read back as "0" when empty.
	 */
	private String close_status;
	// 分享类型
	private String share_type;

	/**
	 * Returned unchanged, with no default applied.
	 */
	private String indicate_status;

	private String save_cache_user_id;

	private String save_cache_org;

	// 问题 or 讨论
	private String cate_type;
	//这条数据是谁的
	private String my_id;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTrends_type() {
		// An empty trends_type reads as "", so comparisons against a type string simply fail
		// rather than throwing.
		return StringUtils.isEmpty(trends_type)?"":trends_type;
	}

	public void setTrends_type(String trends_type) {
		this.trends_type = trends_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getDiscuss_id() {
		return discuss_id;
	}

	public void setDiscuss_id(String discuss_id) {
		this.discuss_id = discuss_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDiscuss_num() {
		// An empty discussion count reads as "0", so it can be shown or parsed as a number
		// directly.
		return StringUtils.isEmpty(discuss_num)?"0":discuss_num;
	}

	public void setDiscuss_num(String discuss_num) {
		this.discuss_num = discuss_num;
	}

	public String getReply_num() {
		// Unlike the other counts, an empty reply count reads as "" rather than "0", so a caller
		// that parses it as a number must handle the empty string.
		return StringUtils.isEmpty(reply_num)?"":reply_num;
	}

	public void setReply_num(String reply_num) {
		this.reply_num = reply_num;
	}

	public String getPraise_num() {
		// An empty praise count reads as "0".
		return StringUtils.isEmpty(praise_num)?"0":praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getCheck_follow() {
		// An empty follow flag reads as "0".
		return StringUtils.isEmpty(check_follow)?"0":check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
	}

	public String getCheck_praise() {
		// An empty praise flag reads as "0".
		return StringUtils.isEmpty(check_praise)?"0":check_praise;
	}

	public void setCheck_praise(String check_praise) {
		this.check_praise = check_praise;
	}

	public String getCreate_userid() {
		return create_userid;
	}

	public void setCreate_userid(String create_userid) {
		this.create_userid = create_userid;
	}

	public String getCreate_name() {
		return create_name;
	}

	public void setCreate_name(String create_name) {
		this.create_name = create_name;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	public List<QHomeAllSourceBean> getFrom_list() {
		return from_list;
	}

	public void setFrom_list(List<QHomeAllSourceBean> from_list) {
		this.from_list = from_list;
	}

	public String getCate_type() {
		return cate_type;
	}

	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}

	public String getIndicate_status() {
		return indicate_status;
	}

	public void setIndicate_status(String indicate_status) {
		this.indicate_status = indicate_status;
	}

	public String getSave_cache_user_id() {
		return save_cache_user_id;
	}

	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}

	public String getSave_cache_org() {
		return save_cache_org;
	}

	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}

	public String getCheck_collect() {
		// An empty collect flag reads as "0".
		return StringUtils.isEmpty(check_collect)?"0":check_collect;
	}

	public void setCheck_collect(String check_collect) {
		this.check_collect = check_collect;
	}

	public String getCheck_jing() {
		// Unlike the other flags, this getter applies no default and may return null.
		return check_jing;
	}

	public void setCheck_jing(String check_jing) {
		this.check_jing = check_jing;
	}

	public String getClose_status() {
		// An empty close_status reads as "0".
		return StringUtils.isEmpty(close_status)?"0":close_status;
	}

	public void setClose_status(String close_status) {
		this.close_status = close_status;
	}

	public String getShare_type() {
		// An empty share_type reads as "0".
		return StringUtils.isEmpty(share_type)?"0":share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

}
