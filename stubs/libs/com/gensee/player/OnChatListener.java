// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: chat of a live room.
package com.gensee.player;

public interface OnChatListener {

    void onChatWithPerson(long userId, String sendName, int senderRole, String msg, String rich, int onChatID);

    void onChatWithPublic(long userId, String sendName, int senderRole, String msg, String rich, int onChatID);

    void onMute(boolean isMute);

    void onRoomMute(boolean isMute);

    void onReconnection();
}
