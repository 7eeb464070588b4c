/*
 * Gathers the context that every row of a talk list needs, so the rows share one object instead of
 * each holding five references. It is built once through the constructor and has no setters, so
 * changing any value means creating a new instance. Row helpers read from it; for example,
 * TalkBasicDataDao.setForwardClickListener takes the community from getBean.
 */
package com.pelvolix.mlds.business.community.bean;

import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.common.base.bean.UserBean;

/**
 * 动态列表各条目共用的参数：所在的 fragment、当前用户、社区、身份、列表类型
 */
public class CommunityTalkParamBean {

	private BaseCommunityTalkFragment fragment;
	private UserBean userBean;
	private CommunityBean bean;
	private JudgeIdentityBean judgeIdentityBean;
	private int tabTag;// 0 社区动态 1 我的发帖 2 回复我的 3 精华 / 收藏

	public CommunityTalkParamBean(BaseCommunityTalkFragment fragment, UserBean userBean, CommunityBean bean,
			JudgeIdentityBean judgeIdentityBean, int tabTag) {
		this.fragment = fragment;
		this.userBean = userBean;
		this.bean = bean;
		this.judgeIdentityBean = judgeIdentityBean;
		this.tabTag = tabTag;
	}

	public BaseCommunityTalkFragment getFragment() {
		return fragment;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public CommunityBean getBean() {
		return bean;
	}

	public JudgeIdentityBean getJudgeIdentityBean() {
		return judgeIdentityBean;
	}

	/**
	 * Returns the value as given; nothing here checks that it lies in the commented range 0 to 3.
	 */
	public int getTabTag() {
		return tabTag;
	}
}
