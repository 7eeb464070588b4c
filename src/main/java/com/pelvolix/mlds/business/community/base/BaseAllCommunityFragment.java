package com.pelvolix.mlds.business.community.base;

/**
 * 全部社区（最新、最热）
 */
public abstract class BaseAllCommunityFragment extends BaseCommunityFragment {
}
