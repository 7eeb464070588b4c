/*
 * Carries startup-screen settings: a time limit, an image type and the startup image URL.
 */
package com.pelvolix.mlds.business.home.bean;

/**
 * 描 述：启动页面信息功能
 */
public class StartupConfigBean {
    private long timeLimit;
    private int imageType;
    private String bootStrapImageUrl;

    public long getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getBootStrapImageUrl() {
        // A missing URL comes back as "", so callers never get null.
        return bootStrapImageUrl == null ? "" : bootStrapImageUrl;
    }

    public void setBootStrapImageUrl(String bootStrapImageUrl) {
        this.bootStrapImageUrl = bootStrapImageUrl;
    }

    @Override
    public String toString() {
        // The raw field is printed here, so an unset URL shows as null, unlike what the getter
        // returns.
        return "StartupConfigBean{" +
                "timeLimit=" + timeLimit +
                ", imageType=" + imageType +
                ", bootStrapImageUrl=" + '\'' + bootStrapImageUrl + '\'' +
                '}';
    }
}
