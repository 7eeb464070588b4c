/*
 * Supplies an Android adapter view with one row per SnackPointBean, picking a layout by the
 * point's type and filling it with icons, labels and backgrounds from that point's start, end,
 * checkpoint or normal-point data. getView inflates a fresh layout, passes it to initView for
 * binding, and stores the point's offset in the view's tag. Binding END, checkpoint and normal
 * rows runs getImageResId, which also writes clickStatus back onto the bean, so those points'
 * click status is only settled once their row has been bound. START rows take their icon straight
 * from startPointBean and leave clickStatus untouched.
 */
package com.pelvolix.mlds.business.learnmap.view.myview.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.com.crc.mlearning.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.pelvolix.mlds.business.learnmap.view.myview.bean.SnackPointBean
import com.pelvolix.mlds.business.learnmap.view.myview.bean.SnackPointBean.SnackPointType.*
import com.pelvolix.mlds.common.base.bean.UserBean

import org.litepal.crud.DataSupport

class SnackViewAdapter : BaseAdapter {
    /**
     * Backing data, held as passed in; positions index straight into it, so an out-of-range
     * position throws.
     */
    private val mList: List<SnackPointBean>

    constructor(mList: List<SnackPointBean>) {
        this.mList = mList
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val snackPointBean = mList[position]
        // convertView is never reused, and every call inflates a new layout, which is what the
        // ViewHolder lint suppression covers; a recycled view could belong to a different one of
        // the four layouts.
        val itemView =
            LayoutInflater.from(parent?.context).inflate(getItemLayout(snackPointBean.type), parent, false)
        initView(itemView, snackPointBean)
        // The tag lets code holding only the row view recover the point's offset.
        itemView.tag = snackPointBean.offset
        return itemView
    }

