/*
 * Builds the pages of a swipeable short-video pager, one page per VideoBean, showing its
 * thumbnail, avatar, author, counts and the like, share, delete and back controls. instantiateItem
 * reuses a view from mViewPool or inflates one, binds it to the bean at that position and
 * registers the video with PreloadManager. destroyItem detaches the view, removes the preload task
 * and returns the view to the pool. Clicks send POST requests through RequestTask and, on success,
 * update the bean and send broadcasts so the list screen and ShortVideoActivity stay in step.
 * Liked state comes from the application-wide liked-id list rather than from the bean.
 */
package com.pelvolix.mlds.business.shortvideo.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.crc.mlearning.R;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.shortvideo.bean.VideoBean;
import com.pelvolix.mlds.business.shortvideo.cache.PreloadManager;
import com.pelvolix.mlds.business.shortvideo.view.ShortVideoActivity;
import com.pelvolix.mlds.business.shortvideo.view.ShortVideoMineFragment;
import com.pelvolix.mlds.business.shortvideo.view.UserCenterActivity;
import com.pelvolix.mlds.business.shortvideo.view.VideoViewListFragment;
import com.pelvolix.mlds.business.shortvideo.view.myview.TikTokView;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.RonClickListener;
import com.pelvolix.mlds.component.http.RequestCallback;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.util.NetworkUtil;

public class VideoPlayAdapter extends PagerAdapter {
    /**
     * Held by reference, not copied: the constructor and setVideoBeans store the caller's list,
     * and pager positions index straight into it.
     */
    private List<VideoBean>      mVideoBeans;//视频数据集合
    private Context              mContext;
    /**
     * Views released by destroyItem wait here; instantiateItem takes the oldest first. Each pooled
     * view still carries the ViewHolder set as its tag.
     */
    private List<View>           mViewPool = new ArrayList<>();//View的容器
    /**
     * Broadcast action of the list screen that opened this pager; like, unlike and share results
     * are sent to it together with the page index.
     */
    private String               mAction;
    private String               mActivityType;//从哪个入口跳转来的页面
    private String               mActivityImgUrl = "";
    private String               mActivityRulesText = "";
    private String               mShareContent = "";
    /**
     * Created on the thread that constructs the adapter and used for the delayed steps of the like
     * and unlike animations.
     */
    private Handler              mHandler = new Handler();

    /**
     * The activity is kept as mContext for the delete dialog and delete result; the flag, image
     * url, rules text and share content are only passed on to the user center screen and the share
     * dialog.
     */
    public VideoPlayAdapter(List<VideoBean> videoBeans, String videoListBroadcastAction, Activity activity,
                            String activityFlag, String activityImgUrl, String activityRulesText, String shareContent) {
        mVideoBeans = videoBeans;
        this.mAction = videoListBroadcastAction;
        this.mContext = activity;
        this.mActivityType = activityFlag;
        this.mActivityImgUrl = activityImgUrl;
        this.mActivityRulesText = activityRulesText;
        this.mShareContent = shareContent;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the item view itself, as instantiateItem returns it.
        return view == object;
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Context context = container.getContext();
        View itemView = null;
        // Get then remove, so a pooled view can never be handed to two pages at once.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            // A recycled view keeps the holder set by the ViewHolder constructor, so no lookups
            // are repeated; every field and listener below is rebound because the view still shows
            // the previous bean.
            viewHolder = (ViewHolder) itemView.getTag();
        }

        // The pager only passes positions below getCount, so this index is valid for the current
        // list.
        VideoBean tiktok = mVideoBeans.get(position);
        //把视频添加到预加载列表
        PreloadManager.getInstance(context).addPreloadTask(tiktok.getVideo(), position);
        String imgUrl = TextUtils.isEmpty(tiktok.getFirst_frame()) ? tiktok.getImage() : tiktok.getFirst_frame();//首帧图为空的时用封面，否则用首帧
        // The black placeholder covers the previous bean's frame on a recycled view until the new
        // image loads.
        Glide.with(context)
                .load(imgUrl)
                .placeholder(android.R.color.black)
                .into(viewHolder.mThumb);


