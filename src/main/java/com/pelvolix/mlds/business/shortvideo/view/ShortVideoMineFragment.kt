/*
 * Shows a user's avatar and name above a tabbed pager of video lists, and offers back and help
 * buttons. onViewReady reads this fragment's arguments to choose the tab titles, loads the header,
 * and then builds both the MagicIndicator navigator and the FragmentPagerAdapter. Both read titles
 * when they are called, so the two always agree on the tab count. Each page is a
 * VideoViewListFragment whose arguments come from one of the initArgs overloads, carrying URL_MINE
 * or URL_MY_LIKE as its url. The help button reads the rules text from the host activity and shows
 * it in a TipDialog.
 */
package com.pelvolix.mlds.business.shortvideo.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.com.crc.mlearning.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.pelvolix.mlds.common.base.fragment.SimpleFragmentForKotlin
import com.pelvolix.mlds.common.views.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ShortVideoMineFragment : SimpleFragmentForKotlin(), View.OnClickListener {

    /**
     * The default two tabs may be replaced with a single tab in onViewReady before either adapter
     * is attached.
     */
    var titles = arrayOf("作品", "喜欢")

    override fun getLayout(): Int {
        return R.layout.fragment_mine
    }

    var isRefresh: Boolean? = false
    /**
     * These hold the page fragments. In two-tab mode getItem creates each one once and returns the
     * cached instance after that.
     */
    var f1: Fragment? = null
    var f2: Fragment? = null
    override fun onViewReady() {
        // type is forwarded to every child page with !!, except the single works tab, so it must
        // be present in every other mode.
        val type = arguments?.getString("type")
        //判断查看是否是我的页面还是别人的页面
        val isStar = arguments?.getBoolean("isStar")
        // Bundle.getBoolean returns false for a missing key, so an absent isStar also narrows the
        // tabs to the single like tab. Only a null arguments bundle leaves isStar null.
        if (isStar != null && !isStar) {
            titles = arrayOf("喜欢")
        }
        val notShowHeadImg = arguments?.getBoolean("notShowHeadImg")
        // This check runs after the isStar check, so it wins. For example, isStar=false with
        // notShowHeadImg=true gives titles = ["作品"].
        if (notShowHeadImg != null && notShowHeadImg) {
            titles = arrayOf("作品")
        }

        //获取头部头像信息
        var headImgUrl = arguments!!.getString("headImgUrl")
        // The !! throws if userName is missing. A missing headImgUrl is not checked here.
        var userName = arguments!!.getString("userName")!!
        // The avatar is circle-cropped, and the default drawable is shown while loading and again
        // if the load fails.
        Glide.with(context!!).load(headImgUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.drawable.wlzx_user_default_white).error(R.drawable.wlzx_user_default_white)
                .into(requireView().findViewById<ImageView>(R.id.headIcon))
        userName.also { requireView().findViewById<TextView>(R.id.userName).text = it }

        val commonNavigator = CommonNavigator(activity)
        // adjustMode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                // index comes from 0 until getCount(), which is titles.size, so it stays in range.
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 16f
                // The normal and selected colours are both white, so the text colour does not
                // change with selection.
                simplePagerTitleView.normalColor = Color.parseColor("#FFFFFF")
                simplePagerTitleView.selectedColor = Color.WHITE
                // Tapping a title moves the pager to that page, and the binding below then updates
                // the indicator.
                simplePagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // The 3dp is converted to pixels for the current screen density.
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.setColors(Color.parseColor("#F89C34"))
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.indicator)!!.navigator = commonNavigator
        // The binding forwards the pager's scroll and selection events to the indicator so the two
        // stay in step.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.indicator),
                requireView().findViewById<ViewPager>(R.id.viewPager))
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.help).setOnClickListener(this)
        // The adapter uses childFragmentManager so the page fragments are owned by this fragment.
        requireView().findViewById<ViewPager>(R.id.viewPager)!!.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // In single-tab mode position 0 is the only page. If notShowHeadImg is set it
                // shows the works list and reuses this fragment's own arguments bundle. Otherwise
                // it shows the like list and gets a copy of those arguments plus type.
                if (0 == position) {
                    if (titles.size == 1) {
                        f1 = VideoViewListFragment()
                        if (notShowHeadImg != null && notShowHeadImg) {
                            initArgs(f1!!, URL_MINE, false, arguments!!)
                        } else initArgs(f1!!, URL_MY_LIKE,type!!, false, arguments!!)
                    } else {
                        // In two-tab mode the works page gets a fresh bundle holding only url,
                        // type, isShowTitle and isMinePage=true. None of the caller's arguments
                        // are passed on.
                        if (f1 == null) {
                            f1 = VideoViewListFragment()
                            initArgs(f1!!, URL_MINE,type!!, false, true)
                        }
                    }
                    return f1!!
                } else if (1 == position) {
                    // Position 1 exists only in two-tab mode. It is the like list, and it gets a
                    // copy of this fragment's arguments.
                    if (f2 == null) {
                        f2 = VideoViewListFragment()
                        initArgs(f2!!, URL_MY_LIKE,type!!, false, arguments!!)
                    }
                    return f2!!
                }
                return VideoViewListFragment()
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
    }

    /**
     * These are the url values handed to each child page under the "url" key.
     */
    companion object {
        @JvmStatic
        val URL_MINE = "video/mine"
        val URL_MY_LIKE = "video/mark"
    }

    /**
     * The source bundle is copied first, so the child sees every argument of this fragment, with
     * url, type and isShowTitle overriding any same-named keys. The source bundle itself is left
     * unchanged.
     */
    private fun initArgs(fragment: Fragment, url: String, type: String, isShowTitle: Boolean, bundle1: Bundle) {
        var bundle = Bundle()
        bundle.putAll(bundle1)
        bundle.putString("url", url)
        bundle.putString("type", type)
        bundle.putBoolean("isShowTitle", isShowTitle)
        fragment.arguments = bundle
    }

    /**
     * This overload builds the bundle from scratch, so the child gets only these four keys.
     */
    private fun initArgs(fragment: Fragment, url: String, type: String,isShowTitle: Boolean, isMinePage: Boolean) {
        var bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("type", type)
        bundle.putBoolean("isShowTitle", isShowTitle)
        bundle.putBoolean("isMinePage", isMinePage)
        fragment.arguments = bundle
    }

    /**
     * Unlike the first overload, this one does not copy. url and isShowTitle are written into the
     * bundle passed in, and that same object becomes the child's arguments.
     */
    fun initArgs(fragment: Fragment, url: String, isShowTitle: Boolean, bundle: Bundle) {
        bundle.putString("url", url)
        bundle.putBoolean("isShowTitle", isShowTitle)
        fragment.arguments = bundle
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> activity?.finish()
            // The host activity must be ShortVideoActivity or UserCenterActivity. Any other host
            // makes the cast in the else branch throw.
            R.id.help -> {
                var mActivityRulesText: String?
                if (activity is ShortVideoActivity) {
                    mActivityRulesText = (activity as ShortVideoActivity).mActivityRulesText
                } else {
                    mActivityRulesText = (activity as UserCenterActivity).mActivityRulesText
                }
                // A null or empty rules text is replaced with a fallback message, so the !! below
                // cannot fail.
                if (TextUtils.isEmpty(mActivityRulesText)) {
                    mActivityRulesText = "规则获取失败"
                }
                TipDialog(activity!!, mActivityRulesText!!).show()
            }
        }
    }
}
