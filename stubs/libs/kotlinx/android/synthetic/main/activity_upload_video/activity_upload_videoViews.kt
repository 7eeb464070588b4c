// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_upload_video
// (import kotlinx.android.synthetic.main.activity_upload_video.*), which the plugin generated and no build here runs:
// each property is findViewById(cn.com.crc.mlearning.R.id.<name>) on the Activity, or on the Fragment's view.
package kotlinx.android.synthetic.main.activity_upload_video

import android.app.Activity
import androidx.fragment.app.Fragment
import cn.com.crc.mlearning.R

/**
 * Each read runs findViewById again, where the plugin caches the view. A missing id or a Fragment
 * without a view throws here, while the plugin's accessor yields null.
 */
val Activity.newTitleView: com.pelvolix.mlds.common.views.NewTitleView
    get() = findViewById<com.pelvolix.mlds.common.views.NewTitleView>(R.id.newTitleView)

val Fragment.newTitleView: com.pelvolix.mlds.common.views.NewTitleView
    get() = view!!.findViewById<com.pelvolix.mlds.common.views.NewTitleView>(R.id.newTitleView)

val Activity.titleText: android.widget.EditText
    get() = findViewById<android.widget.EditText>(R.id.titleText)

val Fragment.titleText: android.widget.EditText
    get() = view!!.findViewById<android.widget.EditText>(R.id.titleText)

val Activity.img_videoMini: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.img_videoMini)

val Fragment.img_videoMini: android.widget.ImageView
    get() = view!!.findViewById<android.widget.ImageView>(R.id.img_videoMini)

val Activity.img_faceImg: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.img_faceImg)

val Fragment.img_faceImg: android.widget.ImageView
    get() = view!!.findViewById<android.widget.ImageView>(R.id.img_faceImg)

val Activity.addImg: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.addImg)

val Fragment.addImg: android.widget.ImageView
    get() = view!!.findViewById<android.widget.ImageView>(R.id.addImg)

val Activity.tipTextCenter: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tipTextCenter)

val Fragment.tipTextCenter: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.tipTextCenter)

val Activity.tipTextBottom: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tipTextBottom)

val Fragment.tipTextBottom: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.tipTextBottom)

val Activity.tv_description: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_description)

val Fragment.tv_description: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.tv_description)

val Activity.uploadFile: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.uploadFile)

val Fragment.uploadFile: android.widget.Button
    get() = view!!.findViewById<android.widget.Button>(R.id.uploadFile)