        Glide.with(context)
                .load(tiktok.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())) // 图片预处理，圆形头像
                .placeholder(R.drawable.wlzx_user_default_white)
                .into(viewHolder.mHeadImg);

        //点击头像跳转到用户中心
        viewHolder.mHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user center gets the author's id, avatar and name, plus the entry-type and
                // activity extras stored at construction.
                Intent intent = new Intent(context, UserCenterActivity.class);
                intent.putExtra("type", mActivityType);
                intent.putExtra("userId", tiktok.getCreate_user_id());
                intent.putExtra("headImgUrl", tiktok.getAvatar());
                intent.putExtra("userName", tiktok.getUser_name());
                intent.putExtra("activityImgUrl", mActivityImgUrl);
                intent.putExtra("activityRuleText", mActivityRulesText);
                intent.putExtra("activityShareContent", mShareContent);
                context.startActivity(intent);

            }
        });

        //删除按钮点击事件
        viewHolder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms in the dialog.
                showDeleteDialog(context,tiktok);
            }
        });

        viewHolder.mName.setText("@" + tiktok.getUser_name());
        viewHolder.mBumen.setText(tiktok.getCompany_name());
        viewHolder.mDescription.setText(tiktok.getTitle());
        // Prepending an empty string turns the counts into text for setText.
        viewHolder.mTxLikeNum.setText("" + tiktok.likes);
        viewHolder.mTxShareNum.setText("" + tiktok.forward_times);
        // Reset on every bind, because a recycled view may still show the animation from a like on
        // an earlier page.
        viewHolder.mLikeAnim.setVisibility(View.INVISIBLE);
        viewHolder.mLikeBtn.setVisibility(View.VISIBLE);
        viewHolder.mLikeAnim.setImageAssetsFolder("anim");//设置喜欢动画资源目录（js json文件和 image会自动匹配就近的）
        viewHolder.mLikeAnim.setAnimation("anim/likeHeart.json");

        //加载是否喜欢按钮背景及喜欢动画
        boolean isLiked = loadIsLiked(tiktok.getMy_id(), context);
        Log.e("TAG-isLiked", "isLiked: " + isLiked);
        // A liked video shows the filled heart, and the animation is parked on its last frame so
        // it matches if shown.
        if (!isLiked) {
            viewHolder.mLikeBtn.setImageResource(R.drawable.unliked);
        } else {
            viewHolder.mLikeBtn.setImageResource(R.drawable.liked);
            viewHolder.mLikeAnim.setProgress(1f);   //置于动画终点
        }

        //添加点赞按钮的点击事件
        viewHolder.mLikeBtn.setOnClickListener(new RonClickListener() {
            @Override
            public void RonClick(View v) {
                // Liked state is read again at click time rather than reused from binding, so any
                // change to the application list since then is seen.
                if (NetworkUtil.isNetworkAvailable(context)) { //网络是否有效
                    boolean isLiked = loadIsLiked(tiktok.getMy_id(), context);
                    Log.e("TAG-isLiked", "isLiked: " + isLiked);
                    if (!isLiked) {
                        // The count changes on screen before the request returns; the like and
                        // unlike calls change the stored count, animation and broadcasts on success,
                        // and show the stored count again when the request ends.
                        viewHolder.mTxLikeNum.setText(""+(tiktok.likes + 1));
                        iLikeThis(tiktok, context, viewHolder.mLikeAnim, viewHolder.mLikeBtn, viewHolder.mTxLikeNum, position);
                    } else {
                        // Example: likes is 10 and the video is liked, so 9 shows at once; if
                        // unlike succeeds the bean becomes 9 and 9 stays, otherwise the bean stays
                        // 10 and onFinish puts 10 back.
                        viewHolder.mTxLikeNum.setText(""+(tiktok.likes - 1));
                        unLikeThis(tiktok, context, viewHolder.mLikeAnim, viewHolder.mLikeBtn, viewHolder.mTxLikeNum, position);
                    }

                } else {
                    Toast.makeText(context,"网络出了点问题~",Toast.LENGTH_SHORT).show();
                }


            }
        });


        //添加点赞动画的点击事件
        viewHolder.mLikeAnim.setOnClickListener(new RonClickListener() {
            // Same flow as the heart button, so tapping the animation view over it also toggles
            // the like.
            @Override
            public void RonClick(View v) {
                if (NetworkUtil.isNetworkAvailable(context)) { //网络是否有效
                    boolean isLiked = loadIsLiked(tiktok.getMy_id(), context);
                    Log.e("TAG-isLiked", "isLiked: " + isLiked);
                    if (!isLiked) {
                        viewHolder.mTxLikeNum.setText(""+(tiktok.likes + 1));
                        iLikeThis(tiktok, context, viewHolder.mLikeAnim, viewHolder.mLikeBtn, viewHolder.mTxLikeNum,position);
                    } else {
                        viewHolder.mTxLikeNum.setText(""+(tiktok.likes - 1));
                        unLikeThis(tiktok, context, viewHolder.mLikeAnim, viewHolder.mLikeBtn, viewHolder.mTxLikeNum, position);
                    }

                } else {
                    Toast.makeText(context,"网络出了点问题~",Toast.LENGTH_SHORT).show();
                }


            }
        });

        //返回按钮的点击事件
        viewHolder.mBackBtn.setOnClickListener(new RonClickListener() {
            // The container's context is cast to Activity, so the pager must live directly in an
            // activity.
            @Override
            public void RonClick(View v) {
                ((Activity) context).finish();
            }
        });

        //添加转发按钮的点击事件
        viewHolder.mShareBtn.setOnClickListener(new RonClickListener() {
            @Override
            public void RonClick(View v) {
                if (NetworkUtil.isNetworkAvailable(context)) { //网络是否有效
                    // The position is passed so the share-count broadcast updates the matching row
                    // of the list screen.
                    shareThisVideo(tiktok, context,position);
                } else {
                    Toast.makeText(context,"网络出了点问题~",Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Records which page this view is now bound to.
        viewHolder.mPosition = position;

        // The view is added and also returned as the page key that isViewFromObject compares
        // against.
        container.addView(itemView);

        return itemView;
    }

    /**
     * 显示删除视频对话框
     */
    private void showDeleteDialog(Context context,VideoBean bean){
        // The dialog is built on the stored activity, while the delete request below uses the
        // context passed in.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("视频删除后不可恢复，确定删除？");
        // The positive button only closes the dialog; the negative button closes it and sends the
        // delete request.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestDeleteVideo(context,bean);
            }
        });
        // Not cancelable, so back presses and outside taps leave the dialog open until one button
        // is chosen.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 服务器请求，删除视频
     */
    private void requestDeleteVideo(Context context,VideoBean bean){
        // Only success is handled: it asks the list registered under the list action plus the mine
        // url to refresh, then closes the hosting activity.
        new RequestTask(context).setUrl("video/delete")
                .setParams("sid", ZXYApplication.getSid())//登陆唯一标识
                .setParams("id", bean.getMy_id())//视频唯一标识
                .post(new RequestCallback() {
                    @Override
                    protected void onSuccess(BaseJson json) {
                        // The action string is the concatenation of the list broadcast action and
                        // the mine url.
                        Intent intent = new Intent(VideoViewListFragment.getVIDEO_LIST_BROADCAST_ACTION()+ShortVideoMineFragment.getURL_MINE());
                        intent.putExtra(VideoViewListFragment.getBROADCAST_TYPE(),VideoViewListFragment.getTYPE_BROADCAST_REFRESH_LIST());
                        mContext.sendBroadcast(intent);
                        ((Activity)(mContext)).finish();
                    }
                });
    }

    /**
     * 读取是否喜欢
     *
     * @param context
     * @return
     */
    private boolean loadIsLiked(String id, Context context) {
        // The application context must be a ZXYApplication. The scan is linear and returns on the
        // first match; an empty list gives false, and a null id throws because equals is called on
        // it.
        List<String> videoLikeList = ((ZXYApplication) context.getApplicationContext()).getShortVideoLikeList();
        Log.e("TAG-loadIsLiked", videoLikeList.size()+"");
        for (int i = 0; i < videoLikeList.size(); i++) {
            if (id.equals(videoLikeList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 喜欢这个视频
     *
     * @param item
     * @param context
     */
    private void iLikeThis(final VideoBean item, final Context context, final LottieAnimationView animView, final ImageView likeBtn, final TextView likeNum, final int position) {
        // On success the bean's count goes up, the heart animation plays, the list gets an
        // add-likes update for this index, and ShortVideoActivity is told to add the video id to
        // its liked items.
        new RequestTask(context).setUrl("video/like")
                .setParams("sid", ZXYApplication.getSid())//登陆唯一标识
                .setParams("id", item.getMy_id())//视频唯一标识
                .post(new RequestCallback() {
                    @Override
                    protected void onSuccess(BaseJson json) {
                        // Only the bean is changed here; the text is refreshed from it in
                        // onFinish.
                        item.likes += 1;
                        likeAnim(animView, likeBtn);
                        Intent intent = new Intent(mAction);
                        intent.putExtra(VideoViewListFragment.getBROADCAST_TYPE(), VideoViewListFragment.getTYPE_BROADCAST_UPDATE_LIKES());
                        intent.putExtra(VideoViewListFragment.getKEY_BROADCAST_UPDATE_INDEX(), position);
                        intent.putExtra("action", VideoViewListFragment.getTYPE_BROADCAST_ADD_LIKES());
                        context.sendBroadcast(intent);
                        Intent likeItemIntent = new Intent(ShortVideoActivity.getBROADCAST_UPDATE_LIKE_ITEM());
                        likeItemIntent.putExtra("likeItem", item.getMy_id());
                        likeItemIntent.putExtra("action",ShortVideoActivity.getACTION_ADD_LIKE_ITEM());
                        context.sendBroadcast(likeItemIntent);

                    }

                    @Override
                    protected void onFinish() {
                        // Runs after the request ends, replacing the optimistic count set by the
                        // click handler with the bean's stored value.
                        likeNum.setText("" + item.likes);
                    }
                });


    }

    /**
     * 点赞动画
     *
     * @param animView
     */
    private void likeAnim(final LottieAnimationView animView, ImageView likeBtn) {
        // The static heart is hidden and the animation view plays over it; the animation view
        // stays visible afterwards, showing the liked state.
        likeBtn.setVisibility(View.INVISIBLE);
        animView.setVisibility(View.VISIBLE);
        animView.playAnimation();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 500);
    }

    /**
     * 取消点赞
     *
     * @param item
     * @param context
     * @param animView
     */
    private void unLikeThis(final VideoBean item, final Context context, LottieAnimationView animView, final ImageView likeBtn, final TextView likeNum, final int position) {
        // Same request shape as iLikeThis with the unlike url; the bean's count is decreased only
        // when the server reports success.
        new RequestTask(context).setUrl("video/unlike")
                .setParams("sid", ZXYApplication.getSid())//登陆唯一标识
                .setParams("id", item.getMy_id())//视频唯一标识
                .post(new RequestCallback() {
                    @Override
                    protected void onSuccess(BaseJson json) {
                        // Like iLikeThis: the list behind mAction removes a like at this index, and
                        // the activity drops the video id from its liked items.
                        item.likes -= 1;
                        Intent listIntent = new Intent(mAction);
                        listIntent.putExtra(VideoViewListFragment.getBROADCAST_TYPE(), VideoViewListFragment.getTYPE_BROADCAST_UPDATE_LIKES());
                        listIntent.putExtra(VideoViewListFragment.getKEY_BROADCAST_UPDATE_INDEX(), position);
                        listIntent.putExtra("action", VideoViewListFragment.getTYPE_BROADCAST_REMOVE_LIKES());
                        context.sendBroadcast(listIntent);
                        Intent intent = new Intent(ShortVideoActivity.getBROADCAST_UPDATE_LIKE_ITEM());
                        intent.putExtra("likeItem", item.getMy_id());
                        intent.putExtra("action",ShortVideoActivity.getACTION_REMOVE_LIKE_ITEM());
                        context.sendBroadcast(intent);
                        // The animation starts only after both broadcasts have been sent.
                        unLikeAnim(likeBtn, animView);
                    }

                    @Override
                    protected void onFinish() {
                        // As in iLikeThis, the text is reset from the bean, so a failed unlike
                        // restores the old count.
                        likeNum.setText("" + item.likes);
                    }
                });

    }

    /**
     * 取消点赞动画
     *
     * @param likeBtn
     * @param lottieAnimationView
     */
    private void unLikeAnim(final ImageView likeBtn, final LottieAnimationView lottieAnimationView) {
        // The plain unliked heart is shown underneath first, so it is visible once the animation
        // view shrinks away.
        likeBtn.setImageResource(R.drawable.unliked);
        likeBtn.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Keyframes 1, 0, 1 over 800 ms with a linear interpolator put the scale at 0 exactly at
        // 400 ms.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(lottieAnimationView, "scaleX", 1, 0, 1);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(lottieAnimationView, "scaleY", 1, 0, 1);

        objectAnimator1.setDuration(800);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator2.setInterpolator(new LinearInterpolator());
        objectAnimator2.setDuration(800);
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        animatorSet.start();
        // At 400 ms the animation view is at scale 0, so hiding it then makes it vanish at its
        // smallest, leaving only the unliked button.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lottieAnimationView.setVisibility(View.INVISIBLE);
                lottieAnimationView.resumeAnimation();
            }
        }, 400);

    }

    /**
     * 转发
     *
     * @param item
     * @param context
     */
    private void shareThisVideo(final VideoBean item, final Context context,final int position){

        // The share data uses the video's title, cover image and id, the share content passed to
        // the constructor, and a public url built from the video id.
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(item.getTitle());
        shareBean.setBd_text(mShareContent);
        shareBean.setResource(R.drawable.default_spceial);
        shareBean.setPlatforms("1,2");
        shareBean.setUrl(ThirdContants.publicAddressUrl("11", item.getMy_id()));
        shareBean.setShareType("9");
        shareBean.setBd_pic(item.getImage());
        shareBean.setId(item.getMy_id());
        shareBean.setTypeName(ResourceUtils.getString(R.string.main_menu_topic));

        // The context must be an Activity. Only a callback type of 0 records a forward: the
        // forward request is sent without a callback, and the share-count broadcast goes out right
        // away without waiting for the server.
        final ShareDialog shareDialog = new ShareDialog(((Activity)(context)), shareBean, new ShareController.OnShareBack() {
            @Override
            public void onShareBack(int type) {
                if(type==0){
                    new RequestTask(context).setUrl("video/forward")
                            .setParams("sid",ZXYApplication.getSid())
                            .setParams("id",item.getMy_id())
                            .post();

                    Intent intent = new Intent(mAction);
                    intent.putExtra(VideoViewListFragment.getBROADCAST_TYPE(), VideoViewListFragment.getTYPE_BROADCAST_UPDATE_SHARES());
                    intent.putExtra(VideoViewListFragment.getKEY_BROADCAST_UPDATE_INDEX(), position);
                    context.sendBroadcast(intent);
                }

            }
        });
        // A new dialog is built on every click, so this check applies only to that new instance.
        if(!shareDialog.isShowing())
            shareDialog.show();


    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Reverses instantiateItem: the view leaves the container, the preload task for its video
        // is removed, and the view joins the pool for reuse.
        View itemView = (View) object;
        container.removeView(itemView);
        // The position must still be valid in the current list, because the bean is looked up
        // again to find its video url.
        VideoBean tiktok = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext())
                .removePreloadTask(tiktok.getVideo());
        mViewPool.add(itemView);
    }

    public List<VideoBean> getVideoBeans() {
        return mVideoBeans;
    }

    /**
     * Only replaces the reference; notifyDataSetChanged is not called here, so the pager learns of
     * the change only if the caller calls it.
     */
    public void setVideoBeans(List<VideoBean> list) {
        this.mVideoBeans = list;
    }

    /**
     * Caches the child views of one page so a recycled view is rebound without repeated lookups.
     * All views except the player container are found inside the TikTokView, so the layout must
     * nest them there.
     */
    public static class ViewHolder {
        public TikTokView mTikTokView;
        public FrameLayout mPlayerContainer;
        public LottieAnimationView mLikeAnim;
        public ImageView mLikeBtn;
        public ImageView mThumb;
        public ImageView mShareBtn;
        public ImageView flag_excellent;
        public ImageView flag_mostlike;
        public ImageView flag_mostplay;
        public ImageView flag_interesting;

        public TextView mTxShareNum;
        public TextView mTxLikeNum;
        public TextView mName;
        public TextView mLookedNum;//播放次数
        public TextView mBumen;
        public TextView mDescription;
        public ImageView mHeadImg;
        public ImageView mBackBtn;
        public ImageView mDeleteBtn;

        public int mPosition;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // The player container is looked up on the item view itself, not inside the
            // TikTokView.
            mPlayerContainer = itemView.findViewById(cn.com.crc.mlearning.R.id.container);
            mLikeAnim = mTikTokView.findViewById(R.id.btn_like_ainm);
            mLikeBtn = mTikTokView.findViewById(R.id.btn_like);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mShareBtn = mTikTokView.findViewById(R.id.btn_share);
            mTxShareNum = mTikTokView.findViewById(R.id.tx_shareNum);
            mTxLikeNum = mTikTokView.findViewById(R.id.tx_likeNum);
            mName = mTikTokView.findViewById(R.id.tx_name);
            mLookedNum = mTikTokView.findViewById(R.id.tv_lookedNum);
            mBumen = mTikTokView.findViewById(R.id.tv_bumen);
            mDescription = mTikTokView.findViewById(R.id.tv_description);
            mBackBtn = mTikTokView.findViewById(R.id.btn_back);
            mDeleteBtn = mTikTokView.findViewById(R.id.delete);
            mHeadImg = mTikTokView.findViewById(R.id.headImg);
            flag_excellent = mTikTokView.findViewById(R.id.flag_excellent);
            flag_mostlike = mTikTokView.findViewById(R.id.flag_mostlike);
            flag_mostplay = mTikTokView.findViewById(R.id.flag_mostplay);
            flag_interesting = mTikTokView.findViewById(R.id.flag_interesting);

            // Stored as the tag so instantiateItem can recover the holder from a pooled view.
            itemView.setTag(this);
        }
    }

}
