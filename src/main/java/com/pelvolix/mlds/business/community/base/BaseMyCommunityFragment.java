package com.pelvolix.mlds.business.community.base;

/**
 * 我的社区（班级、公开）
 */
public abstract class BaseMyCommunityFragment extends BaseCommunityFragment {
}
