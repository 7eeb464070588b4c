package com.pelvolix.mlds.component.download.back;

import android.app.Service;

/**
 * 后台下载服务的基类（课程离线下载、班级文件下载）。子类在 onStartCommand 中取 "downBean"
 * 开始下载，通过 onBind 返回的 Binder 暂停、删除下载。
 */
public abstract class MultiDownloadService extends Service {
}