    private fun initView(view: View, snackPointBean: SnackPointBean) {
        // Each branch reads the sub-bean matching the type with !!, so a point whose matching
        // sub-bean is null throws NullPointerException here.
        when (snackPointBean.type) {
            START -> {
                val startPointBean = snackPointBean.startPointBean
                // The start row shows whatever icon and text startPointBean carries, with no lock
                // or finish logic.
                view.findViewById<ImageView>(R.id.image_center_startpoint).setImageResource(startPointBean!!.imageResourceId)
                view.findViewById<TextView>(R.id.tx_right_startpoint).text = startPointBean.text
            }

            END -> {
                // getImageResId runs first and sets clickStatus; the two labels are fixed strings.
                view.findViewById<ImageView>(R.id.image_center_endpoint).setImageResource(getImageResId(snackPointBean))
                view.findViewById<TextView>(R.id.tx_right_endpoint).text = "终点"
                view.findViewById<TextView>(R.id.tx_bottom_endpoint).text = "查看证书"
                // Visibility and background of the bottom label are decided separately: visibility
                // from finishStatus, isCertificated and certificateId, background from
                // isCertificated alone.
                setBottomTextVisible(view, snackPointBean)
                view.findViewById<TextView>(R.id.tx_bottom_endpoint).setBackgroundResource(getTextBg(snackPointBean))
            }

            BODY_CHECK_POINT -> {
                view.findViewById<ImageView>(R.id.image_center_checkpoint).setImageResource(
                    getImageResId(
                        snackPointBean
                    )
                )
                // The sequence badge is gray when locked and yellow otherwise.
                view.findViewById<TextView>(R.id.tx_number_checkpoint)
                    .setBackgroundResource(getCheckPointNumberBg(snackPointBean))
                view.findViewById<TextView>(R.id.tx_center_checkpoint).text = snackPointBean.checkPointBean!!.nodeName
                view.findViewById<TextView>(R.id.tx_number_checkpoint).text =
                    snackPointBean.checkPointBean!!.sequence.toString()
                // The label wraps studyUserNum in fixed text, so 12 is shown between the two fixed
                // pieces as "12".
                view.findViewById<TextView>(R.id.tx_top_checkpoint).text =
                    "已有" + snackPointBean.checkPointBean!!.studyUserNum + "人解锁"
            }

            BODY_NORMAL_POINT -> {
                view.findViewById<ImageView>(R.id.image_center_normalpoint).setImageResource(
                    getImageResId(
                        snackPointBean
                    )
                )
                view.findViewById<TextView>(R.id.tx_bottom_normalpoint).text =
                    snackPointBean.normalPointBean!!.elementsName
                // Loads head_photo of the last stored UserBean through LitePal and shows it
                // circle-cropped by Glide, using default_user both while loading and on failure;
                // the non-null cast fails if the query returns null.
                Glide.with(view.context)
                    .load((DataSupport.findLast(UserBean::class.java) as UserBean).head_photo)
                    .apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user).into(view.findViewById<ImageView>(R.id.headImage))
            }

        }
    }

    /**
     * Two cases for the finished state "2": isCertificated 0 shows the finish text and hides the
     * button, any other value shows the button. Otherwise an empty certificateId hides both, and a
     * non-empty one shows the button. For example, finishStatus "1" with certificateId "abc" shows
     * the button only. INVISIBLE keeps each label's space in the layout.
     */
    private fun setBottomTextVisible(view: View, snackPointBean: SnackPointBean) {
        if (snackPointBean.endPointBean!!.finishStatus == "2") {
            if (snackPointBean.endPointBean!!.isCertificated == 0) {
                view.findViewById<TextView>(R.id.tx_bottom_endpoint).visibility = View.INVISIBLE
                view.findViewById<TextView>(R.id.tx_bottom_endpoint_finish_text).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.tx_bottom_endpoint).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tx_bottom_endpoint_finish_text).visibility = View.INVISIBLE
            }
        } else {
            if (snackPointBean.endPointBean!!.certificateId == "") {
                view.findViewById<TextView>(R.id.tx_bottom_endpoint).visibility = View.INVISIBLE
                view.findViewById<TextView>(R.id.tx_bottom_endpoint_finish_text).visibility = View.INVISIBLE
            } else {
                view.findViewById<TextView>(R.id.tx_bottom_endpoint).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tx_bottom_endpoint_finish_text).visibility = View.INVISIBLE
            }
        }
    }

    private fun getTextVisible(snackPointBean: SnackPointBean): Int {
        return if (snackPointBean.endPointBean!!.finishStatus == "2") {
            if (snackPointBean.endPointBean!!.isCertificated == 0) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        } else {
            if (snackPointBean.endPointBean!!.certificateId == "") {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
    }

    private fun getTextBg(snackPointBean: SnackPointBean): Int {
        // Only exactly 1 gets the enabled background; 0 or any other value gets the disabled one.
        return if (snackPointBean.endPointBean!!.isCertificated == 1) {
            R.drawable.lm_trophy_enable_bg
        } else {
            R.drawable.lm_trophy_disable_bg
        }
    }

    private fun getCheckPointNumberBg(snackPointBean: SnackPointBean): Int {
        // Any lock status other than LOCKED counts as unlocked.
        return if (snackPointBean.lockStatus == SnackPointBean.LockStatus.LOCKED) {
            R.drawable.lm_number_bg_gray
        } else {
            R.drawable.lm_number_bg_yellow
        }
    }

    // Picks the icon for the point and updates its click status on the way
    private fun getImageResId(snackPointBean: SnackPointBean): Int {
        // clickStatus is written on the same bean object the list holds, so the value stays on the
        // point after binding and is recomputed on each rebind.
        return when (snackPointBean.type) {
            START -> {
                snackPointBean.clickStatus = SnackPointBean.ClickStatus.DISABLE_CLICK
                return R.drawable.lm_start_icon
            }

            END -> {
                // A finished end point always gets the yellow trophy but is clickable only when
                // isCertificated is 1; an unfinished one is gray and not clickable.
                return if (snackPointBean.endPointBean!!.finishStatus == "2") {
                    if (snackPointBean.endPointBean!!.isCertificated == 1) {
                        snackPointBean.clickStatus = SnackPointBean.ClickStatus.ENABLE_CLICK
                    } else {
                        snackPointBean.clickStatus = SnackPointBean.ClickStatus.DISABLE_CLICK
                    }
                    R.drawable.lm_trophy_yellow
                } else {
                    snackPointBean.clickStatus = SnackPointBean.ClickStatus.DISABLE_CLICK
                    R.drawable.lm_trophy_gray
                }
            }

            BODY_CHECK_POINT -> {
                return if (snackPointBean.lockStatus == SnackPointBean.LockStatus.LOCKED) {
                    snackPointBean.clickStatus = SnackPointBean.ClickStatus.DISABLE_CLICK
                    R.drawable.lm_checkpoint_gray
                } else {
                    snackPointBean.clickStatus = SnackPointBean.ClickStatus.ENABLE_CLICK
                    R.drawable.lm_checkpoint_yellow
                }
            }

            BODY_NORMAL_POINT -> {
                // finishStatus "0" lets the lock decide the icon set and clickability. "1" gives
                // the half icons and is always clickable. Any other value gives the full icons and
                // is clickable. Within each set, elementsType 1 picks class, 2 picks exam and any
                // other value picks topic. For example, "1" with elementsType 2 yields
                // lm_exam_half and ENABLE_CLICK.
                when (snackPointBean.normalPointBean!!.finishStatus) {
                    "0" -> {
                        // Only a not-started point that is also locked is disabled; every started
                        // or finished normal point stays clickable regardless of lockStatus.
                        return if (snackPointBean.lockStatus == SnackPointBean.LockStatus.LOCKED) {
                            snackPointBean.clickStatus = SnackPointBean.ClickStatus.DISABLE_CLICK
                            when (snackPointBean.normalPointBean!!.elementsType) {
                                1 -> {
                                    R.drawable.lm_class_disable
                                }
                                2 -> {
                                    R.drawable.lm_exam_disable
                                }
                                else -> {
                                    R.drawable.lm_topic_disable
                                }
                            }
                        } else {
                            snackPointBean.clickStatus = SnackPointBean.ClickStatus.ENABLE_CLICK
                            when (snackPointBean.normalPointBean!!.elementsType) {
                                1 -> {
                                    R.drawable.lm_class_enable
                                }
                                2 -> {
                                    R.drawable.lm_exam_enable
                                }
                                else -> {
                                    R.drawable.lm_topic_enable
                                }
                            }
                        }
                    }

                    "1" -> {
                        snackPointBean.clickStatus = SnackPointBean.ClickStatus.ENABLE_CLICK
                        return when (snackPointBean.normalPointBean!!.elementsType) {
                            1 -> {
                                R.drawable.lm_class_half
                            }
                            2 -> {
                                R.drawable.lm_exam_half
                            }
                            else -> {
                                R.drawable.lm_topic_half
                            }
                        }
                    }

                    else -> {
                        snackPointBean.clickStatus = SnackPointBean.ClickStatus.ENABLE_CLICK
                        return when (snackPointBean.normalPointBean!!.elementsType) {
                            1 -> {
                                R.drawable.lm_class
                            }
                            2 -> {
                                R.drawable.lm_exam
                            }
                            else -> {
                                R.drawable.lm_topic
                            }
                        }
                    }
                }

            }
        }
    }

    private fun getItemLayout(type: SnackPointBean.SnackPointType): Int {
        // The when covers all four types with no else, so each type maps to exactly one layout
        // whose view ids initView expects.
        return when (type) {
            START -> {
                R.layout.item_snackview_start_point
            }

            END -> {
                R.layout.item_snackview_end_point
            }

            BODY_CHECK_POINT -> {
                R.layout.item_snackview_check_point
            }

            BODY_NORMAL_POINT -> {
                R.layout.item_snackview_normal_point
            }

        }
    }

    /**
     * Returns the bean itself, so changes to its clickStatus are visible through it.
     */
    override fun getItem(position: Int): SnackPointBean {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so it follows the row's place in the list rather than the
        // point.
        return position.toLong()
    }

    override fun getCount(): Int {
        // Size is read from the list on each call, so the count tracks the list's current length.
        return mList.size
    }
}
