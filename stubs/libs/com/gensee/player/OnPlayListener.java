// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: the state of a live room, as the player reports it.
package com.gensee.player;

import com.gensee.entity.UserInfo;

public interface OnPlayListener {

    void onJoin(int result);

    void onUserJoin(UserInfo user);

    void onUserLeave(UserInfo user);

    void onUserUpdate(UserInfo user);

    void onRollcall(int timeout);

    void onReconnecting();

    void onLeave(int reason);

    void onCaching(boolean isCaching);

    void onErr(int errCode);

    void onDocSwitch(int docType, String docName);

    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean isAs);

    void onAudioLevel(int level);

    void onPublish(boolean isPlaying);

    void onSubject(String subject);

    void onPageSize(int pos, int width, int height);

    void onPublicMsg(long userId, String msg);

    void onLiveText(String language, String text);

    void onRosterTotal(int total);

    void onMicNotify(int notify);

    void onInvite(int type, boolean isOpen);

    void onFileShare(int cmd, String fileName, String fileUrl);

    void onFileShareDl(int ret, String fileUrl, String fileSavePath);

    void onLottery(int cmd, String info);
}
