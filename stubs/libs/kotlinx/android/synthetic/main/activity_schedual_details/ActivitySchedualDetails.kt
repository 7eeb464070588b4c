// Stand-in for the kotlin-android-extensions plugin (synthetic view accessors), which this build does
// not have: the accessors it generated for layout activity_schedual_details.xml, as used by ScheduleDetailsActivity.kt.
// Each one looks the view up by its id in the layout, like the plugin (without its view cache).
package kotlinx.android.synthetic.main.activity_schedual_details

/**
 * If the current layout lacks the id, each getter here throws because of the !!, where the
 * plugin's accessor would return null.
 */
val android.app.Activity.bgImage: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(cn.com.crc.mlearning.R.id.bgImage)!!

val android.app.Activity.name: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.name)!!

val android.app.Activity.status: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.status)!!

val android.app.Activity.startTime: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.startTime)!!

val android.app.Activity.endTime: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.endTime)!!

val android.app.Activity.classTimeTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.classTimeTitle)!!

val android.app.Activity.classTime: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.classTime)!!

val android.app.Activity.scoreTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.scoreTitle)!!

val android.app.Activity.score: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.score)!!

val android.app.Activity.teacherTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.teacherTitle)!!

val android.app.Activity.teacherHeadImg: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(cn.com.crc.mlearning.R.id.teacherHeadImg)!!

val android.app.Activity.teacher: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.teacher)!!

val android.app.Activity.teacherHeadImg2: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(cn.com.crc.mlearning.R.id.teacherHeadImg2)!!

val android.app.Activity.teacher2: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.teacher2)!!

val android.app.Activity.classRoomTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.classRoomTitle)!!

val android.app.Activity.classRoom: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.classRoom)!!

val android.app.Activity.line: android.view.View
    get() = findViewById<android.view.View>(cn.com.crc.mlearning.R.id.line)!!

val android.app.Activity.filesTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.filesTitle)!!

val android.app.Activity.files: com.pelvolix.mlds.common.myview.listview.NoScrollListView
    get() = findViewById<com.pelvolix.mlds.common.myview.listview.NoScrollListView>(cn.com.crc.mlearning.R.id.files)!!

val android.app.Activity.filesEmptyText: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.filesEmptyText)!!

val android.app.Activity.details: android.widget.TextView
    get() = findViewById<android.widget.TextView>(cn.com.crc.mlearning.R.id.details)!!

val android.app.Activity.newTitleView: com.pelvolix.mlds.common.views.NewTitleView
    get() = findViewById<com.pelvolix.mlds.common.views.NewTitleView>(cn.com.crc.mlearning.R.id.newTitleView)!!
