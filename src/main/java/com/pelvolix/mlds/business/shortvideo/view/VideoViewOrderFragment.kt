/*
 * Shows two tabs, "NEW" and "推荐", over a ViewPager with a MagicIndicator tab strip. onViewReady
 * takes the host ShortVideoActivity's excellentVideoList and packs it, with paging values, into a
 * bundle through initExcellentFragment. initViewPager then builds the tabs: page 0 is a
 * VideoViewListFragment on the newest URL, and page 1 is a ShortVideoPlayFragment that receives
 * that bundle and is selected first. A receiver registered in onAttach and unregistered in
 * onDestroy lets other code switch tabs through a broadcast. The host must be a
 * ShortVideoActivity, and the arguments must carry "type".
 */
package com.pelvolix.mlds.business.shortvideo.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import cn.com.crc.mlearning.R

import com.pelvolix.mlds.business.shortvideo.bean.VideoBean
import com.pelvolix.mlds.common.base.fragment.SimpleFragmentForKotlin
import com.pelvolix.mlds.common.views.ScaleAlphaTransitionPagerTitleView

import kotlinx.android.synthetic.main.fragment_video_view_order.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class VideoViewOrderFragment : SimpleFragmentForKotlin(), View.OnClickListener {

    companion object {
        /**
         * Other code sends BROADCAST_JUMP_TO_INDEX with an int PAGE_INDEX extra to pick a tab; the
         * URL values are passed to pages as their "url" argument.
         */
        val BROADCAST_JUMP_TO_INDEX = "com.crc.short.video.mine.jump";
        val PAGE_INDEX = "pageIndex";
        val URL_LIKE = "video/likeOrder"
        val URL_PLAY = "video/playOrder"
        val URL_NEWEST = "video/newest"
    }

    /**
     * The size of titles sets both the tab count and the page count, so position 0 and position 1
     * line up with the cases in getItem.
     */
    var titles = arrayOf("NEW", "推荐")

    /**
     * The pages are kept in these fields, so getItem hands back the same instance on every call
     * for positions 0 and 1.
     */
    var newestPageFragment: Fragment? = null
    var recommendPageFragment: Fragment? = null

    override fun onViewReady() {
        getVideoList(URL_PLAY)
    }

    private fun getVideoList(url: String) {
        val type = arguments?.getString("type")
        // The cast throws if the host is not a ShortVideoActivity, and type!! throws if the
        // arguments lack "type"; the list opens at index 0.
        val activity = activity as ShortVideoActivity

        initExcellentFragment(activity.excellentVideoList, 0, type!!, url)
    }

    /**
     * These values are copied into the bundle once, when it is built, so changing them later does
     * not reach the play page.
     */
    val pageSize: Int = 50  //页面分页大小
    var pageNumber: Int = 1  //页面分页已加载数
    var totalRow: Int = 0   //真实总长度

    /**
     * 组装播放页参数并初始化ViewPager
     */
    private fun initExcellentFragment(data: List<VideoBean>, index: Int, type: String, url: String) {
        // The Intent is never started; it only collects extras, which are read back out through
        // intent.extras. The list must really be an ArrayList of Parcelable, or the cast throws.
        val intent = Intent(context, ShortVideoPlayActivity::class.java)
        intent.putExtra("index", index)
        intent.putExtra("type", type)
        intent.putExtra("url", url)
        intent.putParcelableArrayListExtra(
                "dataList",
                data as java.util.ArrayList<out android.os.Parcelable>)
        intent.putExtra("pageNum", pageNumber)
        intent.putExtra("totalRow", totalRow)
        intent.putExtra("pageSize", pageSize)
        intent.putExtra("isIndexPage", true)
        initViewPager(intent.extras!!)
    }

    private fun initViewPager(extras: Bundle) {
        val type = arguments?.getString("type")
        back.setOnClickListener(this)
        help.setOnClickListener(this)
        val navigator = CommonNavigator(activity)
        // Adjust mode spreads the two titles across the strip's width.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleAlphaTransitionPagerTitleView(context, orderPageTitleTabView)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.setNormalColor(Color.parseColor("#FFFFFF"))
                simplePagerTitleView.setSelectedColor(Color.WHITE)
                // Only tab clicks update mFragmentCurrentIndex; swiping or a broadcast jump
                // changes the page without updating it.
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                    mFragmentCurrentIndex = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.setColors(Color.parseColor("#F89C34"))
                return indicator
            }
        }
        indicator.navigator = navigator
        // Binding keeps the indicator in step with pager scrolling and selection.
        ViewPagerHelper.bind(indicator, viewPager)
        // With only two pages, a limit of 3 keeps both fragments alive after the first layout.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                var fragment: Fragment
                when (position) {
                    0 -> {
                        if (newestPageFragment == null) {
                            newestPageFragment = VideoViewListFragment()
                            initArgs(newestPageFragment!!, URL_NEWEST, type!!, true, true)
                        }
                        fragment = newestPageFragment!!
                    }
                    1 -> {
                        if (recommendPageFragment == null) {
                            recommendPageFragment = ShortVideoPlayFragment()
                            // The play page gets the bundle built by initExcellentFragment: the
                            // list, index 0, the play-order URL, the paging values and isIndexPage
                            // set to true.
                            recommendPageFragment!!.arguments = extras
                        }
                        fragment = recommendPageFragment!!
                    }
                    else -> fragment = VideoViewListFragment()
                }
                return fragment
            }

            override fun getCount(): Int = titles.size

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }



        }
        // Opens on the recommend tab, the one whose title bar onFragmentVisibleToUser makes
        // transparent.
        viewPager.currentItem = 1
    }

    internal fun initArgs(fragment: Fragment, url: String, type: String, isShowTitle: Boolean, isIndexPage: Boolean) {
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("type", type)
        bundle.putBoolean("isShowTitle", isShowTitle)
        bundle.putBoolean(VideoViewListFragment.KEY_IS_INDEX_PAGE, isIndexPage)

        fragment.arguments = bundle
    }


    /**
     * Help shows the host's rules text in a TipDialog, falling back to "规则获取失败" when that text is
     * null or empty.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back ->
                activity?.finish()
            R.id.help -> {
                val mActivityRulesText = (activity as ShortVideoActivity).mActivityRulesText
                TipDialog(activity!!, if (TextUtils.isEmpty(mActivityRulesText)) "规则获取失败" else mActivityRulesText).show()
            }
        }
    }

    var receiver: BroadcastReceiver? = null
    var mFragmentCurrentIndex = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A new receiver is built on each attach and registered with the context passed in here.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent or a missing extra falls back to tab 0.
                viewPager.currentItem = intent?.getIntExtra(PAGE_INDEX, 0) ?: 0
            }
        }
        context.registerReceiver(receiver, IntentFilter(BROADCAST_JUMP_TO_INDEX))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration done in onAttach.
        context?.unregisterReceiver(receiver)
    }

    override fun onFragmentVisibleToUser() {
        if (viewPager.currentItem == 1) {
            // The drawable is mutated before its alpha changes, so other views sharing it keep
            // their look: alpha 0 on tab 1 and 0xFF (fully opaque) on any other tab.
            orderPageTitleTabView.background.mutate().alpha = 0
        } else {
            orderPageTitleTabView.background.mutate().alpha = 0xFF
        }
    }


    override fun getLayout(): Int {
        return R.layout.fragment_video_view_order
    }
}
