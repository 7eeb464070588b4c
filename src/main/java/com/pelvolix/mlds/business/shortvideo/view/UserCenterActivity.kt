/*
 * Hosts a ShortVideoMineFragment in R.id.container: initView copies three activity strings from
 * the launching intent into fields, then hands the intent's extras, plus a notShowHeadImg flag set
 * to true, to the fragment as its arguments.
 */
package com.pelvolix.mlds.business.shortvideo.view

import cn.com.crc.mlearning.R
import com.pelvolix.mlds.common.base.activity.SimpleActivityForKotlin

class UserCenterActivity : SimpleActivityForKotlin() {

    var mActivityImgUrl = ""
    var mActivityRulesText = ""
    var mActivityShareContent = ""
    override fun initView() {
        super.initView()
        setStatusBarColor("#0A0502")
        mActivityImgUrl = intent.getStringExtra("activityImgUrl")!!
        mActivityRulesText = intent.getStringExtra("activityRuleText")!!
        mActivityShareContent = intent.getStringExtra("activityShareContent")!!
        var fragment = ShortVideoMineFragment()
        fragment.arguments = intent.extras!!.apply {
            putBoolean("notShowHeadImg", true);
        }
        // Skipped when the container already holds a fragment, such as one restored after
        // recreation, so a second copy is never stacked on top.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
    }

    override fun getLayout(): Int {
        return cn.com.crc.mlearning.R.layout.activity_short_video_play
    }

}
