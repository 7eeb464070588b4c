/*
 * Binds short-video items into list cells that support load-more, filling play count, likes,
 * title, author and company text, a round avatar and a cover image. Each cover is half the screen
 * wide, its height scaled from the item's image size and capped at 1.78 times that width. The size
 * is cached per layout position in mHashMap and reused on later binds of that position.
 */
package com.pelvolix.mlds.business.shortvideo.adapter

import android.view.ViewGroup
import android.widget.ImageView

import cn.com.crc.mlearning.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvolix.mlds.business.shortvideo.bean.VideoBean

import java.math.BigDecimal

class VideoListAdapter(layoutResId:Int): BaseQuickAdapter<VideoBean, BaseViewHolder>(layoutResId),LoadMoreModule {

    private val TAG = "VideoListAdapter"
    /**
     * Zero means not yet measured; convert fills it from the display width on the first bind.
     */
    private var mScreenHalfWidth = 0;
    /**
     * Values look like "540*960"; entries are only added here, so a position keeps its first
     * computed size.
     */
    public val mHashMap = hashMapOf<Int,String>()

    override fun convert(holder: BaseViewHolder, item: VideoBean) {
        if (mScreenHalfWidth == 0){
            mScreenHalfWidth = context.resources.displayMetrics.widthPixels / 2      // 屏幕一半宽度（像素）
        }
        loadImage(item,holder)
        holder.setText(R.id.playNumber, getPlays(item.plays))
        holder.setText(R.id.goodNumber, "${item.likes}")
        holder.setText(R.id.leaveMessage, item.title)
        holder.setText(R.id.headName, item.user_name)
        holder.setText(R.id.bumen, item.company_name)
    }

    /**
     * Counts under 10000 print as they are; up to 99999 they show in units of 10000, rounded half
     * up to one decimal with a trailing .0 dropped: 12345 gives 1.2w, 20000 gives 2w and 99999
     * gives 10w. Larger counts give 10w+.
     */
    private fun getPlays(plays:Int):String{
        return if (plays < 10000){
            plays.toString()
        }else if (plays < 100000){
            (BigDecimal(plays/10000.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()).toString().let {
                return@let (if (it.endsWith(".0")){
                    it.replace(".0","")
                }else{
                    it
                }) + "w"
            }
        }else{
            "10w+"
        }
    }

    private fun loadImage(item:VideoBean,helper:BaseViewHolder){
        var realWidth = 0
        var realHeight = 0
        var position = helper.layoutPosition
        if (mHashMap[position] != null){
            realWidth = mHashMap[position]!!.split("*")[0].toInt()
            realHeight = mHashMap[position]!!.split("*")[1].toInt()
        }else{
            // Both branches scale the height by halfWidth/image_width: with a half width of 540
            // and a 480x854 image, proportion is 1.125 and the height becomes 960.
            var proportion = (if (item.image_width >= mScreenHalfWidth) item.image_width.toFloat()/mScreenHalfWidth else mScreenHalfWidth/item.image_width.toFloat())  // 视频原始宽度和屏幕宽度（像素）比率
            realWidth = mScreenHalfWidth  // 视频实际宽度；image_width 是视频原始宽度;480*854
            realHeight = (if (item.image_width >= mScreenHalfWidth) item.image_height/proportion else item.image_height*proportion).toInt() // 视频实际高度；image_height 是视频原始高度;480*854
            // With a 480x1000 image the height would be 1125 (ratio 2.08), so it is capped to 961.
            if (realHeight/realWidth.toFloat() > 1.78f){
                realHeight = (realWidth*1.78f).toInt()  // 显示16:9区域
            }
            if (mHashMap[helper.layoutPosition] == null){
                mHashMap.put(helper.layoutPosition,"$realWidth*$realHeight")
            }
        }
        val headView = helper.getView<ImageView>(R.id.headView)
        Glide.with(headView.context).load(item.avatar).apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.wlzx_user_default_white)
                .placeholder(R.drawable.wlzx_user_default_white)
                .into(headView)
        var image = helper.getView<ImageView>(R.id.bg_image)
        setImageLp(realWidth,realHeight,image)
        Glide.with(image.context).load(item.image)
                .error(R.drawable.short_video_list_default)
                .placeholder(R.drawable.short_video_list_default)
                .into(image)
    }

    private fun setImageLp(realWidth:Int,realHeight:Int,image:ImageView){
        // Writes the size into the view's existing layout params object rather than assigning new
        // params.
        var lp: ViewGroup.LayoutParams = image.layoutParams
        lp.width = realWidth
        lp.height = realHeight
    }
}
