// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: questions and answers of a live room.
package com.gensee.player;

public interface OnQaListener {

    void onQa(String questionId, String question, String questionOwner, String answerId, String answer,
              String answerOwner, int questionTime, int answerTime, long questionOwnerId, boolean isPublish);

    void onQaMute(boolean isMute);
}
