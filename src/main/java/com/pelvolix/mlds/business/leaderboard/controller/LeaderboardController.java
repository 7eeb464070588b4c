package com.pelvolix.mlds.business.leaderboard.controller;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;

/**
 * 学习榜单
 */
public class LeaderboardController implements SimpleActivity.SimpleControllerImpl {

}
