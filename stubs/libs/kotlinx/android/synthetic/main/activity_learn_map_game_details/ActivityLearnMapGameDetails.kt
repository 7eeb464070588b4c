// Stand-in for the kotlin-android-extensions plugin (synthetic view accessors), which this build does
// not have: the accessors it generated for layout activity_learn_map_game_details.xml, as used by LearnMapGameDetails.kt.
// Each one looks the view up by its id in the layout, like the plugin (without its view cache).
package kotlinx.android.synthetic.main.activity_learn_map_game_details

val android.app.Activity.container: android.widget.RelativeLayout
    get() = findViewById<android.widget.RelativeLayout>(cn.com.crc.mlearning.R.id.container)!!

val android.app.Activity.newTitleView: com.pelvolix.mlds.common.views.NewTitleView
    get() = findViewById<com.pelvolix.mlds.common.views.NewTitleView>(cn.com.crc.mlearning.R.id.newTitleView)!!

val android.app.Activity.scrollView: android.widget.ScrollView
    get() = findViewById<android.widget.ScrollView>(cn.com.crc.mlearning.R.id.scrollView)!!

val android.app.Activity.snackView: com.pelvolix.mlds.business.learnmap.view.myview.SnakeView
    get() = findViewById<com.pelvolix.mlds.business.learnmap.view.myview.SnakeView>(cn.com.crc.mlearning.R.id.snackView)!!

val android.app.Activity.isMapFinished: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(cn.com.crc.mlearning.R.id.isMapFinished)!!

val android.app.Activity.totalPermissionNumber: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.totalPermissionNumber)!!

val android.app.Activity.progressBar: android.widget.ProgressBar
    get() = findViewById<android.widget.ProgressBar>(cn.com.crc.mlearning.R.id.progressBar)!!

val android.app.Activity.progressBarText: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.progressBarText)!!
