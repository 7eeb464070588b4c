// Stands in for the kotlin-android-extensions synthetic view accessors of layout fragment_short_video_play
// (import kotlinx.android.synthetic.main.fragment_short_video_play.*), which the plugin generated and no build here runs:
// each property is findViewById(cn.com.crc.mlearning.R.id.<name>) on the Activity, or on the Fragment's view.
package kotlinx.android.synthetic.main.fragment_short_video_play

import android.app.Activity
import androidx.fragment.app.Fragment
import cn.com.crc.mlearning.R

val Activity.vvp: androidx.viewpager.widget.ViewPager
    get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.vvp)

val Fragment.vvp: androidx.viewpager.widget.ViewPager
    get() = view!!.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vvp)

val Activity.emptyView: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.emptyView)

val Fragment.emptyView: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.emptyView)

