/*
 * Holds the courseware item to play and a flag saying whether the local cached copy is played.
 */
package com.pelvolix.mlds.common.base.model.media;

/**
 * 交给播放区的播放数据：要播放的课件，以及是否播放本地缓存
 */
public class VedioDatasBean {
	private MediaPlayBean mediaPlayBean;
	private boolean carchLoad;

	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	public void setMediaPlayBean(MediaPlayBean mediaPlayBean) {
		this.mediaPlayBean = mediaPlayBean;
	}

	public boolean isCarchLoad() {
		return carchLoad;
	}

	public void setCarchLoad(boolean carchLoad) {
		this.carchLoad = carchLoad;
	}
}
