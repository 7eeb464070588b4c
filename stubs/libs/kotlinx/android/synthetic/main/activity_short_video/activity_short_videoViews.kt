// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_short_video
// (import kotlinx.android.synthetic.main.activity_short_video.*), which the plugin generated and no build here runs:
// each property is findViewById(cn.com.crc.mlearning.R.id.<name>) on the Activity, or on the Fragment's view.
package kotlinx.android.synthetic.main.activity_short_video

import android.app.Activity
import androidx.fragment.app.Fragment
import cn.com.crc.mlearning.R

/**
 * Each read repeats findViewById, unlike the plugin, which caches views. A missing view throws,
 * while the plugin returns null, and so does the Fragment form when the Fragment has no view yet.
 */
val Activity.viewPager: androidx.viewpager.widget.ViewPager
    get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)

val Fragment.viewPager: androidx.viewpager.widget.ViewPager
    get() = view!!.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)

val Activity.indexPage: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.indexPage)

val Fragment.indexPage: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.indexPage)

val Activity.excellentPage: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.excellentPage)

val Fragment.excellentPage: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.excellentPage)

val Activity.addNewVideo: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.addNewVideo)

val Fragment.addNewVideo: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.addNewVideo)

val Activity.myCompanyPage: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.myCompanyPage)

val Fragment.myCompanyPage: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.myCompanyPage)

val Activity.minePage: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.minePage)

val Fragment.minePage: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.minePage)

