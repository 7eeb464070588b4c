// Stands in for the kotlin-android-extensions synthetic view accessors of layout fragment_video_view_order
// (import kotlinx.android.synthetic.main.fragment_video_view_order.*), which the plugin generated and no build here runs:
// each property is findViewById(cn.com.crc.mlearning.R.id.<name>) on the Activity, or on the Fragment's view.
package kotlinx.android.synthetic.main.fragment_video_view_order

import android.app.Activity
import androidx.fragment.app.Fragment
import cn.com.crc.mlearning.R

val Activity.viewPager: androidx.viewpager.widget.ViewPager
    get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)

val Fragment.viewPager: androidx.viewpager.widget.ViewPager
    get() = view!!.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)

val Activity.orderPageTitleTabView: android.widget.RelativeLayout
    get() = findViewById<android.widget.RelativeLayout>(R.id.orderPageTitleTabView)

val Fragment.orderPageTitleTabView: android.widget.RelativeLayout
    get() = view!!.findViewById<android.widget.RelativeLayout>(R.id.orderPageTitleTabView)

val Activity.back: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.back)

val Fragment.back: android.widget.ImageView
    get() = view!!.findViewById<android.widget.ImageView>(R.id.back)

val Activity.indicator: net.lucode.hackware.magicindicator.MagicIndicator
    get() = findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(R.id.indicator)

val Fragment.indicator: net.lucode.hackware.magicindicator.MagicIndicator
    get() = view!!.findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(R.id.indicator)

val Activity.help: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.help)

val Fragment.help: android.widget.ImageView
    get() = view!!.findViewById<android.widget.ImageView>(R.id.help)

