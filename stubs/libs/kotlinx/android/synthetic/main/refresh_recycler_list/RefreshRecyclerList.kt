// Stand-in for the kotlin-android-extensions plugin (synthetic view accessors), which this build does
// not have: the accessors it generated for layout refresh_recycler_list.xml, as used by NewClassTalkFragment.kt.
// Each one looks the view up by its id in the layout, like the plugin (without its view cache).
package kotlinx.android.synthetic.main.refresh_recycler_list

val android.app.Activity.refreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(cn.com.crc.mlearning.R.id.refreshLayout)!!

val androidx.fragment.app.Fragment.refreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = view!!.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(cn.com.crc.mlearning.R.id.refreshLayout)!!

val android.app.Activity.recyclerview: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(cn.com.crc.mlearning.R.id.recyclerview)!!

val androidx.fragment.app.Fragment.recyclerview: androidx.recyclerview.widget.RecyclerView
    get() = view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(cn.com.crc.mlearning.R.id.recyclerview)!!
