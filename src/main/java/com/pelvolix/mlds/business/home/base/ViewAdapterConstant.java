/*
 * Computes image sizes in pixels for the home layouts. A width is the screen width divided by a
 * per-layout screen ratio, and a height is that width divided by the image's width-to-height
 * ratio. Each getter computes its value once and keeps it in a static field for the life of the
 * process, so a later change in screen width is not picked up. Each height getter calls its width
 * getter, so callers may ask for either one first.
 */
package com.pelvolix.mlds.business.home.base;

import android.content.Context;

import com.pelvolix.mlds.common.utils.PhoneUtils;

public class ViewAdapterConstant {
    /**
     * Cached sizes in pixels. A value of 0 means not yet computed.
     */
    private static int bannerWidth;
    private static int bannerHeight;
    private static int horiWidth;
    private static int horiHeight;
    private static int horiLecWidth;
    private static int horiLecHeight;

    private static int listWidth;
    private static int listHeight;
    private static int listLecWidth;
    private static int listLecHeight;

    private static int twoWidth;
    private static int twoHeight;
    private static int twoLecWidth;
    private static int twoLecHeight;

    /**
     * Constants named *_PHONE_* divide the screen width to give an image width. Constants named
     * *_IMAGE_* divide that width to give the height.
     */
    private static final float HOME_PHONE_BANNER_SCALE = 1;
    private static final float HOME_IMAGE_BANNER_SCALE = 1.7777778f;
    private static final float HOME_HORI_PHONE_SCALE = 2.592902f;//课程视频展示图片宽边屏幕比例
    private static final float HOME_HORI_IMAGE_SCALE = 1.496875f;//课程视频展示图片尺寸比例（宽/高）
    private static final float HOME_HORI_PHONE_LEC_SCALE = 3.75f;//课程讲师展示图片宽边屏幕比例
    private static final float HOME_HORI_IMAGE_LEC_SCALE = 0.71428573f;//课程讲师展示图片尺寸比例（宽/高）

    private static final float HOME_LIST_PHONE_SCALE = 3.1846154f;//课程视频图片
    private static final float HOME_LIST_IMAGE_SCALE = 1.4942529f;
    private static final float HOME_LIST_PHONE_LEC_SCALE = 3.1846154f;//课程讲师图片
    private static final float HOME_LIST_IMAGE_LEC_SCALE = 0.71428573f;

    private static final float HOME_TWO_PHONE_SCALE = 2.15625f;//课程视频图片宽边屏幕比例
    private static final float HOME_TWO_IMAGE_SCALE = 1.5f;
    private static final float HOME_TWO_PHONE_LEC_SCALE = 2.15625f;//课程讲师图片
    private static final float HOME_TWO_IMAGE_LEC_SCALE = 0.71375465f;

    /**
     * The cast truncates the result, so sizes round down.
     */
    private static int homeHoriWidth(Context context, float scale) {
        return (int) (PhoneUtils.getScreenWidth(context) / scale);
    }

    public static int getBannerWidth(Context context) {
        // A result of 0 stays uncached and is computed again on the next call. This happens if the
        // screen width is reported as 0.
        if (bannerWidth == 0) {
            // A ratio of 1 makes the banner the full screen width. For example, 1080 px gives a
            // width of 1080 and a height of 1080 / 1.7777778 = 607.
            bannerWidth = homeHoriWidth(context, HOME_PHONE_BANNER_SCALE);
        }
        return bannerWidth;
    }

    public static int getBannerHeight(Context context) {
        if (bannerHeight == 0) {
            bannerHeight = homeHoriHeight(getBannerWidth(context), HOME_IMAGE_BANNER_SCALE);
        }
        return bannerHeight;
    }

    public static int getHoriWidth(Context context) {
        if (horiWidth == 0) {
            // For example, a 1080 px screen gives 1080 / 2.592902 = 416.5, truncated to 416.
            horiWidth = homeHoriWidth(context, HOME_HORI_PHONE_SCALE);
        }
        return horiWidth;
    }

    public static int getHoriHeight(Context context) {
        if (horiHeight == 0) {
            // Continuing the example, 416 / 1.496875 = 277.9, truncated to 277.
            horiHeight = homeHoriHeight(getHoriWidth(context), HOME_HORI_IMAGE_SCALE);
        }
        return horiHeight;
    }

    public static int getListWidth(Context context) {
        if (listWidth == 0) {
            // For example, 1080 px gives 339 for the width, and then 339 / 1.4942529 gives 226 for
            // the height.
            listWidth = homeHoriWidth(context, HOME_LIST_PHONE_SCALE);
        }
        return listWidth;
    }

    public static int getListHeight(Context context) {
        if (listHeight == 0) {
            listHeight = homeHoriHeight(getListWidth(context), HOME_LIST_IMAGE_SCALE);
        }
        return listHeight;
    }

    public static int getTwoWidth(Context context) {
        if (twoWidth == 0) {
            // For example, 1080 px gives 500 for the width, and then 500 / 1.5 gives 333 for the
            // height.
            twoWidth = homeHoriWidth(context, HOME_TWO_PHONE_SCALE);
        }
        return twoWidth;
    }

    public static int getTwoHeight(Context context) {
        if (twoHeight == 0) {
            twoHeight = homeHoriHeight(getTwoWidth(context), HOME_TWO_IMAGE_SCALE);
        }
        return twoHeight;
    }

    public static int getHoriLecWidth(Context context) {
        if (horiLecWidth == 0) {
            horiLecWidth = homeHoriWidth(context, HOME_HORI_PHONE_LEC_SCALE);
        }
        return horiLecWidth;
    }

    public static int getHoriLecHeight(Context context) {
        if (horiLecHeight == 0) {
            // The image ratio is below 1, so lecturer images are taller than wide. For example,
            // 1080 px gives a width of 288 and a height of 403.
            horiLecHeight = homeHoriHeight(getHoriLecWidth(context), HOME_HORI_IMAGE_LEC_SCALE);
        }
        return horiLecHeight;
    }

    //讲师
    public static int getListLecWidth(Context context) {
        if (listLecWidth == 0) {
            listLecWidth = homeHoriWidth(context, HOME_LIST_PHONE_LEC_SCALE);
        }
        return listLecWidth;
    }

    public static int getListLecHeight(Context context) {
        if (listLecHeight == 0) {
            listLecHeight = homeHoriHeight(getListLecWidth(context), HOME_LIST_IMAGE_LEC_SCALE);
        }
        return listLecHeight;
    }

    //讲师
    public static int getTwoLecWidth(Context context) {
        if (twoLecWidth == 0) {
            twoLecWidth = homeHoriWidth(context, HOME_TWO_PHONE_LEC_SCALE);
        }
        return twoLecWidth;
    }

    public static int getTwoLecHeight(Context context) {
        if (twoLecHeight == 0) {
            twoLecHeight = homeHoriHeight(getTwoLecWidth(context), HOME_TWO_IMAGE_LEC_SCALE);
        }
        return twoLecHeight;
    }


    /**
     * The int width widens to float, so the division keeps its fraction until the final cast.
     */
    private static int homeHoriHeight(float width, float imgScale) {
        return (int) (width / imgScale);
    }
}
