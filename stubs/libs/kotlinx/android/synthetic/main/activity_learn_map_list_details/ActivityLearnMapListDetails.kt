// Stand-in for the kotlin-android-extensions plugin (synthetic view accessors), which this build does
// not have: the accessors it generated for layout activity_learn_map_list_details.xml, as used by LearnMapListDetails.kt.
// Each one looks the view up by its id in the layout, like the plugin (without its view cache).
package kotlinx.android.synthetic.main.activity_learn_map_list_details

/**
 * Unlike the plugin, whose accessors have a platform type and give null for an id missing from the
 * current layout, these getters throw on a missing view because of the !!.
 */
val android.app.Activity.newTitleView: com.pelvolix.mlds.common.views.NewTitleView
    get() = findViewById<com.pelvolix.mlds.common.views.NewTitleView>(cn.com.crc.mlearning.R.id.newTitleView)!!

val android.app.Activity.thumb: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(cn.com.crc.mlearning.R.id.thumb)!!

val android.app.Activity.name: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.name)!!

val android.app.Activity.status: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(cn.com.crc.mlearning.R.id.status)!!

val android.app.Activity.isMapEnd: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(cn.com.crc.mlearning.R.id.isMapEnd)!!

val android.app.Activity.totalPermissionNumber: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.totalPermissionNumber)!!

val android.app.Activity.progressBar: android.widget.ProgressBar
    get() = findViewById<android.widget.ProgressBar>(cn.com.crc.mlearning.R.id.progressBar)!!

val android.app.Activity.progressBarText: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.progressBarText)!!

val android.app.Activity.certificationLine: android.view.View
    get() = findViewById<android.view.View>(cn.com.crc.mlearning.R.id.certificationLine)!!

val android.app.Activity.certificationLeftText: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.certificationLeftText)!!

val android.app.Activity.certificationText: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.certificationText)!!

val android.app.Activity.redPoint: android.view.View
    get() = findViewById<android.view.View>(cn.com.crc.mlearning.R.id.redPoint)!!

val android.app.Activity.recyclerview: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(cn.com.crc.mlearning.R.id.recyclerview)!!
