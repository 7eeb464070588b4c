/*
 * Serializable holder for one document's detail fields, filled through setters and read by the
 * detail screen and its controllers. Several getters substitute display values for missing data.
 * Name, kind, creator and creation time return "暂无" when null. Type and creator id return "" when
 * StringUtils.isEmpty reports them empty, integral returns "0", and description passes through
 * StringUtils.isEmptyDesc. The remaining getters return the stored value unchanged, so those may
 * give null.
 */
package com.pelvolix.mlds.business.doc.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 文档详细数据
 */
public class DocDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Document id, which DocDownloadController uses as the per-document subfolder under the
	 * downloaded, downloading and cache directories.
	 */
	private String my_id;
    private String name;
    private String kind;
	private String cover;
    private String create_user;
    private String create_time;
    private String description;
    private String type;
	private String create_user_id;
    private float composite_avg_score;
    /**
     * Remote file address. The text after its last dot becomes the extension of the local file
     * name.
     */
    private String url;
    private String integral;
    private List<DocTagBean> list;
	/**
	 * Kept as strings and returned without a default, so callers may receive null.
	 */
	private String is_favourited;
	private String is_scored;
	//有无查看权限
	private int has_permission;

	public DocDetailBean() {
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		// Only null is replaced here; any non-null value is returned as stored.
		return name==null?"暂无":name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKind() {
		return kind==null?"暂无":kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getCreate_user() {
		return create_user==null?"暂无":create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public String getCreate_time() {
		return create_time==null?"暂无":create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

    public String getDescription() {
        return StringUtils.isEmptyDesc(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        // DocDownloadController calls equals on this result to choose between the media player,
        // the epub reader and the PDF viewer. Any value that isEmpty reports as empty comes back
        // as "".
        return StringUtils.isEmpty(type)?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

	public float getComposite_avg_score() {
		return composite_avg_score;
	}

	public String getIntegral() {
		// A missing integral reads as "0", so the result can be displayed directly.
		return StringUtils.isEmpty(integral)?"0":integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public List<DocTagBean> getList() {
		return list;
	}

	public void setList(List<DocTagBean> list) {
		this.list = list;
	}

	public void setComposite_avg_score(float composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIs_favourited() {
		return is_favourited;
	}

	public void setIs_favourited(String is_favourited) {
		this.is_favourited = is_favourited;
	}

	public String getIs_scored() {
		return is_scored;
	}

	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}

	/**
	 * Read by DocDetailController.initLookStatus. 1 unlocks the content, while 0 (the default when
	 * never set) and any other value keep the no-permission view shown.
	 */
	public int getHas_permission() {
		return has_permission;
	}

	public void setHas_permission(int has_permission) {
		this.has_permission = has_permission;
	}

	public String getCreate_user_id() {
		return StringUtils.isEmpty(create_user_id)?"":create_user_id;
	}

	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
