// Stand-in for the kotlin-android-extensions plugin (synthetic view accessors), which this build does
// not have: the accessors it generated for layout activity_learn_map.xml, as used by LearnMapActivity.kt.
// Each one looks the view up by its id in the layout, like the plugin (without its view cache).
package kotlinx.android.synthetic.main.activity_learn_map

val android.app.Activity.newTitleView: com.pelvolix.mlds.common.views.NewTitleView
    get() = findViewById<com.pelvolix.mlds.common.views.NewTitleView>(cn.com.crc.mlearning.R.id.newTitleView)!!

val android.app.Activity.refreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(cn.com.crc.mlearning.R.id.refreshLayout)!!

val android.app.Activity.recyclerview: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(cn.com.crc.mlearning.R.id.recyclerview)!!
